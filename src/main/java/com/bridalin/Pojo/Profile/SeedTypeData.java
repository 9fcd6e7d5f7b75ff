/*
 * Holds a list of SeedInfoset entries over BaseResponse; the stored list is shared with the caller
 * rather than copied, and is null before setResult.
 */
package com.bridalin.Pojo.Profile;

import com.bridalin.Infosets.SeedInfoset;
import com.bridalin.Model.BaseResponse;

import java.util.List;

public class SeedTypeData extends BaseResponse {

    private List<SeedInfoset> result;

    public List<SeedInfoset> getResult() {
        return result;
    }

    public void setResult(List<SeedInfoset> result) {
        this.result = result;
    }


    @Override
    public String toString() {
        return "SeedTypeData{" +
                "result=" + result +
                '}';
    }
}
