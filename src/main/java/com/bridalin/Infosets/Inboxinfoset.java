package com.bridalin.Infosets;

import android.support.annotation.NonNull;

import java.io.Serializable;

/**
 * An ask-expert ticket, read by Gson from FeedBackData.result, newTicketData.result and
 * TimelinePrime.ticket, and stored by FeedbackDbHandler. The same class carries the pest alert
 * points of PestAlert.result (latitude, longitude, problem_name_ver, problem_summary, icon_url).
 * Strings start as "", so an absent key reads as empty text; callers trim complaint and
 * solutionToCustomer and compare type. Serializable because TimelinePrime, which holds one, is.
 */
public class Inboxinfoset implements Serializable, Comparable<Inboxinfoset> {

    private int id;
    /**
     * Ticket id of a timeline "qnc" card's ticket.
     */
    private String ticket_id = "";
    private String complaint = "";
    private String solutionToCustomer = "";
    /**
     * "dd-MM-yyyy HH:mm:ss"; the inbox shows its date part.
     */
    private String createdOn = "";
    private String updatedOn = "";
    private String type = "";
    private String mobileNo = "";
    private String authorId = "";
    /**
     * 1 = new, 2 = in progress, 5 = closed.
     */
    private int statusId;
    private int rating;

    private String latitude;
    private String longitude;
    private String problem_name_ver = "";
    private String problem_summary = "";
    private String icon_url = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTicket_id() {
        return ticket_id;
    }

    public String getComplaint() {
        return complaint;
    }

    public void setComplaint(String complaint) {
        this.complaint = complaint;
    }

    public String getSolutionToCustomer() {
        return solutionToCustomer;
    }

    public void setSolutionToCustomer(String solutionToCustomer) {
        this.solutionToCustomer = solutionToCustomer;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getUpdatedOn() {
        return updatedOn;
    }

    public void setUpdatedOn(String updatedOn) {
        this.updatedOn = updatedOn;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getAuthorId() {
        return authorId;
    }

    public int getStatusId() {
        return statusId;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getProblem_name_ver() {
        return problem_name_ver;
    }

    public String getProblem_summary() {
        return problem_summary;
    }

    public String getIcon_url() {
        return icon_url;
    }

    /**
     * Newest ticket first: a higher id sorts earlier.
     */
    @Override
    public int compareTo(@NonNull Inboxinfoset other) {
        return Integer.compare(other.id, id);
    }
}
