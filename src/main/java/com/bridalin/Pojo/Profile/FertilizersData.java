/*
 * Holds a list of FertilizerInfoset entries over BaseResponse; the list is kept by reference and
 * is null until setResult is called.
 */
package com.bridalin.Pojo.Profile;

import com.bridalin.Infosets.FertilizerInfoset;
import com.bridalin.Model.BaseResponse;

import java.util.List;

public class FertilizersData extends BaseResponse {
    private List<FertilizerInfoset> result;

    public List<FertilizerInfoset> getResult() {
        return result;
    }

    public void setResult(List<FertilizerInfoset> result) {
        this.result = result;
    }

    /**
     * Renders only the result list, each element through its own toString.
     */
    @Override
    public String toString() {
        return "FertilizerInfoset{" +
                "result=" + result +
                '}';
    }

}
