/*
 * Wraps a response whose result key holds a list of TimelineActionsPrime groups, each nesting its
 * own list of TimelinePrime actions.
 */
package com.bridalin.Pojo.TimelineView;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bridalin.Model.BaseResponse;

import java.util.List;

public class TimelineActions extends BaseResponse {
    @SerializedName("result")
    @Expose
    private List<TimelineActionsPrime> result;

    public List<TimelineActionsPrime> getResult() {
        return result;
    }

    public void setResult(List<TimelineActionsPrime> result) {
        this.result = result;
    }

    /**
     * Prints the list through the list's own toString, so each group appears as its class renders
     * it.
     */
    @Override
    public String toString() {
        return "TimelineActions{" +
                "result=" + result +
                '}';
    }
}
