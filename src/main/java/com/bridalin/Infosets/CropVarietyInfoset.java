package com.bridalin.Infosets;

import com.google.gson.annotations.SerializedName;

/**
 * One crop variety, read by Gson from CropVarietyPointList.result (GET_CROP_VARIETY without a
 * crop): variety id and name plus the crop it belongs to.
 */
public class CropVarietyInfoset {

    private String id = "";
    private String name = "";
    /**
     * Reads "cropcode" or, as DMVarietyResult does for the same endpoint, "crop_code".
     */
    @SerializedName(value = "cropcode", alternate = {"crop_code"})
    private String cropcode = "";
    @SerializedName(value = "cropname", alternate = {"crop_name"})
    private String cropname = "";

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCropcode() {
        return cropcode;
    }

    public String getCropname() {
        return cropname;
    }
}
