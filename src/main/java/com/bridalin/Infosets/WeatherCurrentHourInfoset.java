package com.bridalin.Infosets;

/**
 * One hour of the current-weather forecast, read by Gson from current.data[] of the
 * GET_WEATHER_VARIABLE reply and stored in the current hour table. Keys as in
 * WeatherActivityConstants. Strings start as "", so an absent key reads as empty text.
 */
public class WeatherCurrentHourInfoset {

    /**
     * Hour, "yyyy-MM-dd'T'HH:mm".
     */
    private String dt = "";
    /**
     * Foreca symbol code, a letter and three digits.
     */
    private String s = "";
    /**
     * Temperature (degrees C).
     */
    private String t = "";
    /**
     * Wind speed (km/h).
     */
    private String ws = "";
    /**
     * Relative humidity (%).
     */
    private String rh = "";
    /**
     * Wind direction.
     */
    private String wn = "";
    /**
     * Probability of precipitation.
     */
    private String pp = "";
    /**
     * Precipitation for the hour.
     */
    private String pr = "";

    public String getDt() {
        return dt;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getWs() {
        return ws;
    }

    public void setWs(String ws) {
        this.ws = ws;
    }

    public String getRh() {
        return rh;
    }

    public void setRh(String rh) {
        this.rh = rh;
    }

    public String getWn() {
        return wn;
    }

    public void setWn(String wn) {
        this.wn = wn;
    }

    public String getPp() {
        return pp;
    }

    public void setPp(String pp) {
        this.pp = pp;
    }

    public String getPr() {
        return pr;
    }

    public void setPr(String pr) {
        this.pr = pr;
    }
}
