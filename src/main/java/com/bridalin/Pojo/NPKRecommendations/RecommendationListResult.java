/*
 * One row of the recommendation list, filled by Gson from the "result" array of
 * RecommendationListPrime. Every mapped value, including dates, ids, counts, farm size and crop
 * age, is stored as a String exactly as received, so any parsing or comparison is left to the
 * caller. Ids travel next to their display names (crop_code with crop_name, shc_id with shc_name,
 * farm_unit_id with farm_unit_name, irrigation_type_id with irrigation_type_name) and nothing
 * keeps each pair consistent. It does not implement Serializable, so unlike the summary models it
 * cannot go through Java serialization.
 */
package com.bridalin.Pojo.NPKRecommendations;

import com.google.gson.annotations.SerializedName;

public class RecommendationListResult {
    /**
     * Kept as text in whatever format the server sends; no date parsing happens here.
     */
    @SerializedName("date")
    private String date;
    @SerializedName("id")
    private String id;
    /**
     * A single string rather than a list of RecommendationModel entries, so this row carries only
     * whatever text the server puts under this key.
     */
    @SerializedName("recommendations")
    private String recommendations;
    @SerializedName("crop_name")
    private String crop_name;
    @SerializedName("crop_code")
    private String crop_code;
    @SerializedName("farm_size")
    private String farm_size;
    @SerializedName("farm_name")
    private String farm_name;
    @SerializedName("shc_id")
    private String shc_id;
    @SerializedName("shc_name")
    private String shc_name;
    /**
     * A count delivered as text; convert it with care, since a missing key leaves it null and a
     * non-numeric value would fail to parse.
     */
    @SerializedName("changed_times")
    private String changed_times;
    /**
     * A bare file name; RecommendationListPrime supplies base_url and sc_url separately.
     */
    @SerializedName("img_name")
    private String img_name;
    @SerializedName("farm_unit_name")
    private String farm_unit_name;
    @SerializedName("farm_unit_id")
    private String farm_unit_id;
    @SerializedName("irrigation_type_name")
    private String irrigation_type_name;
    @SerializedName("irrigation_type_id")
    private String irrigation_type_id;
    /**
     * Both sowing_date and crop_age arrive from the server; this class never derives one from the
     * other, so they can disagree.
     */
    @SerializedName("sowing_date")
    private String sowing_date;
    @SerializedName("crop_age")
    private String crop_age;
    @SerializedName("add_on_id")
    private String add_on_id;
    /**
     * Another date kept as raw text, like date and sowing_date.
     */
    @SerializedName("shc_created_on")
    private String shc_created_on;
    /**
     * Has no SerializedName, so Gson matches it by its field name "offline"; when that key is
     * absent it stays false, and setOffline can mark a row after parsing.
     */
    private boolean offline;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRecommendations() {
        return recommendations;
    }

    public void setRecommendations(String recommendations) {
        this.recommendations = recommendations;
    }

    public String getCrop_name() {
        return crop_name;
    }

    public void setCrop_name(String crop_name) {
        this.crop_name = crop_name;
    }

    public String getCrop_code() {
        return crop_code;
    }

    public void setCrop_code(String crop_code) {
        this.crop_code = crop_code;
    }

    public String getFarm_size() {
        return farm_size;
    }

    public void setFarm_size(String farm_size) {
        this.farm_size = farm_size;
    }

    public String getFarm_name() {
        return farm_name;
    }

    public void setFarm_name(String farm_name) {
        this.farm_name = farm_name;
    }

    public String getShc_id() {
        return shc_id;
    }

    public void setShc_id(String shc_id) {
        this.shc_id = shc_id;
    }

    public String getShc_name() {
        return shc_name;
    }

    public void setShc_name(String shc_name) {
        this.shc_name = shc_name;
    }

    public String getChanged_times() {
        return changed_times;
    }

    public void setChanged_times(String changed_times) {
        this.changed_times = changed_times;
    }

    public String getImg_name() {
        return img_name;
    }

    public void setImg_name(String img_name) {
        this.img_name = img_name;
    }

    public String getFarm_unit_name() {
        return farm_unit_name;
    }

    public void setFarm_unit_name(String farm_unit_name) {
        this.farm_unit_name = farm_unit_name;
    }

    public String getFarm_unit_id() {
        return farm_unit_id;
    }

    public void setFarm_unit_id(String farm_unit_id) {
        this.farm_unit_id = farm_unit_id;
    }

    public String getIrrigation_type_name() {
        return irrigation_type_name;
    }

    public void setIrrigation_type_name(String irrigation_type_name) {
        this.irrigation_type_name = irrigation_type_name;
    }

    public String getIrrigation_type_id() {
        return irrigation_type_id;
    }

    public void setIrrigation_type_id(String irrigation_type_id) {
        this.irrigation_type_id = irrigation_type_id;
    }

    public String getSowing_date() {
        return sowing_date;
    }

    public void setSowing_date(String sowing_date) {
        this.sowing_date = sowing_date;
    }

    public String getCrop_age() {
        return crop_age;
    }

    public void setCrop_age(String crop_age) {
        this.crop_age = crop_age;
    }

    public String getShc_created_on() {
        return shc_created_on;
    }

    public void setShc_created_on(String shc_created_on) {
        this.shc_created_on = shc_created_on;
    }

    public String getAdd_on_id() {
        return add_on_id;
    }

    public void setAdd_on_id(String add_on_id) {
        this.add_on_id = add_on_id;
    }

    public boolean isOffline() {
        return offline;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }
}
