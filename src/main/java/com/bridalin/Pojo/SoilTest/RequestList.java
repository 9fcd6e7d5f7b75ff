/*
 * Holds a list of RequestListResult entries over BaseResponse; setResult stores the given list by
 * reference and getResult returns it, or null if unset.
 */
package com.bridalin.Pojo.SoilTest;

import com.bridalin.Model.BaseResponse;

import java.util.List;

public class RequestList extends BaseResponse {

    private List<RequestListResult> result;

    public void setResult(List<RequestListResult> result){
        this.result = result;
    }
    public List<RequestListResult> getResult(){
        return this.result;
    }
}
