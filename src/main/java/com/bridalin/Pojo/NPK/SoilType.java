/*
 * Response whose list of SoilInfoset entries sits in result. That list is read and written through
 * getListSoilType and setListSoilType, and toString labels it listSoilType.
 */
package com.bridalin.Pojo.NPK;

import com.bridalin.Infosets.SoilInfoset;
import com.bridalin.Model.BaseResponse;

import java.util.List;

public class SoilType extends BaseResponse {

    private List<SoilInfoset> result;

    public List<SoilInfoset> getListSoilType() {
        return result;
    }

    public void setListSoilType(List<SoilInfoset> result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "SoilType{" +
                "listSoilType=" + result +
                '}';
    }
}
