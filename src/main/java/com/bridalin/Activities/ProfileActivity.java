/*
 * Shows and edits the user's farming profile: name, birth date, gender, location (state, district,
 * taluka), language, land size and unit, irrigation, soil, seed, fertilizer and farm mechanisms.
 * The views are first filled from the "UserInfo" preferences. A server profile fetch then rewrites
 * those preferences and fills the views again. Each picker field fetches its list from the server
 * and shows a single- or multi-choice dialog, while text watchers and pickers collect values in
 * dataJsonObject, which the save button checks and sends. Many picks are also copied at once into
 * UtilPushNotification statics and preferences. A save that changes state, district, taluka or
 * language leads to a restart prompt, which clears local databases, fetches the profile again,
 * reloads price points and crops, and relaunches the app.
 */
package com.bridalin.Activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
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
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bridalin.R;
import com.bridalin.Constants.CommonFunctions;
import com.bridalin.Constants.CommonMessage;
import com.bridalin.Constants.RMLConstantURL;
import com.bridalin.Constants.UtilPushNotification;
import com.bridalin.DatabaseHandler.AdvisoryDatabaseHandler;
import com.bridalin.DatabaseHandler.CropsForAdvisoryDatabaseHandler;
import com.bridalin.DatabaseHandler.NewsDatabseHandler;
import com.bridalin.DatabaseHandler.PriceDatabaseHandler;
import com.bridalin.DatabaseHandler.WeatherDatabaseHandler;
import com.bridalin.Helper.DataPopulationUtils;
import com.bridalin.Helper.GcmUtils;
import com.bridalin.Helper.RMLAppFlurryAgent;
import com.bridalin.Helper.StringUtils;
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
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps all screen state in instance fields that the many anonymous listeners below share. It also
 * reads and writes static fields of UtilPushNotification, which live beyond this activity because
 * they are static.
 */
public class ProfileActivity extends BaseAppCompatActivity {
	/**
	 * Label views. setLabels_LanguagePrefs fills them with localized text. txtGender, txtFarmMech,
	 * txtvillage and txtlandd_size also act as tap targets for their fields.
	 */
	TextView txtfirst, txtlast, txtphone, txtdob, txtstate, txtdistrict,
			txttaluka, txtlanguage, txtland_size_unit, txtsoil_type,
			txtseed_type, txtfertilizer, txtirrigation, txtbank, txtvillage,
			txtlandd_size, txtGender, txtFarmMech;

	public static final String TAG = ProfileActivity.class.getSimpleName();
	/**
	 * Free-text fields. A TextWatcher on each copies non-empty text into dataJsonObject and into a
	 * UtilPushNotification static.
	 */
	EditText edtfirst, edtlast, edtvillage, edtlandd_size;

	/**
	 * Read-only value views. Most open a server-backed picker dialog when tapped, and their text
	 * is what the save checks and what saveProfileLocally stores.
	 */
	TextView edtphone, edtdob, edtstate,
			edtdistrict, edttaluka, edtlanguage, edtland_size_unit,
			edtsoil_type, edtseed_type, edtfertilizer, edtbank, edtirrigation,
			edtFarmMech, edtGender;

	TextView txtPersonalDetail, txtLocationDetail, txtOtherDetail;

	private TextView txtCustomerNumber;
	private TextView txtCustomerNumText;
	private String actionbarTitle;
	String promoCode;
	/**
	 * Row containers whose clicks forward to the same action as their value view, so the whole row
	 * is tappable.
	 */
	RelativeLayout first_lay, last_lay, dob_lay, state_lay,
			district_lay, taluka_lay, land_size_lay, irrigation_lay,
			farm_mech_lay, language_lay, land_unit_lay, gender_lay;
	ImageView edit_details;
	ScrollView profile_scroll;
	LinearLayout other_details;
	Button save_profile;

	/**
	 * Name of the preferences file that maps each chosen farm mechanism id to its display name.
	 */
	final String FARM_MECHANISH = "FarmMechanism";
	/**
	 * Dialog label arrays. Each is built from the matching m...ArrayList in the same order, so a
	 * dialog index picks the same element in both.
	 */
	String[] fertilizer_arr, soil_arr, seed_arr, irrigation_arr, bank_arr,
			language_arr, landUnit_arr, farm_mech_arr, district_arr,
			taluka_arr, state_arr;
	/**
	 * Request body for the profile update. Keys are added as values are typed or picked, and
	 * removed when a name, date or size field is emptied. The save sends whatever this object
	 * holds at that moment. It is created empty in onCreate and again when the edit icon is
	 * tapped.
	 */
	JSONObject dataJsonObject;

	/**
	 * The "UserInfo" preferences hold the login key plus the ids and names of the profile choices.
	 * Several methods open the same name again through getSharedPreferences, which yields this
	 * same file.
	 */
	SharedPreferences sharedPref;
	SharedPreferences pricesharedPref;
	SharedPreferences farm_mechsharedPref;
	/**
	 * Preferences file names that refillProfile fills: ric to price label, crop advisory entries,
	 * and ric to price point id.
	 */
	final String PRICE_DATA = "PriceInfo";
	final String ADVISORY_DATA = "AdvisoryInfo";
	SharedPreferences advisorysharedPref;
	final String RIC_DATA = "RICInfo";

	/**
	 * Language for labels and messages. It starts from preferences and is replaced by the server
	 * profile's language id in fillProfile.
	 */
	String Language_id = "";
	/**
	 * Preselected indices for the single-choice dialogs, where -1 means no item is checked. Each
	 * is updated on a pick, so reopening a dialog shows the last pick ticked.
	 */
	int checkedItem = -1, district_checkedItem = -1, taluka_checkedItem = -1,
			language_checkedItem = -1, gender_checkedItem = -1, bank_item = -1,
			land_item = -1, irrigation_item = -1, soil_item = -1,
			seed_item = -1, fertlizer_item = -1;
	/**
	 * landUnit_acreVal is the acres-per-unit factor of the chosen land unit, kept as text. The
	 * save parses it with an English number format, and the default "1.00" treats the entered size
	 * as acres already.
	 */
	String user_key = "", State_id = "", District_id = "", landUnit_acreVal = "1.00";

	/**
	 * The old* fields hold the ids read at start and the new* fields the ids picked here. After a
	 * successful save, any difference in the four pairs triggers the restart prompt. An empty new*
	 * value is first replaced by its old* value, so it counts as unchanged.
	 */
	String oldLanguageId = "", newLanguageId = "", oldStateId = "",
			oldTalukaId = "", newTalukaId = "", oldDistrictId = "",
			newDistrictId = "";
	/**
	 * True until the restart button is pressed. The button sets it false so its clearing runs
	 * once, and refillProfile relaunches the app only when it is false.
	 */
	boolean flag = true;
	/**
	 * Localized progress text, computed again after a save for the language then in effect.
	 */
	String please_wait = "Please Wait...";
	String newStateId = "";

	/**
	 * Ids stored in the FarmMechanism preferences. They are used to tick matching items when the
	 * farm mechanism dialog opens.
	 */
	ArrayList<String> farmMech_idArraylist = new ArrayList<String>();
	/**
	 * Ids currently chosen for farm mechanisms, sent as the farmmech JSON array. A contains check
	 * before each add keeps duplicates out.
	 */
	ArrayList<String> farmMech_selectedidArraylist = new ArrayList<String>();
	/**
	 * Gender labels. Index 0 maps to the code "M" and index 1 to "F". setLabels_LanguagePrefs
	 * replaces this English pair with localized text before any dialog uses it.
	 */
	String[] gender_array = new String[] { "Male", "Female" };

	/**
	 * Date picker state. mYear, mMonth (zero-based, as in Calendar) and mDay seed the dialog,
	 * while currentYear is the fixed reference year for the age limits in onDateSet.
	 */
	private int mYear, mMonth, mDay, currentYear;
	/**
	 * Taluka_id preselects the taluka dialog. irrigation_id comes from the server profile and
	 * preselects the irrigation dialog.
	 */
	String Taluka_id = "", irrigation_id = "";
	/**
	 * One flag per farm mechanism option, rebuilt from each server response. The multi-choice
	 * dialog toggles these entries in place.
	 */
	boolean[] farm_mech_arr_checkedItems;

	/**
	 * Last list received from each lookup call. Each response replaces the list, and the dialog
	 * listeners read it by index.
	 */
	ArrayList<DistrictInfoset> mdistrictArrayList = new ArrayList<DistrictInfoset>();
	ArrayList<StateInfoset> mstateArrayList = new ArrayList<StateInfoset>();
	ArrayList<TalukaInfoset> mtalukaArrayList = new ArrayList<TalukaInfoset>();
	ArrayList<LandUnitInfoset> mlandUnitArrayList = new ArrayList<LandUnitInfoset>();
	ArrayList<IrrigationInfoset> mirrigationArrayList = new ArrayList<IrrigationInfoset>();
	ArrayList<FertilizerInfoset> mfertilizerArrayList = new ArrayList<FertilizerInfoset>();
	ArrayList<SoilInfoset> msoilArrayList = new ArrayList<SoilInfoset>();
	ArrayList<SeedInfoset> mseedArrayList = new ArrayList<SeedInfoset>();
	ArrayList<FarmMechanismInfoset> mFarmMechanismArrayList = new ArrayList<FarmMechanismInfoset>();
	/**
	 * Raw status text of the last update response, compared against "102" and "200".
	 */
	String statusString = "";

	/**
	 * Sets up the screen in edit mode, fills the fields from preferences, starts the server
	 * profile fetch and wires every click and text listener. The order matters: views are bound
	 * before labels are set, and the farm preferences are opened before getProfile reads them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_toolbar_color)));
		// Keeps the soft keyboard closed when the screen opens, even though the text fields are
		// enabled.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Starts with an empty request body, so the save sends only fields that are set after this
		// point.
		dataJsonObject = new JSONObject();
		sharedPref = ProfileActivity.this.getSharedPreferences("UserInfo",
				Context.MODE_PRIVATE);
		// Missing ids fall back to the literal defaults shown. The old* copies taken here are the
		// baseline that the post-save comparison uses to detect a location or language change.
		user_key = sharedPref.getString("user_key", "");
		Language_id = sharedPref.getString("Language_id", "EN");
		oldLanguageId = Language_id;
		State_id = sharedPref.getString("State_id", "MH");
		oldStateId = State_id;
		District_id = sharedPref.getString("District_id", "MH");
		oldDistrictId = District_id;
		promoCode = sharedPref.getString("promo_cd", "");
		Taluka_id = sharedPref.getString("Taluka_id", "MH");
		oldTalukaId = Taluka_id;
		// Empties the language list shared through UtilPushNotification before anything on this
		// screen fills it.
		UtilPushNotification.mlangsArrayList.clear();
		// newStateId starts equal to the current state, so an untouched state compares equal after
		// a save.
		newStateId = State_id;
		please_wait = CommonMessage.please_wait(ProfileActivity.this,
				Language_id);

		edit_details = (ImageView) findViewById(R.id.edit_details);
		other_details = (LinearLayout) findViewById(R.id.other_details_layout);
		save_profile = (Button) findViewById(R.id.save_profile);

		edtphone = (TextView) findViewById(R.id.profile_phone_number);
		
		edtfirst = (EditText) findViewById(R.id.profile_first);
		edtlast = (EditText) findViewById(R.id.profile_last);
		edtdob = (TextView) findViewById(R.id.profile_dob);
		edtstate = (TextView) findViewById(R.id.profile_state);
		edtdistrict = (TextView) findViewById(R.id.profile_district);
		edttaluka = (TextView) findViewById(R.id.profile_taluka);
		edtlanguage = (TextView) findViewById(R.id.profile_language);
		edtland_size_unit = (TextView) findViewById(R.id.profile_landsize_unit);
		edtirrigation = (TextView) findViewById(R.id.profile_irrigation);
		edtsoil_type = (TextView) findViewById(R.id.profile_soil_type);
		edtseed_type = (TextView) findViewById(R.id.profile_seed_type);
		edtfertilizer = (TextView) findViewById(R.id.profile_fertilizer);
		edtbank = (TextView) findViewById(R.id.profile_bank);
		edtvillage = (EditText) findViewById(R.id.profile_village);
		edtlandd_size = (EditText) findViewById(R.id.profile_landsize);
		edtFarmMech = (TextView) findViewById(R.id.profile_farm_mech);
		edtGender = (TextView) findViewById(R.id.profile_gender);

		txtfirst = (TextView) findViewById(R.id.txtprofile_first);
		txtlast = (TextView) findViewById(R.id.txtprofile_last);
		txtphone = (TextView) findViewById(R.id.txtprofile_phone_number);
		txtdob = (TextView) findViewById(R.id.txtprofile_dob);
		txtstate = (TextView) findViewById(R.id.txtprofile_state);
		txtdistrict = (TextView) findViewById(R.id.txtprofile_district);
		txttaluka = (TextView) findViewById(R.id.txtprofile_taluka);
		txtlanguage = (TextView) findViewById(R.id.txtprofile_language);
		txtland_size_unit = (TextView) findViewById(R.id.txtprofile_landsize_unit);
		txtirrigation = (TextView) findViewById(R.id.txtprofile_irrigation);
		txtsoil_type = (TextView) findViewById(R.id.txtprofile_soil_type);
		txtseed_type = (TextView) findViewById(R.id.txtprofile_seed_type);
		txtfertilizer = (TextView) findViewById(R.id.txtprofile_fertilizer);
		txtbank = (TextView) findViewById(R.id.txtprofile_bank);
		txtvillage = (TextView) findViewById(R.id.txtprofile_village);
		txtlandd_size = (TextView) findViewById(R.id.txtprofile_landsize);

		txtPersonalDetail = (TextView) findViewById(R.id.txtPersonalDetail);
		txtLocationDetail = (TextView) findViewById(R.id.txtLocationDetails);
		txtOtherDetail = (TextView) findViewById(R.id.txtOtherdetail);
		txtFarmMech = (TextView) findViewById(R.id.txtprofile_farm_mech);
		txtGender = (TextView) findViewById(R.id.txtprofile_gender);
		txtCustomerNumber = (TextView) findViewById(R.id.txtCustomerNumber);
		txtCustomerNumText = (TextView) findViewById(R.id.txtCustomerNumText);
		Button btnEditMobileNum = (Button) findViewById(R.id.btnEditMobileNum);

		first_lay = (RelativeLayout) findViewById(R.id.first);
		last_lay = (RelativeLayout) findViewById(R.id.last);
		dob_lay = (RelativeLayout) findViewById(R.id.dob_lay);
		gender_lay = (RelativeLayout) findViewById(R.id.gender_lay);
		state_lay = (RelativeLayout) findViewById(R.id.state_lay);
		district_lay = (RelativeLayout) findViewById(R.id.district_lay);
		taluka_lay = (RelativeLayout) findViewById(R.id.taluka_lay);

		language_lay = (RelativeLayout) findViewById(R.id.lang_lay);
		land_unit_lay = (RelativeLayout) findViewById(R.id.land_unit_lay);
		land_size_lay = (RelativeLayout) findViewById(R.id.land_size_lay);
		irrigation_lay = (RelativeLayout) findViewById(R.id.irrigation_lay);
		farm_mech_lay = (RelativeLayout) findViewById(R.id.farm_mech_lay);

		// Today's date seeds the date picker when no birth date is set. currentYear stays fixed
		// for the age checks in onDateSet.
		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		currentYear = c.get(Calendar.YEAR);
		// Needs the label views bound above and Language_id read from preferences. It also swaps
		// gender_array for localized labels before getProfile or any gender dialog uses it.
		setLabels_LanguagePrefs();

		profile_scroll = (ScrollView) findViewById(R.id.profile_scroll);

		dataJsonObject = new JSONObject();

		// The screen opens directly in edit mode: the edit icon is hidden, the fields are enabled
		// and the save button is shown. The edit icon's listener below repeats this same setup.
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
		edtphone.setCursorVisible(true);
		save_profile.setVisibility(View.VISIBLE);

		// A calendar icon marks the date field, and a down arrow marks each field that opens a
		// picker.
		Drawable d = getResources().getDrawable(R.drawable.age_icon);
		edtdob.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
		edtdob.setCompoundDrawablePadding(5);
		Drawable arrow_icon = getResources().getDrawable(
				R.drawable.down_small_arrow);
		edtstate.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow_icon,
				null);
		edtstate.setCompoundDrawablePadding(5);
		edtdistrict.setCompoundDrawablesWithIntrinsicBounds(null, null,
				arrow_icon, null);
		edtdistrict.setCompoundDrawablePadding(5);
		edttaluka.setCompoundDrawablesWithIntrinsicBounds(null, null,
				arrow_icon, null);
		edttaluka.setCompoundDrawablePadding(5);
		edtlanguage.setCompoundDrawablesWithIntrinsicBounds(null, null,
				arrow_icon, null);
		edtlanguage.setCompoundDrawablePadding(5);
		edtbank.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow_icon,
				null);
		edtbank.setCompoundDrawablePadding(5);
		edtland_size_unit.setCompoundDrawablesWithIntrinsicBounds(null, null,
				arrow_icon, null);
		edtland_size_unit.setCompoundDrawablePadding(5);
		edtirrigation.setCompoundDrawablesWithIntrinsicBounds(null, null,
				arrow_icon, null);
		edtirrigation.setCompoundDrawablePadding(5);
		edtsoil_type.setCompoundDrawablesWithIntrinsicBounds(null, null,
				arrow_icon, null);
		edtsoil_type.setCompoundDrawablePadding(5);
		edtseed_type.setCompoundDrawablesWithIntrinsicBounds(null, null,
				arrow_icon, null);
		edtseed_type.setCompoundDrawablePadding(5);
		edtfertilizer.setCompoundDrawablesWithIntrinsicBounds(null, null,
				arrow_icon, null);
		edtfertilizer.setCompoundDrawablePadding(5);
		edtFarmMech.setCompoundDrawablesWithIntrinsicBounds(null, null,
				arrow_icon, null);
		edtFarmMech.setCompoundDrawablePadding(5);
		edtGender.setCompoundDrawablesWithIntrinsicBounds(null, null,
				arrow_icon, null);
		edtGender.setCompoundDrawablePadding(5);

		// Caps the farm mechanism text at half the screen width minus 50 pixels. On a screen 1080
		// pixels wide that is 490 pixels, so a long list of names wraps instead of widening the
		// row.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;
		edtFarmMech.setMaxWidth((width / 2) - 50);

		// Must be opened before getProfile, which reads the farm mechanism names from it.
		farm_mechsharedPref = getSharedPreferences(FARM_MECHANISH,
				Context.MODE_PRIVATE);

		// Collects the stored farm mechanism ids (the keys) so the dialog can tick them when it
		// opens.
		Map<String, ?> farm_mech_keys = farm_mechsharedPref.getAll();
		Log.e("Size::", "" + farm_mech_keys.size());
		for (Map.Entry<String, ?> entry : farm_mech_keys.entrySet()) {
			Log.d("map values",
					entry.getKey() + ": " + entry.getValue().toString());
			farmMech_idArraylist.add(entry.getKey());
		}
		// Fills the views from preferences first, so the saved profile shows at once; the server
		// fetch then rewrites preferences and calls getProfile again. The text watchers are
		// attached only further down, so this first fill adds nothing to dataJsonObject. The later
		// fill after the fetch runs with the watchers attached, so its non-empty texts are
		// recorded.
		getProfile();
		if (CommonMessage.isInternetOn(ProfileActivity.this)) {
			viewProfileData(user_key);
		} else {
			CommonMessage.noInternetConnection_Message(ProfileActivity.this,
					Language_id);
		}

		// The user key is also kept in the shared static, which updateProfileData reads back after
		// a save.
		UtilPushNotification.user_key = user_key;

		// Re-enters edit mode and starts a fresh dataJsonObject, so any fields collected before
		// the tap are no longer sent by the next save.
		edit_details.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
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
				edtphone.requestFocus();
				edtphone.setCursorVisible(true);
				save_profile.setVisibility(View.VISIBLE);
				Drawable d = getResources().getDrawable(R.drawable.age_icon);
				edtdob.setCompoundDrawablesWithIntrinsicBounds(null, null, d,
						null);
				edtdob.setCompoundDrawablePadding(5);
				Drawable arrow_icon = getResources().getDrawable(
						R.drawable.down_small_arrow);
				edtstate.setCompoundDrawablesWithIntrinsicBounds(null, null,
						arrow_icon, null);
				edtstate.setCompoundDrawablePadding(5);
				edtdistrict.setCompoundDrawablesWithIntrinsicBounds(null, null,
						arrow_icon, null);
				edtdistrict.setCompoundDrawablePadding(5);
				edttaluka.setCompoundDrawablesWithIntrinsicBounds(null, null,
						arrow_icon, null);
				edttaluka.setCompoundDrawablePadding(5);
				edtlanguage.setCompoundDrawablesWithIntrinsicBounds(null, null,
						arrow_icon, null);
				edtlanguage.setCompoundDrawablePadding(5);
				edtbank.setCompoundDrawablesWithIntrinsicBounds(null, null,
						arrow_icon, null);
				edtbank.setCompoundDrawablePadding(5);
				edtland_size_unit.setCompoundDrawablesWithIntrinsicBounds(null,
						null, arrow_icon, null);
				edtland_size_unit.setCompoundDrawablePadding(5);
				edtirrigation.setCompoundDrawablesWithIntrinsicBounds(null,
						null, arrow_icon, null);
				edtirrigation.setCompoundDrawablePadding(5);
				edtsoil_type.setCompoundDrawablesWithIntrinsicBounds(null,
						null, arrow_icon, null);
				edtsoil_type.setCompoundDrawablePadding(5);
				edtseed_type.setCompoundDrawablesWithIntrinsicBounds(null,
						null, arrow_icon, null);
				edtseed_type.setCompoundDrawablePadding(5);
				edtfertilizer.setCompoundDrawablesWithIntrinsicBounds(null,
						null, arrow_icon, null);
				edtfertilizer.setCompoundDrawablePadding(5);
				edtGender.setCompoundDrawablesWithIntrinsicBounds(null, null,
						arrow_icon, null);
				edtGender.setCompoundDrawablePadding(5);
			}
		});

		// Opens the shared mobile number verification dialog in edit mode. The phone number never
		// goes into dataJsonObject on this screen.
		btnEditMobileNum.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				CommonFunctions.launchMobileVerificationDlg(null,
						ProfileActivity.this, AskMobileNoDialog.ACTION_EDIT_MNO);
			}
		});

		// Both the date text and its row open the date dialog through showDialog. The dialog is
		// built once in onCreateDialog and set to the field's date in onPrepareDialog on every
		// show.
		edtdob.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("clicked");
				showDialog(DATE_DIALOG_ID1);
			}
		});
		dob_lay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID1);
			}
		});

		// Only non-empty text is recorded. Clearing the village leaves the last value both in
		// dataJsonObject and in UtilPushNotification.village.
		edtvillage.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					UtilPushNotification.village = edtvillage.getText()
							.toString();
					try {
						dataJsonObject.put("village",
								UtilPushNotification.village);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}
		});
		// An empty first name removes the key, so the save does not send it, and sets the shared
		// static to a single space.
		edtfirst.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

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

		// Works like the first name watcher, except that an empty last name sets the static to an
		// empty string.
		edtlast.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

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

		// Fires when onDateSet writes an accepted date. The text, in dd-MM-yyyy form, is sent
		// under the key "age".
		edtdob.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				try {
					if (s.length() > 0) {
						UtilPushNotification.dob = edtdob.getText().toString();
						dataJsonObject.put("age", UtilPushNotification.dob);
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
		// The land size goes into dataJsonObject as typed, and an empty field removes it. In
		// org.json, removing an absent key simply returns null.
		edtlandd_size.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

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
		// Checks in a fixed order and saves only when every check passes. State, language,
		// district and taluka must be filled; then land size and unit are checked together. Each
		// failed check shows one localized message and stops there.
		save_profile.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// lnd_acre stays 0.0 unless the size is converted below.
				String lndsz = edtlandd_size.getText().toString();
				Double lnd_acre = 0.0;
				// A size of zero is cleared in the field, and through the watcher this removes
				// land_size from the request. lndsz keeps the text read above for the checks that
				// follow.
				if (lndsz.equalsIgnoreCase("0.00")
						|| lndsz.equalsIgnoreCase("0")) {
					edtlandd_size.setText("");
				}
				// The checks read the visible text, so a state pick that blanks district, taluka
				// and language forces those three to be chosen again.
				if (edtstate.getText().toString().trim()
						.equalsIgnoreCase("")) {
					CommonMessage.selectState_Message(ProfileActivity.this,
							Language_id);
				} else if (edtlanguage.getText().toString().trim()
						.equalsIgnoreCase("")) {
					CommonMessage.selectLanguage_Message(ProfileActivity.this,
							Language_id);

				} else if (edtdistrict.getText().toString().trim()
						.equalsIgnoreCase("")) {
					CommonMessage.selectDistrict_Message(ProfileActivity.this,
							Language_id);

				} else if (edttaluka.getText().toString().trim()
						.equalsIgnoreCase("")) {
					CommonMessage.selectTaluka_Message(ProfileActivity.this,
							Language_id);
				} else {
					// With no size entered and a unit chosen, the user is asked for a size. With
					// neither entered, the profile is saved without land data.
					String land_size = lndsz.trim();
					if (land_size.equalsIgnoreCase("")) {
						if (edtland_size_unit.getText().toString().trim()
								.length() != 0) {
							if (lndsz.trim().equalsIgnoreCase("")) {
								CommonMessage.please_landsize(
										ProfileActivity.this, Language_id);
							} else{
								updateProfile_ServerCall();
							}
						} else {
							updateProfile_ServerCall();
						}

					} else {
						// A size of "0.00" is shown as "0", and the watcher then records "0".
						if (lndsz.equalsIgnoreCase("0.00")) {
							edtlandd_size.setText("0");
						}

						// An empty factor skips the conversion. lnd_acre then stays 0.0, so the
						// limit of 100 below does not stop the save.
						if (!landUnit_acreVal.equalsIgnoreCase("")) {
							NumberFormat nb = NumberFormat.getInstance(Locale.ENGLISH);
							Double outlandUnit_acreVal=1.0;
							try {
								outlandUnit_acreVal = nb.parse(landUnit_acreVal).doubleValue();
							} catch (ParseException e) {
								e.printStackTrace();
							}

							// Converts the entered size to acres with the factor of the chosen
							// unit. Factor "0.4" and size "300" give 120.0, which is over 100 and
							// blocks the save. Factor "1.00" and size "60" give 60.0, and the save
							// goes ahead. If the factor fails to parse it stays 1.0, as for a
							// unit without a stored factor.
							try {
								lnd_acre = outlandUnit_acreVal
										* Double.valueOf(Double.parseDouble(lndsz.trim()));
							} catch (NumberFormatException e) {
								CommonMessage.please_landsize(
										ProfileActivity.this, Language_id);
								return;
							}
							System.out.println(lnd_acre);
						}
						// Once a size is entered, a unit is required, and the converted size must
						// not be more than 100.
						if (edtland_size_unit.getText().toString()
								.equalsIgnoreCase("")) {
							CommonMessage.please_landunit(ProfileActivity.this,
									Language_id);

						} else if(lnd_acre>100) {
							CommonMessage.maxLandSize_Message(
									ProfileActivity.this, Language_id);
						}
						else 
						{
							updateProfile_ServerCall();
						}
					}
				}
			}
		});
		// The farm mechanism label, row and value all fetch the options and open the multi-choice
		// dialog, but only while a connection is available.
		txtFarmMech.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CommonMessage.isInternetOn(ProfileActivity.this))
					getFarmMechData(user_key, Language_id);
				else
					CommonMessage.noInternetConnection_Message(
							ProfileActivity.this, Language_id);
			}
		});
		farm_mech_lay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CommonMessage.isInternetOn(ProfileActivity.this))
					getFarmMechData(user_key, Language_id);
				else
					CommonMessage.noInternetConnection_Message(
							ProfileActivity.this, Language_id);
			}
		});
		edtFarmMech.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CommonMessage.isInternetOn(ProfileActivity.this))
					getFarmMechData(user_key, Language_id);
				else
					CommonMessage.noInternetConnection_Message(
							ProfileActivity.this, Language_id);

			}
		});
		// The three gender views open the same single-choice dialog with the current gender
		// ticked. A pick closes the dialog, and changeGender records it.
		txtGender.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				AlertDialog.Builder groupBuilder = new AlertDialog.Builder(
						ProfileActivity.this);
				groupBuilder.setSingleChoiceItems(gender_array,
						gender_checkedItem, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								changeGender(which);
							}
						});
				AlertDialog newDialog = groupBuilder.create();
				newDialog.show();

			}

		});
		gender_lay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				AlertDialog.Builder groupBuilder = new AlertDialog.Builder(
						ProfileActivity.this);
				groupBuilder.setSingleChoiceItems(gender_array,
						gender_checkedItem, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								changeGender(which);
							}
						});
				AlertDialog newDialog = groupBuilder.create();
				newDialog.show();

			}

		});
		edtGender.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				AlertDialog.Builder groupBuilder = new AlertDialog.Builder(
						ProfileActivity.this);
				groupBuilder.setSingleChoiceItems(gender_array,
						gender_checkedItem, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								changeGender(which);
							}
						});
				AlertDialog newDialog = groupBuilder.create();
				newDialog.show();

			}

		});

		// Tapping the row focuses the name field, moves the caret to the end and asks for the soft
		// keyboard.
		first_lay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				edtfirst.requestFocus();
				edtfirst.setSelection(edtfirst.length());
				InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				mgr.showSoftInput(edtfirst, InputMethodManager.SHOW_IMPLICIT);
			}
		});
		last_lay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				edtlast.requestFocus();
				edtlast.setSelection(edtlast.length());
				InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				mgr.showSoftInput(edtlast, InputMethodManager.SHOW_IMPLICIT);
			}
		});

		// The state list needs a connection. Picking a state resets district, taluka and language,
		// which depend on it.
		edtstate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CommonMessage.isInternetOn(ProfileActivity.this)) {
					getStateData(user_key, Language_id, ProfileActivity.this);
				} else {
					CommonMessage.noInternetConnection_Message(
							ProfileActivity.this, Language_id);
				}
			}
		});
		state_lay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (CommonMessage.isInternetOn(ProfileActivity.this)) {
					getStateData(user_key, Language_id, ProfileActivity.this);
				} else {
					CommonMessage.noInternetConnection_Message(
							ProfileActivity.this, Language_id);
				}
			}
		});
		// District needs a state first. Districts are requested in the language picked here if
		// there is one, otherwise in Language_id.
		edtdistrict.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (edtstate.getText().toString().equalsIgnoreCase("")) {
					CommonMessage.selectState_Message(ProfileActivity.this,
							Language_id);
				} else {
					if (CommonMessage.isInternetOn(ProfileActivity.this)) {
						if (newLanguageId == null
								|| newLanguageId.equalsIgnoreCase("")) {
							getDistrictData(user_key, State_id, Language_id);
						} else {
							getDistrictData(user_key, State_id, newLanguageId);
						}
					} else {
						CommonMessage.noInternetConnection_Message(
								ProfileActivity.this, Language_id);
					}
				}
			}

		});
		district_lay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (edtstate.getText().toString().equalsIgnoreCase("")) {
					CommonMessage.selectState_Message(ProfileActivity.this,
							Language_id);
				} else {
					if (CommonMessage.isInternetOn(ProfileActivity.this)) {
						if (newLanguageId == null
								|| newLanguageId.equalsIgnoreCase("")) {
							getDistrictData(user_key, State_id, Language_id);
						} else {
							getDistrictData(user_key, State_id, newLanguageId);
						}
					} else {
						CommonMessage.noInternetConnection_Message(
								ProfileActivity.this, Language_id);
					}
				}
			}
		});
		// Taluka needs a district first, and is requested for the current District_id, which the
		// district picker updates.
		edttaluka.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (edtdistrict.getText().toString().equalsIgnoreCase("")) {
					CommonMessage.selectDistrict_Message(ProfileActivity.this,
							Language_id);
				} else {
					if (CommonMessage.isInternetOn(ProfileActivity.this)) {
						if (newLanguageId != null
								&& !newLanguageId.equalsIgnoreCase(""))
							getTalukaData(user_key, District_id, newLanguageId);
						else
							getTalukaData(user_key, District_id, Language_id);

					} else {
						CommonMessage.noInternetConnection_Message(
								ProfileActivity.this, Language_id);
					}
				}
			}
		});
		taluka_lay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (edtdistrict.getText().toString().equalsIgnoreCase("")) {
					CommonMessage.selectDistrict_Message(ProfileActivity.this,
							Language_id);
				} else {
					if (CommonMessage.isInternetOn(ProfileActivity.this)) {
						if (newLanguageId != null
								&& !newLanguageId.equals(""))
							getTalukaData(user_key, District_id, newLanguageId);
						else
							getTalukaData(user_key, District_id, Language_id);

					} else {
						CommonMessage.noInternetConnection_Message(
								ProfileActivity.this, Language_id);
					}
				}
			}
		});
		// Languages are requested for the current State_id. Offline, only the no-connection
		// message shows.
		edtlanguage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				UtilPushNotification.mlangsArrayList.clear();
				if (CommonMessage.isInternetOn(ProfileActivity.this)) {
					if (oldStateId.equalsIgnoreCase(newStateId)
							&& UtilPushNotification.mlangsArrayList.size() > 0) {
						getOldLanguage();
					} else
						getLanguageData(user_key, State_id);
				} else {
					CommonMessage.noInternetConnection_Message(
							ProfileActivity.this, Language_id);
				}
			}
		});
		language_lay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				UtilPushNotification.mlangsArrayList.clear();
				if (CommonMessage.isInternetOn(ProfileActivity.this)) {
					if (oldStateId.equalsIgnoreCase(newStateId)
							&& UtilPushNotification.mlangsArrayList.size() > 0) {
						getOldLanguage();
					} else
						getLanguageData(user_key, State_id);
				} else {
					CommonMessage.noInternetConnection_Message(
							ProfileActivity.this, Language_id);
				}
			}
		});
		// The bank field has no picker on this screen; a tap only reports a missing connection.
		edtbank.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!CommonMessage.isInternetOn(ProfileActivity.this)) {
					CommonMessage.noInternetConnection_Message(
							ProfileActivity.this, Language_id);
				}

			}
		});

		// Land units are listed for the current state. The unit row does the same.
		edtland_size_unit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CommonMessage.isInternetOn(ProfileActivity.this)) {
					getLandUnitData(user_key, State_id, Language_id);
				} else {
					CommonMessage.noInternetConnection_Message(
							ProfileActivity.this, Language_id);
				}

			}
		});
		land_unit_lay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (CommonMessage.isInternetOn(ProfileActivity.this)) {
					getLandUnitData(user_key, State_id, Language_id);
				} else {
					CommonMessage.noInternetConnection_Message(
							ProfileActivity.this, Language_id);
				}

			}
		});

		land_size_lay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (CommonMessage.isInternetOn(ProfileActivity.this)) {
					getLandUnitData(user_key, State_id, Language_id);
				} else {
					CommonMessage.noInternetConnection_Message(
							ProfileActivity.this, Language_id);
				}

			}
		});
		// The irrigation, soil, seed and fertilizer fields each fetch their list and show a picker
		// when tapped while online.
		edtirrigation.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CommonMessage.isInternetOn(ProfileActivity.this)) {
					getIrrigationData(user_key, State_id, Language_id);
				} else {
					CommonMessage.noInternetConnection_Message(
							ProfileActivity.this, Language_id);
				}

			}
		});
		irrigation_lay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (CommonMessage.isInternetOn(ProfileActivity.this)) {
					getIrrigationData(user_key, State_id, Language_id);
				} else {
					CommonMessage.noInternetConnection_Message(
							ProfileActivity.this, Language_id);
				}

			}
		});
		edtsoil_type.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CommonMessage.isInternetOn(ProfileActivity.this)) {
					getSoilTypeData(user_key, State_id, Language_id);
				} else {
					CommonMessage.noInternetConnection_Message(
							ProfileActivity.this, Language_id);
				}

			}
		});
		edtseed_type.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CommonMessage.isInternetOn(ProfileActivity.this)) {
					getSeedTypeData(user_key, State_id, Language_id);
				} else {
					CommonMessage.noInternetConnection_Message(
							ProfileActivity.this, Language_id);
				}

			}
		});
		edtfertilizer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CommonMessage.isInternetOn(ProfileActivity.this)) {
					getFertilizerData(user_key, State_id, Language_id);
				} else {
					CommonMessage.noInternetConnection_Message(
							ProfileActivity.this, Language_id);
				}

			}
		});

		// Tapping the village label acts like tapping the field itself, but only while the field
		// is enabled.
		txtvillage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (edtvillage.isEnabled()) {
					edtvillage.requestFocus();
					edtvillage.setSelection(edtvillage.length());
					InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					mgr.showSoftInput(edtvillage,
							InputMethodManager.SHOW_IMPLICIT);
					edtvillage.setSelection(edtvillage.length());
				}
			}
		});
		// Trims the size text before editing. setText with the trimmed text also fires the land
		// size watcher, so a non-empty size is recorded again in dataJsonObject.
		txtlandd_size.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (edtlandd_size.isEnabled()) {
					System.out
							.println("$" + edtlandd_size.getText().toString()
									+ "$");
					edtlandd_size.requestFocus();
					String hint = edtlandd_size.getText().toString().trim();
					edtlandd_size.setText(hint);
					InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					mgr.showSoftInput(edtlandd_size,
							InputMethodManager.SHOW_IMPLICIT);
					edtlandd_size.setSelection(edtlandd_size.length());

				}
			}
		});
		land_size_lay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (edtlandd_size.isEnabled()) {
					System.out
							.println("$" + edtlandd_size.getText().toString()
									+ "$");
					edtlandd_size.requestFocus();
					String hint = edtlandd_size.getText().toString().trim();
					edtlandd_size.setText(hint);
					InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					mgr.showSoftInput(edtlandd_size,
							InputMethodManager.SHOW_IMPLICIT);
					edtlandd_size.setSelection(edtlandd_size.length());
				}
			}
		});
		// findViewById returns null when the layout has no view with this id, hence the check
		// before attaching the listener.
		RelativeLayout villagelay = (RelativeLayout) findViewById(R.id.villagelay);
		if(villagelay!=null) {
			villagelay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if (edtvillage.isEnabled()) {
						edtvillage.requestFocus();
						edtvillage.setSelection(edtvillage.length());
						InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						mgr.showSoftInput(edtvillage,
								InputMethodManager.SHOW_IMPLICIT);
						edtvillage.setSelection(edtvillage.length());
					}
				}
			});
		}
	}

	/**
	 * Fetches the farm mechanism options and lets the user tick several. Options whose ids are
	 * stored in the FarmMechanism preferences start ticked, and a list with only one option is
	 * taken without a dialog. Ticks update preferences and the id lists as they happen. The
	 * dismiss listener then builds the display text and the farmmech array for the save.
	 */
	private void getFarmMechData(String user_key2, final String languageId) {
		showProgressBar();
		ProfileServerCallWrapper.getFarmMechanismData(user_key2, languageId,
				ProfileActivity.this, TAG,
				new ResponseListener<FarmMechanismData>() {
					@Override
					public void onError(VolleyError error) {
						hideProgressBar();
						showError(error, ProfileActivity.this, languageId);
						Log.e("error-getFarmMechData", "" + error);
					}

					@Override
					public void onSuccess(FarmMechanismData response) {
						hideProgressBar();
						Log.e("Resp-getFarmMechData", response.toString());
						// The result is cast to ArrayList. A null result goes to the timeout
						// branch at the end.
						mFarmMechanismArrayList = (ArrayList<FarmMechanismInfoset>) response.getResult();
						if (mFarmMechanismArrayList != null) {
							farm_mech_arr_checkedItems = new boolean[mFarmMechanismArrayList.size()];
							for (int i = 0; i < farm_mech_arr_checkedItems.length; i++) {
								farm_mech_arr_checkedItems[i] = false;
							}
							if (mFarmMechanismArrayList.size() > 0) {
								// Ticks option i when its id matches any stored id, ignoring case,
								// and adds that id once to the selected list. With stored ids a
								// and c and options a, b, c, the flags become true, false, true.
								for (int i = 0; i < mFarmMechanismArrayList.size(); i++) {
									for (int j = 0; j < farmMech_idArraylist
											.size(); j++) {
										if (mFarmMechanismArrayList
												.get(i)
												.getId()
												.equalsIgnoreCase(
														farmMech_idArraylist
																.get(j))) {
											Log.e("Checkeddd",
													farmMech_idArraylist.get(j));
											farm_mech_arr_checkedItems[i] = true;
											if (!farmMech_selectedidArraylist.contains(farmMech_idArraylist.get(j))) {
												farmMech_selectedidArraylist
														.add(farmMech_idArraylist
																.get(j));
											}
										}
									}

								}
								for (int i = 0; i < farm_mech_arr_checkedItems.length; i++) {
									System.out.println(farm_mech_arr_checkedItems[i]);
								}


								// A one-item list with status "102" is read as the session being
								// in use on another device, and no choice is offered.
								if (mFarmMechanismArrayList.size() == 1
										&& response.getStatus()
										.equalsIgnoreCase("102")) {
									CommonMessage.other_device_inuse_Message(ProfileActivity.this, Language_id);
								} else {
									ArrayList<String> names = new ArrayList<String>();
									for (int i = 0; i < mFarmMechanismArrayList.size(); i++) {
										names.add(mFarmMechanismArrayList.get(i).getName());
									}
									System.out.println(mFarmMechanismArrayList);
									farm_mech_arr = new String[mFarmMechanismArrayList.size()];
									farm_mech_arr = names.toArray(farm_mech_arr);
									// With a single option, it is chosen without asking, stored in
									// preferences and added to the selected ids.
									if (farm_mech_arr.length == 1) {
										edtFarmMech.setText(mFarmMechanismArrayList.get(0).getName());
										SharedPreferences.Editor editor = farm_mechsharedPref.edit();
										editor.putString(mFarmMechanismArrayList.get(0).getId(), mFarmMechanismArrayList.get(0).getName());
										editor.commit();
										if (!farmMech_selectedidArraylist.contains(mFarmMechanismArrayList.get(0).getId()))
											farmMech_selectedidArraylist.add(mFarmMechanismArrayList.get(0).getId());
										try {
											// farmmech always carries the whole selected id list,
											// not just the option handled here.
											dataJsonObject.put("farmmech", new JSONArray(farmMech_selectedidArraylist));
										} catch (JSONException e) {
											e.printStackTrace();
										}

									} else {
										AlertDialog.Builder builder = new AlertDialog.Builder(
												ProfileActivity.this);
										// AlertDialog writes each tick into
										// farm_mech_arr_checkedItems in place, and that is the
										// array the dismiss listener later reads.
										builder.setMultiChoiceItems(
												farm_mech_arr,
												farm_mech_arr_checkedItems,
												new DialogInterface.OnMultiChoiceClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which,
															boolean isChecked) {
														farm_mechsharedPref = getSharedPreferences(
																FARM_MECHANISH,
																Context.MODE_PRIVATE);
														// A tick stores id and name in preferences at once
														// and adds the id, once, to both id lists.
														if (isChecked) {
															if (!farmMech_selectedidArraylist.contains(mFarmMechanismArrayList.get(which).getId())) {
																farmMech_selectedidArraylist.add(mFarmMechanismArrayList.get(which).getId());
															}
															SharedPreferences.Editor editor = farm_mechsharedPref.edit();
															editor.putString(mFarmMechanismArrayList.get(which).getId(), mFarmMechanismArrayList.get(which).getName());
															editor.commit();
															if (!farmMech_idArraylist.contains(mFarmMechanismArrayList.get(which).getId())) {
																farmMech_idArraylist.add(mFarmMechanismArrayList.get(which).getId());
															}
														} else if (farmMech_selectedidArraylist.contains(which)) {
															SharedPreferences.Editor editor = farm_mechsharedPref.edit();
															farmMech_selectedidArraylist.remove(mFarmMechanismArrayList.get(which).getId());
															editor.remove(mFarmMechanismArrayList.get(which).getId());
															System.out.println("Removing" + mFarmMechanismArrayList.get(which).getId());
															editor.commit();
															farmMech_idArraylist.remove(mFarmMechanismArrayList.get(which).getId());
															System.out.println(mFarmMechanismArrayList);
														}
													}
												});
										AlertDialog dialog = builder.create();
										// Runs however the dialog closes. It walks every option:
										// ticked names form the display text, while unticked ones
										// are removed from preferences and from both id lists. The
										// remaining selected ids then become the farmmech array.
										dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

															@Override
															public void onDismiss(DialogInterface dialog) {
																String finalstring = "";
																for (int i = 0; i < farm_mech_arr.length; i++) {
																	if (farm_mech_arr_checkedItems[i]) {
																		if (finalstring.equalsIgnoreCase("")) {
																			finalstring = farm_mech_arr[i];
																			SharedPreferences.Editor editor = farm_mechsharedPref.edit();
																			editor.putString(mFarmMechanismArrayList.get(i).getId(), mFarmMechanismArrayList.get(i).getName());
																			editor.commit();
																		} else {
																			// Each further name goes in front, so ticking A and
																			// then C displays C, a comma and a line break, then
																			// A.
																			finalstring = farm_mech_arr[i]+ ",\n" + finalstring;
																		}
																	} else {
																		SharedPreferences.Editor editor = farm_mechsharedPref.edit();
																		farmMech_selectedidArraylist.remove(mFarmMechanismArrayList.get(i).getId());
																		editor.remove(mFarmMechanismArrayList.get(i).getId());
																		editor.commit();
																		farmMech_idArraylist
																				.remove(mFarmMechanismArrayList.get(i).getId());

																	}
																}
																try {
																	dataJsonObject.put("farmmech", new JSONArray(farmMech_selectedidArraylist));
																} catch (JSONException e) {
																	e.printStackTrace();
																}
																edtFarmMech.setText(finalstring);

															}
														});
										dialog.show();
									}
								}
							} else {
								// An empty list shows the no-data message in the shared
								// UtilPushNotification.language_id rather than in Language_id.
								CommonMessage.showNoData_Message(
										ProfileActivity.this,
										UtilPushNotification.language_id);
							}
						} else {
							// A null result is reported as a timeout, and the list is reset to
							// empty.
							mFarmMechanismArrayList = new ArrayList<FarmMechanismInfoset>();
							CommonMessage.getTimeout(ProfileActivity.this);
						}
					}
				});
	}

	/**
	 * Fetches the full profile from the server. A non-null response goes to fillProfile; errors go
	 * to showError in the current language.
	 */
	private void viewProfileData(String user_key2) {
		showProgressBar();
		ProfileServerCallWrapper.getProfileData(user_key2, ProfileActivity.this,
				TAG, new ResponseListener<JSONObject>() {
					@Override
					public void onError(VolleyError error) {
						hideProgressBar();
						showError(error, ProfileActivity.this, Language_id);
						Log.e("error-viewProfileData", "" + error);
					}

					@Override
					public void onSuccess(JSONObject response) {
						hideProgressBar();
						// the profile holds the auth key, so only the status is logged
						Log.e("Resp-viewProfileData", "" + (response != null ? response.optString("status") : null));
						if (response != null)
							fillProfile(response);
					}
				});
	}

	/**
	 * Seed type picker, following the same flow as the soil, fertilizer, irrigation and land unit
	 * pickers. A single option is taken at once; otherwise a single-choice dialog opens with
	 * seed_item ticked. The pick is shown, copied into UtilPushNotification, committed to
	 * preferences as name and id, and its id is put in dataJsonObject.
	 */
	private void getSeedTypeData(String user_key2, String languageId, final String stateId) {
		showProgressBar();

		ProfileServerCallWrapper.getSeedTypes(user_key2, languageId, stateId,
				ProfileActivity.this, TAG, new ResponseListener<SeedTypeData>() {
					@Override
					public void onError(VolleyError error) {
						hideProgressBar();
						showError(error, ProfileActivity.this, Language_id);
						Log.e("error-getSeedTypeData", "" + error);
					}

					@Override
					public void onSuccess(SeedTypeData response) {
						hideProgressBar();
						Log.e("Resp-getSeedTypeData", response.toString());
						mseedArrayList = (ArrayList<SeedInfoset>) response.getResult();
						if (mseedArrayList != null) {
							if (mseedArrayList.size() > 0) {
								// Here the "102" check reads the status of the single item, not
								// the status of the response.
								if (mseedArrayList.size() == 1
										&& mseedArrayList.get(0).getStatus()
										.equalsIgnoreCase("102")) {
									CommonMessage.other_device_inuse_Message(
											ProfileActivity.this, Language_id);
								} else {
									ArrayList<String> names = new ArrayList<String>();
									for (int i = 0; i < mseedArrayList.size(); i++) {
										names.add(mseedArrayList.get(i)
												.getName());
									}
									System.out.println(mseedArrayList);
									seed_arr = new String[mseedArrayList.size()];
									seed_arr = names.toArray(seed_arr);
									if (seed_arr.length == 1) {
										seed_item = 0;
										String seetype = seed_arr[0];
										edtseed_type.setText(seetype);
										UtilPushNotification.seed_type_id = mseedArrayList
												.get(0).getId();
										UtilPushNotification.seed_type = mseedArrayList
												.get(0).getName();
										// Name and id are committed at once, before any save, so
										// they stay stored even if the screen is left without
										// saving.
										SharedPreferences.Editor editor = sharedPref
												.edit();
										editor.putString(
												"seed_type",
												UtilPushNotification.seed_type);
										editor.putString(
												"seed_type_id",
												UtilPushNotification.seed_type_id);
										editor.commit();
										try {
											dataJsonObject
													.put("seed_type",
															UtilPushNotification.seed_type_id);
										} catch (JSONException e) {
											e.printStackTrace();
										}

									} else {
										AlertDialog.Builder builder = new AlertDialog.Builder(
												ProfileActivity.this);
										builder.setSingleChoiceItems(
												seed_arr,
												seed_item,
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int item) {
														dialog.dismiss();
														seed_item = item;
														String seetype = seed_arr[item];
														edtseed_type
																.setText(seetype);
														UtilPushNotification.seed_type_id = mseedArrayList
																.get(item)
																.getId();
														UtilPushNotification.seed_type = mseedArrayList
																.get(item)
																.getName();
														SharedPreferences.Editor editor = sharedPref
																.edit();
														editor.putString(
																"seed_type",
																UtilPushNotification.seed_type);
														editor.putString(
																"seed_type_id",
																UtilPushNotification.seed_type_id);
														editor.commit();
														try {
															dataJsonObject
																	.put("seed_type",
																			UtilPushNotification.seed_type_id);
														} catch (JSONException e) {
															e.printStackTrace();
														}
													}
												});
										AlertDialog alert = builder.create();

										alert.show();
									}
								}
							} else {
								CommonMessage.showNoData_Message(
										ProfileActivity.this, Language_id);
							}
						} else {
							mseedArrayList = new ArrayList<SeedInfoset>();
							CommonMessage.getTimeout(ProfileActivity.this);
						}
					}
				});
	}

	/**
	 * Soil type picker. The pick is stored under soil_type and soil_type_id and sent as soil_type.
	 */
	private void getSoilTypeData(String user_key2, String languageId, final String stateId) {
		showProgressBar();
		ProfileServerCallWrapper.getSoilTypes(user_key2, languageId, stateId,
				ProfileActivity.this, TAG, new ResponseListener<SoilTypeData>() {
					@Override
					public void onError(VolleyError error) {
						hideProgressBar();
						showError(error, ProfileActivity.this, Language_id);
						Log.e("error-getSoilTypeData", "" + error);
					}

					@Override
					public void onSuccess(SoilTypeData response) {
						hideProgressBar();
						Log.e("Resp-getSoilTypeData", response.toString());
						msoilArrayList = (ArrayList<SoilInfoset>) response.getResult();
						if (msoilArrayList != null) {
							if (msoilArrayList.size() > 0) {
								// A single item together with response status "102" brings the
								// other-device message instead of a list.
								if (msoilArrayList.size() == 1
										&& response.getStatus()
										.equalsIgnoreCase("102")) {
									CommonMessage.other_device_inuse_Message(
											ProfileActivity.this, Language_id);
								} else {
									ArrayList<String> names = new ArrayList<String>();
									for (int i = 0; i < msoilArrayList.size(); i++) {
										names.add(msoilArrayList.get(i)
												.getName());
									}
									System.out.println(msoilArrayList);
									soil_arr = new String[msoilArrayList.size()];
									soil_arr = names.toArray(soil_arr);
									if (soil_arr.length == 1) {
										soil_item = 0;
										String soiltype = soil_arr[0];
										edtsoil_type.setText(soiltype);
										UtilPushNotification.soil_type_id = msoilArrayList
												.get(0).getId();
										UtilPushNotification.soil_type = msoilArrayList
												.get(0).getName();
										SharedPreferences.Editor editor = sharedPref
												.edit();
										editor.putString(
												"soil_type",
												UtilPushNotification.soil_type);
										editor.putString(
												"soil_type_id",
												UtilPushNotification.soil_type_id);
										editor.commit();
										try {
											dataJsonObject
													.put("soil_type",
															UtilPushNotification.soil_type_id);
										} catch (JSONException e) {
											e.printStackTrace();
										}
									} else {
										AlertDialog.Builder builder = new AlertDialog.Builder(
												ProfileActivity.this);
										builder.setSingleChoiceItems(
												soil_arr,
												soil_item,
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int item) {
														dialog.dismiss();
														soil_item = item;
														String soiltype = soil_arr[item];
														edtsoil_type
																.setText(soiltype);
														UtilPushNotification.soil_type_id = msoilArrayList
																.get(item)
																.getId();
														UtilPushNotification.soil_type = msoilArrayList
																.get(item)
																.getName();
														SharedPreferences.Editor editor = sharedPref
																.edit();
														editor.putString(
																"soil_type",
																UtilPushNotification.soil_type);
														editor.putString(
																"soil_type_id",
																UtilPushNotification.soil_type_id);
														editor.commit();
														try {
															dataJsonObject
																	.put("soil_type",
																			UtilPushNotification.soil_type_id);
														} catch (JSONException e) {
															e.printStackTrace();
														}
													}
												});
										AlertDialog alert = builder.create();

										alert.show();
									}
								}
							} else {
								CommonMessage.showNoData_Message(
										ProfileActivity.this, Language_id);
							}
						} else {
							msoilArrayList = new ArrayList<SoilInfoset>();
							CommonMessage.getTimeout(ProfileActivity.this);
						}
					}
				});
	}

	/**
	 * Fertilizer picker. The name is kept only in a local and in preferences, while the id goes to
	 * the shared static and to the request as fertilizer.
	 */
	private void getFertilizerData(String user_key2, String languageId, final String stateId) {
		showProgressBar();
		ProfileServerCallWrapper.getFertilizers(user_key2, languageId,
				stateId, ProfileActivity.this, TAG,
				new ResponseListener<FertilizersData>() {
					@Override
					public void onError(VolleyError error) {
						hideProgressBar();
						showError(error, ProfileActivity.this, Language_id);
						Log.e("error-getFertilizerData", "" + error);
					}

					@Override
					public void onSuccess(FertilizersData response) {
						hideProgressBar();
						Log.e("Resp-getFertilizerData", response.toString());
						mfertilizerArrayList = (ArrayList<FertilizerInfoset>) response.getResult();
						if (mfertilizerArrayList != null) {
							if (mfertilizerArrayList.size() > 0) {
								if (mfertilizerArrayList.size() == 1
										&& response.getStatus()
										.equalsIgnoreCase("102")) {
									CommonMessage.other_device_inuse_Message(
											ProfileActivity.this, Language_id);
								} else {
									ArrayList<String> names = new ArrayList<String>();
									for (int i = 0; i < mfertilizerArrayList
											.size(); i++) {
										names.add(mfertilizerArrayList.get(i)
												.getName());
									}
									System.out.println(mfertilizerArrayList);
									fertilizer_arr = new String[mfertilizerArrayList.size()];
									fertilizer_arr = names
											.toArray(fertilizer_arr);
									if (fertilizer_arr.length == 1) {
										fertlizer_item = 0;
										String fertilizerType = fertilizer_arr[0];
										edtfertilizer.setText(fertilizerType);

										UtilPushNotification.fertilizer_id = mfertilizerArrayList
												.get(0).getId();
										// The fertilizer name is not copied into
										// UtilPushNotification, unlike seed and soil.
										String fertilizer = mfertilizerArrayList
												.get(0).getName();

										SharedPreferences.Editor editor = sharedPref
												.edit();
										editor.putString("fertilizer",
												fertilizer);
										editor.putString(
												"fertilizer_id",
												UtilPushNotification.fertilizer_id);
										editor.commit();
										try {
											dataJsonObject
													.put("fertilizer",
															UtilPushNotification.fertilizer_id);
										} catch (JSONException e) {
											e.printStackTrace();
										}

									} else {
										AlertDialog.Builder builder = new AlertDialog.Builder(
												ProfileActivity.this);
										builder.setSingleChoiceItems(
												fertilizer_arr,
												fertlizer_item,
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int item) {
														dialog.dismiss();
														fertlizer_item = item;
														String fertilizerType = fertilizer_arr[item];
														edtfertilizer
																.setText(fertilizerType);
														UtilPushNotification.fertilizer_id = mfertilizerArrayList
																.get(item)
																.getId();
														String fertilizer = mfertilizerArrayList
																.get(item)
																.getName();

														SharedPreferences.Editor editor = sharedPref
																.edit();
														editor.putString(
																"fertilizer",
																fertilizer);
														editor.putString(
																"fertilizer_id",
																UtilPushNotification.fertilizer_id);
														editor.commit();
														try {
															dataJsonObject
																	.put("fertilizer",
																			UtilPushNotification.fertilizer_id);
														} catch (JSONException e) {
															e.printStackTrace();
														}
													}
												});
										AlertDialog alert = builder.create();
										alert.show();
									}
								}
							} else {
								CommonMessage.showNoData_Message(
										ProfileActivity.this, Language_id);
							}
						} else {
							mfertilizerArrayList = new ArrayList<FertilizerInfoset>();
							CommonMessage.getTimeout(ProfileActivity.this);
						}
					}
				});
	}

	/**
	 * Irrigation picker. It works like the seed picker, but preselects the irrigation id from the
	 * server profile.
	 */
	private void getIrrigationData(String user_key2, String languageId, final String stateId) {
		showProgressBar();
		ProfileServerCallWrapper.getIrrigation(user_key2, languageId, stateId,
				ProfileActivity.this, TAG, new ResponseListener<IrrigationData>() {
					@Override
					public void onError(VolleyError error) {
						hideProgressBar();
						showError(error, ProfileActivity.this, Language_id);
						Log.e("error-getIrrigationData", "" + error);
					}

					@Override
					public void onSuccess(IrrigationData response) {
						hideProgressBar();
						Log.e("Resp-getIrrigationData", response.toString());
						mirrigationArrayList = (ArrayList<IrrigationInfoset>) response.getResult();
						if (mirrigationArrayList != null) {
							if (mirrigationArrayList.size() > 0) {
								if (mirrigationArrayList.size() == 1
										&& response.getStatus()
										.equalsIgnoreCase("102")) {
									CommonMessage.other_device_inuse_Message(
											ProfileActivity.this, Language_id);
								} else {
									ArrayList<String> names = new ArrayList<String>();
									for (int i = 0; i < mirrigationArrayList
											.size(); i++) {
										names.add(mirrigationArrayList.get(i)
												.getName());
										// Finds the index of the server profile's irrigation id,
										// so the dialog opens with it ticked. With no match, the
										// earlier irrigation_item stays.
										if (mirrigationArrayList.get(i)
												.getId()
												.equalsIgnoreCase(irrigation_id)) {
											irrigation_item = i;
										}
									}
									System.out.println(mirrigationArrayList);
									irrigation_arr = new String[mirrigationArrayList
											.size()];
									irrigation_arr = names
											.toArray(irrigation_arr);
									if (irrigation_arr.length == 1) {
										irrigation_item = 0;
										String irrigationType = irrigation_arr[0];
										edtirrigation.setText(irrigationType);
										UtilPushNotification.irrigation_id = mirrigationArrayList
												.get(0).getId();
										String i_name = mirrigationArrayList
												.get(0).getName();
										SharedPreferences.Editor editor = sharedPref
												.edit();
										editor.putString("irrigation", i_name);
										editor.putString(
												"irrigation_id",
												UtilPushNotification.irrigation_id);
										editor.commit();
										try {
											dataJsonObject
													.put("irrigation",
															UtilPushNotification.irrigation_id);
										} catch (JSONException e) {
											e.printStackTrace();
										}

									} else {
										AlertDialog.Builder builder = new AlertDialog.Builder(
												ProfileActivity.this);
										builder.setSingleChoiceItems(
												irrigation_arr,
												irrigation_item,
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int item) {
														dialog.dismiss();
														irrigation_item = item;
														String irrigationType = irrigation_arr[item];
														edtirrigation
																.setText(irrigationType);
														UtilPushNotification.irrigation_id = mirrigationArrayList
																.get(item)
																.getId();
														String i_name = mirrigationArrayList
																.get(item)
																.getName();
														SharedPreferences.Editor editor = sharedPref
																.edit();
														editor.putString(
																"irrigation",
																i_name);
														editor.putString(
																"irrigation_id",
																UtilPushNotification.irrigation_id);
														editor.commit();
														try {
															dataJsonObject
																	.put("irrigation",
																			UtilPushNotification.irrigation_id);
														} catch (JSONException e) {
															e.printStackTrace();
														}
													}
												});
										AlertDialog alert = builder.create();

										alert.show();
									}
								}
							} else {
								CommonMessage.showNoData_Message(
										ProfileActivity.this, Language_id);
							}
						} else {
							mirrigationArrayList = new ArrayList<IrrigationInfoset>();
							CommonMessage.getTimeout(ProfileActivity.this);
						}
					}
				});
	}

	/**
	 * Land unit picker for a state. Besides name and id, it keeps the unit's acre factor in
	 * landUnit_acreVal, which the save uses to convert the size. Picking another unit therefore
	 * changes what the size-limit check sees.
	 */
	private void getLandUnitData(String str, String State_id,
			final String languageId) {
		showProgressBar();
		ProfileServerCallWrapper.getLandUnits(str, State_id, languageId,
				ProfileActivity.this, TAG, new ResponseListener<LandUnitData>() {
					@Override
					public void onError(VolleyError error) {
						hideProgressBar();
						showError(error, ProfileActivity.this, Language_id);
						Log.e("error-getLandUnitData", "" + error);
					}

					@Override
					public void onSuccess(LandUnitData response) {
						hideProgressBar();
						Log.e("Resp-getLandUnitData", response.toString());
						mlandUnitArrayList = (ArrayList<LandUnitInfoset>) response.getResult();
						if (mlandUnitArrayList != null) {
							if (mlandUnitArrayList.size() > 0) {
								if (mlandUnitArrayList.size() == 1
										&& mlandUnitArrayList.get(0).getStatus()
										.equalsIgnoreCase("102")) {
									CommonMessage.other_device_inuse_Message(
											ProfileActivity.this, Language_id);
								} else {
									ArrayList<String> names = new ArrayList<String>();
									for (int i = 0; i < mlandUnitArrayList
											.size(); i++) {
										names.add(mlandUnitArrayList.get(i)
												.getName());
										// Preselects the unit whose id matches the shared
										// landUnit_id that getProfile loaded.
										if (mlandUnitArrayList
												.get(i)
												.getId()
												.equalsIgnoreCase(
														UtilPushNotification.landUnit_id)) {
											land_item = i;
										}
									}

									System.out.println(mlandUnitArrayList);
									landUnit_arr = new String[mlandUnitArrayList
											.size()];
									landUnit_arr = names.toArray(landUnit_arr);
									if (landUnit_arr.length == 1) {
										land_item = 0;
										String landUnit = landUnit_arr[0];
										edtland_size_unit.setText(landUnit);
										UtilPushNotification.landUnit = mlandUnitArrayList
												.get(0).getName();
										UtilPushNotification.landUnit_id = mlandUnitArrayList
												.get(0).getId();
										SharedPreferences.Editor editor = sharedPref
												.edit();
										editor.putString(
												"landUnit",
												UtilPushNotification.landUnit);
										editor.putString(
												"landUnit_id",
												UtilPushNotification.landUnit_id);
										// The factor is kept only in this field; the in_acre
										// preference is not written here.
										landUnit_acreVal = mlandUnitArrayList.get(0).getAcreVal();
										editor.commit();
										try {
											dataJsonObject
													.put("land_size_unit",
															UtilPushNotification.landUnit_id);
										} catch (JSONException e) {
											e.printStackTrace();
										}

									} else {
										AlertDialog.Builder builder = new AlertDialog.Builder(
												ProfileActivity.this);
										builder.setSingleChoiceItems(
												landUnit_arr,
												land_item,
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int item) {
														dialog.dismiss();
														land_item = item;
														String landUnit = landUnit_arr[item];
														edtland_size_unit
																.setText(landUnit);
														UtilPushNotification.landUnit = mlandUnitArrayList
																.get(item)
																.getName();
														UtilPushNotification.landUnit_id = mlandUnitArrayList
																.get(item)
																.getId();
														SharedPreferences.Editor editor = sharedPref
																.edit();
														editor.putString(
																"landUnit",
																UtilPushNotification.landUnit);
														editor.putString(
																"landUnit_id",
																UtilPushNotification.landUnit_id);
														
														landUnit_acreVal = mlandUnitArrayList.get(item).getAcreVal();
														editor.commit();
														try {
															dataJsonObject
																	.put("land_size_unit",
																			UtilPushNotification.landUnit_id);
														} catch (JSONException e) {
															e.printStackTrace();
														}
													}
												});

										AlertDialog alert = builder.create();
										alert.show();
									}
								}

							} else {
								CommonMessage.showNoData_Message(
										ProfileActivity.this, Language_id);
							}
						} else {
							mlandUnitArrayList = new ArrayList<LandUnitInfoset>();
							CommonMessage.getTimeout(ProfileActivity.this);
						}
					}
				});
	}

	/**
	 * Language list from the last response. getLanguageData also shares it through
	 * UtilPushNotification.mlangsArrayList for getOldLanguage.
	 */
	private ArrayList<LanguageInfoset> mlangArrayList = new ArrayList<LanguageInfoset>();

	/**
	 * Fetches the languages offered for a state. The pick becomes newLanguageId, which later
	 * district and taluka requests use and the post-save check compares. Language_id and its
	 * preference are not changed here; updateProfile_ServerCall writes the preference just before
	 * sending.
	 */
	private void getLanguageData(String str, final String State_id) {
		showProgressBar();
		//get langauges
		ProfileServerCallWrapper.getLanguages(str, State_id,
				ProfileActivity.this, TAG, new ResponseListener<LanguageData>() {
					@Override
					public void onError(VolleyError error) {
						hideProgressBar();
						showError(error, ProfileActivity.this, Language_id);
						Log.e("error-getLanguageData", "" + error);
					}

					@Override
					public void onSuccess(LanguageData response) {
						hideProgressBar();
						Log.e("Resp-getLanguageData", response.toString());
						mlangArrayList = (ArrayList<LanguageInfoset>) response.getResult();
						if (mlangArrayList != null) {
							if (mlangArrayList.size() > 0) {
								if (mlangArrayList.size() == 1
										&& mlangArrayList.get(0).getStatus()
										.equalsIgnoreCase("102")) {
									CommonMessage.other_device_inuse_Message(
											ProfileActivity.this, Language_id);
								} else {
									// Shares this list through the static, so getOldLanguage can
									// show it without a request.
									UtilPushNotification.mlangsArrayList = mlangArrayList;
									ArrayList<String> names = new ArrayList<String>();

									ArrayList<String> language_idArraylist = new ArrayList<String>();
									CommonMessage.checkForDeviceLanguageSupport(mlangArrayList);

									for (int i = 0; i < mlangArrayList.size(); i++) {
										names.add(i, mlangArrayList.get(i)
												.getName());
										Log.e("*********", mlangArrayList
												.get(i).getId());
										// Ticks the entry for the language the screen is currently
										// shown in.
										if (mlangArrayList.get(i).getId()
												.equalsIgnoreCase(Language_id)) {
											language_checkedItem = i;
										}
									}
									language_arr = new String[names.size()];
									language_arr = names.toArray(language_arr);
									if (language_arr.length == 1) {
										language_checkedItem = 0;
										String language = language_arr[0];
										edtlanguage.setText(language);
										UtilPushNotification.language_id = mlangArrayList
												.get(0).getId();
										// newLanguageId records the pick, so later district and
										// taluka lists load in that language.
										newLanguageId = UtilPushNotification.language_id;
										UtilPushNotification.language = mlangArrayList
												.get(0).getName();
										try {
											dataJsonObject
													.put("language",
															UtilPushNotification.language_id);
										} catch (JSONException e) {
											e.printStackTrace();
										}

									} else {

										AlertDialog.Builder builder = new AlertDialog.Builder(
												ProfileActivity.this);
										builder.setSingleChoiceItems(
												language_arr,
												language_checkedItem,
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int item) {

														language_checkedItem = item;

														System.out
																.println("clicked"
																		+ language_checkedItem
																		+ " "
																		+ item);
														String language = language_arr[item];
														edtlanguage
																.setText(language);
														UtilPushNotification.language_id = mlangArrayList
																.get(item)
																.getId();
														newLanguageId = UtilPushNotification.language_id;
														UtilPushNotification.language = mlangArrayList
																.get(item)
																.getName();
														dialog.dismiss();
														try {
															dataJsonObject
																	.put("language",
																			UtilPushNotification.language_id);
														} catch (JSONException e) {
															e.printStackTrace();
														}
													}
												});
										AlertDialog alert = builder.create();
										alert.show();
									}
								}

								Log.e("Selected Language:", Language_id);
							} else {
								CommonMessage.showNoData_Message(
										ProfileActivity.this, Language_id);
							}
						} else {
							mlangArrayList = new ArrayList<LanguageInfoset>();
							CommonMessage.getTimeout(ProfileActivity.this);
						}
					}
				});
	}

	/**
	 * Fetches the talukas of a district in the given language. A pick updates the Taluka_id
	 * preference, Taluka_id and newTalukaId at once, and only the id is sent, as taluka.
	 */
	private void getTalukaData(String str, String District_id,
			String oldLanguageid) {
		showProgressBar();
		DigimandiServerCallWrapper.getTaluka(str, District_id, oldLanguageid,
				ProfileActivity.this, TAG, new ResponseListener<TalukaData>() {
					@Override
					public void onError(VolleyError error) {
						hideProgressBar();
						showError(error, ProfileActivity.this, Language_id);
						Log.e("error-getTalukaData", "" + error);
					}

					@Override
					public void onSuccess(TalukaData response) {
						hideProgressBar();
						Log.e("Resp-getTalukaData", response.toString());
						mtalukaArrayList = (ArrayList<TalukaInfoset>) response.getResult();
						if (mtalukaArrayList != null) {
							if (mtalukaArrayList.size() > 0) {
								if (mtalukaArrayList.size() == 1
										&& response.getStatus()
										.equalsIgnoreCase("102")) {
									CommonMessage.other_device_inuse_Message(
											ProfileActivity.this, Language_id);
								} else {
									ArrayList<String> names = new ArrayList<String>();
									for (int i = 0; i < mtalukaArrayList.size(); i++) {
										names.add(mtalukaArrayList.get(i)
												.getName());
										// Preselects the stored Taluka_id. If it is not in the
										// list, the earlier index stays.
										if (mtalukaArrayList.get(i).getId()
												.equalsIgnoreCase(Taluka_id)) {
											taluka_checkedItem = i;
										}
									}
									taluka_arr = new String[names.size()];
									taluka_arr = names.toArray(taluka_arr);

									if (taluka_arr.length == 1) {
										taluka_checkedItem = 0;
										String taluka = taluka_arr[0];
										edttaluka.setText(taluka);
										UtilPushNotification.taluka = taluka;
										UtilPushNotification.taluka_id = mtalukaArrayList
												.get(0).getId();
										newTalukaId = mtalukaArrayList.get(0)
												.getId();
										// The preference is written at once, before any save.
										SharedPreferences.Editor editor = sharedPref
												.edit();
										editor.putString("Taluka_id",
												UtilPushNotification.taluka_id);
										Taluka_id = newTalukaId;
										editor.commit();
										try {
											dataJsonObject
													.put("taluka",
															UtilPushNotification.taluka_id);
										} catch (JSONException e) {
											e.printStackTrace();
										}

									}

									else {
										AlertDialog.Builder builder = new AlertDialog.Builder(
												ProfileActivity.this);
										builder.setSingleChoiceItems(
												taluka_arr,
												taluka_checkedItem,
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int item) {

														taluka_checkedItem = item;
														String taluka = taluka_arr[item];
														edttaluka
																.setText(taluka);
														UtilPushNotification.taluka = taluka;
														UtilPushNotification.taluka_id = mtalukaArrayList
																.get(item)
																.getId();
														SharedPreferences.Editor editor = sharedPref
																.edit();
														editor.putString(
																"Taluka_id",
																UtilPushNotification.taluka_id);
														editor.commit();
														dialog.dismiss();

														newTalukaId = mtalukaArrayList
																.get(item)
																.getId();
														Taluka_id = newTalukaId;
														try {
															dataJsonObject
																	.put("taluka",
																			UtilPushNotification.taluka_id);
														} catch (JSONException e) {
															e.printStackTrace();
														}
													}
												});
										AlertDialog alert = builder.create();

										alert.show();
									}
								}
							} else {
								CommonMessage.showNoData_Message(
										ProfileActivity.this, Language_id);
							}
						} else {
							mtalukaArrayList = new ArrayList<TalukaInfoset>();
							CommonMessage.getTimeout(ProfileActivity.this);
						}

					}
				});
	}

	/**
	 * Fetches the districts of a state. A pick updates District_id, so the next taluka request
	 * uses it, as well as the District_id preference and newDistrictId. It also clears the taluka
	 * text and statics, since a taluka belongs to one district.
	 */
	private void getDistrictData(String str, String State_id, String languageId) {
		showProgressBar();
		DigimandiServerCallWrapper.getDistricts(str, State_id, languageId,
				ProfileActivity.this, TAG,
				new ResponseListener<DistrictData>() {
					@Override
					public void onError(VolleyError error) {
						hideProgressBar();
						showError(error, ProfileActivity.this, Language_id);
						Log.e("error-getDistrictData", "" + error);
					}

					@Override
					public void onSuccess(DistrictData response) {
						hideProgressBar();
						Log.e("Resp-getDistrictData", response.toString());
						mdistrictArrayList = (ArrayList<DistrictInfoset>) response.getResult();
						if (mdistrictArrayList != null) {
							if (mdistrictArrayList.size() > 0) {
								if (mdistrictArrayList.size() == 1
										&& response.getStatus()
										.equalsIgnoreCase("102")) {
									CommonMessage.other_device_inuse_Message(
											ProfileActivity.this, Language_id);
								} else {
									ArrayList<String> names = new ArrayList<String>();
									for (int i = 0; i < mdistrictArrayList
											.size(); i++) {
										names.add(mdistrictArrayList.get(i)
												.getName());
										if (mdistrictArrayList.get(i).getId()
												.equalsIgnoreCase(District_id)) {
											district_checkedItem = i;
										}
									}
									district_arr = new String[names.size()];
									district_arr = names.toArray(district_arr);

									if (district_arr.length == 1) {
										district_checkedItem = 0;
										String district = district_arr[0];
										edtdistrict.setText(district);
										UtilPushNotification.district = district;
										UtilPushNotification.district_id = mdistrictArrayList
												.get(0).getId();
										District_id = UtilPushNotification.district_id;
										newDistrictId = District_id;
										SharedPreferences.Editor editor = sharedPref
												.edit();
										editor.putString("District_id",
												UtilPushNotification.district_id);
										editor.commit();
										// Blanks the taluka, so the save requires a taluka for the
										// new district.
										edttaluka.setText("");
										edttaluka.setText("");
										UtilPushNotification.taluka = "";
										UtilPushNotification.taluka_id = "";
										UtilPushNotification.taluka = "";
										UtilPushNotification.taluka_id = "";
										try {
											dataJsonObject
													.put("district",
															UtilPushNotification.district_id);
										} catch (JSONException e) {
											e.printStackTrace();
										}

									} else {
										AlertDialog.Builder builder = new AlertDialog.Builder(
												ProfileActivity.this);
										builder.setSingleChoiceItems(
												district_arr,
												district_checkedItem,
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int item) {
														district_checkedItem = item;
														String district = district_arr[item];
														edtdistrict
																.setText(district);

														UtilPushNotification.district = district;
														UtilPushNotification.district_id = mdistrictArrayList
																.get(item)
																.getId();
														District_id = UtilPushNotification.district_id;
														newDistrictId = District_id;
														SharedPreferences.Editor editor = sharedPref
																.edit();
														editor.putString(
																"District_id",
																UtilPushNotification.district_id);
														editor.commit();
														edttaluka.setText("");
														UtilPushNotification.taluka = "";
														UtilPushNotification.taluka_id = "";
														dialog.dismiss();

														try {
															dataJsonObject
																	.put("district",
																			UtilPushNotification.district_id);
														} catch (JSONException e) {
															e.printStackTrace();
														}
													}
												});
										AlertDialog alert = builder.create();
										alert.show();
									}
								}

							} else {
								CommonMessage.showNoData_Message(
										ProfileActivity.this, Language_id);
							}
						} else {
							mdistrictArrayList = new ArrayList<DistrictInfoset>();
							CommonMessage.getTimeout(ProfileActivity.this);
						}
					}
				});
	}

	/**
	 * The action bar's Up button closes the screen; other items go to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
	}

	/**
	 * Records a gender pick by index. It shows the label, maps it back to "M" or "F" by comparing
	 * it with gender_array, and stores that code in preferences and in the request.
	 */
	public void changeGender(int item) {
		gender_checkedItem = item;
		String gender = gender_array[item];
		edtGender.setText(gender);
		try {
			String gender_char = "";
			// The comparison uses the localized labels, because gender_array holds them after
			// setLabels_LanguagePrefs.
			if (gender.equalsIgnoreCase(gender_array[0])) {
				gender_char = "M";
			} else if (gender.equalsIgnoreCase(gender_array[1])) {
				gender_char = "F";
			}
			SharedPreferences.Editor editor = sharedPref.edit();
			editor.putString("gender", gender_char);
			editor.commit();
			dataJsonObject.put("gender", gender_char);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the language list cached in UtilPushNotification without a server call. Unlike
	 * getLanguageData, a pick here also commits Language_id to preferences at once. Nothing is
	 * shown when the cache is empty.
	 */
	protected void getOldLanguage() {
		final ArrayList<LanguageInfoset> mlangArrayList = UtilPushNotification.mlangsArrayList;
		System.out.println(mlangArrayList.size());
		if (mlangArrayList.size() > 0) {
			ArrayList<String> names = new ArrayList<String>();

			for (int i = 0; i < mlangArrayList.size(); i++) {
				names.add(i, mlangArrayList.get(i).getName());
				if (mlangArrayList.get(i).getId()
						.equalsIgnoreCase(Language_id)) {
					language_checkedItem = i;
				}
			}
			language_arr = new String[names.size()];
			language_arr = names.toArray(language_arr);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setSingleChoiceItems(language_arr, language_checkedItem,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int item) {

							language_checkedItem = item;
							String language = language_arr[item];
							edtlanguage.setText(language);
							UtilPushNotification.language_id = mlangArrayList
									.get(item).getId();
							newLanguageId = UtilPushNotification.language_id;

							UtilPushNotification.language = mlangArrayList
									.get(item).getName();

							newLanguageId = UtilPushNotification.language_id;
							// The language id is committed as soon as it is picked from the cached
							// list.
							SharedPreferences.Editor editor = sharedPref.edit();
							editor.putString("Language_id",
									UtilPushNotification.language_id);
							editor.commit();
							dialog.dismiss();
							try {
								dataJsonObject
										.put("language",
												UtilPushNotification.language_id);
							} catch (JSONException e) {
								e.printStackTrace();
							}

							Log.e("languageId",
									UtilPushNotification.language_id);

						}
					});
			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	/**
	 * Copies stored profile values into the views and into the UtilPushNotification statics. The
	 * views are filled only when a "Phone" entry exists, while the statics are always set, using
	 * empty strings for missing keys.
	 */
	public void getProfile() {
		Map<String, ?> storage_values = sharedPref.getAll();
		SharedPreferences sharedPrefUserInfo = ProfileActivity.this
				.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		Log.e("get profile gender:",
				sharedPrefUserInfo.getString("gender", ""));
		if (storage_values.containsKey("Phone")) {
			txtCustomerNumber.setText(sharedPrefUserInfo.getString("can", ""));
			edtphone.setText(sharedPrefUserInfo.getString("Phone", ""));
			
			edtfirst.setText(sharedPrefUserInfo.getString("First_Name", "")
					.trim());
			edtlast.setText(sharedPrefUserInfo.getString("Last_Name", "")
					.trim());
			String dob = sharedPrefUserInfo.getString("Dob", "").trim();
			edtdob.setText(dob);
			edtstate.setText(sharedPrefUserInfo.getString("State", ""));
			edtvillage.setText(sharedPrefUserInfo.getString("Village", ""));
			edtdistrict.setText(sharedPrefUserInfo.getString("District", ""));
			edttaluka.setText(sharedPrefUserInfo.getString("Taluka", ""));
			edtlanguage.setText(sharedPrefUserInfo.getString("Language", ""));
			edtlandd_size.setText(sharedPrefUserInfo.getString("Land_Size", ""));
			edtland_size_unit.setText(sharedPrefUserInfo
					.getString("landUnit", ""));
			edtirrigation.setText(sharedPrefUserInfo
					.getString("irrigation", ""));
			// Gender is stored as "M" or "F". Any other value leaves the field and
			// gender_checkedItem as they were.
			String gender_char = sharedPrefUserInfo.getString("gender", "");
			if (gender_char.equalsIgnoreCase("M")) {
				edtGender.setText(gender_array[0]);
				gender_checkedItem = 0;
				UtilPushNotification.gender = gender_array[0];
			} else if (gender_char.equalsIgnoreCase("F")) {
				edtGender.setText(gender_array[1]);
				gender_checkedItem = 1;
				UtilPushNotification.gender = gender_array[1];
			}
			Map<String, ?> farm_mech_keys = farm_mechsharedPref.getAll();

			Log.e("Size::", "" + farm_mech_keys.size());
			String farmstring = "";

			// Joins the farm mechanism names, each new one put in front with a comma and a line
			// break, in whatever order the map from getAll yields.
			for (Map.Entry<String, ?> entry : farm_mech_keys.entrySet()) {
				if (farmstring.equalsIgnoreCase("")) {
					farmstring = entry.getValue().toString();
				} else {
					farmstring = entry.getValue().toString() + ",\n"
							+ farmstring;
				}
			}
			edtFarmMech.setText(farmstring);
			// Restores the acre factor saved from the server's land unit; a missing value gives
			// "1". An empty stored value makes the save skip the conversion.
			landUnit_acreVal = sharedPrefUserInfo.getString("in_acre", "1");
		}

		// These statics are set whether or not the views were filled above.
		UtilPushNotification.mobile = sharedPrefUserInfo
				.getString("Phone", "");
		
		UtilPushNotification.first_name = sharedPrefUserInfo.getString(
				"First_Name", "");
		UtilPushNotification.last_name = sharedPrefUserInfo.getString(
				"Last_Name", "");
		UtilPushNotification.dob = sharedPrefUserInfo.getString("Dob", "");
		UtilPushNotification.state = sharedPrefUserInfo.getString("State", "");
		UtilPushNotification.state_id = sharedPrefUserInfo.getString("State_id",
				"");
		UtilPushNotification.district = sharedPrefUserInfo.getString(
				"District", "");
		UtilPushNotification.taluka = sharedPrefUserInfo
				.getString("Taluka", "");
		UtilPushNotification.language = sharedPrefUserInfo.getString(
				"Language", "");
		UtilPushNotification.land_size = sharedPrefUserInfo.getString(
				"Land_Size", "");
		UtilPushNotification.landUnit = sharedPrefUserInfo.getString(
				"landUnit", "");
		UtilPushNotification.irrigation = sharedPrefUserInfo.getString(
				"irrigation", "");
		UtilPushNotification.district_id = sharedPrefUserInfo.getString(
				"District_id", "");
		UtilPushNotification.taluka_id = sharedPrefUserInfo.getString(
				"Taluka_id", "");
		UtilPushNotification.language_id = sharedPrefUserInfo.getString(
				"Language_id", "");
		// Resets the language baseline to the stored id; the post-save comparison reads it.
		oldLanguageId = UtilPushNotification.language_id;
		UtilPushNotification.land_size = sharedPrefUserInfo.getString(
				"Land_Size", "");
		UtilPushNotification.landUnit_id = sharedPrefUserInfo.getString(
				"landUnit_id", "");
		UtilPushNotification.irrigation_id = sharedPrefUserInfo.getString(
				"irrigation_id", "");

	}

	/**
	 * Commits the chosen language id to preferences, then sends dataJsonObject if online. The
	 * preference is written even when the device is offline and nothing is sent.
	 */
	private void updateProfile_ServerCall() {
		UtilPushNotification.user_key = user_key;
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString("Language_id", UtilPushNotification.language_id);
		editor.commit();
		if (CommonMessage.isInternetOn(ProfileActivity.this)) {

			updateProfileData(user_key, dataJsonObject);
		} else {
			CommonMessage.noInternetConnection_Message(ProfileActivity.this,
					Language_id);
		}
	}

	/**
	 * Sets every label, the gender choices and the action bar title text in Language_id through
	 * Translator. The title is applied in onResume.
	 */
	private void setLabels_LanguagePrefs() {
		gender_array = new String[] {
				Translator
						.getLocalizedText("male", ProfileActivity.this, Language_id),
				Translator.getLocalizedText("female", ProfileActivity.this,
						Language_id) };
		txtvillage.setText(Translator.getLocalizedText("village",
				ProfileActivity.this, Language_id));
		txtbank.setText(Translator.getLocalizedText("bank_selected",
				ProfileActivity.this, Language_id));
		txtlandd_size.setText(Translator.getLocalizedText("landsize",
				ProfileActivity.this, Language_id));
		txtland_size_unit.setText(Translator.getLocalizedText(
				"landsize_unit", ProfileActivity.this, Language_id));
		txtirrigation.setText(Translator.getLocalizedText("irrigation",
				ProfileActivity.this, Language_id));
		txtsoil_type.setText(Translator.getLocalizedText("soil_type",
				ProfileActivity.this, Language_id));
		txtseed_type.setText(Translator.getLocalizedText("seedtype",
				ProfileActivity.this, Language_id));
		txtfertilizer.setText(Translator.getLocalizedText("fertilizer",
				ProfileActivity.this, Language_id));
		txtphone.setText(Translator.getLocalizedText("phoneno",
				ProfileActivity.this, Language_id));
		txtdob.setText(Translator.getLocalizedText("dob", ProfileActivity.this,
				Language_id));
		txtfirst.setText(Translator.getLocalizedText("firstname",
				ProfileActivity.this, Language_id));
		txtlast.setText(Translator.getLocalizedText("lastname",
				ProfileActivity.this, Language_id));
		txtGender.setText(Translator.getLocalizedText("gender",
				ProfileActivity.this, Language_id));
		txtstate.setText(Translator.getLocalizedText("state",
				ProfileActivity.this, Language_id));
		actionbarTitle = Translator.getLocalizedText("personal_heading", ProfileActivity.this,
				Language_id);
		txtdistrict.setText(Translator.getLocalizedText("district",
				ProfileActivity.this, Language_id));
		txttaluka.setText(Translator.getLocalizedText("taluka",
				ProfileActivity.this, Language_id));
		txtlanguage.setText(Translator.getLocalizedText("language",
				ProfileActivity.this, Language_id));
		txtPersonalDetail.setText(Translator.getLocalizedText(
				"personal_details", ProfileActivity.this, Language_id));
		txtLocationDetail.setText(Translator.getLocalizedText(
				"location_details", ProfileActivity.this, Language_id));
		txtOtherDetail.setText(Translator.getLocalizedText("otherdetails",
				ProfileActivity.this, Language_id));
		txtFarmMech.setText(Translator.getLocalizedText("farmmech",
				ProfileActivity.this, Language_id));
		save_profile.setText(Translator.getLocalizedText("save",
				ProfileActivity.this, Language_id));
		txtCustomerNumText.setText(Translator.getLocalizedText("customer_number",
				ProfileActivity.this, Language_id));

	}

	/**
	 * Writes the current view texts to preferences and to the statics after a successful update.
	 */
	private void saveProfileLocally() {
		SharedPreferences.Editor editor = sharedPref.edit();

		editor.putString("Phone", edtphone.getText().toString());
		
		editor.putString("First_Name", edtfirst.getText().toString());
		editor.putString("Last_Name", edtlast.getText().toString());
		// "Age" and "Dob" both receive the same date text.
		editor.putString("Age", edtdob.getText().toString());
		editor.putString("Dob", edtdob.getText().toString());
		editor.putString("State", edtstate.getText().toString());
		editor.putString("District", edtdistrict.getText().toString());
		editor.putString("Taluka", edttaluka.getText().toString());
		editor.putString("Language", edtlanguage.getText().toString());
		editor.putString("Land_Size", edtlandd_size.getText().toString());
		editor.putString("landUnit", edtland_size_unit.getText().toString());
		editor.putString("Irrigation", edtirrigation.getText().toString());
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
	}

	/**
	 * Applies the profile fetched at start. On status "200" it writes the profile into "UserInfo"
	 * through CommonFunctions, takes the language, state, district, taluka and irrigation ids,
	 * stores land size and unit data, and rebuilds the farm mechanism preferences and id list.
	 * Status "102" shows the other-device message, and any other status shows the timeout message.
	 * Push subscription setup and getProfile run in every case, even after an exception.
	 */
	private void fillProfile(JSONObject onlyprofileinfoArray) {
		System.out.println(onlyprofileinfoArray.optString("status"));
		try {

			String status = onlyprofileinfoArray.getString("status");
			if (status.equalsIgnoreCase("200")) {

				
				JSONObject onlyprofileArray = onlyprofileinfoArray
						.getJSONObject("profile");

				

				SharedPreferences sharedPrefUserInfo = ProfileActivity.this
						.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPrefUserInfo.edit();
                CommonFunctions.fillProfileFromJson(ProfileActivity.this, editor, onlyprofileArray);

                // org.json's getString returns the text "null" for a JSON null, so each nested
                // object is read only when that text is absent. An id of "null" keeps the current
                // value.
                if (!onlyprofileArray.getString("language").equalsIgnoreCase(
						"null")) {
					JSONObject language = onlyprofileArray
							.getJSONObject("language");
					if (!language.getString("id").equalsIgnoreCase("null")) {
						Language_id = language.getString("id");
					}
				}
				// Reassigning State_id, District_id and Taluka_id makes later district, taluka and
				// lookup requests use the server's values.
				if (!onlyprofileArray.getString("state").equalsIgnoreCase(
						"null")) {
					JSONObject state = onlyprofileArray.getJSONObject("state");
					if (!state.getString("id").equalsIgnoreCase("null")) {
						State_id = state.getString("id");
					}
				}

				if (!onlyprofileArray.getString("district").equalsIgnoreCase(
						"null")) {
					JSONObject district = onlyprofileArray
							.getJSONObject("district");
					if (!district.getString("id").equalsIgnoreCase("null")) {
						District_id = district.getString("id");
					}
				}

				if (!onlyprofileArray.getString("taluka").equalsIgnoreCase(
						"null")) {
					JSONObject taluka = onlyprofileArray
							.getJSONObject("taluka");
					if (!taluka.getString("id").equalsIgnoreCase("null")) {
						Taluka_id = taluka.getString("id");
					}
				}

				if (!onlyprofileArray.getString("irrigation").equalsIgnoreCase(
						"null")) {
					JSONObject irrigation = onlyprofileArray
							.getJSONObject("irrigation");
					if (irrigation.getString("name")
							.equalsIgnoreCase("null")) {

						editor.putString("irrigation", "");
					} else {
						editor.putString("irrigation",
								irrigation.getString("name"));
					}
					// irrigation_id is read only to preselect the irrigation dialog.
					if (!irrigation.getString("id").equalsIgnoreCase("null")) {
						irrigation_id = irrigation.getString("id");
					}

				}
				// The size is also put in the field here, and the land size watcher records it in
				// dataJsonObject.
				if (onlyprofileArray.getString("land_size")
						.equalsIgnoreCase("null")) {

					editor.putString("Land_Size", "");
				} else {

					editor.putString("Land_Size",
							onlyprofileArray.getString("land_size").trim());
					edtlandd_size.setText(onlyprofileArray
							.getString("land_size").trim());
				}
				if (!onlyprofileArray.getString("land_size_unit")
						.equalsIgnoreCase("null")) {
					JSONObject land_size_unit = onlyprofileArray
							.getJSONObject("land_size_unit");
					if (land_size_unit.getString("name").equalsIgnoreCase(
							"null")) {

						editor.putString("landUnit", "");
					} else {
						editor.putString("landUnit",
								land_size_unit.getString("name"));
					}
					// in_acre is optional. When present, it becomes the factor that getProfile
					// restores into landUnit_acreVal, and a JSON null is stored as empty.
					if(land_size_unit.has("in_acre")) {
						if (land_size_unit.getString("in_acre").equalsIgnoreCase(
								"null")) {
							editor.putString("in_acre", "");
						} else {
							editor.putString("in_acre",
									land_size_unit.getString("in_acre"));
						}
					}
					if (land_size_unit.getString("id").equalsIgnoreCase("null")) {
						editor.putString("landUnit_id", "");
					} else {
						editor.putString("landUnit_id",
								land_size_unit.getString("id"));
					}
				}
				editor.commit();

				// getJSONArray throws when farmmech is missing, and the catch below then skips the
				// farm mechanism rebuild.
				JSONArray farmmechArr = onlyprofileArray
						.getJSONArray("farmmech");
				farm_mechsharedPref = getSharedPreferences(FARM_MECHANISH,
						Context.MODE_PRIVATE);
				SharedPreferences.Editor farm_mecheditor = farm_mechsharedPref
						.edit();
				// The old set is cleared and committed first, so options no longer on the server
				// disappear locally.
				farm_mecheditor.clear();
				farm_mecheditor.commit();
				for (int i = 0; i < farmmechArr.length(); i++) {

					JSONObject farmmechObj = farmmechArr.getJSONObject(i);

					String farmid = farmmechObj.getString("id");

					String farmName = farmmechObj.getString("name");
					farm_mecheditor.putString(farmid.trim(), farmName.trim());
					farm_mecheditor.commit();
				}

				// Rebuilds the id list from the stored, trimmed ids, for ticking options in the
				// farm dialog.
				Map<String, ?> farmmech_storage_values = farm_mechsharedPref
						.getAll();
				Log.e("Size::", "" + farmmech_storage_values.size());
				farmMech_idArraylist = new ArrayList<String>();
				for (Map.Entry<String, ?> entry : farmmech_storage_values
						.entrySet()) {
					Log.d("map values", entry.getKey() + ": "
							+ entry.getValue().toString());
					farmMech_idArraylist.add(entry.getKey());
				}

			} else if (status.equalsIgnoreCase("102")) {
				CommonMessage.other_device_inuse_Message(ProfileActivity.this,
						Language_id);
			} else {
				CommonMessage.getTimeout(ProfileActivity.this);
			}

		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Sits outside the try, so it runs whatever the status and even after an exception.
		GcmUtils.initSubscriptionForNotifications(ProfileActivity.this,
				UtilPushNotification.DEVICETOKEN_STRING);
		// Refreshes the views and statics from the preferences just written.
		getProfile();
	}

	/**
	 * Id passed to showDialog for the birth date picker.
	 */
	static final int DATE_DIALOG_ID1 = 1;

	/**
	 * Builds the date picker the first time showDialog is called with DATE_DIALOG_ID1; any other
	 * id yields null. Later shows go through onPrepareDialog, which sets the date again.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {

		case DATE_DIALOG_ID1:

			final Calendar setcalendar = Calendar.getInstance();
			if (edtdob.getText().toString().equalsIgnoreCase("")) {
				Date d = setcalendar.getTime();
				setcalendar.setTime(d);
			} else {
				String split[] = edtdob.getText().toString()
						.split("-");
				mYear = Integer.parseInt(split[0]);
				mMonth = Integer.parseInt(split[1]) - 1;
				mDay = Integer.parseInt(split[2]);
			}
			return new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
		}
		return null;
	}

	/**
	 * Accepts a picked date only if the age rules allow it, then shows it as dd-MM-yyyy, with day
	 * and month padded to two digits by checkDigit.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;

			// mMonth is zero-based, so 1 is added before formatting; month index 2 becomes "03".
			String month = checkDigit(mMonth + 1);
			UtilPushNotification.dob = mDay + "-" + month + "-" + mYear;
			
			Log.e("setting" + mYear, "" + mDay);
			mDay = mDay;
			String day = checkDigit(mDay);
			mDay = Integer.parseInt(day);

			// With current year Y, a birth year after Y or after Y-15 gets the minimum-age
			// message, and a year before Y-100 gets the maximum-age message. So Y-15 and Y-100 are
			// accepted, while Y-14 and Y-101 are not. A refused date leaves the field unchanged,
			// though the shared dob static was already set above.
			if (mYear > currentYear) {
				CommonMessage.minage_Message(ProfileActivity.this, Language_id);
			} else if (mYear > (currentYear - 15)) {
				CommonMessage.minage_Message(ProfileActivity.this, Language_id);
			} else if (currentYear > (mYear + 100)) {
				CommonMessage.maxage_Message(ProfileActivity.this, Language_id);

			} else {
				edtdob.setText(day + "-" + month
						+ "-" + mYear);
			}
		}
	};

	/**
	 * Runs before every display of the date dialog and moves it to the date in the field. It reads
	 * dd-MM-yyyy as day, month minus one, and year. An empty field keeps the last mYear, mMonth
	 * and mDay.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {

		switch (id) {
		case DATE_DIALOG_ID1:
			final Calendar myCalendar = Calendar.getInstance();
			if (edtdob.getText().toString().equalsIgnoreCase("")) {
				Date date = myCalendar.getTime();
				myCalendar.setTime(date);
			} else {
				String split[] = edtdob.getText().toString()
						.split("-");
				mYear = Integer.parseInt(split[2]);

				mMonth = Integer.parseInt(split[1]) - 1;
				mDay = Integer.parseInt(split[0]);
			}
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
			break;
		}
	}

	/**
	 * Pads values up to 9 with a leading zero: 7 gives "07", and 12 stays "12".
	 */
	public String checkDigit(int number) {
		String day = Integer.toString(number);
		if (number <= 9) {
			System.out.println("num" + day);

			day = "0" + day;
			System.out.println("after" + day);
		}

		return day;
	}

	/**
	 * Counts whole years from a dd-MM-yyyy date to today. The year difference drops by one if this
	 * year's birthday is still ahead: someone born on the 20th of a month, checked on the 10th of
	 * that month thirty years later, gets 29. A future date gives a negative age and throws
	 * IllegalArgumentException, and text that cannot be parsed throws ParseException.
	 */
	public int getAge(String DOB) throws ParseException {

		Calendar date = GregorianCalendar.getInstance();
		SimpleDateFormat day = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
		Date cd = day.parse(DOB);

		int todayYear = date.get(Calendar.YEAR);
		int todayMonth = date.get(Calendar.MONTH);
		int todayDay = date.get(Calendar.DAY_OF_MONTH);

		date.setTime(cd);
		int dobYear = date.get(Calendar.YEAR);
		int dobMonth = date.get(Calendar.MONTH);
		int dobDay = date.get(Calendar.DAY_OF_MONTH);

		int age = todayYear - dobYear;

		if ((todayMonth < dobMonth)
				|| ((todayMonth == dobMonth) && (todayDay < dobDay)))
			age--;

		if (age < 0)
			throw new IllegalArgumentException("Age < 0");

		return age;
	}

	
	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Hides the keyboard using edtfirst's window token, which belongs to the whole window.
	 */
	@Override
	protected void onStop() {
		System.out.println("$$$$$$$$");
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edtfirst.getWindowToken(), 0);
		super.onStop();

	}

	/**
	 * Ends the timed analytics event that onResume started, after hiding the keyboard.
	 */
	@Override
	protected void onPause() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edtfirst.getWindowToken(), 0);
		RMLAppFlurryAgent.endTimedEvent("Profile data accessed.");
		super.onPause();
	}

	/**
	 * Applies the localized title prepared in setLabels_LanguagePrefs and starts the timed
	 * analytics event that onPause ends.
	 */
	@Override
	protected void onResume() {
		super.onResume();
        setTitle(actionbarTitle);
		RMLAppFlurryAgent.logTimedEvent("Profile data accessed.");
	}

	
	/**
	 * Sends the collected fields. On "200" it stores the update time, saves the view values
	 * locally and renews push subscriptions. It then either confirms, or shows a restart prompt
	 * when state, district, taluka or language differ from their start values. On "102" it shows
	 * the other-device message; on anything else, the failure message.
	 */
	private void updateProfileData(String userKey, JSONObject queryObj) {
		showProgressBar();
		ProfileServerCallWrapper.updateProfile(userKey, queryObj,
				ProfileActivity.this, TAG,
				new ResponseListener<String>() {
					@Override
					public void onError(VolleyError error) {
						hideProgressBar();
						showError(error, ProfileActivity.this, Language_id);
						Log.e("updateProfileData", "" + error);
					}

					@Override
					public void onSuccess(String response) {
						hideProgressBar();
						Log.e("Resp-updateProfileData", response);
						statusString = response;

						if (statusString.equalsIgnoreCase("102")) {
							CommonMessage.other_device_inuse_Message(
									ProfileActivity.this, Language_id);
						} else if (statusString.equalsIgnoreCase("200")) {

							Calendar c = Calendar.getInstance();
							// The timestamp is formatted as dd-MM-yyyy HH:mm:ss with US formatting
							// and stored as last_updated_on.
							SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
							String formattedDate = df.format(c.getTime());
							SharedPreferences sharedPrefs = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = sharedPrefs.edit();
							editor.putString("last_updated_on", formattedDate);
							editor.commit();

							// Runs only after the server accepted the update, so local preferences
							// never get ahead of the server.
							saveProfileLocally();

							RMLAppFlurryAgent.logEvent("Profile updated.");

							// user_key is read back from the static, which
							// updateProfile_ServerCall set to this same key, and committed to
							// preferences again.
							user_key = UtilPushNotification.user_key;
							CommonMessage.success_Message(
									ProfileActivity.this, Language_id);
							SharedPreferences.Editor editor1 = sharedPref
									.edit();
							editor1.putString("user_key", user_key);
							editor1.commit();
							UtilPushNotification.user_key = user_key;

							SharedPreferences sharedPrefUserInfo = ProfileActivity.this
									.getSharedPreferences("UserInfo",
											Context.MODE_PRIVATE);
							final PriceDatabaseHandler pricedb = new PriceDatabaseHandler(
									ProfileActivity.this);
							final WeatherDatabaseHandler weatherdb = new WeatherDatabaseHandler(
									ProfileActivity.this);
							final CropsForAdvisoryDatabaseHandler cropsdb = new CropsForAdvisoryDatabaseHandler(
									ProfileActivity.this);
							final NewsDatabseHandler newsdb = new NewsDatabseHandler(
									ProfileActivity.this);
							final AdvisoryDatabaseHandler advisorydb = new AdvisoryDatabaseHandler(
									ProfileActivity.this);
							// An empty new id means nothing was picked, so it falls back to its
							// old id and compares equal. If only a new district was picked,
							// newDistrictId differs while the other three pairs match, and the
							// prompt still appears.
							if (newStateId.equalsIgnoreCase("")) {
								newStateId = oldStateId;
							}
							if (newDistrictId.equalsIgnoreCase("")) {
								newDistrictId = oldDistrictId;
							}
							if (newTalukaId.equalsIgnoreCase("")) {
								newTalukaId = oldTalukaId;
							}

							if (newLanguageId.equalsIgnoreCase("")) {
								newLanguageId = oldLanguageId;
							}
							please_wait = CommonMessage.please_wait(
									ProfileActivity.this, newLanguageId);
							// Clears the push subscriptions for the device token and then sets
							// them up again.
							GcmUtils.cleanSubscriptionForNotifications(ProfileActivity.this,
									UtilPushNotification.DEVICETOKEN_STRING);
							GcmUtils.initSubscriptionForNotifications(ProfileActivity.this,
									UtilPushNotification.DEVICETOKEN_STRING);
							Log.e("Profile", "" + statusString);
							// Only when all four ids match is a plain confirmation shown; any
							// change leads to the restart prompt.
							if (oldStateId.equalsIgnoreCase(newStateId)
									&& oldDistrictId
											.equalsIgnoreCase(newDistrictId)
									&& oldTalukaId.equalsIgnoreCase(newTalukaId)
									&& oldLanguageId
											.equalsIgnoreCase(newLanguageId)) {
								Toast.makeText(ProfileActivity.this,
										"Your profile is updated",
										Toast.LENGTH_SHORT).show();
							} else {

								// The restart prompt cannot be cancelled, so the button is the
								// only way on. Its texts use oldLanguageId, the language in effect
								// before the change.
								final Dialog dialog = new Dialog(
										ProfileActivity.this);
								dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialog.setContentView(R.layout.reminder_layout);
								dialog.setCancelable(false);
								Button addreminder = (Button) dialog
										.findViewById(R.id.add_reminder);
								final TextView text = (TextView) dialog
										.findViewById(R.id.reminder_title);
								TextView reminderdate = (TextView) dialog
										.findViewById(R.id.reminder_date);

								text.setVisibility(View.GONE);
								String change_location = CommonMessage
										.ChangeLocationMsg(ProfileActivity.this,
												oldLanguageId);
								String restart_now = CommonMessage.RestartNow(
										ProfileActivity.this, oldLanguageId);
								reminderdate.setText(change_location);
								addreminder.setText(restart_now);
								addreminder.setTextColor(Color.WHITE);
								addreminder
										.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View v) {

												// flag makes this run once even on repeated taps. It
												// empties the price, weather, crop, news and
												// advisory databases and then fetches the profile
												// again.
												if (flag) {
													InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
													mgr.showSoftInput(text,
															InputMethodManager.SHOW_IMPLICIT);
													pricedb.removeAll();
													weatherdb.removeAll();
													cropsdb.removeAll();
													newsdb.removeAll();
													advisorydb.removeAll();
													flag = false;
													dialog.dismiss();
													// The response reaches refillProfile, which
													// relaunches the app because flag is now false.
													resetProfile(user_key);
												}

											}
										});
								dialog.getWindow().setBackgroundDrawableResource(
										android.R.color.transparent);
								dialog.show();

							}
						} else {
							CommonMessage.failed_Message(
									ProfileActivity.this, Language_id);
						}

					}
				});
	}

	

	/**
	 * Fetches the saved profile after a location or language change. A null response shows the
	 * timeout message and refreshes the views from preferences; otherwise refillProfile rebuilds
	 * the stored data.
	 */
	private void resetProfile(String user_key2) {
		showProgressBar();
		ProfileServerCallWrapper.getProfileData(user_key2,
				ProfileActivity.this, TAG, new ResponseListener<JSONObject>() {
					@Override
					public void onError(VolleyError error) {
						hideProgressBar();
						showError(error, ProfileActivity.this, Language_id);
						Log.e("error-resetProfile", "" + error);
					}

					@Override
					public void onSuccess(JSONObject jsonObject) {
						hideProgressBar();
						// the profile holds the auth key, so only the status is logged
						Log.e("Resp-resetProfile", "" + (jsonObject != null ? jsonObject.optString("status") : null));

						if (jsonObject != null)
							refillProfile(jsonObject);
						else {
							CommonMessage.getTimeout(ProfileActivity.this);
							getProfile();
						}
					}
				});
	}

	/**
	 * Rebuilds all stored data that depends on the profile, then relaunches the app if the restart
	 * button started this. The required numeric and boolean settings use getInt and getBoolean,
	 * which throw when a key is absent. The catch at the end then skips everything after the
	 * failing read, including the commit.
	 */
	private void refillProfile(JSONObject onlyprofileinfoArray) {
		System.out.println(onlyprofileinfoArray.optString("status"));
		try {

			String status = onlyprofileinfoArray.getString("status");

			if (status.equalsIgnoreCase("200")) {

				JSONObject onlyprofileArray = onlyprofileinfoArray
						.getJSONObject("profile");

				SharedPreferences sharedPrefUserInfo = ProfileActivity.this
						.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);

				SharedPreferences.Editor editor = sharedPrefUserInfo.edit();

				// Empties the stored last-update dates and sets both first-launch flags to true
				// before the new profile is written.
				editor.putString("priceLastUpdated_Date", "");
				editor.putString("weatherLastUpdated_Date", "");
				editor.putString("newsLastUpdated_Date", "");
				editor.putString("advisoryLastUpdated_Date", "");
				editor.putBoolean("firstLaunch_news", true);
				editor.putBoolean("firstLaunch_advisory", true);
				// The shared helper writes the common profile fields first; the explicit puts
				// below then set the remaining keys, overwriting any that share a name.
				CommonFunctions.fillProfileFromJson(ProfileActivity.this, editor, onlyprofileArray);

				editor.putInt("num_day_before_profile_prompt",
						onlyprofileArray.getInt("num_day_before_profile_prompt"));

				editor.putInt("num_days_forecast", onlyprofileArray
						.getInt("num_days_forecast"));
				editor.putInt("num_market_data",
						onlyprofileArray.getInt("num_market_data"));
				editor.putBoolean("show_ads",
						onlyprofileArray.getBoolean("show_ads"));
				editor.putBoolean("show_branding", onlyprofileArray.getBoolean("show_branding"));
				editor.putBoolean("show_tools", onlyprofileArray.getBoolean("show_tools"));
				editor.putString("distributor_id", onlyprofileArray.getString("distributor_id"));
				editor.putString("podcast_url", onlyprofileArray.getString("podcast_url"));
				editor.putBoolean("show_podcast", onlyprofileArray.getBoolean("show_podcast"));

				// A non-empty use_sec_url makes RMLConstantURL.initURLs run with the base URL and
				// the preferred secondary URL.
				if (!StringUtils.isEmpty(DataPopulationUtils.getStringFromJson(onlyprofileArray, "use_sec_url"))) {
					RMLConstantURL.initURLs(UtilPushNotification.BASE_URL, UtilPushNotification.PREFERRED_SECONDARY_URL);
				}

				// Keys handed to DataPopulationUtils together with the editor and the profile.
				List<String> nullKeys = new ArrayList<String>();
				nullKeys.add("distributor_id");
				nullKeys.add("retailer_id");
				nullKeys.add("sub_end_date");
				nullKeys.add("sub_start_date");
				nullKeys.add("last_access_date");
				nullKeys.add("auth_key");
				DataPopulationUtils.setStringValuesInEditor(editor, onlyprofileArray, null, nullKeys);

				if (onlyprofileArray.getString("first_name").equalsIgnoreCase(
						"null")) {

					editor.putString("First_Name", "");
				} else {

					editor.putString("First_Name",
							onlyprofileArray.getString("first_name"));
				}
				editor.putString("Last_Name",
						onlyprofileArray.getString("last_name"));
				if (onlyprofileArray.getString("mobile_no").equalsIgnoreCase(
						"null")) {

					editor.putString("Phone", "");
				} else {

					editor.putString("Phone",
							onlyprofileArray.getString("mobile_no"));
				}
				if (onlyprofileArray.getString("village").equalsIgnoreCase(
						"null")) {

					editor.putString("Village", "");
				} else {

					editor.putString("Village",
							onlyprofileArray.getString("village"));
				}
				if (onlyprofileArray.getString("land_size").equalsIgnoreCase(
						"null")) {

					editor.putString("Land_Size", "");
				} else {

					editor.putString("Land_Size",
							onlyprofileArray.getString("land_size"));
				}
				// The server's age field holds a date and time. It is parsed as dd-MM-yyyy
				// hh:mm:ss and stored as just dd-MM-yyyy. Text in any other form throws
				// ParseException, which the catch below handles.
				if (onlyprofileArray.getString("age").equalsIgnoreCase("null")) {

					editor.putString("Dob", "");
				} else {
					String time = onlyprofileArray.getString("age");
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
							"dd-MM-yyyy hh:mm:ss");

					Date date = simpleDateFormat.parse(time);

					SimpleDateFormat simpleFormat = new SimpleDateFormat(
							"dd-MM-yyyy");
					String stringTime = simpleFormat.format(date);
					editor.putString("Dob", stringTime);

				}

				// Each nested object present writes its name and id, and the text "null" becomes
				// an empty string.
				if (!onlyprofileArray.getString("language").equalsIgnoreCase(
						"null")) {
					JSONObject language = onlyprofileArray
							.getJSONObject("language");
					if (language.getString("name").equalsIgnoreCase("null")) {

						editor.putString("Language", "");
					} else {
						editor.putString("Language",
								language.getString("name"));
					}
					if (language.getString("id").equalsIgnoreCase("null")) {

						editor.putString("Language_id", "");
					} else {
						editor.putString("Language_id",
								language.getString("id"));
						System.out.println("Changed:" + language.getString("id"));
					}
				}
				if (!onlyprofileArray.getString("state").equalsIgnoreCase(
						"null")) {
					JSONObject state = onlyprofileArray.getJSONObject("state");
					if (state.getString("name").equalsIgnoreCase("null")) {

						editor.putString("State", "");
					} else {
						editor.putString("State", state.getString("name"));
						UtilPushNotification.state = state.getString("name");
					}
					if (state.getString("id").equalsIgnoreCase("null")) {

						editor.putString("State_id", "");
					} else {
						editor.putString("State_id", state.getString("id"));
					}
				}

				if (!onlyprofileArray.getString("district").equalsIgnoreCase(
						"null")) {
					JSONObject district = onlyprofileArray
							.getJSONObject("district");
					if (district.getString("name").equalsIgnoreCase("null")) {

						editor.putString("District", "");
					} else {
						editor.putString("District", district.getString("name"));
						UtilPushNotification.district = district
								.getString("name");
					}
					if (district.getString("id").equalsIgnoreCase("null")) {

						editor.putString("District_id", "");
					} else {
						editor.putString("District_id", district.getString("id"));
					}
				}

				if (!onlyprofileArray.getString("taluka").equalsIgnoreCase(
						"null")) {
					JSONObject taluka = onlyprofileArray
							.getJSONObject("taluka");
					if (taluka.getString("name").equalsIgnoreCase("null")) {

						editor.putString("Taluka", "");
					} else {
						editor.putString("Taluka", taluka.getString("name"));
						UtilPushNotification.taluka = taluka.getString("name");
					}
					if (taluka.getString("id").equalsIgnoreCase("null")) {

						editor.putString("Taluka_id", "");
					} else {
						editor.putString("Taluka_id", taluka.getString("id"));
					}
				}

				if (!onlyprofileArray.getString("land_size_unit")
						.equalsIgnoreCase("null")) {
					JSONObject land_size_unit = onlyprofileArray
							.getJSONObject("land_size_unit");
					if (land_size_unit.getString("name").equalsIgnoreCase(
							"null")) {

						editor.putString("landUnit", "");
					} else {
						editor.putString("landUnit",
								land_size_unit.getString("name"));
					}
					if (land_size_unit.getString("id").equalsIgnoreCase("null")) {

						editor.putString("landUnit_id", "");
					} else {
						editor.putString("landUnit_id",
								land_size_unit.getString("id"));
					}
				}

				// Committed before loading price points, so the profile values stay stored even if
				// a later price or crop entry is malformed.
				editor.commit();
				GcmUtils.initSubscriptionForNotifications(ProfileActivity.this,
						UtilPushNotification.DEVICETOKEN_STRING);
				JSONArray price_points = onlyprofileArray
						.getJSONArray("price_points");

				JSONArray crops_arr = onlyprofileArray.getJSONArray("crops");

				// Each price point and crop is written both to preferences and to a local database
				// handler.
				SharedPreferences ric_prefs = getSharedPreferences(RIC_DATA,
						Context.MODE_PRIVATE);
				SharedPreferences.Editor ric_editor = ric_prefs.edit();

				pricesharedPref = getSharedPreferences(PRICE_DATA,
						Context.MODE_PRIVATE);
				SharedPreferences.Editor priceeditor = pricesharedPref.edit();

				advisorysharedPref = getSharedPreferences(ADVISORY_DATA,
						Context.MODE_PRIVATE);
				SharedPreferences.Editor advisoryeditor = advisorysharedPref
						.edit();
				PriceDatabaseHandler pricedb = new PriceDatabaseHandler(
						ProfileActivity.this);

				CropsForAdvisoryDatabaseHandler cropsdb = new CropsForAdvisoryDatabaseHandler(
						ProfileActivity.this);
				// For each price point, PriceInfo maps ric to "crop-variety-market", RICInfo maps
				// ric to the price point id, and a price row is added with the ids and parts. A
				// point with ric R, crop Wheat, variety V1 and market M stores R mapped to
				// "Wheat-V1-M".
				for (int i = 0; i < price_points.length(); i++) {

					JSONObject jsonObject = price_points.getJSONObject(i);
					String price_pointId = jsonObject.getString("id");
					String ric = jsonObject.getString("ric");

					JSONObject marketObject = jsonObject
							.getJSONObject("market");
					String market_id = marketObject.getString("id");
					String market = marketObject.getString("name");

					JSONObject crop_arr = jsonObject.getJSONObject("crop");
					String crop_id = crop_arr.getString("id");
					String crop = crop_arr.getString("name");

					JSONObject variety_arr = jsonObject
							.getJSONObject("crop_variety");
					String variety_id = variety_arr.getString("id");
					String variety = variety_arr.getString("name");

					priceeditor.putString(ric.trim(), crop.trim() + "-"
							+ variety.trim() + "-" + market.trim());

					priceeditor.commit();
					ric_editor.putString(ric.trim(), price_pointId.trim());
					ric_editor.commit();
					pricedb.addPricePoint(ProfileActivity.this, price_pointId,
							crop_id, variety_id, market_id, crop.trim() + "-"
									+ variety.trim() + "-" + market.trim(),
							crop.trim(), variety.trim(), market.trim(), "", ric,
							"");

				}
				Log.e("Crops Arr:", crops_arr.toString());
				// Each crop entry becomes its id mapped to "crop#variety#date" in AdvisoryInfo,
				// plus a crop advisory row. A "null" sowing date is stored as empty, giving for
				// example "C#V#".
				for (int i = 0; i < crops_arr.length(); i++) {
					JSONObject jsonObject = crops_arr.getJSONObject(i);
					String id = jsonObject.getString("id");
					String date = jsonObject.getString("sowing_date");
					if (date.equalsIgnoreCase("null")) {
						date = "";
					} else {
						date = jsonObject.getString("sowing_date");
					}

					JSONObject cropObject = jsonObject.getJSONObject("crop");
					String crop_id = cropObject.getString("id");
					String crop_name = cropObject.getString("name");

					JSONObject varietyObject = jsonObject
							.getJSONObject("crop_variety");
					String variety_id = varietyObject.getString("id");
					String variety_name = varietyObject.getString("name");

					advisoryeditor.putString(id, crop_name + "#" + variety_name
							+ "#" + date);
					advisoryeditor.commit();
					cropsdb.addCropsAdvisory(id, crop_id, variety_id,
							crop_name, variety_name, date);

				}
				// Only after the restart button: launches the app's launcher activity with
				// FLAG_ACTIVITY_CLEAR_TASK and finishes this screen, so the app starts over with
				// the new profile.
				if (!flag) {

					Context context = getBaseContext();
					Intent i = context.getPackageManager()
							.getLaunchIntentForPackage(getBaseContext()
									.getPackageName());
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

					finish();
					startActivity(i);
				}

			} else if (status.equalsIgnoreCase("102")) {
				CommonMessage.other_device_inuse_Message(ProfileActivity.this,
						Language_id);
			} else {
				CommonMessage.getTimeout(ProfileActivity.this);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Fetches the state list, shares it through UtilPushNotification, sorts it by name, and labels
	 * each state as its vernacular name followed by its name in brackets. A pick resets district,
	 * taluka and language, since they depend on the state.
	 */
	private void getStateData(String str, String languageId, final ProfileActivity profileActivity) {
		showProgressBar();
		DigimandiServerCallWrapper.getStates(profileActivity,
				TAG, new ResponseListener<StateData>() {
					@Override
					public void onError(VolleyError error) {
						hideProgressBar();
						showError(error, ProfileActivity.this, Language_id);
						Log.e("error-getStateData", "" + error);
					}

					@Override
					public void onSuccess(StateData response) {
						hideProgressBar();
						Log.e("Resp-getStateData", response.toString());
						// The unsorted list is shared first. Sorting below reorders that same list
						// object, so the static sees the sorted order too.
						mstateArrayList = (ArrayList<StateInfoset>) response.getResult();
						UtilPushNotification.mstateArrayList = mstateArrayList;

						if (mstateArrayList != null) {
							if (mstateArrayList.size() > 0) {
								if (mstateArrayList.size() == 1
										&& response.getStatus()
										.equalsIgnoreCase("102")) {
									CommonMessage.other_device_inuse_Message(
											ProfileActivity.this, Language_id);
								} else {
									ArrayList<String> names = new ArrayList<String>();

									// Sorts by name ignoring case, and breaks ties with exact
									// compareTo. "ab" and "Ab" tie at first, then "Ab" sorts
									// before "ab" because 'A' has the lower code.
									Collections.sort(mstateArrayList, new Comparator() {
										public int compare(Object o1, Object o2) {
											System.out.println("here");
											String x1 = ((StateInfoset) o1).getName();
											String x2 = ((StateInfoset) o2).getName();
											Log.e("!" + x1, "!" + x2);
											int sComp = String.CASE_INSENSITIVE_ORDER.compare(x1, x2);

											if (sComp != 0) {
												return sComp;
											} else {
												return x1.compareTo(x2);
											}
										}
									});
									for (int i = 0; i < mstateArrayList.size(); i++) {
										names.add(mstateArrayList.get(i).getVernacular()+"("+mstateArrayList.get(i).getName()+")");
										// Ticks the current State_id. The index is taken after
										// sorting, so it matches the label array.
										if (mstateArrayList.get(i).getId().equalsIgnoreCase(State_id)) {
											checkedItem = i;
										}
									}
									System.out.println(names);
									state_arr = new String[names.size()];
									state_arr = names.toArray(state_arr);
									// With a single state, it is taken at once, just as a dialog
									// pick would be.
									if (state_arr.length == 1) {
										checkedItem = 0;
										String stateName = state_arr[0];
										edtstate.setText(stateName);

										UtilPushNotification.state = mstateArrayList.get(0).getName();
										UtilPushNotification.state_id = mstateArrayList.get(0).getId();
										UtilPushNotification.state_encoded = stateName;
										State_id = UtilPushNotification.state_id;
										SharedPreferences.Editor editor = sharedPref.edit();
										editor.putString("State_id", UtilPushNotification.state_id);
										newStateId = State_id;
										editor.commit();
										// The dependent fields are blanked, so the save's checks
										// require district, taluka and language to be chosen
										// again.
										edtdistrict.setText("");
										UtilPushNotification.district = "";
										UtilPushNotification.district_id = "";
										edttaluka.setText("");
										edtlanguage.setText("");
										UtilPushNotification.taluka = "" ;
										UtilPushNotification.taluka_id = "" ;
										UtilPushNotification.language = "" ;
										try {
											dataJsonObject.put("state", UtilPushNotification.state_id);
										} catch (JSONException e) {
											e.printStackTrace();
										}

									} else {
										AlertDialog.Builder builder = new AlertDialog.Builder(
												ProfileActivity.this);
										builder.setSingleChoiceItems(
												state_arr,
												checkedItem,
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int item) {

														dialog.dismiss();
														checkedItem = item;

														String stateName = state_arr[item];

														edtstate.setText(stateName);
														UtilPushNotification.state = mstateArrayList.get(item).getName();
														UtilPushNotification.state_id = mstateArrayList.get(item).getId();
														UtilPushNotification.state_encoded = stateName;
														State_id = UtilPushNotification.state_id ;
														SharedPreferences.Editor editor = sharedPref.edit();
														editor.putString("State_id", UtilPushNotification.state_id);
														newStateId = State_id;
														editor.commit();
														edtdistrict.setText("");
														UtilPushNotification.district = "" ;
														UtilPushNotification.district_id = "" ;
														edttaluka.setText("");
														edtlanguage.setText("");
														UtilPushNotification.taluka = "" ;
														UtilPushNotification.taluka_id = "" ;
														UtilPushNotification.language = "" ;
														try {
															dataJsonObject.put("state", UtilPushNotification.state_id);
														} catch (JSONException e) {
															e.printStackTrace();
														}
													}
												});
										AlertDialog alert = builder.create();

										alert.show();
									}
								}
							} else {
								CommonMessage.showNoData_Message(
										ProfileActivity.this, Language_id);
							}
						} else {
							mstateArrayList = new ArrayList<StateInfoset>();
							CommonMessage.getTimeout(ProfileActivity.this);
						}

					}
				});
	}
}
