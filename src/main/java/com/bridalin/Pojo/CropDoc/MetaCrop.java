/*
 * Describes a crop catalogue response: a list of GeneralTileItemInfoset tiles, a base_url string,
 * and the crop registration limit, all on top of the inherited status fields.
 */
package com.bridalin.Pojo.CropDoc;

import com.google.gson.annotations.SerializedName;
import com.bridalin.Infosets.GeneralTileItemInfoset;
import com.bridalin.Model.BaseResponse;

import java.util.List;

public class MetaCrop extends BaseResponse {
    private List<GeneralTileItemInfoset> result;

    public List<GeneralTileItemInfoset> getResult() {
        return result;
    }

    public void setResult(List<GeneralTileItemInfoset> result) {
        this.result = result;
    }

    public String getBase_url() {
        return base_url;
    }

    public void setBase_url(String base_url) {
        this.base_url = base_url;
    }

    /**
     * Mapped by its field name, since it has no annotation, so the JSON key must be exactly
     * base_url.
     */
    private String base_url;

    public String getMaxCropCount() {
        return maxCropCount;
    }

    public void setMaxCropCount(String maxCropCount) {
        this.maxCropCount = maxCropCount;
    }

    /**
     * Mapped from "max_register_crop_limit" and kept as text. Callers that need a number must
     * parse it and handle null or non-numeric values.
     */
    @SerializedName("max_register_crop_limit")
    private String maxCropCount;

    /**
     * Leaves out maxCropCount and the inherited fields.
     */
    @Override
    public String toString() {
        return "MetaCrop{" +
                "result=" + result +
                ", base_url='" + base_url + '\'' +
                '}';
    }
}
