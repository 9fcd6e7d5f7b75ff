package com.bridalin.Helper.UrlLink;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * What TextCrawler reads from a page for a link preview. Every text starts as "" and the image
 * list empty, because the crawler compares and appends to them before it sets them.
 */
public class SourceContent {

    private boolean success = false;
    private String htmlCode = "";
    private String title = "";
    private String description = "";
    private String finalUrl = "";
    private String cannonicalUrl = "";
    private List<String> images = new ArrayList<String>();
    private HashMap<String, String> metaTags = new HashMap<String, String>();

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getHtmlCode() {
        return htmlCode;
    }

    public void setHtmlCode(String htmlCode) {
        this.htmlCode = htmlCode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The address the page was finally served from; "" when unknown.
     */
    public String getFinalUrl() {
        return finalUrl;
    }

    public String getCannonicalUrl() {
        return cannonicalUrl;
    }

    public void setCannonicalUrl(String cannonicalUrl) {
        this.cannonicalUrl = cannonicalUrl;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setMetaTags(HashMap<String, String> metaTags) {
        this.metaTags = metaTags;
    }
}
