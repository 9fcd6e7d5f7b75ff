package com.bridalin.Infosets;

import android.text.SpannableString;

/**
 * One alert, read by Gson (NotificationAlertData.result, keys id, category, text, timestamp, link)
 * and stored by AlertsDatabaseHandler. Strings start as "", so an absent key reads as empty text;
 * callers call equalsIgnoreCase and split on timestamp and link.
 */
public class AlertsInfoset {

    private String id = "";
    private String category = "";
    private String text = "";
    /**
     * "dd-MM-yyyy HH:mm:ss"; its date part becomes the creationDate column.
     */
    private String timestamp = "";
    private String link = "";
    /**
     * Date part of timestamp, filled from the alerts table.
     */
    private String creationDate = "";
    /**
     * Local flag (1 = favourite) kept in the alerts table; 0 when the JSON has no such key.
     */
    private int isFavoriteAlert = 0;
    /**
     * Text with its links made clickable, built from text when read from the table. transient, so
     * Gson neither reads nor writes it.
     */
    private transient SpannableString linkifyText;
    /**
     * true only for the placeholder row that shows an ad in the list.
     */
    private boolean showAdd = false;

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

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public int getIsFavoriteAlert() {
        return isFavoriteAlert;
    }

    public void setIsFavoriteAlert(int isFavoriteAlert) {
        this.isFavoriteAlert = isFavoriteAlert;
    }

    public SpannableString getLinkifyText() {
        return linkifyText;
    }

    public void setLinkifyText(SpannableString linkifyText) {
        this.linkifyText = linkifyText;
    }

    public boolean isShowAdd() {
        return showAdd;
    }

    public void setShowAdd(boolean showAdd) {
        this.showAdd = showAdd;
    }
}
