/*
 * Holds the full detail record of one farm and its crop as Gson-mapped fields. It implements
 * Serializable, so the whole object, including its lat_lng_json list, can go through Java
 * serialization. Five fields carry explicit keys: is_paid, icon_url, wic_url, last_activity and
 * ten_harvest_date. The rest rely on the Gson naming policy, which by default uses the field name.
 * Gson reads and writes fields directly, so accessor names such as is_paid() and is_fn_available()
 * do not affect the JSON keys.
 */
package com.bridalin.Infosets;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Has no toString override, so logging an instance prints only the class name and identity hash.
 * Serializable also requires every non-transient field type, including FarmCoordinatesInfoset, to
 * be serializable at runtime.
 */
public class FarmDetailsInfoset implements Serializable {

    /**
     * crop_age, perimeter, area and rating are kept as strings; any numeric parsing or unit
     * handling is left to callers.
     */
    private String crop_age;
    private String seed_variety;
    private String irrigation_type_id;
    private String irrigation_type_name;
    private String fn_add_on_id;
    private String fn_id;
    /**
     * is_fn_available sits beside fn_id and fn_add_on_id, and is_cd_available beside cd_id. Each
     * flag and its ids are set separately, and nothing here ties them together.
     */
    private boolean is_fn_available;
    private String farm_name;
    private String perimeter;
    private String area;
    private String crop_name;
    private String crop_code;
    private String farm_center;
    private String location;
    /**
     * Coordinates arrive under the key lat_lng_json here, while FarmListInfoset uses lat_long_json
     * for the same element type. A response that uses the other key leaves this list null.
     */
    private List<FarmCoordinatesInfoset> lat_lng_json;
    private String crop_life_cycle_id;
    private String cd_id;
    private boolean is_cd_available;
    private String sowing_date;
    private String category_id;
    private String category_name;
    private String rating;

    /**
     * Defaults to false. Because it is a primitive, it stays false when the key is missing or the
     * JSON value is null.
     */
    @SerializedName("is_paid")
    private boolean is_paid = false;

    @SerializedName("icon_url")
    private String iconUrl;

    /**
     * Kept as an opaque string; nothing in this class parses it.
     */
    private String json_str;

    @SerializedName("wic_url")
    private String wic_url;

    @SerializedName("last_activity")
    private String lastActivity;
    private String farm_id;

    /**
     * The JSON key ten_harvest_date maps to harvestDate, so anyone searching for that key name
     * must look here.
     */
    @SerializedName("ten_harvest_date")
    private String harvestDate;


    public String getCrop_age() {
        return this.crop_age;
    }

    public void setCrop_age(String crop_age) {
        this.crop_age = crop_age;
    }

    public String getSeed_variety() {
        return this.seed_variety;
    }

    public void setSeed_variety(String seed_variety) {
        this.seed_variety = seed_variety;
    }

    public String getIrrigation_type_id() {
        return this.irrigation_type_id;
    }

    public void setIrrigation_type_id(String irrigation_type_id) {
        this.irrigation_type_id = irrigation_type_id;
    }

    public String getIrrigation_type_name() {
        return this.irrigation_type_name;
    }

    public void setIrrigation_type_name(String irrigation_type_name) {
        this.irrigation_type_name = irrigation_type_name;
    }

    public String getFn_add_on_id() {
        return this.fn_add_on_id;
    }

    public void setFn_add_on_id(String fn_add_on_id) {
        this.fn_add_on_id = fn_add_on_id;
    }

    public String getFn_id() {
        return this.fn_id;
    }

    public void setFn_id(String fn_id) {
        this.fn_id = fn_id;
    }

    public boolean is_fn_available() {
        return this.is_fn_available;
    }

    public void setIs_fn_available(boolean is_fn_available) {
        this.is_fn_available = is_fn_available;
    }

    public String getFarm_name() {
        return this.farm_name;
    }

    public void setFarm_name(String farm_name) {
        this.farm_name = farm_name;
    }

    public String getPerimeter() {
        return this.perimeter;
    }

    public void setPerimeter(String perimeter) {
        this.perimeter = perimeter;
    }

    public String getArea() {
        return this.area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCrop_name() {
        return this.crop_name;
    }

    public void setCrop_name(String crop_name) {
        this.crop_name = crop_name;
    }

    public String getCrop_code() {
        return this.crop_code;
    }

    public void setCrop_code(String crop_code) {
        this.crop_code = crop_code;
    }

    public String getFarm_center() {
        return this.farm_center;
    }

    public void setFarm_center(String farm_center) {
        this.farm_center = farm_center;
    }

    public String getLocation() {
        return this.location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public List<FarmCoordinatesInfoset> getLat_lng_json() {
        return this.lat_lng_json;
    }

    public void setLat_lng_json(List<FarmCoordinatesInfoset> lat_lng_json) {
        this.lat_lng_json = lat_lng_json;
    }

    public String getCrop_life_cycle_id() {
        return this.crop_life_cycle_id;
    }

    public void setCrop_life_cycle_id(String crop_life_cycle_id) {
        this.crop_life_cycle_id = crop_life_cycle_id;
    }

    public String getCd_id() {
        return this.cd_id;
    }

    public void setCd_id(String cd_id) {
        this.cd_id = cd_id;
    }

    public boolean is_cd_available() {
        return this.is_cd_available;
    }

    public void setIs_cd_available(boolean is_cd_available) {
        this.is_cd_available = is_cd_available;
    }

    /**
     * crop_age is stored separately rather than worked out from sowing_date, so the two can
     * disagree if only one of them is updated.
     */
    public String getSowing_date() {
        return this.sowing_date;
    }

    public void setSowing_date(String sowing_date) {
        this.sowing_date = sowing_date;
    }

    public String getCategory_id() {
        return this.category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return this.category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getLastActivity() {
        return this.lastActivity;
    }

    public void setLastActivity(String lastActivity) {
        this.lastActivity = lastActivity;
    }

    public String getRating() {
        return this.rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public boolean is_paid() {
        return this.is_paid;
    }

    public void setIs_paid(boolean is_paid) {
        this.is_paid = is_paid;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getJson_str() {
        return this.json_str;
    }

    public void setJson_str(String json_str) {
        this.json_str = json_str;
    }

    public String getWic_url() {
        return this.wic_url;
    }

    public void setWic_url(String wic_url) {
        this.wic_url = wic_url;
    }

    public String getHarvestDate() {
        return this.harvestDate;
    }

    public void setHarvestDate(String harvestDate) {
        this.harvestDate = harvestDate;
    }

    public String getFarm_id() {
        return this.farm_id;
    }

    public void setFarm_id(String farm_id) {
        this.farm_id = farm_id;
    }
}
