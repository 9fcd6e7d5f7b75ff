/*
 * Holds a list of LanguageInfoset entries over BaseResponse, kept by reference through setResult
 * and returned as is by getResult.
 */
package com.bridalin.Pojo.Profile;

import com.bridalin.Infosets.LanguageInfoset;
import com.bridalin.Model.BaseResponse;

import java.util.List;

public class LanguageData extends BaseResponse {
    private List<LanguageInfoset> result;

    public List<LanguageInfoset> getResult() {
        return result;
    }

    public void setResult(List<LanguageInfoset> result) {
        this.result = result;
    }

    /**
     * Lists each element through its own toString.
     */
    @Override
    public String toString() {
        return "LanguageData{" +
                "result=" + result +
                '}';
    }
}
