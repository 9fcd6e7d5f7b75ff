package com.bridalin.Pojo.NPKRecommendations;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One fertilizer of an option: the shown (vernacular) name, the English name used to look up its
 * information page, the quantity with its unit and the amount (price). Keys as in
 * FertilizerSummaryModel.
 */
public class NPKRecDatumModel implements Serializable {

    @SerializedName("name")
    private String name;
    @SerializedName("e_name")
    private String english_name;
    @SerializedName("quantity")
    private Double quantity;
    @SerializedName("amount")
    private String amount;
    @SerializedName("unit")
    private String unit;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEnglish_name() {
        return english_name;
    }

    public void setEnglish_name(String english_name) {
        this.english_name = english_name;
    }

    public Double getQuantity() {
        return quantity;
    }

    public void setQuantity(Double quantity) {
        this.quantity = quantity;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
