/*
 * Groups timeline actions under one tab: two tab name strings, a farm id and a list of
 * TimelinePrime actions, all bound to JSON keys of the same names. It extends BaseResponse, so
 * each group also carries whatever fields that base class declares, and it implements
 * Serializable.
 */
package com.bridalin.Pojo.TimelineView;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bridalin.Model.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class TimelineActionsPrime extends BaseResponse implements Serializable {
    @SerializedName("tab_name")
    @Expose
    private String tab_name;

    @SerializedName("e_tab_name")
    @Expose
    private String e_tab_name;

    @SerializedName("farm_id")
    @Expose
    private String farm_id;

    /**
     * Java serialization of this object also writes this list, which requires the list and its
     * TimelinePrime elements to be serializable.
     */
    @SerializedName("actions")
    @Expose
    private List<TimelinePrime> actions;

    public String getFarm_id() {
        return farm_id;
    }

    public void setFarm_id(String farm_id) {
        this.farm_id = farm_id;
    }

    public String getTab_name() {
        return tab_name;
    }

    public void setTab_name(String tab_name) {
        this.tab_name = tab_name;
    }

    public List<TimelinePrime> getActions() {
        return actions;
    }

    public void setActions(List<TimelinePrime> actions) {
        this.actions = actions;
    }

    public String getE_tab_name() {
        return e_tab_name;
    }

    public void setE_tab_name(String e_tab_name) {
        this.e_tab_name = e_tab_name;
    }
}
