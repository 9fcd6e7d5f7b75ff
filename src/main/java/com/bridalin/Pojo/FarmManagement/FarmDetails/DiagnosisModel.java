/*
 * Carries the four strings of the diagnosis card as Gson parses them from the reply; the two image
 * fields need different URL handling, and any absent key leaves its field null.
 */
package com.bridalin.Pojo.FarmManagement.FarmDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The diagnosis card of the farm detail screen: thumbnail is a full URL, icon_url is relative to
 * BASE_URL.
 */
public class DiagnosisModel {

    @SerializedName("title")
    @Expose
    private String title;

    /**
     * Read from sub_title; only the annotation ties it to the JSON key, not the field name.
     */
    @SerializedName("sub_title")
    @Expose
    private String subTitle;

    @SerializedName("thumbnail")
    @Expose
    private String thumbnail;

    @SerializedName("icon_url")
    @Expose
    private String icon_url;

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

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }
}
