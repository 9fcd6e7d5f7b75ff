/*
 * Holds a latitude, longitude and taluka read from the JSON keys "lat", "long" and "taluka", with
 * a toString for logging.
 */
package com.bridalin.Infosets;

import com.google.gson.annotations.SerializedName;

public class CurrentLocationInfoset {

    /**
     * The doubles default to 0.0 when their key is absent, so an absent coordinate reads the same
     * as a real 0.0.
     */
    @SerializedName("lat")
    private double Latitude;
    @SerializedName("long")
    private double Longitude;
    /**
     * Starts as "", so getTaluka returns an empty string, not null, unless the JSON or setTaluka
     * supplies another value.
     */
    @SerializedName("taluka")
    private String Taluka = "";

    public double getLatitude() {
        return this.Latitude;
    }

    public void setLatitude(double latitude) {
        this.Latitude = latitude;
    }

    public String getTaluka() {
        return this.Taluka;
    }

    public void setTaluka(String taluka) {
        this.Taluka = taluka;
    }

    public double getLongitude() {
        return this.Longitude;
    }

    public void setLongitude(double longitude) {
        this.Longitude = longitude;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("CurrentLocationInfoset{");
        sb.append("Latitude='").append(this.Latitude).append('\'');
        sb.append(", Taluka='").append(this.Taluka).append('\'');
        sb.append(", Longitude='").append(this.Longitude).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
