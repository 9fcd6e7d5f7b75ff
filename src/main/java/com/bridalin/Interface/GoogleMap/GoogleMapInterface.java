/*
 * Shows market price markers on a Google Map in the host activity and marks one market green.
 * initMap sets the layout and requests the map; onMapReady stores it, registers listeners and
 * calls the load callback. Callers must call setCurrentLocation before drawMarker, because
 * addMarker and drawMarker both read the current position. drawMarker rebuilds all markers, marks
 * the first of up to three sorted markets green, adds a current-location marker and fits the
 * camera. After a user gesture ends, the green mark moves to the first-sorted market in view, and
 * the static highestMarket and highestRIC fields follow it.
 */
package com.bridalin.Interface.GoogleMap;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.ui.IconGenerator;
import com.bridalin.Activities.BaseAppCompatActivity;
import com.bridalin.Activities.R;
import com.bridalin.Constants.UtilPushNotification;
import com.bridalin.Helper.Translator;
import com.bridalin.Interface.IMapInterface;
import com.bridalin.Interface.MapLoadCallback;
import com.bridalin.Interface.MarkerTag;
import com.bridalin.Model.LocationDetails;
import com.bridalin.ServerComm.DigiMandiServerComm;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class GoogleMapInterface extends MarkerTag implements IMapInterface, OnMapReadyCallback, GoogleMap.OnInfoWindowClickListener, LocationSource.OnLocationChangedListener, GoogleMap.OnCameraIdleListener, GoogleMap.OnCameraMoveStartedListener {
    private BaseAppCompatActivity mActivity;
    private GoogleMap mMap;
    private MapLoadCallback mapLoadCallback;
    /**
     * latLngCurrent stays null until setCurrentLocation runs. The four bound points start at (0,
     * 0), and addMarker treats a zero coordinate as not yet set.
     */
    private LatLng latLngCurrent, minLat = new LatLng(0, 0), minLong = new LatLng(0, 0), maxLat = new LatLng(0, 0), maxLong = new LatLng(0, 0);
    private LatLngBounds.Builder build = new LatLngBounds.Builder();
    private List<Marker> mMarkerList = new ArrayList<>();
    private List<MarkerTag> mMarkerTagList = new ArrayList<>();
    private boolean isUserScroll;
    /**
     * Caps how many markets are sorted to pick the first green marker, and how many are included
     * in the first camera bounds.
     */
    private final int MAX_MARKET_ZOOM = 3;
    /**
     * Static, so every instance shares them. drawMarker and changeIcon overwrite them whenever a
     * market is marked green.
     */
    public static String highestMarket, highestRIC;
    private String currentLocationTitle, currentLocationSnippet;
    /**
     * Gets every marker tap, because the map's own click listener hands each tap to it.
     */
    private MarkerClick markerCallBack;

    public static interface MarkerClick {
        public void onMarkerClick(Marker marker);
    }

    /**
     * The callback is stored at once; the map and activity are only set later, in initMap and
     * onMapReady.
     */
    public GoogleMapInterface(MarkerClick markerCallBack) {
        this.markerCallBack = markerCallBack;
    }

    @Override
    public void initMap(Context mContext, Bundle savedInstanceState, int mapResId, int layoutResId, MapLoadCallback callback) {
        // The context must be a BaseAppCompatActivity, or this cast throws ClassCastException.
        mActivity = (BaseAppCompatActivity) mContext;
        mapLoadCallback = callback;
        mActivity.setContentView(layoutResId);
        // The fragment is looked up by R.id.map after setContentView, so the layout must contain
        // that fragment. onMapReady then runs asynchronously.
        SupportMapFragment fragment = (SupportMapFragment) mActivity.getSupportFragmentManager().findFragmentById(R.id.map);
        fragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        int responseCode = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(mActivity);
        // Setup continues only when the availability check returns zero. Any other code shows the
        // library's error dialog, and mMap stays null.
        if (responseCode == 0) {
            mMap = googleMap;
            mMap.setOnCameraIdleListener(this);
            mMap.setOnCameraMoveStartedListener(this);
            CameraUpdate center = CameraUpdateFactory.newLatLng(new LatLng(20.5937, 78.9629));
            mMap.moveCamera(center);
            mMap.getUiSettings().setZoomControlsEnabled(true);
            mMap.getUiSettings().setCompassEnabled(false);
            // The load callback runs only after mMap and the camera listeners are set, so the
            // caller can draw markers from inside it.
            mapLoadCallback.onMapLoad();
            mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    marker.getTitle();
                    markerCallBack.onMarkerClick(marker);
                    // Returning true consumes the tap, so the map's default info window and camera
                    // move do not happen.
                    return true;
                }
            });
        } else {
            GooglePlayServicesUtil.getErrorDialog(responseCode, mActivity, 10).show();
        }
    }

    private void locationButtonClick() {
        mMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                // Returning true keeps the map from recentring itself; the button only checks GPS
                // and may show the settings dialog.
                checkGPSEnabled();
                return true;
            }
        });
    }

    @Override
    public void addMarker(MarkerTag markerTag) {

        double latitude = markerTag.getLatitude(),
                longitude = markerTag.getLongitude();
        LatLng latLng = new LatLng(latitude, longitude);

        //add bounds to zoom map to relevant size
        if (latitude < minLat.latitude || minLat.latitude == 0)
            minLat = new LatLng(latitude - 1, longitude);

        if (latitude > maxLat.latitude || maxLat.latitude == 0)
            maxLat = new LatLng(latitude + 1, longitude);

        if (longitude < minLong.longitude || minLong.longitude == 0)
            minLong = new LatLng(latitude, longitude - 1);

        if (longitude > maxLong.longitude || maxLong.longitude == 0)
            maxLong = new LatLng(latitude, longitude + 1);

        // The current location matches a marker when the summed absolute latitude and longitude
        // differences are under 0.01. For example, current (19.000, 73.000) against (19.004, 73.003)
        // gives |-0.004| + |-0.003| = 0.007. setCurrentLocation must run first, since latLngCurrent
        // is read here.
        if (Math.abs(latLngCurrent.latitude - latLng.latitude) + Math.abs(latLngCurrent.longitude - latLng.longitude) < .01) {
            currentLocationSnippet = markerTag.getSnippet();
            currentLocationTitle = markerTag.getMarketName() + " " + markerTag.getDisplayDate();
        }
        // A fresh MarkerOptions per marker, so position, title and icon set in the Glide callback
        // never leak between markers.
        MarkerOptions options = new MarkerOptions();
        setMarkerBitmap(markerTag, options, latLng);
    }

    @Override
    public void addMarker(String marketName, String RIC,
                          String cropCode, double latitude, double longitude,
                          String talukaName,
                          String markerText,
                          Bitmap bitmap,
                          float zIndex) {

    }

    public void setMarkerBitmap(final MarkerTag mPHomeModel, final MarkerOptions markerOptions, final LatLng mLatLng) {

        // The marker is added only when this image load finishes, so mMarkerList fills
        // asynchronously. Until every load completes it can be shorter than mMarkerTagList.
        Glide.with(mActivity).asBitmap().load(R.drawable.loading).into(new CustomTarget<Bitmap>(60, 60) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                IconGenerator iconFactory = new IconGenerator(mActivity);
                // Green-marked markets get icon style 5 and all others style 4; changeIcon uses
                // the same two styles when the mark moves.
                if (mPHomeModel.isGreenMarked()) {
                    iconFactory.setStyle(5);
                } else {
                    iconFactory.setStyle(4);
                }
                BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromBitmap(iconFactory.makeIcon(mPHomeModel.getMarkerText()));
                Marker marker = mMap.addMarker(markerOptions
                        .position(mLatLng)
                        .snippet(mPHomeModel.getSnippet())
                        .zIndex(mPHomeModel.getZIndex())
                        .title(mPHomeModel.getMarketName() + " " + mPHomeModel.getDisplayDate())
                        .icon(markerIcon));
                // The MarkerTag is attached as the tag so click callbacks and
                // markMaxPriceInVisibleRegion can read the market data back.
                marker.setTag(mPHomeModel);
                mMarkerList.add(marker);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
    }


    @Override
    public void setCurrentLocation(double lat, double lang, String title) {
        // The title argument is not kept here; addCurrentLocationMarker receives its title from
        // drawMarker instead.
        latLngCurrent = new LatLng(lat, lang);
    }

    private void addCurrentLocationMarker(String title) {
        MarkerTag markerTag = new MarkerTag();
        MarkerOptions markerOption = new MarkerOptions();
        Bitmap image = BitmapFactory.decodeResource(mActivity.getResources(),
                R.drawable.currentlocationmarker);
        // z-index 2 keeps this marker above price markers (0 or 1). The title falls back to the
        // passed text when no market lay within 0.01 of the current position.
        Marker marker = mMap.addMarker(markerOption.zIndex(2f).position(latLngCurrent).snippet(currentLocationSnippet == null ? "" : currentLocationSnippet).icon(BitmapDescriptorFactory
                .fromBitmap(image)).title(currentLocationTitle != null ? currentLocationTitle : title));
        markerTag.setTalukaCode(UtilPushNotification.taluka_id);
        marker.setTag(markerTag);
    }

    @Override
    public void clearMarkers() {
        // mMap.clear also removes the current-location marker. Clearing both lists resets the
        // index pairing that setDistance relies on.
        mMap.clear();
        mMarkerList.clear();
        mMarkerTagList.clear();
    }


    /**
     * Returns true only when GPS is off and the dialog was shown. The dialog cannot be dismissed
     * by tapping outside, so the user must choose enable or cancel.
     */
    private boolean checkGPSEnabled() {
        LocationManager manager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
        boolean isGPSOff = false;
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            isGPSOff = true;
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
            alertDialogBuilder.setTitle(Translator.getLocationDisabledText(mActivity, UtilPushNotification.language_id))
                    .setMessage(Translator.getAskForEnableText(mActivity, UtilPushNotification.language_id))
                    .setCancelable(false)
                    .setPositiveButton(Translator.getEnableGPSText(mActivity, UtilPushNotification.language_id),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    Intent callGPSSettingIntent = new Intent(
                                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    mActivity.startActivity(callGPSSettingIntent);
                                }
                            });
            alertDialogBuilder.setNegativeButton(Translator.getCancelText(mActivity, UtilPushNotification.language_id),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = alertDialogBuilder.create();
            alert.show();
        }
        return isGPSOff;
    }

    private void adjustBounds(LatLngBounds.Builder mBuild) {
        // zoom map to fill all the markers
        build = mBuild;
        mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // The bounds are animated with 10 pixels of padding. Setting isUserScroll here
                // makes the next camera idle recompute the green market for the fitted view.
                mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(build.build(), 10));
                isUserScroll = true;
            }
        });
    }

    @Override
    public ArrayList<LocationDetails> getDistance(String latitude_longitude, ArrayList<String> latitude_longtitudes) {
        Log.e("getDistance","Google Distancematrix");
        // Delegates to DigiMandiServerComm, passing the destination list first and the origin
        // string second.
        return new DigiMandiServerComm().getDistance(latitude_longtitudes, latitude_longitude, mActivity);
    }

    @Override
    public void drawMarker(ArrayList<LocationDetails> locationDetails, ArrayList<LocationDetails> locationDetailsToShow, double currentLatitude, double currentLongitude, String currentLocation) {
        // Every call starts from an empty map, so repeated calls never stack markers.
        clearMarkers();

        LatLngBounds.Builder mBuild = new LatLngBounds.Builder();
        float zIndex = 0;
        // subList is a view, so sorting it reorders the first three entries of locationDetails
        // itself. For example, with five entries only indexes 0 to 2 are sorted, and the loop
        // below then runs over this new order.
        List<LocationDetails> listToCalculate = locationDetails.subList(0, locationDetails.size() < MAX_MARKET_ZOOM ? locationDetails.size() :
                MAX_MARKET_ZOOM);
        Collections.sort(listToCalculate);
        double latitude, longitude;
        SimpleDateFormat sdf = new SimpleDateFormat("d MMM", Locale.US);
        SimpleDateFormat dtf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        int size = locationDetails.size();
        String creationDate = null;
        for (int key = 0; key < size; key++) {
            MarkerTag mPHomeModel = new MarkerTag();
            LocationDetails details = locationDetails.get(key);
            // An identity comparison: only the exact object that sorted first among the three is
            // marked green and gets z-index 1.
            if (listToCalculate.get(0) == details) {
                mPHomeModel.setHighestMarket(details.getMarket_name());
                mPHomeModel.setHighestRic(details.getRic());
                mPHomeModel.setGreenMarked(true);
                highestMarket = details.getMarket_name();
                highestRIC = details.getRic();
                zIndex = 1.0f;
            } else {
                zIndex = 0.0f;
            }
            latitude = details.getLatitude();
            longitude = details.getLongitude();
            try {
                // Turns day-month-year text into the day and short month name in US English. Text
                // that fails to parse leaves an empty date instead of stopping the loop.
                creationDate = sdf.format(dtf.parse(details.getCreationDate()));
            } catch (ParseException e) {
                e.printStackTrace();
                creationDate = "";
            }

            String price = details.getAverage_price(),
                    vunit = details.getVunit();
            // Builds the two-line icon label. For example, price "1200" and unit "kg" give "1200
            // INR/kg" followed by the date in brackets.
            mPHomeModel.setMarkerText(price + " INR/" + vunit + "\n(" + creationDate + ")");
            mPHomeModel.setAveragePrice(price);

            mPHomeModel.setVUnit(vunit);
            mPHomeModel.setRic(details.getRic());
            mPHomeModel.setCropcode(details.getCropCode());
            mPHomeModel.setTalukaCode(details.getTalukaCode());
            mPHomeModel.setTalukaName(details.getTaluka_name());
            mPHomeModel.setLatitude(latitude);
            mPHomeModel.setLongitude(longitude);
            mPHomeModel.setMarketName(details.getMarket_name());
            mPHomeModel.setDisplayDate(creationDate);

            mPHomeModel.setSnippet("");
            mPHomeModel.setBitmap(null);
            mPHomeModel.setZIndex(zIndex);
            mMarkerTagList.add(mPHomeModel);
            addMarker(mPHomeModel);
            // Because of the sort above, only the first three markets in the new order, plus the
            // current position, decide the camera bounds.
            if (key < MAX_MARKET_ZOOM)
                mBuild.include(new LatLng(latitude, longitude));
        }
        addCurrentLocationMarker(currentLocation);
        // latLngCurrent must already be set; a null position here fails before the camera is
        // adjusted.
        mBuild.include(latLngCurrent);
        adjustBounds(mBuild);
    }

    @Override
    public void setDistance(ArrayList<LocationDetails> latitude_longtitudes) {
        if (latitude_longtitudes != null && !latitude_longtitudes.isEmpty()) {
        Log.e("RML","AD Tag set "+latitude_longtitudes.size()+" "+mMarkerTagList.size());
            // Distances are matched to markers only by index, so the list must be in the same
            // order as drawMarker's loop. When the sizes differ, nothing is updated.
            if(latitude_longtitudes.size()==mMarkerTagList.size()){
                for (int i=0;i<mMarkerTagList.size();i++)
                {
                    MarkerTag markerTag=mMarkerTagList.get(i);
                    markerTag.setDistance(latitude_longtitudes.get(i).getDistance());
                    markerTag.setDuration(latitude_longtitudes.get(i).getCalculatedDuration());
                }
            }
        }
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
    }

    @Override
    public void onLocationChanged(Location location) {
        // Centres on each new fix at zoom 12, which needs onMapReady to have set mMap first.
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 12));
    }

    private void changeIcon(Marker marker, boolean highestPrice) {
        IconGenerator iconFactory;
        // The marker must carry a MarkerTag, as setMarkerBitmap sets, or this cast fails.
        MarkerTag model = ((MarkerTag) marker.getTag());
        model.setGreenMarked(highestPrice);
        iconFactory = new IconGenerator(mActivity);
        if (highestPrice) {
            iconFactory.setStyle(5);
            highestMarket = model.getMarketName();

            highestRIC = model.getRic();
        } else {
            iconFactory.setStyle(4);
        }
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(iconFactory.makeIcon(model.getMarkerText())));
    }


    @Override
    public void onCameraIdle() {
        // Only an idle that follows a gesture or adjustBounds is handled. Resetting the flag first
        // means later programmatic moves do not recompute the green marker.
        if (isUserScroll) {
            isUserScroll = false;
            markMaxPriceInVisibleRegion();
        }
    }

    @Override
    public void onCameraMoveStarted(int i) {
        // Moves started by the API or by animation leave the flag unchanged.
        if (i == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
            isUserScroll = true;
        }

    }

    private void markMaxPriceInVisibleRegion() {
        if (mMarkerList.size() > 0) {
            List<MarkerTag> sortedList = new ArrayList<>();
            LatLngBounds visibleRegion = mMap.getProjection().getVisibleRegion().latLngBounds;
            // Reads only markers whose image load has finished, since only those are in
            // mMarkerList.
            for (int marker = 0; marker < mMarkerList.size(); marker++) {
                if (visibleRegion.contains(mMarkerList.get(marker).getPosition()))
                    sortedList.add((MarkerTag) mMarkerList.get(marker).getTag());
            }
            if (sortedList.size() > 0) {
                // Sorts with MarkerTag's own ordering; the first element in view becomes the
                // single green marker.
                Collections.sort(sortedList);
                for (int marker = 0; marker < mMarkerList.size(); marker++) {
                    MarkerTag model = (MarkerTag) mMarkerList.get(marker).getTag();
                    // Previously green markers that no longer sort first are reset to the plain
                    // style. Markers that were never green keep their icon untouched.
                    if (model.equals(sortedList.get(0))) {
                        changeIcon(mMarkerList.get(marker), true);
                    } else {
                        if (model.isGreenMarked())
                            changeIcon(mMarkerList.get(marker), false);
                        else

                            continue;
                    }
                }
            }
        }

    }
}
