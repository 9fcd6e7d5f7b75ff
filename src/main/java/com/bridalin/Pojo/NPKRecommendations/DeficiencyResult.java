package com.bridalin.Pojo.NPKRecommendations;

import com.google.gson.annotations.SerializedName;

/**
 * One nutrient deficiency card. id is the detail (disease) id opened on a tap, type is passed on
 * to the detail screen. offline is not sent by the server: the screen sets it to tell whether the
 * detail can be opened.
 */
public class DeficiencyResult {

    @SerializedName("id")
    private String id;
    @SerializedName("nutrient")
    private String nutrient;
    @SerializedName("deficiency")
    private String deficiency;
    @SerializedName("thumbnail")
    private String thumbnail;
    @SerializedName("type")
    private String type;

    private boolean offline;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNutrient() {
        return nutrient;
    }

    public void setNutrient(String nutrient) {
        this.nutrient = nutrient;
    }

    public String getDeficiency() {
        return deficiency;
    }

    public void setDeficiency(String deficiency) {
        this.deficiency = deficiency;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isOffline() {
        return offline;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }
}
