/*
 * Wraps a response that carries a list of CropDiseaseInfoset entries as its result, next to the
 * inherited status, message and user key.
 */
package com.bridalin.Pojo.CropDoc;

import com.bridalin.Infosets.CropDiseaseInfoset;
import com.bridalin.Model.BaseResponse;

import java.util.List;

public class CDAdviseTimeTable extends BaseResponse {
    private List<CropDiseaseInfoset> result;

    public List<CropDiseaseInfoset> getResult() {
        return result;
    }

    public void setResult(List<CropDiseaseInfoset> result) {
        this.result = result;
    }

    /**
     * Prints only result and leaves out the inherited fields.
     */
    @Override
    public String toString() {
        return "CDAdviseTimeTable{" +
                "result=" + result +
                '}';
    }
}
