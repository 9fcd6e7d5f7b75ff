package com.bridalin.Pojo.NPKRecommendations;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One step of a recommendation's procedure (key "nutrient" of RecommendationModel): what to apply
 * (particulars, with its English name for the information page) and the dose, a numeric string,
 * in unit.
 */
public class NPKRecProcedureModel implements Serializable {

    @SerializedName("particulars")
    private String particulars;
    @SerializedName("e_name")
    private String english_name;
    @SerializedName("dose")
    private String dose;
    @SerializedName("unit")
    private String unit;

    public String getParticulars() {
        return particulars;
    }

    public void setParticulars(String particulars) {
        this.particulars = particulars;
    }

    public String getEnglish_name() {
        return english_name;
    }

    public void setEnglish_name(String english_name) {
        this.english_name = english_name;
    }

    public String getDose() {
        return dose;
    }

    public void setDose(String dose) {
        this.dose = dose;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
