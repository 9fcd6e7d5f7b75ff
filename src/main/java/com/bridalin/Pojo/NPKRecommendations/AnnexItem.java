package com.bridalin.Pojo.NPKRecommendations;

import com.google.gson.annotations.SerializedName;

/**
 * An annex card of a recommendation: a title (name) and content, which is a URL for type "url"
 * (or for an image card) and inline HTML for type "html".
 */
public class AnnexItem {

    @SerializedName("name")
    private String name;
    @SerializedName("type")
    private String type;
    @SerializedName("content")
    private String content;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
