/*
 * Groups timeline entries under one action heading. FarmDetailsDataModel holds a list of these as
 * its activity, and each one carries its entries as TimelinePrime items.
 */
package com.bridalin.Pojo.FarmManagement.FarmDetails;

import com.bridalin.Pojo.TimelineView.TimelinePrime;

import java.util.List;

public class FarmActivityModel {

    String action_name;
    List<TimelinePrime> action_list;

    public String getAction_name() {
        return action_name;
    }

    public void setAction_name(String action_name) {
        this.action_name = action_name;
    }

    public List<TimelinePrime> getAction_list() {
        return action_list;
    }

    public void setAction_list(List<TimelinePrime> action_list) {
        this.action_list = action_list;
    }
}
