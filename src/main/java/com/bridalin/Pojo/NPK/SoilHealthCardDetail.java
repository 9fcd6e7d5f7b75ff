/*
 * Response wrapper that maps the JSON key result to a SoilHealthCardResultInfoset. Because the
 * class implements Serializable, writing an instance with Java serialization also needs the result
 * type to be serializable.
 */
package com.bridalin.Pojo.NPK;

import com.google.gson.annotations.SerializedName;
import com.bridalin.Infosets.SoilHealthCardResultInfoset;
import com.bridalin.Model.BaseResponse;

import java.io.Serializable;

public class SoilHealthCardDetail extends BaseResponse implements Serializable {
    @SerializedName("result")
    private SoilHealthCardResultInfoset result;

    @Override
    public String toString() {
        return "SoilHealthCardDetail{" +
                "result=" + result +
                '}';
    }

    public SoilHealthCardResultInfoset getResult() {
        return result;
    }

    public void setResult(SoilHealthCardResultInfoset result) {
        this.result = result;
    }
}
