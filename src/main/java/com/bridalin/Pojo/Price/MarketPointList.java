/*
 * Wraps a list of MarketInfoset entries on top of BaseResponse; setResult stores the caller's list
 * without copying, so later changes to it show through getResult.
 */
package com.bridalin.Pojo.Price;

import com.bridalin.Infosets.MarketInfoset;
import com.bridalin.Model.BaseResponse;

import java.util.List;

public class MarketPointList extends BaseResponse {
    private List<MarketInfoset> result;

    public List<MarketInfoset> getResult() {
        return result;
    }

    public void setResult(List<MarketInfoset> result) {
        this.result = result;
    }
}
