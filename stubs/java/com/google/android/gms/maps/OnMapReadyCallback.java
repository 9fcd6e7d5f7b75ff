// Stand-in for com.google.android.gms.maps.OnMapReadyCallback (Google Maps Android API).
// The real class cannot be used here: the only play-services-maps versions served are built on AndroidX.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
