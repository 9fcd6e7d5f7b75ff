/*
 * Carries one LocationInfoset and a boxed mnv flag over BaseResponse, with Gson annotations
 * binding each field to its JSON key.
 */
package com.bridalin.Pojo.Registration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bridalin.Infosets.LocationInfoset;
import com.bridalin.Model.BaseResponse;

public class LocationRegistrationData extends BaseResponse {

    @SerializedName("result")
    @Expose
    private LocationInfoset result;
    /**
     * Boxed, so it stays null when the key is absent; unboxing a null value to boolean throws
     * NullPointerException.
     */
    @SerializedName("mnv")
    @Expose
    private Boolean mnv;

    public LocationInfoset getResult() {
        return result;
    }

    public void setResult(LocationInfoset result) {
        this.result = result;
    }

    public Boolean getMnv() {
        return mnv;
    }

    public void setMnv(Boolean mnv) {
        this.mnv = mnv;
    }

    @Override
    public String toString() {
        return "LocationRegistrationData{" +
                "result=" + result +
                ", mnv=" + mnv +
                '}';
    }
}
