/*
 * Holds a weather alert response: the inherited base response fields plus a list of
 * WeatherAlertInfoset entries, which toString prints in full.
 */
package com.bridalin.Pojo.Weather;

import com.bridalin.Model.BaseResponse;

import java.util.List;

public class WeatherAlert extends BaseResponse {
    private List<WeatherAlertInfoset> result;

    public List<WeatherAlertInfoset> getResult() {
        return result;
    }

    public void setResult(List<WeatherAlertInfoset> result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "WeatherAlert{" +
                "result=" + result +
                '}';
    }
}
