/*
 * Wraps a response whose result is a list of TimelinePrime items, alongside whatever BaseResponse
 * carries; the list is null until it is set or parsed.
 */
package com.bridalin.Pojo.TimelineView;

import com.bridalin.Model.BaseResponse;

import java.util.List;

public class CommonResponse extends BaseResponse {

    private List<TimelinePrime> result;

    public List<TimelinePrime> getResult() {
        return result;
    }

    public void setResult(List<TimelinePrime> result) {
        this.result = result;
    }
}
