/*
 * Shows and edits the user's farmer profile, backed by the "UserInfo" and "FarmMechanism"
 * SharedPreferences files and by profile, location and list requests to the server. onCreateView
 * first paints cached values through getProfile, then asks the server for the full profile
 * (viewProfileData, then fillProfile), which rewrites the preferences and repaints the fields.
 * Each pick-list field fetches its options when tapped, selects a lone option directly or offers a
 * choice dialog, and records the choice in the field text, the UtilPushNotification statics, the
 * preferences and dataJsonObject. Text watchers keep dataJsonObject in step with typed fields, and
 * the save button validates before updateProfileData sends it. A save that changes state,
 * district, taluka or language clears the cached databases, reloads the profile and restarts the
 * app.
 */
package com.bridalin.Fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bridalin.Activities.R;
import com.bridalin.Application.Profile;
import com.bridalin.Constants.CommonFunctions;
import com.bridalin.Constants.CommonMessage;
import com.bridalin.Constants.UtilPushNotification;
import com.bridalin.DatabaseHandler.AdvisoryDatabaseHandler;
import com.bridalin.DatabaseHandler.CropsForAdvisoryDatabaseHandler;
import com.bridalin.DatabaseHandler.NewsDatabseHandler;
import com.bridalin.DatabaseHandler.PriceDatabaseHandler;
import com.bridalin.DatabaseHandler.TimelineDBHandler;
import com.bridalin.DatabaseHandler.WeatherDatabaseHandler;
import com.bridalin.Helper.GcmUtils;
import com.bridalin.Helper.RMLAppFlurryAgent;
import com.bridalin.Helper.Translator;
import com.bridalin.Infosets.DistrictInfoset;
import com.bridalin.Infosets.FarmMechanismInfoset;
import com.bridalin.Infosets.FertilizerInfoset;
import com.bridalin.Infosets.IrrigationInfoset;
import com.bridalin.Infosets.LandUnitInfoset;
import com.bridalin.Infosets.LanguageInfoset;
import com.bridalin.Infosets.SeedInfoset;
import com.bridalin.Infosets.SoilInfoset;
import com.bridalin.Infosets.StateInfoset;
import com.bridalin.Infosets.TalukaInfoset;
import com.bridalin.Pojo.Digimandi.DistrictData;
import com.bridalin.Pojo.Digimandi.StateData;
import com.bridalin.Pojo.Digimandi.TalukaData;
import com.bridalin.Pojo.Profile.FarmMechanismData;
import com.bridalin.Pojo.Profile.FertilizersData;
import com.bridalin.Pojo.Profile.IrrigationData;
import com.bridalin.Pojo.Profile.LandUnitData;
import com.bridalin.Pojo.Profile.LanguageData;
import com.bridalin.Pojo.Profile.SeedTypeData;
import com.bridalin.Pojo.Profile.SoilTypeData;
import com.bridalin.mobverify.AskMobileNoDialog;
import com.bridalin.network.ResponseListener;
import com.bridalin.network.ServerCallWrapper.DigimandiServerCallWrapper;
import com.bridalin.network.ServerCallWrapper.ProfileServerCallWrapper;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on AppBaseFragment for showProgressBar, hideProgressBar, showError and showMsg, which
 * wrap every server call below. Nearly all state lives in package fields shared by the many
 * anonymous listeners, so one handler can reset what another set up. For example, choosing a state
 * blanks district, taluka and language, and the save handler later reads whatever the pickers and
 * watchers left behind. Changing the order in which these fields are written can change what gets
 * saved.
 */
public class ProfileFragment extends AppBaseFragment {

    /**
     * Passed as the request tag to every server wrapper call and used as the label for
     * CommonFunctions.log, so requests and exception logs from this screen share one name.
     */
    public static final String TAG = "ProfileFragment";
    /**
     * Collects only the values touched since it was last recreated, under the keys first_name,
     * last_name, age, village, land_size, gender, state, district, taluka, language,
     * land_size_unit, irrigation, soil_type, seed_type, fertilizer and farmmech. updateProfileData
     * sends this object as it stands, so a field that was never changed is not part of the
     * request. It is replaced by an empty object in onCreateView and again when the edit icon is
     * tapped.
     */
    JSONObject dataJsonObject;
    String[] district_arr;
    RelativeLayout district_lay;
    LinearLayout other_details;
    Button save_profile;
    /**
     * Display names for each pick list, rebuilt from the server list on every fetch. Index i of an
     * array holds the name of element i of the matching Infoset list, and this is how a dialog's
     * which index is mapped back to an id.
     */
    String[] state_arr, taluka_arr, landUnit_arr, irrigation_arr, fertilizer_arr, soil_arr,
            seed_arr, farm_mech_arr, language_arr;
    /**
     * One flag per entry of farm_mech_arr. The multi-choice dialog in getFarmMechData writes each
     * toggle back into this array, and its dismiss listener reads the array to decide what stays
     * selected.
     */
    boolean[] farm_mech_arr_checkedItems;
    /**
     * Starts from the "Language_id" preference, defaulting to "EN". It picks the language for
     * messages and labels and is sent with most list requests. fillProfile replaces it with the
     * server's value when one is present.
     */
    String Language_id = "";
    SharedPreferences sharedPref;
    /**
     * Row indexes preselected in the single-choice dialogs. A value of -1 means no row is marked.
     * Each fetch sets the index of the row whose id equals the stored id, and a tap in the dialog
     * stores which.
     */
    int checkedItem = -1, district_checkedItem = -1, taluka_checkedItem = -1, language_checkedItem =
            -1, gender_checkedItem = -1;
    /**
     * Preselected rows for the other pick lists. Land unit and irrigation are matched against
     * stored ids on each fetch. Soil, seed and fertilizer only remember the row chosen earlier in
     * this fragment instance, so they start at -1.
     */
    int land_item = -1, irrigation_item = -1, soil_item = -1, seed_item = -1, fertlizer_item =
            -1;
    /**
     * user_key goes with every request. State_id and District_id are the current location ids,
     * which later district and taluka requests use; the pickers update them as soon as a choice is
     * made.
     */
    String user_key = "", State_id = "", District_id = "";
    EditText edtfirst, edtlast, edtvillage, edtlandd_size;
    /**
     * These TextViews act as buttons: each one's click listener fetches a list and opens a dialog
     * instead of accepting typed text.
     */
    TextView edtphone, edtstate, edtdistrict, edttaluka, edtlanguage, edtdob,
            edtland_size_unit, edtirrigation, edtsoil_type, edtseed_type, edtfertilizer, edtbank;
    RelativeLayout first_lay, last_lay, dob_lay, gender_lay, state_lay, taluka_lay, language_lay, land_unit_lay, land_size_lay, irrigation_lay, farm_mech_lay;

    TextView txtPersonalDetail, txtLocationDetail, txtOtherDetail;

    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
        }
    };

    /**
     * Set to the current time in onCreateView and never moved afterwards, so both date pickers
     * always open on today's date rather than on the stored birth date.
     */
    private Calendar birthDateCalender;
    /**
     * mYear, mMonth and mDay hold the last date taken from the picker. currentYear is captured
     * once in onCreateView and is the reference for the minimum and maximum age checks in
     * processBirthDate.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private int currentYear;
    /**
     * The acre factor of the chosen land unit, kept as text and parsed in the save handler. The
     * default of 1.00 makes the entered size count as acres until a unit's factor is known from
     * the "in_acre" preference or from a land unit choice.
     */
    String landUnit_acreVal = "1.00";// default

    /**
     * The old ids are captured when the screen opens and the new ids are set by the pickers. After
     * a successful save, updateProfileData fills any empty new id with its old one and compares
     * the pairs to decide whether to clear caches and restart.
     */
    String oldLanguageId = "", newLanguageId = "", oldStateId = "", oldTalukaId = "", newTalukaId = "", oldDistrictId = "", newDistrictId = "";
    /**
     * Starts true. The restart button in updateProfileData acts only while it is true and then
     * sets it false, and refillProfile restarts the app only once it is false. A plain profile
     * reload therefore never restarts anything.
     */
    boolean flag = true;
    ImageView edit_details;
    String promoCode;

    String newStateId = "";
    ScrollView profile_scroll;
    TextView txtvillage, txtbank, txtlandd_size, txtland_size_unit,
            txtirrigation, txtsoil_type, txtseed_type, txtfertilizer, txtGender,
            txtphone, txtdob, txtfirst, txtlast, txtstate, txtdistrict, txttaluka, txtlanguage,
            txtFarmMech;
    /**
     * farmMech_idArraylist mirrors the keys stored in the "FarmMechanism" preferences.
     * farmMech_selectedidArraylist is the set of ids sent under the "farmmech" key. The contains
     * checks before each add keep both lists free of duplicates.
     */
    ArrayList<String> farmMech_idArraylist = new ArrayList<String>(), farmMech_selectedidArraylist = new ArrayList<String>();

    /**
     * English defaults that setLabels_LanguagePrefs replaces with localized labels. changeGender
     * and getProfile rely on position only: index 0 maps to the stored code "M" and index 1 to
     * "F".
     */
    String[] gender_array = {"Male", "Female"};

    String Taluka_id = "";

    /**
     * Preferences file that maps each selected farm mechanism id (key) to its display name
     * (value). Its keys are the source of farmMech_idArraylist.
     */
    SharedPreferences farm_mechsharedPref;

    /**
     * Set by fillProfile from the server profile. getIrrigationData uses it to preselect the
     * matching row.
     */
    String irrigation_id = "";

    TextView edtGender, edtFarmMech;
    // Farm Mechanisms

    ArrayList<DistrictInfoset> mdistrictArrayList = new ArrayList<>();
    /**
     * Lists from the last successful fetch of each kind. A status other than 200 or 102 replaces a
     * list with an empty one. Dialog callbacks index into these lists, so they must match the name
     * arrays built from them.
     */
    ArrayList<StateInfoset> mstateArrayList = new ArrayList<>();
    ArrayList<TalukaInfoset> mtalukaArrayList = new ArrayList<>();
    private ArrayList<LanguageInfoset> mlangArrayList = new ArrayList<>();
    ArrayList<LandUnitInfoset> mlandUnitArrayList = new ArrayList<>();
    ArrayList<IrrigationInfoset> mirrigationArrayList = new ArrayList<>();
    ArrayList<FertilizerInfoset> mfertilizerArrayList = new ArrayList<>();
    ArrayList<SoilInfoset> msoilArrayList = new ArrayList<>();
    ArrayList<SeedInfoset> mseedArrayList = new ArrayList<>();
    ArrayList<FarmMechanismInfoset> mFarmMechanismArrayList = new ArrayList<>();

    /**
     * Raw body returned by the update request. It is compared as text with "102" and "200".
     */
    String statusString = "";
    /**
     * Captured at the start of onCreateView and used as the Context for requests, dialogs and
     * preferences throughout.
     */
    private Activity mActivity;
    private TextView txtCustomerNumber;
    private TextView txtCustomerNumText;

    /**
     * Builds the screen in a fixed order: read preferences, find the views, localize the labels,
     * enable editing, add the field icons, load the stored farm mechanism ids, paint the cached
     * profile, request the server profile, and finally attach the listeners. getProfile runs
     * before the text watchers are attached, so the cached values it puts into the fields do not
     * enter dataJsonObject. A later getProfile call from fillProfile happens with the watchers in
     * place, so those values do.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mActivity = getActivity();

        View rootView = inflater.inflate(R.layout.profile, container, false);

        // Keeps the soft keyboard closed when the screen opens, even though editable fields are
        // present.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dataJsonObject = new JSONObject();
        // Missing keys fall back to the defaults written here. These ids are used in requests
        // until the server profile or a picker replaces them.
        sharedPref = mActivity.getSharedPreferences(
                "UserInfo", Context.MODE_PRIVATE);
        user_key = sharedPref.getString("user_key", "");
        Language_id = sharedPref.getString("Language_id", "EN");
        // Each old id is a snapshot of the value at open time. After a save, updateProfileData
        // compares it with the matching new id to detect a location or language change.
        oldLanguageId = Language_id;
        State_id = sharedPref.getString("State_id", "MH");
        oldStateId = State_id;
        District_id = sharedPref.getString("District_id", "MH");
        oldDistrictId = District_id;
        promoCode = sharedPref.getString("promo_cd", "");
        Taluka_id = sharedPref.getString("Taluka_id", "MH");
        oldTalukaId = Taluka_id;
        // Empties the shared language list that getLanguageData fills, so a list cached earlier is
        // not reused when this screen opens.
        UtilPushNotification.mlangsArrayList.clear();
        // Starting newStateId equal to State_id makes an untouched state compare equal to
        // oldStateId after a save.
        newStateId = State_id;

        edit_details = (ImageView) rootView.findViewById(R.id.edit_details);
        other_details = (LinearLayout) rootView.findViewById(
                R.id.other_details_layout);
        save_profile = (Button) rootView.findViewById(R.id.save_profile);

        edtphone = (TextView) rootView.findViewById(R.id.profile_phone_number);
        edtfirst = (EditText) rootView.findViewById(R.id.profile_first);
        edtlast = (EditText) rootView.findViewById(R.id.profile_last);
        edtdob = (TextView) rootView.findViewById(R.id.profile_dob);
        edtstate = (TextView) rootView.findViewById(R.id.profile_state);
        edtdistrict = (TextView) rootView.findViewById(R.id.profile_district);
        edttaluka = (TextView) rootView.findViewById(R.id.profile_taluka);
        edtlanguage = (TextView) rootView.findViewById(R.id.profile_language);
        edtland_size_unit = (TextView) rootView.findViewById(R.id.profile_landsize_unit);
        edtirrigation = (TextView) rootView.findViewById(R.id.profile_irrigation);
        edtsoil_type = (TextView) rootView.findViewById(R.id.profile_soil_type);
        edtseed_type = (TextView) rootView.findViewById(R.id.profile_seed_type);
        edtfertilizer = (TextView) rootView.findViewById(R.id.profile_fertilizer);
        edtbank = (TextView) rootView.findViewById(R.id.profile_bank);
        edtvillage = (EditText) rootView.findViewById(R.id.profile_village);
        edtlandd_size = (EditText) rootView.findViewById(R.id.profile_landsize);
        edtFarmMech = (TextView) rootView.findViewById(R.id.profile_farm_mech);
        edtGender = (TextView) rootView.findViewById(R.id.profile_gender);

        txtphone = (TextView) rootView.findViewById(R.id.txtprofile_phone_number);
        txtfirst = (TextView) rootView.findViewById(R.id.txtprofile_first);
        txtlast = (TextView) rootView.findViewById(R.id.txtprofile_last);
        txtdob = (TextView) rootView.findViewById(R.id.txtprofile_dob);
        txtstate = (TextView) rootView.findViewById(R.id.txtprofile_state);
        txtdistrict = (TextView) rootView.findViewById(R.id.txtprofile_district);
        txttaluka = (TextView) rootView.findViewById(R.id.txtprofile_taluka);
        txtlanguage = (TextView) rootView.findViewById(R.id.txtprofile_language);
        txtland_size_unit = (TextView) rootView.findViewById(R.id.txtprofile_landsize_unit);
        txtirrigation = (TextView) rootView.findViewById(R.id.txtprofile_irrigation);
        txtsoil_type = (TextView) rootView.findViewById(R.id.txtprofile_soil_type);
        txtseed_type = (TextView) rootView.findViewById(R.id.txtprofile_seed_type);
        txtfertilizer = (TextView) rootView.findViewById(R.id.txtprofile_fertilizer);
        txtbank = (TextView) rootView.findViewById(R.id.txtprofile_bank);
        txtvillage = (TextView) rootView.findViewById(R.id.txtprofile_village);
        txtlandd_size = (TextView) rootView.findViewById(R.id.txtprofile_landsize);

        txtPersonalDetail = (TextView) rootView.findViewById(R.id.txtPersonalDetail);
        txtLocationDetail = (TextView) rootView.findViewById(R.id.txtLocationDetails);
        txtOtherDetail = (TextView) rootView.findViewById(R.id.txtOtherdetail);
        txtFarmMech = (TextView) rootView.findViewById(R.id.txtprofile_farm_mech);
        txtGender = (TextView) rootView.findViewById(R.id.txtprofile_gender);
        txtCustomerNumber = (TextView) rootView.findViewById(R.id.txtCustomerNumber);
        txtCustomerNumText = (TextView) rootView.findViewById(R.id.txtCustomerNumText);


        first_lay = (RelativeLayout) rootView.findViewById(R.id.first);
        last_lay = (RelativeLayout) rootView.findViewById(R.id.last);
        dob_lay = (RelativeLayout) rootView.findViewById(R.id.dob_lay);
        gender_lay = (RelativeLayout) rootView.findViewById(R.id.gender_lay);
        state_lay = (RelativeLayout) rootView.findViewById(R.id.state_lay);
        district_lay = (RelativeLayout) rootView.findViewById(R.id.district_lay);
        taluka_lay = (RelativeLayout) rootView.findViewById(R.id.taluka_lay);
        language_lay = (RelativeLayout) rootView.findViewById(R.id.lang_lay);
        land_unit_lay = (RelativeLayout) rootView.findViewById(R.id.land_unit_lay);
        land_size_lay = (RelativeLayout) rootView.findViewById(R.id.land_size_lay);
        irrigation_lay = (RelativeLayout) rootView.findViewById(R.id.irrigation_lay);
        farm_mech_lay = (RelativeLayout) rootView.findViewById(R.id.farm_mech_lay);

        // Opens the mobile number verification dialog for editing the number
        Button btnEditNum = (Button) rootView.findViewById(R.id.btnEditMobileNum);

        // Delegates to CommonFunctions.launchMobileVerificationDlg with this fragment and the
        // ACTION_EDIT_MNO action of AskMobileNoDialog.
        btnEditNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonFunctions.launchMobileVerificationDlg(ProfileFragment.this, null, AskMobileNoDialog.ACTION_EDIT_MNO);
            }
        });

        // mYear, mMonth and mDay start at today, and currentYear is the year that the age checks
        // in processBirthDate measure against.
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        currentYear = c.get(Calendar.YEAR);

        // Localizes every label with the stored language before any field is filled. It also
        // replaces gender_array with localized labels, which getProfile then shows.
        setLabels_LanguagePrefs(Language_id);

        profile_scroll = (ScrollView) rootView.findViewById(R.id.profile_scroll);

        // The screen opens directly in edit mode: the edit icon is hidden, the fields are enabled
        // and the save button is shown, matching what the edit icon's listener would do.
        dataJsonObject = new JSONObject();
        edit_details.setVisibility(View.GONE);
        edtfirst.setEnabled(true);
        edtlast.setEnabled(true);
        edtdob.setEnabled(true);
        edtstate.setEnabled(true);
        edtdistrict.setEnabled(true);
        edttaluka.setEnabled(true);
        edtlanguage.setEnabled(true);
        edtvillage.setEnabled(true);

        edtbank.setEnabled(true);
        edtlandd_size.setEnabled(true);
        edtland_size_unit.setEnabled(true);
        edtirrigation.setEnabled(true);
        edtsoil_type.setEnabled(true);
        edtseed_type.setEnabled(true);
        edtfertilizer.setEnabled(true);
        save_profile.setVisibility(View.VISIBLE);

        // The calendar icon and the down arrows mark which fields open a picker when tapped. A
        // padding of 5 px separates each icon from the text.
        Drawable profile_icon = getResources().getDrawable(
                android.R.drawable.ic_menu_my_calendar);
        edtdob.setCompoundDrawablesWithIntrinsicBounds(null, null,
                profile_icon, null);
        edtdob.setCompoundDrawablePadding(5);

        Drawable down_profile_icon = getResources().getDrawable(
                R.drawable.down_small_arrow);
        edtstate.setCompoundDrawablesWithIntrinsicBounds(null, null,
                down_profile_icon, null);
        edtstate.setCompoundDrawablePadding(5);

        edtdistrict.setCompoundDrawablesWithIntrinsicBounds(null, null,
                down_profile_icon, null);
        edtdistrict.setCompoundDrawablePadding(5);

        edttaluka.setCompoundDrawablesWithIntrinsicBounds(null, null,
                down_profile_icon, null);
        edttaluka.setCompoundDrawablePadding(5);

        edtlanguage.setCompoundDrawablesWithIntrinsicBounds(null, null,
                down_profile_icon, null);
        edtlanguage.setCompoundDrawablePadding(5);

        edtbank.setCompoundDrawablesWithIntrinsicBounds(null, null,
                down_profile_icon, null);
        edtbank.setCompoundDrawablePadding(5);

        edtland_size_unit.setCompoundDrawablesWithIntrinsicBounds(null, null,
                down_profile_icon, null);
        edtland_size_unit.setCompoundDrawablePadding(5);

        edtirrigation.setCompoundDrawablesWithIntrinsicBounds(null, null,
                down_profile_icon, null);
        edtirrigation.setCompoundDrawablePadding(5);

        edtsoil_type.setCompoundDrawablesWithIntrinsicBounds(null, null,
                down_profile_icon, null);
        edtsoil_type.setCompoundDrawablePadding(5);

        edtseed_type.setCompoundDrawablesWithIntrinsicBounds(null, null,
                down_profile_icon, null);
        edtseed_type.setCompoundDrawablePadding(5);

        edtfertilizer.setCompoundDrawablesWithIntrinsicBounds(null, null,
                down_profile_icon, null);
        edtfertilizer.setCompoundDrawablePadding(5);

        edtFarmMech.setCompoundDrawablesWithIntrinsicBounds(null, null,
                down_profile_icon, null);
        edtFarmMech.setCompoundDrawablePadding(5);

        edtGender.setCompoundDrawablesWithIntrinsicBounds(null, null,
                down_profile_icon, null);
        edtGender.setCompoundDrawablePadding(5);

        // Screen size in pixels, read only to limit the farm mechanism field's width.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay()
                .getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;

        // Caps the field at half the screen width minus 50 px so that long mechanism lists wrap.
        // For example, a 1080 px wide screen gives 1080 / 2 - 50 = 490 px.
        edtFarmMech.setMaxWidth(width / 2 - 50);

        // Loads the stored mechanism ids (the preference keys) into farmMech_idArraylist.
        // getFarmMechData later uses them to pre-check matching rows.
        farm_mechsharedPref = mActivity.getSharedPreferences("FarmMechanism",
                Context.MODE_PRIVATE);

        Map<String, ?> allShrdprfs = farm_mechsharedPref.getAll();
        Log.e("Size::", "" + allShrdprfs.size());

        for (Map.Entry<String, ?> entry : allShrdprfs.entrySet()) {
            Log.d("map values", entry.getKey() + ": "
                    + entry.getValue().toString());
            farmMech_idArraylist.add(entry.getKey());
        }

        /* Fetch the Profile from saved Shared Pref */
        getProfile();

        /* Get Profile details from Server and Show in UI */
        if (CommonMessage.isInternetOn(mActivity))
            viewProfileData(user_key);
        else
            CommonMessage.noInternetConnection_Message(mActivity, Language_id);

        // Publishes the user key in the shared static so that code reading UtilPushNotification
        // sees the same value.
        UtilPushNotification.user_key = user_key;

        /* Switch the fields to edit mode */
        edit_details.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starts a fresh change set, so only edits made after this tap are sent on the
                // next save.
                dataJsonObject = new JSONObject();
                edit_details.setVisibility(View.GONE);
                edtfirst.setEnabled(true);
                edtlast.setEnabled(true);
                edtdob.setEnabled(true);
                edtstate.setEnabled(true);
                edtdistrict.setEnabled(true);
                edttaluka.setEnabled(true);
                edtlanguage.setEnabled(true);
                edtvillage.setEnabled(true);

                edtbank.setEnabled(true);
                edtlandd_size.setEnabled(true);
                edtland_size_unit.setEnabled(true);
                edtirrigation.setEnabled(true);
                edtsoil_type.setEnabled(true);
                edtseed_type.setEnabled(true);
                edtfertilizer.setEnabled(true);
                // Moves focus to the read-only phone field, so no editable field takes focus or
                // opens the keyboard.
                edtphone.requestFocus();
                save_profile.setVisibility(View.VISIBLE);

                // Uses age_icon here, unlike the calendar icon set up in onCreateView.
                Drawable profile_icon = getResources().getDrawable(
                        R.drawable.age_icon);
                edtdob.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        profile_icon, null);
                edtdob.setCompoundDrawablePadding(5);

                Drawable down_profile_icon = getResources().getDrawable(
                        R.drawable.down_small_arrow);
                edtstate.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        down_profile_icon, null);
                edtstate.setCompoundDrawablePadding(5);

                edtdistrict.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        down_profile_icon, null);
                edtdistrict.setCompoundDrawablePadding(5);

                edttaluka.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        down_profile_icon, null);
                edttaluka.setCompoundDrawablePadding(5);

                edtlanguage.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        down_profile_icon, null);
                edtlanguage.setCompoundDrawablePadding(5);

                edtbank.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        down_profile_icon, null);
                edtbank.setCompoundDrawablePadding(5);

                edtland_size_unit.setCompoundDrawablesWithIntrinsicBounds(null,
                        null, down_profile_icon, null);
                edtland_size_unit.setCompoundDrawablePadding(5);

                edtirrigation.setCompoundDrawablesWithIntrinsicBounds(null,
                        null, down_profile_icon, null);
                edtirrigation.setCompoundDrawablePadding(5);

                edtsoil_type.setCompoundDrawablesWithIntrinsicBounds(null,
                        null, down_profile_icon, null);
                edtsoil_type.setCompoundDrawablePadding(5);

                edtseed_type.setCompoundDrawablesWithIntrinsicBounds(null,
                        null, down_profile_icon, null);
                edtseed_type.setCompoundDrawablePadding(5);

                edtfertilizer.setCompoundDrawablesWithIntrinsicBounds(null,
                        null, down_profile_icon, null);
                edtfertilizer.setCompoundDrawablePadding(5);

                edtGender.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        down_profile_icon, null);
                edtGender.setCompoundDrawablePadding(5);
            }
        });

        // Opens the date picker for the birth date
        birthDateCalender = Calendar.getInstance();
        // The picker reports a zero-based month; setReturnDate passes it unchanged to
        // processBirthDate, which adds one when formatting.
        edtdob.setOnClickListener(new OnClickListener() {

            void setReturnDate(int year, int month, int day) {
                processBirthDate(year, month, day);
            }

            @Override
            public void onClick(View v) {
                DatePickerDialog bDate = new DatePickerDialog(mActivity,

                        new DatePickerDialog.OnDateSetListener() {
                            public void onDateSet(DatePicker view, int year,
                                                  int month, int day) {
                                setReturnDate(year, month, day);

                            }

                        }, birthDateCalender.get(Calendar.YEAR),
                        birthDateCalender.get(Calendar.MONTH),
                        birthDateCalender.get(Calendar.DAY_OF_MONTH)

                );
                bDate.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
                bDate.show();
            }
        });

        // The whole date row opens the same picker as the date field itself, so both paths end in
        // processBirthDate.
        dob_lay.setOnClickListener(new OnClickListener() {

            void setReturnDate(int year, int month, int day) {
                processBirthDate(year, month, day);
            }

            @Override
            public void onClick(View v) {
                DatePickerDialog bDate = new DatePickerDialog(mActivity,

                        new DatePickerDialog.OnDateSetListener() {
                            public void onDateSet(DatePicker view, int year,
                                                  int month, int day) {
                                setReturnDate(year, month, day);

                            }

                        }, birthDateCalender.get(Calendar.YEAR),
                        birthDateCalender.get(Calendar.MONTH),
                        birthDateCalender.get(Calendar.DAY_OF_MONTH)

                );
                bDate.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
                bDate.show();
            }
        });

        // Copies the village text to the shared static and to dataJsonObject. Only non-empty text
        // is copied; an emptied field leaves dataJsonObject as it was.
        edtvillage.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    UtilPushNotification.village = edtvillage.getText().toString();
                    try {
                        dataJsonObject
                                .put("village", UtilPushNotification.village);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // A non-empty first name is recorded under "first_name". An empty field sets the static to
        // a single space and removes the key, so an empty name is not sent.
        edtfirst.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    System.out.println("***************** first name changeee"
                            + s.length());
                    if (s.length() > 0) {
                        UtilPushNotification.first_name = edtfirst.getText()
                                .toString();
                        dataJsonObject.put("first_name",
                                UtilPushNotification.first_name);
                    } else {
                        UtilPushNotification.first_name = " ";
                        if (dataJsonObject.has("first_name")) {
                            dataJsonObject.remove("first_name");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Works like the first name watcher, but an empty last name sets the static to an empty
        // string rather than a space.
        edtlast.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    if (s.length() > 0) {
                        UtilPushNotification.last_name = edtlast.getText()
                                .toString();
                        dataJsonObject.put("last_name",
                                UtilPushNotification.last_name);
                    } else {
                        UtilPushNotification.last_name = "";
                        if (dataJsonObject.has("last_name")) {
                            dataJsonObject.remove("last_name");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // The displayed date text, such as 05-03-Y, is sent under the key "age". Because
        // processBirthDate changes this field only when the age checks pass, a rejected date never
        // reaches dataJsonObject.
        edtdob.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    if (s.length() > 0) {
                        UtilPushNotification.dob = edtdob.getText()
                                .toString();
                        dataJsonObject.put("age",
                                UtilPushNotification.dob);
                    } else {
                        UtilPushNotification.dob = "";
                        if (dataJsonObject.has("age")) {
                            dataJsonObject.remove("age");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // A non-empty size goes into "land_size". An empty field sets the static to a single space
        // and removes the key. JSONObject.remove does nothing when the key is absent, which is why
        // no has check is made here.
        edtlandd_size.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    if (s.length() > 0) {
                        UtilPushNotification.land_size = edtlandd_size.getText()
                                .toString();
                        dataJsonObject.put("land_size",
                                UtilPushNotification.land_size);
                    } else {
                        UtilPushNotification.land_size = " ";
                        dataJsonObject.remove("land_size");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Checks the fields in this order: state, language, district, taluka, and then land size
        // with unit. Only the first failing check shows its message. updateProfile_ServerCall runs
        // only when every check passes.
        save_profile.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // A zero size is cleared first, which fires the land size watcher and removes
                // "land_size". landSize still holds the old text, though, so the non-empty branch
                // below still runs. "0" stays cleared, while "0.00" is written back as "0" and
                // re-enters dataJsonObject with that value.
                String landSize = edtlandd_size.getText().toString();
                if (landSize.equalsIgnoreCase("0.00") || landSize.equalsIgnoreCase("0"))
                    edtlandd_size.setText("");
                // Compares with trimmed text, so a field holding only spaces counts as empty.
                if (edtstate.getText().toString().trim().equalsIgnoreCase("")) {
                    CommonMessage.selectState_Message(mActivity, Language_id);
                } else if (edtlanguage.getText().toString().trim().equalsIgnoreCase("")) {
                    CommonMessage.selectLanguage_Message(mActivity, Language_id);
                } else if (edtdistrict.getText().toString().trim().equalsIgnoreCase("")) {
                    CommonMessage.selectDistrict_Message(mActivity, Language_id);
                } else if (edttaluka.getText().toString().trim().equalsIgnoreCase("")) {
                    CommonMessage.selectTaluka_Message(mActivity, Language_id);
                } else if (!landSize.trim().equalsIgnoreCase("")) {

                    if (landSize.equalsIgnoreCase("0.00"))
                        edtlandd_size.setText("0");
                    double total_land_acre = 0;
                    if (landUnit_acreVal != "") {
                        // Locale.ENGLISH makes the factor parse with a dot as decimal separator
                        // whatever the device locale. If parsing fails, the factor stays 1, as for
                        // a unit without a stored factor.
                        NumberFormat nf = NumberFormat.getInstance(Locale.ENGLISH);
                        Double unit_land_acreVal = 1.0d;
                        try {
                            unit_land_acreVal = nf.parse(landUnit_acreVal).doubleValue();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Double.valueOf accepts forms such as "12.5" or "1e2". Any other text
                        // shows the land size message and ends the save without a request.
                        double land_size_val;
                        try {
                            land_size_val = Double.valueOf(landSize.trim());
                        } catch (NumberFormatException e) {
                            CommonMessage.please_landsize(mActivity, Language_id);
                            return;
                        }
                        // Converts the size to acres. For example, with a factor of "2.5", a size
                        // of 40 gives 100.0 and passes, while 41 gives 102.5 and shows the
                        // maximum-size message.
                        total_land_acre = unit_land_acreVal
                                * land_size_val;
                        System.out.println(total_land_acre);
                    }
                    // A size without a unit is refused before the acre limit is checked.
                    if (edtland_size_unit.getText().toString()
                            .equalsIgnoreCase(""))
                        CommonMessage.please_landunit(mActivity, Language_id);
                    else if (total_land_acre > 100) {
                        CommonMessage.maxLandSize_Message(mActivity, Language_id);
                    } else {
                        updateProfile_ServerCall();
                    }

                } else {
                    // Reached only when the size is blank. If a unit is set, the user is asked for
                    // a size. If neither is set, the save goes ahead without land data.
                    if (edtland_size_unit.getText().toString().trim().length() != 0) {
                        if (landSize.trim().equalsIgnoreCase(""))
                            // Land size
                            CommonMessage.please_landsize(mActivity, Language_id);
                        else
                            updateProfile_ServerCall();
                    } else
                        updateProfile_ServerCall();
                }
            }
        });

        // The label, the row and the field all request the mechanism list the same way. Only the
        // current Language_id is sent with the request.
        txtFarmMech.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (CommonMessage.isInternetOn(mActivity))
                    getFarmMechData(user_key, Language_id);
                else
                    CommonMessage.noInternetConnection_Message(mActivity,
                            Language_id);
            }
        });
        farm_mech_lay.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (CommonMessage.isInternetOn(mActivity))
                    getFarmMechData(user_key, Language_id);
                else
                    CommonMessage.noInternetConnection_Message(mActivity,
                            Language_id);
            }
        });
        edtFarmMech.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (CommonMessage.isInternetOn(mActivity))
                    getFarmMechData(user_key, Language_id);
                else
                    CommonMessage.noInternetConnection_Message(mActivity,
                            Language_id);
            }
        });

        // gender_checkedItem marks the current choice, or none when it is -1. Choosing a row
        // closes the dialog before changeGender records it.
        txtGender.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder1 = new AlertDialog.Builder(
                        mActivity);
                builder1.setSingleChoiceItems(gender_array, gender_checkedItem,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                changeGender(which);
                            }
                        }
                );
                AlertDialog alert = builder1.create();
                alert.show();
            }
        });

        gender_lay.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder1 = new AlertDialog.Builder(
                        mActivity);
                builder1.setSingleChoiceItems(gender_array, gender_checkedItem,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                changeGender(which);
                            }
                        }
                );
                AlertDialog alert = builder1.create();
                alert.show();
            }
        });
        edtGender.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder1 = new AlertDialog.Builder(
                        mActivity);
                builder1.setSingleChoiceItems(gender_array, gender_checkedItem,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                changeGender(which);
                            }
                        }
                );
                AlertDialog alert = builder1.create();
                alert.show();
            }
        });

        // Tapping the row focuses the first name field, places the cursor at the end and asks for
        // the keyboard.
        first_lay.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                edtfirst.requestFocus();
                edtfirst.setSelection(edtfirst.length());
                InputMethodManager imm = (InputMethodManager) mActivity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(edtfirst, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        last_lay.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                edtlast.requestFocus();
                edtlast.setSelection(edtlast.length());
                InputMethodManager imm = (InputMethodManager) mActivity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(edtlast, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        /* Bring the list of states from server */
        edtstate.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CommonMessage.isInternetOn(mActivity))
                    getStateData(user_key, Language_id, mActivity);
                else
                    CommonMessage.noInternetConnection_Message(mActivity,
                            Language_id);
            }
        });
        state_lay.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CommonMessage.isInternetOn(mActivity))
                    getStateData(user_key, Language_id, mActivity);
                else
                    CommonMessage.noInternetConnection_Message(mActivity,
                            Language_id);
            }
        });

        // A district list needs a chosen state, so empty state text shows the state message. Once
        // a language has been picked on this screen, that language is used for the district names.
        edtdistrict.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (edtstate.getText().toString().equalsIgnoreCase("")) {
                    CommonMessage.selectState_Message(mActivity, Language_id);
                } else if (CommonMessage.isInternetOn(mActivity)) {
                    // newLanguageId is empty until a language is picked, so the stored Language_id
                    // is used before then.
                    if (newLanguageId != null
                            && !newLanguageId.equalsIgnoreCase(""))
                        getDistrictData(user_key, State_id, newLanguageId);
                    else
                        getDistrictData(user_key, State_id, Language_id);
                } else {
                    CommonMessage.noInternetConnection_Message(mActivity,
                            Language_id);
                }

            }
        });
        district_lay.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (edtstate.getText().toString().equalsIgnoreCase("")) {
                    CommonMessage.selectState_Message(mActivity, Language_id);
                } else if (CommonMessage.isInternetOn(mActivity)) {
                    if (newLanguageId != null
                            && !newLanguageId.equalsIgnoreCase(""))
                        getDistrictData(user_key, State_id, newLanguageId);
                    else
                        getDistrictData(user_key, State_id, Language_id);
                } else {
                    CommonMessage.noInternetConnection_Message(mActivity,
                            Language_id);
                }

            }
        });

        // The taluka list depends on District_id, which the district picker updates, so a new
        // district takes effect without saving first.
        edttaluka.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (edtdistrict.getText().toString().equalsIgnoreCase("")) {
                    CommonMessage.selectDistrict_Message(mActivity,
                            Language_id);
                } else if (CommonMessage.isInternetOn(mActivity)) {
                    if (newLanguageId != null
                            && !newLanguageId.equalsIgnoreCase(""))
                        getTalukaData(user_key, District_id, newLanguageId);
                    else
                        getTalukaData(user_key, District_id, Language_id);
                } else
                    CommonMessage.noInternetConnection_Message(mActivity,
                            Language_id);
            }
        });

        taluka_lay.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (edtdistrict.getText().toString().equalsIgnoreCase("")) {
                    CommonMessage.selectDistrict_Message(mActivity,
                            Language_id);
                } else if (CommonMessage.isInternetOn(mActivity)) {
                    if (newLanguageId != null
                            && !newLanguageId.equals(""))
                        getTalukaData(user_key, District_id, newLanguageId);
                    else
                        getTalukaData(user_key, District_id, Language_id);
                } else
                    CommonMessage.noInternetConnection_Message(mActivity,
                            Language_id);
            }
        });

        // The request carries only State_id, so the language list follows the state chosen so far
        // on this screen.
        edtlanguage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                UtilPushNotification.mlangsArrayList.clear();
                if (CommonMessage.isInternetOn(mActivity)) {
                    if (oldStateId.equalsIgnoreCase(newStateId)
                            && UtilPushNotification.mlangsArrayList.size() > 0)
                        getOldLanguage();
                    else
                        getLanguageData(user_key, State_id);
                } else {
                    CommonMessage.noInternetConnection_Message(mActivity,
                            Language_id);
                }
            }
        });

        language_lay.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                UtilPushNotification.mlangsArrayList.clear();
                if (CommonMessage.isInternetOn(mActivity)) {
                    if (oldStateId.equalsIgnoreCase(newStateId)
                            && UtilPushNotification.mlangsArrayList.size() > 0)
                        getOldLanguage();
                    else
                        getLanguageData(user_key, State_id);
                } else {
                    CommonMessage.noInternetConnection_Message(mActivity,
                            Language_id);
                }
            }
        });

        // Only the offline message is handled here; when online, a tap does nothing else.
        edtbank.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!CommonMessage.isInternetOn(mActivity)) {
                    CommonMessage.noInternetConnection_Message(mActivity,
                            Language_id);
                }
            }
        });

        // Units are requested for the current State_id and shown in Language_id, the language
        // stored when the screen opened.
        edtland_size_unit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (CommonMessage.isInternetOn(mActivity)) {
                    getLandUnitData(user_key, State_id, Language_id);
                } else {
                    CommonMessage.noInternetConnection_Message(mActivity,
                            Language_id);
                }
            }
        });
        land_unit_lay.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (CommonMessage.isInternetOn(mActivity)) {
                    getLandUnitData(user_key, State_id, Language_id);
                } else {
                    CommonMessage.noInternetConnection_Message(mActivity,
                            Language_id);
                }
            }
        });

        land_size_lay.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (CommonMessage.isInternetOn(mActivity)) {
                    getLandUnitData(user_key, State_id, Language_id);
                } else {
                    CommonMessage.noInternetConnection_Message(mActivity,
                            Language_id);
                }
            }
        });

        // The irrigation list is fetched for the current state in the stored language, and the
        // stored irrigation id is preselected.
        edtirrigation.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CommonMessage.isInternetOn(mActivity)) {
                    getIrrigationData(user_key, State_id, Language_id);
                } else {
                    CommonMessage.noInternetConnection_Message(mActivity,
                            Language_id);
                }
            }
        });
        irrigation_lay.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CommonMessage.isInternetOn(mActivity)) {
                    getIrrigationData(user_key, State_id, Language_id);
                } else {
                    CommonMessage.noInternetConnection_Message(mActivity,
                            Language_id);
                }
            }
        });

        // Soil types are state specific. There is no row listener, so only the field itself opens
        // the list.
        edtsoil_type.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CommonMessage.isInternetOn(mActivity)) {
                    getSoilTypeData(user_key, State_id, Language_id);
                } else {
                    CommonMessage.noInternetConnection_Message(mActivity,
                            Language_id);
                }
            }
        });

        // Seed types use the same state and language parameters as soil types.
        edtseed_type.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CommonMessage.isInternetOn(mActivity)) {
                    getSeedTypeData(user_key, State_id, Language_id);
                } else {
                    CommonMessage.noInternetConnection_Message(mActivity,
                            Language_id);
                }
            }
        });

        // Fertilizers are fetched per state, like the other farming lists.
        edtfertilizer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CommonMessage.isInternetOn(mActivity)) {
                    getFertilizerData(user_key, State_id, Language_id);
                } else {
                    CommonMessage.noInternetConnection_Message(mActivity,
                            Language_id);
                }
            }
        });

        // Acts only while the field is enabled. The cursor is placed at the end both before and
        // after the keyboard request.
        txtvillage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (edtvillage.isEnabled()) {
                    edtvillage.requestFocus();
                    edtvillage.setSelection(edtvillage.length());
                    InputMethodManager imm = (InputMethodManager)
                            mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(edtvillage, InputMethodManager.SHOW_IMPLICIT);
                    edtvillage.setSelection(edtvillage.length());
                }
            }
        });

        // Trims the current text and writes it back before placing the cursor. The write fires the
        // land size watcher, so the trimmed value is what goes into dataJsonObject.
        txtlandd_size.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (edtlandd_size.isEnabled()) {
                    System.out.println("$"
                            + edtlandd_size.getText().toString() + "$");
                    edtlandd_size.requestFocus();
                    String txt_str = edtlandd_size.getText().toString().trim();
                    edtlandd_size.setText(txt_str);
                    InputMethodManager imm = (InputMethodManager) mActivity
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(edtlandd_size,
                            InputMethodManager.SHOW_IMPLICIT);
                    edtlandd_size.setSelection(edtlandd_size.length());
                }
            }
        });
        land_size_lay.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (edtlandd_size.isEnabled()) {
                    System.out.println("$"
                            + edtlandd_size.getText().toString() + "$");
                    edtlandd_size.requestFocus();
                    String txt_str = edtlandd_size.getText().toString().trim();
                    edtlandd_size.setText(txt_str);
                    InputMethodManager imm = (InputMethodManager) mActivity
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(edtlandd_size,
                            InputMethodManager.SHOW_IMPLICIT);
                    edtlandd_size.setSelection(edtlandd_size.length());
                }
            }
        });

        // Tapping the village row focuses the field, just like tapping the village label.
        RelativeLayout villagelay = (RelativeLayout) rootView.findViewById(R.id.villagelay);
        villagelay.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (edtvillage.isEnabled()) {
                    edtvillage.requestFocus();
                    edtvillage.setSelection(edtvillage.length());
                    InputMethodManager imm = (InputMethodManager)
                            mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(edtvillage, InputMethodManager.SHOW_IMPLICIT);
                    edtvillage.setSelection(edtvillage.length());
                }
            }
        });

        return rootView;
    }

    /* Get state-specific fertilizers from the server */
    private void getFertilizerData(String user_key, String stateId, String langId) {
        // Every list fetcher in this fragment follows the same pattern. On status 200 with a
        // non-empty list, the names are copied into an array, a single entry is chosen without
        // asking, and more entries open a single-choice dialog. Status 102 shows the other-device
        // message, and any other status empties the list and shows the server message. This
        // fetcher hides the progress bar only after all of that.
        showProgressBar();

        ProfileServerCallWrapper.getFertilizers(user_key,
                stateId,
                langId,
                mActivity,
                TAG,
                new ResponseListener<FertilizersData>() {

                    @Override
                    public void onError(VolleyError error) {
                        hideProgressBar();
                        showError(error, mActivity, Language_id);
                        Log.e("error-getFertilizerData", error + "");
                    }

                    @Override
                    public void onSuccess(FertilizersData response) {
                        Log.e("Resp-getFertilizerData", response.toString());

                        try {
                            if (response.getStatusCode() == 200) {

                                // The cast assumes the result is an ArrayList. If it is not, the
                                // ClassCastException is caught below and only logged.
                                mfertilizerArrayList = (ArrayList<FertilizerInfoset>) response.getResult();
                                if (mfertilizerArrayList != null && mfertilizerArrayList.size() >= 1) {
                                    ArrayList<String> fertilizer_arrlist = new ArrayList<>();

                                    int nSize = mfertilizerArrayList.size();
                                    for (int nI = 0; nI < nSize; nI++) {
                                        fertilizer_arrlist.add(mfertilizerArrayList.get(nI).getName());
                                    }

                                    System.out.println(mfertilizerArrayList);
                                    // Sizing the array to the list makes toArray fill it in place.
                                    // Names keep the server order, so index i names element i.
                                    fertilizer_arr = new String[mfertilizerArrayList.size()];
                                    fertilizer_arr = fertilizer_arrlist
                                            .toArray(fertilizer_arr);
                                    // With one fertilizer there is nothing to choose, so it is
                                    // applied and persisted at once, without a dialog.
                                    if (fertilizer_arr.length == 1) {
                                        fertlizer_item = 0;

                                        final String titleVal = fertilizer_arr[0];

                                        edtfertilizer.setText(titleVal);
                                        UtilPushNotification.fertilizer_id = mfertilizerArrayList
                                                .get(0).getId();
                                        final String titleVal_encoded = mfertilizerArrayList
                                                .get(0).getName();

                                        // The display name and the id are stored separately: the
                                        // name fills the field and the id is what gets sent.
                                        // commit writes synchronously on the UI thread.
                                        Editor editor = sharedPref.edit();
                                        editor.putString("fertilizer",
                                                titleVal_encoded);
                                        editor.putString(
                                                "fertilizer_id",
                                                UtilPushNotification.fertilizer_id);
                                        editor.commit();

                                        try {
                                            dataJsonObject.put("fertilizer",
                                                    UtilPushNotification.fertilizer_id);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    } else {

                                        // fertlizer_item is -1 until a fertilizer has been chosen
                                        // on this screen, so the first dialog opens with no row
                                        // marked.
                                        AlertDialog.Builder builder1 = new AlertDialog.Builder(
                                                mActivity);
                                        builder1.setSingleChoiceItems(fertilizer_arr,
                                                fertlizer_item,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog,
                                                                        int which) {
                                                        dialog.dismiss();

                                                        fertlizer_item = which;
                                                        final String titleVal = fertilizer_arr[which];

                                                        edtfertilizer.setText(titleVal);
                                                        UtilPushNotification.fertilizer_id = mfertilizerArrayList
                                                                .get(which).getId();
                                                        final String titleVal_encoded = mfertilizerArrayList
                                                                .get(which).getName();

                                                        Editor editor = sharedPref.edit();
                                                        editor.putString("fertilizer",
                                                                titleVal_encoded);
                                                        editor.putString("fertilizer_id",
                                                                UtilPushNotification.fertilizer_id);
                                                        editor.commit();

                                                        try {
                                                            dataJsonObject.put("fertilizer",
                                                                    UtilPushNotification.fertilizer_id);
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                        );
                                        AlertDialog alert = builder1.create();
                                        alert.show();

                                    }
                                } else {
                                    // Uses UtilPushNotification.language_id for the no-data
                                    // message, which can differ from Language_id after a language
                                    // pick.
                                    CommonMessage.showNoData_Message(mActivity, UtilPushNotification.language_id);
                                }
                            } else if (response.getStatusCode() == 102) {
                                CommonMessage.other_device_inuse_Message(mActivity, Language_id);
                            } else {
                                // Clearing the list leaves fertilizer_arr from any earlier fetch
                                // unchanged; only the list is emptied.
                                mfertilizerArrayList = new ArrayList<>();
                                showMsg(response.getMsg());
                            }

                        } catch (Exception e) {
                            CommonFunctions.log(TAG, "Exception E : " + e.toString());
                        }

                        hideProgressBar();
                    }
                }
        );

    }


    /* Get seed types from server */
    private void getSeedTypeData(String user_key, String stateId, String langId) {
        // Hides the progress bar as soon as the response arrives, before the status is examined,
        // and otherwise follows the fertilizer flow.
        showProgressBar();

        ProfileServerCallWrapper.getSeedTypes(user_key,
                stateId,
                langId,
                mActivity,
                TAG,
                new ResponseListener<SeedTypeData>() {

                    @Override
                    public void onError(VolleyError error) {
                        hideProgressBar();
                        showError(error, mActivity, Language_id);
                        Log.e("error-getSeedTypeData", error + "");
                    }

                    @Override
                    public void onSuccess(SeedTypeData response) {
                        hideProgressBar();
                        Log.e("Resp-getSeedTypeData", response.toString());

                        try {
                            if (response.getStatusCode() == 200) {
                                mseedArrayList = (ArrayList<SeedInfoset>) response.getResult();
                                if (mseedArrayList != null && mseedArrayList.size() >= 1) {
                                    ArrayList<String> seed_arrlist = new ArrayList<>();

                                    int nSize = mseedArrayList.size();
                                    for (int nI = 0; nI < nSize; nI++) {
                                        seed_arrlist.add(mseedArrayList.get(nI).getName());
                                    }

                                    System.out.println(mseedArrayList);
                                    seed_arr = new String[mseedArrayList.size()];
                                    seed_arr = seed_arrlist.toArray(seed_arr);
                                    // A single seed type is applied without a dialog, exactly as
                                    // for fertilizers.
                                    if (seed_arr.length == 1) {
                                        seed_item = 0;

                                        final String titleVal = seed_arr[0];

                                        edtseed_type.setText(titleVal);
                                        UtilPushNotification.seed_type_id = mseedArrayList.get(0).getId();
                                        UtilPushNotification.seed_type = mseedArrayList.get(0).getName();

                                        // The seed name and id are both kept in preferences, and
                                        // only the id goes into dataJsonObject.
                                        Editor editor = sharedPref.edit();
                                        editor.putString("seed_type",
                                                UtilPushNotification.seed_type);
                                        editor.putString("seed_type_id",
                                                UtilPushNotification.seed_type_id);
                                        editor.commit();

                                        try {
                                            dataJsonObject.put("seed_type",
                                                    UtilPushNotification.seed_type_id);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    } else {

                                        AlertDialog.Builder builder1 = new AlertDialog.Builder(
                                                mActivity);
                                        // seed_item carries the last choice, so reopening the
                                        // dialog on this screen marks that row.
                                        builder1.setSingleChoiceItems(seed_arr, seed_item,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog,
                                                                        int which) {
                                                        dialog.dismiss();

                                                        seed_item = which;
                                                        final String titleVal = seed_arr[which];

                                                        edtseed_type.setText(titleVal);
                                                        UtilPushNotification.seed_type_id = mseedArrayList
                                                                .get(which).getId();
                                                        UtilPushNotification.seed_type = mseedArrayList
                                                                .get(which).getName();

                                                        Editor editor = sharedPref.edit();
                                                        editor.putString(
                                                                "seed_type",
                                                                UtilPushNotification.seed_type
                                                        );
                                                        editor.putString(
                                                                "seed_type_id",
                                                                UtilPushNotification.seed_type_id);
                                                        editor.commit();

                                                        try {
                                                            dataJsonObject.put(
                                                                    "seed_type",
                                                                    UtilPushNotification.seed_type_id
                                                            );
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                        );
                                        AlertDialog alert = builder1.create();
                                        alert.show();

                                    }
                                } else {
                                    CommonMessage.showNoData_Message(mActivity, UtilPushNotification.language_id);
                                }
                            } else if (response.getStatusCode() == 102) {
                                CommonMessage.other_device_inuse_Message(mActivity, Language_id);
                            } else {
                                mseedArrayList = new ArrayList<>();
                                showMsg(response.getMsg());
                            }

                        } catch (Exception e) {
                            CommonFunctions.log(TAG, "Exception E : " + e.toString());
                        }
                    }
                }
        );
    }

    /* Get soil types from server */

    private void getSoilTypeData(String user_key, String stateId, String langId) {
        // Soil types follow the same flow as seed types, with the soil_type keys.
        showProgressBar();

        ProfileServerCallWrapper.getSoilTypes(
                user_key,
                stateId,
                langId,
                mActivity,
                TAG,
                new ResponseListener<SoilTypeData>() {

                    @Override
                    public void onError(VolleyError error) {
                        hideProgressBar();
                        showError(error, mActivity, Language_id);
                        Log.e("error-getSoilTypeData", error + "");
                    }

                    @Override
                    public void onSuccess(SoilTypeData response) {
                        hideProgressBar();
                        Log.e("Resp-getSoilTypeData", response.toString());

                        try {
                            if (response.getStatusCode() == 200) {

                                msoilArrayList = (ArrayList<SoilInfoset>) response.getResult();
                                if (msoilArrayList != null && msoilArrayList.size() >= 1) {
                                    ArrayList<String> soil_arrlist = new ArrayList<>();

                                    int nSize = msoilArrayList.size();
                                    for (int nI = 0; nI < nSize; nI++) {
                                        soil_arrlist.add(msoilArrayList.get(nI).getName());
                                    }

                                    System.out.println(msoilArrayList);
                                    soil_arr = new String[msoilArrayList.size()];
                                    soil_arr = soil_arrlist.toArray(soil_arr);
                                    // A single soil type is applied and persisted without a
                                    // dialog.
                                    if (soil_arr.length == 1) {
                                        soil_item = 0;

                                        final String titleVal = soil_arr[0];

                                        edtsoil_type.setText(titleVal);
                                        UtilPushNotification.soil_type_id = msoilArrayList.get(0).getId();
                                        UtilPushNotification.soil_type = msoilArrayList.get(0).getName();

                                        Editor editor = sharedPref.edit();
                                        editor.putString("soil_type",
                                                UtilPushNotification.soil_type);
                                        editor.putString("soil_type_id",
                                                UtilPushNotification.soil_type_id);
                                        editor.commit();

                                        try {
                                            dataJsonObject.put("soil_type",
                                                    UtilPushNotification.soil_type_id);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    } else {

                                        AlertDialog.Builder builder1 = new AlertDialog.Builder(
                                                mActivity);
                                        // soil_item is -1 at first, so no row is marked until a
                                        // choice has been made on this screen.
                                        builder1.setSingleChoiceItems(soil_arr, soil_item,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog,
                                                                        int which) {
                                                        dialog.dismiss();

                                                        soil_item = which;
                                                        final String titleVal = soil_arr[which];

                                                        edtsoil_type.setText(titleVal);
                                                        UtilPushNotification.soil_type_id = msoilArrayList
                                                                .get(which).getId();
                                                        UtilPushNotification.soil_type = msoilArrayList
                                                                .get(which).getName();

                                                        Editor editor = sharedPref.edit();
                                                        editor.putString(
                                                                "soil_type",
                                                                UtilPushNotification.soil_type
                                                        );
                                                        editor.putString(
                                                                "soil_type_id",
                                                                UtilPushNotification.soil_type_id
                                                        );
                                                        editor.commit();

                                                        try {
                                                            dataJsonObject.put(
                                                                    "soil_type",
                                                                    UtilPushNotification.soil_type_id
                                                            );
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                        );
                                        AlertDialog alert = builder1.create();
                                        alert.show();

                                    }
                                } else {
                                    CommonMessage.showNoData_Message(mActivity, UtilPushNotification.language_id);
                                }
                            } else if (response.getStatusCode() == 102) {
                                CommonMessage.other_device_inuse_Message(mActivity, Language_id);
                            } else {
                                msoilArrayList = new ArrayList<>();
                                showMsg(response.getMsg());
                            }

                        } catch (Exception e) {
                            CommonFunctions.log(TAG, "Exception E : " + e.toString());
                        }
                    }
                }
        );
    }

    /* Get Irrigation types data from server */
    private void getIrrigationData(String user_key, String stateId, String langId) {
        // Irrigation follows the shared list flow, but first preselects the row whose id matches
        // irrigation_id from the server profile.
        showProgressBar();

        ProfileServerCallWrapper.getIrrigation(user_key,
                stateId,
                langId,
                mActivity,
                TAG,
                new ResponseListener<IrrigationData>() {

                    @Override
                    public void onError(VolleyError error) {
                        hideProgressBar();
                        showError(error, mActivity, Language_id);
                        Log.e("error-getIrrigationData", error + "");
                    }

                    @Override
                    public void onSuccess(IrrigationData response) {
                        hideProgressBar();
                        Log.e("Resp-getIrrigationData", response.toString());

                        try {
                            if (response.getStatusCode() == 200) {

                                mirrigationArrayList = (ArrayList<IrrigationInfoset>) response.getResult();
                                if (mirrigationArrayList != null && mirrigationArrayList.size() >= 1) {
                                    ArrayList<String> irrigation_arrlist = new ArrayList<>();

                                    int nSize = mirrigationArrayList.size();
                                    for (int nI = 0; nI < nSize; nI++) {
                                        irrigation_arrlist.add(mirrigationArrayList.get(nI).getName());
                                        // The comparison ignores case. If no id matches,
                                        // irrigation_item keeps its earlier value, which starts at
                                        // -1.
                                        if (mirrigationArrayList.get(nI).getId().equalsIgnoreCase(irrigation_id)) {
                                            irrigation_item = nI;
                                        }
                                    }

                                    System.out.println(mirrigationArrayList);
                                    irrigation_arr = new String[mirrigationArrayList.size()];
                                    irrigation_arr = irrigation_arrlist.toArray(irrigation_arr);
                                    // A single entry overrides any match and is applied without a
                                    // dialog.
                                    if (irrigation_arr.length == 1) {
                                        irrigation_item = 0;

                                        final String titleVal = irrigation_arr[0];

                                        edtirrigation.setText(titleVal);
                                        UtilPushNotification.irrigation_id = mirrigationArrayList
                                                .get(0).getId();
                                        final String titleVal_encoded = mirrigationArrayList
                                                .get(0).getName();

                                        Editor editor = sharedPref.edit();
                                        editor.putString("irrigation",
                                                titleVal_encoded);
                                        editor.putString("irrigation_id",
                                                UtilPushNotification.irrigation_id);
                                        editor.commit();

                                        try {
                                            dataJsonObject.put("irrigation",
                                                    UtilPushNotification.irrigation_id);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    } else {

                                        AlertDialog.Builder builder1 = new AlertDialog.Builder(
                                                mActivity);
                                        // The matched index marks the user's current irrigation
                                        // type when the dialog opens.
                                        builder1.setSingleChoiceItems(irrigation_arr,
                                                irrigation_item,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog,
                                                                        int which) {
                                                        dialog.dismiss();

                                                        irrigation_item = which;
                                                        final String titleVal = irrigation_arr[which];

                                                        edtirrigation.setText(titleVal);
                                                        UtilPushNotification.irrigation_id = mirrigationArrayList
                                                                .get(which).getId();
                                                        final String titleVal_encoded = mirrigationArrayList
                                                                .get(which).getName();

                                                        Editor editor = sharedPref.edit();
                                                        editor.putString(
                                                                "irrigation",
                                                                titleVal_encoded);
                                                        editor.putString(
                                                                "irrigation_id",
                                                                UtilPushNotification.irrigation_id
                                                        );
                                                        editor.commit();

                                                        try {
                                                            dataJsonObject.put(
                                                                    "irrigation",
                                                                    UtilPushNotification.irrigation_id);
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                        );
                                        AlertDialog alert = builder1.create();
                                        alert.show();

                                    }
                                } else {
                                    CommonMessage.showNoData_Message(mActivity, UtilPushNotification.language_id);
                                }
                            } else if (response.getStatusCode() == 102) {
                                CommonMessage.other_device_inuse_Message(mActivity, Language_id);
                            } else {
                                mirrigationArrayList = new ArrayList<>();
                                showMsg(response.getMsg());
                            }

                        } catch (Exception e) {
                            CommonFunctions.log(TAG, "Exception E : " + e.toString());
                        }
                    }
                }
        );
    }

    /* Get Landunit data from server */
    private void getLandUnitData(String user_key, String stateId, String langId) {
        // Land units also carry an acre factor (getAcreVal). Choosing a unit updates
        // landUnit_acreVal, which the save handler multiplies by the entered size.
        showProgressBar();
        ProfileServerCallWrapper.getLandUnits(user_key,
                stateId,
                langId,
                mActivity,
                TAG,
                new ResponseListener<LandUnitData>() {

                    @Override
                    public void onError(VolleyError error) {
                        hideProgressBar();
                        showError(error, mActivity, Language_id);
                        Log.e("error-getLandUnitData", error + "");
                    }

                    @Override
                    public void onSuccess(LandUnitData response) {
                        hideProgressBar();
                        Log.e("Resp-getLandUnitData", response.toString());

                        try {
                            if (response.getStatusCode() == 200) {

                                mlandUnitArrayList = (ArrayList<LandUnitInfoset>) response.getResult();
                                if (mlandUnitArrayList != null && mlandUnitArrayList.size() >= 1) {
                                    ArrayList<String> landUnit_arrlist = new ArrayList<>();

                                    int nSize = mlandUnitArrayList.size();
                                    for (int nI = 0; nI < nSize; nI++) {
                                        landUnit_arrlist.add(mlandUnitArrayList.get(nI).getName());
                                        // Preselects the unit whose id equals the stored
                                        // landUnit_id. getProfile loads that id from preferences,
                                        // and fillProfile keeps it in step with the server.
                                        if (mlandUnitArrayList.get(nI).getId().equalsIgnoreCase(UtilPushNotification.landUnit_id)) {
                                            land_item = nI;
                                        }
                                    }

                                    System.out.println(mlandUnitArrayList);
                                    landUnit_arr = new String[mlandUnitArrayList.size()];
                                    landUnit_arr = landUnit_arrlist.toArray(landUnit_arr);
                                    if (landUnit_arr.length == 1) {
                                        land_item = 0;

                                        final String titleVal = landUnit_arr[0];

                                        edtland_size_unit.setText(titleVal);
                                        UtilPushNotification.landUnit = mlandUnitArrayList
                                                .get(0).getName();
                                        UtilPushNotification.landUnit_id = mlandUnitArrayList
                                                .get(0).getId();

                                        Editor editor = sharedPref.edit();
                                        editor.putString("landUnit",
                                                UtilPushNotification.landUnit);
                                        editor.putString("landUnit_id",
                                                UtilPushNotification.landUnit_id);
                                        // Stores the factor of the chosen unit. For example, a
                                        // factor of "0.5" makes 120 units count as 60 acres in the
                                        // save check.
                                        landUnit_acreVal = mlandUnitArrayList
                                                .get(0).getAcreVal();
                                        editor.commit();

                                        try {
                                            dataJsonObject.put("land_size_unit",
                                                    UtilPushNotification.landUnit_id);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    } else {

                                        AlertDialog.Builder builder1 = new AlertDialog.Builder(
                                                mActivity);
                                        builder1.setSingleChoiceItems(landUnit_arr, land_item,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog,
                                                                        int which) {
                                                        dialog.dismiss();

                                                        land_item = which;
                                                        final String titleVal = landUnit_arr[which];

                                                        edtland_size_unit.setText(titleVal);
                                                        UtilPushNotification.landUnit = mlandUnitArrayList
                                                                .get(which).getName();
                                                        UtilPushNotification.landUnit_id = mlandUnitArrayList
                                                                .get(which).getId();

                                                        Editor editor = sharedPref.edit();
                                                        editor.putString(
                                                                "landUnit",
                                                                UtilPushNotification.landUnit);
                                                        editor.putString(
                                                                "landUnit_id",
                                                                UtilPushNotification.landUnit_id
                                                        );
                                                        // The factor is taken from the same list row as the
                                                        // id and name, which keeps all three consistent with
                                                        // each other.
                                                        landUnit_acreVal = mlandUnitArrayList
                                                                .get(which).getAcreVal();
                                                        editor.commit();

                                                        try {
                                                            dataJsonObject.put(
                                                                    "land_size_unit",
                                                                    UtilPushNotification.landUnit_id);
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                        );
                                        AlertDialog alert = builder1.create();
                                        alert.show();

                                    }
                                } else {
                                    CommonMessage.showNoData_Message(mActivity, UtilPushNotification.language_id);
                                }
                            } else if (response.getStatusCode() == 102) {
                                CommonMessage.other_device_inuse_Message(mActivity, Language_id);
                            } else {
                                mlandUnitArrayList = new ArrayList<>();
                                showMsg(response.getMsg());
                            }

                        } catch (Exception e) {
                            CommonFunctions.log(TAG, "Exception E : " + e.toString());
                        }
                    }
                }
        );
    }

    /* Get Language from server */
    private void getLanguageData(String user_key, String stateId) {
        // Fills the shared language cache and checks the list with
        // CommonMessage.checkForDeviceLanguageSupport before offering a choice.
        showProgressBar();
        ProfileServerCallWrapper.getLanguages(user_key,
                stateId,
                mActivity,
                TAG,
                new ResponseListener<LanguageData>() {

                    @Override
                    public void onError(VolleyError error) {
                        hideProgressBar();
                        showError(error, mActivity, Language_id);
                        Log.e("error-getLanguageData", error + "");
                    }

                    @Override
                    public void onSuccess(LanguageData response) {
                        hideProgressBar();
                        Log.e("Resp-getLanguageData", response.toString());

                        try {
                            if (response.getStatusCode() == 200) {

                                mlangArrayList = (ArrayList<LanguageInfoset>) response.getResult();
                                if (mlangArrayList != null && mlangArrayList.size() >= 1) {
                                    ArrayList<String> lang_arrlist = new ArrayList<>();
                                    // Keeps this list in UtilPushNotification.mlangsArrayList,
                                    // which getOldLanguage reads.
                                    UtilPushNotification.mlangsArrayList = mlangArrayList;
                                    CommonMessage.checkForDeviceLanguageSupport(mlangArrayList);

                                    int nSize = mlangArrayList.size();
                                    for (int nI = 0; nI < nSize; nI++) {
                                        lang_arrlist.add(nI, mlangArrayList.get(nI).getName());
                                        Log.e("*********", mlangArrayList.get(nI).getId());
                                        // Marks the row of the stored Language_id. If the list has
                                        // no such id, the earlier index stays.
                                        if (mlangArrayList.get(nI).getId().equalsIgnoreCase(Language_id)) {
                                            language_checkedItem = nI;
                                        }
                                    }

                                    language_arr = new String[lang_arrlist.size()];
                                    language_arr = lang_arrlist.toArray(language_arr);

                                    // A single language is applied at once. newLanguageId also
                                    // steers the district and taluka requests made later on this
                                    // screen.
                                    if (language_arr.length == 1) {
                                        language_checkedItem = 0;

                                        final String titleVal = language_arr[0];

                                        edtlanguage.setText(titleVal);
                                        UtilPushNotification.language_id = mlangArrayList
                                                .get(0).getId();
                                        newLanguageId = UtilPushNotification.language_id;
                                        UtilPushNotification.language = mlangArrayList
                                                .get(0).getName();

                                        try {
                                            dataJsonObject
                                                    .put("language", UtilPushNotification.language_id);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    } else {

                                        // This dialog does not write the "Language_id" preference;
                                        // updateProfile_ServerCall copies
                                        // UtilPushNotification.language_id into it when saving.
                                        // Because dismiss comes after the updates, the field and
                                        // statics are set before the dialog closes.
                                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                                        builder.setSingleChoiceItems(
                                                language_arr,
                                                language_checkedItem,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        language_checkedItem = which;
                                                        System.out.println("clicked" + language_checkedItem + " " + which);
                                                        final String titleVal = language_arr[which];

                                                        edtlanguage.setText(titleVal);
                                                        UtilPushNotification.language_id = mlangArrayList
                                                                .get(which).getId();
                                                        newLanguageId = UtilPushNotification.language_id;
                                                        UtilPushNotification.language = mlangArrayList
                                                                .get(which).getName();

                                                        dialog.dismiss();
                                                        try {
                                                            dataJsonObject.put("language", UtilPushNotification.language_id);
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                        );
                                        AlertDialog alert = builder.create();
                                        alert.show();

                                    }
                                    Log.e("Selected Language:", Language_id);
                                } else {
                                    CommonMessage.showNoData_Message(mActivity, Language_id);
                                }
                            } else if (response.getStatusCode() == 102) {
                                CommonMessage.other_device_inuse_Message(mActivity, Language_id);
                            } else {
                                mlangArrayList = new ArrayList<>();
                                showMsg(response.getMsg());
                            }

                        } catch (Exception e) {
                            CommonFunctions.log(TAG, "Exception E : " + e.toString());
                        }
                    }
                }
        );
    }

    /* Get Taluka from server */
    private void getTalukaData(String user_key, String districtId, String langId) {
        // The taluka list depends on the district id and language passed in. A choice updates
        // Taluka_id at once, so the next fetch preselects it.
        showProgressBar();

        DigimandiServerCallWrapper.getTaluka(user_key,
                districtId,
                langId,
                mActivity,
                TAG,
                new ResponseListener<TalukaData>() {

                    @Override
                    public void onError(VolleyError error) {
                        hideProgressBar();
                        showError(error, mActivity, Language_id);
                        Log.e("error-getTalukaData", error + "");
                    }

                    @Override
                    public void onSuccess(TalukaData response) {
                        hideProgressBar();
                        Log.e("Resp-getTalukaData", response.toString());

                        try {
                            if (response.getStatusCode() == 200) {
                                mtalukaArrayList = (ArrayList<TalukaInfoset>) response.getResult();
                                if (mtalukaArrayList != null && mtalukaArrayList.size() >= 1) {
                                    ArrayList<String> taluka_arraylist = new ArrayList<>();
                                    for (int nI = 0; nI < mtalukaArrayList.size(); nI++) {
                                        taluka_arraylist.add(mtalukaArrayList
                                                .get(nI).getName());

                                        // Marks the row of the current Taluka_id, ignoring case.
                                        if (mtalukaArrayList
                                                .get(nI).getId().equalsIgnoreCase(Taluka_id)) {
                                            taluka_checkedItem = nI;
                                        }
                                    }
                                    taluka_arr = new String[taluka_arraylist
                                            .size()];
                                    taluka_arr = taluka_arraylist
                                            .toArray(taluka_arr);
                                    if (taluka_arr.length == 1) {
                                        taluka_checkedItem = 0;
                                        final String titleVal = taluka_arr[0];
                                        edttaluka.setText(titleVal);
                                        // The displayed name is kept in the static, and the id
                                        // goes into the "Taluka_id" preference and into
                                        // dataJsonObject.
                                        UtilPushNotification.taluka = titleVal;

                                        UtilPushNotification.taluka_id = mtalukaArrayList
                                                .get(0).getId();
                                        newTalukaId = mtalukaArrayList.get(0).getId();
                                        Editor editor = sharedPref.edit();
                                        editor.putString("Taluka_id",
                                                UtilPushNotification.taluka_id);
                                        // Keeping Taluka_id and newTalukaId equal makes the next
                                        // fetch preselect this taluka, and lets the post-save
                                        // check see the change.
                                        Taluka_id = newTalukaId;
                                        editor.commit();

                                        try {
                                            dataJsonObject.put("taluka",
                                                    UtilPushNotification.taluka_id);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else {

                                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                                mActivity);
                                        builder.setSingleChoiceItems(
                                                taluka_arr,
                                                taluka_checkedItem,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog,
                                                                        int which) {
                                                        // The index, text, static, preference and JSON value
                                                        // are all updated before the dialog closes.
                                                        taluka_checkedItem = which;
                                                        final String titleVal = taluka_arr[which];
                                                        edttaluka.setText(titleVal);
                                                        UtilPushNotification.taluka = titleVal;
                                                        UtilPushNotification.taluka_id = mtalukaArrayList
                                                                .get(which).getId();
                                                        Editor editor = sharedPref
                                                                .edit();
                                                        editor.putString(
                                                                "Taluka_id",
                                                                UtilPushNotification.taluka_id
                                                        );
                                                        editor.commit();
                                                        dialog.dismiss();

                                                        newTalukaId = mtalukaArrayList
                                                                .get(which).getId();
                                                        Taluka_id = newTalukaId;
                                                        try {
                                                            dataJsonObject
                                                                    .put("taluka",
                                                                            UtilPushNotification.taluka_id);
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                        );
                                        AlertDialog alert = builder.create();
                                        alert.show();
                                    }
                                } else {
                                    CommonMessage.showNoData_Message(mActivity, Language_id);
                                }
                            } else if (response.getStatusCode() == 102) {
                                CommonMessage.other_device_inuse_Message(mActivity, Language_id);
                            } else {
                                mtalukaArrayList = new ArrayList<>();
                                showMsg(response.getMsg());
                            }
                        } catch (Exception e) {
                            CommonFunctions.log(TAG, "Exception E : " + e.toString());
                        }
                    }
                }
        );
    }

    /* Get District from server */
    private void getDistrictData(String user_key, String stateId, String langId) {
        // Unlike the list fetches above, this handler checks status 102 first and 200 second; the
        // outcome is the same.
        showProgressBar();

        DigimandiServerCallWrapper.getDistricts(user_key,
                stateId,
                langId,
                mActivity,
                TAG,
                new ResponseListener<DistrictData>() {

                    @Override
                    public void onError(VolleyError error) {
                        hideProgressBar();
                        showError(error, mActivity, Language_id);
                        Log.e("error-getDistrictData", error + "");
                    }

                    @Override
                    public void onSuccess(DistrictData response) {
                        hideProgressBar();
                        Log.e("Resp-getDistrictData", response.toString());

                        try {
                            if (response.getStatusCode() == 102) {
                                CommonMessage.other_device_inuse_Message(mActivity, Language_id);
                            } else if (response.getStatusCode() == 200) {

                                mdistrictArrayList = (ArrayList<DistrictInfoset>) response.getResult();
                                if (mdistrictArrayList != null && mdistrictArrayList.size() >= 1) {
                                    ArrayList<String> districts_arraylist = new ArrayList<>();
                                    int size = mdistrictArrayList.size();
                                    for (int intI = 0; intI < size; intI++) {
                                        districts_arraylist.add(mdistrictArrayList.get(intI).getName());
                                        // Marks the row of the current District_id. Without a
                                        // match, district_checkedItem keeps its earlier value.
                                        if (mdistrictArrayList.get(intI).getId().equalsIgnoreCase(District_id))
                                            district_checkedItem = intI;
                                    }

                                    district_arr = new String[districts_arraylist.size()];
                                    district_arr = districts_arraylist.toArray(district_arr);
                                    if (district_arr.length == 1) {
                                        district_checkedItem = 0;
                                        final String titleVal = district_arr[0];
                                        edtdistrict.setText(titleVal);

                                        UtilPushNotification.district = titleVal;
                                        UtilPushNotification.district_id = mdistrictArrayList.get(0).getId();

                                        // Updates the working District_id right away, so a taluka
                                        // request made before saving already uses the new
                                        // district.
                                        District_id = UtilPushNotification.district_id;
                                        newDistrictId = District_id;

                                        Editor editor = sharedPref.edit();
                                        editor.putString("District_id", UtilPushNotification.district_id);
                                        editor.commit();

                                        // A new district makes the old taluka meaningless, so the
                                        // field and statics are blanked. Since the save validation
                                        // needs a taluka, a new one must then be picked.
                                        edttaluka.setText("");

                                        edttaluka.setText("");
                                        UtilPushNotification.taluka = "";
                                        UtilPushNotification.taluka_id = "";
                                        UtilPushNotification.taluka = "";
                                        UtilPushNotification.taluka_id = "";

                                        try {
                                            dataJsonObject.put("district", UtilPushNotification.district_id);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    } else {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                                        builder.setSingleChoiceItems(district_arr,
                                                district_checkedItem,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        district_checkedItem = which;
                                                        final String titleVal = district_arr[which];
                                                        edtdistrict.setText(titleVal);
                                                        UtilPushNotification.district = titleVal;
                                                        UtilPushNotification.district_id = mdistrictArrayList.get(which).getId();
                                                        District_id = UtilPushNotification.district_id;
                                                        newDistrictId = District_id;

                                                        Editor editor = sharedPref.edit();
                                                        editor.putString("District_id", UtilPushNotification.district_id);
                                                        editor.commit();

                                                        // Same reset as in the single-district case: picking
                                                        // a district always clears the taluka.
                                                        edttaluka.setText("");
                                                        UtilPushNotification.taluka = "";
                                                        UtilPushNotification.taluka_id = "";
                                                        dialog.dismiss();

                                                        try {
                                                            dataJsonObject.put("district", UtilPushNotification.district_id);
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                        );
                                        AlertDialog alert = builder.create();
                                        alert.show();

                                    }
                                } else {
                                    CommonMessage.showNoData_Message(mActivity, Language_id);
                                }

                            } else {
                                mdistrictArrayList = new ArrayList<>();
                                showMsg(response.getMsg());
                            }
                        } catch (Exception e) {
                            CommonFunctions.log(TAG, "Exception E : " + e.toString());
                        }
                    }
                }
        );
    }

    /* Get States from server */
    private void getStateData(String userkey, String langId, Activity activity) {
        // Only the activity and TAG are passed to the state request; userkey and langId are not
        // part of it. The result is sorted by name before it is shown.
        showProgressBar();

        DigimandiServerCallWrapper.getStates(activity, TAG, new ResponseListener<StateData>() {

            @Override
            public void onError(VolleyError error) {
                hideProgressBar();
                showError(error, mActivity, Language_id);
                Log.e("error-getStateData", error + "");
            }

            @Override
            public void onSuccess(StateData response) {
                hideProgressBar();
                Log.e("Resp-getStateData", response.toString());

                try {
                    if (response.getStatusCode() == 102) {
                        CommonMessage.other_device_inuse_Message(mActivity, Language_id);
                    } else if (response.getStatusCode() == 200) {

                        mstateArrayList = (ArrayList<StateInfoset>) response.getResult();
                        // Publishes the list in UtilPushNotification.mstateArrayList before the
                        // empty check, so a null result is stored there as well.
                        UtilPushNotification.mstateArrayList = mstateArrayList;
                        if (mstateArrayList != null && mstateArrayList.size() >= 1) {
                            ArrayList<String> states_arraylist = new ArrayList<>();

                            // Sorts by name ignoring case and breaks ties with the case-sensitive
                            // order. For example, "alpha" and "Alpha" tie at first, and compareTo
                            // then puts "Alpha" first because 'A' sorts before 'a'.
                            Collections.sort(mstateArrayList, new Comparator() {

                                public int compare(Object o1, Object o2) {
                                    String name1 = ((StateInfoset) o1).getName();
                                    String name2 = ((StateInfoset) o2).getName();
                                    Log.e("!" + name1, "!" + name2);

                                    int res = String.CASE_INSENSITIVE_ORDER.compare(name1, name2);
                                    return (res != 0) ? res : name1.compareTo(name2);
                                }

                            });

                            // Each label is the vernacular name followed by the name in
                            // parentheses. For example, vernacular "X" with name "Y" gives "X(Y)".
                            for (int intI = 0; intI < mstateArrayList.size(); intI++) {
                                states_arraylist.add(mstateArrayList
                                        .get(intI).getVernacular()
                                        + "("
                                        + mstateArrayList
                                        .get(intI).getName()
                                        + ")");
                                // The index is taken after sorting, so it matches the order of the
                                // labels shown.
                                if (mstateArrayList.get(intI).getId().equalsIgnoreCase(State_id)) {
                                    checkedItem = intI;
                                }
                            }
                            System.out.println(states_arraylist);
                            state_arr = new String[states_arraylist.size()];

                            state_arr = states_arraylist.toArray(state_arr);
                            if (state_arr.length == 1) {
                                checkedItem = 0;
                                final String titleVal = state_arr[0];
                                edtstate.setText(titleVal);
                                final String titleVal_encoded = mstateArrayList.get(0).getName();
                                // The static state holds the plain name, while state_encoded holds
                                // the combined label that the field displays.
                                UtilPushNotification.state = titleVal_encoded;
                                UtilPushNotification.state_id = mstateArrayList.get(0).getId();
                                UtilPushNotification.state_encoded = titleVal;
                                State_id = UtilPushNotification.state_id;

                                Editor editor = sharedPref.edit();
                                editor.putString("State_id", UtilPushNotification.state_id);
                                newStateId = State_id;
                                editor.commit();

                                // A new state invalidates district, taluka and language
                                edtdistrict.setText("");
                                UtilPushNotification.district = "";
                                UtilPushNotification.district_id = "";
                                edttaluka.setText("");
                                edtlanguage.setText("");
                                UtilPushNotification.taluka = "";
                                UtilPushNotification.taluka_id = "";
                                UtilPushNotification.language = "";
                                UtilPushNotification.language_id = "";

                                try {
                                    dataJsonObject.put("state", UtilPushNotification.state_id);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                // Choosing a state blanks district, taluka and language, as in the
                                // single-state case. The save validation then forces all three to
                                // be chosen again.
                                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                                builder.setSingleChoiceItems(state_arr,
                                        checkedItem,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                checkedItem = which;
                                                final String titleVal = state_arr[which];
                                                edtstate.setText(titleVal);

                                                final String titleVal_encoded = mstateArrayList.get(which).getName();
                                                UtilPushNotification.state = titleVal_encoded;
                                                UtilPushNotification.state_id = mstateArrayList.get(which).getId();
                                                UtilPushNotification.state_encoded = titleVal;
                                                State_id = UtilPushNotification.state_id;

                                                Editor editor = sharedPref.edit();
                                                editor.putString("State_id", UtilPushNotification.state_id);
                                                newStateId = State_id;
                                                editor.commit();

                                                edtdistrict.setText("");
                                                UtilPushNotification.district = "";
                                                UtilPushNotification.district_id = "";
                                                edttaluka.setText("");
                                                edtlanguage.setText("");
                                                UtilPushNotification.taluka = "";
                                                UtilPushNotification.taluka_id = "";
                                                UtilPushNotification.language = "";
                                                UtilPushNotification.language_id = "";

                                                try {
                                                    dataJsonObject.put("state", UtilPushNotification.state_id);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                );
                                AlertDialog alert = builder.create();
                                alert.show();

                            }
                        } else {
                            CommonMessage.showNoData_Message(mActivity, Language_id);
                        }

                    } else {
                        mstateArrayList = new ArrayList<>();
                        showMsg(response.getMsg());
                    }

                } catch (Exception e) {
                    CommonFunctions.log(TAG, "Exception E : " + e.toString());
                }
            }
        });
    }

    /* Get Farm Mechanism data from server */
    private void getFarmMechData(String userKey, String languageid) {
        // Multi-choice counterpart of the list fetchers. Rows whose ids are stored in the
        // "FarmMechanism" preferences start checked and are added to the selected ids. The
        // dialog's dismiss listener reconciles the checks with the preferences and sends the final
        // id list under "farmmech".
        showProgressBar();

        ProfileServerCallWrapper.getFarmMechanismData(userKey,
                languageid,
                mActivity,
                TAG,
                new ResponseListener<FarmMechanismData>() {

                    @Override
                    public void onError(VolleyError error) {
                        hideProgressBar();
                        showError(error, mActivity, Language_id);
                        Log.e("error-getFarmMechData", error + "");
                    }

                    @Override
                    public void onSuccess(FarmMechanismData response) {
                        hideProgressBar();
                        Log.e("Resp-getFarmMechData", response.toString());

                        try {
                            if (response.getStatusCode() == 102) {
                                CommonMessage.other_device_inuse_Message(mActivity, Language_id);
                            } else if (response.getStatusCode() == 200) {

                                mFarmMechanismArrayList = (ArrayList<FarmMechanismInfoset>) response.getResult();

                                // A null result skips everything silently, while an empty list
                                // falls through to the no-data message further down.
                                if (mFarmMechanismArrayList != null) {
                                    // all are unchecked
                                    farm_mech_arr_checkedItems = new boolean[mFarmMechanismArrayList.size()];
                                    for (int i = 0; i < farm_mech_arr_checkedItems.length; i++) {
                                        farm_mech_arr_checkedItems[i] = false;
                                    }

                                    if (mFarmMechanismArrayList.size() > 0) {
                                        // check items already stored
                                        for (int intI = 0; intI < mFarmMechanismArrayList.size(); intI++) {
                                            // Compares every server id with every stored id,
                                            // ignoring case. For example, with 10 mechanisms and 3
                                            // stored ids this makes 30 comparisons.
                                            for (int x = 0; x < farmMech_idArraylist.size(); x++) {
                                                if (mFarmMechanismArrayList.get(intI).getId().equalsIgnoreCase(farmMech_idArraylist.get(x))) {
                                                    Log.e("Checkeddd", farmMech_idArraylist.get(x));
                                                    farm_mech_arr_checkedItems[intI] = true;
                                                    if (!farmMech_selectedidArraylist.contains(farmMech_idArraylist.get(x)))
                                                        farmMech_selectedidArraylist.add(farmMech_idArraylist.get(x));
                                                }
                                            }
                                        }

                                        for (boolean checked_val : farm_mech_arr_checkedItems) {
                                            System.out.println(checked_val);
                                        }

                                        int nSize;
                                        ArrayList<String> farm_mech_arrlist = new ArrayList<>();
                                        nSize = mFarmMechanismArrayList.size();

                                        for (int nI = 0; nI < nSize; nI++) {
                                            farm_mech_arrlist.add(mFarmMechanismArrayList.get(nI).getName());
                                        }

                                        System.out.println(mFarmMechanismArrayList);
                                        farm_mech_arr = new String[mFarmMechanismArrayList.size()];
                                        farm_mech_arr = farm_mech_arrlist.toArray(farm_mech_arr);
                                        // A single mechanism is stored, selected and sent at once,
                                        // without a dialog.
                                        if (farm_mech_arr.length == 1) {

                                            final String titleVal = mFarmMechanismArrayList.get(0).getName();

                                            edtFarmMech.setText(titleVal);

                                            Editor editor = farm_mechsharedPref.edit();
                                            editor.putString(mFarmMechanismArrayList.get(0).getId(), mFarmMechanismArrayList.get(0).getName());
                                            editor.commit();

                                            if (!farmMech_selectedidArraylist.contains(mFarmMechanismArrayList.get(0).getId()))
                                                farmMech_selectedidArraylist.add(mFarmMechanismArrayList.get(0).getId());
                                            try {
                                                dataJsonObject.put("farmmech", new JSONArray(farmMech_selectedidArraylist));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                        } else {
                                            // Builds the dialog from getActivity(), while the
                                            // other dialogs use mActivity.
                                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                                            // AlertDialog writes each toggle back into
                                            // farm_mech_arr_checkedItems, which is why the dismiss
                                            // listener can read the final state from that array.
                                            builder.setMultiChoiceItems(farm_mech_arr, farm_mech_arr_checkedItems,
                                                    new DialogInterface.OnMultiChoiceClickListener() {

                                                        public void onClick(DialogInterface dialog, int which,
                                                                            boolean isChecked) {

                                                            // Reopens the same "FarmMechanism" preferences file
                                                            // before each change, then adds the row's id to the
                                                            // selected list, the preferences and the id list.
                                                            farm_mechsharedPref = mActivity.getSharedPreferences("FarmMechanism",
                                                                    Context.MODE_PRIVATE);
                                                            if (isChecked) {
                                                                if (!farmMech_selectedidArraylist
                                                                        .contains(mFarmMechanismArrayList.get(which)
                                                                                .getId())) {
                                                                    farmMech_selectedidArraylist.add(mFarmMechanismArrayList
                                                                            .get(which).getId());
                                                                }

                                                                // Store id (key) and name (value)
                                                                Editor editor = farm_mechsharedPref.edit();
                                                                editor.putString(
                                                                        mFarmMechanismArrayList.get(which).getId(),
                                                                        mFarmMechanismArrayList.get(which).getName());

                                                                editor.commit();

                                                                // Keeps farmMech_idArraylist in step with the
                                                                // preference keys, so a later fetch pre-checks the
                                                                // same rows.
                                                                if (!farmMech_idArraylist.contains(mFarmMechanismArrayList
                                                                        .get(which).getId()))
                                                                    farmMech_idArraylist
                                                                            .add(mFarmMechanismArrayList
                                                                                    .get(which).getId());

                                                            } else if (farmMech_selectedidArraylist.contains(which)) {
                                                                // Else, if the
                                                                // item is already
                                                                // in the array,
                                                                // remove it

                                                                Editor editor = farm_mechsharedPref.edit();
                                                                farmMech_selectedidArraylist.remove(mFarmMechanismArrayList
                                                                        .get(which).getId());
                                                                editor.remove(mFarmMechanismArrayList.get(which).getId());
                                                                System.out.println("Removing"
                                                                        + mFarmMechanismArrayList.get(which).getId());
                                                                editor.commit();
                                                                farmMech_idArraylist.remove(mFarmMechanismArrayList
                                                                        .get(which).getId());
                                                                System.out.println(mFarmMechanismArrayList);
                                                            }
                                                        }
                                                    }
                                            );

                                            // The dismiss listener runs however the dialog closes
                                            // (back key or a tap outside it), so the choice is
                                            // always reconciled.
                                            final AlertDialog dialog = builder.create();
                                            dialog.setOnDismissListener(new OnDismissListener() {

                                                @Override
                                                public void onDismiss(DialogInterface dialog) {

                                                    // Rebuilds the summary text from the checked flags.
                                                    // Unchecked rows are dropped from the selected list,
                                                    // the preferences and the id list.
                                                    String titleVal_str = "";
                                                    for (int i = 0; i < farm_mech_arr.length; i++) {

                                                        if (farm_mech_arr_checkedItems[i]) {
                                                            if (titleVal_str.equalsIgnoreCase("")) {
                                                                titleVal_str = farm_mech_arr[i];
                                                                Editor editor = farm_mechsharedPref.edit();
                                                                editor.putString(mFarmMechanismArrayList.get(i).getId(),
                                                                        mFarmMechanismArrayList.get(i).getName());
                                                                editor.commit();
                                                            } else {
                                                                // Each new name is put in front. For example, with
                                                                // rows 0 and 2 checked, named A and C, the text
                                                                // becomes "C,\nA".
                                                                titleVal_str = farm_mech_arr[i] + "," + "\n" + titleVal_str;
                                                            }
                                                        } else {
                                                            Editor editor = farm_mechsharedPref.edit();

                                                            farmMech_selectedidArraylist.remove(mFarmMechanismArrayList.get(i).getId());
                                                            editor.remove(mFarmMechanismArrayList.get(i).getId());
                                                            editor.commit();
                                                            farmMech_idArraylist.remove(mFarmMechanismArrayList.get(i).getId());
                                                        }
                                                    }

                                                    // Sends the final selected ids. A JSONArray built
                                                    // from the list holds its ids in list order.
                                                    try {
                                                        dataJsonObject.put("farmmech", new JSONArray(farmMech_selectedidArraylist));
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                    edtFarmMech.setText(titleVal_str);
                                                }
                                            });
                                            dialog.show();
                                        }
                                    } else {
                                        CommonMessage.showNoData_Message(mActivity, UtilPushNotification.language_id);
                                    }
                                }
                            } else {
                                mFarmMechanismArrayList = new ArrayList<>();
                                showMsg(response.getMsg());
                            }
                        } catch (Exception e) {
                            CommonFunctions.log(TAG, "Exception E : " + e.toString());
                        }
                    }
                }
        );
    }

    /* Get complete profile data from server */
    private void viewProfileData(String user_key) {
        // Fetches the complete profile when the screen opens. fillProfile writes it into the
        // preferences and repaints the fields through getProfile.
        showProgressBar();

        ProfileServerCallWrapper.getProfileData(user_key, mActivity, TAG, new ResponseListener<JSONObject>() {

            @Override
            public void onError(VolleyError error) {
                hideProgressBar();
                showError(error, getActivity(), Language_id);
                Log.e("error-viewProfileData", error + "");
            }

            @Override
            public void onSuccess(JSONObject response) {
                Log.e("Resp-viewProfileData", response + "");

                try {
                    // Any exception from fillProfile is only logged, and the progress bar is
                    // hidden either way.
                    fillProfile(response);
                } catch (Exception e) {
                    CommonFunctions.log(TAG, "Exception E : " + e.toString());
                }

                hideProgressBar();
            }
        });
    }


    /**
     * Formats and checks a picked date. The static dob gets the day without padding, for example
     * 5-03-Y; the field shows 05-03-Y only if the age checks pass, and its watcher then replaces
     * the static with the padded text. With currentYear Y: any birth year after Y-15 gets the
     * minimum-age message, a birth year before Y-100 gets the maximum-age message, and Y-15 down
     * to Y-100 are accepted. Only whole years are compared.
     */
    private void processBirthDate(int year, int monthOfYear, int dayOfMonth) {
        mYear = year;
        mMonth = monthOfYear;
        mDay = dayOfMonth;
        // The picker's month is zero-based, so one is added: month 2 becomes "03".
        String month_str = checkDigit(mMonth + 1);
        UtilPushNotification.dob = mDay + "-" + month_str
                + "-" + mYear;
        int min_age = currentYear;
        Log.e("setting" + mYear, "" + mDay);
        mDay = mDay + 0;
        // checkDigit pads the day, so day 5 is shown as "05". The parse turns mDay back into the
        // same number.
        String day_data = checkDigit(mDay);
        mDay = Integer.parseInt(day_data);

        if (mYear > min_age) {
            CommonMessage.minage_Message(mActivity, Language_id);
        } else if (mYear > min_age - 15) {
            CommonMessage.minage_Message(mActivity, Language_id);
        } else if (currentYear > mYear + 100) {
            CommonMessage.maxage_Message(mActivity, Language_id);
        } else {
            edtdob.setText(day_data + "-" + month_str + "-" + mYear);
        }
    }


    /**
     * Stores the code that matches the label's position, "M" for index 0 and "F" for index 1, in
     * the "gender" preference and in dataJsonObject. Labels are compared ignoring case, so any
     * other label would store an empty code.
     */
    public void changeGender(int which) {
        gender_checkedItem = which;
        final String titleVal = gender_array[which];
        edtGender.setText(titleVal);
        try {
            String mVal = "";
            if (titleVal.equalsIgnoreCase(gender_array[0])) {
                mVal = "M";
            } else if (titleVal.equalsIgnoreCase(gender_array[1])) {
                mVal = "F";
            }
            Editor editor = sharedPref.edit();
            editor.putString("gender", mVal);
            editor.commit();
            dataJsonObject.put("gender",
                    mVal);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Offers the cached UtilPushNotification.mlangsArrayList without a request. Unlike
     * getLanguageData, it also writes the chosen id to the "Language_id" preference. It shows
     * nothing when the cache is empty.
     */
    protected void getOldLanguage() {

        ArrayList<LanguageInfoset> mlangsArrayList_ = UtilPushNotification.mlangsArrayList;
        System.out.println(mlangsArrayList_.size());
        if (mlangsArrayList_.size() > 0) {
            ArrayList<String> lang_arrlist = new ArrayList<>();
            ArrayList<LanguageInfoset> mlangArrayList_ = new ArrayList<>();
            for (int nI = 0; nI < mlangsArrayList_.size(); nI++) {
                lang_arrlist.add(nI,
                        mlangsArrayList_.get(nI).getName());
                if (mlangsArrayList_.get(nI).getId().equalsIgnoreCase(Language_id)) {
                    language_checkedItem = nI;
                }
            }
            language_arr = new String[lang_arrlist.size()];
            language_arr = lang_arrlist.toArray(language_arr);

            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setSingleChoiceItems(
                    language_arr,
                    language_checkedItem,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            language_checkedItem = which;
                            final String titleVal = language_arr[which];
                            edtlanguage.setText(titleVal);
                            UtilPushNotification.language_id = mlangsArrayList_
                                    .get(which).getId();
                            newLanguageId = UtilPushNotification.language_id;
                            UtilPushNotification.language = mlangsArrayList_
                                    .get(which).getName();
                            newLanguageId = UtilPushNotification.language_id;

                            // Writing the preference here makes the choice survive even if the
                            // profile is never saved.
                            SharedPreferences.Editor editor = sharedPref.edit();
                            editor.putString("Language_id",
                                    UtilPushNotification.language_id);
                            editor.commit();
                            dialog.dismiss();

                            try {
                                dataJsonObject.put("language", UtilPushNotification.language_id);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Log.e("languageId", UtilPushNotification.language_id);
                        }
                    }
            );
            AlertDialog alert = builder.create();
            alert.show();

        }
    }

    /* Get Profile details from sharedPreferance */
    public void getProfile() {
        // allEntries comes from the field sharedPref, and the local variable below reopens the
        // same "UserInfo" file, so both read the same values.
        Map<String, ?> allEntries = sharedPref.getAll();
        SharedPreferences sharedPref = mActivity.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        Log.e("get profile gender:",
                sharedPref.getString("gender", "") + "");
        // Fields are painted only when a "Phone" entry exists. The statics below are set in every
        // case, with empty defaults.
        if (allEntries.containsKey("Phone")) {
            txtCustomerNumber.setText(sharedPref.getString("can", ""));
            edtphone.setText(sharedPref.getString("Phone", ""));
            edtfirst.setText(sharedPref.getString("First_Name", "").trim());
            edtlast.setText(sharedPref.getString("Last_Name", "").trim());
            String dob_str = sharedPref.getString("Dob", "").trim();
            edtdob.setText(dob_str);
            edtstate.setText(sharedPref.getString("State", ""));
            edtdistrict.setText(sharedPref.getString("District", ""));
            edttaluka.setText(sharedPref.getString("Taluka", ""));
            edtlanguage.setText(sharedPref.getString("Language", ""));
            edtlandd_size.setText(sharedPref.getString("Land_Size",
                    ""));
            edtland_size_unit.setText(sharedPref.getString("landUnit", ""));
            edtirrigation.setText(sharedPref.getString("irrigation", ""));
            edtvillage.setText(sharedPref.getString("Village", ""));
            String gender_str = sharedPref.getString("gender", "");
            // Gender is stored as a code. "M" and "F" map to the localized labels, and any other
            // value leaves the field and gender_checkedItem as they are.
            if (gender_str.equalsIgnoreCase("M")) {
                edtGender.setText(gender_array[0]);
                gender_checkedItem = 0;
                UtilPushNotification.gender = gender_array[0];
            } else if (gender_str.equalsIgnoreCase("F")) {
                edtGender.setText(gender_array[1]);
                gender_checkedItem = 1;
                UtilPushNotification.gender = gender_array[1];
            }

            Map<String, ?> allShrdprfs = farm_mechsharedPref.getAll();
            Log.e("Size::", "" + allShrdprfs.size());
            String farmMech_str = "";
            // Joins the stored mechanism names in the map's iteration order, each new name in
            // front. For example, entries yielded as A then B give "B,\nA".
            for (Map.Entry<String, ?> entry : allShrdprfs.entrySet()) {
                if (farmMech_str.equalsIgnoreCase("")) {
                    farmMech_str = entry.getValue().toString();
                } else
                    farmMech_str = entry.getValue().toString() + ",\n"
                            + farmMech_str;
            }
            edtFarmMech.setText(farmMech_str);
            // Restores the acre factor of the stored unit, defaulting to "1" so that sizes count
            // as acres.
            landUnit_acreVal = sharedPref.getString("in_acre", "1");
        }
        // Refreshes the shared statics from the stored profile so that other screens reading
        // UtilPushNotification see the same values.
        UtilPushNotification.mobile = sharedPref.getString("Phone", "");
        UtilPushNotification.first_name = sharedPref.getString("First_Name", "");
        UtilPushNotification.last_name = sharedPref.getString("Last_Name", "");
        UtilPushNotification.dob = sharedPref.getString("Dob", "");
        UtilPushNotification.state = sharedPref.getString("State", "");
        UtilPushNotification.state_id = sharedPref.getString("State_id", "");
        UtilPushNotification.district = sharedPref.getString("District", "");
        UtilPushNotification.taluka = sharedPref.getString("Taluka", "");
        UtilPushNotification.language = sharedPref.getString("Language", "");
        UtilPushNotification.land_size = sharedPref.getString("Land_Size",
                "");
        UtilPushNotification.landUnit = sharedPref.getString("landUnit", "");
        UtilPushNotification.irrigation = sharedPref.getString("irrigation", "");
        UtilPushNotification.district_id = sharedPref.getString("District_id", "");
        UtilPushNotification.taluka_id = sharedPref.getString("Taluka_id", "");
        UtilPushNotification.language_id = sharedPref.getString("Language_id", "");
        oldLanguageId = UtilPushNotification.language_id;
        UtilPushNotification.land_size = sharedPref.getString("Land_Size",
                "");
        UtilPushNotification.landUnit_id = sharedPref.getString("landUnit_id", "");
        UtilPushNotification.irrigation_id = sharedPref.getString("irrigation_id", "");

    }

    /**
     * Persists UtilPushNotification.language_id as the "Language_id" preference before sending,
     * even when the device is offline and no request follows.
     */
    private void updateProfile_ServerCall() {
        UtilPushNotification.user_key = user_key;

        Editor editor = sharedPref.edit();
        editor.putString("Language_id", UtilPushNotification.language_id);
        editor.commit();
        if (CommonMessage.isInternetOn(mActivity))
            updateProfileData(user_key, dataJsonObject);
        else
            CommonMessage.noInternetConnection_Message(mActivity, Language_id);
    }

    /**
     * Sends the collected changes. The reply is a plain status string: "102" shows the
     * other-device message, "200" completes the save, and anything else shows the failure message.
     */
    private void updateProfileData(String userKey, JSONObject dataJsonObject) {
        showProgressBar();

        ProfileServerCallWrapper.updateProfile(userKey,
                dataJsonObject,
                mActivity,
                TAG,
                new ResponseListener<String>() {

                    @Override
                    public void onError(VolleyError error) {
                        hideProgressBar();
                        showError(error, mActivity, Language_id);
                        Log.e("updateProfileData", error + "");
                    }

                    @Override
                    public void onSuccess(String response) {
                        hideProgressBar();
                        Log.e("Resp-updateProfileData", response);

                        try {
                            statusString = response;

                            if (statusString.equalsIgnoreCase("102")) {
                                CommonMessage.other_device_inuse_Message(mActivity, Language_id);
                            } else if (statusString.equalsIgnoreCase("200")) {
                                //Set last updated date string
                                Calendar cal = Calendar.getInstance();
                                // Records the time of a successful save in the "UserInfo"
                                // preferences, formatted with Locale.US so the digits stay ASCII
                                // whatever the device locale.
                                String date_time = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).format(cal.getTime());
                                Editor spEditor = mActivity.getSharedPreferences(
                                        "UserInfo", Context.MODE_PRIVATE).edit();
                                spEditor.putString("last_updated_on", date_time);
                                spEditor.commit();

                                // Copies the displayed texts into preferences and statics only
                                // after the server has accepted them.
                                saveProfileLocally();
                                RMLAppFlurryAgent.logEvent("Profile updated.");
                                // Takes the user key back from the static, where
                                // updateProfile_ServerCall stored it, and writes it to the
                                // preferences.
                                user_key = UtilPushNotification.user_key;
                                CommonMessage.success_Message(mActivity, Language_id);

                                Editor editor = sharedPref.edit();
                                editor.putString("user_key", user_key);
                                editor.commit();
                                UtilPushNotification.user_key = user_key;

                                mActivity.getSharedPreferences(
                                        "UserInfo",
                                        Context.MODE_PRIVATE);

                                // The database handlers are created ahead of time so the restart
                                // button can empty every cache in one click.
                                PriceDatabaseHandler pricedb = new PriceDatabaseHandler(mActivity);
                                WeatherDatabaseHandler weatherdb = new WeatherDatabaseHandler(mActivity);
                                CropsForAdvisoryDatabaseHandler cropsdb = new CropsForAdvisoryDatabaseHandler(mActivity);
                                NewsDatabseHandler newsdb = new NewsDatabseHandler(mActivity);
                                AdvisoryDatabaseHandler advisorydb = new AdvisoryDatabaseHandler(mActivity);
                                TimelineDBHandler tlDb = new TimelineDBHandler(mActivity);

                                // An id that was never picked stays empty, so it falls back to its
                                // old value. For example, if only the language changed,
                                // newDistrictId "" becomes oldDistrictId, and only the language
                                // pair differs.
                                if (newStateId.equalsIgnoreCase(""))
                                    newStateId = oldStateId;
                                if (newDistrictId.equalsIgnoreCase(""))
                                    newDistrictId = oldDistrictId;
                                if (newTalukaId.equalsIgnoreCase(""))
                                    newTalukaId = oldTalukaId;
                                if (newLanguageId.equalsIgnoreCase(""))
                                    newLanguageId = oldLanguageId;

                                // Clears and then re-initializes the notification subscription for
                                // the stored device token, so it follows the saved profile.
                                GcmUtils.cleanSubscriptionForNotifications(mActivity, UtilPushNotification.DEVICETOKEN_STRING);
                                GcmUtils.initSubscriptionForNotifications(mActivity, UtilPushNotification.DEVICETOKEN_STRING);

                                Log.e("Profile", response + "");

                                // Location or language changed: clear cached data and restart
                                if (!oldStateId.equalsIgnoreCase(newStateId)
                                        || !oldDistrictId.equalsIgnoreCase(newDistrictId)
                                        || !oldTalukaId.equalsIgnoreCase(newTalukaId)
                                        || !oldLanguageId.equalsIgnoreCase(newLanguageId)) {

                                    // A non-cancelable dialog whose single button empties the
                                    // caches and restarts the app. The user cannot dismiss it
                                    // without restarting.
                                    Dialog reminder_Dialog = new Dialog(
                                            mActivity);
                                    reminder_Dialog
                                            .requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    reminder_Dialog
                                            .setContentView(R.layout.reminder_layout);
                                    reminder_Dialog.setCancelable(false);

                                    WindowManager.LayoutParams lp = reminder_Dialog
                                            .getWindow().getAttributes();

                                    Button addreminder = (Button) reminder_Dialog
                                            .findViewById(R.id.add_reminder);
                                    final TextView edtReminder = (TextView) reminder_Dialog
                                            .findViewById(R.id.reminder_title);
                                    TextView edtRemDate = (TextView) reminder_Dialog
                                            .findViewById(R.id.reminder_date);
                                    edtReminder.setVisibility(View.GONE);

                                    // The message and button text use oldLanguageId, the language
                                    // the screen opened with.
                                    String changelang = CommonMessage
                                            .ChangeLocationMsg(mActivity, oldLanguageId);

                                    String restartnow = CommonMessage.RestartNow(mActivity,
                                            oldLanguageId);
                                    edtRemDate
                                            .setText(changelang);
                                    addreminder.setText(restartnow);
                                    addreminder.setTextColor(Color.WHITE);
                                    addreminder
                                            .setOnClickListener(new OnClickListener() {

                                                @Override
                                                public void onClick(View v) {

                                                    // flag lets the button act only once. It also tells
                                                    // refillProfile that a restart is wanted.
                                                    if (flag) {
                                                        InputMethodManager inputManager = (InputMethodManager) mActivity
                                                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                                                        inputManager
                                                                .showSoftInput(
                                                                        edtReminder,
                                                                        InputMethodManager.SHOW_IMPLICIT);
                                                        // Empties the cached price, weather, crop, news,
                                                        // advisory and timeline data, which was built for
                                                        // the old location or language.
                                                        pricedb.removeAll();
                                                        weatherdb.removeAll();
                                                        cropsdb.removeAll();
                                                        newsdb.removeAll();
                                                        advisorydb.removeAll();
                                                        tlDb.deleteData();

                                                        flag = false;
                                                        reminder_Dialog.dismiss();

                                                        // Reloads the profile from the server. refillProfile
                                                        // then restarts the app because flag is now false.
                                                        resetProfile(user_key);
                                                    }
                                                }
                                            });

                                    reminder_Dialog
                                            .getWindow()
                                            .setBackgroundDrawableResource(
                                                    android.R.color.transparent);
                                    reminder_Dialog.show();
                                }
                            } else {
                                CommonMessage.failed_Message(mActivity, Language_id);
                            }

                        } catch (Exception e) {
                            CommonFunctions.log(TAG, "Exception E : " + e.toString());
                        }
                    }
                }
        );
    }

    /* Reload the profile from server and restart the app */
    private void resetProfile(String user_key) {
        // A null response shows the timeout message and falls back to painting the stored profile.
        // Any exception is only logged.
        showProgressBar();

        ProfileServerCallWrapper.getProfileData(user_key, mActivity, TAG, new ResponseListener<JSONObject>() {

            @Override
            public void onError(VolleyError error) {
                hideProgressBar();
                showError(error, mActivity, Language_id);
                Log.e("error-resetProfile", error + "");
            }

            @Override
            public void onSuccess(JSONObject response) {
                Log.e("Resp-resetProfile", response + "");

                try {
                    if (response != null) {
                        refillProfile(response);
                    } else {
                        CommonMessage.getTimeout(mActivity);
                        getProfile();
                    }
                } catch (Exception e) {
                    CommonFunctions.log(TAG, "Exception E : " + e.toString());
                }

                hideProgressBar();
            }
        });
    }

    /**
     * Like fillProfile, but it only rewrites the preferences through
     * CommonFunctions.fillProfileFromJson and then restarts the app once flag is false. It neither
     * repaints the fields nor rebuilds the farm mechanism data.
     */
    private void refillProfile(JSONObject jObj) {
        System.out.println(jObj);

        try {
            // getString throws when "status" is absent; the catch below only prints the stack
            // trace, so nothing is restarted in that case.
            String server_status = jObj.getString("status");
            if (!server_status.equalsIgnoreCase("200"))
            {
                if (server_status.equalsIgnoreCase("102")) {
                    CommonMessage.other_device_inuse_Message(mActivity, Language_id);
                } else
                    CommonMessage.getTimeout(mActivity);

            } else// 200
            {
                // A 200 reply without "profile" skips the rewrite but still restarts.
                if (jObj.has("profile")) {
                    JSONObject profileJsonObject = jObj.getJSONObject("profile");

                    SharedPreferences sharedPref = mActivity.getSharedPreferences(
                            "UserInfo",
                            Context.MODE_PRIVATE);
                    Editor editor = sharedPref.edit();
                    CommonFunctions.fillProfileFromJson(mActivity, editor, profileJsonObject);
                }
                // start activity again
                if (!flag) {
                    // Builds the launcher intent of this app's package, clears the task, finishes
                    // the current activity and starts the app again, so every screen reloads with
                    // the new location and language.
                    Intent intent = mActivity.getBaseContext()
                            .getPackageManager()
                            .getLaunchIntentForPackage(mActivity.getBaseContext().getPackageName());
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    mActivity.finish();
                    startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the displayed texts (names, not ids) to preferences and statics. The pickers already
     * stored the ids when choices were made, and the text fields are stored here as typed.
     */
    private void saveProfileLocally() {

        Editor editor = sharedPref.edit();
        editor.putString("Phone", edtphone.getText().toString());
        editor.putString("First_Name", edtfirst.getText().toString());
        editor.putString("Last_Name", edtlast.getText().toString());
        editor.putString("Dob", edtdob.getText().toString());
        editor.putString("State", edtstate.getText().toString());
        editor.putString("District", edtdistrict.getText().toString());
        editor.putString("Taluka", edttaluka.getText().toString());
        editor.putString("Language", edtlanguage.getText().toString());
        editor.putString("Land_Size", edtlandd_size.getText().toString());
        editor.putString("landUnit", edtland_size_unit.getText().toString());
        editor.putString("irrigation", edtirrigation.getText().toString());
        editor.putString("Village", edtvillage.getText().toString());

        editor.commit();
        UtilPushNotification.mobile = edtphone.getText().toString();
        UtilPushNotification.first_name = edtfirst.getText().toString();
        UtilPushNotification.last_name = edtlast.getText().toString();
        UtilPushNotification.dob = edtdob.getText().toString();
        UtilPushNotification.state = edtstate.getText().toString();
        UtilPushNotification.district = edtdistrict.getText().toString();
        UtilPushNotification.taluka = edttaluka.getText().toString();
        UtilPushNotification.language = edtlanguage.getText().toString();
        UtilPushNotification.land_size = edtlandd_size.getText().toString();
        UtilPushNotification.landUnit = edtland_size_unit.getText().toString();
        UtilPushNotification.irrigation = edtirrigation.getText().toString();
        // Updates the Profile singleton's first and last name from the saved values.
        Profile.getInstance().setUserFirstName(edtfirst.getText().toString());
        Profile.getInstance().setUserlastName(edtlast.getText().toString());

    }

    /**
     * Writes the server profile into preferences and working ids, then repaints from them.
     * org.json's getString returns the text "null" for a JSON null, which is why each nested
     * object is skipped when its value reads "null". A missing key throws, and the catch only logs
     * it, but the subscription call and getProfile still run.
     */
    private void fillProfile(JSONObject jObj) {
        System.out.println(jObj);

        try {
            String server_status = jObj.getString("status");
            if (!server_status.equalsIgnoreCase("200"))
            {
                if (server_status.equalsIgnoreCase("102")) {
                    CommonMessage.other_device_inuse_Message(mActivity, Language_id);
                } else {
                    CommonMessage.getTimeout(mActivity);
                }
            } else { // 200

                JSONObject profileJsonObject = jObj.getJSONObject("profile");

                SharedPreferences sharedPref = mActivity.getSharedPreferences(
                        "UserInfo",
                        Context.MODE_PRIVATE);
                Editor editor = sharedPref.edit();
                // CommonFunctions.fillProfileFromJson writes the common profile keys. The code
                // below adds the ids, the irrigation and land data, and the farm mechanisms, using
                // the same editor.
                CommonFunctions.fillProfileFromJson(mActivity, editor, profileJsonObject);

                // Language_id changes only when both the language object and its id are non-null.
                // Otherwise the value read from preferences stays.
                if (!profileJsonObject.getString("language").equalsIgnoreCase("null")) {

                    JSONObject languageJsonObject = profileJsonObject
                            .getJSONObject("language");
                    if (!languageJsonObject.getString("id").equalsIgnoreCase("null")) {
                        Language_id = languageJsonObject.getString("id");
                    }
                }

                if (!profileJsonObject.getString("state").equalsIgnoreCase("null")) {

                    JSONObject stateJsonObject = profileJsonObject
                            .getJSONObject("state");
                    if (!stateJsonObject.getString("id").equalsIgnoreCase("null")) {
                        State_id = stateJsonObject.getString("id");
                    }
                }
                if (!profileJsonObject.getString("district").equalsIgnoreCase("null")) {
                    JSONObject districtJsonObject = profileJsonObject
                            .getJSONObject("district");
                    if (!districtJsonObject.getString("id").equalsIgnoreCase("null")) {
                        District_id = districtJsonObject.getString("id");
                    }
                }
                if (!profileJsonObject.getString("taluka").equalsIgnoreCase("null")) {
                    JSONObject districtJsonObject = profileJsonObject
                            .getJSONObject("taluka");
                    if (!districtJsonObject.getString("id").equalsIgnoreCase("null")) {
                        Taluka_id = districtJsonObject.getString("id");
                    }
                }

                // Stores the irrigation name for display and keeps the id in irrigation_id, which
                // preselects the row in getIrrigationData.
                if (!profileJsonObject.getString("irrigation").equalsIgnoreCase("null")) {
                    JSONObject irrigJsonObj = profileJsonObject.getJSONObject("irrigation");
                    if (irrigJsonObj.getString("name").equalsIgnoreCase("null")) {
                        editor.putString("irrigation", "");
                    } else {
                        editor.putString("irrigation", irrigJsonObj.getString("name"));
                    }

                    if (!irrigJsonObj.getString("id").equalsIgnoreCase("null")) {
                        irrigation_id = irrigJsonObj.getString("id");
                    }
                }
                // A null size is stored as an empty string. A present size is trimmed, stored and
                // shown; showing it fires the land size watcher, which adds "land_size" to
                // dataJsonObject.
                if (profileJsonObject.getString("land_size").equalsIgnoreCase("null")) {
                    editor.putString("Land_Size", "");
                } else {
                    editor.putString("Land_Size", profileJsonObject.getString("land_size").trim());
                    edtlandd_size.setText(profileJsonObject.getString("land_size").trim());
                }

                // Stores the unit's name, acre factor and id, writing an empty string for each
                // null. getProfile reads "in_acre" back into landUnit_acreVal.
                if (!profileJsonObject.getString("land_size_unit").equalsIgnoreCase("null")) {
                    JSONObject unitJsonObj = profileJsonObject.getJSONObject("land_size_unit");
                    if (unitJsonObj.getString("name").equalsIgnoreCase("null")) {
                        editor.putString("landUnit", "");
                    } else {
                        editor.putString("landUnit", unitJsonObj.getString("name"));
                    }

                    if (unitJsonObj.has("in_acre")) {
                        if (unitJsonObj.getString("in_acre").equalsIgnoreCase("null")) {
                            editor.putString("in_acre", "");
                        } else {
                            editor.putString("in_acre", unitJsonObj.getString("in_acre"));
                        }
                    }
                    if (unitJsonObj.getString("id").equalsIgnoreCase("null")) {
                        editor.putString("landUnit_id", "");
                    } else {
                        editor.putString("landUnit_id", unitJsonObj.getString("id"));
                    }
                }
                // One commit writes everything put through this editor, including the values
                // written by fillProfileFromJson.
                editor.commit();

                // Replaces the stored farm mechanisms with the server list. The file is cleared
                // first, so mechanisms the server no longer lists are dropped.
                JSONArray farmmechArray = profileJsonObject.getJSONArray("farmmech");
                farm_mechsharedPref = mActivity.getSharedPreferences(
                        "FarmMechanism",
                        Context.MODE_PRIVATE);
                Editor farmMech_editor = farm_mechsharedPref.edit();
                farmMech_editor.clear();
                farmMech_editor.commit();

                for (int x = 0; x < farmmechArray.length(); x++) {
                    JSONObject farmmech_el = farmmechArray.getJSONObject(x);
                    String id = farmmech_el.getString("id");
                    String name = farmmech_el.getString("name");
                    farmMech_editor.putString(id.trim(), name.trim());
                    farmMech_editor.commit();
                }

                // Rebuilds farmMech_idArraylist from the fresh preference keys, so the next
                // mechanism fetch pre-checks exactly the server's selection.
                Map<String, ?> allShrdprfs = farm_mechsharedPref.getAll();
                Log.e("Size::", "" + allShrdprfs.size());
                farmMech_idArraylist = new ArrayList<String>();
                for (Map.Entry<String, ?> entry : allShrdprfs.entrySet()) {
                    Log.d("map values",
                            entry.getKey() + ": " + entry.getValue().toString());
                    farmMech_idArraylist.add(entry.getKey());
                }
            }
        } catch (Exception e) {
            CommonFunctions.log(TAG, "Exception E : " + e.toString());
        }

        // Initializes the notification subscription whatever the reply status was.
        GcmUtils.initSubscriptionForNotifications(mActivity, UtilPushNotification.DEVICETOKEN_STRING);

        // Repaints the fields from the updated preferences. Since the watchers are attached by
        // now, the repainted texts also enter dataJsonObject.
        getProfile();
    }

    /**
     * Pads a value with a leading zero when it is 9 or less, for day and month text: 7 becomes
     * "07", 0 becomes "00", and 12 stays "12".
     */
    public String checkDigit(int number) {
        String num = Integer.toString(number);
        if (number <= 9) {
            System.out.println("num" + num);

            num = "0" + num;
            System.out.println("after" + num);

        }
        return num;
    }

    /**
     * Counts whole years between a "dd-MM-yyyy" date and today, subtracting one when this year's
     * birthday is still ahead. For example, born 20-06 thirty years ago and today 10-03 gives 30 -
     * 1 = 29. Text that cannot be parsed throws ParseException, and a future date gives a negative
     * age, which throws IllegalArgumentException.
     */
    public int getAge(String strDate) throws ParseException {
        Calendar birthDay = GregorianCalendar.getInstance();
        Date date;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy",
                    Locale.US);
            date = sdf.parse(strDate);
        } catch (ParseException e) {
            // Rethrows the parse failure unchanged, so callers must handle ParseException.
            throw e;
        }
        int yearNow = birthDay.get(Calendar.YEAR);
        int monthNow = birthDay.get(Calendar.MONTH);
        int dayOfMonthNow = birthDay.get(Calendar.DAY_OF_MONTH);

        birthDay.setTime(date);
        int years = yearNow - birthDay.get(Calendar.YEAR);

        int monthBirth = birthDay.get(Calendar.MONTH);
        int dayOfMonthBirth = birthDay.get(Calendar.DAY_OF_MONTH);

        if (monthNow < monthBirth || monthNow == monthBirth
                && dayOfMonthNow < dayOfMonthBirth) {
            years--;
        }

        int age = years;
        // A birth date later than today makes years negative, and that is refused here.
        if (age < 0) {
            throw new IllegalArgumentException("Age < 0");
        }
        return age;
    }

    /**
     * Hides the keyboard when the screen stops. edtfirst's window token identifies the window the
     * keyboard belongs to.
     */
    @Override
    public void onStop() {
        System.out.println("$$$$$$$$");
        InputMethodManager inputManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(edtfirst.getWindowToken(), 0);


        super.onStop();
    }

    /**
     * Hides the keyboard and ends the "Profile data accessed." timed event that onResume starts,
     * so each visit is timed separately.
     */
    @Override
    public void onPause() {
        InputMethodManager inputManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(edtfirst.getWindowToken(), 0);
        RMLAppFlurryAgent.endTimedEvent("Profile data accessed.");
        super.onPause();
    }

    /**
     * Starts the timed event and sets the action bar title. The title uses Profile's language id,
     * so it can differ from Language_id on this screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        RMLAppFlurryAgent.logTimedEvent("Profile data accessed.");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(Translator.getLocalizedText("myprofile", getActivity(),
                Profile.getInstance().getLanguageId()));
    }

    /**
     * Sets every label, the save button text and the gender choices from Translator using the
     * given language id. It runs once in onCreateView with the stored Language_id, so a language
     * picked later shows in the labels only after the restart.
     */
    private void setLabels_LanguagePrefs(String lang_id) {
        Log.e("LangId", lang_id);

        gender_array = new String[]{Translator.getLocalizedText("male", mActivity, lang_id), Translator.getLocalizedText("female", mActivity, lang_id)};
        txtvillage.setText(Translator.getLocalizedText("village", mActivity, lang_id));
        txtbank.setText(Translator.getLocalizedText("bank_selected", mActivity, lang_id));
        txtlandd_size.setText(Translator.getLocalizedText("landsize", mActivity, lang_id));
        txtland_size_unit.setText(Translator.getLocalizedText("landsize_unit", mActivity, lang_id));
        txtirrigation.setText(Translator.getLocalizedText("irrigation", mActivity, lang_id));
        txtsoil_type.setText(Translator.getLocalizedText("soil_type", mActivity, lang_id));
        txtseed_type.setText(Translator.getLocalizedText("seedtype", mActivity, lang_id));
        txtfertilizer.setText(Translator.getLocalizedText("fertilizer", mActivity, lang_id));
        txtphone.setText(Translator.getLocalizedText("phoneno", mActivity, lang_id));
        txtdob.setText(Translator.getLocalizedText("dob", mActivity, lang_id));
        txtfirst.setText(Translator.getLocalizedText("firstname", mActivity, lang_id));
        txtlast.setText(Translator.getLocalizedText("lastname", mActivity, lang_id));
        txtGender.setText(Translator.getLocalizedText("gender", mActivity, lang_id));
        txtstate.setText(Translator.getLocalizedText("state", mActivity, lang_id));
        String personal_Info_str = Translator.getLocalizedText("personal_heading", mActivity, lang_id);
        txtdistrict.setText(Translator.getLocalizedText("district", mActivity, lang_id));
        txttaluka.setText(Translator.getLocalizedText("taluka", mActivity, lang_id));
        txtlanguage.setText(Translator.getLocalizedText("language", mActivity, lang_id));
        txtPersonalDetail.setText(Translator.getLocalizedText("personal_details", mActivity, lang_id));
        txtLocationDetail.setText(Translator.getLocalizedText("location_details", mActivity, lang_id));
        txtOtherDetail.setText(Translator.getLocalizedText("otherdetails", mActivity, lang_id));
        txtFarmMech.setText(Translator.getLocalizedText("farmmech", mActivity, lang_id));
        save_profile.setText(Translator.getLocalizedText("save", mActivity, lang_id));
        txtCustomerNumText.setText(Translator.getLocalizedText("customer_number", mActivity, lang_id));

    }
}
