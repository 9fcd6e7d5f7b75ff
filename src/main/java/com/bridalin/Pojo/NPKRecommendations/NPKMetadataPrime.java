/*
 * Gson fills this response type with a "result" list of NPKMetadataResult entries and a base_url
 * string, alongside inherited BaseResponse fields; both stay null when their keys are missing.
 */
package com.bridalin.Pojo.NPKRecommendations;

import com.google.gson.annotations.SerializedName;
import com.bridalin.Model.BaseResponse;

import java.util.List;

public class NPKMetadataPrime extends BaseResponse {

    @SerializedName("result")
    private List<NPKMetadataResult> result;
    @SerializedName("base_url")
    private String base_url;

    public List<NPKMetadataResult> getResult() {
        return result;
    }

    public void setResult(List<NPKMetadataResult> result) {
        this.result = result;
    }

    public String getBase_url() {
        return base_url;
    }

    public void setBase_url(String base_url) {
        this.base_url = base_url;
    }
}
