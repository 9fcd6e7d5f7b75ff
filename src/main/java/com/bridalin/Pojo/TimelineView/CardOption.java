/*
 * Describes one option on a card as nine JSON-mapped values, each bound by @SerializedName to a
 * snake_case key, so Gson reads and writes those keys whatever the Java field is called. It
 * implements Serializable and every field is a String or Boolean, so instances can also go through
 * Java serialization as a whole.
 */
package com.bridalin.Pojo.TimelineView;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CardOption implements Serializable {

    @SerializedName("option_name")
    private String optionName;

    @SerializedName("option_icon")
    private String optionIcon;

    /**
     * Boxed Boolean, so a missing key or a JSON null leaves it null, which is distinct from false;
     * unboxing it into a primitive boolean would then throw NullPointerException.
     */
    @SerializedName("is_option_shown")
    private Boolean isOptionShown;

    @SerializedName("option_type")
    private String optionType;

    @SerializedName("option_link")
    private String optionLink;

    @SerializedName("action")
    private String action;

    @SerializedName("button")
    private String button;

    @SerializedName("title")
    private String title;

    @SerializedName("sub_action")
    private String sub_action;

    public String getOptionName() {
        return optionName;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }

    public String getOptionIcon() {
        return optionIcon;
    }

    public void setOptionIcon(String optionIcon) {
        this.optionIcon = optionIcon;
    }

    /**
     * Gson binds through the field and its serialized name, not through this getter, so the
     * getter's name has no effect on the JSON key.
     */
    public Boolean getOptionShown() {
        return isOptionShown;
    }

    public void setOptionShown(Boolean optionShown) {
        isOptionShown = optionShown;
    }

    public String getOptionType() {
        return optionType;
    }

    public void setOptionType(String optionType) {
        this.optionType = optionType;
    }

    public String getOptionLink() {
        return optionLink;
    }

    public void setOptionLink(String optionLink) {
        this.optionLink = optionLink;
    }

    /**
     * Quotes the string values but not isOptionShown, so a null flag prints as isOptionShown=null.
     */
    @Override
    public String toString() {
        return "CardOption{" +
                "optionName='" + optionName + '\'' +
                ", optionIcon='" + optionIcon + '\'' +
                ", isOptionShown=" + isOptionShown +
                ", optionType='" + optionType + '\'' +
                ", optionLink='" + optionLink + '\'' +
                '}';
    }

    public String getSub_action() {
        return sub_action;
    }

    public void setSub_action(String sub_action) {
        this.sub_action = sub_action;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getButton() {
        return button;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
