/*
 * Static helpers shared by the app's screens. The largest path turns a server profile JSON into
 * entries in several SharedPreferences files and local database tables. The other helpers read
 * those entries back to build share texts, web-page URLs, intents, dialogs and formatted dates.
 * fillProfileFromJson drives the load: it resets notification subscriptions around
 * setupUserProfileFromJson, which writes the UserInfo preferences and then hands the price,
 * advisory and farm-mechanisation arrays to their own fill methods. Those fill methods share
 * static state set earlier in the same pass (the PriceDatabaseHandler in db and cropIDList), so
 * they must run in the order setupUserProfileFromJson uses. The image picker also keeps static
 * state between calls: the Activity that opened it and the permission results it saw when its
 * dialog was built.
 */
package com.bridalin.Constants;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bridalin.Activities.FullScreenImageSliderActivity;
import com.bridalin.Activities.R;
import com.bridalin.Activities.WebViewActivity;
import com.bridalin.Application.Profile;
import com.bridalin.DatabaseHandler.CropsForAdvisoryDatabaseHandler;
import com.bridalin.DatabaseHandler.PriceDatabaseHandler;
import com.bridalin.DatabaseHandler.WeatherDatabaseHandler;
import com.bridalin.Fragments.DynamicMenuFragment;
import com.bridalin.Helper.DataPopulationUtils;
import com.bridalin.Helper.DateUtil;
import com.bridalin.Helper.GcmUtils;
import com.bridalin.Helper.MarshmallowPermisssion;
import com.bridalin.Helper.RMLWebChromeClient;
import com.bridalin.Helper.RMLWebviewClient;
import com.bridalin.Helper.StringUtils;
import com.bridalin.Helper.Translator;
import com.bridalin.Helper.VolleyErrorHelper;
import com.bridalin.Interface.LoadWebPageListener;
import com.bridalin.MainActivity;
import com.bridalin.Pojo.FarmManagement.FarmDetails.ExpenseModel;
import com.bridalin.Pojo.TimelineView.TimelinePrime;
import com.bridalin.Pojo.TimelineView.Weather;
import com.bridalin.mobverify.AskMobileNoDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every member is static except compressImage and calculateInSampleSize, which need an instance.
 */
public class CommonFunctions {

    /**
     * JSON field that carries the date of birth; it is stored under Dob after reformatting.
     */
    private static final String AGE = "age";
    private static final String NUM_DAY_BEFORE_PROFILE_PROMPT = "num_day_before_profile_prompt";
    /**
     * Name of the main preferences file. Several methods below open the same file through the
     * literal "UserInfo".
     */
    public static final String USER_DATA = "UserInfo";
    public static final String PRICE_DATA = "PriceInfo";
    public static final String ADVISORY_DATA = "AdvisoryInfo";
    public static final String RIC_DATA = "RICInfo";
    private static final String DOB2 = "Dob";
    private static final String LANGUAGE = "language";
    private static final String NAME = "name";
    private static final String ID = "id";
    private static final String STATE = "state";
    private static final String DISTRICT = "district";
    private static final String TALUKA = "taluka";
    private static final String LAND_SIZE = "land_size";
    private static final String IN_ACRE = "in_acre";
    private static final String CROPS = "crops";
    private static final String FARMMECH = "farmmech";
    private static final String NUM_DAYS_FORECAST = "num_days_forecast";
    private static final String NUM_MARKET_DATA = "num_market_data";

    private static final String SHOW_ADS = "show_ads";
    private static final String SHOW_TOOLS = "show_tools";
    private static final String SHOW_BRANDING = "show_branding";
    private static final String DISTRIBUTOR_ID = "distributor_id";
    private static final String FIRST_NAME = "first_name";
    private static final String LAST_NAME = "last_name";
    private static final String GENDER = "gender";
    private static final String MOBILE_NO = "mobile_no";
    private static final String STATE2 = "State";
    private static final String STATE_ID = "State_id";
    private static final String TALUKA2 = "Taluka";
    private static final String TALUKA_ID = "Taluka_id";
    private static final String LAND_SIZE2 = "Land_Size";
    private static final String LAND_SIZE_UNIT = "land_size_unit";
    private static final String LAND_UNIT_ID = "landUnit_id";
    private static final String LAND_UNIT = "landUnit";
    private static final String DISTRICT_ID = "District_id";
    private static final String DISTRICT2 = "District";

    private static final String PHONE = "Phone";
    private static final String FIRST_NAME2 = "First_Name";
    private static final String LANGUAGE2 = "Language";
    private static final String LANGUAGE_ID2 = "Language_id";
    private static final String LAST_NAME2 = "Last_Name";
    private static final String PODCAST_URL = "podcast_url";
    private static final String SHOW_PODCAST = "show_podcast";


    /**
     * Distinct crop ids gathered by the last profile load. fillPricePointCropArray replaces the
     * list, while fillAdvisoryCropArray creates it only when it is null and then appends, so it
     * holds price crops first, then any advisory crops not already present.
     */
    public static ArrayList<String> cropIDList;
    /**
     * Every method that reads this field assigns it first, so it carries nothing from one call to
     * the next.
     */
    static SharedPreferences settings;
    public static final String FN_CROPS = "fn_crops";
    public static final String CD_CROPS = "cd_crops";

    /**
     * Created by setupUserProfileFromJson and read by fillPricePointCropArray; if no profile load
     * has run first, the null handler throws into that method's catch.
     */
    static PriceDatabaseHandler db;

    static WeatherDatabaseHandler weatherdb;
    public static final String FARM_MECHANISH = "FarmMechanism";
    /**
     * Gate for log(). Because it is true, every log() call writes a debug entry.
     */
    private static final boolean _DEBUG = true;
    /**
     * Request code for the two-permission request. The Activity's permission-result callback must
     * check this same value.
     */
    private static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    /**
     * Set by ShowImagePickerDialog and read by its dialog callbacks after that call has returned,
     * so it holds the Activity that last opened the picker.
     */
    private static Activity mActivity;

    public static final int SHOW_ADD_AT_CONSTANT = 1;
    @SuppressWarnings("unused")
    public static final int SHOW_LAD_AT_CONSTANT = 3;


    /**
     * JSON field that holds the price point array; its raw text is also stored under this same
     * preference key.
     */
    public static final String PRICE_POINTS = "price_points";
    /**
     * Extra key written by the get*Param maps and read back by getArgumentValue.
     */
    public static final String MENU_ACCESSED_BY = "MENU_ACCESSED_BY";

    /**
     * From Image Picker
     **/
    private static boolean isImageUploaded;
    /**
     * Permission results taken when ShowDialog builds the picker; -1 is
     * PackageManager.PERMISSION_DENIED. The item click handler uses these snapshots instead of
     * checking again.
     */
    private static int cameraPermission;
    private static int storagePermission;


    /***************************************************************************/

    public static void fillProfileFromJson(Context context, SharedPreferences.Editor editor, JSONObject jsonObject) {

        // All steps share one try, so a failure in the token or unsubscribe calls skips the
        // profile write entirely; errors are only logged.
        try {

            // Runs before both subscription calls, which take
            // UtilPushNotification.DEVICETOKEN_STRING as their token.
            UtilPushNotification.setDeviceToken(context);
            //Clean subscription of old topic
            GcmUtils.cleanSubscriptionForNotifications(context, UtilPushNotification.DEVICETOKEN_STRING);

            // The cleanup above runs before this write and the re-init below runs after it, so
            // each one sees the stored profile from its own side of the load.
            setupUserProfileFromJson(context, editor, jsonObject);
            // Profile is given the application context, which lives as long as the app, rather
            // than the caller's context.
            Profile.getInstance().setContext(context.getApplicationContext());

            //Re-init subscription with new topic
            GcmUtils.initSubscriptionForNotifications(context, UtilPushNotification.DEVICETOKEN_STRING);


        } catch (Exception e) {
            Log.e("Common Functions", "Exception fillProfileFromJson()");
            e.printStackTrace();

        }

    }

    /**
     * Reads current values from UserInfo and writes through the caller's editor. Nothing is saved
     * until the single commit at the end, and an exception anywhere before it skips that commit,
     * leaving the staged values uncommitted in the caller's editor.
     */
    private static void setupUserProfileFromJson(Context context, SharedPreferences.Editor editor,
                                                 JSONObject jsonObject) {

        try {
            Log.e("Common Functions....", "Filling Profile...");
            // These handlers go into static fields. fillPricePointCropArray below reads db, so
            // this assignment must come before it.
            db = new PriceDatabaseHandler(context);
            weatherdb = new WeatherDatabaseHandler(context);
            // This local settings shadows the static field of the same name.
            SharedPreferences settings = context.getSharedPreferences(USER_DATA, Context.MODE_PRIVATE);

            // In each DataPopulationUtils call the third argument names the JSON field and the
            // fourth names the preference key, as the later reads of Phone and Language_id in this
            // class show. The last argument is the default value.
            DataPopulationUtils.setIntValueInEditor(settings, editor, NUM_DAY_BEFORE_PROFILE_PROMPT, NUM_DAY_BEFORE_PROFILE_PROMPT, jsonObject, 10);
            DataPopulationUtils.setIntValueInEditor(settings, editor, NUM_DAYS_FORECAST, NUM_DAYS_FORECAST, jsonObject, 2);
            DataPopulationUtils.setIntValueInEditor(settings, editor, NUM_MARKET_DATA, NUM_MARKET_DATA, jsonObject, 2);
            DataPopulationUtils.setBooleanValueInEditor(settings, editor, SHOW_ADS, SHOW_ADS, jsonObject, false);
            DataPopulationUtils.setBooleanValueInEditor(settings, editor, SHOW_TOOLS, SHOW_TOOLS, jsonObject, false);
            DataPopulationUtils.setBooleanValueInEditor(settings, editor, SHOW_BRANDING, SHOW_BRANDING, jsonObject, false);
            DataPopulationUtils.setStringValueInEditor(settings, editor, DISTRIBUTOR_ID, DISTRIBUTOR_ID, jsonObject, "");
            //PODCAST_URL
            DataPopulationUtils.setStringValueInEditor(settings, editor, PODCAST_URL, PODCAST_URL, jsonObject, "");
            //SHOW_PODCAST
            DataPopulationUtils.setBooleanValueInEditor(settings, editor, SHOW_PODCAST, SHOW_PODCAST, jsonObject, false);
            DataPopulationUtils.setBooleanValueInEditor(settings, editor, "show_chat", "show_chat", jsonObject, false);
            DataPopulationUtils.setBooleanValueInEditor(settings, editor, "show_traders", "show_traders", jsonObject, false);
            DataPopulationUtils.setStringValueInEditor(settings, editor, "share_text", "share_text", jsonObject, "");

            // Same JSON field as the first line of this block, now also saved under
            // profile_update_prompt_frequency, so both preference keys receive one value.
            DataPopulationUtils.setIntValueInEditor(settings, editor, NUM_DAY_BEFORE_PROFILE_PROMPT, "profile_update_prompt_frequency", jsonObject, 10);
            DataPopulationUtils.setBooleanValueInEditor(settings, editor, SHOW_ADS, SHOW_ADS, jsonObject, false);
            DataPopulationUtils.setStringValueInEditor(settings, editor, "pop_url", "pop_url", jsonObject, "");
            DataPopulationUtils.setBooleanValueInEditor(settings, editor, "sh_cmpr", "sh_cmpr", jsonObject, false);
            DataPopulationUtils.setBooleanValueInEditor(settings, editor, "n_lib", "n_lib", jsonObject, false);
            DataPopulationUtils.setBooleanValueInEditor(settings, editor, "bma", "bma", jsonObject, false);
            DataPopulationUtils.setStringValueInEditor(settings, editor, DISTRIBUTOR_ID, DISTRIBUTOR_ID, jsonObject, "");
            DataPopulationUtils.setStringValueInEditor(settings, editor, "retailer_id", "retailer_id", jsonObject, "");
            DataPopulationUtils.setStringValueInEditor(settings, editor, "sub_end_date", "sub_end_date", jsonObject, "");
            DataPopulationUtils.setStringValueInEditor(settings, editor, "msg_sub_key", "msg_sub_key", jsonObject, "");
            DataPopulationUtils.setStringValueInEditor(settings, editor, "msg_pub_key", "msg_pub_key", jsonObject, "");
            DataPopulationUtils.setStringValueInEditor(settings, editor, "sub_start_date", "sub_start_date", jsonObject, "");
            DataPopulationUtils.setStringValueInEditor(settings, editor, "last_access_date", "last_access_date", jsonObject, "");
            DataPopulationUtils.setStringValueInEditor(settings, editor, "auth_key", "auth_key", jsonObject, "");

            DataPopulationUtils.setStringValueInEditor(settings, editor, PODCAST_URL, PODCAST_URL, jsonObject, "");

            // Only presence matters here: any non-empty use_sec_url re-initialises the URLs with
            // the base URL and the preferred secondary URL.
            String useSecondaryURL = DataPopulationUtils.getStringFromJson(jsonObject, "use_sec_url");
            if (!StringUtils.isEmpty(useSecondaryURL)) {
                RMLConstantURL.initURLs(UtilPushNotification.BASE_URL, UtilPushNotification.PREFERRED_SECONDARY_URL);
            }


            DataPopulationUtils.setStringValueInEditor(settings, editor, FIRST_NAME, FIRST_NAME2, jsonObject, "");
            DataPopulationUtils.setStringValueInEditor(settings, editor, LAST_NAME, LAST_NAME2, jsonObject, "");
            DataPopulationUtils.setStringValueInEditor(settings, editor, "village", "Village", jsonObject, "");
            DataPopulationUtils.setStringValueInEditor(settings, editor, GENDER, GENDER, jsonObject, "");
            // The JSON mobile_no field lands in Phone. isMobileNumAvailable checks that key to
            // decide whether sharing and contact actions must first show the verification dialog.
            DataPopulationUtils.setStringValueInEditor(settings, editor, MOBILE_NO, PHONE, jsonObject, "");
            DataPopulationUtils.setStringValueInEditor(settings, editor, LAND_SIZE, LAND_SIZE2, jsonObject, "");
            DataPopulationUtils.setStringValueInEditor(settings, editor, CD_CROPS, CD_CROPS, jsonObject, "");
            DataPopulationUtils.setStringValueInEditor(settings, editor, FN_CROPS, FN_CROPS, jsonObject, "");

            // Date of birth
            if (DataPopulationUtils.checkJsonObjectIsExist(jsonObject, AGE)) {
                // Example: "25-04-1985 10:30:00" is parsed with the first pattern and stored as
                // "25-04-1985". A value in any other shape throws ParseException, which jumps to
                // the outer catch and skips every later step, the commit included.
                String strDate = jsonObject.getString(AGE);
                SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss", Locale.US);
                Date date = format.parse(strDate);
                SimpleDateFormat format2 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                editor.putString(DOB2, format2.format(date));
            } else {
                // An absent field stores an empty string, so an older date of birth is replaced
                // rather than kept.
                editor.putString(DOB2, "");
            }

            // languages.
            if (DataPopulationUtils.checkJsonObjectIsExist(jsonObject, LANGUAGE)) {
                // Nested objects map their name and id onto paired keys; for example, language
                // {"name":"English","id":"EN"} fills Language and Language_id. State, district and
                // taluka follow the same pattern, and when an object is missing its keys are left
                // untouched, unlike Dob.
                JSONObject language = jsonObject.getJSONObject(LANGUAGE);
                DataPopulationUtils.setStringValueInEditor(settings, editor, NAME, LANGUAGE2, language, "");
                DataPopulationUtils.setStringValueInEditor(settings, editor, ID, LANGUAGE_ID2, language, "");

            }

            // state
            if (DataPopulationUtils.checkJsonObjectIsExist(jsonObject, STATE)) {
                JSONObject stat = jsonObject.getJSONObject(STATE);
                DataPopulationUtils.setStringValueInEditor(settings, editor, NAME, STATE2, stat, "");
                DataPopulationUtils.setStringValueInEditor(settings, editor, ID, STATE_ID, stat, "");
            }

            // DISTRICT
            if (DataPopulationUtils.checkJsonObjectIsExist(jsonObject, DISTRICT)) {
                JSONObject district = jsonObject.getJSONObject(DISTRICT);
                DataPopulationUtils.setStringValueInEditor(settings, editor, NAME, DISTRICT2, district, "");
                DataPopulationUtils.setStringValueInEditor(settings, editor, ID, DISTRICT_ID, district, "");
            }

            // TALUKA
            if (DataPopulationUtils.checkJsonObjectIsExist(jsonObject, TALUKA)) {
                JSONObject taluka = jsonObject.getJSONObject(TALUKA);
                DataPopulationUtils.setStringValueInEditor(settings, editor, NAME, TALUKA2, taluka, "");
                DataPopulationUtils.setStringValueInEditor(settings, editor, ID, TALUKA_ID, taluka, "");
            }

            // Repeats the land size write made above with the same field and key; within one
            // editor the later put replaces the earlier one.
            DataPopulationUtils.setStringValueInEditor(settings, editor, LAND_SIZE, LAND_SIZE2, jsonObject, "");
            if (DataPopulationUtils.checkJsonObjectIsExist(jsonObject, LAND_SIZE_UNIT)) {
                JSONObject landSize = jsonObject.getJSONObject(LAND_SIZE_UNIT);
                DataPopulationUtils.setStringValueInEditor(settings, editor, NAME, LAND_UNIT, landSize, "");
                // in_acre defaults to "1" here. The top-level in_acre write further down targets
                // the same preference key and runs later in the same editor.
                DataPopulationUtils.setStringValueInEditor(settings, editor, IN_ACRE, IN_ACRE, landSize, "1");
                DataPopulationUtils.setStringValueInEditor(settings, editor, ID, LAND_UNIT_ID, landSize, "");
            }

            //Chat data
            DataPopulationUtils.setStringValueInEditor(settings, editor, "chat_publish_key", "chat_publish_key", jsonObject, "");
            DataPopulationUtils.setStringValueInEditor(settings, editor, "chat_subscriber_key", "chat_subscriber_key", jsonObject, "");
            DataPopulationUtils.setStringValueInEditor(settings, editor, "chat_room_images_base_url", "chat_room_images_base_url", jsonObject, "");
            DataPopulationUtils.setStringValueInEditor(settings, editor, "chat_room_details", "chat_room_details", jsonObject, "");

            //Parse data
            DataPopulationUtils.setStringValueInEditor(settings, editor, "parse_application_id", "parse_application_id", jsonObject, "");
            DataPopulationUtils.setStringValueInEditor(settings, editor, "parse_client_key", "parse_client_key", jsonObject, "");

            //cloud name data
            DataPopulationUtils.setStringValueInEditor(settings, editor, "cloud_name", "cloud_name", jsonObject, "");

            //cloud api data
            DataPopulationUtils.setStringValueInEditor(settings, editor, "api_key", "api_key", jsonObject, "");
            DataPopulationUtils.setStringValueInEditor(settings, editor, "api_secret", "api_secret", jsonObject, "");

            //chat status
            DataPopulationUtils.setStringValueInEditor(settings, editor, "chat_status", "chat_status", jsonObject, "");
            // Same key as the string write just above. If both calls put a value, the later
            // boolean put replaces the string in the editor, so the boolean is what gets
            // committed.
            DataPopulationUtils.setBooleanValueInEditor(settings, editor, "chat_status", "chat_status", jsonObject, false);
            DataPopulationUtils.setStringValueInEditor(settings, editor, "ads_tgt", "ads_tgt", jsonObject, "");
            DataPopulationUtils.setIntValueInEditor(settings, editor, "adv_crp_num", "adv_crp_num", jsonObject, 2);
            DataPopulationUtils.setIntValueInEditor(settings, editor, "prof_ver", "prof_ver", jsonObject, 0);

            //Subscriber Id
            DataPopulationUtils.setStringValueInEditor(settings, editor, "subscriber_id", "subscriber_id", jsonObject, "");
            DataPopulationUtils.setStringValueInEditor(settings, editor, IN_ACRE, IN_ACRE, jsonObject, "");
            DataPopulationUtils.setStringValueInEditor(settings, editor, "cur_app_ver", "cur_app_ver", jsonObject, "");
            DataPopulationUtils.setStringValueInEditor(settings, editor, "can", "can", jsonObject, "");
            DataPopulationUtils.setStringValueInEditor(settings, editor, "ask_ept_url", "ask_ept_url", jsonObject, "");
            DataPopulationUtils.setStringValueInEditor(settings, editor, "topics", "topics", jsonObject, "");
            DataPopulationUtils.setStringValueInEditor(settings, editor, "cd_t", "cd_t", jsonObject, "");

            DataPopulationUtils.setStringValueInEditor(settings, editor, "current_week", "current_week", jsonObject, "");
            DataPopulationUtils.setStringValueInEditor(settings, editor, "promo_cd", "promo_cd", jsonObject, "");
            DataPopulationUtils.setBooleanValueInEditor(settings, editor, "show_ask", "show_ask", jsonObject, false);
            DataPopulationUtils.setIntValueInEditor(settings, editor, "type", "type", jsonObject, 0);
            DataPopulationUtils.setStringValueInEditor(settings, editor, "chat_regx", "chat_regx", jsonObject, "");
            DataPopulationUtils.setIntValueInEditor(settings, editor, "is_img", "is_img", jsonObject, 0);
            // Short JSON fields are saved under longer preference keys, and each defaults to "0".
            DataPopulationUtils.setStringValueInEditor(settings, editor, "cd", "activeCropdoc", jsonObject, "0");
            DataPopulationUtils.setStringValueInEditor(settings, editor, "dm", "activeDigiMandi", jsonObject, "0");
            DataPopulationUtils.setStringValueInEditor(settings, editor, "nm", "activeNutriManagement", jsonObject, "0");
            DataPopulationUtils.setStringValueInEditor(settings, editor, "st", "activeSoilTest", jsonObject, "0");
            DataPopulationUtils.setBooleanValueInEditor(settings, editor, "gmap", "gmap", jsonObject, false);
            DataPopulationUtils.setBooleanValueInEditor(settings, editor, "test_user", "test_user", jsonObject, false);
            // Falls back to the download link constant, which is the same default buildShareText
            // uses when short_url is missing.
            DataPopulationUtils.setStringValueInEditor(settings, editor, "short_url", "short_url", jsonObject, RMLConstantURL.RML_DOWNLOAD_LINK);
            DataPopulationUtils.setStringValueInEditor(settings, editor, "launch_mode", "launch_mode", jsonObject, "");
            DataPopulationUtils.setBooleanValueInEditor(settings, editor, "is_paid", "is_paid", jsonObject, false);
            DataPopulationUtils.setBooleanValueInEditor(settings, editor, "f_switch", "f_switch", jsonObject, false);
            DataPopulationUtils.setStringValueInEditor(settings, editor, "farm_count", "farm_count", jsonObject, "0");

            DataPopulationUtils.setBooleanValueInEditor(settings, editor, "fd_chat", "fd_chat", jsonObject, true);
            DataPopulationUtils.setBooleanValueInEditor(settings, editor, "fd_faq_v2", "fd_faq_v2", jsonObject, false);
            DataPopulationUtils.setStringValueInEditor(settings, editor, "rm", "rm", jsonObject, "");
            // Bottom menu
            DataPopulationUtils.setStringValueInEditor(settings, editor, "bottom_menu", "bottom_menu", jsonObject, "");
            DataPopulationUtils.setStringValueInEditor(settings, editor, "profile_img_url", "profile_img_url", jsonObject, "");
            DataPopulationUtils.setStringValueInEditor(settings, editor, "hidden_menus", "hidden_menus", jsonObject, "");
            DataPopulationUtils.setStringValueInEditor(settings, editor, "image_server_url", "image_server_url", jsonObject, "");
            // Writes its own preferences file and commits it itself; it does not use this editor.
            fillChatNotiSettings(jsonObject, context);

            // PRICE POINT CROPS...
            if (DataPopulationUtils.checkJsonObjectIsExist(jsonObject, PRICE_POINTS)) {

                // Must stay before fillAdvisoryCropArray, because it recreates cropIDList, which
                // the advisory fill then extends.
                fillPricePointCropArray(jsonObject, context);

                DataPopulationUtils.setStringValueInEditor(settings, editor, PRICE_POINTS, PRICE_POINTS, jsonObject, "");
            }

            // ADVISORY CROPS...
            if (DataPopulationUtils.checkJsonObjectIsExist(jsonObject, CROPS)) {

                fillAdvisoryCropArray(jsonObject, context);

                // The array comes from the crops field but is stored under the adv_crops
                // preference key.
                DataPopulationUtils.setStringValueInEditor(settings, editor, CROPS, "adv_crops", jsonObject, "");
            }

            // FARM MECHANISATION...
            if (DataPopulationUtils.checkJsonObjectIsExist(jsonObject, FARMMECH)) {

                fillFarmMechArray(jsonObject, context);

                DataPopulationUtils.setStringValueInEditor(settings, editor, FARMMECH, FARMMECH, jsonObject, "");
            }

            // commit is synchronous, so every value staged above is written together before this
            // method returns.
            editor.commit();
        } catch (Exception exc) {
            Log.e("Common Functions....", "Exception...");
            exc.printStackTrace();

        }

    }


    /**
     * Turns each price point into three things: an entry in PriceInfo keyed by its trimmed ric, an
     * id entry in RICInfo, and a database row when the ric is new. It then passes the quoted list
     * of all rics to deleteOldPricePoints. Example: two points with crop ids 12 and 34 give CROPS
     * "12,34," in NewsInfo.
     */
    private static void fillPricePointCropArray(JSONObject jsonObject,
                                                Context context) {
        try {
            JSONArray priceJArray;
            // Replaced on every call, so ids from an earlier load are dropped.
            // fillAdvisoryCropArray relies on this running first.
            cropIDList = new ArrayList<String>();
            priceJArray = jsonObject.getJSONArray(PRICE_POINTS);

            SharedPreferences pricePref = context.getSharedPreferences(PRICE_DATA, Context.MODE_PRIVATE);

            SharedPreferences newsPref = context.getSharedPreferences("NewsInfo", Context.MODE_PRIVATE);
            SharedPreferences ricPref = context.getSharedPreferences(RIC_DATA, Context.MODE_PRIVATE);
            String crops = "", ricStrings = "";

            SharedPreferences.Editor editor1 = newsPref.edit();
            SharedPreferences.Editor editor3 = pricePref.edit();
            SharedPreferences.Editor editor4 = ricPref.edit();
            // The clear is only staged here and takes effect with the first commit inside the
            // loop; with an empty array nothing is committed, so earlier RICInfo entries stay.
            editor4.clear();


            for (int a = 0; a < priceJArray.length(); a++) {
                // Getting array value
                JSONObject josnRequest = priceJArray.getJSONObject(a);

                String priceId = josnRequest.getString("id");

                String ric = josnRequest.getString("ric");
                // Single quotes are doubled, each ric is wrapped in quotes, and new ones go to the
                // front. For example, r1 and then O'r2 give "'O''r2','r1'".
                String ricLiteral = ric.replace("'", "''");
                ricStrings = ricStrings.equalsIgnoreCase("") ? "'" + ricLiteral + "'" : "'" + ricLiteral + "',"
                        + ricStrings;

                JSONObject market = josnRequest.getJSONObject("market");
                String marketid = market.getString("id");
                String marketname = market.getString("name");

                JSONObject cropObj = josnRequest.getJSONObject("crop");
                String cropid = cropObj.getString("id");
                String cropname = cropObj.getString("name");

                // cropIDList skips empty and repeated ids, while the crops string below keeps
                // every id in order, repeats included.
                if (!TextUtils.isEmpty(cropid) && !cropIDList.contains(cropid))
                    cropIDList.add(cropid);

                crops = crops + cropid + ",";

                JSONObject crop_variety = josnRequest.getJSONObject("crop_variety");
                String varietyid = crop_variety.getString("id");
                String varietyname = crop_variety.getString("name");
                Log.e("CommonFunction", "Varietyname" + varietyname);
                // Overwritten on every pass, so after the loop these two keys hold the last
                // point's variety.
                editor3.putString("Varietyname", varietyname);
                editor3.putString("VarietyId", varietyid);
                // The value layout is crop##variety##market, with each part trimmed, e.g.
                // "Wheat##Local##Main".
                editor3.putString(ric.trim(), cropname.trim()
                        + "##" + varietyname.trim() + "##" + marketname.trim());
                // Committing inside the loop keeps every earlier point saved even if a later one
                // throws into the catch.
                editor3.commit();


                editor4.putString(ric.trim(), priceId.trim());
                editor4.commit();


                String values = cropname.trim()
                        + "##" + varietyname.trim() + "##" + marketname.trim();


                    // Uses the static db set by setupUserProfileFromJson. Only rics not already
                    // stored get a new row; existing rows are not touched here.
                    boolean exists = db.checkExistancewithRIC(ric);
                    System.out.println("Existsnec:::" + exists);
                    if (!exists) {
                        db.addPricePoint(context, priceId, cropid, varietyid, marketid, values,
                                cropname.trim(), varietyname.trim(), marketname.trim(), "", ric, "");

                        settings = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
                        settings.edit();
                        SharedPreferences.Editor editor = settings.edit();
                        // priceLastUpdated_Date is blanked only when a new row was added.
                        editor.putString("priceLastUpdated_Date", "");
                        // VarietyId and VarietyName in UserInfo are set only when the first point
                        // is also new; if the first point is already in the database, they keep
                        // their earlier values.
                        if (a == 0) {
                            editor.putString("VarietyId", varietyid);
                            editor.putString("VarietyName", varietyname);
                        }
                        editor.commit();
                    }

            }

            // Saved only after the loop finishes, so an exception midway keeps the previous CROPS
            // value.
            editor1.putString("CROPS", crops);
            editor1.commit();


            // Receives every ric from this load, newest first, as a comma-separated list of
            // SQL-style quoted literals.
            db.deleteOldPricePoints(ricStrings);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Rebuilds the advisory crop data. Each entry is saved in AdvisoryInfo under its id as
     * crop#variety#sowing date, and is added to the advisory table when checkExistancewithID
     * reports that id absent. VARIETIES in ADVISORY_CROP_NAMES receives every variety id, each
     * followed by a comma.
     */
    private static void fillAdvisoryCropArray(JSONObject jsonObject,
                                              Context context) {

        try {
            // Keeps the ids the price fill just collected. If this load had no price_points, the
            // list from an earlier load is still here and gets extended.
            if (cropIDList == null)
                cropIDList = new ArrayList<>();
            JSONArray advJArray;
            advJArray = jsonObject.getJSONArray(CROPS);
            String crops = "";

            SharedPreferences pricePref = context.getSharedPreferences(ADVISORY_DATA, Context.MODE_PRIVATE);
            SharedPreferences settings = context.getSharedPreferences("ADVISORY_CROP_NAMES", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor3 = pricePref.edit();
            SharedPreferences.Editor editor4 = settings.edit();
            CropsForAdvisoryDatabaseHandler db = new CropsForAdvisoryDatabaseHandler(context);
            db.deleteAllCropsForAdvisory();

            for (int a = 0; a < advJArray.length(); a++) {
                // Getting array value
                System.out.println(advJArray);
                JSONObject josnRequest = advJArray.getJSONObject(a);

                String strrotationId = josnRequest.getString("id");

                String sowingDate = "";
                // getString either returns a string or throws when the field is absent, so a
                // missing sowing_date ends the loop through the catch; entries before it are
                // already committed.
                if (josnRequest.getString("sowing_date") != null)
                    sowingDate = josnRequest.getString("sowing_date");

                JSONObject cropObj = josnRequest.getJSONObject("crop");
                String cropid = cropObj.getString("id");
                String cropname = cropObj.getString("name");
                if (!TextUtils.isEmpty(cropid) && !cropIDList.contains(cropid))
                    cropIDList.add(cropid);

                JSONObject crop_variety = josnRequest.getJSONObject("crop_variety");
                String varietyid = crop_variety.getString("id");
                // VARIETIES collects variety ids, not crop ids, e.g. "501,502,".
                crops = crops + varietyid + ",";
                String varietyname = crop_variety.getString("name");

                // Uses single # separators, unlike the ## used for price entries.
                editor3.putString(strrotationId, cropname + "#" + varietyname + "#" + sowingDate);
                editor3.commit();

                boolean exists = db.checkExistancewithID(strrotationId);
                System.out.println("Existsnec:::" + exists);
                if (!exists) {
                    db.addCropsAdvisory(strrotationId, cropid,
                            varietyid, cropname,
                            varietyname, sowingDate);
                }
            }

            // Written only when every entry parsed; a failure midway keeps the old VARIETIES
            // value.
            editor4.putString("VARIETIES", crops);
            editor4.commit();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the FarmMechanism preferences with an id-to-name map built from the farmmech array.
     * For example, {"id":" 7 ","name":"Tractor "} is stored as 7 → Tractor after trimming.
     */
    private static void fillFarmMechArray(JSONObject jsonObject,
                                          Context context) {

        try {
            JSONArray farmMechArray;

            farmMechArray = jsonObject.getJSONArray(FARMMECH);
            SharedPreferences farmMechPrefs = context.getSharedPreferences(FARM_MECHANISH, Context.MODE_PRIVATE);
            SharedPreferences.Editor farmMecEdit = farmMechPrefs.edit();
            // The clear is committed at once, so an array that fails on its first entry still
            // leaves the file empty.
            farmMecEdit.clear();
            farmMecEdit.commit();


            for (int a = 0; a < farmMechArray.length(); a++) {

                JSONObject josnRequest = farmMechArray.getJSONObject(a);

                String id = josnRequest.getString("id");

                String name = josnRequest
                        .getString("name");


                farmMecEdit.putString(id.trim(), name.trim());

                farmMecEdit.commit();
            }

            Map<String, ?> keys = farmMechPrefs.getAll();

            Log.e(" Farm Mech Size::", "" + keys.size());
            // For logging only; the map is neither returned nor kept.
            for (Map.Entry<String, ?> entry : keys.entrySet()) {
                Log.d("map values", entry.getKey() + ": " +
                        entry.getValue().toString());
            }

        } catch (Exception e) {
        }

    }

    /**
     * Seeds the showChatNoti flag from the profile only once.
     */
    private static void fillChatNotiSettings(JSONObject jsonObject,
                                             Context context) {
         /*
         * Filling Chat notification settings
         */
        try {

            SharedPreferences noti_settings = context
                    .getSharedPreferences("userNotiSettings",
                            Context.MODE_PRIVATE);
            // Skipped when the key already exists, so any value stored earlier is kept on every
            // later load. The JSON value, or false if absent, is used only the first time.
            if (!noti_settings.contains("showChatNoti")) {
                SharedPreferences.Editor notiEditor = noti_settings.edit();
                notiEditor.putBoolean("showChatNoti",
                        jsonObject.optBoolean("showChatNoti", false));
                notiEditor.commit();
            }

        } catch (Exception e) {

        }
    }


    /**
     * Shares text through ACTION_SEND when a phone number is stored. Otherwise it opens the mobile
     * verification dialog and passes it the original, possibly empty, text.
     */
    public static void shareContent(final Activity activity, String shareContent) {
        try {
            if (isMobileNumAvailable(activity)) {
                String shareMessage;
                // Empty input falls back to the localized default_share_msg in the profile's
                // language.
                if (StringUtils.isEmpty(shareContent)) {
                    shareMessage = Translator.getLocalizedText("default_share_msg", activity,
                            Profile.getInstance().getLanguageId());
                } else {
                    shareMessage = shareContent;
                }

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // The footer is added after the message is chosen, so both the default text and a
                // given text receive it.
                shareMessage = buildShareText(activity, shareMessage);
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                activity.startActivity(sendIntent);
            } else {
                launchMobileVerificationDlg(activity, AskMobileNoDialog.ACTION_SHARE_CONTENT, shareContent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /************* This code is used to display Image chooser dialog ******************/

    public static void ShowImagePickerDialog(Activity activity) {

        // Stored statically because the rationale and item callbacks run after this method has
        // returned.
        mActivity = activity;
        // Runtime permissions exist from API 23; below that the picker opens at once.
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissionsNeeded = new ArrayList<String>();

            final List<String> permissionsList = new ArrayList<String>();

            settings = mActivity.getSharedPreferences(USER_DATA, Context.MODE_PRIVATE);
            // Language id for the dialog texts, defaulting to EN.
            String lang_id = settings.getString(LANGUAGE_ID2, "EN");

            permissionsList.add("android.permission.READ_EXTERNAL_STORAGE");
            permissionsList.add("android.permission.CAMERA");

            String message0 = Translator.getLocalizedText("camera_permission_title", mActivity, lang_id);
            String message1 = Translator.getLocalizedText("externaml_storage_permission_title", mActivity, lang_id);


            // addPermission returns false only when the permission is missing and no rationale is
            // due, so a message is queued just for those permissions.
            if (!addPermission("android.permission.CAMERA", mActivity))
                permissionsNeeded.add(message0);

            if (!addPermission("android.permission.READ_EXTERNAL_STORAGE", mActivity))
                permissionsNeeded.add(message1);

            // permissionsList always holds two entries, so only the permissionsNeeded check
            // decides the outcome. With both permissions queued the text reads "<camera title>,
            // <storage title>".
            if (permissionsList.size() > 0) {
                if (permissionsNeeded.size() > 0) {
                    // Need Rationale
                    String message = permissionsNeeded.get(0);
                    for (int i = 1; i < permissionsNeeded.size(); i++)
                        message = message + ", " + permissionsNeeded.get(i);

                    // Shows the permission dialog and returns, so the picker does not open in this
                    // call.
                    showMessageOKCancel(message,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (Build.VERSION.SDK_INT >= 23) {
                                        mActivity.requestPermissions(permissionsList.
                                                toArray(new String[permissionsList.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                                    }
                                }
                            }, mActivity);
                    return;
                }
            }
            // Reached when nothing is queued, including when a rationale is due; the item
            // callbacks then request whatever is still missing.
            ShowDialog(mActivity);
        } else {
            ShowDialog(mActivity);
        }
    }

    /**
     * Builds the three-item picker. Clicks are matched by label text, so renaming a label means
     * changing its matching check too.
     */
    private static void ShowDialog(final Activity activity) {
        final CharSequence[] items = {"Take Photo", "Choose from Library",
                "Cancel"};
        MarshmallowPermisssion marshmallowPermisssion = new MarshmallowPermisssion(activity, null);
        // Checked once when the dialog is built, so a permission granted while the dialog is open
        // is not seen by the click handler.
        cameraPermission = marshmallowPermisssion.checkPermissionForCameraActivity();
        storagePermission = marshmallowPermisssion.checkPermissionForExternalStorageActivity();

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Add Photo!");
        builder.setCancelable(false);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    isImageUploaded = true;


                    List<String> permissionsList = new ArrayList<String>();
                    permissionsList.add("android.permission.READ_EXTERNAL_STORAGE");
                    permissionsList.add("android.permission.CAMERA");

                    // If both permissions are denied, both are requested together under
                    // REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS. If only one is denied, only that one
                    // is requested. With both granted, the camera opens.
                    if (cameraPermission == -1 && storagePermission == -1 && Build.VERSION.SDK_INT >= 23) {

                        if (Build.VERSION.SDK_INT >= 23) {
                            mActivity.requestPermissions(permissionsList.
                                    toArray(new String[permissionsList.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                        }

                    } else if (cameraPermission == -1 && Build.VERSION.SDK_INT >= 23) {
                        MarshmallowPermisssion marshmallowPermisssion = new MarshmallowPermisssion(activity, null);
                        marshmallowPermisssion.requestPermissionForCameraActivity();
                    } else if (storagePermission == -1 && Build.VERSION.SDK_INT >= 23) {
                        MarshmallowPermisssion marshmallowPermisssion = new MarshmallowPermisssion(activity, null);
                        marshmallowPermisssion.requestPermissionForWriteExternal();
                    } else {
                        captureImage(activity);
                    }
                } else if (items[item].equals("Choose from Library")) {
                    isImageUploaded = true;
                    // The gallery needs only the storage permission, which is requested through
                    // requestPermissionForWriteExternal.
                    if (storagePermission == -1 && Build.VERSION.SDK_INT >= 23) {
                        MarshmallowPermisssion marshmallowPermisssion = new MarshmallowPermisssion(activity, null);
                        marshmallowPermisssion.requestPermissionForWriteExternal();
                    } else {
                        PickImage(mActivity);
                    }
                } else if (items[item].equals("Cancel")) {
                    // Cancel clears isImageUploaded, while both other items set it before any
                    // permission request.
                    isImageUploaded = false;
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Builds a permission dialog whose positive button opens this app's system settings page and
     * whose negative button only closes the dialog.
     */
    public static void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener, final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        settings = activity.getSharedPreferences(CommonFunctions.USER_DATA, Context.MODE_PRIVATE);
        String lang_id = settings.getString(LANGUAGE_ID2, "EN");
        builder.setMessage(message)
                .setTitle(Translator.getLocalizedText("permission_title_Qnc", activity, lang_id))
                .setPositiveButton(Translator.getLocalizedText("change_permission", activity, lang_id), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent();
                        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        i.addCategory(Intent.CATEGORY_DEFAULT);
                        // The package: URI selects this app's own details page.
                        i.setData(Uri.parse("package:" + activity.getPackageName()));
                        // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings page out of the
                        // back stack and the recents list once the user leaves it.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        activity.startActivity(i);
                    }
                })
                .setNegativeButton(Translator.getLocalizedText("cancel", activity, lang_id), null);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // Buttons exist only after show(). -2 is BUTTON_NEGATIVE and -1 is BUTTON_POSITIVE, and
        // both are tinted profile_orange.
        alertDialog.getButton(-2).setTextColor(activity.getResources().getColor(R.color.profile_orange));
        alertDialog.getButton(-1).setTextColor(activity.getResources().getColor(R.color.profile_orange));
    }

    /**
     * Returns true when the permission is granted, the platform is below API 23, or the system
     * says a rationale should be shown. False means the permission is missing with no rationale
     * due, which happens before the first request and after the user chose not to be asked again.
     */
    public static boolean addPermission(String perimission, Activity activity) {
        if ((ContextCompat.checkSelfPermission(activity, perimission) == PackageManager.PERMISSION_GRANTED) || Build.VERSION.SDK_INT < 23 || activity.shouldShowRequestPermissionRationale(perimission)) {
            return true;
        }
        return false;
    }


    //Create an Intent to take a picture and return control to the calling application
    private static void captureImage(Activity activity) {
        // The camera writes the full image to temp.jpg at the external storage root, replacing any
        // earlier capture. The result arrives under request code 1, and the file, not the returned
        // data, holds the photo.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //create a file to save the image
        Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg"));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        activity.startActivityForResult(intent, 1);

    }

    //Create an Intent to pick a photo from the gallery then return control to the calling application
    private static void PickImage(Activity activity) {
        // The gallery result arrives under request code 2, with the chosen image's content URI in
        // the returned data.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, 2);
    }
/******************* Image Chooser Ends Here*****************************/


    public static String buildShareText(Context context, String shareText) {

        settings = context.getSharedPreferences(USER_DATA, Context.MODE_PRIVATE);
        // Example: "Hello" with share_text "Get the app" gives "Hello\nGet the app <short_url>".
        // The download link constant is used when short_url was never stored.
        shareText = shareText + "\n" + settings.getString("share_text", "") + " " + settings.getString("short_url", RMLConstantURL.RML_DOWNLOAD_LINK);
        return shareText;
    }

    /**
     * Never returns null: a null operator name, or any exception such as a missing telephony
     * service, gives an empty string.
     */
    public static String getTheOperatorName(Context context) {
        String network_operator = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            network_operator = telephonyManager.getNetworkOperatorName();
            if (network_operator != null) {
                return network_operator;
            } else {
                network_operator = "";
                return network_operator;
            }
        } catch (Exception e) {
            network_operator = "";
            e.printStackTrace();
        }

        return network_operator;
    }


    /**
     * Same null-to-empty pattern as getTheOperatorName, applied to Settings.Secure.ANDROID_ID.
     */
    public static String getAndroidID(Context context) {
        String android_id = "";
        try {
            android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (android_id != null) {
                return android_id;
            } else {
                android_id = "";
                return android_id;
            }
        } catch (Exception e) {
            android_id = "";
            e.printStackTrace();
        }

        return android_id;
    }

    public static void log(String series, String msg) {
        if (_DEBUG) {
            Log.d(series, msg);
        }
    }

    /**
     * Shows a short toast only when VolleyErrorHelper yields a non-empty message for the error and
     * code.
     */
    public static void showError(VolleyError error, Context context, String errorCode) {
        String errMsg = VolleyErrorHelper.getMessage(error, context, errorCode);
        if (!StringUtils.isEmpty(errMsg)) {
            Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a long toast, skipped when StringUtils reports the text as empty.
     */
    public static void showMsg(Context context, String msg) {

        if (!StringUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shares an image file through ACTION_SEND with the stored share_text and the download link
     * constant, with subscriber_id appended directly after the link.
     */
    public static void sharePictureContent(final Context context, String imagePath) {
        try {
            settings = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
            String subscriber_id = settings.getString("subscriber_id", "RML");
            String share_content = settings.getString("share_text", "");
            String imagePath_1 = imagePath;
            if (imagePath_1.contains("file://")) {
                imagePath_1 = imagePath_1.substring(8);
            }

            File imageFileToShare = new File(imagePath_1);
            try {
                Intent sendIntent1 = new Intent();
                sendIntent1.setAction(Intent.ACTION_SEND);
                sendIntent1.setType("image/*");
                Uri image_Uri = Uri.fromFile(imageFileToShare);
                sendIntent1.putExtra(Intent.EXTRA_STREAM, image_Uri);
                sendIntent1.putExtra(Intent.EXTRA_STREAM, image_Uri);
                sendIntent1.putExtra(Intent.EXTRA_TEXT, share_content + " " + RMLConstantURL.RML_DOWNLOAD_LINK + subscriber_id);
                sendIntent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(sendIntent1);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Returns the last known location, trying the network provider first and GPS only when the
     * network gave nothing. Returns null when both providers are off, neither has a fix, or a call
     * throws, for example without location permission.
     */
    public static Location getLocation(Context context) {
        LocationListener locationListener = new LocationListener() {

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }

            @Override
            public void onLocationChanged(Location location) {
                Log.v("LOCATION", "onLocationChanged lat = " + location.getLatitude() + " long = " + location.getLongitude());
            }
        };

        Location mloc = null;
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (!isGPSEnabled && !isNetworkEnabled) {
                Log.d("LOCATION", "Location iservices are OFF");
            } else {
                if (isNetworkEnabled) {
                    // The listener only logs. The value this method returns comes from
                    // getLastKnownLocation, not from this registration.
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            0,
                            0, locationListener);
                    Log.d("LOCATION", "Network");
                    if (locationManager != null) {
                        mloc = locationManager
                                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (mloc != null) {
                            Log.v("LOCATION", "lat = " + mloc.getLatitude() + " long = " + mloc.getLongitude());
                        }
                    }
                }
                // Fall back to GPS when the network gave no location
                if (isGPSEnabled && mloc == null) {
                    locationManager.requestLocationUpdates(
                            LocationManager.GPS_PROVIDER,
                            0,
                            0, locationListener);
                    Log.d("LOCATION", "GPS Enabled");
                    if (locationManager != null) {
                        mloc = locationManager
                                .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        if (mloc != null) {
                            Log.v("LOCATION", "lat = " + mloc.getLatitude() + " long = " + mloc.getLongitude());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("LOCATION", "LOCATION Exception");
        }

        Log.d("LOCATION", "LOCATION ==>" + mloc);
        return mloc;
    }

    /**
     * When a phone number is stored, context must be a MainActivity, because it is cast in order
     * to open the HELP fragment. Otherwise the verification dialog opens with ACTION_CONTACT_US.
     */
    public static void launchContactUsPage(Context context) {
        Intent in = new Intent();
        if (isMobileNumAvailable(context)) {
            in.setClass(context, MainActivity.class);
            MainActivity mainActivity = (MainActivity) context;
            mainActivity.launchFragment(com.bridalin.appmenu.AppMenus.ITEM.HELP, in, null, Translator.getLocalizedText("help", context, Profile.getInstance().getLanguageId()));
        } else {
            launchMobileVerificationDlg(null, context, AskMobileNoDialog.ACTION_CONTACT_US);
        }
    }

    /**
     * True when UserInfo holds a non-empty Phone, which the profile load fills from the JSON
     * mobile_no field; read through the application context.
     */
    public static boolean isMobileNumAvailable(Context context) {
        try {
            Context appContext = context.getApplicationContext();
            SharedPreferences settings = appContext.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
            String mobileNo = settings.getString(PHONE, "");
            return (mobileNo.length() > 0);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        return false;
    }

    /**
     * Reads the gmap flag written by the profile load; false when absent or on error.
     */
    public static boolean isShowGmap(Context context) {
        try {
            Context appContext = context.getApplicationContext();
            SharedPreferences settings = appContext.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
            boolean isSHowGmap = settings.getBoolean("gmap", false);
            return (isSHowGmap);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        return false;
    }

    /**
     * Fragment form of the phone check. A detached fragment has no Activity, and the resulting
     * exception is caught and gives false.
     */
    public static boolean isMobileNumAvailable(Fragment fragment) {
        try {
            SharedPreferences settings = fragment.getActivity().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
            String mobileNo = settings.getString(PHONE, "");
            return (mobileNo.length() > 0);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        return false;
    }

    /**
     * A non-null context wins, and the dialog then gets no fragment. The fragment is used only
     * when context is null, and with both null nothing is shown.
     */
    public static void launchMobileVerificationDlg(Fragment fragment, Context context, String action) {
        AskMobileNoDialog prefDialog = null;
        if (context != null) {

            prefDialog = new AskMobileNoDialog(context, action, (Fragment) null);

            // The transparent window background leaves only the dialog's own layout visible.
            prefDialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);

            prefDialog.show();
        } else if (fragment != null) {

            prefDialog = new AskMobileNoDialog(fragment.getActivity(), action, fragment);
            prefDialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
            prefDialog.show();

        }
    }

    /**
     * Variant that passes a call origin and share text to the dialog instead of a fragment;
     * shareContent uses it to hand over the unsent text.
     */
    public static void launchMobileVerificationDlg(Activity activity, String callOrigin, String shareText) {

        AskMobileNoDialog prefDialog = new AskMobileNoDialog(activity, callOrigin, shareText);
        prefDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        prefDialog.show();
    }


    /**
     * Attaches the web clients and loads url. The two branches differ only in whether the fragment
     * or the Activity is handed to RMLWebviewClient, and the fragment wins when both are given. An
     * exception is logged instead of thrown.
     */
    public static void startWebViewDM(WebView mWebView, String url, Activity activityContext, Fragment fragment, LoadWebPageListener listener) {
        try {
            if (!(fragment == null)) {
                mWebView.setWebChromeClient(new RMLWebChromeClient());
                mWebView.setWebViewClient(new RMLWebviewClient(mWebView, fragment, listener));
                // From Lollipop, mixed content is allowed so HTTPS pages can load HTTP resources;
                // older WebViews allow it by default.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mWebView.getSettings().setMixedContentMode(
                            WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                    mWebView.loadUrl(url);

                } else {
                    mWebView.loadUrl(url);
                }
            } else {
                mWebView.setWebChromeClient(new RMLWebChromeClient());
                mWebView.setWebViewClient(new RMLWebviewClient(mWebView, activityContext, listener));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mWebView.getSettings().setMixedContentMode(
                            WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                    mWebView.loadUrl(url);

                } else {
                    mWebView.loadUrl(url);
                }
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }


    /**
     * Adds url as a url= parameter, joined with ? or & depending on whether baseURL already has a
     * query. "player" gives "player?url=abc" and "player?a=1" gives "player?a=1&url=abc"; an empty
     * base returns url unchanged. url is inserted as given, without encoding.
     */
    public static String buildVideoUrl(String baseURL, String url) {
        String destURL = "url=" + url;

        if (StringUtils.isEmpty(baseURL)) {
            return url;
        } else if (baseURL.contains("?")) {
            baseURL += "&" + destURL;
        } else {
            baseURL += "?" + destURL;
        }
        return baseURL;
    }


    /**
     * Same client setup as startWebViewDM but without its try, plus a back-key handler on the
     * view.
     */
    public static void startWebView(WebView mWebView, String url,
                                    final Activity activityContext, final Fragment fragment, LoadWebPageListener listener) {
        Log.v("URL", url);
        if (!(fragment == null)) {
            mWebView.setWebChromeClient(new RMLWebChromeClient());

            mWebView.setWebViewClient(new RMLWebviewClient(mWebView, fragment, listener));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mWebView.getSettings().setMixedContentMode(
                        WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                mWebView.loadUrl(url);

            } else {
                mWebView.loadUrl(url);
            }
        } else {
            mWebView.setWebChromeClient(new RMLWebChromeClient());
            mWebView.setWebViewClient(new RMLWebviewClient(mWebView, activityContext, listener));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mWebView.getSettings().setMixedContentMode(
                        WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                mWebView.loadUrl(url);

            } else {
                mWebView.loadUrl(url);
            }
        }
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of BACK is consumed. Key-up and all other keys return
                // false and go on to the view's default handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    WebView webView = (WebView) v;
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // The host Activity comes from activityContext first and from the fragment
                        // otherwise; it is passed to isInternetOn.
                        Activity activityCon = null;
                        if (activityContext != null) {
                            activityCon = activityContext;
                        } else if (fragment != null) {
                            activityCon = fragment.getActivity();
                        }

                        // Goes back in web history only when there is history and isInternetOn
                        // reports a connection; otherwise the host Activity's onBackPressed runs.
                        if (webView.canGoBack()
                                && CommonMessage.isInternetOn(activityCon)) {
                            webView.goBack();

                        } else {
                            if (activityContext != null) {
                                activityContext.onBackPressed();
                            } else if (fragment != null) {
                                fragment.getActivity().onBackPressed();
                            }
                        }
                        return true;
                    }

                }
                return false;
            }
        });
    }

    /**
     * Screen width in pixels. Before HONEYCOMB_MR2, where getSize is not available, the older
     * Display getters are used.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        Point mPoint = new Point();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
            mPoint.set(display.getWidth(), display.getHeight());
        } else {
            display.getSize(mPoint);
        }
        return mPoint.x;
    }

    /**
     * Current time rounded down to the half hour and shown in 12-hour form: 14:45 becomes 14:30
     * and then "2:30 PM", and 14:10 gives "2:00 PM". K runs from 0 to 11, so 12:20 shows as "0:00
     * PM", and the AM/PM text follows the default locale.
     */
    public static String getCurrentHourIn12HoursFormat() {
        String formattedTime = "";
        Date date = new Date(System.currentTimeMillis());
        int mins = date.getMinutes();
        int hr = date.getHours();

        // Exactly 30 falls through both tests and stays 30.
        if (mins < 30) {
            mins = 0;
        } else if (mins > 30) {
            mins = 30;
        }
        String currentTime = "" + hr + ":" + mins;
        SimpleDateFormat sdf = new SimpleDateFormat("H:mm");
        Date dt;
        try {
            dt = sdf.parse(currentTime);
            SimpleDateFormat sdfs = new SimpleDateFormat("K:mm a");
            formattedTime = sdfs.format(dt);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedTime;
    }

    /**
     * Stores the menu JSON text as given under menu; getDynamicMenu parses it on every read.
     * Errors are silently dropped.
     */
    public static void updateDynamicMenu(String jsonStr, Context context) {
        try {
            Context appContext = context;
            SharedPreferences userPreferences = appContext.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = userPreferences.edit();
            editor.putString("menu", jsonStr);
            editor.commit();
        } catch (Exception exc) {
        }
    }

    /**
     * Overwrites is_img, the same key the profile load fills from JSON.
     */
    public static void updateIsPhotoVisible(int isVisible, Context context) {
        try {
            Context appContext = context;
            SharedPreferences userPreferences = appContext.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = userPreferences.edit();
            editor.putInt("is_img", isVisible);
            editor.commit();
        } catch (Exception exc) {
            log(context.getClass().getSimpleName(), "Ex:" + exc);
        }
    }

    /**
     * Parses the stored menu. Returns null when nothing is stored or the text is not a JSON array.
     */
    public static JSONArray getDynamicMenu(Context context) {

        JSONArray jsonMenu = null;
        try {
            Context appContext = context;
            SharedPreferences userPreferences = appContext.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);

            String jsonStr = userPreferences.getString("menu", "");
            jsonMenu = new JSONArray(jsonStr);
        } catch (Exception exc) {
            log(context.getClass().getSimpleName(), "Ex:" + exc);
        }
        return jsonMenu;
    }

    /**
     * Returns is_img as stored, or 0 when absent or on error.
     */
    public static int getIsUploadPhotoVisible(Context context) {
        int isVisible = 0;
        try {
            Context appContext = context;
            SharedPreferences userPreferences = appContext.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
            isVisible = userPreferences.getInt("is_img", 0);
        } catch (Exception exc) {
            log(context.getClass().getSimpleName(), "Ex:" + exc);
        }
        return isVisible;
    }

    /**
     * Strips the dots and compares the digits as numbers, returning true when the second argument
     * is larger: "2.4.3" and "2.4.4" give 243 and 244, so the result is true. Text with anything
     * other than digits and dots throws NumberFormatException, which is not caught here.
     */
    public static boolean versionCompare(String appLatestVersion, String appCurrentVersion) {


        String arg0WithoutDots = appLatestVersion.replace(".", "");
        String arg1WithoutDots = appCurrentVersion.replace(".", "");

        long arg0Long = Long.valueOf(arg0WithoutDots);
        long arg1Long = Long.valueOf(arg1WithoutDots);

        return arg1Long > arg0Long;

    }

    /**
     * The url argument is used as a package name. Returns true only when the package manager finds
     * it; NameNotFoundException gives false.
     */
    public static boolean isAppInstalledOrNot(String url, Context context) {
        boolean app_installed = false;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(url, 0);
            if (info != null) {
                app_installed = true;
            }
        } catch (Exception e) {
            app_installed = false;
        }
        return app_installed;
    }


    /**
     * Each of these helpers returns a fresh map tagging how a menu was reached under
     * MENU_ACCESSED_BY; getArgumentValue reads that tag back from a Bundle.
     */
    public static Map<String, String> getNotiParam() {

        Map<String, String> meta = new HashMap<String, String>();
        meta.put(MENU_ACCESSED_BY, "NOTI");

        return meta;
    }

    public static Map<String, String> getGridParam() {

        Map<String, String> meta = new HashMap<String, String>();
        meta.put(MENU_ACCESSED_BY, "GRID");

        return meta;
    }

    public static Map<String, String> getDrawerParam() {

        Map<String, String> meta = new HashMap<String, String>();
        meta.put(MENU_ACCESSED_BY, "DRAWER");

        return meta;
    }


    /**
     * The only tag helper that returns a HashMap and adds a second entry, MAIN.
     */
    public static HashMap<String, String> getTimelineBottomParam() {

        HashMap<String, String> meta = new HashMap<String, String>();
        meta.put(MENU_ACCESSED_BY, "TIMELINE_BOTTOM_BAR");
        meta.put("MAIN", "main");
        return meta;
    }


    public static Map<String, String> getFDBottomParam() {

        Map<String, String> meta = new HashMap<String, String>();
        meta.put(MENU_ACCESSED_BY, "FD_BOTTOM_BAR");

        return meta;
    }

    public static Map<String, String> getFABParam() {

        Map<String, String> meta = new HashMap<String, String>();
        meta.put(MENU_ACCESSED_BY, "FAB");

        return meta;
    }

    /**
     * The app's versionName, or "0" when the package lookup fails.
     */
    public static String getAppVersion(Context context) {
        String version = "0";

        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Returns DEFAULT when the bundle is null or lacks the key; any exception also leaves DEFAULT.
     */
    public static String getArgumentValue(Bundle arguments) {
        String menuAccessedBy = "DEFAULT";
        try {
            if (arguments != null) {
                if (arguments.containsKey(MENU_ACCESSED_BY)) {

                    menuAccessedBy = arguments.getString(MENU_ACCESSED_BY);


                }
            }
        } catch (Exception exc) {

        }
        return menuAccessedBy;
    }

    /**
     * Places a call to phone_no with ACTION_CALL. On API 23 and later, it first asks for
     * CALL_PHONE when that permission is denied.
     */
    public static void callIntent(Activity activity, final String phone_no) {
        try {

            String message1 = Translator.getLocalizedText("phone_call_permission_title", activity, Profile.getInstance().getLanguageId());

            int permissionStorage;

            final MarshmallowPermisssion marshmallowPermisssion = new MarshmallowPermisssion(activity, null);
            permissionStorage = marshmallowPermisssion.checkPermissionForCall();

            if (permissionStorage == -1 && Build.VERSION.SDK_INT >= 23) {
                marshmallowPermisssion.requestPermissionForCallPhone();
            }


            // When the permission is still missing and no rationale is due, the settings dialog is
            // shown as well.
            if (!addPermission("android.permission.CALL_PHONE", activity)) {

                showMessageOKCancel(message1,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                marshmallowPermisssion.requestPermissionForCallPhone();
                            }
                        }, activity);
            }
            // Starts right away without waiting for any permission result; an exception from
            // startActivity lands in the catch.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone_no));
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param dateStr eg. "25-04-2017 14:30:00"
     * @return date in localised format
     */
    public static String getFormattedDate(String dateStr, String currentLanguageId) {
        String formatDate;
        try {
            SimpleDateFormat serverFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            // Only the part before the first space is parsed, so "25-04-2017 14:30:00" becomes 25
            // April 2017 before DateUtil localises it. Any failure, null input included, localises
            // today's date instead.
            Date date = serverFormat.parse(dateStr.split(" ")[0]);
            formatDate = DateUtil.getLocalisedDate(date, currentLanguageId, DateUtil.LOCALE_dd_MMMM);
        } catch (Exception e) {
            formatDate = DateUtil.getLocalisedDate(new Date(), currentLanguageId, DateUtil.LOCALE_dd_MMMM);
        }
        return formatDate;
    }

    /**
     * Example: "25-04-2017 14:30:00" gives "25 Apr" with US month names. Unparseable or null input
     * gives null.
     */
    public static String getDisplayDate(String dateStr) {
        try {
            SimpleDateFormat serverFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            Date serverDate = serverFormat.parse(dateStr.split(" ")[0]);
            SimpleDateFormat displayFormat = new SimpleDateFormat("dd MMM", Locale.US);
            return displayFormat.format(serverDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Formats as dd-MM-yyyy in the default locale, the same shape the server dates above are
     * parsed with.
     */
    public static String getSimpleDate(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        return simpleDateFormat.format(date);
    }

    /**
     * Reads a string from UserInfo, returning "" when the key is absent.
     */
    public static String getDataFromSharedPref(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USER_DATA, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, "");
    }

    /**
     * Reads a boolean from UserInfo, returning false when the key is absent.
     */
    public static boolean getBooleanDataFromSharedPref(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USER_DATA, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, false);
    }

    /**
     * Writes synchronously with commit and always returns an empty string.
     */
    public static String addDataToSharedPref(Context context, String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USER_DATA, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
        return "";
    }

    /**
     * Returns a dialog that is already showing and not cancelable, with a transparent window and
     * the design_lay_progressbar layout; the caller must dismiss it.
     */
    public static ProgressDialog getProgressDialog(Context context) {
        ProgressDialog mProgressBar = new ProgressDialog(context);
        mProgressBar.show();
        mProgressBar.setCancelable(false);
        mProgressBar.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Set after show(), because show creates the dialog and installs its standard progress
        // view, which this call then replaces.
        mProgressBar.setContentView(R.layout.design_lay_progressbar);

        return mProgressBar;
    }

    /**
     * Instantiates a class by its full name through a no-argument constructor. Constructor.getName
     * returns the class name, so the contains test passes when the full name is given. A
     * constructor that needs arguments makes newInstance throw, which ends the loop, and the
     * method returns whatever was built before that, or null.
     */
    public static Object openClass(String activityName) {
        Object newObject = null;
        try {
            String classFullName = activityName;

            Constructor[] allConstructors = Class.forName(classFullName).getDeclaredConstructors();
            for (Constructor ctor : allConstructors) {
                String ctorName = ctor.getName();
                if (ctorName.contains(activityName)) {
                    newObject = ctor.newInstance();
                }
                log("BaseClassHelper", "openClass: " + ctorName);
            }
        } catch (ClassNotFoundException notFoundException) {
            log(activityName, "ClassNotFoundException Ex:" + notFoundException);
        } catch (Exception exc) {
            log(activityName, "Ex:" + exc);
        }

        return newObject;
    }

    /**
     * Rounds dp times the screen density: 16 dp at density 2.0 gives 32 px, and 15 dp at 1.5 gives
     * 23.
     */
    public static int dpToPx(int dp, Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int px = Math.round(dp * displayMetrics.density);
        return px;
    }

    /**
     * FullScreenImageSliderActivity reads class_title, Image and Position from these extras, and
     * position indexes into the image array.
     */
    public static void openFullscreenView(Context context, String className, String[] mengalleyImages, int position) {
        Intent i = new Intent(context, FullScreenImageSliderActivity.class);
        i.putExtra("class_title", className);
        Bundle bundle_Images = new Bundle();
        bundle_Images.putStringArray("Image", mengalleyImages);
        bundle_Images.putInt("Position", position);
        i.putExtras(bundle_Images);
        context.startActivity(i);
    }

    /**
     * Swaps DynamicMenuFragment into content_frame with LINK and NAME arguments, tagged with the
     * localized title. addToBackStack lets Back return to the previous fragment.
     */
    public static void openBuySmartTools(Context context, FragmentManager fragmentManager) {
        //Replace dynamic menu fragment
        Bundle bundle = new Bundle();
        bundle.putString("LINK", RMLConstantURL.PRODUCT_LISTING_URL);
        String toolsString = Translator.getLocalizedText("buy_smart_tools", context, Profile.getInstance().getLanguageId());
        bundle.putString("NAME", toolsString);
        DynamicMenuFragment dynamicMenuFragment = new DynamicMenuFragment();
        dynamicMenuFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.content_frame, dynamicMenuFragment,
                toolsString);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Opens WebViewActivity on a nutrient page built from the stored base_url_farm_nutri_web
     * template. Does nothing when the template or the name is empty.
     */
    public static void openMethodInformation(String nutrientName, String nutrientNameTitle, Context context) {
        Intent intent = new Intent(context, WebViewActivity.class);
        String method_information_url = CommonFunctions.getDataFromSharedPref(context, "base_url_farm_nutri_web");
        if (!StringUtils.isEmpty(method_information_url)
                && !StringUtils.isEmpty(nutrientName)) {
            // Example: template "nutri/%product%?l=%language%" with name Urea and language EN
            // gives "nutri/Urea?l=EN", and BASE_URL is then put in front.
            method_information_url = method_information_url.replace(
                    "%product%", nutrientName);
            method_information_url = method_information_url.replace(
                    "%language%", Profile.getInstance().getLanguageId());
            method_information_url = UtilPushNotification.BASE_URL
                    + method_information_url;
            intent.putExtra("info_web_link", method_information_url);
            intent.putExtra("nutrient_name_title", nutrientNameTitle);
            intent.putExtra("nutrient_name", nutrientName);
            context.startActivity(intent);
        }
    }

    /**
     * Underlines the whole text, using flag value 0.
     */
    public static SpannableString getUnderlineSpannableString(String text) {
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new UnderlineSpan(), 0, text.length(), 0);
        return spannableString;
    }

    /**
     * Values go in without URL encoding, in a fixed order ending with type=FA; getCommonParams
     * returns the result as a string.
     */
    private static StringBuilder getUrlCommonParams() {
        String lang = "language_id=" + Profile.getInstance().getLanguageId();
        String state = "state_id=" + Profile.getInstance().getStateId();
        String district = "district_id=" + Profile.getInstance().getDistrictId();
        String taluka = "taluka_id=" + Profile.getInstance().getTalukaId();
        String version = "app_version=" + Profile.getInstance().getAppVersion();
        String userKey = "user_key=" + Profile.getInstance().getUserKey();
        StringBuilder params = new StringBuilder();
        params.append(lang);
        params.append("&" + state);
        params.append("&" + district);
        params.append("&" + taluka);
        params.append("&" + version);
        params.append("&" + userKey);
        params.append("&" + "type=FA");
        return params;
    }

    /**
     * Returns following parameters
     * <p>
     * language_id=EN&state_id=15&district_id=&taluka_id=&app_version=2.4.3&user_key=&type=FA
     *
     * @return string url params
     */
    public static String getCommonParams() {
        return getUrlCommonParams().toString();
    }

    /**
     * Turns a JSON object's fields into "&key=value" pairs with URL-encoded values, so
     * {"crop":"rice wheat"} gives "&crop=rice+wheat"; the leading & lets the result follow
     * getCommonParams. Keys are not encoded, and empty or unparseable input gives "".
     */
    public static String getParamUrl(String jsonParamStr) {
        String paramStr = "";
        if (!StringUtils.isEmpty(jsonParamStr)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonParamStr);
                Iterator iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    String value = String.valueOf(jsonObject.get(key));
                    value = URLEncoder.encode(value, "UTF-8");
                    paramStr = paramStr + "&" + key + "=" + value;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return paramStr;
    }

    /**
     * Only the Gson-serialised Weather is URL-encoded; the farm name, id and date are inserted as
     * given.
     */
    public static String getFarmWeatherUrl(String farmId, String farmName, String dateStr, Weather weather) {
        StringBuilder paramStr = new StringBuilder();
        Gson gson = new GsonBuilder().create();
        paramStr.append("farm_name=" + farmName);
        paramStr.append("&farm_id=" + farmId);
        paramStr.append("&date=" + dateStr);
        try {
            paramStr.append("&jsonStr=" + URLEncoder.encode(gson.toJson(weather), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String url = RMLConstantURL.HOURLY_WEATHER + "?" + paramStr.toString();
        return url;
    }

    /**
     * status is passed to getFarmWeatherUrl as the date and is expected as "dd-MM-yyyy hh:mm:ss".
     * Nothing happens when farmId or status is empty.
     */
    public static void callWeatherPage(Context context, String farmId, String farmName, String status, Weather weather) {
        if (StringUtils.isEmpty(farmId) || StringUtils.isEmpty(status)) {
            return;
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        final String current_weather_url = getFarmWeatherUrl(farmId, farmName, status, weather);
        SimpleDateFormat serverFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss", Locale.US);
        String formattedDate = "";
        if (!StringUtils.isEmpty(status)) {
            try {
                // Example: "25-04-2017 10:00:00" is localised through DateUtil, while text that
                // does not parse is shown as is after the weather label.
                Date date = serverFormat.parse(status);
                formattedDate = DateUtil.getLocalisedDate(date, Profile.getInstance().getLanguageId(), DateUtil.LOCALE_dd_MMMM);
            } catch (ParseException e) {
                formattedDate = status;
            }
        } else {
            formattedDate = status;
        }

        // The title is the localized weather menu text, then " - ", then the date.
        formattedDate = Translator.getMenuTextWeather(context, Profile.getInstance().getLanguageId()) + " - " + formattedDate;

        // WebViewActivity reads info_web_link for the page and the two nutrient_name extras for
        // its titles; openMethodInformation and the other page helpers here use the same keys.
        intent.putExtra("info_web_link", current_weather_url);
        intent.putExtra("nutrient_name_title", formattedDate);
        intent.putExtra("nutrient_name", formattedDate);
        context.startActivity(intent);
    }

    /**
     * Opens the activity-time page with the timeline entry's JSON URL-encoded as strJson. A null
     * entry does nothing, and only UnsupportedEncodingException is caught.
     */
    public static void activityTimePage(Context applicationContext, TimelinePrime timelinePrime) {
        if (timelinePrime != null) {
            try {
                Intent intent = new Intent(applicationContext, WebViewActivity.class);
                String activityTimeUrl = RMLConstantURL.ACTIVITY_TIME_PAGE;
                String strJson = URLEncoder.encode(timelinePrime.getJson_str(), "UTF-8");
                activityTimeUrl += ("?strJson=" + strJson);
                intent.putExtra("info_web_link", activityTimeUrl);
                intent.putExtra("nutrient_name_title", timelinePrime.getTitle());
                intent.putExtra("nutrient_name", timelinePrime.getTitle());
                applicationContext.startActivity(intent);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Builds the expense page URL from farm and crop fields plus an optional ExpenseModel,
     * returning early when farmId or farmName is empty. Only activityJson is URL-encoded; the
     * other values go in as given.
     */
    public static void callExpensePage(Context context, String farmId, String farmName, String clcId,
                                       String cropName, String cropCode, String sowingDate, ExpenseModel expenseModel, String activityJson) {
        if (StringUtils.isEmpty(farmId)) {
            return;
        }
        if (StringUtils.isEmpty(farmName)) {
            return;
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        final StringBuilder params = new StringBuilder();
        params.append("farm_name=" + farmName);
        params.append("&farm_id=" + farmId);
        params.append("&clc_id=" + clcId);
        params.append("&crop_name=" + cropName);
        params.append("&crop_code=" + cropCode);
        params.append("&sowing_date=" + sowingDate);

        try {
            activityJson = URLEncoder.encode(activityJson, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.append("&json=" + activityJson);
        // Without a model, the six amount fields are left out of the URL.
        if (expenseModel != null) {
            params.append("&total=" + expenseModel.getTotalAmount());
            params.append("&expense=" + expenseModel.getExpense());
            params.append("&income=" + expenseModel.getIncome());
            params.append("&yield=" + expenseModel.getYield());
            params.append("&tn_yield=" + expenseModel.getTentativeYield());
            params.append("&tn_income=" + expenseModel.getTentativeIncome());
        }
        final String expense_page_url = RMLConstantURL.FARM_EXPENCES + "?" + params.toString();
        intent.putExtra("info_web_link", expense_page_url);
        intent.putExtra("nutrient_name_title", Translator.getLocalizedText("expense_details", context, Profile.getInstance().getLanguageId()));
        intent.putExtra("nutrient_name", Translator.getLocalizedText("expense_details", context, Profile.getInstance().getLanguageId()));
        context.startActivity(intent);
    }

    /**
     * The Gson result is typed as Object, so callers cast it to the type they passed.
     */
    public static Object fromJson(String jsonStr, Type type) {
        Gson gson = new Gson();
        Object object = gson.fromJson(jsonStr, type);
        return object;
    }

    /**
     * Shrinks a photo to fit within 768×1024 while keeping its aspect ratio, applies the EXIF
     * rotation, and saves it as a quality-80 JPEG in a new temp file whose path it returns. If the
     * temp file cannot be created or opened, the input path is returned instead.
     */
    public String compressImage(String imageUri) {
        String filePath = imageUri;
        Bitmap scaledBitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode reads only the image size and allocates no bitmap.
        options.inJustDecodeBounds = true;
        Bitmap bmp = BitmapFactory.decodeFile(filePath, options);
        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;
        float imgRatio = (float) actualWidth / (float) actualHeight;
        float maxHeight = 1024.0f;
        float maxWidth = 768.0f;
        float maxRatio = maxWidth / maxHeight;
        // Example: a 4000×3000 photo has ratio 1.33, above 0.75, so it is scaled by 768/4000 =
        // 0.192 to 768×576. A 3000×4000 photo has a ratio of exactly 0.75 and takes both maxima,
        // 768×1024. Images within both limits keep their size.
        if (actualHeight > maxHeight || actualWidth > maxWidth) {
            if (imgRatio < maxRatio) {
                imgRatio = maxHeight / actualHeight;
                actualWidth = (int) (imgRatio * actualWidth);
                actualHeight = (int) maxHeight;
            } else if (imgRatio > maxRatio) {
                imgRatio = maxWidth / actualWidth;
                actualHeight = (int) (imgRatio * actualHeight);
                actualWidth = (int) maxWidth;
            } else {
                actualHeight = (int) maxHeight;
                actualWidth = (int) maxWidth;

            }
        }
        // Sampling by an integer factor during decode keeps memory low; going from 4000×3000 to
        // 768×576 gives a factor of 5, which decodes about 800×600.
        options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);

        options.inJustDecodeBounds = false;
        // inPurgeable and inInputShareable are deprecated and ignored from Lollipop on.
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[16 * 1024];
        try {
            bmp = BitmapFactory.decodeFile(filePath, options);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }
        try {
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }
        // outWidth and outHeight now describe the sampled decode, so in the example 768/800 = 0.96
        // closes the remaining gap to the target size.
        float ratioX = actualWidth / (float) options.outWidth;
        float ratioY = actualHeight / (float) options.outHeight;
        float middleX = actualWidth / 2.0f;
        float middleY = actualHeight / 2.0f;
        Matrix scaleMatrix = new Matrix();
        // Scaling about the centre, with the bitmap drawn centred on that same point, fills the
        // target canvas without any shift.
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);
        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));
        ExifInterface exif;
        try {
            exif = new ExifInterface(filePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            Log.d("EXIF", "Exif: " + orientation);
            Matrix matrix = new Matrix();
            // EXIF values 6, 3 and 8 are the rotate-90, rotate-180 and rotate-270 orientations.
            // Any other value leaves the identity matrix, so the copy below is not rotated.
            if (orientation == 6) {
                matrix.postRotate(90);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == 3) {
                matrix.postRotate(180);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == 8) {
                matrix.postRotate(270);
                Log.d("EXIF", "Exif: " + orientation);
            }
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0,
                    scaledBitmap.getWidth(), scaledBitmap.getHeight(),
                    matrix, true);
        } catch (IOException exp) {
            exp.printStackTrace();
        }
        FileOutputStream out = null;
        try {
            // The copy goes to a new temporary file, so the user's own photo is left as it is.
            File compressed = File.createTempFile("upload_", ".jpg");
            out = new FileOutputStream(compressed);
            // JPEG quality 80 out of 100.
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            filePath = compressed.getPath();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return filePath;

    }

    /**
     * Picks a decode sample factor in two steps. It first takes the smaller of the rounded height
     * and width ratios, then raises the factor until the sampled pixel count fits within twice the
     * requested area. Example: 4000×3000 to 768×576 gives ratios of 5.21 and 5.21, both rounded to
     * 5, and 12,000,000 / 25 = 480,000 is under 884,736, so the factor stays 5. Inputs no larger
     * than the request stay at 1.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int heightRatio = options.outHeight;
        final int widthRatio = options.outWidth;
        int height = heightRatio;
        int width = widthRatio;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight =  Math.round((float) height / (float) reqHeight);
            final int halfWidth = Math.round((float) width / (float) reqWidth);
            if (halfHeight < halfWidth) {
                inSampleSize = halfHeight;
            } else {
                inSampleSize = halfWidth;
            }

        }
        final float totalPixels = width * height;
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }

        return inSampleSize;
    }

    /**
     * Maps a content type to its category label by position: "bulletin" is index 2 and gives
     * "Content - News", and "offer" gives "Share and Incentive". Matching is exact and
     * case-sensitive, and an unknown type gives "".
     */
    public static String checkTypeExist(String s) {
        String assignType = "";
        ArrayList<String> withData = new ArrayList<>();
        withData.add("price");
        withData.add("weather");
        withData.add("bulletin");
        withData.add("advisory");
        withData.add("offer");
        withData.add("library");
        withData.add("CropDoc");
        withData.add("SoDoc");
        withData.add("FarmNutri");
        withData.add("Diagnosis");
        withData.add("Other");
        if (withData.contains(s)) {
            int position = withData.indexOf(s);
            assignType = getArrayType().get(position);
        }
        return assignType;
    }

    /**
     * Keys 0 to 10 line up with the list order in checkTypeExist, so a new type must be added to
     * both at the same position.
     */
    private static Map<Integer, String> getArrayType() {
        Map<Integer, String> assignCategory = new HashMap<Integer, String>();
        assignCategory.put(0, "Content - Price");
        assignCategory.put(1, "Content - Weather");
        assignCategory.put(2, "Content - News");
        assignCategory.put(3, "Content - Advisory");
        assignCategory.put(4, "Share and Incentive");
        assignCategory.put(5, "Content - Library");
        assignCategory.put(6, "Content - CropDoc");
        assignCategory.put(7, "Content - SoDoc");
        assignCategory.put(8, "Content - FarmNutri");
        assignCategory.put(9, "Content - Diagnosis");
        assignCategory.put(10, "Other");
        return assignCategory;
    }

    /**
     * True only for a whole number above zero: "3" gives true, "0" and "-1" give false, and empty
     * or non-numeric text gives false.
     */
    public static boolean checkIsPaid(String isPaid){
        if (StringUtils.isEmpty(isPaid)){
            return false;
        }
        try {
            int integer = Integer.parseInt(isPaid);
           return integer > 0;
        } catch (Exception e){
            return false;
        }
    }

    /**
     * Returns a single-character symbol from ICE_CREAM_SANDWICH on, and the text Rs. on older
     * releases.
     */
    public static String getRuppesSymbol(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        return "\u20b9"; else return "Rs.";
    }
}
