/*
 * Holds a parsed response whose "result" array becomes a list of CDFilterLabelModel entries,
 * alongside whatever BaseResponse contributes.
 */
package com.bridalin.Infosets;

import com.google.gson.annotations.SerializedName;
import com.bridalin.Model.BaseResponse;

import java.util.ArrayList;

public class CropDiseaseFiltersInfoset extends BaseResponse {

    /**
     * The list stays null when the JSON has no "result" key, and toString then prints
     * "labelList=null".
     */
    @SerializedName("result")
    private ArrayList<CDFilterLabelModel> labelList;

    public ArrayList<CDFilterLabelModel> getLabelList() {
        return labelList;
    }

    public void setLabelList(ArrayList<CDFilterLabelModel> labelList) {
        this.labelList = labelList;
    }

    @Override
    public String toString() {
        return "CropDiseaseFiltersInfoset{" +
                "labelList=" + labelList +
                '}';
    }
}
