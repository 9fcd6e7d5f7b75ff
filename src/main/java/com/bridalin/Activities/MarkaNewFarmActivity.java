/*
 * Lets the user outline a farm on a Google map by tapping corner points, shows the enclosed area
 * in acres, and passes the outline on for saving. After the map loads, each tap appends a point to
 * arrayPoints, redraws one polygon, and rebuilds filteredarrayPolygonPoints, which every save path
 * reads. Saving depends on the launching intent's extras: an edit-location request posts the
 * outline to the server, a farm id either returns the outline or forwards it to EditFarmActivity,
 * and otherwise a details dialog takes over. Location permission, a one-shot fused location fix
 * and place search only move the camera.
 */
package com.bridalin.Activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.maps.android.SphericalUtil;
import com.bridalin.Application.Profile;
import com.bridalin.Constants.AppConstants;
import com.bridalin.Constants.CommonMessage;
import com.bridalin.Constants.UtilPushNotification;
import com.bridalin.Dialog.FarmDetailsDialog;
import com.bridalin.Helper.GPSTracker;
import com.bridalin.Helper.RMLAppFlurryAgent;
import com.bridalin.Helper.StringUtils;
import com.bridalin.Helper.Translator;
import com.bridalin.Interface.LoadWebPageListener;
import com.bridalin.Model.BaseResponse;
import com.bridalin.network.ResponseListener;
import com.bridalin.network.ServerCallWrapper.FarmDetailsServerWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity implements the map, click, Play services connection, location, page-loading and
 * farm-dialog callbacks itself, so all of them act on this one instance's fields.
 */
public class MarkaNewFarmActivity extends BaseAppCompatActivity implements OnMapReadyCallback, View.OnClickListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener
        , LoadWebPageListener, FarmDetailsDialog.FarmDetailsDialogListener {
    /**
     * Used as the log tag and as the request tag passed to FarmDetailsServerWrapper.
     */
    public static final String TAG = EditPriceActivity.class.getSimpleName();

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;

    private GoogleMap mMap;
    private SupportMapFragment mapFragment;

    /**
     * Points in tap order, or the outline passed in through the LatLngJson extra; the polygon is
     * redrawn from this whole list after each tap.
     */
    private ArrayList<LatLng> arrayPoints;

    private PolygonOptions polygonOptions;

    private Polygon polygon;

    private TextView edtSearchLocations;

    private Button btnClearMap;

    private Button btnSaveFarm;

    private TextView txtFarmArea;

    private TextView txtMarqueeSmg;

    private String userKey;

    /**
     * Gate checked in addMarker: taps are recorded only while it is false; clearMap sets it back
     * to false.
     */
    private boolean checkClick;

    /**
     * Outline after duplicate removal; every save path sends this list, and saveFarm requires at
     * least three entries.
     */
    private ArrayList<LatLng> filteredarrayPolygonPoints;

    /**
     * Shared bounds builder that zoomInPolyGon fills and the map-loaded callback reads; it is
     * never reset, so points included by earlier calls stay in the bounds.
     */
    private LatLngBounds.Builder builder = new LatLngBounds.Builder();

    /**
     * Keeps the GPS settings alert in getLocationLatLng to at most one showing per activity
     * instance.
     */
    private boolean isShown;

    GoogleApiClient mGoogleApiClient;
    Location mLastLocation;
    LocationRequest mLocationRequest;
    /**
     * Request code that links the place search started in onClick to onActivityResult.
     */
    int PLACE_AUTOCOMPLETE_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_markfarm);
        initUI();
        getFarmData();
    }

    /**
     * Only creates an empty point list; onMapReady replaces it when an outline arrives in the
     * intent.
     */
    private void getFarmData() {
        arrayPoints = new ArrayList<>();
    }

    private void initUI() {
        String langCode = Profile.getInstance().getLanguageId();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_toolbar_color)));
        }
        setTitle(Translator.getLocalizedText("mark_your_farm", this, langCode));

        // Falls back to an empty string when no key has been stored.
        userKey = getSharedPreferences("UserInfo", MODE_PRIVATE).getString("user_key", "");

        btnClearMap = (Button) findViewById(R.id.btnClearMap);
        txtMarqueeSmg = (TextView) findViewById(R.id.marqueeSmg);
        txtFarmArea = (TextView) findViewById(R.id.farmArea);

        btnSaveFarm = (Button) findViewById(R.id.btnSaveFarm);

        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);

        edtSearchLocations = (TextView) findViewById(R.id.edtSearchLocations);


        edtSearchLocations.setOnClickListener(this);
        btnClearMap.setOnClickListener(this);
        btnSaveFarm.setOnClickListener(this);

        btnSaveFarm.setText(Translator.getLocalizedText("save", this, langCode));
        btnClearMap.setText(Translator.getLocalizedText("clear_map", this, langCode));
        txtMarqueeSmg.setText(Translator.getLocalizedText("tap_to_mark_your_farm", this, langCode));


        // onMapReady receives the map later; until then mMap is null, which is why clearMap checks
        // it.
        mapFragment.getMapAsync(this);

    }

    private void saveFarm() {
        // Fewer than three distinct points enclose no area, so only a localized message is shown
        // and nothing is saved.
        if (filteredarrayPolygonPoints != null && filteredarrayPolygonPoints.size() >= 3) {
            Intent intentFarmAdd = getIntent();
            // Editing an existing farm's location: the outline is posted in updateFarm, and a
            // LatLngJson extra means the caller also expects the outline back as the activity
            // result.
            if (intentFarmAdd != null && intentFarmAdd.hasExtra("edt_loc")) {
                if (intentFarmAdd.hasExtra("LatLngJson")) {
                    updateFarm(true);
                } else {
                    updateFarm(false);
                }
            } else if (intentFarmAdd != null && intentFarmAdd.hasExtra("farm_id")) {
                Intent intent = new Intent();
                if (intentFarmAdd.hasExtra("LatLngJson")) {
                    intent.putExtra("LatLngJson", filteredarrayPolygonPoints);
                    intent.putExtra("farm_id", intentFarmAdd.getStringExtra("farm_id"));
                    setResult(200, intent);
                } else {
                    intent = new Intent(MarkaNewFarmActivity.this, EditFarmActivity.class);
                    intent.putExtra("LatLngJson", filteredarrayPolygonPoints);
                    intent.putExtra("farm_id", intentFarmAdd.getStringExtra("farm_id"));
                    if (intentFarmAdd.hasExtra("farm_name")) {
                        intent.putExtra("farm_name", intentFarmAdd.getStringExtra("farm_name"));
                    } else {
                        // Without a farm name, a localized placeholder title is sent and
                        // CALLED_FROM is set to "OFD".
                        intent.putExtra("farm_name", Translator.getLocalizedText("edit_farm_details", MarkaNewFarmActivity.this, Profile.getInstance().getLanguageId()));
                        intent.putExtra(AppConstants.CALLED_FROM, "OFD");
                    }
                    startActivity(intent);
                }
                // Closes in both farm-id cases, so the user is back at the caller or on
                // EditFarmActivity.
                finish();
            } else {
                // New farm: the dialog collects the remaining details, and this activity serves as
                // its page-loading listener and its dismissal listener, which finishes the
                // activity.
                FarmDetailsDialog farmDetailsDialog = new FarmDetailsDialog(this, filteredarrayPolygonPoints, this, this, null);
                farmDetailsDialog.show();
            }
        } else {
            showMsg(Translator.getLocalizedText("please_mark_your_farm_first", this, Profile.getInstance().getLanguageId()));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Timed analytics event started here and ended in onPause, so it covers the time the
        // screen is in the foreground.
        RMLAppFlurryAgent.logTimedEvent("FM Add Farm Access");
    }

    /**
     * Returns "lat" and "lng" as strings when the tracker reports GPS tracking enabled; otherwise
     * the map is empty and, on the first such call only, a settings alert is shown.
     */
    public HashMap<String, String> getLocationLatLng() {
        GPSTracker gpsTracker = new GPSTracker(this);
        HashMap<String, String> lanLng = new HashMap<>();
        if (gpsTracker.getIsGPSTrackingEnabled()) {
            String latitude = String.valueOf(gpsTracker.getLatitude());
            String longitude = String.valueOf(gpsTracker.getLongitude());
            lanLng.put("lat", latitude);
            lanLng.put("lng", longitude);
        } else if (!isShown) {
            isShown = true;
            gpsTracker.showSettingsAlert(isShown);
        }
        return lanLng;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow simply closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // Fixed start position, kept until a stored outline, a location fix or a place search
        // moves the camera.
        LatLng latLng = new LatLng(20.5937, 78.9629);
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(latLng);

        mMap.moveCamera(cameraUpdate);

        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A single tap adds one corner point.
                MarkaNewFarmActivity.this.addMarker(latLng);
            }
        });

        mMap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
                // A long press discards all points, the same as the Clear button.
                clearMap();
            }
        });

        setMapSettings(mMap);
        // An outline passed in is drawn and zoomed to; the device location is looked up only when
        // there is none.
        if (getIntent().hasExtra("LatLngJson")) {
            arrayPoints = (ArrayList<LatLng>) getIntent().getSerializableExtra("LatLngJson");
            polygon = drawPolygonPoints(arrayPoints, true);
        } else {
            initGeoService();
        }
    }

    /**
     * Records one tapped corner: places a marker, appends the point, replaces the old polygon with
     * one drawn through all points, then refreshes the filtered outline and the area label.
     */
    private void addMarker(LatLng latLng) {
        // Stays empty when taps are gated, and the filtered outline then becomes empty too.
        List<LatLng> arrayPolygonPoints = new ArrayList<>();
        if (!checkClick) {
            txtMarqueeSmg.setVisibility(View.INVISIBLE);
            mMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.mark_marker)));
            arrayPoints.add(latLng);
            if (polygon != null) {
                // The previous polygon is removed before redrawing so that only one outline is on
                // the map.
                polygon.remove();
            }
            polygon = drawPolygonPoints(arrayPoints, false);
            arrayPolygonPoints = polygon.getPoints();
            Log.i("arrayPolygonPoints", "" + arrayPolygonPoints.toString());
        }

        List<LatLng> latLngsPaths = new ArrayList<>();


        filteredarrayPolygonPoints = new ArrayList<>();
        // filterDuplicates changes the list it receives and returns that same list.
        filteredarrayPolygonPoints = filterDuplicates((ArrayList<LatLng>) arrayPolygonPoints);
        int filteredarrayPolygonPointsSize = filteredarrayPolygonPoints.size();
        if (arrayPolygonPoints != null) {
            // The area is computed from the unfiltered polygon points once there are three; with
            // fewer the label is hidden.
            if (arrayPolygonPoints.size() >= 3) {
                String computedArea = computeArea(arrayPolygonPoints);
                if (!StringUtils.isEmpty(computedArea)) {
                    txtFarmArea.setVisibility(View.VISIBLE);
                    txtFarmArea.setText(computedArea);
                }
            } else {
                txtFarmArea.setVisibility(View.INVISIBLE);
            }
        }

    }

    public String computeArea(List<LatLng> arrayPolygonPoints) {
        // SphericalUtil gives the enclosed area in square metres on the Earth's sphere. Example:
        // 10,000 m² times 0.00024711 is 2.4711; times 100 and rounded that is 247, and divided by
        // 100 it is 2.47.
        double computeAreaValue = SphericalUtil.computeArea(arrayPolygonPoints);
        // square metres to acres, rounded to two decimals
        double computeArea = (double) Math.round(computeAreaValue * 0.00024711 * 100.0) / 100.0;
        // The result is the number, a space and the localized word for acre.
        return computeArea + " " + Translator.getLocalizedText("acre", this, Profile.getInstance().getLanguageId());
    }


    /**
     * Resets everything drawn and recorded; it does nothing until the map is ready. mMap.clear()
     * removes the markers and the polygon from the map.
     */
    private void clearMap() {

        if (mMap != null) {
            mMap.clear();
            checkClick = false;
            txtFarmArea.setVisibility(View.INVISIBLE);
            txtMarqueeSmg.setVisibility(View.VISIBLE);
            if (arrayPoints != null) {
                arrayPoints.clear();
            }

            if (filteredarrayPolygonPoints != null) {
                filteredarrayPolygonPoints.clear();
            }

            if (polygon != null) {
                // The polygon field still refers to the removed shape until the next tap replaces
                // it through drawPolygonPoints.
                polygon.remove();
            }

        }
    }

    /**
     * Compares every pair of positions by exact coordinate equality and removes index i when a
     * different index holds the same point. The loop bounds are re-read from the current size
     * after each removal.
     */
    private ArrayList<LatLng> filterDuplicates(ArrayList<LatLng> arrayPolygonPoints) {

        for (int i = 0; i < arrayPolygonPoints.size(); i++) {
            for (int j = 0; j < arrayPolygonPoints.size(); j++) {
                double lat = arrayPolygonPoints.get(i).latitude;
                double lng = arrayPolygonPoints.get(i).longitude;
                double nextLat = arrayPolygonPoints.get(j).latitude;
                double nextLng = arrayPolygonPoints.get(j).longitude;

                if ((lat == nextLat && lng == nextLng) && (i != j)) {
                    arrayPolygonPoints.remove(i);
                }
            }
        }
        Log.i("filterDuplicates", arrayPolygonPoints.toString());

        return arrayPolygonPoints;
    }

    private void setMapSettings(GoogleMap mMap) {
        // Returns early unless fine or coarse location is granted, so the my-location layer, the
        // zoom buttons and the hybrid map type are all skipped together.
        if (ActivityCompat.checkSelfPermission(MarkaNewFarmActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(MarkaNewFarmActivity.this,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mMap.setMyLocationEnabled(true);

        mMap.getUiSettings().setZoomControlsEnabled(true);
        mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
    }


    /**
     * Adds a green-filled polygon with a dark grey outline through the points and stores it in the
     * polygon field. With an empty list nothing is drawn and the current field is returned, which
     * may be null. isDefaultFarm also fits the camera to the outline.
     */
    public Polygon drawPolygonPoints(ArrayList<LatLng> arrayPoints, boolean isDefaultFarm) {

        if (arrayPoints.size() != 0) {

            polygonOptions = new PolygonOptions();
            polygonOptions.addAll(arrayPoints);
            polygonOptions.strokeColor(Color.DKGRAY);
            polygonOptions.strokeWidth(7);
            polygonOptions.fillColor(getResources().getColor(R.color.farm_green));


            polygon = mMap.addPolygon(polygonOptions);

            if (isDefaultFarm) {
                zoomInPolyGon(arrayPoints);
            }

        }
        return polygon;
    }


    /**
     * Adds every point to the shared builder field; the local variable stays null only for an
     * empty list, and then no camera move is scheduled.
     */
    private void zoomInPolyGon(ArrayList<LatLng> arrayPoints) {
        LatLngBounds.Builder builder = null;

        for (LatLng latLng : arrayPoints) {
            builder = this.builder.include(latLng);
        }
        animateCamera(builder);
    }

    private void animateCamera(LatLngBounds.Builder builder) {

        if (builder != null) {
            // The move waits for the map to finish loading because bounds-based camera updates
            // need the map's laid-out size; 200 is the padding in pixels around the bounds.
            mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    showProgressBar();
                    mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(MarkaNewFarmActivity.this.builder.build(), 200));
                    hideProgressBar();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnClearMap:
                clearMap();
                break;

            case R.id.btnSaveFarm:
                saveFarm();
                break;

            case R.id.edtSearchLocations:
                try {
                    // The search is limited to region-type results and biased toward the fixed
                    // start position; overlay mode shows it on top of this screen.
                    AutocompleteFilter autocompleteFilter = new AutocompleteFilter.Builder()
                            .setTypeFilter(AutocompleteFilter.TYPE_FILTER_REGIONS)
                            .build();
                    Intent intent =
                            new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_OVERLAY)
                                    .setBoundsBias(new LatLngBounds(new LatLng(20.5937, 78.9629),
                                            new LatLng(20.5937, 78.9629)))
                                    .setFilter(autocompleteFilter)
                                    .build(MarkaNewFarmActivity.this);
                    startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE);

                } catch (GooglePlayServicesRepairableException e) {
                    GoogleApiAvailability.getInstance().getErrorDialog(MarkaNewFarmActivity.this, e.getConnectionStatusCode(), 0).show();
                } catch (GooglePlayServicesNotAvailableException e) {
                    showMsg(GoogleApiAvailability.getInstance().getErrorString(e.errorCode));
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.v("INSIDE", "CHILD FRAG");
        // Only place-search results are handled: a chosen place pans the camera there, an error
        // status is logged, and a cancel is ignored.
        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Place place = PlaceAutocomplete.getPlace(this, data);
                seeSelectedLocationn(place.getLatLng().latitude, place.getLatLng().longitude);
            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                Status status = PlaceAutocomplete.getStatus(this, data);
                Log.i(TAG, status.getStatusMessage());

            }
        }
    }

    /**
     * Pans without changing the zoom and places no marker.
     */
    private void seeSelectedLocationn(double latCordinate, double lngCordinate) {
        LatLng latLngCordinate = new LatLng(latCordinate, lngCordinate);
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(latLngCordinate);
        mMap.animateCamera(cameraUpdate);
    }


    /**
     * From API 23 on, location is a runtime permission: with it, the API client starts and the
     * my-location layer is turned on; without it, the permission is requested and
     * onRequestPermissionsResult continues. Below 23 the permission is granted at install, and
     * getLocationLatLng is called so that the GPS settings alert can appear.
     */
    public void initGeoService() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(MarkaNewFarmActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                buildGoogleApiClient();
                mMap.setMyLocationEnabled(true);
            } else {
                checkLocationPermission();
            }
        } else {
            buildGoogleApiClient();
            mMap.setMyLocationEnabled(true);
            HashMap<String, String> hashMap = getLocationLatLng();
        }

    }

    /**
     * The outcome arrives in onConnected or onConnectionFailed; onDestroy disconnects the client.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnected(Bundle bundle) {

        mLocationRequest = new LocationRequest();
        // The request ends after a single fix, so the camera centres on the user once rather than
        // following them.
        mLocationRequest.setNumUpdates(1);
        mLocationRequest.setInterval(1000);
        mLocationRequest.setFastestInterval(1000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

        // The permission is checked again because requestLocationUpdates requires it at the moment
        // of the call.
        if (ContextCompat.checkSelfPermission(MarkaNewFarmActivity.this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        }

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onLocationChanged(Location location) {
        mLastLocation = location;
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        // A location fix sets both the centre and the zoom, unlike place search, which only pans.
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17.5f));
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }


    private void checkLocationPermission() {
        // Both branches send the same request, so the rationale check does not change the outcome.
        if (ContextCompat.checkSelfPermission(MarkaNewFarmActivity.this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(MarkaNewFarmActivity.this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {

                ActivityCompat.requestPermissions(MarkaNewFarmActivity.this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);

            } else {

                ActivityCompat.requestPermissions(MarkaNewFarmActivity.this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);

            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (ContextCompat.checkSelfPermission(MarkaNewFarmActivity.this,
                            Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                        // The client is built only if none exists yet, so a repeated grant does
                        // not create a second one.
                        if (mGoogleApiClient == null) {
                            buildGoogleApiClient();
                        }
                        mMap.setMyLocationEnabled(true);
                    }

                } else {

                    // After a denial the map stays at the fixed start position; points can still
                    // be marked by tapping.
                    Toast.makeText(MarkaNewFarmActivity.this, "permission denied", Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }

    @Override
    public void showWebPageLoading() {
        showProgressBar();
    }

    @Override
    public void hideWebPageLoading() {
        hideProgressBar();
    }

    @Override
    public void dialogDismis() {
        // Called when FarmDetailsDialog is dismissed, and closes this screen too.
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        RMLAppFlurryAgent.endTimedEvent("FM Add Farm Access");
    }

    @Override
    protected void onDestroy() {
        // A client exists only if location setup ran, hence the null check.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }


    /**
     * Posts the filtered outline and its area with farm_id and crop_life_cycle_id from the
     * launching intent, marking the request as a location edit with the crop cycle not completed.
     * Status 200 sets FarmDetailActivity.isFarmEdited, returns the outline with result code 200
     * when asked, and closes; 102 shows the message about another device in use; anything else
     * shows the server's message. The progress bar is hidden on every response path.
     */
    private void updateFarm(boolean lat_lng_json_included) {
        showProgressBar();

        Map<String, String> farmDetailsMap = getFarmDetailsMap();
        farmDetailsMap.put("farm_id", getIntent().getStringExtra("farm_id"));
        farmDetailsMap.put("crop_life_cycle_id", getIntent().getStringExtra("crop_life_cycle_id"));
        farmDetailsMap.put("is_clc_completed", String.valueOf(0));
        farmDetailsMap.put("edt_loc", "1");

        FarmDetailsServerWrapper.updateFarmDetails(farmDetailsMap, this, TAG, new ResponseListener<BaseResponse>() {
            @Override
            public void onError(VolleyError error) {
                hideProgressBar();
                showError(error);
            }

            @Override
            public void onSuccess(BaseResponse response) {
                hideProgressBar();

                if (response.getStatusCode() == 200) {
                    showMsg(Translator.getLocalizedText("data_update_successfully", MarkaNewFarmActivity.this, Profile.getInstance().getLanguageId()));
                    FarmDetailActivity.isFarmEdited = true;
                    if (lat_lng_json_included) {
                        Intent intent = new Intent();
                        intent.putExtra("LatLngJson", filteredarrayPolygonPoints);
                        intent.putExtra("farm_id", getIntent().getStringExtra("farm_id"));
                        setResult(200, intent);
                    }
                    finish();
                } else if (response.getStatusCode() == 102) {
                    CommonMessage.other_device_inuse_Message(MarkaNewFarmActivity.this, UtilPushNotification.language_id);
                } else {
                    showMsg(response.getMsg());
                }

            }
        });
    }

    /**
     * The area here comes from the JSON overload of computeArea, so it is the raw square-metre
     * figure as text, not the rounded acre label shown on screen. makeJsonforLatLng never returns
     * null, so both keys are always present, the outline possibly as an empty array.
     */
    private Map<String, String> getFarmDetailsMap() {
        Map<String, String> farmDetailsMap = new HashMap<>();

        JSONArray jsonLatLngArray = makeJsonforLatLng(filteredarrayPolygonPoints);
        if (jsonLatLngArray != null) {
            farmDetailsMap.put("lat_lng_json", jsonLatLngArray.toString());
            farmDetailsMap.put("area", computeArea(jsonLatLngArray));
        }
        return farmDetailsMap;
    }

    private JSONArray makeJsonforLatLng(List<LatLng> arrayPolygonPoints) {
        // Each point becomes an object with "lat" and "lng" in list order; null or empty input
        // gives an empty array.
        JSONArray jsonLatLngArray = new JSONArray();
        if (arrayPolygonPoints != null && !arrayPolygonPoints.isEmpty()) {
            if (arrayPolygonPoints.size() != 0) {
                for (int i = 0; i < arrayPolygonPoints.size(); i++) {
                    JSONObject objLatLng = null;
                    try {
                        objLatLng = new JSONObject();
                        double lat = arrayPolygonPoints.get(i).latitude;
                        double lng = arrayPolygonPoints.get(i).longitude;
                        objLatLng.put("lat", lat);
                        objLatLng.put("lng", lng);
                    } catch (JSONException e) {
                        // When a put fails, the object is still appended with whatever was set
                        // before the failure.
                        e.printStackTrace();
                    }
                    jsonLatLngArray.put(objLatLng);
                }

            }

            Log.i("jsonLatLngArray", "" + jsonLatLngArray.toString());
        }

        return jsonLatLngArray;
    }

    /**
     * Rebuilds LatLng values from the JSON and returns SphericalUtil's square-metre area as a
     * plain decimal string; entries that fail to parse are skipped.
     */
    private String computeArea(JSONArray arrayPolygonPoints) {
        List<LatLng> latLngList = new ArrayList<>();
        for (int i = 0; i < arrayPolygonPoints.length(); i++) {
            JSONObject jsonObject = null;
            try {
                jsonObject = arrayPolygonPoints.getJSONObject(i);
                latLngList.add(new LatLng(jsonObject.getDouble("lat"), jsonObject.getDouble("lng")));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        Double computeAreaVal = SphericalUtil.computeArea(latLngList);
        return String.valueOf(computeAreaVal);
    }
}
