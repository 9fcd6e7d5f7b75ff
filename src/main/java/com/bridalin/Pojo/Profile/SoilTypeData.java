/*
 * Holds a list of SoilInfoset entries over BaseResponse; getResult hands back the same list given
 * to setResult, or null if it was never set.
 */
package com.bridalin.Pojo.Profile;

import com.bridalin.Infosets.SoilInfoset;
import com.bridalin.Model.BaseResponse;

import java.util.List;

public class SoilTypeData extends BaseResponse {

    private List<SoilInfoset> result;

    public List<SoilInfoset> getResult() {
        return result;
    }

    public void setResult(List<SoilInfoset> result) {
        this.result = result;
    }


    @Override
    public String toString() {
        return "SoilTypeData{" +
                "result=" + result +
                '}';
    }
}
