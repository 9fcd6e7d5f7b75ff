/*
 * Carries one crop record as five string values, each bound by @SerializedName to a JSON key, with
 * plain accessors and no parsing, so the sowing date stays text in whatever format it arrives.
 */
package com.bridalin.Pojo.TimelineView;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CropDocAdv implements Serializable {

    @SerializedName("disease_id")
    private String diseaseId;

    @SerializedName("disease_name")
    private String diseaseName;

    @SerializedName("sowing_date")
    private String sowingDate;

    /**
     * crop_code and cd_id reuse the JSON key as the Java name, while the first three fields map
     * snake_case keys to camelCase names; renaming any of these fields leaves the JSON mapping
     * unchanged because the annotation fixes the key.
     */
    @SerializedName("crop_code")
    private String crop_code;

    @SerializedName("cd_id")
    private String cd_id;

    public String getCrop_code() {
        return crop_code;
    }

    public void setCrop_code(String crop_code) {
        this.crop_code = crop_code;
    }

    public String getDiseaseId() {
        return diseaseId;
    }

    public void setDiseaseId(String diseaseId) {
        this.diseaseId = diseaseId;
    }

    public String getDiseaseName() {
        return diseaseName;
    }

    public void setDiseaseName(String diseaseName) {
        this.diseaseName = diseaseName;
    }

    public String getSowingDate() {
        return sowingDate;
    }

    public void setSowingDate(String sowingDate) {
        this.sowingDate = sowingDate;
    }

    @Override
    public String toString() {
        return "CropDocAdv{" +
                "diseaseId='" + diseaseId + '\'' +
                ", diseaseName='" + diseaseName + '\'' +
                ", sowingDate='" + sowingDate + '\'' +
                ", crop_code='" + crop_code + '\'' +
                '}';
    }

    public String getCd_id() {
        return cd_id;
    }

    public void setCd_id(String cd_id) {
        this.cd_id = cd_id;
    }
}
