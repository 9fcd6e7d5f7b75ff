/*
 * Holds a list of FarmMechanismInfoset entries over BaseResponse, stored by reference through
 * setResult and returned unchanged by getResult.
 */
package com.bridalin.Pojo.Profile;

import com.bridalin.Infosets.FarmMechanismInfoset;
import com.bridalin.Model.BaseResponse;

import java.util.List;

public class FarmMechanismData extends BaseResponse {

    private List<FarmMechanismInfoset> result;

    public List<FarmMechanismInfoset> getResult() {
        return result;
    }

    public void setResult(List<FarmMechanismInfoset> result) {
        this.result = result;
    }


    /**
     * The output nests each element's own toString inside the list's brackets.
     */
    @Override
    public String toString() {
        return "FarmMechanismData{" +
                "result=" + result +
                '}';
    }
}
