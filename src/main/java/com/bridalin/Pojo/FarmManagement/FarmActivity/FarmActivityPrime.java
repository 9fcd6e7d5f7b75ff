/*
 * Wrapper for one FarmActivityResult under "result"; it does not extend BaseResponse, so it
 * carries only this field.
 */
package com.bridalin.Pojo.FarmManagement.FarmActivity;

import com.google.gson.annotations.SerializedName;

public class FarmActivityPrime {

    @SerializedName("result")
    private FarmActivityResult result;

    public FarmActivityResult getResult() {
        return result;
    }

    public void setResult(FarmActivityResult result) {
        this.result = result;
    }

}
