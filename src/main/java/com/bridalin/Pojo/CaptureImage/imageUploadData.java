package com.bridalin.Pojo.CaptureImage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the image server (pref image_server_url) to a multipart upload: the URL the image is
 * now served from.
 */
public class imageUploadData {

    @SerializedName("url")
    @Expose
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
