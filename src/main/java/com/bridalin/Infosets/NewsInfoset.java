package com.bridalin.Infosets;

/**
 * One news item, read by Gson (NewsData.result) and stored by NewsDatabseHandler. Strings start as
 * "", so an absent key reads as empty text; the handler calls equalsIgnoreCase and split on
 * created_on.
 */
public class NewsInfoset {

    private String id = "";
    private String category = "";
    private String text = "";
    private String link = "";
    private String content = "";
    /**
     * "dd-MM-yyyy HH:mm:ss" from the server; the handler splits it at the first space.
     */
    private String created_on = "";
    /**
     * Content icon, stored in the contentIcon column.
     */
    private String cn = "";
    private int tags;
    /**
     * Local flag (1 = favourite) kept in the news table; the server does not send it.
     */
    private int isFavoriteNews = 0;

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

    public String getCreated_on() {
        return created_on;
    }

    public void setCreated_on(String created_on) {
        this.created_on = created_on;
    }

    public String getCn() {
        return cn;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public int getTags() {
        return tags;
    }

    public void setTags(int tags) {
        this.tags = tags;
    }

    public void setIsFavoriteNews(int isFavoriteNews) {
        this.isFavoriteNews = isFavoriteNews;
    }
}
