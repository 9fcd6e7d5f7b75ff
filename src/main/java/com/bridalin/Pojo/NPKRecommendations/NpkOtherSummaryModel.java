/*
 * Holds a list of fertilizer entries and a total_amount string read by Gson. The total is returned
 * exactly as received, while each FertilizerSummaryModel reformats its own amount and quantity
 * whenever they are read.
 */
package com.bridalin.Pojo.NPKRecommendations;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NpkOtherSummaryModel implements Serializable {
    @SerializedName("fertilizers")
    private List<FertilizerSummaryModel> fertilizers =  null;


    public List<FertilizerSummaryModel> getFertilizers() {
        return fertilizers;
    }

    public void setFertilizers(List<FertilizerSummaryModel> fertilizers) {
        this.fertilizers = fertilizers;
    }


    @SerializedName("total_amount")
    private String total_amount;

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }
}
