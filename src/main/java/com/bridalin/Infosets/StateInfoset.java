/*
 * Holds one state entry: an id and status, a display name read from the JSON key value, a
 * local-language name read from varnacular, a flag read from isMnv, and a list of LanguageInfoset
 * entries.
 */
package com.bridalin.Infosets;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StateInfoset {
       /**
        * String fields start as empty text, and that survives when a key is missing from the JSON,
        * so display code can show them without a null check.
        */
       String id="",status="";
    @SerializedName("value")
    String name = "";
    String message="";

    public String getVernacular() {
        return vernacular;
    }

    public void setVernacular(String vernacular) {
        this.vernacular = vernacular;
    }

    /**
     * The key spelled varnacular fills the vernacular field; matching is exact, so a key spelled
     * vernacular would be ignored.
     */
    @SerializedName("varnacular")
    private String vernacular = "";

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * There is no annotation, so Gson reads the key isMnv; the accessor name isMnvRequired does
     * not affect binding.
     */
    private boolean isMnv = false;
    public boolean isMnvRequired() {
        return isMnv;
    }

    public void setIsMnvRequired(boolean isMnv) {
        this.isMnv = isMnv;
    }

    @Override public String toString() {
        return "StateInfoset{" +
                "id='" + id + '\'' +
                ", status='" + status + '\'' +
                ", name='" + name + '\'' +
                ", message='" + message + '\'' +
                ", vernacular='" + vernacular + '\'' +
                ", isMnv=" + isMnv +
                '}';
    }

    /**
     * Unlike the string fields, this list starts null and stays null when the JSON has no lang
     * key.
     */
    private List<LanguageInfoset> lang;
    public List<LanguageInfoset> getLang() {
        return lang;
    }
    public void setLang(List<LanguageInfoset> lang) {
        this.lang = lang;
    }
}
