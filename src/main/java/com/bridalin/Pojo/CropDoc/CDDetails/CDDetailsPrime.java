/*
 * Gson response wrapper that adds one CDDetailsResult, read from the JSON key "result", to the
 * fields inherited from BaseResponse.
 */
package com.bridalin.Pojo.CropDoc.CDDetails;

import com.google.gson.annotations.SerializedName;
import com.bridalin.Model.BaseResponse;

public class CDDetailsPrime extends BaseResponse {

    @SerializedName("result")
    private CDDetailsResult result;

    public CDDetailsResult getResult() {
        return result;
    }

    public void setResult(CDDetailsResult result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // Prints result through its own toString, so what appears depends on CDDetailsResult.
        return "CDDetailsPrime{" +
                "result=" + result +
                '}';
    }
}
