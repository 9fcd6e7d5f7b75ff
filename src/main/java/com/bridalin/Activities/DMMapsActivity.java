/*
 * Shows market locations on a map around the user's taluka. The markets come from the
 * "LocationDetails" extra and the location codes from Profile. When the "gmap" extra is true or
 * absent, a GoogleMapInterface is initialised, and its onMapLoad callback schedules
 * loadMarketData. That method either reuses the taluka position cached in activity preferences or
 * fetches it from the server and caches it. Drawing then places the current position and market
 * markers, and a background task computes the distances from that position to every market for the
 * map interface. Tapping a marker that has a taluka name slides in a DMChartPopupFragment.
 */
package com.bridalin.Activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarDrawerToggle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.android.volley.VolleyError;
import com.google.android.gms.maps.model.Marker;
import com.bridalin.Application.Profile;
import com.bridalin.Fragments.DMChartPopupFragment;
import com.bridalin.Helper.FlurryUtil;
import com.bridalin.Helper.RMLAppFlurryAgent;
import com.bridalin.Helper.StringUtils;
import com.bridalin.Helper.Translator;
import com.bridalin.Interface.GoogleMap.GoogleMapInterface;
import com.bridalin.Interface.IMapInterface;
import com.bridalin.Interface.MapLoadCallback;
import com.bridalin.Interface.MarkerTag;
import com.bridalin.Model.LocationDetails;
import com.bridalin.Pojo.Digimandi.CurrentLocationData;
import com.bridalin.network.ResponseListener;
import com.bridalin.network.ServerCallWrapper.DigimandiServerCallWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * DMMapsActivity used for showing district mandi variety search of available location.
 */
public class DMMapsActivity extends BaseAppCompatActivity implements View.OnClickListener, MapLoadCallback {

    /**
     * @TAG - Tag for class name.
     */
    public static final String TAG = "DMMapsActivity";
    /**
     * This field is replaced in onCreate by the intent extra, which can be null. loadMarketData
     * treats a null or empty list as no data.
     */
    private ArrayList<LocationDetails> locationDetailsList = new ArrayList<>();
    private static final int LOCATION_PREF = 11;
    private String mTalukaCode, mDistrictCode, mStateCode, mVarietyName, mCropName, mLanguageId;
    /**
     * Holds the distances returned by the map interface from the background task. drawMarkers
     * hands this list to the map and then empties it.
     */
    private ArrayList<LocationDetails> actualDistance = new ArrayList<>();
    private Map currentLocation;
    /**
     * Holds one "lat,lon" string per market, appended by addDestination. loadMarketData empties it
     * before each load so entries do not pile up across loads.
     */
    private ArrayList<String> destinations = new ArrayList<>();
    private IMapInterface mMapInterface;


    /**
     * Posted with a delay from onMapLoad, so market loading starts only after the map has reported
     * that it is loaded.
     */
    private Runnable launchTimer = new Runnable() {
        @Override
        public void run() {
            loadMarketData();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_toolbar_color)));

        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mVarietyName = bundle.getString("DMVarietyName");
            mCropName = bundle.getString("crop_name");
            // Location codes come from the user profile rather than the intent. mTalukaCode
            // decides whether the cached position is reused or fetched again.
            mDistrictCode = Profile.getInstance().getDistrictId();
            mStateCode = Profile.getInstance().getStateId();
            mTalukaCode = Profile.getInstance().getTalukaId();
            mLanguageId = Profile.getInstance().getLanguageId();
            boolean showgoogleMap = bundle.getBoolean("gmap", true);
            // This may be null when the extra is absent; loadMarketData checks for that before any
            // market is used.
            locationDetailsList = bundle.getParcelableArrayList("LocationDetails");
            if (getSupportActionBar() != null)
                if (!StringUtils.isEmpty(mCropName))
                    getSupportActionBar().setSubtitle(mCropName);

            if (showgoogleMap) {
                // Only a marker whose tag is a MarkerTag with a non-empty taluka name opens the
                // popup. A tag of another type throws ClassCastException, which the catch below
                // absorbs.
                mMapInterface = new GoogleMapInterface(new GoogleMapInterface.MarkerClick() {
                    @Override
                    public void onMarkerClick(Marker marker) {
                        try {
                            MarkerTag markerTag = (MarkerTag) marker.getTag();
                            if (markerTag != null) {
                                Log.e("RML", "marker click " + markerTag.getTalukaCode() + " " + mTalukaCode + " " + markerTag.getTalukaName());
                                if (!TextUtils.isEmpty(markerTag.getTalukaName()))
                                    loadBottomFragment(marker);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Passing this as the MapLoadCallback leads to onMapLoad, which starts the whole
                // market loading chain.
                mMapInterface.initMap(this, savedInstanceState, R.id.map, R.layout.activity_maps, this);
                Log.e("RML", "Loading GMI");
            } else {
                Log.e("RML", "Loading MMI");
            }
        }

    }


    private void loadBottomFragment(Marker marker) {
        try {
            MarkerTag markerTag = (MarkerTag) marker.getTag();
            if (markerTag != null) {

                final DMChartPopupFragment popupFragment = new DMChartPopupFragment();
                Bundle bundle = new Bundle();
                bundle.putString("DMVarietyName", mVarietyName);
                bundle.putParcelable("MarkerTag", markerTag);
                popupFragment.setArguments(bundle);
                FragmentManager fragmentManager = getSupportFragmentManager();
                // popBackStack only queues the pop, so the entry count does not change during the
                // loop and one pop is queued for each entry present at the start. After the new
                // transaction, only the new popup remains on the stack.
                for (int ii = 0; ii < fragmentManager.getBackStackEntryCount(); ii++) {
                    fragmentManager.popBackStack();
                    android.util.Log.e("RML", "fragment removed " + ii);
                }
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_up);
                fragmentTransaction.replace(R.id.container_first, popupFragment);
                // The popup is added to the back stack so that Back removes it before it closes
                // the activity.
                fragmentTransaction.addToBackStack("");

                fragmentTransaction.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // This runs on every resume. The timed event started here is ended in onPause, so each
            // visible period is timed separately.
            setTitle(Translator.getMapTitle(this, mLanguageId));
            // Each addParam call wraps the result of the previous one, starting from null, to add
            // CROP, DG_STATE, DG_DISTRICT and DG_TALUKA in that order.
            RMLAppFlurryAgent.logTimedEventWithParam("DG Mandi Map Access",
                    FlurryUtil.addParam(FlurryUtil.addParam(FlurryUtil.addParam(FlurryUtil.addParam(null, "CROP",
                            mVarietyName), "DG_STATE", mStateCode), "DG_DISTRICT", mDistrictCode), "DG_TALUKA", mTalukaCode));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        RMLAppFlurryAgent.endTimedEvent("DG Mandi Map Access");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        // After finish() the break falls through, so the superclass handler also gets the home
        // item.
        return super.onOptionsItemSelected(item);
    }

    @Nullable
    @Override
    public ActionBarDrawerToggle.Delegate getDrawerToggleDelegate() {
        return super.getDrawerToggleDelegate();
    }

    /**
     * Saves the position under "lat", "lon", "taluka" and "taluka_code" in activity-private
     * preferences, which chekCurrentLocation and the draw methods read. The map must contain
     * "latitude" and "longitude", otherwise toString is called on null and throws.
     */
    private void saveCurrentLatLong(Map currentData) {
        if (null != currentData) {
            double lat = Double.valueOf(currentData.get("latitude").toString());
            double lon = Double.valueOf(currentData.get("longitude").toString());
            String taluka = (String) currentData.get("taluka");
            String taluka_code = (String) currentData.get("taluka_code");
            SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // Coordinates are stored as floats, which keep about seven significant digits, so what
            // is read back may differ slightly from the server value.
            editor.putFloat("lat", (float) lat);
            editor.putFloat("lon", (float) lon);
            editor.putString("taluka", taluka);
            editor.putString("taluka_code", taluka_code);
            editor.apply();
        }
    }

    /**
     * Reads the cached position, falling back to 0,0 and "" when nothing is saved. It then draws
     * markers, hides the progress bar and only after that starts the distance task, so the
     * distance work runs after the markers are drawn.
     */
    private void drawMarkerforCurrentLocation() {
        SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);
        double lat = preferences.getFloat("lat", 0.0F);
        double lon = preferences.getFloat("lon", 0.0F);
        String taluka = preferences.getString("taluka", "");
        mMapInterface.setCurrentLocation(lat, lon, taluka);
        // Builds the origin string for the distance task, for example lat 18.5 and lon 73.8 give
        // "18.5,73.8".
        String data = String.valueOf(lat + "," + lon);
        drawMarkers();
        hideProgressBar();//hide progress
        new LocationAsyncTask().execute("getDistance", data);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }


    /**
     * The work runs off the main thread. It fills destinations and then asks the map interface for
     * the distances from the origin in params[1] to all of them. params[0] names the action, and
     * only "getDistance" (any case) does the distance work.
     */
    private class LocationAsyncTask extends AsyncTask<String, Void, String> {
        LocationAsyncTask() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // This appends to destinations. It depends on loadMarketData having emptied the list
            // first, otherwise earlier markets would be counted twice.
            addDestination(locationDetailsList);
            if (params[0].equalsIgnoreCase("getDistance")) {
                actualDistance = mMapInterface.getDistance(params[1], destinations);
                if (actualDistance != null) {
                    android.util.Log.e("RML", "ActualDistance " + actualDistance.size());
                    mMapInterface.setDistance(actualDistance);
                }
            }
            // The action name is returned, but onPostExecute does nothing with it.
            return params[0];
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);

        }
    }

    /**
     * Appends a "lat,lon" string for each market in list order. It is reached only after
     * loadMarketData has confirmed the list is non-null and non-empty.
     */
    private void addDestination(List<LocationDetails> locationDetailsList) {
        Map<String, Map> locationData = new HashMap<>();

        for (LocationDetails locationDetails : locationDetailsList) {
            String mTalukaCode = locationDetails.getTalukaCode();

            String lat = String.valueOf(locationDetails.getLatitude());
            String lon = String.valueOf(locationDetails.getLongitude());

            destinations.add(lat + "," + lon);
        }

    }

    /**
     * Shown by loadMarketData when there is no market to display. The message and the button text
     * are localised with mLanguageId.
     */
    public void showDataUnavailableAlert() {
        final AlertDialog.Builder dataUnavailableAlertBuilder = new AlertDialog.Builder(this);
        dataUnavailableAlertBuilder.setMessage(Translator.getNoDataAvailableforCrop(this, mLanguageId));
        dataUnavailableAlertBuilder.setPositiveButton(Translator.getbtnOkText(this, mLanguageId),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        //Display Alert Dialog
        AlertDialog dataUnavailableAlert = dataUnavailableAlertBuilder.create();
        dataUnavailableAlert.show();
    }

    @Override
    public void onMapLoad() {
        Handler handler = new Handler();
        // A 200 ms delay separates the map load from running launchTimer, which calls
        // loadMarketData.
        handler.postDelayed(launchTimer, 200);
    }

    private void loadMarketData() {

        // At least one market is needed. Otherwise the user gets the no-data alert and no location
        // lookup is made.
        if (locationDetailsList != null && locationDetailsList.size() >= 1) {
            destinations.clear();
            chekCurrentLocation(mTalukaCode);
        } else {
            showDataUnavailableAlert();
        }
    }

    private void chekCurrentLocation(String mUserTaluka) {
        SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);
        String taluka = preferences.getString("taluka_code", "");
        // The cache is reused only when the stored taluka_code equals the user's taluka. If
        // mTalukaCode is null, equals returns false and the location is fetched from the server.
        if (taluka.equals(mUserTaluka))
            drawMarkerforCurrentLocation();
        else getCurrentlocationData(mUserTaluka);
    }

    private void getCurrentlocationData(final String mUserTaluka) {
        // The progress bar shown here is hidden in onError, or by drawMarkerforCurrentLocation
        // after a successful response.
        showProgressBar();
        DigimandiServerCallWrapper.getCurrentLocation(mUserTaluka, this, TAG, new ResponseListener<CurrentLocationData>() {
            @Override
            public void onError(VolleyError error) {
                hideProgressBar();
                showError(error);
            }

            @Override
            public void onSuccess(CurrentLocationData response) {
                Log.e("Resp-getCurrentlocation", response.toString());
                Map<String, Object> currentLocationData = new HashMap<>();
                double lat = response.getResult().getLatitude();
                double lon = response.getResult().getLongitude();
                currentLocationData.put("latitude", lat);
                currentLocationData.put("longitude", lon);
                currentLocationData.put("taluka", response.getResult().getTaluka());
                // The requested taluka code is stored, not one taken from the response, so the
                // next chekCurrentLocation for the same user hits the cache.
                currentLocationData.put("taluka_code", mUserTaluka);
                currentLocation = currentLocationData;
                // The position must be saved before drawing, because drawMarkerforCurrentLocation
                // and drawMarkers read it from preferences, not from currentLocation.
                saveCurrentLatLong(currentLocation);
                drawMarkerforCurrentLocation();
            }
        });
    }

    private void drawMarkers() {
        SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);
        double lat = preferences.getFloat("lat", 0.0F);
        double lon = preferences.getFloat("lon", 0.0F);
        String taluka = preferences.getString("taluka", "");
        mMapInterface.drawMarker(locationDetailsList, actualDistance, lat, lon, taluka);
        actualDistance.clear();
    }

}
