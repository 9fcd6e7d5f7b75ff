/*
 * Wraps a response whose result is a single CDDiseaseResult object, not a list, next to the
 * inherited status fields.
 */
package com.bridalin.Pojo.CropDoc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bridalin.Model.BaseResponse;

public class DiseaseSymptomData extends BaseResponse {
    /**
     * Maps the JSON key "result". A missing key leaves this null, so callers should check before
     * reading labels or diseases.
     */
    @SerializedName("result")
    @Expose
    private CDDiseaseResult result;

    public CDDiseaseResult getResult() {
        return result;
    }

    public void setResult(CDDiseaseResult result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "DiseaseSymptomData{" +
                "result=" + result +
                '}';
    }
}
