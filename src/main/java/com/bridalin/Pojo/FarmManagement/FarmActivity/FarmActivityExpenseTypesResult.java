package com.bridalin.Pojo.FarmManagement.FarmActivity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One expense type offered when recording an expense: id is the value sent back (name when id is
 * empty), name is shown.
 */
public class FarmActivityExpenseTypesResult {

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
