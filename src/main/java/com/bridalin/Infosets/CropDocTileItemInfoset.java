/*
 * Holds one crop tile's farm and crop data as plain mutable fields, filled by Gson or by setters.
 * Only cropName has an explicit JSON key, crop_name. The other fields take their keys from the
 * Gson instance's field naming policy, which by default is the field name itself. Nothing
 * validates or converts values, so dates, sizes and codes stay strings for the caller to parse.
 */
package com.bridalin.Infosets;

import com.google.gson.annotations.SerializedName;

public class CropDocTileItemInfoset {

    /**
     * id is package-private, so other classes in com.bridalin.Infosets can read or write it
     * without the accessors.
     */
    String id;
    private String crop_code;
    private String seed_variety;
    private String irrigation_type;
    private String farm_name;
    private String sowing_date;
    /**
     * Both farm_unit and irrigation_type have a *_name companion field. Each pair is set
     * independently, so nothing here keeps them in step.
     */
    private String farm_unit;
    private String irrigation_type_name;
    private String farm_unit_name;
    private String farm_size;
    private String img_name;
    @SerializedName("crop_name")
    private String cropName;
    /**
     * changed_crops and changed_times are plain strings; nothing here imposes any structure on
     * their content.
     */
    private String changed_crops;
    private String changed_times;
    /**
     * Starts true, so an instance counts as offline until setOffline(false) is called. Because the
     * class has an implicit no-arg constructor, Gson runs this initializer, and the value stays
     * true when the JSON carries no matching key.
     */
    private boolean offline = true;

    public String getChanged_crops() {
        return changed_crops;
    }

    public void setChanged_crops(String changed_crops) {
        this.changed_crops = changed_crops;
    }

    public String getChanged_times() {
        return changed_times;
    }

    public void setChanged_times(String changed_times) {
        this.changed_times = changed_times;
    }

    public String getIrrigation_type_name() {
        return irrigation_type_name;
    }

    public void setIrrigation_type_name(String irrigation_type_name) {
        this.irrigation_type_name = irrigation_type_name;
    }

    public String getFarm_unit_name() {
        return farm_unit_name;
    }

    public void setFarm_unit_name(String farm_unit_name) {
        this.farm_unit_name = farm_unit_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCrop_code() {
        return crop_code;
    }

    public void setCrop_code(String crop_code) {
        this.crop_code = crop_code;
    }

    public String getSeed_variety() {
        return seed_variety;
    }

    public void setSeed_variety(String seed_variety) {
        this.seed_variety = seed_variety;
    }

    public String getIrrigation_type() {
        return irrigation_type;
    }

    public void setIrrigation_type(String irrigation_type) {
        this.irrigation_type = irrigation_type;
    }

    public String getSowing_date() {
        return sowing_date;
    }

    public void setSowing_date(String sowing_date) {
        this.sowing_date = sowing_date;
    }

    public String getFarm_unit() {
        return farm_unit;
    }

    public void setFarm_unit(String farm_unit) {
        this.farm_unit = farm_unit;
    }

    public String getFarm_size() {
        return farm_size;
    }

    public void setFarm_size(String farm_size) {
        this.farm_size = farm_size;
    }

    public String getImg_name() {
        return img_name;
    }

    public void setImg_name(String img_name) {
        this.img_name = img_name;
    }

    public String getCropName() {
        return cropName;
    }

    public void setCropName(String cropName) {
        this.cropName = cropName;
    }

    public boolean isOffline() {
        return offline;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public String getFarm_name() {
        return farm_name;
    }

    public void setFarm_name(String farm_name) {
        this.farm_name = farm_name;
    }

    /**
     * Leaves out farm_name, changed_crops and offline, so two instances that print the same can
     * still differ in those fields.
     */
    @Override
    public String toString() {
        return "CropDocTileItemInfoset{" +
                "id='" + id + '\'' +
                ", crop_code='" + crop_code + '\'' +
                ", seed_variety='" + seed_variety + '\'' +
                ", irrigation_type='" + irrigation_type + '\'' +
                ", sowing_date='" + sowing_date + '\'' +
                ", farm_unit='" + farm_unit + '\'' +
                ", irrigation_type_name='" + irrigation_type_name + '\'' +
                ", farm_unit_name='" + farm_unit_name + '\'' +
                ", farm_size='" + farm_size + '\'' +
                ", img_name='" + img_name + '\'' +
                ", cropName='" + cropName + '\'' +
                ", changed_times='" + changed_times + '\'' +
                '}';
    }
}
