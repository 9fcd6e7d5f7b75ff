/*
 * Holds one soil health card result: a list of NutrientTypes entries alongside the card's text
 * details. Every field is a String or a list, so dates, flags and status arrive as text, and
 * callers parse them; nothing here validates or converts. Gson binds JSON keys to fields by name,
 * except comment_heading and chart_heading, which @SerializedName maps to camel-case fields. The
 * class is Serializable, so Java serialization of a result also needs every NutrientTypes element
 * in the list to be serializable.
 */
package com.bridalin.Infosets;

import com.google.gson.annotations.SerializedName;
import com.bridalin.Pojo.NPK.NutrientTypes;

import java.io.Serializable;
import java.util.List;

public class SoilHealthCardResultInfoset implements Serializable {

    /**
     * All of these start null, and a key missing from the JSON leaves its field null, so any
     * getter here may return null.
     */
    private String test_date, remarks, status, lab_name, is_system_generated, type_of_soil, farm_name;
    private String created_date, media;
    /**
     * The list is stored and returned by reference, so changes made through the list a caller gets
     * back also show up in this object.
     */
    private List<NutrientTypes> nutrient;

    public String getTest_date() {
        return test_date;
    }

    public void setTest_date(String test_date) {
        this.test_date = test_date;
    }

    public String getFarm_name() {
        return farm_name;
    }

    public void setFarm_name(String farm_name) {
        this.farm_name = farm_name;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLab_name() {
        return lab_name;
    }

    public void setLab_name(String lab_name) {
        this.lab_name = lab_name;
    }

    public String getIs_system_generated() {
        return is_system_generated;
    }

    public void setIs_system_generated(String is_system_generated) {
        this.is_system_generated = is_system_generated;
    }

    public String getType_of_soil() {
        return type_of_soil;
    }

    public void setType_of_soil(String type_of_soil) {
        this.type_of_soil = type_of_soil;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public List<NutrientTypes> getNutrient() {
        return nutrient;
    }

    public void setNutrient(List<NutrientTypes> nutrient) {
        this.nutrient = nutrient;
    }

    /**
     * The JSON key comment_heading fills this field, so renaming the field leaves binding intact,
     * but changing the annotation changes which key is read.
     */
    @SerializedName("comment_heading")
    private String commentHeading;
    public String getCommentHeading() {
        return commentHeading;
    }

    public void setCommentHeading(String commentHeading) {
        this.commentHeading = commentHeading;
    }

    /**
     * Filled from the chart_heading key and null when that key is absent.
     */
    @SerializedName("chart_heading")
    private String chartHeading;
    public String getChartHeading() {
        return chartHeading;
    }

    public void setChartHeading(String chartHeading) {
        this.chartHeading = chartHeading;
    }

    @Override
    public String toString() {
        // Prints only the nutrient list, each entry through its own toString, so the other fields
        // never appear in log output built from this.
        return "SoilHealthCardResultInfoset{" +
                "nutrient=" + nutrient +
                '}';
    }
}
