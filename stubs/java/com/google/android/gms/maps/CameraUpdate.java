// Stand-in for com.google.android.gms.maps.CameraUpdate (Google Maps Android API).
// The real class cannot be used here: the only play-services-maps versions served are built on AndroidX.
// Made by CameraUpdateFactory; GoogleMap works out the new camera from it, the current camera and
// the size of the map view.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

    private final LatLng target;
    private final Float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, Float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    CameraPosition resolve(CameraPosition current, int width, int height, float density) {
        if (bounds == null) {
            return new CameraPosition(target, zoom != null ? zoom : current.zoom);
        }
        if (width == 0 || height == 0) {
            throw new IllegalStateException("Error using newLatLngBounds(LatLngBounds, int): Map size can't be 0. "
                    + "Most likely, layout has not yet occured for the map view.  Either wait until layout has "
                    + "occurred or use newLatLngBounds(LatLngBounds, int, int, int) which allows you to specify "
                    + "the map's dimensions.");
        }
        int availableWidth = width - 2 * padding;
        int availableHeight = height - 2 * padding;
        if (availableWidth <= 0 || availableHeight <= 0) {
            throw new IllegalStateException("View size is too small after padding is applied.");
        }
        double west = Projection.mercatorX(bounds.southwest.longitude);
        double spanX = Projection.mercatorX(bounds.northeast.longitude) - west;
        if (spanX < 0) {
            // The bounds cross the 180th meridian.
            spanX += 1;
        }
        double north = Projection.mercatorY(bounds.northeast.latitude);
        double spanY = Projection.mercatorY(bounds.southwest.latitude) - north;
        double zoomX = log2(availableWidth / (spanX * Projection.worldSize(0, density)));
        double zoomY = log2(availableHeight / (spanY * Projection.worldSize(0, density)));
        LatLng center = Projection.fromMercator(west + spanX / 2, north + spanY / 2);
        return new CameraPosition(center, (float) Math.min(zoomX, zoomY));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
