/*
 * Shows a splash layout for one second, then picks the next screen from the user's saved state in
 * the "UserInfo" preferences. onCreate reads the device location into latStr and longStr and posts
 * a delayed message. splashHandler handles that message and routes the user: to registration when
 * there is no user key or the profile is not complete, to mobile verification when no number is
 * stored, and otherwise to MainActivity. On that last path, when online, viewProfileData first
 * fetches the profile and fillProfile saves it before moving on. onDestroy drops the pending
 * message so no screen opens after the activity is gone.
 */
package com.bridalin.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.volley.VolleyError;
import com.bridalin.Constants.CommonFunctions;
import com.bridalin.Constants.CommonMessage;
import com.bridalin.Constants.UtilPushNotification;
import com.bridalin.DatabaseHandler.PriceDatabaseHandler;
import com.bridalin.DatabaseHandler.WeatherDatabaseHandler;
import com.bridalin.Helper.GcmUtils;
import com.bridalin.Helper.RMLAppFlurryAgent;
import com.bridalin.MainActivity;
import com.bridalin.network.ResponseListener;
import com.bridalin.network.ServerCallWrapper.ProfileServerCallWrapper;

import org.json.JSONObject;

public class SplashscreenActivity extends BaseAppCompatActivity {

    /**
     * STOPSPLASH is the what code the handler checks before routing; SPLASHTIME is the delay in
     * milliseconds before that message arrives.
     */
    private static final int STOPSPLASH = 0;
    private static final long SPLASHTIME = 1000;
    public static final String TAG = SplashscreenActivity.class.getSimpleName();
    /**
     * The handler fills these fields from preferences, and the server callbacks read them later,
     * so they must be set before viewProfileData runs.
     */
    String profileComplete = "";
    SharedPreferences settings;
    SharedPreferences sharedPref;
    /**
     * Coordinates are kept as text and stay empty when no location is known; for example, a
     * latitude of 18.5 becomes "18.5" through string concatenation.
     */
    String latStr = "";
    String longStr = "";
    String UserId = "";
    PriceDatabaseHandler db;
    WeatherDatabaseHandler weatherdb;
    int profileVersion;
    /**
     * Starts as "EN" and is overwritten from the "Language_id" preference on the online path.
     */
    String Language_id = "EN";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().hide();
        setContentView(R.layout.splashscreen);
        settings = getSharedPreferences("UserInfo", 0);
        //Get the users location.
        Location l = CommonFunctions.getLocation(this);
        Log.v("LOCATION", "getLocation");
        if (l != null) {
            double lat = l.getLatitude();
            latStr = lat + "";
            double lon = l.getLongitude();
            longStr = lon + "";
            Log.v("LOCATION", "lat = " + latStr + " long = " + longStr);
        }
        // The message carries only its what code; sending it delayed keeps the splash layout up
        // for SPLASHTIME before routing starts.
        Message msg = new Message();
        msg.what = STOPSPLASH;
        splashHandler.sendMessageDelayed(msg, SPLASHTIME);
    }

    @Override
    protected void onStart() {

        super.onStart();
        Log.e("splashActivity", "onStart");
        RMLAppFlurryAgent.logEvent("App Access");
    }

    /**
     * The handler runs on the thread that created it, so the navigation and UI calls below happen
     * there once the delay ends.
     */
    private Handler splashHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case STOPSPLASH:
                    //remove SplashScreen from view
                    PackageInfo pinfo;
                    try {
                        // The installed version name is stored in a static field; if the package
                        // lookup fails, the stack trace is printed and routing still continues.
                        pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                        UtilPushNotification.app_version = pinfo.versionName;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    settings = getSharedPreferences(
                            "UserInfo", 0);
                    // The defaults send a fresh install to registration, because user_key "0" and
                    // profileCompleted "N" both match the check below.
                    UserId = settings.getString("user_key", "0");
                    profileVersion = settings.getInt("prof_ver", 0);
                    profileComplete = settings.getString("profileCompleted", "N");
                    GcmUtils.setDeviceToken(SplashscreenActivity.this, false);
                    // Registration is chosen whenever the key is "" or "0" or the profile flag is
                    // "N", ignoring case; for example, key "abc" with flag "Y" falls through to
                    // the mobile check.
                    if ((UserId.equalsIgnoreCase("")) || (UserId.equalsIgnoreCase("0")) || (profileComplete.equalsIgnoreCase("N"))) {
                        Intent i = new Intent(getApplicationContext(), Register2Activity.class);
                        startActivity(i);
                        finish();
                    } else {
                        if (!CommonFunctions.isMobileNumAvailable(SplashscreenActivity.this)) {
                            Intent intent = new Intent();
                            intent.setClass(SplashscreenActivity.this, VerifyMobileNumberActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            sharedPref = getSharedPreferences("UserInfo", 0);
                            Language_id = sharedPref.getString("Language_id", "EN");
                            UtilPushNotification.language_id = Language_id;
                            // Without a connection, a notice is shown and MainActivity opens with
                            // the stored user key, and the profile is not fetched.
                            if (CommonMessage.isInternetOn(SplashscreenActivity.this))
                                viewProfileData(UserId, sharedPref.getString("last_updated_on", ""), Language_id, profileVersion, latStr, longStr, SplashscreenActivity.this);
                            else {
                                CommonMessage.noInternetConnection_Message(SplashscreenActivity.this, "EN");
                                final Intent intent = new Intent();
                                intent.putExtra("user_key", UserId);
                                intent.setClass(SplashscreenActivity.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                    }

                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Shows a progress bar and asks the server for the profile, passing the last update time,
     * profile version and coordinates; both callbacks hide the bar and then leave this activity.
     */
    private void viewProfileData(String user_key, String last, String languge_id, int version, String lat, String lang, SplashscreenActivity context) {
        showProgressBar();
        ProfileServerCallWrapper.GetProfileTimeStamp(user_key, last, languge_id, version, lat, lang, context, TAG,
                new ResponseListener<JSONObject>() {
                    @Override
                    public void onError(VolleyError error) {
                        hideProgressBar();
                        // On failure the error is shown, then the same key and profile-flag checks
                        // as in the handler choose between registration and MainActivity.
                        showError(error, SplashscreenActivity.this, Language_id);
                        Log.e("error-viewProfileData", "" + error);
                        if ((UserId.equalsIgnoreCase("")) || (UserId.equalsIgnoreCase("0")) || (profileComplete.equalsIgnoreCase("N"))) {
                            Intent i = new Intent(getApplicationContext(), Register2Activity.class);
                            startActivity(i);
                            finish();
                        } else {
                            final Intent intent = new Intent();
                            intent.putExtra("user_key", UserId);
                            intent.setClass(SplashscreenActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        hideProgressBar();
                        Log.e("Resp-viewProfileData", response.toString());
                        try {
                            // The database handlers are created before fillProfile runs; if
                            // anything here throws, only the raw response is logged.
                            db = new PriceDatabaseHandler(SplashscreenActivity.this);
                            weatherdb = new WeatherDatabaseHandler(SplashscreenActivity.this);
                            fillProfile(response);
                        } catch (Exception ex) {
                            CommonFunctions.log(SplashscreenActivity.class.getSimpleName(), "" + response);
                        }
                    }
                });
    }

    /**
     * Parses the profile reply and saves it; the finally block opens MainActivity and finishes
     * this activity whatever the status is, even after a parse error.
     */
    private void fillProfile(JSONObject result) {
        try {
            // Clearing this date is committed before the status is read, so it is cleared even for
            // error statuses.
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("weatherLastUpdated_Date", "");
            editor.commit();

            String status = result.getString("status");

            // The status is compared as text: "200" stores the profile into UserInfo, "102" shows
            // the other-device message, and any other value shows the timeout message.
            if (status.equalsIgnoreCase("200")) {
                JSONObject profile = result.getJSONObject("profile");
                CommonFunctions.fillProfileFromJson(this, getSharedPreferences("UserInfo", 0).edit(), profile);
            } else {
                if (status.equalsIgnoreCase("102"))
                    CommonMessage.other_device_inuse_Message(this, Language_id);
                else
                    CommonMessage.getTimeout(this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            Log.e("Operation complete", "Operation complete");

            final Intent intent = new Intent();
            intent.putExtra("user_key", UserId);
            intent.setClass(SplashscreenActivity.this, MainActivity.class);
            Log.e("splashActivity", "TimelineViewActivity intent called");
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {

        Log.e("splashActivity", "onDestroy");
        // Removing the pending STOPSPLASH message stops the handler from starting another screen
        // if the activity closes within the first second.
        splashHandler.removeMessages(STOPSPLASH);
        super.onDestroy();
    }
}
