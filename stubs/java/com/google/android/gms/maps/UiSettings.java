// Stand-in for com.google.android.gms.maps.UiSettings (Google Maps Android API).
// The real class cannot be used here: the only play-services-maps versions served are built on AndroidX.
// It keeps the settings; the stand-in map draws no zoom buttons or compass.
package com.google.android.gms.maps;

public final class UiSettings {

    private boolean zoomControlsEnabled;
    private boolean compassEnabled = true;

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }
}
