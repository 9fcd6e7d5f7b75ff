package com.bridalin.Pojo.FarmManagement.FarmDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An alert card of the farm detail screen (icon_url relative to BASE_URL, link opened as given),
 * also used for the report card, of which only link is read (relative to BASE_URL).
 */
public class FarmAlert {

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("alert_text")
    @Expose
    private String alert_text;

    @SerializedName("icon_url")
    @Expose
    private String icon_url;

    @SerializedName("link")
    @Expose
    private String link;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAlert_text() {
        return alert_text;
    }

    public void setAlert_text(String alert_text) {
        this.alert_text = alert_text;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
