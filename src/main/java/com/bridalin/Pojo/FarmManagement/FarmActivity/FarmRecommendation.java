/*
 * Holds one crop recommendation record as Gson reads it. Every field carries @SerializedName,
 * which maps a snake_case JSON key onto a camelCase field, and @Expose, so the record is still
 * filled when Gson skips unannotated fields. The declared types decide what Gson accepts: whole
 * numbers go into Integer, flags into Boolean, text and dates stay String, and two fields take any
 * JSON value as Object. Implementing Serializable lets a whole record pass through Java
 * serialization.
 */
package com.bridalin.Pojo.FarmManagement.FarmActivity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FarmRecommendation implements Serializable {

    /**
     * Boxed Integer rather than int, so a missing or null "id" stays null instead of becoming 0;
     * unboxing it without a check throws NullPointerException.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("unit")
    @Expose
    private String unit;
    /**
     * Kept as the raw JSON string with no date parsing, so any comparison or formatting must parse
     * it first.
     */
    @SerializedName("date")
    @Expose
    private String date;
    /**
     * Boxed like id. A JSON value with a fraction, such as 12.5, cannot be read as an Integer, and
     * Gson fails on it.
     */
    @SerializedName("das")
    @Expose
    private Integer das;
    @SerializedName("state_code")
    @Expose
    private String stateCode;
    @SerializedName("crop_code")
    @Expose
    private String cropCode;
    @SerializedName("irrigation")
    @Expose
    private String irrigation;
    @SerializedName("particulars")
    @Expose
    private String particulars;
    @SerializedName("instructions")
    @Expose
    private String instructions;
    /**
     * Like the other String fields, Gson copies this text exactly as sent, with no trimming or
     * validation.
     */
    @SerializedName("type_of_application")
    @Expose
    private String typeOfApplication;
    @SerializedName("crop_age")
    @Expose
    private String cropAge;
    @SerializedName("nutrient")
    @Expose
    private String nutrient;
    @SerializedName("dose")
    @Expose
    private String dose;
    /**
     * Boolean flags stay null when the key is absent, so unboxing one directly in a condition
     * throws NullPointerException.
     */
    @SerializedName("is_computed")
    @Expose
    private Boolean isComputed;
    @SerializedName("created_by")
    @Expose
    private String createdBy;
    @SerializedName("created_on")
    @Expose
    private String createdOn;
    /**
     * Typed as Object, so Gson stores whatever the JSON holds: a String for text, a Double for a
     * number, a Boolean, a List for an array, a map for an object, or null.
     */
    @SerializedName("modified_by")
    @Expose
    private Object modifiedBy;
    @SerializedName("modified_on")
    @Expose
    private String modifiedOn;
    @SerializedName("is_deleted")
    @Expose
    private Boolean isDeleted;
    /**
     * Also Object, with the same mapping, so check its runtime type before casting.
     */
    @SerializedName("language_code")
    @Expose
    private Object languageCode;


    /**
     * Getters and setters do not follow field order. Each returns or replaces the stored value
     * unchanged, with no validation.
     */
    public String getCropAge() {
        return cropAge;
    }

    public void setCropAge(String cropAge) {
        this.cropAge = cropAge;
    }

    public String getIrrigation() {
        return irrigation;
    }

    public void setIrrigation(String irrigation) {
        this.irrigation = irrigation;
    }


    public Object getModifiedBy() {
        return modifiedBy;
    }

    public void setModifiedBy(Object modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public Object getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(Object languageCode) {
        this.languageCode = languageCode;
    }

    /**
     * Named getIsDeleted and returns a Boolean, which may be null when the key was missing.
     */
    public Boolean getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(Boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public Integer getDas() {
        return das;
    }

    public void setDas(Integer das) {
        this.das = das;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getParticulars() {
        return particulars;
    }

    public void setParticulars(String particulars) {
        this.particulars = particulars;
    }

    public String getModifiedOn() {
        return modifiedOn;
    }

    public void setModifiedOn(String modifiedOn) {
        this.modifiedOn = modifiedOn;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getTypeOfApplication() {
        return typeOfApplication;
    }

    public void setTypeOfApplication(String typeOfApplication) {
        this.typeOfApplication = typeOfApplication;
    }

    public Boolean getIsComputed() {
        return isComputed;
    }

    public void setIsComputed(Boolean isComputed) {
        this.isComputed = isComputed;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCropCode() {
        return cropCode;
    }

    public void setCropCode(String cropCode) {
        this.cropCode = cropCode;
    }

    public String getDose() {
        return dose;
    }

    public void setDose(String dose) {
        this.dose = dose;
    }

    public String getNutrient() {
        return nutrient;
    }

    public void setNutrient(String nutrient) {
        this.nutrient = nutrient;
    }

    public String getStateCode() {
        return stateCode;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getInstructions() {
        return instructions;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }
}
