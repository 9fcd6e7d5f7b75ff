/*
 * Response wrapper whose "result" array becomes a list of RecommendationResult entries, with a
 * base_url string beside it; both are null when missing, and base_url is also public.
 */
package com.bridalin.Pojo.NPKRecommendations;

import com.google.gson.annotations.SerializedName;
import com.bridalin.Model.BaseResponse;

import java.util.List;

public class RecommendationPrime extends BaseResponse {
    @SerializedName("result")
    private List<RecommendationResult> result;
    @SerializedName("base_url")
    public String base_url;
    public List<RecommendationResult> getResult() {
        return result;
    }

    public void setResult(List<RecommendationResult> result) {
        this.result = result;
    }

    public String getBase_url() {
        return base_url;
    }

    public void setBase_url(String base_url) {
        this.base_url = base_url;
    }
}
