/*
 * Exposes methods that JavaScript in a WebView can call. They let a page read and write
 * SharedPreferences, open app screens, start the camera, share content, place calls, set the
 * action bar title, and close the host screen once a farm or activity is saved. Each instance
 * keeps the host Activity as both context and activity, plus the Fragment when built from one.
 * Methods cast context to the particular screen they expect. Some methods set
 * FarmDetailActivity.isFarmEdited or send a LocalBroadcastManager broadcast so other screens can
 * react.
 */
package com.bridalin.Interface;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.bridalin.Activities.BaseAppCompatActivity;
import com.bridalin.Activities.CameraActivity;
import com.bridalin.Activities.CapturedDiseaseImageDetailActivity;
import com.bridalin.Activities.CommonActivity;
import com.bridalin.Activities.DialogActivity;
import com.bridalin.Activities.DoneDialogActivity;
import com.bridalin.Activities.EditFarmActivity;
import com.bridalin.Activities.FarmDetailActivity;
import com.bridalin.Activities.FarmDetailsActivityV2;
import com.bridalin.Activities.R;
import com.bridalin.Activities.TimelineActionDetailsActivity;
import com.bridalin.Activities.TradersDirectoryActivity;
import com.bridalin.Activities.WebViewActivity;
import com.bridalin.Application.Profile;
import com.bridalin.Constants.AppConstants;
import com.bridalin.Constants.CommonFunctions;
import com.bridalin.Fragments.FarmFragment;
import com.bridalin.Fragments.PestAlertsMapFragment;
import com.bridalin.Helper.RMLAppFlurryAgent;
import com.bridalin.Helper.StringUtils;
import com.bridalin.Helper.Translator;
import com.bridalin.MainActivity;
import com.bridalin.appmenu.AppMenus;
import com.bridalin.appmenu.TaMenuItem;

import org.json.JSONObject;

/**
 * Interface to bridge javascript
 */

public class AppJSInterface {
    /**
     * Every constructor sets context and activity to the same object. context is used to start
     * screens and read preferences; activity is used for permission checks and
     * startActivityForResult.
     */
    private Context context;
    private Activity activity;

    /**
     * method for logging Flurry Event
     *
     * @param eventName
     */
    @JavascriptInterface
    public void logFlurryEvent(String eventName) {
        RMLAppFlurryAgent.logEvent(eventName);
    }

    public AppJSInterface(Activity c) {
        context = c;
        activity = c;
    }

    /**
     * getActivity() returns null when the fragment is not attached, and then context and activity
     * are both null.
     */
    public AppJSInterface(Fragment frag) {
        ParentactFragment = frag;
        context = frag.getActivity();
        activity = frag.getActivity();
    }

    /**
     * Null when built from an Activity; only applyMapFilter reads it.
     */
    private Fragment ParentactFragment;


    public AppJSInterface(Fragment fragment, WebView webView) {
        ParentactFragment = fragment;
        context = fragment.getActivity();
        activity = fragment.getActivity();
    }

    @JavascriptInterface
    public void refreshScreen() {
        // Acts only when hosted in MainActivity and the fragment in content_frame is a
        // FarmFragment; in every other case the call does nothing.
        if (context instanceof MainActivity) {
            Fragment fragment = ((MainActivity) context).getSupportFragmentManager().findFragmentById(R.id.content_frame);
            if (fragment instanceof FarmFragment) {
                ((FarmFragment) fragment).refreshScreen();
            }
        }
    }

    @JavascriptInterface
    public void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    @JavascriptInterface
    public String getValueForKey(String key) {

        Log.v("APPJS", "key = " + key);

        String val = "";

        // A missing key gives the empty string. Any exception goes back to the page as a string
        // starting with "Error: " instead of being thrown, so page code has to check for that
        // prefix.
        try {
            // Always reads the UserInfo preferences file; the two-argument overload takes the file
            // name from the page.
            SharedPreferences pref = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);


            val = pref.getString(key, "");
        } catch (Exception e) {
            Log.e("APPJS", "getValueForKey failed", e);
            return "Error: " + e.getMessage();
        }

        Log.v("APPJS", "val = " + val);

        return val;
    }

    @JavascriptInterface
    public String getCurrentAppVersion() {
        String version = "";
        try {
            // Reads versionName from the app's own PackageInfo; on failure the page gets "Error: "
            // plus the message.
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (Exception e) {
            return "Error: " + e.getMessage();
        }

        Log.v("APPJS", "version = " + version);

        return version;
    }

    @JavascriptInterface
    public String getValueForKey(String fileName, String key) {

        Log.v("APPJS", "key = " + key);

        String val = "";

        try {
            // Same lookup as the one-argument version, but the page chooses which preferences file
            // to read.
            SharedPreferences pref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);


            val = pref.getString(key, "");
        } catch (Exception e) {
            return "Error: " + e.getMessage();
        }

        Log.v("APPJS", "val = " + val);

        return val;
    }

    @JavascriptInterface
    public void openTradersDirectory(String talukaId, String varietyId) {
        Intent intent = new Intent(context, TradersDirectoryActivity.class);
        // TradersDirectoryActivity receives DMVarietyId, a fixed PARAM of "DigiMandi", and
        // Taluka_id.
        intent.putExtra("DMVarietyId", varietyId);
        intent.putExtra("PARAM", "DigiMandi");
        intent.putExtra("Taluka_id", talukaId);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public String setValueForKey(String fileName, String key, String val) {

        Log.v("APPJS", "key = " + key);

        // resVal is never changed, so a successful write returns the empty string and a failed one
        // returns "Error: " plus the message.
        String resVal = "";

        try {
            SharedPreferences pref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
            SharedPreferences.Editor edtr = pref.edit();
            edtr.putString(key, val);
            // commit() writes synchronously, so the value is stored before the result reaches
            // JavaScript.
            edtr.commit();
        } catch (Exception e) {
            return "Error: " + e.getMessage();
        }

        Log.v("APPJS", "val = " + resVal);

        return resVal;
    }

    @JavascriptInterface
    public void isZoomControlsEnabled(String flag) {
    }

    @JavascriptInterface
    public void initiateShareFlow(String share_data) {
        // This and the next two bridges cast context to Activity, which holds because context is
        // only ever set from an Activity.
        CommonFunctions.shareContent((Activity) context, share_data);
    }


    @JavascriptInterface
    public void showAndroidCamera() {
        CommonFunctions.ShowImagePickerDialog((Activity) context);
    }

    @JavascriptInterface
    public void phoneCall(String phoneNo) {
        CommonFunctions.callIntent((Activity) context, phoneNo);
    }

    @JavascriptInterface
    public void farmAdded(String add) {
        ((DialogActivity) context).finish();
    }


    @JavascriptInterface
    public void farmAddedVTwo(String s) {
        // Only DoneDialogActivity and WebViewActivity hosts are closed; any other host stays open
        // and the flag is not set.
        if (context instanceof DoneDialogActivity) {
            DoneDialogActivity act = (DoneDialogActivity) context;
            Toast.makeText(act, s, Toast.LENGTH_SHORT).show();
            // The flag is set before finish(), so it is already true when the previous screen
            // comes back.
            FarmDetailActivity.isFarmEdited = true;
            act.finish();


        } else if (context instanceof WebViewActivity) {
            WebViewActivity act = (WebViewActivity) context;
            Toast.makeText(act, s, Toast.LENGTH_SHORT).show();
            FarmDetailActivity.isFarmEdited = true;
            act.finish();
        }

    }


    @JavascriptInterface
    public void activityAdded(String add) {
        // Same closing logic as farmAddedVTwo, but without showing a toast.
        if (context instanceof TimelineActionDetailsActivity) {
            TimelineActionDetailsActivity act = (TimelineActionDetailsActivity) context;
            FarmDetailActivity.isFarmEdited = true;
            act.finish();

        } else if (context instanceof WebViewActivity) {
            WebViewActivity act = (WebViewActivity) context;
            FarmDetailActivity.isFarmEdited = true;
            act.finish();

        }

    }

    @JavascriptInterface
    public void farmUpdated(String add) {
        ((EditFarmActivity) context).finish();
    }

    @JavascriptInterface
    public void applyMapFilter(String param) {
        // Forwards the filter string only when this bridge was built with a PestAlertsMapFragment;
        // the instanceof check also covers null.
        if (ParentactFragment != null && ParentactFragment instanceof PestAlertsMapFragment) {
            ((PestAlertsMapFragment) ParentactFragment).getAlerts(param);
        }
    }

    @JavascriptInterface
    public void applyImageTag(String tag) {
        // Passes the tag on only when the host is CapturedDiseaseImageDetailActivity.
        if (context != null && (context instanceof Activity) && (Object) context instanceof CapturedDiseaseImageDetailActivity)
            ((CapturedDiseaseImageDetailActivity) context).setImagesTag(tag);
    }

    @JavascriptInterface
    public void openAlertMap(String title, String bundleJson, String param_URL, String lat, String lng, String param_ic_url) {
        // An ALERT_MAP menu item with zero icon ids and the title used as both texts.
        // CommonActivity gets it as MENU, with a bundle holding the page's JSON under PARAM plus
        // coordinates, title and URLs, all as strings.
        TaMenuItem mAlertMapMenu = new TaMenuItem(0, 0,
                title, title, AppMenus.ITEM.ALERT_MAP);
        Bundle bundle = new Bundle();
        bundle.putString("PARAM", bundleJson);
        bundle.putString("lat", lat);
        bundle.putString("lng", lng);
        bundle.putString("title", title);
        bundle.putString("param_ic_url", param_ic_url);
        bundle.putString("param_URL", param_URL);
        // context is null when the bridge came from a detached fragment; then nothing opens.
        if (null != context) {
            Intent intent = new Intent(context, CommonActivity.class);
            intent.putExtra("MENU", mAlertMapMenu);
            intent.putExtra("bundle", bundle);
            context.startActivity(intent);
        }
    }

    @JavascriptInterface
    public void openCamera(String param) {
        // Runtime permissions apply only from API 23, so older versions open the camera straight
        // away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Marshmallow+
            checkPermissionWrapper(param);
        } else {
            // Pre-Marshmallow
            openC(param);
        }
    }

    private void openC(String param) {
        Intent cameraIntent = new Intent(context, CameraActivity.class);
        cameraIntent.putExtra(AppConstants.CALLED_FROM, AppConstants.WEB_INTERFACE);
        cameraIntent.putExtra("PARAM_REFRESH", true);
        cameraIntent.putExtra("PARAM", param);
        // Started for result with request code WEB_UPLOAD_IMAGE, so the host activity's
        // onActivityResult receives the outcome.
        activity.startActivityForResult(cameraIntent, AppConstants.WEB_UPLOAD_IMAGE);
    }

    @JavascriptInterface
    public void openProfileSettings() {
        if (null != context) {
            // The title is localised for the language stored in Profile.
            String myProfileText = Translator.getMenuTextMyProfie(context, Profile.getInstance().getLanguageId());
            TaMenuItem item = new TaMenuItem(0, 0, myProfileText, myProfileText, AppMenus.ITEM.PROFILE);

            Intent intent = new Intent(context, CommonActivity.class);
            intent.putExtra("MENU", item);
            context.startActivity(intent);
        }
    }

    @JavascriptInterface
    public void applyTitle(final String title) {
        try {
            if (context != null) {
                // JavaScript-interface calls run on a background thread, so the action bar change
                // is posted to the main looper, where view updates must happen.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The cast to BaseAppCompatActivity is done inside run(), so an exception
                        // from it is not caught by the surrounding try.
                        ActionBar actionBar = ((BaseAppCompatActivity) context).getSupportActionBar();
                        if (actionBar != null) {
                            actionBar.show();
                            actionBar.setTitle(title);
                        }
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void refreshBottomMenu(String menu) {
        try {
            // An empty menu string is ignored. Otherwise the menu is committed under bottom_menu
            // before refresh_bottom_menu is broadcast, so receivers read the new value.
            if (!StringUtils.isEmpty(menu)) {
                SharedPreferences pref = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("bottom_menu", menu);
                editor.commit();
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("refresh_bottom_menu"));
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    @JavascriptInterface
    public void farmDeleted(String menu, String msg) {
        try {
            if (!StringUtils.isEmpty(menu)) {
                SharedPreferences pref = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("bottom_menu", menu);
                editor.commit();
            }
            // Unlike refreshBottomMenu, farm_deleted is broadcast even when menu is empty; it
            // carries msg as PARAM_MSG and menu as MENU.
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("farm_deleted").putExtra("PARAM_MSG", msg).putExtra("MENU", menu));
        } catch (Exception e) {
            e.getStackTrace();
        }
    }


    @JavascriptInterface
    public void openFarmDetails(String param) {
        // param must be a JSON object. Its farm_id and farm_name pass through, and clc_id is
        // renamed crop_life_cycle_id. optString turns absent keys into empty strings, and invalid
        // JSON is caught and printed.
        if(context != null && !StringUtils.isEmpty(param)) {
            try {
                JSONObject jsonObject = new JSONObject(param);
                Intent i = new Intent();
                i.setClass(context, FarmDetailsActivityV2.class);
                i.putExtra("farm_id", jsonObject.optString("farm_id"));
                i.putExtra("farm_name", jsonObject.optString("farm_name"));
                i.putExtra("crop_life_cycle_id", jsonObject.optString("clc_id"));
                context.startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void openDgMandi() {
        if(context != null) {
            try {
                String languageId = Profile.getInstance().getLanguageId();
                String textLocalized_mandi = Translator.getLocalizedText("mandi", context, languageId);
                // A DIGIMANDI menu item keyed "mandi", with price icons and a localised label.
                TaMenuItem item = new TaMenuItem(R.drawable.ic_price, R.drawable.ic_price_clk, "mandi", textLocalized_mandi, AppMenus.ITEM.DIGIMANDI);
                Intent intent = new Intent(context, CommonActivity.class);
                intent.putExtra("MENU", item);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void checkPermissionWrapper(String param) {

        int writeExternalStorage = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int cameraPermission = ContextCompat.checkSelfPermission(activity,Manifest.permission.CAMERA);
        // checkSelfPermission returns PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1), so the sum
        // equals 0 only when both are granted. Example: storage 0 plus camera -1 gives -1, which
        // leads to a request.
        if (writeExternalStorage + cameraPermission != PackageManager.PERMISSION_GRANTED){
            // Both branches request the same two permissions with code 125. On this path the
            // camera opens only when both permissions are already granted; the grant result goes
            // to the activity.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)){
                ActivityCompat.requestPermissions(activity,new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA},125);
            }else{
                ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA}, 125);
            }
        } else {
            openC(param);
        }
    }
}
