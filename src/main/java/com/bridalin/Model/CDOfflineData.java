package com.bridalin.Model;

/**
 * One cached server response of OfflineDataDBHandler: the cache key, the page it belongs to, the
 * response as JSON text and the created and modified times ("yyyy-MM-dd HH:mm:ss"). The handler
 * returns an empty instance when nothing is cached, so getResponse is null then.
 */
public class CDOfflineData {

    private String key;
    private String page;
    private String response;
    private String createdDate;
    private String modifiedDate;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }
}
