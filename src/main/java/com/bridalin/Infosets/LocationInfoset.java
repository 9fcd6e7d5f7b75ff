/*
 * Holds one location record in which taluka, district, state and language each have a vernacular
 * name, a name and a code. It also carries a status string, a list of GPS_LanguageInfoset entries
 * and a boolean flag. The fields are plain strings filled either through the setters or by Gson,
 * which matches JSON keys to field names unless a @SerializedName says otherwise. Nothing is
 * validated or derived here; each getter returns exactly what was last stored.
 */
package com.bridalin.Infosets;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LocationInfoset {

    private String taluka_vernacular;
    private String state_vernacular;
    private String district_vernacular;
    private String language_vernacular;
    private String taluka_name;
    private String district_name;
    private String state_name;
    private String language_name;
    private String taluka_code;
    private String district_code;
    private String state_code;
    private String language_code;
    /**
     * Starts as the empty string rather than null, so getStatus returns "" on an object whose
     * status was never set. Every other String field here starts as null.
     */
    String status = "";
    /**
     * Gson fills this list from the JSON key "language", not from the field name. It stays null
     * when that key is absent, so callers of getmLanguageArrayList must handle null.
     */
    @SerializedName("language")
    private ArrayList<GPS_LanguageInfoset> mLanguageArrayList;
    /**
     * With default Gson naming this is read from the key "isMnv", because Gson works on fields and
     * ignores the differently named accessors isMnvRequired and setIsMnvRequired. Defaults to
     * false.
     */
    private boolean isMnv = false;

    public ArrayList<GPS_LanguageInfoset> getmLanguageArrayList() {
        return mLanguageArrayList;
    }

    public void setmLanguageArrayList(ArrayList<GPS_LanguageInfoset> mLanguageArrayList) {
        this.mLanguageArrayList = mLanguageArrayList;
    }


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTaluka_vernacular() {
        return taluka_vernacular;
    }

    public void setTaluka_vernacular(String taluka_vernacular) {
        this.taluka_vernacular = taluka_vernacular;
    }

    public String getState_vernacular() {
        return state_vernacular;
    }

    public void setState_vernacular(String state_vernacular) {
        this.state_vernacular = state_vernacular;
    }

    public String getDistrict_vernacular() {
        return district_vernacular;
    }


    public void setDistrict_vernacular(String district_vernacular) {
        this.district_vernacular = district_vernacular;
    }

    public String getLanguage_vernacular() {
        return language_vernacular;
    }

    public void setLanguage_vernacular(String language_vernacular) {
        this.language_vernacular = language_vernacular;
    }

    public String getTaluka_name() {
        return taluka_name;
    }

    public void setTaluka_name(String taluka_name) {
        this.taluka_name = taluka_name;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public void setDistrict_name(String district_name) {
        this.district_name = district_name;
    }

    public String getState_name() {
        return state_name;
    }

    public void setState_name(String state_name) {
        this.state_name = state_name;
    }

    public String getLanguage_name() {
        return language_name;
    }

    public void setLanguage_name(String language_name) {
        this.language_name = language_name;
    }

    public String getTaluka_code() {
        return taluka_code;
    }

    public void setTaluka_code(String taluka_code) {
        this.taluka_code = taluka_code;
    }

    public String getDistrict_code() {
        return district_code;
    }

    public void setDistrict_code(String district_code) {
        this.district_code = district_code;
    }

    public String getState_code() {
        return state_code;
    }

    public void setState_code(String state_code) {
        this.state_code = state_code;
    }

    public String getLanguage_code() {
        return language_code;
    }

    public void setLanguage_code(String language_code) {
        this.language_code = language_code;
    }

    public boolean isMnvRequired() {
        return isMnv;
    }

    public void setIsMnvRequired(boolean mnv) {
        isMnv = mnv;
    }

    /**
     * Prints status, the twelve location strings and the language list, but not the isMnv flag.
     * Null fields print as the text null.
     */
    @Override
    public String toString() {
        return "LocationInfoset{" +
                "status='" + status + '\'' +
                ", taluka_vernacular='" + taluka_vernacular + '\'' +
                ", state_vernacular='" + state_vernacular + '\'' +
                ", district_vernacular='" + district_vernacular + '\'' +
                ", language_vernacular='" + language_vernacular + '\'' +
                ", taluka_name='" + taluka_name + '\'' +
                ", district_name='" + district_name + '\'' +
                ", state_name='" + state_name + '\'' +
                ", language_name='" + language_name + '\'' +
                ", taluka_code='" + taluka_code + '\'' +
                ", district_code='" + district_code + '\'' +
                ", state_code='" + state_code + '\'' +
                ", language_code='" + language_code + '\'' +
                ", mLanguageArrayList=" + mLanguageArrayList +
                '}';
    }
}
