// Stand-in for com.google.android.gms.maps.model.CameraPosition (Google Maps Android API).
// The real class cannot be used here: the only play-services-maps versions served are built on AndroidX.
// What GoogleMap.getCameraPosition() reports: the point at the centre of the map and the zoom level.
package com.google.android.gms.maps.model;

public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    @Override
    public String toString() {
        return "CameraPosition{target=" + target + ", zoom=" + zoom + "}";
    }
}
