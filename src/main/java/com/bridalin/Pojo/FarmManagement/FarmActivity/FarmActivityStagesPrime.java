/*
 * Response wrapper that adds a list of FarmActivityStagesResult entries, read from the JSON key
 * "result", to the BaseResponse fields.
 */
package com.bridalin.Pojo.FarmManagement.FarmActivity;

import com.google.gson.annotations.SerializedName;
import com.bridalin.Model.BaseResponse;

import java.util.List;

public class FarmActivityStagesPrime extends BaseResponse {

    @SerializedName("result")
    private List<FarmActivityStagesResult> result;

    public List<FarmActivityStagesResult> getResult() {
        return result;
    }

    public void setResult(List<FarmActivityStagesResult> result) {
        this.result = result;
    }

}
