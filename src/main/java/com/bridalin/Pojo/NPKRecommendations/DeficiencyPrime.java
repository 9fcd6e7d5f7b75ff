/*
 * Gson maps a response body onto this type: a "result" list of DeficiencyResult entries and a
 * show_traders flag, next to whatever it inherits from BaseResponse.
 */
package com.bridalin.Pojo.NPKRecommendations;

import com.google.gson.annotations.SerializedName;
import com.bridalin.Model.BaseResponse;

import java.util.List;

public class DeficiencyPrime extends BaseResponse {
    /**
     * Primitive, so an absent key leaves it false rather than null.
     */
    @SerializedName("show_traders")
    private boolean show_traders;

    @SerializedName("result")
    private List<DeficiencyResult> result;

    public List<DeficiencyResult> getResult() {
        return result;
    }

    public void setResult(List<DeficiencyResult> result) {
        this.result = result;
    }

    public boolean isShow_traders() {
        return show_traders;
    }

    public void setShow_traders(boolean show_traders) {
        this.show_traders = show_traders;
    }
}
