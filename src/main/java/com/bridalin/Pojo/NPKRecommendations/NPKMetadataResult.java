package com.bridalin.Pojo.NPKRecommendations;

import com.google.gson.annotations.SerializedName;

/**
 * One id/name choice of a farm metadata list (irrigation types, crop ages).
 */
public class NPKMetadataResult {

    @SerializedName("id")
    private String id;
    @SerializedName("name")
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
