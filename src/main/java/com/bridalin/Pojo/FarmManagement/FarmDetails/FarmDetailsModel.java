/*
 * Response holding a list of FarmListInfoset entries together with max_allowed, which is kept as a
 * string, on top of the fields inherited from BaseResponse.
 */
package com.bridalin.Pojo.FarmManagement.FarmDetails;

import com.bridalin.Infosets.FarmListInfoset;
import com.bridalin.Model.BaseResponse;

import java.util.List;

public class FarmDetailsModel extends BaseResponse {

    private List<FarmListInfoset> result;
    private String max_allowed;

    /**
     * toString prints only result. max_allowed and the inherited fields are omitted.
     */
    @Override
    public String toString() {
        return "FarmDetails{" +
                "result=" + result +
                '}';
    }

    public String getMax_allowed() {
        return max_allowed;
    }

    public void setMax_allowed(String max_allowed) {
        this.max_allowed = max_allowed;
    }

    public List<FarmListInfoset> getResult() {
        return result;
    }

    public void setResult(List<FarmListInfoset> result) {
        this.result = result;
    }

}
