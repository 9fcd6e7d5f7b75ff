package com.bridalin.notification;

/**
 * One stored push message of NotificationDatabaseHandler: its mode, text, content id
 * (qandcTaskId) and sub-content id.
 */
public class NotiDataSet {

    private String mode;
    private String text;
    private String contentId;
    private String subContentId;

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setSubContentId(String subContentId) {
        this.subContentId = subContentId;
    }
}
