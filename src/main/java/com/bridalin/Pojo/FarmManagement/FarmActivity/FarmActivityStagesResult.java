package com.bridalin.Pojo.FarmManagement.FarmActivity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One choice of the activity-stage picker (or of the pest/disease picker, which reads the same
 * shape): id is sent back, name is shown. The stage id "ipm" enables the pest/disease picker.
 */
public class FarmActivityStagesResult {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("name")
    @Expose
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
