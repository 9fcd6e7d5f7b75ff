/*
 * Holds the result payload of a farm details response. Gson maps each JSON key named in
 * @SerializedName to a field, which may have a different Java name. FarmDetailsPrime wraps this
 * class as its result. Every mapped field except share_img is public, so callers can read fields
 * directly as well as through the accessors. Nothing here checks for absence: a key missing from
 * the JSON leaves its field null, and callers must handle that.
 */
package com.bridalin.Pojo.FarmManagement.FarmDetails;

import com.google.gson.annotations.SerializedName;
import com.bridalin.Infosets.PriceInfoset;
import com.bridalin.Pojo.TimelineView.TimelinePrime;
import com.bridalin.Pojo.TimelineView.Weather;

import java.util.ArrayList;
import java.util.List;

public class FarmDetailsDataModel {

    @SerializedName("activity")
    public List<FarmActivityModel> activity;

    @SerializedName("alerts")
    public List<FarmAlert> alerts;

    @SerializedName("farm_details_data")
    public com.bridalin.Infosets.FarmDetailsInfoset farm_details_data;

    @SerializedName("expense")
    public ExpenseModel expense;
    /**
     * The JSON key weather_data lands in weatherList. Both getFarmWeather/setFarmWeather and
     * getWeatherList/setWeatherList read and write this one field, so a value set through one pair
     * is seen by the other.
     */
    @SerializedName("weather_data")
    public ArrayList<Weather> weatherList;
    @SerializedName("farm_actions")
    public List<TimelinePrime> farm_actions;
    /**
     * report reuses the FarmAlert type of the alerts list but holds one object rather than a list.
     */
    @SerializedName("report")
    public FarmAlert report;
    @SerializedName("price_data")
    public List<PriceInfoset> prices;
    @SerializedName("association_data")
    public AssociationModel associationData;
    @SerializedName("diagnosis_data")
    public DiagnosisModel diagnosisData;
    /**
     * ask_img is the only private mapped field, so it is reachable only through getShare_img and
     * setShare_img.
     */
    @SerializedName("ask_img")
    private CommonCard share_img;

    public com.bridalin.Infosets.FarmDetailsInfoset getFarm_details_data() {
        return farm_details_data;
    }

    public void setFarm_details_data(com.bridalin.Infosets.FarmDetailsInfoset farm_details_data) {
        this.farm_details_data = farm_details_data;
    }

    public void setFarmWeather(ArrayList<Weather> weatherList) {
        this.weatherList = weatherList;
    }

    public ArrayList<Weather> getFarmWeather() {
        return weatherList;
    }

    public ExpenseModel getExpense() {
        return expense;
    }

    public void setExpense(ExpenseModel expense) {
        this.expense = expense;
    }

    public List<FarmActivityModel> getActivity() {
        return activity;
    }

    public void setActivity(List<FarmActivityModel> activity) {
        this.activity = activity;
    }

    public List<TimelinePrime> getFarm_actions() {
        return farm_actions;
    }

    public void setFarm_actions(List<TimelinePrime> farm_actions) {
        this.farm_actions = farm_actions;
    }

    public List<FarmAlert> getAlerts() {
        return alerts;
    }

    public void setAlerts(List<FarmAlert> alerts) {
        this.alerts = alerts;
    }

    public ArrayList<Weather> getWeatherList() {
        return weatherList;
    }

    public void setWeatherList(ArrayList<Weather> weatherList) {
        this.weatherList = weatherList;
    }

    public FarmAlert getReport() {
        return report;
    }

    public void setReport(FarmAlert report) {
        this.report = report;
    }

    public List<PriceInfoset> getPrices() {
        return prices;
    }

    public void setPrices(List<PriceInfoset> prices) {
        this.prices = prices;
    }

    public AssociationModel getAssociationData() {
        return associationData;
    }

    public void setAssociationData(AssociationModel associationData) {
        this.associationData = associationData;
    }

    public DiagnosisModel getDiagnosisData() {
        return diagnosisData;
    }

    public void setDiagnosisData(DiagnosisModel diagnosisData) {
        this.diagnosisData = diagnosisData;
    }

    public CommonCard getShare_img() {
        return share_img;
    }

    public void setShare_img(CommonCard share_img) {
        this.share_img = share_img;
    }
}
