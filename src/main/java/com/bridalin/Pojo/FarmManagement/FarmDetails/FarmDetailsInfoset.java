/*
 * Carries one farm's descriptive fields as strings, plus its price, a list of coordinates and an
 * extra data object that wraps weather. The class has no annotations, so any JSON mapping uses the
 * field names exactly as written. Its simple name matches
 * com.bridalin.Infosets.FarmDetailsInfoset, and FarmDetailsDataModel uses that other class rather
 * than this one.
 */
package com.bridalin.Pojo.FarmManagement.FarmDetails;

import com.bridalin.Infosets.FarmCoordinatesInfoset;
import com.bridalin.Infosets.PriceInfoset;
import com.bridalin.Infosets.WeatherInfoset;

import java.util.List;

public class FarmDetailsInfoset {
    String farm_name;
    String sowing_date;
    String crop_name;
    String location;
    String crop_code;
    String farm_center;
    String id;
    String farm_area;
    String img_name;
    /**
     * Reaching the weather takes two steps, getData() then getWeather_data(). Either step can
     * yield null if its level was never set.
     */
    private OtherData data;

    public PriceInfoset getPrice() {
        return price;
    }

    public void setPrice(PriceInfoset price) {
        this.price = price;
    }

    PriceInfoset price;

    public List<FarmCoordinatesInfoset> getLat_lng_json() {
        return lat_lng_json;
    }

    public void setLat_lng_json(List<FarmCoordinatesInfoset> lat_lng_json) {
        this.lat_lng_json = lat_lng_json;
    }

    /**
     * lat_lng_json holds FarmCoordinatesInfoset entries and stays null until it is set.
     */
    List<FarmCoordinatesInfoset> lat_lng_json;

    public String getFarm_area() {
        return farm_area;
    }

    public void setFarm_area(String farm_area) {
        this.farm_area = farm_area;
    }

    public String getImg_name() {
        return img_name;
    }

    public void setImg_name(String img_name) {
        this.img_name = img_name;
    }

    /**
     * toString reports only the first seven string fields. farm_area, img_name, price,
     * lat_lng_json and data are left out, so text built from it won't show them.
     */
    @Override
    public String toString() {
        return "FarmListInfoset{" +
                "farm_name='" + farm_name + '\'' +
                ", sowing_date='" + sowing_date + '\'' +
                ", crop_name='" + crop_name + '\'' +
                ", location='" + location + '\'' +
                ", crop_code='" + crop_code + '\'' +
                ", farm_center='" + farm_center + '\'' +
                ", id='" + id + '\'' +
                '}';
    }

    public String getCrop_name() {
        return crop_name;
    }

    public void setCrop_name(String crop_name) {
        this.crop_name = crop_name;
    }

    public String getFarm_name() {
        return farm_name;
    }

    public void setFarm_name(String farm_name) {
        this.farm_name = farm_name;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCrop_code() {
        return crop_code;
    }

    public void setCrop_code(String crop_code) {
        this.crop_code = crop_code;
    }

    public String getFarm_center() {
        return farm_center;
    }

    public void setFarm_center(String farm_center) {
        this.farm_center = farm_center;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSowing_date() {
        return sowing_date;
    }

    public void setSowing_date(String sowing_date) {
        this.sowing_date = sowing_date;
    }

    public OtherData getData() {
        return data;
    }

    public void setData(OtherData data) {
        this.data = data;
    }

    /**
     * OtherData is a non-static inner class, so creating one in code needs an enclosing instance,
     * as in details.new OtherData().
     */
    public class OtherData {
        private WeatherInfoset weather_data;

        public WeatherInfoset getWeather_data() {
            return weather_data;
        }

        public void setWeather_data(WeatherInfoset weather_data) {
            this.weather_data = weather_data;
        }
    }
}
