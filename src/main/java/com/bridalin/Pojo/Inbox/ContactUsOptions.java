package com.bridalin.Pojo.Inbox;

/**
 * One row of the contact-us list, built on the device: type is "FAQ", "CHAT" or "MSG", icon a
 * drawable resource id.
 */
public class ContactUsOptions {

    private String type;
    private String name;
    private String desc;
    private int icon;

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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
