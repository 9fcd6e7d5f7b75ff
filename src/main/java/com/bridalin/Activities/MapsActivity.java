/*
 * Shows crop markets for one crop variety on a map, measured from the user's taluka. onCreate
 * reads the crop and region codes from the intent and starts the map; the map's load callback sets
 * up the crop field and asks the server for markets, then for the taluka's coordinates. Those
 * coordinates are saved to activity preferences and used as the origin of a background distance
 * lookup, whose result drives the marker drawing. Choosing another crop fetches markets again and
 * reuses the saved origin instead of asking the server for it. The fields destinations,
 * locationDetailsArrayList and actualDistance are shared by these steps and are cleared between
 * rounds.
 */
package com.bridalin.Activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBarDrawerToggle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.android.gms.maps.model.Marker;
import com.bridalin.Constants.CommonMessage;
import com.bridalin.Constants.UtilPushNotification;
import com.bridalin.Helper.FlurryUtil;
import com.bridalin.Helper.RMLAppFlurryAgent;
import com.bridalin.Helper.Translator;
import com.bridalin.Infosets.CropVarietyInfoset;
import com.bridalin.Interface.GoogleMap.GoogleMapInterface;
import com.bridalin.Interface.IMapInterface;
import com.bridalin.Interface.MapLoadCallback;
import com.bridalin.Model.LocationDetails;
import com.bridalin.Pojo.Digimandi.CurrentLocationData;
import com.bridalin.Pojo.Digimandi.MapMarketData;
import com.bridalin.Pojo.Price.CropVarietyPointList;
import com.bridalin.ServerComm.DigiMandiServerComm;
import com.bridalin.network.ResponseListener;
import com.bridalin.network.ServerCallWrapper.DigimandiServerCallWrapper;
import com.bridalin.network.ServerCallWrapper.PriceServerCallWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * MAP Activity for Showing the MAPS And Markets
 */
public class MapsActivity extends BaseAppCompatActivity
        implements View.OnClickListener, MapLoadCallback {

    /**
     * Passed as the request tag on every server-wrapper call in this activity.
     */
    public static final String TAG = "MapsActivity";

    TextView edtCrop;

    /**
     * Codes and names read from the intent in onCreate; mVarietyId and mSelectedVarietyId are set
     * only when a crop is picked from the list.
     */
    private String mLanguageId, mStateCode, mTalukaCode, mVarietyCode, mVarietyName, mUserKey,mDistrictCode,mVarietyId,mSelectedVarietyId;
    /**
     * Varieties from the latest crop response; the list index matches the dialog row index used in
     * getCrop.
     */
    private ArrayList<CropVarietyInfoset> mCropVarietyArrayList;
    /**
     * Row checked in the crop dialog, or -1 when the selected id is not in the list, which leaves
     * no row checked.
     */
    private int cropVarietyCheckedItem;
    String[] mCropVariety;
    /**
     * Distances returned by the map interface for the current origin; filled off the UI thread and
     * cleared after markers are drawn.
     */
    private ArrayList<LocationDetails> actualDistance = new ArrayList();
    /**
     * Market positions as "lat,lng" strings with no repeats, used as the destinations of the
     * distance lookup.
     */
    private ArrayList<String> destinations = new ArrayList();
    /**
     * Markets from the latest market response; replaced on each successful response and cleared
     * after drawing.
     */
    private ArrayList<LocationDetails> locationDetailsArrayList = new ArrayList<>();
    private Map currentLocation;
    /**
     * Saved origin coordinates and taluka name go to this activity's private preferences, so
     * getNewMarkets can redraw without another location request.
     */
    private static final int LOCATION_PREF = MODE_PRIVATE;
    private IMapInterface mMapInterface;
    /**
     * Called through MapLoadCallback: onCreate passes this activity to initMap, so UI setup and
     * the first market request wait until the map is ready.
     */
    public void onMapLoad() {
        initUI();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * Action Bar Setting
         *
         */
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_toolbar_color)));
        }
        Intent intent = getIntent();
        mVarietyCode = intent.getStringExtra("DMVarietyId");
        mStateCode = intent.getStringExtra("State_id");
        mTalukaCode = intent.getStringExtra("Taluka_id");
        mUserKey = intent.getStringExtra("user_key");
        mLanguageId = intent.getStringExtra("Language_id");
        mVarietyName = intent.getStringExtra("DMVarietyName");
        mDistrictCode = intent.getStringExtra("District_id");
        // Defaults to true when the extra is absent; when false no map interface is created and
        // initMap is not called from here.
        boolean gmap = intent.getExtras().getBoolean("gmap", true);
        /**
         * Show Please WAIT... Method
         */
        CommonMessage.please_wait(this, mLanguageId);

        // Marker taps are received but do nothing.
        if (gmap) {
            mMapInterface = new GoogleMapInterface(new GoogleMapInterface.MarkerClick() {
                @Override
                public void onMarkerClick(Marker marker) {
                }
            });

            mMapInterface.initMap(this, savedInstanceState, R.id.map, R.layout.activity_maps, this);
        }

    }

    /**
     * Initializing the UI components
     */
    public void initUI() {

        /**
         * Crop EditText
         */
        edtCrop = (TextView) findViewById(R.id.edtcrop);
        // Shows the crop name passed in the intent and opens the crop chooser on tap.
        if (edtCrop != null) {
            edtCrop.setOnClickListener(this);
            edtCrop.setText(mVarietyName);
        }

        // Starts the chain market request, then current location, then distances, then markers.
        getMarketsAndCurrentLocation();

    }

    public void getMarketsAndCurrentLocation() {
        // Uses the values read from the intent in onCreate.
        getMarketData(mVarietyCode, mStateCode, mTalukaCode, mUserKey, mLanguageId);
    }


    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Starts a timed analytics event with the crop and region codes; onPause ends the same
            // event name, so each visible period is timed once.
            setTitle(Translator.getMapTitle(this, mLanguageId));
            Map<String, String> param = null;
            param = FlurryUtil.addParam(param, "CROP", mVarietyName);
            param = FlurryUtil.addParam(param, "DG_STATE", mStateCode);
            param = FlurryUtil.addParam(param, "DG_DISTRICT", mDistrictCode);
            param = FlurryUtil.addParam(param, "DG_TALUKA", mTalukaCode);
            RMLAppFlurryAgent.logTimedEventWithParam("DG Mandi Map Access", param);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        RMLAppFlurryAgent.endTimedEvent("DG Mandi Map Access");
    }

    /**
     * Finishes the activity when the back button in the action bar is pressed
     */

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) button closes this screen; the call still falls through to the superclass
        // handler.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Nullable
    @Override
    public ActionBarDrawerToggle.Delegate getDrawerToggleDelegate() {
        return super.getDrawerToggleDelegate();
    }

    private void drawMarkerforCurrentLocation(Map currentLocation, boolean removeMarker) {

        if (currentLocation != null) {
            // The value is parsed from its string form, so Double and String entries both work.
            double lat = Double.valueOf(currentLocation.get("latitude").toString());
            double lng = Double.valueOf(currentLocation.get("longitude").toString());
            String locationName = (String) currentLocation.get("taluka");

            SharedPreferences prefs = getPreferences(LOCATION_PREF);
            SharedPreferences.Editor editor = prefs.edit();
            // Coordinates are stored as floats, so later reads return them at float precision.
            editor.putFloat("lat", (float) lat);
            editor.putFloat("lon", (float) lng);
            editor.putString("taluka", locationName);
            editor.commit();

            // Sets the origin on the map before distances are requested.
            mMapInterface.setCurrentLocation(lat, lng, locationName);

            // Origin string for the distance lookup, e.g. lat 18.52 and lng 73.85 become
            // "18.52,73.85".
            String currentLocationlatlng = String.valueOf(lat + "," + lng);

            //Distance Call
            new LocationAsyncTask().execute("getDistance", currentLocationlatlng);
            Log.e("actualDistance", actualDistance.toString());

        }

    }

    /**
     * For Clicking and editText and Launch Dialog based on that EditText
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.edtcrop:
                editCrop();
                break;
            default:
                break;
        }
    }


    private void editCrop() {
        // The crop list is requested only when a connection is present; otherwise the
        // no-connection message is shown.
        if (CommonMessage.isInternetOn(this)) {
            // "price" is passed as the request type for the crop variety list.
            getCropData(mUserKey, mStateCode, mLanguageId, mTalukaCode, "price", this);
        } else
            CommonMessage.noInternetConnection_Message(this, UtilPushNotification.language_id);

    }

    /**
     * Builds "lat,lng" strings from each market and adds those not yet present, so two markets at
     * the same point give one destination.
     */
    private void addDestination(ArrayList<LocationDetails> locationDetailsArrayList) {
        for (LocationDetails l : locationDetailsArrayList) {
            String lat = String.valueOf(l.getLatitude());
            String lng = String.valueOf(l.getLongitude());
            String latlng = lat+","+lng;

            if (destinations != null) {
                //Don't add duplicate markers
                if(!destinations.contains(latlng))
                    destinations.add(lat+","+lng);
            }
        }
    }

    // Removes entries that share a taluka code with another entry.
    private ArrayList<LocationDetails> filterDuplicate(ArrayList<LocationDetails> locationDetailsArrayList) {

        // Each entry is compared by taluka code with every other; when a different index matches,
        // the entry at the outer index is removed from this same list, which is then returned. Any
        // exception is printed and the list is returned as it stands.
        try {
            for (int i = 0; i < locationDetailsArrayList.size(); i++) {
                for (int j = 0; j < locationDetailsArrayList.size(); j++) {
                    if (locationDetailsArrayList.get(i).getTalukaCode().equals(locationDetailsArrayList.get(j).getTalukaCode())) {
                        if(i!=j)
                            locationDetailsArrayList.remove(i);
                    }
                }
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return locationDetailsArrayList;
    }


    /**
     * Turns the crop response into name and id lists whose indexes line up with
     * mCropVarietyArrayList.
     */
    private void getCrop() {
        ArrayList<String> mCropVarietyName = new ArrayList<>();
        ArrayList<String> mCropVarietyId = new ArrayList<>();

        if (mCropVarietyArrayList.size() != 0)
            for (int i = 0; i < mCropVarietyArrayList.size(); i++) {
                mCropVarietyName.add(mCropVarietyArrayList.get(i).getName());
                mCropVarietyId.add(mCropVarietyArrayList.get(i).getId());
            }
        mCropVariety = new String[mCropVarietyArrayList.size()];
        mCropVariety = mCropVarietyName.toArray(mCropVariety);
        // Finds the row of the last chosen variety; before any choice the id is null and this
        // gives -1.
        cropVarietyCheckedItem = mCropVarietyId.indexOf(mSelectedVarietyId);

        // With only one variety the name and ids are set directly and no dialog is shown; no new
        // market request is made on this path.
        if (mCropVariety.length == 1) {
            String crop =  mCropVariety[0];
            edtCrop.setText(crop);
            mVarietyId = mCropVarietyArrayList.get(0).getId();
            mVarietyName = mCropVarietyArrayList.get(0).getName();
            cropVarietyCheckedItem = 0;

        } else
        {

            AlertDialog.Builder adb = new AlertDialog.Builder(this);


            adb.setTitle("Crops");

            // Picking a row updates the shown name and the chosen ids, then requests markets for
            // the new variety.
            adb.setSingleChoiceItems(mCropVariety, cropVarietyCheckedItem, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int position) {
                    dialog.dismiss();

                    cropVarietyCheckedItem = position;
                    String cropName = mCropVariety[position];
                    edtCrop.setText(cropName);
                    mVarietyId = mCropVarietyArrayList.get(position).getId();
                    mSelectedVarietyId = mVarietyId;
                    mVarietyName = mCropVarietyArrayList.get(position).getName();
                    getNewMarketData(mVarietyId, mStateCode, mTalukaCode, mUserKey, mLanguageId, MapsActivity.this);
                }
            });
            adb.create().show();
        }
    }

    /**
     * Redraws for a new crop: removes old markers, rebuilds the origin from saved preferences (0
     * and an empty name if none were saved), refills destinations and restarts the distance step.
     */
    private void getNewMarkets() {
        mMapInterface.clearMarkers();
        SharedPreferences prefs = getPreferences(LOCATION_PREF);
        Map<String,Object> cL = new HashMap<>();
        cL.put("latitude", (double) prefs.getFloat("lat", 0f));
        cL.put("longitude", (double) prefs.getFloat("lon", 0f));
        cL.put("taluka", prefs.getString("taluka", ""));
        destinations.clear();
        addDestination(locationDetailsArrayList);
        drawMarkerforCurrentLocation(cL, false);
    }

    /**
     * Shown when a successful market response holds no markets.
     */
    public void showDataUnavailableAlert(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(Translator.getNoDataAvailableforCrop(this,mLanguageId));
        builder.setPositiveButton(Translator.getbtnOkText(this,mLanguageId), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    private void getCropData(final String userKey, String mState, final String mLanguageId, String mTaluka, String type, MapsActivity mapsActivity) {

        showProgressBar();
        PriceServerCallWrapper.getEditCropVarietyData(userKey, mState, mLanguageId, mTaluka, type, mapsActivity, TAG, new ResponseListener<CropVarietyPointList>() {
            @Override
            public void onError(VolleyError error) {
                hideProgressBar();
                showError(error,MapsActivity.this,UtilPushNotification.language_id);
                Log.e("error", error + "");
            }

            @Override
            public void onSuccess(CropVarietyPointList response) {
                hideProgressBar();

                // Status 200 opens the crop chooser when the result has at least one entry; status
                // 102 shows the other-device-in-use message; any other status shows the server
                // message.
                if (response.getStatusCode() == 200) {

                    mCropVarietyArrayList = new ArrayList<>();
                    mCropVarietyArrayList =(ArrayList<CropVarietyInfoset>) response.getResult();

                    if (mCropVarietyArrayList != null && mCropVarietyArrayList.size()>=1) {
                        getCrop();

                    } else {
                     CommonMessage.showNoData_Message(MapsActivity.this, UtilPushNotification.language_id);
                    }

            }else if(response.getStatusCode() == 102){CommonMessage.other_device_inuse_Message(MapsActivity.this,mLanguageId);
                }else{
                    showMsg(response.getMsg());
                }
            }
        });

    }

    /**
     * Asks the server for the taluka's coordinates and name, then hands them to
     * drawMarkerforCurrentLocation, which stores them and starts the distance step.
     */
    private void getCurrentlocationData(String mTaluka) {
        showProgressBar();
        DigimandiServerCallWrapper.getCurrentLocation(mTaluka, this,  TAG, new ResponseListener<CurrentLocationData>() {
            @Override
            public void onError(VolleyError error) {
                hideProgressBar();
                showError(error,MapsActivity.this,UtilPushNotification.language_id);
                Log.e("error", error + "");
            }

            @Override
            public void onSuccess(CurrentLocationData response) {
                hideProgressBar();
                Log.e("Resp-getCurrentlocation", response.toString());

                Map<String, Object> cL = new HashMap<>();
                double lat = response.getResult().getLatitude();
                double lng = response.getResult().getLongitude();
                cL.put("latitude", lat);
                cL.put("longitude", lng);
                cL.put("taluka",response.getResult().getTaluka());
                currentLocation = cL;
                // The map built above always has three entries, so this branch always runs.
                if (currentLocation.size() != 0) {
                    drawMarkerforCurrentLocation(currentLocation, false);
                }

            }
        });

    }


    /**
     * Calling service to get all the marker from BAckend API and calling
     * drawMarker method with calling addDestination method
     */
    private void getMarketData(String mDMVarietyId, String mState, String selectedTalukaId, String mUserKey, final String mLanguageId) {

        showProgressBar();
        DigimandiServerCallWrapper.getMarkets(mDMVarietyId, mState, selectedTalukaId, mUserKey, mLanguageId, this,
                TAG, new ResponseListener<MapMarketData>() {
                    @Override
                    public void onError(VolleyError error) {
                        hideProgressBar();
                        showError(error,MapsActivity.this,UtilPushNotification.language_id);
                        Log.e("error-getMarketData", error + "");
                    }

                    @Override
                    public void onSuccess(MapMarketData response) {
                        hideProgressBar();

                        // On status 200 with markets, destinations are rebuilt from the new list;
                        // an empty or null list shows the no-data alert instead.
                        if (response.getStatusCode() == 200) {
                            locationDetailsArrayList = response.getResult();

                            if(locationDetailsArrayList!=null && locationDetailsArrayList.size()>=1){
                                destinations.clear();
                                addDestination(locationDetailsArrayList);
                            }else{
                                showDataUnavailableAlert();
                            }
                        } else if (response.getStatusCode() == 102) {
                            CommonMessage.other_device_inuse_Message(MapsActivity.this, mLanguageId);
                        } else {
                            showMsg(response.getMsg());
                        }
                        // Runs after every successful response whatever its status, so the origin
                        // is set even when no markets came back.
                        getCurrentlocationData(mTalukaCode);
                    }
                });


    }


    /**
     * Same request as getMarketData, but on success it goes through getNewMarkets and reuses the
     * saved origin instead of fetching the current location.
     */
    private void getNewMarketData(String mDMVarietyId, String mState, String selectedTalukaId, String mUserKey, final String mLanguageId, MapsActivity mapsActivity) {

        showProgressBar();
        DigimandiServerCallWrapper.getMarkets(mDMVarietyId, mState, selectedTalukaId, mUserKey, mLanguageId, mapsActivity,
                TAG, new ResponseListener<MapMarketData>() {
                    @Override
                    public void onError(VolleyError error) {
                        hideProgressBar();
                        showError(error,MapsActivity.this,UtilPushNotification.language_id);
                        Log.e("error", error + "");
                    }

                    @Override
                    public void onSuccess(MapMarketData response) {
                        hideProgressBar();

                        if (response.getStatusCode() == 200) {
                            locationDetailsArrayList = response.getResult();

                            if(locationDetailsArrayList!=null && locationDetailsArrayList.size()>=1){
                                getNewMarkets();
                            }else{
                                showDataUnavailableAlert();
                            }
                        } else if (response.getStatusCode() == 102) {
                            CommonMessage.other_device_inuse_Message(MapsActivity.this, mLanguageId);
                        } else {
                            showMsg(response.getMsg());
                        }

                    }
                });


    }



    /**
     * Takes an action name and the origin string; the action name is returned from doInBackground
     * so onPostExecute knows which work finished.
     */
    class LocationAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(final String... strings) {
            String bundle = strings[0];
            new DigiMandiServerComm();

            if (bundle.equalsIgnoreCase("getDistance")) {
                // The distance call runs here off the UI thread, and its result is read in
                // onPostExecute on the UI thread.
                actualDistance = mMapInterface.getDistance(strings[1], destinations);
            }

            return bundle;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s.equalsIgnoreCase("getDistance")) {
                // Markers are drawn only when at least one distance came back; otherwise the
                // market list is kept as it is.
                if (!actualDistance.isEmpty()) {


                    //To get duplicate free locationarraylist
                    ArrayList<LocationDetails> arrDuplicateOff = filterDuplicate(locationDetailsArrayList);

                    SharedPreferences prefs = getPreferences(LOCATION_PREF);

                    // The origin is read back from preferences, where drawMarkerforCurrentLocation
                    // stored it before this task started.
                    double lati = (double)prefs.getFloat("lat", 0f);
                    double longi = (double)prefs.getFloat("lon", 0f);
                    String taluka = prefs.getString("taluka", "");

                    mMapInterface.drawMarker(arrDuplicateOff, actualDistance, lati, longi, taluka);
                    // Both lists are emptied after drawing, so the next round starts from a fresh
                    // market response.
                    actualDistance.clear();
                    locationDetailsArrayList.clear();
                }
            }
        }
    }

}
