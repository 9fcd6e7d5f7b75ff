/*
 * Pairs the BaseResponse fields with a list of CropVarietyInfoset entries; the getter hands back
 * the stored list itself, or null if none was set.
 */
package com.bridalin.Pojo.Price;

import com.bridalin.Infosets.CropVarietyInfoset;
import com.bridalin.Model.BaseResponse;

import java.util.List;

public class CropVarietyPointList extends BaseResponse {
    private List<CropVarietyInfoset> result;

    public List<CropVarietyInfoset> getResult() {
        return result;
    }

    public void setResult(List<CropVarietyInfoset> result) {
        this.result = result;
    }
}
