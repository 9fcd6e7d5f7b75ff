/*
 * Carries a list of CropInfoset entries beside the BaseResponse fields; result stays null until
 * setResult is called, and getResult returns that same reference.
 */
package com.bridalin.Pojo.Price;

import com.bridalin.Infosets.CropInfoset;
import com.bridalin.Model.BaseResponse;

import java.util.List;

public class CropPointList extends BaseResponse {

    private List<CropInfoset> result;

    public List<CropInfoset> getResult() {
        return result;
    }

    public void setResult(List<CropInfoset> result) {
        this.result = result;
    }

}
