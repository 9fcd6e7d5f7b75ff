/*
 * Holds one price entry for a crop in a market. It keeps names, ids, price figures such as low,
 * high and average, units, arrival, grade, status and message text, a display date, edit and ad
 * flags, and nested CropVariety and Market objects. Each accessor only stores or returns its
 * field; no price is parsed or computed here. Most string fields start as "" and price_diff as
 * "0", while market_name, crop_name, editCropName and editMarketName start as null, so callers see
 * different empty values depending on the field.
 */
package com.bridalin.Infosets;

import com.google.gson.annotations.SerializedName;
import com.bridalin.Pojo.Price.CropVariety;
import com.bridalin.Pojo.Price.Market;

import java.util.Date;

public class PriceInfoset {



    /**
     * Package-private, unlike the other fields, so classes in this package can read it directly as
     * well as through getId.
     */
    String id = "";
    private String market_name;
    private String crop_name;
    private String editCropName;
    private String editMarketName;
    /**
     * Read and written through isShowAd and setShowAd; with default Gson naming, its JSON key is
     * still showAdd.
     */
    private boolean showAdd = false;
    public String getMarket_name() {
        return market_name;
    }

    public void setMarket_name(String market_name) {
        this.market_name = market_name;
    }

    public String getCrop_name() {
        return crop_name;
    }

    public void setCrop_name(String crop_name) {
        this.crop_name = crop_name;
    }

    private String arrival = "";
    /**
     * An int that defaults to 0, not a boolean; nothing in this class interprets its value.
     */
    private int isEdit;

    /**
     * Prints cropName, average (labelled as modal value), price_diff, change, ric and marketId
     * only. market_name, crop_name and the low and high prices are left out.
     */
    @Override
    public String toString() {
        return "PriceInfoset{" +
                "cropName='" + cropName + '\'' +
                ", modal value='" + average + '\'' +
                ", price_diff='" + price_diff + '\'' +
                ", change='" + change + '\'' +
                ", ric='" + ric + '\'' +
                ", marketId='" + marketId + '\'' +
                '}';
    }

    public String getRic() {
        return ric;
    }

    public void setRic(String ric) {
        this.ric = ric;
    }

    private String ric = "";
    private String low = "";
    private String grade = "";
    private String vunit = "";
    private String average = "";
    private String creationtime = "";
    private String punit = "";
    private String flag = "";
    private String message = "";
    private String status = "";
    private String change = "";
    private String name = "";
    private String text = "";
    /**
     * Unlike the other price strings, this defaults to "0" instead of "".
     */
    private String price_diff = "0";
    private boolean isVarietyPresent = false;

    /**
     * Null until setDisplayDate is called; nothing here derives it from creationtime or the
     * reverse.
     */
    private Date displayDate;

    private String cropId = "";
    private String varietyId = "";
    private String marketId = "";

    /**
     * A separate field from crop_name above, with its own accessors and a different default: ""
     * here, null there.
     */
    private String cropName = "";

    /**
     * Gson fills this from the JSON key "crop_variety". It stays null when the key is missing, so
     * getCropVariety can return null.
     */
    @SerializedName("crop_variety")
    private CropVariety cropVariety = null;

    /**
     * Filled from the JSON key "market", and likewise null when that key is absent.
     */
    @SerializedName("market")
    private Market market = null;

    public String getHigh() {
        return high;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    /**
     * Declared after its accessors, but like the other price strings it starts as "".
     */
    private String high = "";

    public String getCropName() {
        return cropName;
    }

    public void setCropName(String cropName) {
        this.cropName = cropName;
    }

    public String getArrival() {
        return arrival;
    }

    public void setArrival(String arrival) {
        this.arrival = arrival;
    }

    public String getLow() {
        return low;
    }

    public void setLow(String low) {
        this.low = low;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getVunit() {
        return vunit;
    }

    public void setVunit(String vunit) {
        this.vunit = vunit;
    }

    public String getAverage() {
        return average;
    }

    public void setAverage(String average) {
        this.average = average;
    }

    public String getCreationtime() {
        return creationtime;
    }

    public void setCreationtime(String creationtime) {
        this.creationtime = creationtime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPunit() {
        return punit;
    }

    public void setPunit(String punit) {
        this.punit = punit;
    }

    public boolean isVarietyPresent() {
        return isVarietyPresent;
    }

    public void setVarietyPresent(boolean varietyPresent) {
        isVarietyPresent = varietyPresent;
    }

    public String getPrice_diff() {
        return price_diff;
    }

    public void setPrice_diff(String price_diff) {
        this.price_diff = price_diff;
    }

    public Date getDisplayDate() {
        return displayDate;
    }

    public void setDisplayDate(Date displayDate) {
        this.displayDate = displayDate;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCropId() {
        return cropId;
    }

    public void setCropId(String cropId) {
        this.cropId = cropId;
    }

    public String getVarietyId() {
        return varietyId;
    }

    public void setVarietyId(String varietyId) {
        this.varietyId = varietyId;
    }

    public String getMarketId() {
        return marketId;
    }

    public void setMarketId(String marketId) {
        this.marketId = marketId;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getChange() {
        return change;
    }

    public void setChange(String change) {
        this.change = change;
    }

    public boolean isShowAd() {
        return showAdd;
    }

    public void setShowAd(boolean _showAdd) {
        this.showAdd = _showAdd;
    }

    public int getIsEdit() {
        return isEdit;
    }

    public void setIsEdit(int isEdit) {
        this.isEdit = isEdit;
    }

    public String getEditCropName() {
        return editCropName;
    }

    public void setEditCropName(String editCropName) {
        this.editCropName = editCropName;
    }
    public String getEditMarketName() {
        return editMarketName;
    }

    public void setEditMarketName(String editMarketName) {
        this.editMarketName = editMarketName;
    }
    public void setCropVariety(CropVariety _cropVariety){this.cropVariety= _cropVariety;}
    public CropVariety getCropVariety(){return cropVariety;}

    public void setMarket(Market _market){this.market= _market;}
    public Market getMarket(){return market;}

}
