// Stand-in for com.google.android.gms.maps.LocationSource (Google Maps Android API): only the listener
// interface the app implements.
// The real class cannot be used here: the only play-services-maps versions served are built on AndroidX.
package com.google.android.gms.maps;

import android.location.Location;

public interface LocationSource {

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
