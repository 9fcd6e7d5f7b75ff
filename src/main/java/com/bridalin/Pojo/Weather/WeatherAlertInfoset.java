package com.bridalin.Pojo.Weather;

/**
 * One weather alert. created_on is "dd-MM-yyyy HH:mm:ss". There are no annotations, so each field
 * name is its JSON key.
 */
public class WeatherAlertInfoset {

    private String id;
    private String category;
    private String text;
    private String created_on;
    private String tags;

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

    public String getCreated_on() {
        return created_on;
    }

    public void setCreated_on(String created_on) {
        this.created_on = created_on;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }
}
