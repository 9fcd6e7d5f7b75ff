// Stand-in for com.google.android.gms.maps.model.VisibleRegion (Google Maps Android API).
// The real class cannot be used here: the only play-services-maps versions served are built on AndroidX.
package com.google.android.gms.maps.model;

public final class VisibleRegion {

    /** The smallest bounds holding the part of the map on screen. */
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
