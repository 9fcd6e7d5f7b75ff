/*
 * Pairs the BaseResponse fields with one RequestDetailResult and two string fields, is_cancelled
 * and is_cancelable.
 */
package com.bridalin.Pojo.SoilTest;

import com.bridalin.Model.BaseResponse;

public class RequestDetail extends BaseResponse {


    /**
     * Both is_ fields are Strings, not booleans, so any test on them is a string comparison, and
     * null means never set.
     */
    private String is_cancelled;
    private RequestDetailResult result;
    private String is_cancelable;

    public String getIs_cancelled() {
        return is_cancelled;
    }

    public void setIs_cancelled(String is_cancelled) {
        this.is_cancelled = is_cancelled;
    }

    public void setResult(RequestDetailResult result){
        this.result = result;
    }
    public RequestDetailResult getResult(){
        return this.result;
    }

    public String getIs_cancelable() {
        return is_cancelable;
    }

    public void setIs_cancelable(String is_cancelable) {
        this.is_cancelable = is_cancelable;
    }
}
