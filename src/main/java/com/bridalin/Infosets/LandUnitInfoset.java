package com.bridalin.Infosets;

import com.google.gson.annotations.SerializedName;

/**
 * One land unit, read by Gson from LandUnitData.result (GET_LANDUNITS). A list holding a single
 * item whose status is "102" means the account is in use on another device.
 */
public class LandUnitInfoset {

    private String id = "";
    private String name = "";
    private String status = "";
    /**
     * Acres in one unit, as text (e.g. "1.00"); the same key the profile's land_size_unit uses.
     */
    @SerializedName("in_acre")
    private String acreVal = "";

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAcreVal() {
        return acreVal;
    }
}
