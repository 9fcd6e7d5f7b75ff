package com.bridalin.Pojo.FarmManagement.FarmDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A "view more" card of the farm detail: name is the title of the screen it opens, src_type
 * "fragment" hosts the Fragments class named by type, anything else opens the Activities class
 * named by type.
 */
public class FarmDetailCardList {

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("src_type")
    @Expose
    private String src_type;

    @SerializedName("type")
    @Expose
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSrc_type() {
        return src_type;
    }

    public void setSrc_type(String src_type) {
        this.src_type = src_type;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
