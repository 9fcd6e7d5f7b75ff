/*
 * Wraps a response that carries a list of AdviceInfoset entries in its result field, next to the
 * inherited status fields.
 */
package com.bridalin.Pojo.Advisory;

import com.bridalin.Infosets.AdviceInfoset;
import com.bridalin.Model.BaseResponse;

import java.util.List;

public class AdvisoryList extends BaseResponse {

    private List<AdviceInfoset> result;

    public List<AdviceInfoset> getResult() {
        return result;
    }

    public void setResult(List<AdviceInfoset> result) {
        this.result = result;
    }

    /**
     * The string holds only the result list, without the status or message.
     */
    @Override
    public String toString() {
        return "AdvisoryList{" +
                "result=" + result +
                '}';
    }
}
