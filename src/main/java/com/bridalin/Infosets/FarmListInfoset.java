/*
 * Holds one entry of a farm list as Gson-mapped fields. It covers the farm and crop details,
 * coordinates under lat_long_json, a PriceInfoset, an ExpenseModel and a nested OtherData wrapper
 * around a WeatherInfoset. Only closedDate has an explicit key, closed_date; the other keys come
 * from the Gson naming policy, by default the field names. Getters return the stored references
 * themselves, so a caller that changes the returned list or nested object changes what this
 * instance holds.
 */
package com.bridalin.Infosets;

import com.google.gson.annotations.SerializedName;
import com.bridalin.Pojo.FarmManagement.FarmDetails.ExpenseModel;

import java.util.List;

public class FarmListInfoset {

    /**
     * Package-private, unlike the other fields, so classes in com.bridalin.Infosets can read it
     * directly.
     */
    String  id;
    /**
     * icon_url and pkg_icon are separate image fields set independently; nothing here chooses
     * between them.
     */
    private String icon_url;
    private String      crop_name;
    private String      farm_name;
    private String      location;
    private String      crop_code;
    private String      farm_center;
    private String      sowing_date;
    /**
     * irrigation and irrigation_id are set independently, as are crop_name and crop_code; nothing
     * keeps either pair consistent.
     */
    private String      irrigation;
    private String seed_variety;
    private String      cd_id;
    private String      fn_id;
    private String crop_age;
    private String irrigation_id;
    private String rating;
    /**
     * OtherData is a non-static inner class, so each OtherData instance is tied to an enclosing
     * FarmListInfoset and must be built as outer.new OtherData().
     */
    private OtherData   data;

    @SerializedName("closed_date")
    private String closedDate;
    private String crop_life_cycle_id;
    /**
     * Coordinates use the key lat_long_json here, whereas FarmDetailsInfoset names its list
     * lat_lng_json, so neither class reads the other's coordinate key.
     */
    private List<FarmCoordinatesInfoset> lat_long_json;
    private String farm_area;
    private String img_name;
    private String pkg_icon;
    private String title;
    /**
     * price and expense are nested objects that stay null when their keys are absent, so readers
     * need a null check before going deeper.
     */
    private PriceInfoset price;
    private String link;
    /**
     * Kept as a string; any numeric use requires parsing by the caller.
     */
    private String das;
    private ExpenseModel expense;

    public String getLink() {
        return this.link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getIcon_url() {
        return this.icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public ExpenseModel getExpense() {
        return this.expense;
    }

    public void setExpense(ExpenseModel expense) {
        this.expense = expense;
    }

    public String getDas() {
        return this.das;
    }

    public void setDas(String das) {
        this.das = das;
    }

    public String getCrop_life_cycle_id() {
        return this.crop_life_cycle_id;
    }

    public void setCrop_life_cycle_id(String crop_life_cycle_id) {
        this.crop_life_cycle_id = crop_life_cycle_id;
    }

    public PriceInfoset getPrice() {
        return this.price;
    }

    public void setPrice(PriceInfoset price) {
        this.price = price;
    }

    public List<FarmCoordinatesInfoset> getLat_long_json() {
        return this.lat_long_json;
    }

    public void setLat_long_json(List<FarmCoordinatesInfoset> lat_long_json) {
        this.lat_long_json = lat_long_json;
    }

    public String getFarm_area() {
        return this.farm_area;
    }

    public void setFarm_area(String farm_area) {
        this.farm_area = farm_area;
    }

    public String getImg_name() {
        return this.img_name;
    }

    public void setImg_name(String img_name) {
        this.img_name = img_name;
    }

    /**
     * Prints only farm_name, sowing_date, crop_name, location, crop_code, farm_center and id.
     * Price, coordinates, expense, data and the other fields are left out.
     */
    public String toString() {
        return "FarmListInfoset{farm_name='" + this.farm_name + '\'' + ", sowing_date='" + this.sowing_date + '\'' +
                ", crop_name='" + this.crop_name + '\'' + ", location='" + this.location + '\'' + ", crop_code='" + this.crop_code + '\'' +
                ", farm_center='" + this.farm_center + '\'' + ", id='" + this.id + '\'' + '}';
    }

    public String getCrop_name() {
        return this.crop_name;
    }

    public void setCrop_name(String crop_name) {
        this.crop_name = crop_name;
    }

    public String getFarm_name() {
        return this.farm_name;
    }

    public void setFarm_name(String farm_name) {
        this.farm_name = farm_name;
    }

    public String getLocation() {
        return this.location;
    }

    public void setLocation(String location) {
        this.location = location;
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

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSowing_date() {
        return this.sowing_date;
    }

    public void setSowing_date(String sowing_date) {
        this.sowing_date = sowing_date;
    }

    /**
     * Returns the wrapper, not the weather itself. Reaching the weather takes
     * getData().getWeather_data(), and either step can be null.
     */
    public OtherData getData() {
        return this.data;
    }

    public void setData(OtherData data) {
        this.data = data;
    }

    public String getIrrigation() {
        return this.irrigation;
    }

    public void setIrrigation(String irrigation) {
        this.irrigation = irrigation;
    }

    public String getSeed_variety() {
        return this.seed_variety;
    }

    public void setSeed_variety(String seed_variety) {
        this.seed_variety = seed_variety;
    }

    public String getCd_id() {
        return this.cd_id;
    }

    public void setCd_id(String cd_id) {
        this.cd_id = cd_id;
    }

    public String getFn_id() {
        return this.fn_id;
    }

    public void setFn_id(String fn_id) {
        this.fn_id = fn_id;
    }

    public String getCrop_age() {
        return this.crop_age;
    }

    public void setCrop_age(String crop_age) {
        this.crop_age = crop_age;
    }

    public String getRating() {
        return this.rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getClosedDate() {
        return this.closedDate;
    }

    public void setClosedDate(String closedDate) {
        this.closedDate = closedDate;
    }

    public String getIrrigation_id() {
        return this.irrigation_id;
    }

    public void setIrrigation_id(String irrigation_id) {
        this.irrigation_id = irrigation_id;
    }

    public String getPkg_icon() {
        return this.pkg_icon;
    }

    public void setPkg_icon(String pkg_icon) {
        this.pkg_icon = pkg_icon;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Sits one level below data, matching a JSON shape where weather_data is nested inside a
     * "data" object.
     */
    public class OtherData {

        /**
         * Has no explicit key, so it is matched by its field name under the default naming policy.
         */
        private WeatherInfoset weather_data;

        public WeatherInfoset getWeather_data() {
            return this.weather_data;
        }

        public void setWeather_data(WeatherInfoset weather_data) {
            this.weather_data = weather_data;
        }
    }
}
