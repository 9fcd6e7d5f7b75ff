/*
 * Holds a feed response with five separately keyed lists: result, msg_list, activities and
 * question hold TimelinePrime items, and feedback holds Feedback items. Each list is filled only
 * from its own JSON key, so a response lacking a key leaves that list null rather than empty, and
 * callers must check each one before iterating.
 */
package com.bridalin.Pojo.TimelineView;

import com.google.gson.annotations.SerializedName;
import com.bridalin.Model.BaseResponse;

import java.util.List;

public class TimelineFeeds extends BaseResponse {

    @SerializedName("result")
    private List<TimelinePrime> result;
    @SerializedName("feedback")
    private List<Feedback> feedback;


    @SerializedName("msg_list")
    private List<TimelinePrime> msg_list;

    @SerializedName("activities")
    private List<TimelinePrime> activities;

    @SerializedName("question")
    private List<TimelinePrime> question;

    public List<Feedback> getFeedback() {
        return feedback;
    }

    public void setFeedback(List<Feedback> feedback) {
        this.feedback = feedback;
    }

    public List<TimelinePrime> getResult() {
        return result;
    }

    public void setResult(List<TimelinePrime> result) {
        this.result = result;
    }

    /**
     * The string shows the result list alone, so logging it reveals nothing about the other four
     * lists.
     */
    @Override
    public String toString() {
        return "TimelineFeeds{" +
                "result=" + result +
                '}';
    }

    public List<TimelinePrime> getMsg_list() {
        return msg_list;
    }

    public void setMsg_list(List<TimelinePrime> msg_list) {
        this.msg_list = msg_list;
    }

    public List<TimelinePrime> getActivities() {
        return activities;
    }

    public void setActivities(List<TimelinePrime> activities) {
        this.activities = activities;
    }

    public List<TimelinePrime> getQuestion() {
        return question;
    }

    public void setQuestion(List<TimelinePrime> question) {
        this.question = question;
    }
}
