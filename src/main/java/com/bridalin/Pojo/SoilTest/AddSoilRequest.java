/*
 * Holds four string values over BaseResponse: request_id, days_req, info_link and unique_id, each
 * with a plain getter and setter.
 */
package com.bridalin.Pojo.SoilTest;

import com.bridalin.Model.BaseResponse;

public class AddSoilRequest extends BaseResponse{
    /**
     * Every field is a String; none is checked or parsed here, and each is null until its setter
     * runs.
     */
    private String request_id;
    private String days_req;
    private String info_link;
    private String unique_id;

    public String getRequest_id() {
        return request_id;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public String getDays_req() {
        return days_req;
    }

    public void setDays_req(String days_req) {
        this.days_req = days_req;
    }

    public String getInfo_link() {
        return info_link;
    }

    public void setInfo_link(String info_link) {
        this.info_link = info_link;
    }

    public String getUnique_id() {
        return unique_id;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }
}
