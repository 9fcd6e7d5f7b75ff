/*
 * Carries one crop-disease record that Gson fills from several alternative JSON keys and that
 * Android can pass between components as a Parcelable. The seven string fields travel through the
 * parcel in one fixed order, shared by writeToParcel and the Parcel constructor. tempDate, offline
 * and type are kept only in memory and are not parcelled. compareTo orders records by tempDate, so
 * sorting a list puts earlier dates first.
 */
package com.bridalin.Infosets;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class CropDiseaseInfoset implements Parcelable, Comparable {

    /**
     * Defaults to the moment the object is created; compareTo sorts on it and setDate replaces it.
     */
    private Date tempDate = new Date();
    private boolean offline;
    private String type;


    /**
     * Android's Parcelable machinery looks up CREATOR to rebuild instances; createFromParcel hands
     * the work to the Parcel constructor.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public CropDiseaseInfoset createFromParcel(Parcel in) {
            return new CropDiseaseInfoset(in);
        }

        @Override
        public CropDiseaseInfoset[] newArray(int size) {
            return new CropDiseaseInfoset[size];
        }
    };

    @SerializedName("id")
    String id;
    /**
     * Gson fills imgUrl from "imgUrl" or any of the alternate keys; when several of them appear in
     * one object, the one read last wins.
     */
    @SerializedName(
            value = "imgUrl",
            alternate = {"img_url", "thumbnail", "date"}
    )
    private String imgUrl;
    /**
     * Follows the same rule as imgUrl, accepting "problem_name" and "advisory" as alternate keys.
     */
    @SerializedName(
            value = "diseaseName",
            alternate = {"problem_name", "advisory"}
    )
    private String diseaseName;
    @SerializedName("impacted_parts")
    private String labels;
    @SerializedName(
            value = "months",
            alternate = {"month", "problem"}
    )
    private String months;

    @SerializedName("disease_id")
    private String disease_id;

    @SerializedName("damaging_stage")
    private String damaging_stage;

    /**
     * Reads the strings in exactly the order writeToParcel writes them; reordering either side
     * shifts every later value into the wrong field. tempDate gets a fresh Date here, and offline
     * and type keep their defaults.
     */
    public CropDiseaseInfoset(Parcel parcel) {
        id = parcel.readString();
        imgUrl = parcel.readString();
        diseaseName = parcel.readString();
        labels = parcel.readString();
        months = parcel.readString();
        disease_id = parcel.readString();
        damaging_stage = parcel.readString();
    }

    /**
     * Leaves months, labels, disease_id and damaging_stage null.
     */
    public CropDiseaseInfoset(String id, String imgURL, String diseaseName) {
        this.id = id;
        this.imgUrl = imgURL;
        this.diseaseName = diseaseName;
    }

    public CropDiseaseInfoset(String id, String imgUrl, String diseaseName, String months, String labels, String disease_id, String damaging_stage) {
        this.id = id;
        this.imgUrl = imgUrl;
        this.diseaseName = diseaseName;
        this.months = months;
        this.labels = labels;
        this.disease_id = disease_id;
        this.damaging_stage = damaging_stage;
    }

    public String getId() {
        return this.id;
    }

    public String getDiseaseName() {
        return this.diseaseName;
    }

    public void setDiseaseName(String diseaseName) {
        this.diseaseName = diseaseName;
    }

    public String getLabels() {
        return this.labels;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    public String getMonths() {
        return this.months;
    }

    public void setMonths(String months) {
        this.months = months;
    }

    public String getImgUrl() {
        return this.imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int describeContents() {
        return 0;
    }

    public Date getDate() {
        return this.tempDate;
    }

    public void setDate(Date tempDate) {
        this.tempDate = tempDate;
    }

    public boolean isOffline() {
        return this.offline;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDisease_id() {
        return this.disease_id;
    }

    public void setDisease_id(String disease_id) {
        this.disease_id = disease_id;
    }

    /**
     * The order here must mirror the Parcel constructor: id, imgUrl, diseaseName, labels, months,
     * disease_id, damaging_stage.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.imgUrl);
        dest.writeString(this.diseaseName);
        dest.writeString(this.labels);
        dest.writeString(this.months);
        dest.writeString(this.disease_id);
        dest.writeString(this.damaging_stage);
    }

    /**
     * Compares by date and clamps the long difference to -1, 0 or 1 instead of casting it to int,
     * which could truncate it. For example, 5000 ms against 2000 ms gives 3000, so the result is
     * 1. A null argument, or one that is not a CropDiseaseInfoset, returns 0 and counts as equal.
     */
    public int compareTo(Object o) {
        if (o != null && o instanceof CropDiseaseInfoset) {
            CropDiseaseInfoset infoset = (CropDiseaseInfoset) o;
            long temp = this.getDate().getTime() - infoset.getDate().getTime();
            return temp > 0 ? 1 : (temp < 0 ? -1 : 0);
        } else {
            return 0;
        }
    }

    public String getDamaging_stage() {
        return this.damaging_stage;
    }

    public void setDamaging_stage(String damaging_stage) {
        this.damaging_stage = damaging_stage;
    }


    @Override
    public String toString() {
        return "CropDiseaseInfoset{" +
                "id='" + id + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", diseaseName='" + diseaseName + '\'' +
                ", labels='" + labels + '\'' +
                ", months='" + months + '\'' +
                ", date=2131296417" +
                '}';
    }
}
