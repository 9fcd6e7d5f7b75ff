/*
 * Describes one NPK block of a summary: a base_fertilizer name, a total_amount string and the
 * fertilizer entries behind it, all filled by Gson; it is Serializable, so it can go through Java
 * serialization.
 */
package com.bridalin.Pojo.NPKRecommendations;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NpkSummaryModel implements Serializable{
    /**
     * Kept as raw text: unlike the amounts inside each FertilizerSummaryModel, this total gets no
     * comma stripping or rounding.
     */
    @SerializedName("total_amount")
    private String total_amount ;
    @SerializedName("base_fertilizer")
    private String baseFertilizer;
    @SerializedName("fertilizers")
    private List<FertilizerSummaryModel> fertilizers =  null;

    public String getBaseFertilizer() {
        return baseFertilizer;
    }

    public void setBaseFertilizer(String baseFertilizer) {
        this.baseFertilizer = baseFertilizer;
    }

    public List<FertilizerSummaryModel> getFertilizers() {
        return fertilizers;
    }

    public void setFertilizers(List<FertilizerSummaryModel> fertilizers) {
        this.fertilizers = fertilizers;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }
}
