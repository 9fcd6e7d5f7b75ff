/*
 * Holds the diseases part of a disease lookup result, as a list of CropDiseaseInfoset objects,
 * alongside a loosely typed labels list. Both fields stay null when the JSON omits them.
 */
package com.bridalin.Pojo.CropDoc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bridalin.Infosets.CropDiseaseInfoset;

import java.util.List;

public class CDDiseaseResult {
    @SerializedName("labels")
    @Expose
    private List<Object> labels = null;
    @SerializedName("diseases")
    @Expose
    private List<CropDiseaseInfoset> diseases = null;

    public List<Object> getLabels() {
        return labels;
    }

    public void setLabels(List<Object> labels) {
        this.labels = labels;
    }

    public List<CropDiseaseInfoset> getDiseases() {
        return diseases;
    }

    public void setDiseases(List<CropDiseaseInfoset> diseases) {
        this.diseases = diseases;
    }

    @Override
    public String toString() {
        return "CDDiseaseResult{" +
                "labels=" + labels +
                ", diseases=" + diseases +
                '}';
    }
}
