/*
 * Response type for the recommendation list: Gson fills a "result" list of
 * RecommendationListResult rows and two URL strings, base_url and sc_url, next to inherited
 * BaseResponse fields.
 */
package com.bridalin.Pojo.NPKRecommendations;

import com.google.gson.annotations.SerializedName;
import com.bridalin.Model.BaseResponse;

import java.util.List;

public class RecommendationListPrime extends BaseResponse {
    @SerializedName("result")
    private List<RecommendationListResult> result;
    /**
     * Both URLs are kept as received; nothing here joins them with any per-row value such as
     * img_name.
     */
    @SerializedName("base_url")
    private String base_url;
    @SerializedName("sc_url")
    private String sc_url;

    public List<RecommendationListResult> getResult() {
        return result;
    }

    public void setResult(List<RecommendationListResult> result) {
        this.result = result;
    }

    public String getBase_url() {
        return base_url;
    }

    public void setBase_url(String base_url) {
        this.base_url = base_url;
    }

    public String getSc_url() {
        return sc_url;
    }

    public void setSc_url(String sc_url) {
        this.sc_url = sc_url;
    }
}
