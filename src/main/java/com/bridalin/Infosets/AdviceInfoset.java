package com.bridalin.Infosets;

import com.google.gson.annotations.SerializedName;

/**
 * One advisory item, read by Gson (AdvisoryList.result) and stored by AdvisoryDatabaseHandler.
 * Strings start as "", so an absent key reads as empty text; the handler calls equalsIgnoreCase on
 * created_on.
 */
public class AdviceInfoset {

    private String id = "";
    private String category = "";
    private String text = "";
    private String link = "";
    private String content = "";
    /**
     * Read from "cn", the key NewsInfoset uses for the same contentIcon column.
     */
    @SerializedName("cn")
    private String contentIcon = "";
    /**
     * "dd-MM-yyyy HH:mm:ss" from the server; the handler splits it at the first space.
     */
    private String created_on = "";
    /**
     * Local flag (1 = favourite) kept in the advisory table; the server does not send it.
     */
    private int isFavoriteAdvisory = 0;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentIcon() {
        return contentIcon;
    }

    public void setContentIcon(String contentIcon) {
        this.contentIcon = contentIcon;
    }

    public String getCreated_on() {
        return created_on;
    }

    public void setCreated_on(String created_on) {
        this.created_on = created_on;
    }

    public void setIsFavoriteAdvisory(int isFavoriteAdvisory) {
        this.isFavoriteAdvisory = isFavoriteAdvisory;
    }
}
