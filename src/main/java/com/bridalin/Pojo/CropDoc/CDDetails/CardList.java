/*
 * Gson fills each field from the JSON key in its SerializedName annotation, and the getters hand
 * the values to whatever draws the card. Nothing here checks or converts a value, so a missing key
 * just leaves its field null.
 */
package com.bridalin.Pojo.CropDoc.CDDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One card of a disease detail. type is "text", "button", "image" or "web". Colors are strings
 * for Color.parseColor ("#RRGGBB"). For a web card src_type "url" loads url, "content" loads the
 * HTML in content; an image card loads url.
 */
public class CardList {

    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("name")
    @Expose
    private String name;

    /**
     * Only descText, backgroundColor and textColor have Java names that differ from their JSON
     * keys; renaming the field leaves parsing unchanged, but editing the key string stops the
     * value from being read.
     */
    @SerializedName("desc_text")
    @Expose
    private String descText;

    /**
     * Colors stay raw strings here, so a malformed value is stored without complaint and only
     * fails later, when Color.parseColor throws on it.
     */
    @SerializedName("background_color")
    @Expose
    private String backgroundColor;

    @SerializedName("text_color")
    @Expose
    private String textColor;

    /**
     * src_type keeps the JSON spelling in the field and in its accessors, getSrc_type and
     * setSrc_type.
     */
    @SerializedName("src_type")
    @Expose
    private String src_type;

    @SerializedName("url")
    @Expose
    private String url;

    @SerializedName("content")
    @Expose
    private String content;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescText() {
        return descText;
    }

    public void setDescText(String descText) {
        this.descText = descText;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getSrc_type() {
        return src_type;
    }

    public void setSrc_type(String src_type) {
        this.src_type = src_type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        // Only type and name are printed, so logging a CDDetailsResult, which prints its cards
        // this way, leaves out colors, url and content.
        return "CardList{" +
                "type='" + type + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
