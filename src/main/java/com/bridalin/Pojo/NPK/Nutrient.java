/*
 * Response whose result is a list of NutrientTypes groups, each of which holds its own list of
 * NutrientInfoset values.
 */
package com.bridalin.Pojo.NPK;

import com.bridalin.Model.BaseResponse;

import java.util.List;

public class Nutrient extends BaseResponse {

    private List<NutrientTypes> result;

    public List<NutrientTypes> getResult() {
        return result;
    }

    public void setResult(List<NutrientTypes> result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "Nutrient{" +
                "result=" + result +
                '}';
    }
}
