/*
 * Holds a list of SoilHealthDetailsInfoset entries as result. Unlike the other NPK response
 * wrappers, it does not extend BaseResponse, so it carries no inherited fields.
 */
package com.bridalin.Pojo.NPK;

import com.bridalin.Infosets.SoilHealthDetailsInfoset;

import java.util.List;

public class SoilHealthCard {

    private List<SoilHealthDetailsInfoset> result;

    public List<SoilHealthDetailsInfoset> getResult() {
        return result;
    }

    public void setResult(List<SoilHealthDetailsInfoset> result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "SoilHealthCard{" +
                "result=" + result +
                '}';
    }
}
