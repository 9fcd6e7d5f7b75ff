/*
 * Holds a list of IrrigationInfoset entries over BaseResponse; setResult keeps the caller's list
 * itself, so edits made to it later show through getResult.
 */
package com.bridalin.Pojo.Profile;

import com.bridalin.Infosets.IrrigationInfoset;
import com.bridalin.Model.BaseResponse;

import java.util.List;

public class IrrigationData extends BaseResponse {
    private List<IrrigationInfoset> result;

    public List<IrrigationInfoset> getResult() {
        return result;
    }

    public void setResult(List<IrrigationInfoset> result) {
        this.result = result;
    }


    @Override
    public String toString() {
        return "IrrigationInfoset{" +
                "result=" + result +
                '}';
    }
}
