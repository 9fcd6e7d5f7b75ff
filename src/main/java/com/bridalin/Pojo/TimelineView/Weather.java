/*
 * Holds one weather entry read by Gson from JSON, with lowercase or snake_case keys bound to
 * camelCase fields and exposed through plain getters and setters. Every value, including
 * temperatures, wind, rainfall, humidity and the timestamp, is kept as the raw string from the
 * JSON. Nothing here parses numbers, units or dates, and keys missing from the JSON leave their
 * fields null.
 */
package com.bridalin.Pojo.TimelineView;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable so it can travel inside a serialized TimelinePrime, whose weather list holds these
 * objects. Every field is a String, which Java serialization handles without extra work.
 */
public class Weather implements Serializable {

    @SerializedName("sky")
    @Expose
    private String sky;
    /**
     * highTemp, lowTemp and temperature are three separate keys stored independently. Nothing here
     * checks that the low is below the high or that the values share a unit.
     */
    @SerializedName("high_temp")
    @Expose
    private String highTemp;
    @SerializedName("low_temp")
    @Expose
    private String lowTemp;
    /**
     * timestamp, date, dayofweek and daysequence are four separate keys, each stored exactly as
     * given. Nothing here derives one from another or keeps them consistent.
     */
    @SerializedName("timestamp")
    @Expose
    private String timestamp;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("dayofweek")
    @Expose
    private String dayofweek;
    @SerializedName("daysequence")
    @Expose
    private String daysequence;
    /**
     * windSpeed, windDirection and windCompassDirection come from three keys and are never
     * converted into one another.
     */
    @SerializedName("wind_speed")
    @Expose
    private String windSpeed;
    @SerializedName("wind_direction")
    @Expose
    private String windDirection;
    @SerializedName("wind_compass_direction")
    @Expose
    private String windCompassDirection;
    @SerializedName("precipitationtext")
    @Expose
    private String precipitationtext;
    @SerializedName("sky_description")
    @Expose
    private String skyDescription;
    @SerializedName("temperature")
    @Expose
    private String temperature;
    @SerializedName("rainfall")
    @Expose
    private String rainfall;
    @SerializedName("snowfall")
    @Expose
    private String snowfall;
    @SerializedName("air")
    @Expose
    private String air;
    @SerializedName("daylight")
    @Expose
    private String daylight;
    @SerializedName("uv")
    @Expose
    private String uv;
    @SerializedName("rain_probability")
    @Expose
    private String rainProbability;
    @SerializedName("dew_point")
    @Expose
    private String dewPoint;
    @SerializedName("humidity")
    @Expose
    private String humidity;
    @SerializedName("sky_img")
    @Expose
    private String skyImg;

    /**
     * Each getter returns the stored field, and each setter stores its argument, with no trimming,
     * copying or default. A key missing from the JSON therefore reads back as null rather than an
     * empty string.
     */
    public String getDayofweek() {
        return dayofweek;
    }

    public void setDayofweek(String dayofweek) {
        this.dayofweek = dayofweek;
    }

    public String getHighTemp() {
        return highTemp;
    }

    public void setHighTemp(String highTemp) {
        this.highTemp = highTemp;
    }

    public String getWindDirection() {
        return windDirection;
    }

    public void setWindDirection(String windDirection) {
        this.windDirection = windDirection;
    }

    public String getSnowfall() {
        return snowfall;
    }

    public void setSnowfall(String snowfall) {
        this.snowfall = snowfall;
    }

    public String getDaylight() {
        return daylight;
    }

    public void setDaylight(String daylight) {
        this.daylight = daylight;
    }

    public String getSkyDescription() {
        return skyDescription;
    }

    public void setSkyDescription(String skyDescription) {
        this.skyDescription = skyDescription;
    }

    public String getAir() {
        return air;
    }

    public void setAir(String air) {
        this.air = air;
    }

    public String getPrecipitationtext() {
        return precipitationtext;
    }

    public void setPrecipitationtext(String precipitationtext) {
        this.precipitationtext = precipitationtext;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getDaysequence() {
        return daysequence;
    }

    public void setDaysequence(String daysequence) {
        this.daysequence = daysequence;
    }

    public String getWindCompassDirection() {
        return windCompassDirection;
    }

    public void setWindCompassDirection(String windCompassDirection) {
        this.windCompassDirection = windCompassDirection;
    }

    public String getSky() {
        return sky;
    }

    public void setSky(String sky) {
        this.sky = sky;
    }

    public String getRainfall() {
        return rainfall;
    }

    public void setRainfall(String rainfall) {
        this.rainfall = rainfall;
    }

    public String getLowTemp() {
        return lowTemp;
    }

    public void setLowTemp(String lowTemp) {
        this.lowTemp = lowTemp;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(String windSpeed) {
        this.windSpeed = windSpeed;
    }

    public String getDewPoint() {
        return dewPoint;
    }

    public void setDewPoint(String dewPoint) {
        this.dewPoint = dewPoint;
    }

    public String getRainProbability() {
        return rainProbability;
    }

    public void setRainProbability(String rainProbability) {
        this.rainProbability = rainProbability;
    }

    public String getUv() {
        return uv;
    }

    public void setUv(String uv) {
        this.uv = uv;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public String getSkyImg() {
        return skyImg;
    }

    public void setSkyImg(String skyImg) {
        this.skyImg = skyImg;
    }

}
