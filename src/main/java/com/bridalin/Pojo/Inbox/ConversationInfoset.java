package com.bridalin.Pojo.Inbox;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One message of a ticket conversation. The flags are the strings "true"/"false": incoming
 * "true" is the user's own message, isPrivate "true" hides it. updatedAt starts with the date as
 * dd-MM-yyyy. Images travel inside text as a "[url1, url2]" group; the screen splits them into
 * rows of their own and fills isImageAttached, image_url and showTextView, which the server does
 * not send.
 */
public class ConversationInfoset {

    @SerializedName("incoming")
    @Expose
    private String incoming;

    @SerializedName("isPrivate")
    @Expose
    private String isPrivate;

    @SerializedName("text")
    @Expose
    private String text;

    @SerializedName("createdAt")
    @Expose
    private String createdAt;

    @SerializedName("updatedAt")
    @Expose
    private String updatedAt;

    @SerializedName("ticketId")
    @Expose
    private String ticketId;

    @SerializedName("attachments")
    @Expose
    private List<Object> attachments;

    private String isImageAttached;
    private String image_url;
    private String showTextView;

    public String getIncoming() {
        return incoming;
    }

    public void setIncoming(String incoming) {
        this.incoming = incoming;
    }

    public String getIsPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(String isPrivate) {
        this.isPrivate = isPrivate;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getTicketId() {
        return ticketId;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public void setAttachments(List<Object> attachments) {
        this.attachments = attachments;
    }

    public String getIsImageAttached() {
        return isImageAttached;
    }

    public void setIsImageAttached(String isImageAttached) {
        this.isImageAttached = isImageAttached;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getShowTextView() {
        return showTextView;
    }

    public void setShowTextView(String showTextView) {
        this.showTextView = showTextView;
    }
}
