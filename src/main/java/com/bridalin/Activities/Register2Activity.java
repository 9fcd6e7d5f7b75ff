/*
 * Runs the second registration step: it collects the user's name, farm area with its unit,
 * village, and a state, district, taluka and language, which can be prefilled from the device
 * location through a reverse lookup. Each choice is stored in static fields of
 * UtilPushNotification and copied into the "UserInfo" preferences. Each picker reads the ids
 * chosen by the one before it, so state comes before language and district, and district before
 * taluka; a new state or district clears the choices below it. On Next the form is checked, then
 * either the phone number is sent for a PIN and IPINVerificationActivity takes over (when isMNV is
 * set), or the details are posted directly and a successful profile leads through a subscription
 * page to MainActivity. Permission, settings and location callbacks re-enter getLocation until a
 * fix is found or the user declines.
 */
package com.bridalin.Activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bridalin.Application.Profile;
import com.bridalin.Constants.CommonFunctions;
import com.bridalin.Constants.CommonMessage;
import com.bridalin.Constants.RMLConstantURL;
import com.bridalin.Constants.UtilPushNotification;
import com.bridalin.Helper.GcmUtils;
import com.bridalin.Helper.RMLAppFlurryAgent;
import com.bridalin.Helper.StringUtils;
import com.bridalin.Helper.Translator;
import com.bridalin.Infosets.DistrictInfoset;
import com.bridalin.Infosets.GPS_LanguageInfoset;
import com.bridalin.Infosets.IPINInfoset;
import com.bridalin.Infosets.IPINVerificationInfoset;
import com.bridalin.Infosets.LandUnitInfoset;
import com.bridalin.Infosets.LanguageInfoset;
import com.bridalin.Infosets.LocationInfoset;
import com.bridalin.Infosets.StateInfoset;
import com.bridalin.Infosets.TalukaInfoset;
import com.bridalin.MainActivity;
import com.bridalin.Pojo.Digimandi.DistrictData;
import com.bridalin.Pojo.Digimandi.StateData;
import com.bridalin.Pojo.Digimandi.TalukaData;
import com.bridalin.Pojo.Profile.LandUnitData;
import com.bridalin.Pojo.Profile.LanguageData;
import com.bridalin.Pojo.Registration.LocationRegistrationData;
import com.bridalin.network.ResponseListener;
import com.bridalin.network.ServerCallWrapper.DigimandiServerCallWrapper;
import com.bridalin.network.ServerCallWrapper.ProfileServerCallWrapper;
import com.bridalin.network.ServerCallWrapper.RegistrationServerCallWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.util.EncodingUtils;
import org.json.JSONObject;

public class Register2Activity extends BaseAppCompatActivity implements
		View.OnClickListener {
	/**
	 * Used as the request tag for every server call made here and as the log tag for permission
	 * and activity-result errors.
	 */
	public static final String TAG = "Register2Activity";
	/**
	 * The same request code is used by the permission requests in onCreate and getLocation;
	 * onRequestPermissionsResult matches on it.
	 */
	private static final int REQUEST_CODE_ACCES_LOCATION = 0x01;
	/**
	 * Static reference to the current instance, set in onCreate before the first CommonMessage
	 * call that takes it as its Context; setLanguagePrefs and showTnCDialog also pass it to the
	 * translation lookups.
	 */
	public static Activity register2act;
	Button mBtnNext;
	CheckBox mChBoxTermsAndConditions;
	TextView mTxtTermsConditions;

	private EditText etFirstName, etArea, etVillageName;
	EditText mEdtPhoneNumber;
	private String strFirstName, strArea, strVillage,strPhoneNo;

	/**
	 * Selected indexes for the state, district, taluka and language dialogs; -1 means nothing
	 * chosen, and the dialog then opens with no row checked. Each index is rebuilt from the saved
	 * name only while it is still -1, and is set to 0 when the server returns a single entry.
	 */
	int checkedItem = -1, districtCheckedItem = -1, talukaCheckedItem = -1,
			languageCheckedItem = -1;
	SharedPreferences sharedPref;
	/**
	 * Set to true by getLocation once a permission is held; nothing else in this class reads it.
	 */
	boolean canGetLocation = false;
	private TextView mTxtState, mTxtDistrict, mTxtTaluka, mTxtLanguage,
			mTxtLocation, mtxtFarmerMsg;
	/**
	 * isCallAfterOnCreate is true until the first onResume; isCallFromOnResume turns true on a
	 * later resume that finds no state chosen. isMNV comes from the server's mnv flag and decides
	 * whether registerUser asks for a PIN or registers directly.
	 */
	boolean isCallFromOnResume = false, isCallAfterOnCreate = true,isMNV =false;
	/**
	 * Replaced with the localized text in onCreate, showTnCDialog and setLanguagePrefs; it is the
	 * message shown in the web page progress dialogs.
	 */
	String please_wait = "Please Wait...";
	private TextView tvArea;
	/**
	 * Index of the current land unit in the unit dialog; it starts at 0 as an int field and is
	 * moved to the entry whose id matches the saved landUnit_id.
	 */
	private int land_item;
	private String[] landUnit_arr;
	private ArrayList<LandUnitInfoset> mlandUnitArrayList;
	private RelativeLayout lang_lay;
	/**
	 * Copy of UtilPushNotification.language_id taken in setLanguagePrefs; it drives every
	 * translated label and the language of most error messages.
	 */
	private String Language;
	/**
	 * A separate language code, "EN" until a language is picked or applied from the state; the
	 * land unit, location and no-internet messages use it.
	 */
	String Language_id = "EN";
	/**
	 * Empty unless onCreate finds a "referrer" entry in ReferralParamsFile; Register sends it and
	 * fillProfile uses it to pick which registration event to log.
	 */
	String referredId="";
	String promocode;
	String[] stateArr, districtArr, talukaArr, languageArr;
	/**
	 * Every successful reverse lookup is appended here and the list is never cleared;
	 * getLocationData walks all entries each time, so the fields end up holding the values of the
	 * last entry.
	 */
	ArrayList<LocationInfoset> mLocationArrayList = new ArrayList<LocationInfoset>();
	ArrayList<StateInfoset> mstateArrayList = new ArrayList<StateInfoset>();
	ArrayList<DistrictInfoset> mdistrictArrayList = new ArrayList<DistrictInfoset>();
	ArrayList<TalukaInfoset> mtalukaArrayList = new ArrayList<TalukaInfoset>();
	ArrayList<LanguageInfoset> mlangArrayList = new ArrayList<LanguageInfoset>();
	/* Variables for Location*/
	Location mLocation;
	LocationManager mLocationManager;
	/**
	 * mLocation, latitude and longitude hold the latest fix, set both by getLocation from a last
	 * known location and by the listener on each update; registerUser prefers mLocation over the
	 * cached strings.
	 */
	double latitude, longitude;
	String latStr = "";
	String longStr = "";
	/**
	 * One listener instance is registered with both providers and removed in onDestroy, so the
	 * manager does not keep calling into a destroyed activity.
	 */
	private final mylocationlistener mLocationListener = new mylocationlistener();

	/**
	 * On API 19 and later it reads the LOCATION_MODE setting: any mode but off counts as enabled,
	 * and a missing setting returns false. Older releases have no mode, so it checks that the
	 * allowed providers string is non-empty.
	 */
	public  static boolean isLocationEnabled(Context context) {

		if (Build.VERSION.SDK_INT >= 19) {
			int locationMode = 0;
			try {
				locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
				return locationMode != Settings.Secure.LOCATION_MODE_OFF;
			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
				return false;
			}
		} else {
			String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
			return !TextUtils.isEmpty(locationProviders);
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout supplies its own title, so the action bar is hidden before the content is
		// set.
		getSupportActionBar().hide();
		setContentView(R.layout.register2);

		mBtnNext = (Button) findViewById(R.id.next2);

		// The "UserInfo" preferences hold every chosen value and are the same file Register writes
		// the user key into.
		sharedPref = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		// Keeps the keyboard closed on entry, since the form opens with pickers rather than a
		// focused text field.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		mtxtFarmerMsg = (TextView) findViewById(R.id.textFarmerMsg);
		mTxtState = (TextView) findViewById(R.id.step2_state);
		mTxtDistrict = (TextView) findViewById(R.id.step2_district);
		mTxtTaluka = (TextView) findViewById(R.id.step2_taluka);
		mTxtLanguage = (TextView) findViewById(R.id.step2_language);
		mTxtLocation = (TextView) findViewById(R.id.txtLocation);
		mChBoxTermsAndConditions = (CheckBox) findViewById(R.id.step2_terms_conditions);
		mTxtTermsConditions = (TextView) findViewById(R.id.terms_conditions_text);
		mEdtPhoneNumber =(EditText)findViewById(R.id.phone_number);
		etFirstName = (EditText) findViewById(R.id.editTextFirstName);
		etArea = (EditText) findViewById(R.id.editTextFarmArea);
		etVillageName = (EditText) findViewById(R.id.editTextVillage);
		tvArea = (TextView) findViewById(R.id.textArea);
		lang_lay = (RelativeLayout) findViewById(R.id.lang_lay);

 		ImageView imageArrowState = (ImageView)findViewById(R.id.imageArrowState);
		imageArrowState.setOnClickListener(this);
		ImageView imageArrowDist = (ImageView)findViewById(R.id.imageArrowDist);
		imageArrowDist.setOnClickListener(this);
		ImageView imageArrowTal = (ImageView)findViewById(R.id.imageArrowTal);
		imageArrowTal.setOnClickListener(this);
		ImageView imageArrowLang = (ImageView)findViewById(R.id.imageArrowLang);
		imageArrowLang.setOnClickListener(this);
		ImageView imageArrowArea = (ImageView)findViewById(R.id.imageArrowArea);
		imageArrowArea.setOnClickListener(this);

 		// Must be set before the CommonMessage and setLanguagePrefs calls below, which pass
 		// register2act as their Context.
 		register2act = this;

		TextView tv_step2_title = (TextView) findViewById(R.id.step2);
		// The step title and the first please_wait use whatever language id the previous screen
		// left, before it is reset.
		String step2_Text = CommonMessage.getstep2(register2act,
				UtilPushNotification.language_id);
		if (tv_step2_title != null) {
			tv_step2_title.setText(step2_Text);
		}
		please_wait = CommonMessage.please_wait(this,
				UtilPushNotification.language_id);
		// Forcing "EN" makes the form start in English; the setLanguagePrefs call that follows
		// relabels every view, and a language picked by hand, derived from location or implied by
		// a state replaces it later.
		UtilPushNotification.language_id = "EN";
		System.out.println("in oncreateeeee");
		setLanguagePrefs();

		/* Location Code Main Entry*/
		mLocationManager = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);
		// From Android M on, coarse location is a runtime permission: if it is missing the request
		// is made and the flow continues in onRequestPermissionsResult; otherwise location
		// settings decide between fetching a fix and asking the user to switch location on.
		// Earlier releases grant it at install, so only the settings check runs.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

			if (checkSelfPermission(
					Manifest.permission.ACCESS_COARSE_LOCATION)
					!= PackageManager.PERMISSION_GRANTED) {
				requestPermissions(
						new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
						REQUEST_CODE_ACCES_LOCATION);
			} else {
				if (isLocationEnabled(Register2Activity.this)) {
					getLocation();
				} else {
					CallGPSDialogue();
				}
			}
		}else {
			if (isLocationEnabled(Register2Activity.this)) {
				getLocation();
			} else {
				CallGPSDialogue();
			}
		}

		// Each picker answers to both its text view and its arrow image, which were wired above;
		// onClick maps both ids to the same action.
		mTxtState.setOnClickListener(this);
		mTxtLanguage.setOnClickListener(this);
		mTxtDistrict.setOnClickListener(this);
		mTxtTaluka.setOnClickListener(this);
		mTxtTermsConditions.setOnClickListener(this);
		mBtnNext.setOnClickListener(this);
		tvArea.setOnClickListener(this);

		/* Get referredId from SharedPreferences*/
		SharedPreferences prefs = getSharedPreferences("ReferralParamsFile", Context.MODE_PRIVATE);

		// A missing referrer leaves referredId empty, so registration is treated as non-referral.
		System.out.println(prefs.getString("referrer", ""));
		if (prefs.contains("referrer")) {
			referredId = prefs.getString("referrer", "");
		} else {
			Log.e("IPIN Verification::::", "no referrer id found::::");
		}

		Location location = CommonFunctions.getLocation(this);
		Log.v("LOCATION", "getLocation");

		if (location != null) {
			// latStr and longStr start from this cached location and are what Register sends.
			// registerUser replaces them with the latest fix from getLocation or the listener
			// when one exists.
			latStr = "" + location.getLatitude();
			longStr = "" + location.getLongitude();
			Log.v("LOCATION", "lat = " + latStr + " long = " + longStr);
		}
	}

	@Override
	public void onClick(View v) {
		// The pickers depend on each other's ids in UtilPushNotification, so each branch first
		// checks that the choices it needs have been made and shows the matching prompt otherwise.
		switch (v.getId()) {
			case R.id.next2:
				registerUser();
				break;
			case R.id.textArea:
			case R.id.imageArrowArea:
				getLandUnitData();
				break;
			case R.id.terms_conditions_text:
				showTnCDialog();
				break;
			case R.id.step2_district:
			case R.id.imageArrowDist:
				// Districts are fetched for the chosen state_id in the chosen language_id, so both
				// must already be set.
				if (mTxtState.getText().toString().equalsIgnoreCase("")) {
					CommonMessage.selectState_Message(Register2Activity.this,
							UtilPushNotification.language_id);
				} else if (isEmpty(mTxtLanguage.getText().toString())) {
					CommonMessage.selectLanguage_Message(Register2Activity.this,
							UtilPushNotification.language_id);
				} else {
					getDistrictData(UtilPushNotification.user_key,
							UtilPushNotification.state_id, UtilPushNotification.language_id);
				}
				break;
			case R.id.step2_language:
			case R.id.imageArrowLang:
				// Languages depend only on the state, so only the state is checked.
				if (mTxtState.getText().toString().equalsIgnoreCase("")) {
					CommonMessage.selectState_Message(Register2Activity.this,
							UtilPushNotification.language_id);
				} else {
					getLanguageData(UtilPushNotification.user_key,
							UtilPushNotification.state_id);
				}
				break;
			// Talukas need a district_id as well as state and language, checked in that order so
			// the prompt names the first missing choice.
			case R.id.step2_taluka:
			case R.id.imageArrowTal:
				if (mTxtState.getText().toString().equalsIgnoreCase("")) {
					CommonMessage.selectState_Message(Register2Activity.this,
							UtilPushNotification.language_id);
				} else if (isEmpty(mTxtLanguage.getText().toString())) { // Validation for Language.
					CommonMessage.selectLanguage_Message(Register2Activity.this,
							UtilPushNotification.language_id);
				} else if (mTxtDistrict.getText().toString()
						.equalsIgnoreCase("")) {
					CommonMessage.selectDistrict_Message(Register2Activity.this,
							UtilPushNotification.language_id);
				} else {
					getTalukaData(UtilPushNotification.user_key,
							UtilPushNotification.district_id,
							UtilPushNotification.language_id);
				}
				break;
			// The state list is the root of the chain and needs no earlier choice.
			case R.id.step2_state:
			case R.id.imageArrowState:
				getStateData(UtilPushNotification.user_key);
				break;
		}
	}

	/**
	 * Fetches land units for the current state and language. A single unit is applied without a
	 * dialog; several are offered in a single-choice dialog. The choice goes to
	 * UtilPushNotification.landUnit and landUnit_id and into the preferences, and the keyboard is
	 * hidden so it does not cover the result.
	 */
	private void getLandUnitData() {
		showProgressBar();
		ProfileServerCallWrapper.getLandUnits(
		UtilPushNotification.user_key, UtilPushNotification.state_id, UtilPushNotification.language_id,
				this, TAG, new ResponseListener<LandUnitData>() {
					@Override
					public void onError(VolleyError e) {
						hideProgressBar();
						showError(e, Register2Activity.this, Language_id);
						Log.e("error-getLandUnitData", "" + e);
					}

					@Override
					public void onSuccess(LandUnitData landUnitinfoset) {
						hideProgressBar();
						Log.e("Resp-getLandUnitData", ""
								+ landUnitinfoset.toString());

						mlandUnitArrayList = (ArrayList<LandUnitInfoset>) landUnitinfoset.getResult();
						if (mlandUnitArrayList != null) {
							if (mlandUnitArrayList.size() > 0) {
								// A one-entry result whose status is "102" is the server's signal
								// that the account is in use on another device, not a unit.
								if (mlandUnitArrayList.size() == 1
										&& mlandUnitArrayList.get(0).getStatus().equalsIgnoreCase("102")) {

									CommonMessage.other_device_inuse_Message(Register2Activity.this,
											Language_id);
								} else {
									ArrayList<String> mLandUnitName = new ArrayList<String>();
									// Collects the display names and finds the row of the saved
									// landUnit_id; for ids [A, B, C] with B saved, land_item
									// becomes 1 and the dialog opens with the second row checked.
									// With no match land_item keeps its earlier value.
									for (int i = 0; i < mlandUnitArrayList.size(); i++) {
										mLandUnitName.add(mlandUnitArrayList.get(i).getName());
										if (mlandUnitArrayList.get(i).getId()
												.equalsIgnoreCase(UtilPushNotification.landUnit_id)) {
											land_item = i;
										}
									}
									System.out.println(mlandUnitArrayList);
									landUnit_arr = new String[mlandUnitArrayList
											.size()];
									landUnit_arr = mLandUnitName.toArray(landUnit_arr);
									// With exactly one unit there is nothing to choose, so it is
									// applied directly with index 0.
									if (landUnit_arr.length == 1) {
										land_item = 0;
										String landUnit_n = landUnit_arr[0];
										tvArea.setText(landUnit_n);
										hideSoftKeyboard(etArea);
										UtilPushNotification.landUnit = mlandUnitArrayList.get(0).getName();
										UtilPushNotification.landUnit_id = mlandUnitArrayList.get(0).getId();
										SharedPreferences.Editor editor = sharedPref
												.edit();
										editor.putString("landUnit",
												UtilPushNotification.landUnit);
										editor.putString("landUnit_id",
												UtilPushNotification.landUnit_id);
										editor.apply();
									} else {
										// The dialog rows and mlandUnitArrayList share indexes, so
										// which selects both the label and the id.
										AlertDialog.Builder dialog = new AlertDialog.Builder(
												Register2Activity.this);
										dialog.setSingleChoiceItems(landUnit_arr,
												land_item,
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(DialogInterface dialog, int which) {
														dialog.dismiss();
														land_item = which;
														String landUnit_n = landUnit_arr[which];
														tvArea.setText(landUnit_n);
														hideSoftKeyboard(etArea);
														UtilPushNotification.landUnit = mlandUnitArrayList.get(which).getName();
														UtilPushNotification.landUnit_id = mlandUnitArrayList.get(which).getId();

														SharedPreferences.Editor editor = sharedPref.edit();
														editor.putString("landUnit", UtilPushNotification.landUnit);
														editor.putString("landUnit_id", UtilPushNotification.landUnit_id);
														editor.apply();
													}
												});
										dialog.create().show();
									}
								}

							} else {
								CommonMessage.showNoData_Message(
										Register2Activity.this,
										Language_id);
							}
						} else {
							// A null result is replaced with an empty list and reported as a
							// timeout.
							mlandUnitArrayList = new ArrayList<LandUnitInfoset>();
							CommonMessage
									.getTimeout(Register2Activity.this);
						}
					}
				});
	}
	/**
	 * State, district, taluka and language are compared after trimming, but name, area and village
	 * are only checked for being non-empty, so spaces alone pass here and are trimmed away below.
	 * The phone number is not checked here; requestForPin does that on the PIN path.
	 */
	private void registerUser() {
		/* Registering */
		if (!mTxtState.getText().toString().trim().equalsIgnoreCase("")
				&& !mTxtDistrict.getText().toString().trim().equalsIgnoreCase("")
				&& !mTxtTaluka.getText().toString().trim().equalsIgnoreCase("")
				&& !mTxtLanguage.getText().toString().trim().equalsIgnoreCase("")
				&& !etFirstName.getText().toString().equalsIgnoreCase("")
				&& !etArea.getText().toString().equalsIgnoreCase("")
				&& !etVillageName.getText().toString().equalsIgnoreCase("")) {

			// The terms box must be ticked before anything is saved or sent.
			if (!mChBoxTermsAndConditions.isChecked()) {
				Toast.makeText(
						Register2Activity.this,
						CommonMessage.accept_terms_conds(Register2Activity.this,
								UtilPushNotification.language_id),
						Toast.LENGTH_LONG).show();
			} else {
				// These trimmed values are kept in fields because Register and getIPINdata read
				// them later, after this method has returned.
				strPhoneNo = mEdtPhoneNumber.getText().toString().trim();
				strFirstName = etFirstName.getText().toString().trim();
				strArea = etArea.getText().toString().trim();
				strVillage = etVillageName.getText().toString().trim();
				// Saves the displayed texts, which for the state is the "vernacular(name)" label
				// or the location label, not the bare name.
				SharedPreferences.Editor editor = sharedPref.edit();
				editor.putString("State", mTxtState.getText().toString());
				editor.putString("District", mTxtDistrict.getText().toString());
				editor.putString("Taluka", mTxtTaluka.getText().toString());
				editor.putString("Language", mTxtLanguage.getText().toString());
				editor.apply();
				// States flagged for mobile verification go through the PIN request and
				// IPINVerificationActivity instead of registering here.
				if(isMNV) {
					requestForPin();
				}else{
					// A live fix from getLocation or the listener replaces the cached coordinates
					// set in onCreate; without any fix the strings stay empty.
					if (mLocation != null) {
						latStr = "" + mLocation.getLatitude();
						longStr = "" + mLocation.getLongitude();
					}
					Register(Register2Activity.this, UtilPushNotification.state_id,
							UtilPushNotification.language_id,
							UtilPushNotification.district_id,
							UtilPushNotification.taluka_id, referredId, promocode, latStr, longStr);
				}
			}

		} else {
			CommonMessage.selectAllDetails_Message(Register2Activity.this,
					UtilPushNotification.language_id);
		}
	}

	/**
	 * Shows the terms page in a title-less dialog with a WebView; the close button is revealed
	 * once a page has finished loading, and the dialog can also be dismissed with back.
	 */
	private void showTnCDialog() {
		final Dialog dialog = new Dialog(Register2Activity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.terms_condtions);

		WebView webView = (WebView) dialog.findViewById(R.id.webview);
		final ImageButton close = (ImageButton) dialog.findViewById(R.id.close);

		webView.getSettings().setJavaScriptEnabled(true);

		// Refreshes the progress text so it matches the language chosen since onCreate.
		please_wait = CommonMessage.please_wait(register2act,
				UtilPushNotification.language_id);
		// The page is requested in the current language, for example "?language_id=EN" before any
		// language is chosen.
		String url = RMLConstantURL.Terms_Conditions + "?language_id="+UtilPushNotification.language_id;
		webView.loadUrl("" + url);

		// Each page start opens a new progress dialog, and the field keeps only the latest one for
		// onPageFinished to dismiss.
		webView.setWebViewClient(new WebViewClient() {
			private ProgressDialog prDialog;

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				prDialog = ProgressDialog.show(Register2Activity.this, null,
						please_wait);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (prDialog != null)
					prDialog.dismiss();
				close.setVisibility(View.VISIBLE);
				super.onPageFinished(view, url);
			}
		});

		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});

		dialog.setCancelable(true);
		dialog.show();

	}

	/**
	 * Posts the registration with the chosen ids, referral, promocode, coordinates and the trimmed
	 * name, area and village. A returned user_key is saved whatever the status. Status 200 with a
	 * profile completes registration through fillProfile, 102 means another device holds the
	 * account, and any other status or a response that cannot be read shows the failure message.
	 */
	private void Register(Register2Activity register2Act, String stateId,
			String language, String districtId, String talukaId,
			String referrerId,String promocode,String latitude,String longitude) {

		showProgressBar();
	RegistrationServerCallWrapper.RegisterNewUser(register2Act, stateId,
			language, districtId, talukaId, referrerId, promocode,latitude,longitude, TAG, strFirstName, strArea, strVillage, new ResponseListener<JSONObject>() {

				@Override
				public void onError(VolleyError e) {
					hideProgressBar();
					showError(e, Register2Activity.this, Language);
					Log.e("error-Register", "" + e);
				}

				@Override
				public void onSuccess(JSONObject response) {
					hideProgressBar();
					Log.e("Resp-Register", "" + response.toString());
					try {
						IPINVerificationInfoset info = new IPINVerificationInfoset();
						info.setStatusString(response.getString("status"));

						// The key is written with commit so it is on disk before fillProfile and
						// the screens that follow read it.
						if (response.has("user_key")) {
							info.setUser_key(response
									.getString("user_key"));
							UtilPushNotification.user_key = info.getUser_key();
							// create preferences for user key

							SharedPreferences.Editor mEditor = Register2Activity.this
									.getSharedPreferences("UserInfo",
											Context.MODE_PRIVATE).edit();
							mEditor.putString("user_key", info.getUser_key());
							mEditor.commit(); // Store user key with preferences.
						}

						if (info.getStatusString().equalsIgnoreCase("200")) {

							// A 200 without a "profile" key saves nothing more and leaves the user
							// on this screen.
							if (response.has("profile")) {
								sharedPref.edit().putString("profileCompleted", "Y").commit();
								CommonMessage.success_Message(
										Register2Activity.this,
										UtilPushNotification.language_id);
								fillProfile(response.toString());
							}
						}else if(info.getStatusString().equalsIgnoreCase("102")) {

							CommonMessage.other_device_inuse_Message(Register2Activity.this,
									UtilPushNotification.language_id);
						}
						 else {
							CommonMessage.failed_Message(Register2Activity.this,
									UtilPushNotification.language_id);

						}
					} catch (Exception e) {
						CommonMessage.failed_Message(Register2Activity.this,
								UtilPushNotification.language_id);
						e.printStackTrace();

					}
				}
			});
	}

	/**
	 * Fetches the languages offered for a state. One language is applied at once; several are
	 * offered in a dialog. Either way the id and name go to UtilPushNotification and the
	 * preferences, Language_id is updated, and setLanguagePrefs relabels the screen.
	 */
	private void getLanguageData(String userKey, String stateId) {

		showProgressBar();
		ProfileServerCallWrapper.getLanguages(userKey, stateId, this, TAG,
				new ResponseListener<LanguageData>() {
					@Override
					public void onError(VolleyError e) {
						hideProgressBar();
						showError(e, Register2Activity.this, Language);
						Log.e("error-getLanguageData", "" + e);
					}

					@Override
					public void onSuccess(LanguageData languageData) {
						hideProgressBar();
						if (languageData.getStatusCode() == 200) {
							mlangArrayList = (ArrayList<LanguageInfoset>) languageData.getResult();
							if (mlangArrayList != null && mlangArrayList.size()>=1) {
								// The whole list is also stored in
								// UtilPushNotification.mlangsArrayList for use beyond this screen.
								UtilPushNotification.mlangsArrayList = mlangArrayList;
								// Preselects the row whose name equals the saved language; with
								// repeated names the last match wins, and the search runs only
								// while no index is set.
								if (languageCheckedItem == -1
										&& mlangArrayList.size() > 0) {
									for (int i = 0; i < mlangArrayList.size(); i++) {
										if (mlangArrayList.get(i).getName().equals(
												UtilPushNotification.language)) {
											languageCheckedItem = i;
										}
									}
								}

								ArrayList<String> mLanguage = new ArrayList<String>();
								for (int i = 0; i < mlangArrayList.size(); i++) {
									mLanguage.add(mlangArrayList.get(i).getName());
								}

								languageArr = new String[mLanguage.size()];
								languageArr = mLanguage.toArray(languageArr);
								// A single language needs no dialog, so it is applied with index 0
								// and the labels are retranslated at once.
								if (languageArr.length == 1) {
									languageCheckedItem = 0;
									String languages = languageArr[0];
									mTxtLanguage.setText(languages);
									UtilPushNotification.language_id = mlangArrayList
											.get(0).getId();
									UtilPushNotification.language = mlangArrayList
											.get(0).getName();

									SharedPreferences.Editor editor = sharedPref
											.edit();
									editor.putString("Language",
											UtilPushNotification.language);
									editor.putString("Language_id",
											UtilPushNotification.language_id);
									editor.commit();
									Language_id = mlangArrayList.get(0).getId();
									System.out
											.println(UtilPushNotification.language_id);
									setLanguagePrefs();
								} else {
									AlertDialog.Builder dialog = new AlertDialog.Builder(
											Register2Activity.this);
									dialog.setSingleChoiceItems(languageArr,
											languageCheckedItem,
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(DialogInterface dialog, int which) {

													// The preferences are committed before
													// setLanguagePrefs runs, so the saved language and
													// the labels always agree when the dialog closes.
													languageCheckedItem = which;
													String language = languageArr[which];
													mTxtLanguage.setText(language);
													UtilPushNotification.language_id = mlangArrayList
															.get(which)
															.getId();
													UtilPushNotification.language = mlangArrayList
															.get(which)
															.getName();
													SharedPreferences.Editor editor = sharedPref
															.edit();
													editor.putString(
															"Language",
															UtilPushNotification.language);
													editor.putString(
															"Language_id",
															UtilPushNotification.language_id);
													Language_id = mlangArrayList
															.get(which).getId();
													editor.commit();
													System.out
															.println(UtilPushNotification.language_id);
													setLanguagePrefs();
													dialog.dismiss();
												}
											});

									dialog.create().show();
								}
							} else {

								CommonMessage.showNoData_Message(
										Register2Activity.this,
										UtilPushNotification.language_id);
							}
						} else {
							// Any status other than 200 shows the server's own message.
							showMsg(languageData.getMsg());
						}
					}

				});
	}

	/**
	 * Fetches talukas for the chosen district in the chosen language; one is applied at once,
	 * several go to a dialog, and the name and id are stored in UtilPushNotification and the
	 * preferences.
	 */
	private void getTalukaData(String userKey, String districtId,
			String languageId) {
		showProgressBar();
		DigimandiServerCallWrapper.getTaluka(userKey, districtId, languageId,
				this, TAG, new ResponseListener<TalukaData>() {
					@Override
					public void onError(VolleyError e) {
						hideProgressBar();
						showError(e, Register2Activity.this, Language);
						Log.e("error-getTalukaData", "" + e);
					}

					@Override
					public void onSuccess(TalukaData talukaData) {
						hideProgressBar();
						if (talukaData.getStatusCode() == 200) {
							mtalukaArrayList = (ArrayList<TalukaInfoset>) talukaData.getResult();
							// A null result counts as size 0 so the same branch shows the no-data
							// message.
							int size = mtalukaArrayList != null ? mtalukaArrayList.size() : 0;
							if (mtalukaArrayList != null && size >= 1) {

								ArrayList<String> mTaluka = new ArrayList<String>();
								for (int i = 0; i < size; i++) {
									mTaluka.add(mtalukaArrayList.get(i)
											.getName());
								}
								// Preselects the row matching the saved taluka name only while no
								// index is set; the last matching row wins.
								if (size > 0 && talukaCheckedItem == -1) {
									for (int i = 0; i < size; i++) {
										if (mtalukaArrayList.get(i)
												.getName()
												.equals(UtilPushNotification.taluka)) {
											talukaCheckedItem = i;
										}
									}
								}
								talukaArr = new String[mTaluka.size()];
								talukaArr = mTaluka.toArray(talukaArr);
								// A single taluka is applied without a dialog and its index is set
								// to 0.
								if (talukaArr.length == 1) {
									talukaCheckedItem = 0;
									String taluka = talukaArr[0];
									mTxtTaluka.setText(taluka);
									UtilPushNotification.taluka = taluka;
									UtilPushNotification.taluka_id = mtalukaArrayList
											.get(0).getId();
									SharedPreferences.Editor editor = sharedPref
											.edit();
									editor.putString("Taluka",
											UtilPushNotification.taluka);
									editor.putString("Taluka_id",
											UtilPushNotification.taluka_id);
									editor.commit();
								} else {
									AlertDialog.Builder dialog = new AlertDialog.Builder(
											Register2Activity.this);
									dialog.setSingleChoiceItems(talukaArr,
											talukaCheckedItem,
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(DialogInterface dialog, int which) {

													talukaCheckedItem = which;
													String taluka = talukaArr[which];
													mTxtTaluka.setText(taluka);
													UtilPushNotification.taluka = taluka;
													UtilPushNotification.taluka_id = mtalukaArrayList
															.get(which)
															.getId();
													SharedPreferences.Editor editor = sharedPref
															.edit();
													editor.putString(
															"Taluka",
															UtilPushNotification.taluka);
													editor.putString(
															"Taluka_id",
															UtilPushNotification.taluka_id);
													editor.commit();
													dialog.dismiss();
												}
											});

									dialog.create().show();
								}
							} else {

								CommonMessage.showNoData_Message(
										Register2Activity.this,
										UtilPushNotification.language_id);
							}
						} else {
							showMsg(talukaData.getMsg());
						}
					}

				});
	}

	/**
	 * Fetches districts for the chosen state and language. Choosing a district, whether
	 * automatically or in the dialog, clears the taluka, since talukas belong to a district_id.
	 * Errors are shown but not logged.
	 */
	private void getDistrictData(String userKey, String stateId, String languageId) {
		
		showProgressBar();
		DigimandiServerCallWrapper.getDistricts(userKey, stateId, languageId,
				this, TAG, new ResponseListener<DistrictData>() {
					@Override
					public void onError(VolleyError e) {
						hideProgressBar();
						showError(e, Register2Activity.this, Language);
					}

					@Override
					public void onSuccess(DistrictData districtData) {
						hideProgressBar();
						if (districtData.getStatusCode() == 200) {
							mdistrictArrayList = (ArrayList<DistrictInfoset>) districtData.getResult();
							int size = mdistrictArrayList != null ? mdistrictArrayList.size() : 0;
							if (mdistrictArrayList != null && size >= 1) {

								ArrayList<String> mDistrict = new ArrayList<String>();
								// The saved district name picks the initial row the first time
								// only; the last matching row wins.
								if (districtCheckedItem == -1) {
									for (int i = 0; i < size; i++) {
										if (mdistrictArrayList.get(i)
												.getName()
												.equals(UtilPushNotification.district)) {
											districtCheckedItem = i;
										}
									}
								}

								for (int i = 0; i < size; i++) {
									mDistrict.add(mdistrictArrayList.get(i)
											.getName());
								}

								districtArr = new String[mDistrict.size()];
								districtArr = mDistrict.toArray(districtArr);
								// With one district the choice is applied directly and the taluka
								// is cleared in the same step.
								if (districtArr.length == 1) {
									districtCheckedItem = 0;
									String district = districtArr[0];
									mTxtDistrict.setText(district);
									UtilPushNotification.district = district;
									UtilPushNotification.district_id = mdistrictArrayList
											.get(0).getId();
									SharedPreferences.Editor editor = sharedPref
											.edit();
									editor.putString("District",
											UtilPushNotification.district);
									editor.putString("District_id",
											UtilPushNotification.district_id);
									editor.commit();
									mTxtTaluka.setText("");
									UtilPushNotification.taluka = "";
									UtilPushNotification.taluka_id = "";
								} else {
									AlertDialog.Builder dialog = new AlertDialog.Builder(
											Register2Activity.this);
									dialog.setSingleChoiceItems(districtArr,
											districtCheckedItem,
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(DialogInterface dialog, int which) {

													districtCheckedItem = which;
													String district = districtArr[which];
													mTxtDistrict
															.setText(district);
													UtilPushNotification.district = district;
													UtilPushNotification.district_id = mdistrictArrayList
															.get(which)
															.getId();
													SharedPreferences.Editor editor = sharedPref
															.edit();
													editor.putString(
															"District",
															UtilPushNotification.district);
													editor.putString(
															"District_id",
															UtilPushNotification.district_id);
													editor.commit();
													// The taluka text and ids are emptied so
													// registerUser refuses to proceed until a taluka of
													// the new district is picked.
													mTxtTaluka.setText("");
													UtilPushNotification.taluka = "";
													UtilPushNotification.taluka_id = "";
													dialog.dismiss();
												}
											});

									dialog.create().show();
								}
							} else {

								CommonMessage.showNoData_Message(
										Register2Activity.this,
										UtilPushNotification.language_id);
							}
						} else {
							showMsg(districtData.getMsg());
						}
					}

				});
	}

	/**
	 * Fetches all states and labels each as vernacular name followed by the name in brackets, so
	 * vernacular "X" and name "Y" show as "X(Y)". Choosing a state stores its name, id and label,
	 * clears district, taluka and language, resets language_id to "EN", applies the response's mnv
	 * flag, and may fix the language through checkStateLanguage.
	 */
	private void getStateData(String userKey) {

		showProgressBar();
		DigimandiServerCallWrapper.getStates(this, TAG, new ResponseListener<StateData>() {
			@Override
			public void onError(VolleyError e) {
				hideProgressBar();
				showError(e, Register2Activity.this, Language);
			}

			@Override
			public void onSuccess(StateData stateData) {
				hideProgressBar();
				Log.e("Resp-getStateData", "" + stateData.toString());
				if (stateData.getStatusCode() == 200) {
					mstateArrayList = (ArrayList<StateInfoset>) stateData.getResult();
					if (mstateArrayList != null && mstateArrayList.size() >= 1) {
						// The saved state name selects the initial row only while no index is set;
						// the last matching row wins.
						if (checkedItem == -1 && mstateArrayList.size() > 0) {
							for (int i = 0; i < mstateArrayList.size(); i++) {
								if (mstateArrayList
										.get(i)
										.getName()
										.equals(UtilPushNotification.state)) {
									checkedItem = i;
								}
							}
						}

						ArrayList<String> mState = new ArrayList<String>();
						for (int i = 0; i < mstateArrayList.size(); i++) {
							mState.add(mstateArrayList.get(i).getVernacular()
									+ "("
									+ mstateArrayList.get(i).getName() + ")");
						}

						stateArr = new String[mState.size()];
						stateArr = mState.toArray(stateArr);
						// A single state is applied immediately with the same resets as a dialog
						// choice.
						if (stateArr.length == 1) {
							checkedItem = 0;
							String state = stateArr[0];
							mTxtState.setText(state);
							UtilPushNotification.state = mstateArrayList.get(0).getName();
							UtilPushNotification.state_id = mstateArrayList.get(0).getId();
							UtilPushNotification.state_encoded = state;
							SharedPreferences.Editor editor = sharedPref.edit();
							editor.putString("State_id",UtilPushNotification.state_id);
							editor.putString("State", UtilPushNotification.state);
							editor.commit();
							// District, taluka and language all depend on the state, so they are
							// cleared to force fresh picks.
							mTxtDistrict.setText("");
							UtilPushNotification.district = "";
							UtilPushNotification.district_id = "";
							mTxtTaluka.setText("");
							UtilPushNotification.taluka = "";
							UtilPushNotification.taluka_id = "";
							UtilPushNotification.oldStateId = UtilPushNotification.state_id;

							mTxtLanguage.setText("");
							UtilPushNotification.language = "";

							// "EN" is the fallback language; checkStateLanguage below can replace
							// it when the state has exactly one language, before setLanguagePrefs
							// relabels the screen.
							UtilPushNotification.language_id = "EN";

							// The mnv flag belongs to the whole response, not to the chosen state,
							// so every state in one response gets the same phone requirement.
							checkIsPhoneNumberRequired(stateData.getMnv());
							checkStateLanguage(mstateArrayList.get(0).getLang());

							setLanguagePrefs();
						} else {
							AlertDialog.Builder dialog = new AlertDialog.Builder(Register2Activity.this);
							dialog.setSingleChoiceItems(stateArr, checkedItem,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {

											dialog.dismiss();
											checkedItem = which;
											String state = stateArr[which];
											mTxtState.setText(state);
											UtilPushNotification.state = mstateArrayList.get(which).getName();
											UtilPushNotification.state_id = mstateArrayList.get(which).getId();
											UtilPushNotification.state_encoded = state;
											SharedPreferences.Editor editor = sharedPref.edit();
											editor.putString("State_id",UtilPushNotification.state_id);
											editor.putString("State",UtilPushNotification.state);
											editor.commit();
											mTxtDistrict.setText("");
											UtilPushNotification.district = "";
											UtilPushNotification.district_id = "";
											mTxtTaluka.setText("");
											UtilPushNotification.taluka = "";
											UtilPushNotification.taluka_id = "";
											UtilPushNotification.oldStateId = UtilPushNotification.state_id;

											mTxtLanguage.setText("");
											UtilPushNotification.language = "";

											UtilPushNotification.language_id = "EN";

											checkIsPhoneNumberRequired(stateData.getMnv());
											// checkedItem was set to which just above, so this
											// reads the languages of the state that was tapped.
											checkStateLanguage(mstateArrayList.get(checkedItem).getLang());

											setLanguagePrefs();
										}
									});
							dialog.create().show();
						}

					} else {

						CommonMessage.showNoData_Message(Register2Activity.this,
								UtilPushNotification.language_id);
					}
				} else {
					showMsg(stateData.getMsg());
				}
				// Runs after every response, including before the user has tapped a row,
				// relabelling the screen in whatever language is current.
				setLanguagePrefs();
			}
		});
	}

	/**
	 * With neither fine nor coarse permission it asks for coarse and returns the current
	 * mLocation, which may be null. Otherwise it registers network updates with no minimum time or
	 * distance, then uses the last known network fix when network or Wi-Fi is available, falling
	 * back to GPS. Any fix found is sent to getLocationData for a reverse lookup, and later fixes
	 * only update mLocation through the listener.
	 */
	public Location getLocation() {
		try {
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE_ACCES_LOCATION);
			} else {
				mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, mLocationListener);
				canGetLocation = true;
				boolean isGPSEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
				boolean isNetEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
				ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				// Wi-Fi that is connected or still connecting counts as network availability even
				// when the network provider is off.
				NetworkInfo.State mWifiState = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
				boolean isWifi = (NetworkInfo.State.CONNECTED == mWifiState || NetworkInfo.State.CONNECTING == mWifiState);

				// With no GPS, no network provider and no Wi-Fi no fix is possible, so the user is
				// told and offered the location settings.
				if (!isGPSEnabled && !isNetEnabled && !isWifi) {
					CommonMessage.noInternetConnection_Message(Register2Activity.this,
							Language_id);
					CallGPSDialogue();
				} else {
					this.canGetLocation = true;
					if (isNetEnabled || isWifi) {
						mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, mLocationListener);
						mLocation = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
						if (mLocation != null) {            // Network based location.
							latitude = mLocation.getLatitude();
							longitude = mLocation.getLongitude();
							getLocationData(latitude + "", longitude + "");
						} else {
							// Without a cached network fix, GPS updates are registered and its
							// last known fix is tried instead.
							if (isGPSEnabled) {
								mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, mLocationListener);
								Log.d("GPS", "GPS Enabled");
								mLocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
								if (mLocation != null) {    // Gps Location
									latitude = mLocation.getLatitude();
									longitude = mLocation.getLongitude();
									getLocationData(latitude + "", longitude + "");
								}
							}
						}
					} else if (isGPSEnabled) {
						if (mLocationManager != null) {    // Gps Location
							mLocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
							if (mLocation != null) {
								latitude = mLocation.getLatitude();
								longitude = mLocation.getLongitude();
								getLocationData(latitude + "", longitude + "");
							}
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return mLocation;
	}

	/**
	 * A granted location permission leads to a fix if location is on, or to the location settings
	 * screen if it is off. A denial for which the system will not show a rationale opens a dialog
	 * that sends the user to the app's settings. An empty result array, which the system can
	 * deliver when the request is interrupted, does nothing.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		try {
			switch (requestCode) {
				case REQUEST_CODE_ACCES_LOCATION: {
					if (grantResults.length != 0) {
						if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
							if(isLocationEnabled(Register2Activity.this)){
								getLocation();
							}else{
								turnGPSON();
							}
						} else {
							if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
									Manifest.permission.ACCESS_FINE_LOCATION)) {
								showMessageOKCancel(Translator.getLocalizedText("location_permission_title",
										Register2Activity.this, Profile.getInstance().getLanguageId()), Register2Activity.this);
							}
						}
					}
					break;
				}
				default:
					super.onRequestPermissionsResult(requestCode, permissions,
							grantResults);
				break;
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			Log.e(TAG, "Exception onPermissionResult", e);
		}
	}

	/**
	 * Both buttons are localized in the current language; the positive one opens this app's
	 * details screen with request code 3, handled in onActivityResult.
	 */
	public void showMessageOKCancel(String message,final Activity myAct) {
		AlertDialog alertDialog = new AlertDialog.Builder(myAct).setMessage(message)
				.setTitle(Translator.getLocalizedText("permission_title_Qnc",
						myAct, Language))
				.setPositiveButton(Translator.getLocalizedText("change_permission",
						myAct, Language), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface paramDialogInterface,
							int paramInt) {

						Intent in = new Intent();
						in.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						in.addCategory(Intent.CATEGORY_DEFAULT);
						// The "package:" URI points the settings screen at this app's own details
						// page.
						in.setData(Uri.parse("package:" + myAct.getPackageName()));
						in.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
						startActivityForResult(in, 3);
					}
				})
				.setNegativeButton(Translator.getLocalizedText("cancel", myAct,
						Language), null).create();
		alertDialog.show();
		// Button colours are set after show because an AlertDialog's buttons exist only once it
		// has been shown.
		alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
				.setTextColor(myAct.getResources().getColor(R.color.profile_orange));
		alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
				.setTextColor(myAct.getResources().getColor(R.color.profile_orange));
	}

	/**
	 * Re-reads UtilPushNotification.language_id into Language and relabels every text, hint and
	 * button, so it must run after each change to that id. The terms line has two parts in English
	 * and three in other languages, where a third text follows the highlighted link text.
	 */
	private void setLanguagePrefs() {
		System.out.println("Language id::" + UtilPushNotification.language_id);
		please_wait = CommonMessage.please_wait(register2act,
				UtilPushNotification.language_id);
		Language = UtilPushNotification.language_id;
		mtxtFarmerMsg.setText(Translator.getLocalizedText("farmer_reg_msg",
				register2act, Language));
		mTxtState.setHint(Translator.getLocalizedText("state", this, Language));
		mTxtLanguage.setHint(Translator.getLocalizedText("language", this,
				Language));
		mTxtTaluka.setHint(Translator.getLocalizedText("taluka", this,
				Language));
		mTxtDistrict.setHint(Translator.getLocalizedText("district", this,
				Language));
		mBtnNext.setText(Translator.getLocalizedText("register", this,
				Language));
		mTxtLocation.setText(Translator.getLocalizedText("location_details",
				this, Language));

		mEdtPhoneNumber.setHint(Translator.getLocalizedText("phoneno", this,
				Language));
		etFirstName.setHint(Translator.getLocalizedText("name", this, Language));
		etArea.setHint(Translator.getLocalizedText("farm_area", this, Language)
				+ " (" + Translator.getLocalizedText("acre", this, Language)
				+ ")");
		tvArea.setHint(Translator.getLocalizedText("unit", this, Language));
		etVillageName.setHint(Translator.getLocalizedText("village", this,
				Language));

		String termsString = Language.equalsIgnoreCase("EN") ?
				"<font color=#474A56>" + Translator.getLocalizedText("terms_first", this, Language) + "\n </font> <font color=#1c8de4>" +
				Translator.getLocalizedText("terms_second", this, Language) + "</font>"
				:
				"<font color=#474A56>" + Translator.getLocalizedText("terms_first", this, Language) + "\n </font> <font color=#1c8de4>" +
				Translator.getLocalizedText("terms_second", this, Language) + "</font> <font color=#474A56>" +
				Translator.getLocalizedText("terms_third", this, Language) + "</font>";

		mTxtTermsConditions.setText(Html.fromHtml(termsString));

	}

	/**
	 * The flags only change here: the first resume after onCreate just clears isCallAfterOnCreate,
	 * and any later resume with no state chosen sets isCallFromOnResume.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("On resume... *****");
		try {

			if (StringUtils.isEmpty(mTxtState.getText().toString())
					&& !isCallAfterOnCreate) {
				isCallFromOnResume = true;
			}
			isCallAfterOnCreate = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Code 5 returns from the location settings opened by turnGPSON and code 3 from the app
	 * details opened by showMessageOKCancel. Both react only to resultCode 0, RESULT_CANCELED,
	 * which these settings screens return when the user goes back, and then either fetch a fix or
	 * prompt again.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 5 && resultCode == 0) {
			if (isLocationEnabled(Register2Activity.this)) {
				getLocation();
            } else {
                CallGPSDialogue();

            }
        }
        if (requestCode == 3 && resultCode == 0) {
            Log.e(TAG, "onActivityResult-3");
            if (isLocationEnabled(Register2Activity.this)) {
                getLocation();
                Log.e(TAG, "getLocation");
            } else {
                CallGPSDialogue();
                Log.e(TAG, "CallGPSDialogue");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);

    }
	/**
	 * Sends coordinates for a reverse lookup and fills state, district, taluka and, when given,
	 * the primary language, storing names and ids in UtilPushNotification and the preferences. A
	 * failed call is only logged, leaving the pickers for manual entry.
	 */
	private void getLocationData(String latitude, String longitude) {
		showProgressBar();
		RegistrationServerCallWrapper.getLocationsData(latitude,longitude, this, TAG,
				new ResponseListener<LocationRegistrationData>() {
					@Override
					public void onError(VolleyError e) {
						hideProgressBar();
						Log.e("error-getLocationData", "" + e);
					}

					@Override
					public void onSuccess(LocationRegistrationData data) {
						hideProgressBar();
						if (data.getStatusCode() == 200) {
							// The new result is appended to earlier ones, and the loop below
							// applies each in turn, so the last appended result is what stays.
							mLocationArrayList.add(data.getResult());
							if (mLocationArrayList.size() > 0) {
								int size = mLocationArrayList.size();

								for (int i = 0; i < size; i++) {
									mTxtState.setText(mLocationArrayList.get(i).getState_vernacular()
													+ "("+ mLocationArrayList.get(i).getState_name() + ")");
									mTxtDistrict.setText(mLocationArrayList.get(i).getDistrict_vernacular());
									mTxtTaluka.setText(mLocationArrayList.get(i).getTaluka_vernacular());

									System.out.println(mTxtState.getText());
									if(!data.getResult().getmLanguageArrayList().isEmpty()){
										ArrayList<GPS_LanguageInfoset> infoset = data.getResult().getmLanguageArrayList();

										Log.e("LAN",""+infoset.size());
										// With fewer than two languages there is nothing to
										// choose, so the language row is hidden.
										if(infoset.size()<2){
											lang_lay.setVisibility(View.GONE);
										}else {
											lang_lay.setVisibility(View.VISIBLE);
										}
										for(int langInex =0 ;langInex< infoset.size();langInex++){

											// Only an entry typed "Primary" sets the language; if
											// several are primary, the last one wins.
											if (infoset.get(langInex).getLanguage_type().equalsIgnoreCase("Primary")){
												mTxtLanguage.setText(infoset.get(langInex).getLanguage_vernacular());
												UtilPushNotification.language_id = infoset.get(langInex).getLanguage_code();
												UtilPushNotification.language = infoset.get(langInex).getLanguage_name();

												SharedPreferences.Editor editor = sharedPref.edit();
												editor.putString("Language",UtilPushNotification.language);
												editor.putString("Language_id", UtilPushNotification.language_id);
												editor.commit();
											}
										}
									}

									UtilPushNotification.state = mLocationArrayList.get(i).getState_name();
									UtilPushNotification.state_id = mLocationArrayList.get(i).getState_code();
									UtilPushNotification.state_encoded = mLocationArrayList.get(i).getState_vernacular();

									// The first commit writes the state; this same editor then
									// collects district and taluka, which the commit after
									// checkIsPhoneNumberRequired writes.
									SharedPreferences.Editor editor = sharedPref.edit();
									editor.putString("State_id", UtilPushNotification.state_id);
									editor.putString("State", UtilPushNotification.state);
									editor.commit();


									UtilPushNotification.district = mLocationArrayList.get(i).getDistrict_vernacular();
									UtilPushNotification.district_id = mLocationArrayList.get(i).getDistrict_code();
									editor.putString("District", UtilPushNotification.district);
									editor.putString("District_id", UtilPushNotification.district_id);

									UtilPushNotification.taluka = mLocationArrayList.get(i).getTaluka_vernacular();
									UtilPushNotification.taluka_id = mLocationArrayList.get(i).getTaluka_code();
									editor.putString("Taluka", UtilPushNotification.taluka);
									editor.putString("Taluka_id", UtilPushNotification.taluka_id);

									// The response's mnv flag shows or hides the phone field and
									// sets isMNV for registerUser.
									checkIsPhoneNumberRequired(data.getMnv()); // Check for OTP
									editor.commit();

									// Relabels the form in the language just derived from
									// location.
									setLanguagePrefs();

								}
							} else {
								CommonMessage.showNoData_Message(Register2Activity.this,
										UtilPushNotification.language_id);
							}
						} else {
							showMsg(data.getMsg());
						}
					}
				});
	}

	/**
	 * Registered for network and, in some branches, GPS updates; each non-null fix replaces
	 * mLocation and the coordinates that registerUser sends, but does not start a new reverse
	 * lookup.
	 */
	private class mylocationlistener implements LocationListener {
		@Override
		public void onLocationChanged(Location location) {
			if (location != null) {
								mLocation = location;
								latitude = location.getLatitude();
								longitude = location.getLongitude();
			}
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
		
	}

	/**
	 * Offers to open the location settings; declining just closes the dialog, and the location
	 * fields can still be filled through the pickers.
	 */
	private void CallGPSDialogue() {
		new AlertDialog.Builder(Register2Activity.this)
				.setMessage("GPS is switched off. enable?")
				.setPositiveButton("Enable GPS", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						turnGPSON();
					}
				})
				.setNegativeButton("Don't do it", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.show();
	}

	/**
	 * Request code 5 brings the user back through onActivityResult, which checks location again.
	 */
	protected void turnGPSON() {
		Intent ViewIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		startActivityForResult(ViewIntent, 5);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		// Stops the updates registered in getLocation so the listener stops receiving fixes after
		// the activity is gone.
		if (mLocationManager != null) {
			mLocationManager.removeUpdates(mLocationListener);
		}
		super.onDestroy();
	}
	
	/**
	 * Parses the registration response again, passes its "profile" object to
	 * CommonFunctions.fillProfileFromJson with a UserInfo editor, logs whether a new user came
	 * through a referral, and registers the device token. It then posts the user key and language
	 * to the subscription page in a dialog; dismissing that dialog by close or back finishes this
	 * activity and opens MainActivity. Any failure is printed and leaves the user on this screen.
	 */
	private void fillProfile(String response) {
		try {
			JSONObject jsonRoot = new JSONObject(response);
			String status = jsonRoot.getString("status");
			JSONObject profileObject = jsonRoot.getJSONObject("profile");
			SharedPreferences mPreferences = getSharedPreferences("UserInfo",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor mEditor = mPreferences.edit();
			CommonFunctions.fillProfileFromJson(this, mEditor, profileObject);
			// The referral events are logged only when the server reports the user as newly
			// created, not for an existing account.
			if (jsonRoot.has("UserCreationStatus") && jsonRoot.optString("UserCreationStatus","").equalsIgnoreCase("NEW")) {
				if(null!=referredId && referredId.length()>0){
					Map<String, String> params = new HashMap<String, String>();
					params.put("ReferralId", referredId);
					RMLAppFlurryAgent.logEventWithParam("Referral Registration", params);
				} else {
					RMLAppFlurryAgent.logEvent("Non-Referral Registration");
				}
			}
			GcmUtils.setDeviceToken(Register2Activity.this,true);
			final Dialog dialog = new Dialog(Register2Activity.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.terms_condtions);

			final ImageButton close = (ImageButton) dialog.findViewById(R.id.close);
			WebView webView = (WebView) dialog.findViewById(R.id.webview);
			close.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			// Leaving the dialog in any way is the single exit to MainActivity; CLEAR_TOP drops
			// activities above an existing MainActivity.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					Register2Activity.this.finish();
					Intent mainActivityIntent = new Intent();
					mainActivityIntent
							.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mainActivityIntent.setClass(Register2Activity.this,
							MainActivity.class);
					startActivity(mainActivityIntent);
					RMLAppFlurryAgent.logEvent("Registration Successful");

				}
			});

			webView.getSettings().setJavaScriptEnabled(true);
			// Form-encoded body, for example "user_key=K&languageId=EN" for key K in English.
			String postData = "user_key=" + UtilPushNotification.user_key
					+ "&languageId=" + UtilPushNotification.language_id;
			webView.postUrl(RMLConstantURL.GET_SUBSCRIPTION, EncodingUtils.getBytes(postData, "BASE64"));
			webView.setWebViewClient(new WebViewClient() {
				private ProgressDialog prDialog;

				@Override
				public void onPageStarted(WebView view, String url,
						Bitmap favicon) {
					prDialog = ProgressDialog.show(Register2Activity.this,
							null, please_wait);
					super.onPageStarted(view, url, favicon);
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					// Relies on onPageStarted having run first to create the progress dialog.
					prDialog.dismiss();
					close.setVisibility(View.VISIBLE);
					super.onPageFinished(view, url);
				}
			});

			// Cancelable, so back also dismisses and triggers the move to MainActivity.
			dialog.setCancelable(true);
			dialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps the phone field's visibility and isMNV in step, so the number is only asked for when
	 * the PIN path will use it.
	 */
	private void checkIsPhoneNumberRequired(boolean IsMNV) {

		isMNV = IsMNV;
		if(IsMNV) {
			mEdtPhoneNumber.setVisibility(View.VISIBLE);
		}else{
			mEdtPhoneNumber.setVisibility(View.GONE);
		}
	}

	/**
	 * A list with a single language hides the language row and applies that language directly.
	 * A null or empty list leaves the row visible for manual choice.
	 */
	private void checkStateLanguage(List<LanguageInfoset> mstateLanguageArrayList	) {

		// Callers run setLanguagePrefs afterwards, so the relabelling picks up the language id set
		// here.
		if(mstateLanguageArrayList!= null && mstateLanguageArrayList.size() == 1) {
			lang_lay.setVisibility(View.GONE);

			languageCheckedItem = 0;
			String languages = mstateLanguageArrayList.get(0).getName();
			mTxtLanguage.setText(languages);
			UtilPushNotification.language_id = mstateLanguageArrayList
					.get(0).getId();
			UtilPushNotification.language = mstateLanguageArrayList
					.get(0).getName();

			SharedPreferences.Editor editor = sharedPref
					.edit();
			editor.putString("Language",
					UtilPushNotification.language);
			editor.putString("Language_id",
					UtilPushNotification.language_id);
			editor.commit();
			Language_id = mstateLanguageArrayList.get(0).getId();
			System.out
					.println(UtilPushNotification.language_id);
		}else {
			lang_lay.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Called from registerUser after strPhoneNo has been set. An empty language id falls back to
	 * "EN" so the messages below have a language.
	 */
	public void requestForPin() {

		if (UtilPushNotification.language_id.equalsIgnoreCase(""))
			UtilPushNotification.language_id = "EN";

		// The two bounds together require exactly 10 characters; 9 or 11 show the length message.
		if (strPhoneNo.length() >= 10 && strPhoneNo.length() <= 10) {
			// The text must parse as a positive number, so "0000000000" gives 0 and shows the
			// invalid-number message while "9876543210" passes.
			if (Double.parseDouble(strPhoneNo) > 0) {
				hideSoftKeyboard(mEdtPhoneNumber);
				getIPINdata(strPhoneNo, 0);

			} else {
				CommonMessage.validPhoneNum_Message(Register2Activity.this, UtilPushNotification.language_id);
			}
		} else {
			CommonMessage.maxPhoneNumLength_Message(Register2Activity.this, UtilPushNotification.language_id);
		}
	}

	/**
	 * Failures, such as a missing window token, are printed rather than thrown, since hiding the
	 * keyboard is only cosmetic.
	 */
	private void hideSoftKeyboard(EditText et) {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(et.getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requests a PIN for the number with type 0. On status 200 the number is stored in
	 * UtilPushNotification.mobile, and the trimmed number, name, area and village go as extras to
	 * IPINVerificationActivity, which continues registration. This activity then finishes so back
	 * does not return to the form.
	 */
	private void getIPINdata(String strPhoneNo, int type) {

		showProgressBar();
		RegistrationServerCallWrapper.getIpinData(strPhoneNo, type, this, TAG,
				new ResponseListener<IPINInfoset>() {

					@Override
					public void onError(VolleyError e) {
						hideProgressBar();
						showError(e, Register2Activity.this, Language);
						Log.e("error-getIPINdata", "" + e);
					}

					@Override
					public void onSuccess(IPINInfoset ipinInfoset) {
						hideProgressBar();

			        if (ipinInfoset.getStatusCode() == 200) {
				// go to ipin verification activity

						UtilPushNotification.mobile = mEdtPhoneNumber.getText().toString();
						Intent nextIntent = new Intent(Register2Activity.this,
								IPINVerificationActivity.class);
						nextIntent.putExtra("mobile_no", strPhoneNo);
						nextIntent.putExtra("first_name", strFirstName);
						nextIntent.putExtra("area", strArea);
						nextIntent.putExtra("village", strVillage);
							startActivity(nextIntent);

						Register2Activity.this.finish();
						RMLAppFlurryAgent
								.logEvent("Pin Generation Request");
			} else {

							// Any other status keeps the user here with the server's message.
							showMsg(ipinInfoset.getMsg());
			}
					}
				});
	}
}
