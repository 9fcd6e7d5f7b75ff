/*
 * Holds the detail of one request: farm and crop names and a crop code, two URL fields, a pick-up
 * point, several identifiers and a list of Str_status entries. Fields are declared in scattered
 * places among the accessors, but each one is private with a matching getter and setter. Unlike
 * the other response types, it does not extend BaseResponse and sits inside RequestDetail as its
 * result. Each Str_status entry carries a date, a status, text, remarks, a link, a request id and
 * a completion value, all as Strings.
 */
package com.bridalin.Pojo.SoilTest;

import java.util.List;

public class RequestDetailResult {

    private String farm_name;

    private String crop_name;

    private String crop_code;

    private String learn_how_to_url;

    private String pick_up_location_url;

    /**
     * Kept as one String; no parsing or structure is applied to it here.
     */
    private String other_parameters;

    private String str_id;

    public String getPick_up_location_url() {
        return pick_up_location_url;
    }

    public void setPick_up_location_url(String pick_up_location_url) {
        this.pick_up_location_url = pick_up_location_url;
    }

    public String getLearn_how_to_url() {
        return learn_how_to_url;
    }

    public void setLearn_how_to_url(String learn_how_to_url) {
        this.learn_how_to_url = learn_how_to_url;
    }

    public String getPick_up_point() {
        return pick_up_point;
    }

    public void setPick_up_point(String pick_up_point) {
        this.pick_up_point = pick_up_point;
    }

    /**
     * Declared after its accessors; field order in Java does not affect them.
     */
    private String pick_up_point;

    public String getUnique_id() {
        return unique_id;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }

    private String unique_id;

    public String getStr_id() {
        return str_id;
    }

    public void setStr_id(String str_id) {
        this.str_id = str_id;
    }

    private String subscriber_id;

    /**
     * Null until setStr_status is called; the getter returns the stored list itself, so changes to
     * it reach this object.
     */
    private List<Str_status> str_status;

    public String getCrop_code() {
        return crop_code;
    }

    public void setCrop_code(String crop_code) {
        this.crop_code = crop_code;
    }


    public String getCrop_name() {
        return crop_name;
    }

    public void setCrop_name(String crop_name) {
        this.crop_name = crop_name;
    }

    public String getOther_parameters() {
        return other_parameters;
    }

    public void setOther_parameters(String other_parameters) {
        this.other_parameters = other_parameters;
    }

    public String getFarm_name() {
        return farm_name;
    }

    public void setFarm_name(String farm_name) {
        this.farm_name = farm_name;
    }

    public String getSubscriber_id() {
        return subscriber_id;
    }

    public void setSubscriber_id(String subscriber_id) {
        this.subscriber_id = subscriber_id;
    }

    public List<Str_status> getStr_status() {
        return str_status;
    }

    public void setStr_status(List<Str_status> str_status) {
        this.str_status = str_status;
    }

    /**
     * A non-static inner class: each instance is bound to an enclosing RequestDetailResult, so
     * code outside must create one as outer.new Str_status(). Its own methods touch only its own
     * fields.
     */
    public class Str_status {

        /**
         * Kept as text with no format or parsing applied, so sorting entries by date is left to
         * callers.
         */
        private String date;

        private String info_text;

        private String remarks;

        /**
         * Stored as a String; no set of allowed values is enforced here.
         */
        private String request_status;

        public String getRequest_id() {
            return request_id;
        }

        public void setRequest_id(String request_id) {
            this.request_id = request_id;
        }

        /**
         * Each status entry holds its own request_id, separate from the outer object's str_id and
         * unique_id.
         */
        private String request_id;

        /**
         * A String rather than a boolean, so a completion test must compare text, and null means
         * never set.
         */
        private String is_completed;

        private String info_link;

        public String getRequest_status() {
            return request_status;
        }

        public void setRequest_status(String request_status) {
            this.request_status = request_status;
        }

        public String getInfo_text() {
            return info_text;
        }

        public void setInfo_text(String info_text) {
            this.info_text = info_text;
        }

        public String getInfo_link() {
            return info_link;
        }

        public void setInfo_link(String info_link) {
            this.info_link = info_link;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getIs_completed() {
            return is_completed;
        }

        public void setIs_completed(String is_completed) {
            this.is_completed = is_completed;
        }
    }
}
