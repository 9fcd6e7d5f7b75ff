// Stand-in for com.google.android.gms.location.places.ui.PlaceAutocomplete (Google Places API for
// Android, play-services-places). That library is not served here.
// IntentBuilder makes the Intent that opens the autocomplete screen (action
// com.google.android.gms.location.places.ui.AUTOCOMPLETE, with the mode, the type filter and the bounds
// bias as extras). Whatever plays that screen answers the way the real one does: RESULT_OK with the
// chosen place as the doubles EXTRA_LATITUDE and EXTRA_LONGITUDE, RESULT_ERROR with a
// com.google.android.gms.common.api.Status under EXTRA_STATUS, or RESULT_CANCELED.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class PlaceAutocomplete {

    public static final String ACTION = "com.google.android.gms.location.places.ui.AUTOCOMPLETE";
    public static final String EXTRA_LATITUDE = "latitude";
    public static final String EXTRA_LONGITUDE = "longitude";
    public static final String EXTRA_STATUS = "status";

    public static final int MODE_FULLSCREEN = 1;
    public static final int MODE_OVERLAY = 2;
    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER + 1;

    public static Place getPlace(Context context, Intent intent) {
        final LatLng latLng = new LatLng(intent.getDoubleExtra(EXTRA_LATITUDE, 0), intent.getDoubleExtra(EXTRA_LONGITUDE, 0));
        return new Place() {
            @Override
            public LatLng getLatLng() {
                return latLng;
            }
        };
    }

    public static Status getStatus(Context context, Intent intent) {
        return intent.getParcelableExtra(EXTRA_STATUS);
    }

    public static class IntentBuilder {
        private final Intent intent = new Intent(ACTION);

        public IntentBuilder(int mode) {
            intent.putExtra("mode", mode);
        }

        public IntentBuilder setBoundsBias(LatLngBounds bounds) {
            intent.putExtra("bounds_south", bounds.southwest.latitude);
            intent.putExtra("bounds_west", bounds.southwest.longitude);
            intent.putExtra("bounds_north", bounds.northeast.latitude);
            intent.putExtra("bounds_east", bounds.northeast.longitude);
            return this;
        }

        public IntentBuilder setFilter(AutocompleteFilter filter) {
            intent.putExtra("filter_type", filter.getTypeFilter());
            return this;
        }

        public Intent build(Activity activity) throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent(intent);
        }
    }
}
