/*
 * Holds the data behind one map marker: crop and taluka codes, position, display date, snippet,
 * price and market figures, distance and duration, a label and a highlight flag. It can travel
 * through a Parcel and sorts by average price, highest first. The Parcel constructor reads fields
 * in exactly the order writeToParcel writes them. The bitmap is not written to the Parcel, so a
 * marker rebuilt from one has a null bitmap.
 */
package com.bridalin.Interface;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.bridalin.Model.LocationDetails;

public class MarkerTag implements Parcelable, Comparable {


    /**
     * Android uses CREATOR to rebuild markers and marker arrays from a Parcel; it delegates to the
     * Parcel constructor.
     */
    public static final Creator<MarkerTag> CREATOR = new Creator<MarkerTag>() {
        @Override
        public MarkerTag createFromParcel(Parcel in) {
            return new MarkerTag(in);
        }

        @Override
        public MarkerTag[] newArray(int size) {
            return new MarkerTag[size];
        }
    };
    private String cropcode;
    private String talukaCode;
    private String talukaName;
    private double latitude;
    private double longitude;
    private String displayDate;
    private String snippet;
    private String markerText;
    private boolean isGreenMarked;
    private Bitmap bitmap;
    private float ZIndex;
    private String averagePrice, VUnit, distance, duration, ric, highestVariety, highestRic, highestMarket, marketName;

    public MarkerTag() {
    }

    /**
     * The read order must match writeToParcel field for field; a field added or moved in only one
     * of them shifts every later value.
     */
    public MarkerTag(Parcel in) {
        cropcode = in.readString();
        talukaCode = in.readString();
        talukaName = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        displayDate = in.readString();
        snippet = in.readString();
        ZIndex = in.readFloat();
        averagePrice = in.readString();
        VUnit = in.readString();
        distance = in.readString();
        duration = in.readString();
        ric = in.readString();
        highestVariety = in.readString();
        highestRic = in.readString();
        highestMarket = in.readString();
        marketName = in.readString();
        markerText = in.readString();
        // Any nonzero byte reads back as true, matching the 1 or 0 written for isGreenMarked.
        isGreenMarked = in.readByte() != 0;
    }

    public String getCropcode() {
        return cropcode;
    }

    public void setCropcode(String cropcode) {
        this.cropcode = cropcode;
    }

    public String getTalukaCode() {
        return talukaCode;
    }

    public void setTalukaCode(String talukaCode) {
        this.talukaCode = talukaCode;
    }

    public String getTalukaName() {
        return talukaName;
    }

    public void setTalukaName(String talukaName) {
        this.talukaName = talukaName;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getDisplayDate() {
        return displayDate;
    }

    public void setDisplayDate(String displayDate) {
        this.displayDate = displayDate;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public float getZIndex() {
        return ZIndex;
    }

    public void setZIndex(float ZIndex) {
        this.ZIndex = ZIndex;
    }

    public String getAveragePrice() {
        return averagePrice;
    }

    public void setAveragePrice(String averagePrice) {
        this.averagePrice = averagePrice;
    }

    public String getVUnit() {
        return VUnit;
    }

    public void setVUnit(String VUnit) {
        this.VUnit = VUnit;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getRic() {
        return ric;
    }

    public void setRic(String ric) {
        this.ric = ric;
    }

    public String getHighestVariety() {
        return highestVariety;
    }

    public void setHighestVariety(String highestVariety) {
        this.highestVariety = highestVariety;
    }

    public String getHighestRic() {
        return highestRic;
    }

    public void setHighestRic(String highestRic) {
        this.highestRic = highestRic;
    }

    public String getHighestMarket() {
        return highestMarket;
    }

    public void setHighestMarket(String highestMarket) {
        this.highestMarket = highestMarket;
    }

    public String getMarketName() {
        return marketName;
    }

    public void setMarketName(String marketName) {
        this.marketName = marketName;
    }

    @Override
    public int describeContents() {
        // Zero means the content holds no special objects such as file descriptors.
        return 0;
    }

    /**
     * Writes eighteen fields; bitmap is left out, and the order here defines the order the Parcel
     * constructor reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cropcode);
        dest.writeString(talukaCode);
        dest.writeString(talukaName);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(displayDate);
        dest.writeString(snippet);
        dest.writeFloat(ZIndex);
        dest.writeString(averagePrice);
        dest.writeString(VUnit);
        dest.writeString(distance);
        dest.writeString(duration);
        dest.writeString(ric);
        dest.writeString(highestVariety);
        dest.writeString(highestRic);
        dest.writeString(highestMarket);
        dest.writeString(marketName);
        dest.writeString(markerText);
        dest.writeByte((byte) (isGreenMarked ? 1 : 0));

    }

    @Override
    public int compareTo(@NonNull Object o) {
        // Returns -1 for null. Otherwise it gives 1 when the other marker's parsed average price
        // is higher, 0 when equal and -1 when lower, so an ascending sort puts the highest price
        // first. Example: this 50, other 80 gives 1, so this sorts after the other.
        int result = -1;
        if (o != null) {
            // Prices come from LocationDetails.parsePrice; an argument that is not a MarkerTag
            // fails this cast with ClassCastException.
            double priceOther = LocationDetails.parsePrice(((MarkerTag) o).averagePrice);
            double pricePresent = LocationDetails.parsePrice(this.averagePrice);
            if (priceOther > pricePresent)
                result = 1;
            else if (priceOther == pricePresent)
                result = 0;
        }
        return result;
    }

    public boolean isGreenMarked() {
        return isGreenMarked;
    }

    public void setGreenMarked(boolean greenMarked) {
        isGreenMarked = greenMarked;
    }

    public String getMarkerText() {
        return markerText;
    }

    public void setMarkerText(String markerText) {
        this.markerText = markerText;
    }
}
