/*
 * Carries a list of TradersInfoset entries beside the BaseResponse fields; getResult returns the
 * stored reference, or null before setResult.
 */
package com.bridalin.Pojo.Price;

import com.bridalin.Infosets.TradersInfoset;
import com.bridalin.Model.BaseResponse;

import java.util.List;

public class TraderPointList extends BaseResponse {
    private List<TradersInfoset> result;

    public List<TradersInfoset> getResult() {
        return result;
    }

    public void setResult(List<TradersInfoset> result) {
        this.result = result;
    }
}
