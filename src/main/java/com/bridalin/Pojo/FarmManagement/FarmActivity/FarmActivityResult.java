/*
 * Splits a farm's activities into three lists of FarmActivityItem: completed, pending and
 * upcoming. Gson reads each list from its snake_case JSON key into the matching camelCase field.
 */
package com.bridalin.Pojo.FarmManagement.FarmActivity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FarmActivityResult {

    /**
     * The explicit null only restates Java's default. Any of the three lists stays null when its
     * key is missing, so check for null before iterating.
     */
    @SerializedName("completed_activities")
    private List<FarmActivityItem> completedActivities = null;
    @SerializedName("pending_activities")
    private List<FarmActivityItem> pendingActivities = null;
    @SerializedName("upcoming_activities")
    private List<FarmActivityItem> upcomingActivities = null;

    public List<FarmActivityItem> getCompletedActivities() {
        return completedActivities;
    }

    /**
     * Each setter stores the given list reference as is, so later changes to that list show
     * through the getter.
     */
    public void setCompletedActivities(List<FarmActivityItem> completedActivities) {
        this.completedActivities = completedActivities;
    }

    public List<FarmActivityItem> getPendingActivities() {
        return pendingActivities;
    }

    public void setPendingActivities(List<FarmActivityItem> pendingActivities) {
        this.pendingActivities = pendingActivities;
    }

    public List<FarmActivityItem> getUpcomingActivities() {
        return upcomingActivities;
    }

    public void setUpcomingActivities(List<FarmActivityItem> upcomingActivities) {
        this.upcomingActivities = upcomingActivities;
    }

}
