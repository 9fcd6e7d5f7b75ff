/*
 * Operations a map implementation provides: initialising at a given size, adding markers from a
 * MarkerTag or from raw fields, marking the current location, drawing origin and destination
 * markers, setting and getting distances, and clearing markers.
 */
package com.bridalin.Interface;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.bridalin.Model.LocationDetails;

import java.util.ArrayList;

/**
 * Interface for map operations
 */


public interface IMapInterface {


    void addMarker(MarkerTag marker);

    void addMarker(String cropcode, String TalukaCode, String title,
                   double LAT, double LNG, String display_date, String snippet, Bitmap bitmap, float zindex);

    void setCurrentLocation(double lat, double lon, String title);

    void drawMarker(ArrayList<LocationDetails> OriginAddressItems, ArrayList<LocationDetails> DestinationItems, double currentLatitude, double currentLongitude, String currentLocation);

    void setDistance(ArrayList<LocationDetails> items);

    ArrayList<LocationDetails> getDistance(String origin, ArrayList<String> destination);

    /**
     * The onMapLoad method of mapLoadCallback signals that the map has finished loading.
     */
    void initMap(final Context activity, final Bundle savedInstanceState, int width, int height, final MapLoadCallback mapLoadCallback);

    void clearMarkers();
}
