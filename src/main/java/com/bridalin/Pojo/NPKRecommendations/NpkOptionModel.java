package com.bridalin.Pojo.NPKRecommendations;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One fertilizer option of a recommendation: a name and the fertilizers it is made of.
 */
public class NpkOptionModel implements Serializable {

    @SerializedName("name")
    private String name;

    @SerializedName("data")
    private List<NPKRecDatumModel> data = null;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<NPKRecDatumModel> getData() {
        return data;
    }

    public void setData(List<NPKRecDatumModel> data) {
        this.data = data;
    }
}
