/*
 * Response wrapper that adds a list of FarmActivityExpenseTypesResult entries, read from the JSON
 * key "result", to the BaseResponse fields.
 */
package com.bridalin.Pojo.FarmManagement.FarmActivity;

import com.google.gson.annotations.SerializedName;
import com.bridalin.Model.BaseResponse;

import java.util.List;

public class FarmActivityExpenseTypesPrime extends BaseResponse {

    @SerializedName("result")
    private List<FarmActivityExpenseTypesResult> result;

    public List<FarmActivityExpenseTypesResult> getResult() {
        return result;
    }

    public void setResult(List<FarmActivityExpenseTypesResult> result) {
        this.result = result;
    }

}
