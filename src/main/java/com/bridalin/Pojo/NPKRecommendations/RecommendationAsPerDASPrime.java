/*
 * Unlike the list-based response types here, "result" holds a single RecommendationModel, which is
 * null if the key is missing.
 */
package com.bridalin.Pojo.NPKRecommendations;

import com.google.gson.annotations.SerializedName;
import com.bridalin.Model.BaseResponse;

public class RecommendationAsPerDASPrime extends BaseResponse {
    @SerializedName("result")
    private RecommendationModel result;

    public RecommendationModel getResult() {
        return result;
    }

    public void setResult(RecommendationModel result) {
        this.result = result;
    }
}
