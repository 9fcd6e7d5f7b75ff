/*
 * Holds a list of LandUnitInfoset entries over BaseResponse; getResult returns null until
 * setResult stores a list.
 */
package com.bridalin.Pojo.Profile;

import com.bridalin.Infosets.LandUnitInfoset;
import com.bridalin.Model.BaseResponse;

import java.util.List;

public class LandUnitData extends BaseResponse {


    private List<LandUnitInfoset> result;

    public List<LandUnitInfoset> getResult() {
        return result;
    }

    public void setResult(List<LandUnitInfoset> result) {
        this.result = result;
    }



    /**
     * A list that was never set prints as result=null.
     */
    @Override
    public String toString() {
        return "LandUnitData{" +
                "result=" + result +
                '}';
    }
}
