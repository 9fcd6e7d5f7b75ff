/*
 * Maps a market price record for one location to JSON fields through Gson: coordinates, taluka,
 * crop and variety codes, unit, average price and distance. It can also be sent between components
 * as a Parcelable. setAverage_price and setDistance keep parsed numeric copies (avgPrice,
 * distanceNew) next to the original strings, and both copies go into the parcel. compareTo orders
 * records by average price, re-parsing the strings each time so that it never relies on the cached
 * doubles. The Parcel constructor and writeToParcel must read and write the fields in the same
 * sequence.
 */
package com.bridalin.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.bridalin.Pojo.Digimandi.Mi;

public class LocationDetails implements Comparable, Parcelable {

    @SerializedName("creation_date")
    private String creationDate;

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    @SerializedName("lat")
    private double latitude;

    /**
     * Numeric copy of average_price. It starts at 0 and changes only through setAverage_price or
     * the Parcel constructor. Gson writes fields directly, so deserializing does not update it.
     */
    private double avgPrice = 0;
    @SerializedName("crop_code")
    private String cropCode;
    /**
     * Not annotated, so Gson maps it by its own field name if that key is present.
     */
    private String calculatedDuration;

    @SerializedName("variety_code")
    private String varietyCode;

    public String getCropCode() {
        return cropCode;
    }

    public void setCropCode(String cropCode) {
        this.cropCode = cropCode;
    }

    public String getTalukaCode() {
        return talukaCode;
    }

    public void setTalukaCode(String talukaCode) {
        this.talukaCode = talukaCode;
    }

    @SerializedName("taluka_code")
    private String talukaCode;

    public String getCalculatedDuration() {
        return calculatedDuration;
    }

    public void setCalculatedDuration(String calculatedDuration) {
        this.calculatedDuration = calculatedDuration;
    }

    public String getVarietyCode() {
        return varietyCode;
    }

    public void setVarietyCode(String varietyCode) {
        this.varietyCode = varietyCode;
    }

    public String getVunit() {
        return vunit;
    }

    public void setVunit(String vunit) {
        this.vunit = vunit;
    }

    @SerializedName("punit")
    private String vunit;

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    @SerializedName("lng")
    private double longitude;

    public String getAverage_price() {
        return average_price;
    }

    public void setAverage_price(String average_price) {
        this.average_price = average_price;
        // A null or non-numeric price prints a stack trace and leaves avgPrice at its previous
        // value, while average_price still takes the new text.
        try {
            avgPrice = Double.parseDouble(this.average_price);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public String getTaluka_name() {
        return taluka_name;
    }

    public void setTaluka_name(String taluka_name) {
        this.taluka_name = taluka_name;
    }

    @SerializedName("taluka_name")
    private String taluka_name;
    @SerializedName("average_price")
    private String average_price;

    /**
     * Numeric form of distance, set by setDistance and by the Parcel constructor; it stays 0
     * otherwise.
     */
    private double distanceNew;
    public String getDistance() {
        return distance;
    }



    public void setDistance(String distance) {
        this.distance = distance;
        try{
            // Every "km" is removed before parsing, so "12.5km" gives 12.5. A null distance or a
            // different unit suffix fails the parse and leaves distanceNew unchanged.
            distanceNew = Double.parseDouble(distance.replace("km",""));
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private String distance;

    public String getRic() {
        return ric;
    }

    public void setRic(String ric) {
        this.ric = ric;
    }

    private String ric;

    public String getMarket_name() {
        return market_name;
    }

    public void setMarket_name(String market_name) {
        this.market_name = market_name;
    }

    private String market_name;

    public String getCrop_name() {
        return crop_name;
    }

    public void setCrop_name(String crop_name) {
        this.crop_name = crop_name;
    }

    private String crop_name;

    private Mi mi;

    public Mi getMi() {
        return mi;
    }

    public void setMi(Mi mi) {
        this.mi = mi;
    }

    @Override
    public int compareTo(Object object) {
        // A null argument gives -1. A null or non-numeric average_price on either side is
        // compared as 0.
        int value=-1;
        LocationDetails productModel;
        if(object!=null) {
            // Any non-null argument that is not a LocationDetails throws ClassCastException here.
            productModel = (LocationDetails) object;
            double distA = productModel.distanceNew;
            double distB = parsePrice(productModel.getAverage_price());
            double distC = parsePrice(average_price);
            // Returns 1 when the other record's price is higher, so an ascending sort puts higher
            // prices first. For example, this at 10 against another at 20 gives 1, which places
            // this one after it.
            if(distB>distC) {
                value=1;
            } else if(distB==distC) {
                value=0;
            } else {
                value=-1;
            }
        }
        return value;
    }

    /**
     * Every parse failure, including null input, gives 0 instead of throwing. So "abc", a missing
     * price and "0" all compare equal.
     */
    public static double parsePrice(String price) {
        try {
            return Double.parseDouble(price);
        } catch (Exception e) {
            return 0;
        }
    }


    public LocationDetails() {

    }

    @Override
    public String toString() {
        return "LocationDetails{" +
                "latitude=" + latitude +
                ", avgPrice=" + avgPrice +
                ", creationDate='" + creationDate + '\'' +
                ", calculatedDuration='" + calculatedDuration + '\'' +
                ", varietyCode='" + varietyCode + '\'' +
                ", vunit='" + vunit + '\'' +
                ", longitude=" + longitude +
                ", taluka_name='" + taluka_name + '\'' +
                ", average_price='" + average_price + '\'' +
                ", distance='" + distance + '\'' +
                ", talukaCode='" + talukaCode + '\'' +
                ", cropCode='" + cropCode + '\'' +
                '}';
    }

    /**
     * Reads values in exactly the order writeToParcel writes them. Reordering either side shifts
     * every later value into the wrong field, or mixes a double with a string.
     */
    public LocationDetails(Parcel in) {
        avgPrice = in.readDouble();
        calculatedDuration = in.readString();
        varietyCode = in.readString();
        distance = in.readString();
        latitude= in.readDouble();
        longitude = in.readDouble();
        creationDate = in.readString();
        vunit = in.readString();
        taluka_name = in.readString();
        talukaCode = in.readString();
        average_price = in.readString();
        cropCode = in.readString();
        distanceNew =in.readDouble();
        ric = in.readString();
        market_name = in.readString();
        crop_name = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR to rebuild single instances and typed arrays from a
     * Parcel.
     */
    public static final Creator<LocationDetails> CREATOR = new Creator<LocationDetails>() {
        @Override
        public LocationDetails createFromParcel(Parcel in) {
            return new LocationDetails(in);
        }

        @Override
        public LocationDetails[] newArray(int size) {
            return new LocationDetails[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes both the raw strings and the parsed doubles, so the receiving side gets avgPrice and
     * distanceNew without calling the setters again.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(avgPrice);
        dest.writeString(calculatedDuration);
        dest.writeString(varietyCode);
        dest.writeString(distance);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(creationDate);
        dest.writeString(vunit);
        dest.writeString(taluka_name);
        dest.writeString(talukaCode);
        dest.writeString(average_price);
        dest.writeString(cropCode);
        dest.writeDouble(distanceNew);
        dest.writeString(ric);
        dest.writeString(market_name);
        dest.writeString(crop_name);
    }
}
