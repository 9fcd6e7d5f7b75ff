/*
 * Holds one weather reading or forecast day as text fields, plus an int id and a showAdd display
 * flag. Most strings start as empty text, so a missing value can be shown without a null check;
 * rain_probability and timestamp start null, and sky_description starts as "1". No field is
 * annotated, so JSON binding must match field names exactly, such as low_temp or
 * precipitationtext. Fields are declared between their accessors, and that order has no effect
 * because binding and access go by name.
 */
package com.bridalin.Infosets;

public class WeatherInfoset {
    /**
     * Package-private like status, so code in the same package can set it directly; it stays 0
     * unless set.
     */
    int id = 0;
    public String getRain_probability() {
        return rain_probability;
    }

    public void setRain_probability(String rain_probability) {
        this.rain_probability = rain_probability;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * These two are not initialized, so their getters return null rather than empty text when the
     * values were never set.
     */
    private String rain_probability;
    private String timestamp;
    /**
     * The flag starts false and changes through setShowAdd, or through a showAdd key if bound JSON
     * carries one.
     */
    public boolean isShowAdd() {
        return showAdd;
    }

    public void setShowAdd(boolean showAdd) {
        this.showAdd = showAdd;
    }

    private boolean showAdd = false;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
    /**
     * Returns "" rather than null for a day name that was never set.
     */
    public String getDayofweek() {

        return dayofweek;
    }
    public void setDayofweek(String dayofweek) {
        this.dayofweek = dayofweek;
    }

    String status="";
    private String dayofweek= "";

    /**
     * Rainfall stays text, so an empty value means nothing was provided, not zero.
     */
    public String getRainfall() {

        return rainfall;

    }
    public void setRainfall(String rainfall) {

        this.rainfall = rainfall;

    }

    private String rainfall= "";

    /**
     * Temperatures stay text, so parse them before comparing; string comparison puts "10" before
     * "9".
     */
    public String getLow_temp() {

        return low_temp;

    }
    public void setLow_temp(String low_temp) {

        this.low_temp = low_temp;

    }

    private String low_temp= "";

    public String getTemperature() {
        return temperature;
    }
    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    private String temperature= "";

    public String getDew_point() {
        return dew_point;
    }
    public void setDew_point(String dew_point) {
        this.dew_point = dew_point;
    }

    private String dew_point= "";

    public String getHigh_temp() {
        return high_temp;
    }
    public void setHigh_temp(String high_temp) {
        this.high_temp = high_temp;
    }

    private String high_temp= "";

    /**
     * The day sequence is text as well, so sorting days by it as strings puts "10" before "2";
     * parse it first.
     */
    public String getDaysequence() {
        return daysequence;
    }
    public void setDaysequence(String daysequence) {
        this.daysequence = daysequence;
    }

    private String daysequence= "";

    public String getUv() {
        return uv;
    }
    public void setUv(String uv) {
        this.uv = uv;
    }

    private String uv= "";

    public String getSky() {
        return sky;
    }
    public void setSky(String sky) {
        this.sky = sky;
    }

    private String sky = "";

    public String getSnowfall() {
        return snowfall;
    }
    public void setSnowfall(String snowfall) {
        this.snowfall = snowfall;
    }

    private String snowfall = "";

    /**
     * Humidity is returned exactly as stored; any unit or percent sign in the text passes through
     * to the caller.
     */
    public String getHumidity() {
        return humidity;
    }
    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    private String humidity = "";

    public String getDaylight() {
        return daylight;
    }
    public void setDaylight(String daylight) {
        this.daylight = daylight;
    }

    private String daylight= "";

    public String getWind_compass_direction() {
        return wind_compass_direction;
    }

    public void setWind_compass_direction(String wind_compass_direction) {
        this.wind_compass_direction = wind_compass_direction;
    }

    private String wind_compass_direction = "";

    /**
     * Wind speed is returned as stored; Double.parseDouble throws on "" or text with units, so
     * check the value before converting it.
     */
    public String getWind_speed() {
        return wind_speed;
    }

    public void setWind_speed(String wind_speed) {
        this.wind_speed = wind_speed;
    }

    private String wind_speed= "";

    public String getAir() {
        return air;
    }
    public void setAir(String air) {
        this.air = air;
    }

    private String air= "";

    public String getWind_direction() {
        return wind_direction;
    }

    public void setWind_direction(String wind_direction) {
        this.wind_direction = wind_direction;
    }

    private String wind_direction = "";
    private String date = "";

    private String precipitationtext = "";

    public String getSky_description() {
        return sky_description;
    }

    public void setSky_description(String sky_description) {
        this.sky_description = sky_description;
    }

    /**
     * Starts as "1", not empty, so an unset description still passes an isEmpty check as present.
     */
    private String sky_description = "1";

    public String getPrecipitationtext() {
        return precipitationtext;
    }
    public void setPrecipitationtext(String precipitationtext) {
        this.precipitationtext = precipitationtext;
    }

    /**
     * Returns the date text as stored; nothing here parses it or checks its format.
     */
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Empty by default, so a caller that loads an image from this value should test for empty text
     * first.
     */
    public String getSky_img() {
        return sky_img;
    }

    public void setSky_img(String sky_img) {
        this.sky_img = sky_img;
    }

    private String sky_img = "";



    @Override public String toString() {
        // Lists every field except status, so log output built from this cannot show the status.
        return "WeatherInfoset{" +
                "id=" + id +
                ", dayofweek='" + dayofweek + '\'' +
                ", rainfall='" + rainfall + '\'' +
                ", low_temp='" + low_temp + '\'' +
                ", temperature='" + temperature + '\'' +
                ", dew_point='" + dew_point + '\'' +
                ", high_temp='" + high_temp + '\'' +
                ", daysequence='" + daysequence + '\'' +
                ", uv='" + uv + '\'' +
                ", sky='" + sky + '\'' +
                ", snowfall='" + snowfall + '\'' +
                ", humidity='" + humidity + '\'' +
                ", daylight='" + daylight + '\'' +
                ", wind_compass_direction='" + wind_compass_direction + '\'' +
                ", wind_speed='" + wind_speed + '\'' +
                ", air='" + air + '\'' +
                ", wind_direction='" + wind_direction + '\'' +
                ", date='" + date + '\'' +
                ", precipitationtext='" + precipitationtext + '\'' +
                ", sky_description='" + sky_description + '\'' +
                ", showAdd=" + showAdd +
                ", sky_img='" + sky_img + '\'' +
                ", rain_probability='" + rain_probability + '\'' +
                ", timestamp='" + timestamp + '\'' +
                '}';
    }

}
