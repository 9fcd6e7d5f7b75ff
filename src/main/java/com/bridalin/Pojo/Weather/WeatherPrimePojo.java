package com.bridalin.Pojo.Weather;

import com.bridalin.Infosets.WeatherCurrentHourInfoset;
import com.bridalin.Infosets.WeatherInfoset;
import com.bridalin.Model.BaseResponse;

import java.util.List;

/**
 * Weather reply: the daily forecast in result and the hourly rows of the current day in
 * current.data. There are no annotations, so each field name is its JSON key. Gson fills the
 * lists as ArrayLists, which the caller casts to.
 */
public class WeatherPrimePojo extends BaseResponse {

    private List<WeatherInfoset> result;
    private Current current;

    public List<WeatherInfoset> getResult() {
        return result;
    }

    public void setResult(List<WeatherInfoset> result) {
        this.result = result;
    }

    public Current getCurrent() {
        return current;
    }

    public void setCurrent(Current current) {
        this.current = current;
    }

    /**
     * The "current" object: its hourly rows under "data".
     */
    public static class Current {

        private List<WeatherCurrentHourInfoset> data;

        public List<WeatherCurrentHourInfoset> getData() {
            return data;
        }

        public void setData(List<WeatherCurrentHourInfoset> data) {
            this.data = data;
        }
    }
}
