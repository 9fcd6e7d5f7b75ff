/*
 * Wraps a response that adds a list of AdvisoryCropListInfoset entries to the inherited status,
 * message and user key.
 */
package com.bridalin.Pojo.Advisory;

import com.bridalin.Infosets.AdvisoryCropListInfoset;
import com.bridalin.Model.BaseResponse;

import java.util.List;

public class AdvisoryCropList extends BaseResponse {
    private List<AdvisoryCropListInfoset> result;

    public List<AdvisoryCropListInfoset> getResult() {
        return result;
    }

    public void setResult(List<AdvisoryCropListInfoset> result) {
        this.result = result;
    }

    /**
     * Prints only the result list. The inherited status and message are left out.
     */
    @Override
    public String toString() {
        return "AdvisoryCropList{" +
                "result=" + result +
                '}';
    }
}
