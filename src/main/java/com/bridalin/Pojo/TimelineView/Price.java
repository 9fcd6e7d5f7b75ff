/*
 * Holds one market price record as seventeen text fields: fifteen are bound to JSON keys with
 * @SerializedName and @Expose, while priceText and change carry neither annotation. Every figure,
 * including high, low, average and price_diff, stays a String, so any arithmetic or comparison
 * needs the caller to parse it first. The class implements Serializable and all its fields are
 * Strings, so Java serialization covers the whole object.
 */
package com.bridalin.Pojo.TimelineView;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Price implements Serializable {

    @SerializedName("display_date")
    @Expose
    private String displayDate;

    private String priceText;

    private String change;

    /**
     * vunit and punit are separate unit strings returned unchanged; nothing here converts between
     * them.
     */
    @SerializedName("vunit")
    @Expose
    private String vunit;


    @SerializedName("market_code")
    @Expose
    private String marketCode;

    @SerializedName("punit")
    @Expose
    private String punit;


    /**
     * high, low and average are independent strings; nothing here checks that low does not exceed
     * average or high.
     */
    @SerializedName("high")
    @Expose
    private String high;

    @SerializedName("variety_code")
    @Expose
    private String varietyCode;


    @SerializedName("market_name")
    @Expose
    private String marketName;


    /**
     * Deserialization accepts any of createdTime, created_time or creationtime, while
     * serialization writes createdTime. If one JSON object holds more than one of these keys, Gson
     * keeps the value of the last one it reads.
     */
    @SerializedName(value = "createdTime", alternate = {"created_time", "creationtime"})
    @Expose()
    private String createdTime;

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("average")
    @Expose
    private String average;


    @SerializedName("ric")
    @Expose
    private String ric;


    @SerializedName("crop_name")
    @Expose
    private String cropName;


    @SerializedName("low")
    @Expose
    private String low;

    @SerializedName("crop_code")
    @Expose
    private String cropCode;

    @SerializedName("price_diff")
    @Expose
    private String price_diff;

    public String getPriceText() {
        return priceText;
    }

    public void setPriceText(String priceText) {
        this.priceText = priceText;
    }

    public String getChange() {
        return change;
    }

    public void setChange(String change) {
        this.change = change;
    }

    public String getDisplayDate() {
        return displayDate;
    }

    public void setDisplayDate(String displayDate) {
        this.displayDate = displayDate;
    }

    public String getVunit() {
        return vunit;
    }

    public void setVunit(String vunit) {
        this.vunit = vunit;
    }

    public String getMarketCode() {
        return marketCode;
    }

    public void setMarketCode(String marketCode) {
        this.marketCode = marketCode;
    }

    public String getPunit() {
        return punit;
    }

    public void setPunit(String punit) {
        this.punit = punit;
    }

    public String getHigh() {
        return high;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public String getVarietyCode() {
        return varietyCode;
    }

    public void setVarietyCode(String varietyCode) {
        this.varietyCode = varietyCode;
    }

    public String getMarketName() {
        return marketName;
    }

    public void setMarketName(String marketName) {
        this.marketName = marketName;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAverage() {
        return average;
    }

    public void setAverage(String average) {
        this.average = average;
    }

    public String getRic() {
        return ric;
    }

    public void setRic(String ric) {
        this.ric = ric;
    }

    public String getCropName() {
        return cropName;
    }

    public void setCropName(String cropName) {
        this.cropName = cropName;
    }

    public String getLow() {
        return low;
    }

    public void setLow(String low) {
        this.low = low;
    }

    public String getCropCode() {
        return cropCode;
    }

    public void setCropCode(String cropCode) {
        this.cropCode = cropCode;
    }

    public String getPrice_diff() {
        return price_diff;
    }

    public void setPrice_diff(String price_diff) {
        this.price_diff = price_diff;
    }

    /**
     * Lists the fields in quotes, with change last, so a null value shows as 'null' rather than
     * being left out.
     */
    @Override
    public String toString() {
        return "Price{" +
                "displayDate='" + displayDate + '\'' +
                ", vunit='" + vunit + '\'' +
                ", marketCode='" + marketCode + '\'' +
                ", punit='" + punit + '\'' +
                ", high='" + high + '\'' +
                ", varietyCode='" + varietyCode + '\'' +
                ", marketName='" + marketName + '\'' +
                ", createdTime='" + createdTime + '\'' +
                ", id='" + id + '\'' +
                ", average='" + average + '\'' +
                ", ric='" + ric + '\'' +
                ", cropName='" + cropName + '\'' +
                ", low='" + low + '\'' +
                ", cropCode='" + cropCode + '\'' +
                ", price_diff='" + price_diff + '\'' +
                ", change='" + change + '\'' +
                '}';
    }
}
