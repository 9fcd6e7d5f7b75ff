// Stand-in for com.google.android.gms.location.places.Place (Google Places API for Android, the
// play-services-places library). That library is not served here. A place picked in the autocomplete
// screen; the app reads only its position.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public interface Place {
    LatLng getLatLng();
}
