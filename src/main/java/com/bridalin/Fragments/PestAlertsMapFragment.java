/*
 * Shows pest alerts from the server as icon markers on a Google map, with a WebView loading a
 * server page built from the fragment arguments. Arguments read in onCreateView feed both the page
 * URL and the alert query. onActivityCreated then finds the child map fragment and, once Play
 * services report success, requests the map asynchronously. onMapReady stores the map and calls
 * getAlerts, whose success path calls drawMarker; drawMarker clears the map, adds the
 * current-location marker and starts one Glide icon load per alert. Markers appear only as their
 * bitmaps arrive, while the shared builder field collects every point that the final camera
 * animation frames.
 */
package com.bridalin.Fragments;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.bridalin.Activities.R;
import com.bridalin.Adapter.PopupAdapter;
import com.bridalin.Application.Profile;
import com.bridalin.Constants.CommonFunctions;
import com.bridalin.Constants.CommonMessage;
import com.bridalin.Constants.UtilPushNotification;
import com.bridalin.Helper.StringUtils;
import com.bridalin.Infosets.Inboxinfoset;
import com.bridalin.Pojo.FarmManagement.PestAlert;
import com.bridalin.network.ResponseListener;
import com.bridalin.network.ServerCallWrapper.CommonServerWrapper;

import java.util.List;

/**
 * Acts as its own map-ready callback, info-window click listener and marker click listener; the
 * info-window handler does nothing.
 */
public class PestAlertsMapFragment extends AppBaseFragment implements OnMapReadyCallback, GoogleMap.OnInfoWindowClickListener,
        GoogleMap.OnMarkerClickListener {

    public static final String TAG = "PestAlertsMapFragment";
    /**
     * Shared bounds accumulator: addCurrentLocationMarker and drawMarker both include points here,
     * and animateCamera builds the final bounds from this field.
     */
    private LatLngBounds.Builder builder = new LatLngBounds.Builder();
    private GoogleMap mMap;
    private SupportMapFragment mapFragment;
    private String param, filerUrl;
    private Activity mContext;
    private WebView mWebView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.pest_alerts_fragment, container, false);
        setHasOptionsMenu(true);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle((String)getArguments().getSerializable("title"));
        mContext = getActivity();
        // "PARAM" is passed unchanged to the alert request, while "param_URL" is a path appended
        // to BASE_URL for the WebView page.
        param = (String) getArguments().getSerializable("PARAM");
        filerUrl = (String) getArguments().getSerializable("param_URL");
        initUI(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the child map fragment declared in the inflated layout can
        // be found; initMap ignores the mMap argument it is given.
        initMap(mMap);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initUI(View view) {
        mWebView = (WebView) view.findViewById(R.id.webView);
        String farmUrl = UtilPushNotification.BASE_URL + filerUrl;
        // Common params are joined with "&" when the path already has a query and with "?"
        // otherwise; for example "alerts?crop=5" becomes "alerts?crop=5&" plus the params, and
        // "alerts" becomes "alerts?" plus the params.
        if(farmUrl.contains("?")) {
            farmUrl = farmUrl+"&"+ CommonFunctions.getCommonParams();
        }else{
            farmUrl = farmUrl+"?"+ CommonFunctions.getCommonParams();
        }
        CommonFunctions.startWebView(mWebView, farmUrl, null, this, null);
    }

    private void initMap(GoogleMap mMap) {
        mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map);
        checkPlayServicesUpdated();
    }

    private void checkPlayServicesUpdated() {
        // Only a SUCCESS status requests the map; for any other status Play services show their
        // own error dialog, and onMapReady, and with it the alert request, never runs.
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mContext);
        if (status == ConnectionResult.SUCCESS) // Google Play Services are available
            mapFragment.getMapAsync(this);
        else {
            int requestCode = 10;
            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status,
                    mContext, requestCode);
            dialog.show();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // The camera starts at this fixed coordinate with default zoom until markers arrive and
        // animateCamera refits it.
        LatLng defaultLatLng = new LatLng(20.5937, 78.9629);
        CameraUpdate center = CameraUpdateFactory.newLatLng(defaultLatLng);
        mMap.moveCamera(center);
        mMap.getUiSettings().setZoomControlsEnabled(true);
        mMap.getUiSettings().setCompassEnabled(false);

        // PopupAdapter renders the info window that opens when an alert marker is tapped.
        mMap.setInfoWindowAdapter(new PopupAdapter(mContext.getLayoutInflater(), mContext));
        mMap.setOnMarkerClickListener(this);
        // The alert request is made only here, so alerts load after the map exists and mMap is set
        // for drawMarker and the Glide callbacks.
        getAlerts(param);
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    /**
     * The progress bar stays up for the whole request; both callbacks hide it before doing
     * anything else.
     */
    public void getAlerts(String param){
        showProgressBar();
        CommonServerWrapper.getPestAlertList(mContext, param, TAG, new ResponseListener<PestAlert>() {
            @Override
            public void onError(VolleyError error) {
                hideProgressBar();
                showError(error);
            }

            @Override
            public void onSuccess(PestAlert pestAlert) {
                hideProgressBar();
                // 200 draws the alert list and refits the camera; 102 shows the message that
                // another device is in use, in the profile's language; any other code shows the
                // server's message.
                if (pestAlert.getStatusCode() == 200) {
                    drawMarker(pestAlert.getResult(),true);
                } else if (pestAlert.getStatusCode() == 102) {
                    CommonMessage.other_device_inuse_Message(mContext, Profile.getInstance().getLanguageId());
                } else {
                    showMsg(pestAlert.getMsg());
                }
            }
        });
    }

    /**
     * synchronized on the fragment, so two calls cannot run the clear-and-redraw body at once;
     * flag decides whether the camera is refit afterwards.
     */
    private synchronized void drawMarker(List<Inboxinfoset> inboxData,boolean flag) {
        MarkerOptions m = new MarkerOptions();
        // This local stays null until a valid alert coordinate is included. The camera is
        // therefore refit only when at least one alert has usable coordinates, even if the
        // current-location point was added.
        LatLngBounds.Builder builder = null;
        if(mMap != null) {
            // Clearing removes the markers from the previous draw before the new set is added.
            mMap.clear();

        }
        // The current-location marker is added again after each clear, and its point joins the
        // builder field.
        addCurrentLocationMarker();
        if (inboxData != null && inboxData.size() > 0) {
            for (int i = 0; i < inboxData.size(); i++) {
                Inboxinfoset marker = inboxData.get(i);
                String fvLatitude = marker.getLatitude();
                String fvLongitude = marker.getLongitude();
                String userName = marker.getProblem_name_ver();
                String icon = UtilPushNotification.BASE_URL + marker.getIcon_url();
                String pest_name = marker.getProblem_summary();
                // An alert with a null, empty or non-numeric coordinate is skipped.
                if (StringUtils.isEmpty(fvLatitude) || StringUtils.isEmpty(fvLongitude)) {
                    continue;
                }
                LatLng latLong;
                try {
                    latLong = new LatLng(Double.parseDouble(fvLatitude), Double.parseDouble(fvLongitude));
                } catch (NumberFormatException e) {
                    continue;
                }
                // Glide.with(this) needs the fragment attached to an activity, so a detached
                // fragment adds no marker for this alert, though its point still goes into the
                // bounds.
                if(isAdded()) {
                    getBitmapFromURL(icon, m, pest_name, latLong, userName,"");
                }
                // include returns the same builder field, so the local becomes a non-null
                // reference to that shared builder.
                builder = this.builder.include(latLong);
            }

        }
        if(flag){
            animateCamera(builder);
        }
    }

    /**
     * Markers are added asynchronously: Glide fetches the icon at 92 by 92 pixels, and the marker
     * is created only in onResourceReady, so a failed icon load leaves that point without a
     * marker. The shared MarkerOptions gets position, snippet, title, icon and zIndex 2 set right
     * before each addMarker call.
     */
    public void getBitmapFromURL(String link, final MarkerOptions markerOptions,
                                 final String pest_name, final LatLng latLng, final String name,final String flag) {
        Glide.with(this)
                .asBitmap()
                .load(link)
                .into(new CustomTarget<Bitmap>(92, 92) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(resource);
                        Marker marker = mMap.addMarker(markerOptions.zIndex(2).position(latLng)
                                .snippet(pest_name).title(name).icon(icon));
                        // The tag lets onMarkerClick tell the current-location marker
                        // ("SHOW_FALSE") apart from alert markers (empty string).
                        marker.setTag(flag);
                    }
                    // The target keeps no reference to the bitmap, so there is nothing to release
                    // when the load is cleared.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) { }
                });
    }
    private void animateCamera(LatLngBounds.Builder builder) {
        // A non-null builder means the field already holds at least one point, so build() has
        // something to bound.
        if(builder != null){
            // newLatLngBounds needs the map's laid-out size, so the fit waits for the map-loaded
            // callback.
            mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    // Uses the builder field, so the bounds also cover the current-location point
                    // and every point included in earlier draws; 40 is the padding in pixels.
                    mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(PestAlertsMapFragment.this.builder.build(), 40));
                }
            });
        }
    }
    /**
     * Reads the current location and its icon path from the arguments. All three must be
     * non-empty; otherwise no marker and no point are added.
     */
    private void addCurrentLocationMarker() {

        String lat = (String) getArguments().getSerializable("lat");
        String  longi = (String) getArguments().getSerializable("lng");
        String iconUrl = (String) getArguments().getSerializable("param_ic_url");

        if (!StringUtils.isEmpty(lat) && !StringUtils.isEmpty(longi) && !StringUtils.isEmpty(iconUrl)) {

            LatLng latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(longi));
            MarkerOptions m = new MarkerOptions();
            // Empty title and snippet, and the "SHOW_FALSE" tag, mark this as the current-location
            // marker.
            getBitmapFromURL(UtilPushNotification.BASE_URL + iconUrl, m, "", latLng, "","SHOW_FALSE");
            builder.include(latLng);
        }

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning true consumes the click, so Maps neither opens an info window nor moves the
        // camera. A null, empty or other tag returns false and keeps the default behaviour, which
        // for alert markers opens the PopupAdapter window.
        String flag = (String) marker.getTag();
        if(!StringUtils.isEmpty(flag)){
            if(flag.equals("SHOW_FALSE")){
                return true;
            }else{
                return false;
            }
        }
        return false;
    }
}
