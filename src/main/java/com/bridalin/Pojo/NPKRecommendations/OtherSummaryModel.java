/*
 * A nutrient name and its dose, both plain strings copied from the "nutrient" and "dose" JSON keys
 * with no parsing; either is null when its key is absent.
 */
package com.bridalin.Pojo.NPKRecommendations;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OtherSummaryModel implements Serializable{
    @SerializedName("nutrient")
    private String nutrient;

    @SerializedName("dose")
    private String dose;

    public String getNutrient() {
        return nutrient;
    }

    public void setNutrient(String nutrient) {
        this.nutrient = nutrient;
    }

    public String getDose() {
        return dose;
    }

    public void setDose(String dose) {
        this.dose = dose;
    }
}
