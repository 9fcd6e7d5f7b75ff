/*
 * Carries the title, subtitle and thumbnail path of the association card as Gson parses them; a
 * key absent from the reply leaves its field null.
 */
package com.bridalin.Pojo.FarmManagement.FarmDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The association card of the farm detail screen; thumbnail is relative to BASE_URL.
 */
public class AssociationModel {

    @SerializedName("title")
    @Expose
    private String title;

    /**
     * Bound by the annotation to the key sub_title, so the Java name can change freely but the
     * annotation string must keep matching the reply.
     */
    @SerializedName("sub_title")
    @Expose
    private String subTitle;

    @SerializedName("thumbnail")
    @Expose
    private String thumbnail;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
