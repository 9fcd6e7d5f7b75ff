package com.bridalin.Helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.Log;

import com.bridalin.Application.Profile;

/**
 * Reads the device's last known position once, when it is created. The network fix is preferred
 * and GPS is used when the network has none. With location services off, or without the location
 * permission, no position is known and the latitude and longitude read 0.
 */
public class GPSTracker {

    private static final String TAG = "GPSTracker";
    private final Context mContext;
    private boolean isGPSTrackingEnabled = false;
    private Location location;

    public GPSTracker(Context context) {
        this.mContext = context;
        getLocation();
    }

    private void getLocation() {
        try {
            LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (isGPSEnabled || isNetworkEnabled) {
                isGPSTrackingEnabled = true;
                if (isNetworkEnabled) {
                    location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
                if (isGPSEnabled && location == null) {
                    location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }
            }
        } catch (Exception e) {
            // A SecurityException lands here when the location permission is missing.
            Log.e(TAG, "Location not available: " + e.getMessage());
        }
    }

    /**
     * True when GPS or network location is switched on.
     */
    public boolean getIsGPSTrackingEnabled() {
        return isGPSTrackingEnabled;
    }

    public double getLatitude() {
        return location != null ? location.getLatitude() : 0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0;
    }

    /**
     * Asks the user to switch location on; the positive button opens the location settings. The
     * argument says whether Back or an outside tap may close the dialog.
     */
    public void showSettingsAlert(boolean cancelable) {
        String languageId = Profile.getInstance().getLanguageId();
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setTitle(Translator.getLocationDisabledText(mContext, languageId))
                .setMessage(Translator.getAskForEnableText(mContext, languageId))
                .setCancelable(cancelable)
                .setPositiveButton(Translator.getEnableGPSText(mContext, languageId), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(Translator.getCancelText(mContext, languageId), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        alertDialog.show();
    }
}
