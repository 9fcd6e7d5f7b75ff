/*
 * Response wrapper that maps the JSON key result to a SliderUrlInfoset. @Expose only has an effect
 * when the Gson instance is built to exclude fields without it.
 */
package com.bridalin.Pojo.MainActivity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bridalin.Model.BaseResponse;

public class SliderUrlData extends BaseResponse {


    @SerializedName("result")
    @Expose
    private SliderUrlInfoset result;

    public SliderUrlInfoset getResult() {
        return result;
    }

    public void setResult(SliderUrlInfoset result) {
        this.result = result;
    }
}
