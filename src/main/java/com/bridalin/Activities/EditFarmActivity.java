/*
 * Loads one farm's saved details from the server and shows them in an edit form for name, crop,
 * crop age, irrigation type, seed variety and sowing date, then posts the edited values back. Two
 * web views are built from the farm boundary, which comes from the launching intent or from the
 * location screen's result. Crop, crop age and irrigation pickers fetch a server list, open a
 * single-choice dialog, and store the chosen id in an mSelected field that saveFarm later sends.
 * The details load fills these ids before any picker opens, and the picker builders fall back to
 * that loaded data when an id is empty. A CALLED_FROM extra of "RESET" unlocks every field, hides
 * the location button and marks the crop life cycle as completed on load and save.
 */
package com.bridalin.Activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;
import com.bridalin.Application.Profile;
import com.bridalin.Constants.AppConstants;
import com.bridalin.Constants.CommonFunctions;
import com.bridalin.Constants.CommonMessage;
import com.bridalin.Constants.RMLConstantURL;
import com.bridalin.Constants.UtilPushNotification;
import com.bridalin.Helper.DateUtil;
import com.bridalin.Helper.StringUtils;
import com.bridalin.Helper.Translator;
import com.bridalin.Infosets.FarmDetailsInfoset;
import com.bridalin.Infosets.GeneralTileItemInfoset;
import com.bridalin.Interface.LoadWebPageListener;
import com.bridalin.Model.BaseResponse;
import com.bridalin.Pojo.CropDoc.MetaCrop;
import com.bridalin.Pojo.FarmManagement.FarmDetails.FarmDetailsDataModel;
import com.bridalin.Pojo.FarmManagement.FarmDetails.FarmDetailsPrime;
import com.bridalin.Pojo.NPKRecommendations.NPKMetadataPrime;
import com.bridalin.Pojo.NPKRecommendations.NPKMetadataResult;
import com.bridalin.network.ResponseListener;
import com.bridalin.network.ServerCallWrapper.CropDoctorServerCallWrapper;
import com.bridalin.network.ServerCallWrapper.FarmDetailsServerWrapper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the save button, the three pickers and the location button; the
 * web page loading callbacks from LoadWebPageListener do nothing here.
 */
public class EditFarmActivity extends BaseAppCompatActivity implements View.OnClickListener,
        LoadWebPageListener {
    /**
     * Passed as the tag argument on every server wrapper call below.
     */
    public static final String TAG = EditPriceActivity.class.getSimpleName();
    private CollapsingToolbarLayout collapsingToolbarLayout;
    /**
     * Boundary points, first taken from the "LatLngJson" intent extra and replaced by
     * onActivityResult; it is the source for the lat_lng_json text, both area values and the saved
     * boundary.
     */
    private ArrayList<LatLng> latLngArrayList;

    private EditText edtfarmName;
    private TextView edtCropName, edtIrrigationType;
    private TextView edtfSowingDate;
    private EditText edtSeedVariety;
    private TextView edtCropAge;
    private WebView editFarm;

    /**
     * Created with the current date and only read afterwards, so the date picker opens on today
     * each time, not on the farm's stored sowing date.
     */
    private Calendar sowingDateCalender;
    /**
     * Set to this activity at the start of initUI and used as the Context for dialogs, toasts and
     * server calls.
     */
    private EditFarmActivity mContext;

    /**
     * Copied from the loaded farm details and sent back unchanged as crop_life_cycle_id on save.
     */
    private String mCropLifeCycleId;
    /**
     * Stays null until the details call succeeds; the picker list builders read it when their
     * selected id is empty.
     */
    private FarmDetailsInfoset mFarmDetailsData;

    // Meta_Crop
    private List<GeneralTileItemInfoset> metaCropList = null;
    /**
     * Index pre-checked in the crop dialog; it is a field, so it keeps the last match between
     * dialog openings and starts at 0.
     */
    private int meta_crop_item;
    private String[] meta_crop_string_list;
    private String[] meta_crop_string_id_list;
    /**
     * Crop code sent on save; it is replaced by the loaded crop code in setCropEditText and by a
     * dialog pick in selectedItem.
     */
    private String mSelectedMetaCropId = "'";
    /**
     * Icon URL from the loaded details, passed on as farm_url when FarmDetailActivity is opened
     * after a save.
     */
    private String iconUrl = "";
    // for Irrigation Type
    private List<NPKMetadataResult> metaIrrigationList = null;
    private String[] meta_irrigation_string_list;
    private String[] meta_irrigation_string_id_list;
    private int meta_irrigation_item;
    /**
     * Irrigation type id sent on save, filled from the loaded details and then from the irrigation
     * dialog.
     */
    private String mSelectedIrrigationTypeId = "'";
    /**
     * Sowing date in day-month-year form with dashes, taken from the server value or built by
     * datePicked, and sent as sowing_date.
     */
    private String mSelectedSowingDate;
    /**
     * Raw crop age value; the shown text adds a localized years word, and choosing a new crop
     * clears it.
     */
    private String mSelectedCropAgeId;
    private List<NPKMetadataResult> metaCropAgeList;
    private int meta_crop_age_item;
    private String[] meta_crop_age_string_list;
    private String[] meta_crop_age_string_id_list;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initUI, because initUI looks up every view by id.
        setContentView(R.layout.activity_edit_farm);

        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Loads the location web view with the given map URL and the edit web view with a second URL
     * built here, then raises FarmDetailActivity's edited flag even if nothing is saved.
     */
    private void setWebView(String url) {
        WebView viewMarkLocation = (WebView) findViewById(R.id.webview_edit_farm_details);
        CommonFunctions.startWebView(viewMarkLocation, url, mContext, null, this);

        // The boundary JSON is appended as raw JSONArray text, and the area comes from
        // computeArea, which gives a decimal string of the spherical area in square meters.
        String completeFarmUrl = RMLConstantURL.ADD_EDIT_FARM + "?" + CommonFunctions.getCommonParams() + "&lat_lng_json=" + getLatLngAsJson() + "&area=" + (computeArea());
        if (mFarmDetailsData != null && !StringUtils.isEmpty(mFarmDetailsData.getJson_str())) {
            try {
                // The stored json_str is URL-encoded as UTF-8 so its braces, quotes and ampersands
                // don't break the query; if the encoding is refused, the raw text is appended
                // instead.
                completeFarmUrl =  completeFarmUrl + "&json=" + URLEncoder.encode(mFarmDetailsData.getJson_str(),"UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                completeFarmUrl =  completeFarmUrl + "&json=" + mFarmDetailsData.getJson_str();
            }
        }
        // In RESET mode the edit page is told that the crop life cycle is completed, the same flag
        // that saveFarm sends.
        if (getIntent().hasExtra(AppConstants.CALLED_FROM) && getIntent().getStringExtra(AppConstants.CALLED_FROM).equals("RESET")) {
            completeFarmUrl =  completeFarmUrl + "&is_clc_completed=1";
        }

        Log.e("RML", "Farm url " + url + " Edit farm url " + completeFarmUrl);
        CommonFunctions.startWebView(editFarm, completeFarmUrl, mContext, null, this);

        FarmDetailActivity.isFarmEdited = true;
    }

    /**
     * Turns the boundary into an array of {"lat","lng"} objects in list order; a null or empty
     * list gives an empty array.
     */
    private JSONArray getLatLngAsJson() {
        JSONArray jsonarray = new JSONArray();
        JSONObject jsonobject = null;
        if (latLngArrayList != null && !latLngArrayList.isEmpty()) {
            for (int i = 0; i < latLngArrayList.size(); i++) {
                try {
                    jsonobject = new JSONObject();
                    double lat = latLngArrayList.get(i).latitude;
                    double lng = latLngArrayList.get(i).longitude;
                    jsonobject.put("lat", lat);
                    jsonobject.put("lng", lng);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsonarray.put(jsonobject);
            }
        }
        return jsonarray;
    }

    /**
     * Round-trips the boundary through its JSON form back into LatLng objects, then measures it
     * with SphericalUtil; entries that can't be read back are skipped and left out of the area.
     */
    private String computeArea() {
        JSONArray jsonArray = getLatLngAsJson();
        List<LatLng> arrayList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject latLngObject = jsonArray.getJSONObject(i);
                LatLng latLng = new LatLng(latLngObject.getDouble("lat"), latLngObject.getDouble("lng"));
                arrayList.add(latLng);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The double area becomes its decimal string, so a plot of 1500.25 square meters is sent
        // as "1500.25".
        return String.valueOf("" + SphericalUtil.computeArea(arrayList));
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home arrow has an action, but true is returned for every item, so each menu
        // event counts as handled.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }


    /**
     * Builds the map page URL. Version, language, user key, boundary and area are joined as plain
     * query text and the name is URL-encoded as UTF-8, with farm_center fixed at 0.
     */
    private String getFarmDetailsURL(String farmName) {
        StringBuilder builder = new StringBuilder();
        builder.append(Profile.getInstance().getAppVersion());
        String params = "app_version=" + builder.toString() + "&language_id=" + Profile.getInstance().getLanguageId() + "&user_key=" + Profile.getInstance().getUserKey();
        // Uses makeJsonforLatLng, not getLatLngAsJson, but the array text is the same; it is
        // appended without URL encoding.
        params = params + "&lat_lng_json=" + makeJsonforLatLng(latLngArrayList).toString();
        params = params + "&farm_center=0";
        // The area here comes from comuteArea, which gives "0" when there is no boundary.
        params = params + "&area=" + comuteArea();
        params = params + "&farm_name=" + Uri.encode(farmName);

        Log.e("RML", "mark farm url " + params);
        // The query text is appended directly to the base URL; no '?' or '&' is added here.
        return RMLConstantURL.FARM_LOCATION_MAP_HTML_URL + params;
    }

    private void initUI() {
        // Must be set first, since every later step in this method uses mContext.
        mContext = this;

        ViewCompat.setTransitionName(findViewById(R.id.app_bar_layout_FAD), "EXTRA_IMAGE");
        // The entry transition stays postponed until applyPalette calls
        // supportStartPostponedEnterTransition after the toolbar colours are set.
        supportPostponeEnterTransition();

        // Unchecked cast of the serialized extra; a missing extra leaves the boundary null, which
        // the JSON and area helpers treat as empty.
        latLngArrayList = (ArrayList<LatLng>) getIntent().getSerializableExtra("LatLngJson");

        Button btnUpdate = (Button) findViewById(R.id.btn_save);
        btnUpdate.setText(Translator.getSaveText(this, Profile.getInstance().getLanguageId()));
        btnUpdate.setOnClickListener(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarFAD);
        setSupportActionBar(toolbar);
        // The support action bar exists only after setSupportActionBar, so these two calls must
        // stay in this order.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        editFarm = (WebView) findViewById(R.id.editFarm);
        edtfarmName = (EditText) findViewById(R.id.edt_farm_name);
        edtCropName = (TextView) findViewById(R.id.edt_crop);
        edtCropName.setOnClickListener(this);
        edtCropName.setEnabled(true);
        
        edtCropAge = (TextView) findViewById(R.id.edt_crop_age);
        edtCropAge.setOnClickListener(this);
        edtCropAge.setEnabled(true);
        
        edtIrrigationType = (TextView) findViewById(R.id.edt_irrigation_type);
        edtIrrigationType.setOnClickListener(this);
        edtIrrigationType.setEnabled(true);
        
        edtSeedVariety = (EditText) findViewById(R.id.edt_seed_variety);
        edtSeedVariety.setEnabled(true);
        
        edtfSowingDate = (TextView) findViewById(R.id.edt_sowing_date);
        edtfSowingDate.setEnabled(true);

        //Set Hints
        edtfarmName.setHint(Translator.getLocalizedText("farm_name", mContext, Profile.getInstance().getLanguageId()));
        edtIrrigationType.setHint(Translator.getLocalizedText("irrigation_type", mContext, Profile.getInstance().getLanguageId()));
        edtCropName.setHint(Translator.getLocalizedText("cropdoc_select_crop", mContext, Profile.getInstance().getLanguageId()));
        edtCropAge.setHint(Translator.getLocalizedText("crop_age", mContext, Profile.getInstance().getLanguageId()));
        edtSeedVariety.setHint(Translator.getLocalizedText("seed_variety", mContext, Profile.getInstance().getLanguageId()));
        edtfSowingDate.setHint(Translator.getLocalizedText("sowing_date", mContext, Profile.getInstance().getLanguageId()));

       
        sowingDateCalender = Calendar.getInstance();
        // Sowing date field opens a date picker; the picked date passes through setReturnDate to
        // datePicked.
        edtfSowingDate.setOnClickListener(new View.OnClickListener() {

            public void setReturnDate(int year, int monthOfYear, int dayOfMonth) {

                datePicked(year, monthOfYear, dayOfMonth);

            }

            @Override
            public void onClick(View v) {

                DatePickerDialog mDatePickerDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The pick is applied only on Honeycomb or later; on older systems the
                        // chosen date is dropped.
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                            setReturnDate(year, monthOfYear, dayOfMonth);
                    }
                }, sowingDateCalender.get(Calendar.YEAR), sowingDateCalender.get(Calendar.MONTH), sowingDateCalender.get(Calendar.DAY_OF_MONTH));

                mDatePickerDialog.show();

            }

        });

        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        if (collapsingToolbarLayout != null) {
            collapsingToolbarLayout.setTitle(getIntent().getStringExtra("farm_name"));
        }

        ImageButton edit = (ImageButton) findViewById(R.id.farm_location_edit_image_button);
        if (edit != null) {
            edit.setEnabled(true);
            edit.setOnClickListener(this);
        }

        if (getIntent().hasExtra(AppConstants.CALLED_FROM) && getIntent().getStringExtra(AppConstants.CALLED_FROM).equals("RESET")) {
            // In RESET mode the location button is hidden, so the boundary can't be redrawn from
            // this screen.
            edit.setVisibility(View.GONE);
        }

        // The toolbar colours and the postponed transition need collapsingToolbarLayout, which was
        // looked up above.
        applyPalette();

        // Starts the asynchronous details load; the form stays empty until its success callback
        // fills it.
        getFarmDetailsData();

        disableSoftkey();

        updatePlaceholders();

    }

    /**
     * Sets the localized header text if the layout has that header view.
     */
    private void updatePlaceholders() {
        String languageId = Profile.getInstance().getLanguageId();
        TextView textViewEditFarmHeader = (TextView)findViewById(R.id.txt_edit_farm_header);
        if(textViewEditFarmHeader != null){
            textViewEditFarmHeader.setText(Translator.getLocalizedText("update_farm_date", this, languageId));
        }

    }

    /**
     * Posts the farm_id intent extra and handles the reply on the callback; each callback hides
     * the progress bar first.
     */
    private void getFarmDetailsData() {

        showProgressBar();
        FarmDetailsServerWrapper.getFarmDetailsData(
                Request.Method.POST,
                this,
                this.getIntent().getStringExtra("farm_id") ,
                null,
                false,
                TAG,
                new ResponseListener<FarmDetailsPrime>() {
                    @Override
                    public void onError(VolleyError error) {
                        hideProgressBar();
                        showError(error, mContext, Profile.getInstance().getLanguageId());
                    }

                    @Override
                    public void onSuccess(FarmDetailsPrime farmDetailsResult) {
                        hideProgressBar();
                        // 200 fills the form, 102 shows the message that the account is in use on
                        // another device, and any other status shows the server message.
                        if (farmDetailsResult.getStatusCode() == 200) {
                            FarmDetailsDataModel farmDetailsDataModel = farmDetailsResult.getResult();

                            if (farmDetailsDataModel != null) {
                                // The details object is stored before setUIAsperFarmDetails and
                                // setWebView because both read it.
                                mFarmDetailsData = farmDetailsDataModel.getFarm_details_data();
                                String cropDoctorId = mFarmDetailsData.getCd_id();
                                mCropLifeCycleId = mFarmDetailsData.getCrop_life_cycle_id();
                                iconUrl = mFarmDetailsData.getIconUrl();
                                setUIAsperFarmDetails(farmDetailsDataModel);
                                String url = getFarmDetailsURL(mFarmDetailsData.getFarm_name());
                                setWebView(url);

                                String notificationId = mFarmDetailsData.getFn_id();

                                // Editing is fully open only when both cd_id and fn_id are empty
                                // or "0". For example, cd_id "12" with fn_id "0" locks crop,
                                // irrigation and sowing date, locks crop age only if it already
                                // shows text, and leaves the name editable.
                                if ((StringUtils.isEmpty(cropDoctorId) || cropDoctorId.equals("0")) && (StringUtils.isEmpty(notificationId) || notificationId.equals("0")) ) {
                                    edtCropName.setEnabled(true);
                                    edtIrrigationType.setEnabled(true);
                                    edtCropAge.setEnabled(true);
                                    edtfSowingDate.setEnabled(true);
                                    edtfarmName.setEnabled(true);
                                } else {
                                    edtCropName.setEnabled(false);

                                    if (!StringUtils.isEmpty(edtCropAge.getText().toString())) {
                                        edtCropAge.setEnabled(false);
                                    }

                                    edtIrrigationType.setEnabled(false);
                                    edtfSowingDate.setEnabled(false);
                                    edtfarmName.setEnabled(true);
                                }

                                // RESET overrides the lock above and re-enables every field.
                                if (getIntent().hasExtra(AppConstants.CALLED_FROM)  && getIntent().getStringExtra(AppConstants.CALLED_FROM).equals("RESET")) {
                                    edtCropName.setEnabled(true);
                                    edtCropAge.setEnabled(true);
                                    edtIrrigationType.setEnabled(true);
                                    edtfSowingDate.setEnabled(true);
                                    edtfarmName.setEnabled(true);
                                }

                            }
                        } else if (farmDetailsResult.getStatusCode() == 102) {
                            CommonMessage.other_device_inuse_Message(EditFarmActivity.this, Profile.getInstance().getLanguageId());
                        } else {
                            showMsg(farmDetailsResult.getMsg());
                        }
                    }
                });
    }

    /**
     * Fills the form from the loaded details; mSelectedCropAgeId is set before getCropAgeinYears
     * because that method formats it.
     */
    private void setUIAsperFarmDetails(FarmDetailsDataModel farmDetailsData) {

        FarmDetailsInfoset farm_details_data = farmDetailsData.getFarm_details_data();
        if (!StringUtils.isEmpty(farm_details_data.getFarm_name())) {
            edtfarmName.setText(farm_details_data.getFarm_name());
        }
        // Set Crop Name and its id
        setCropEditText(farmDetailsData);
        setSowingDate(farmDetailsData);
        setIrrigation(farmDetailsData);
        mSelectedCropAgeId =  farm_details_data.getCrop_age();
        String cropAgeText = getCropAgeinYears();
        edtCropAge.setText(cropAgeText);

        edtSeedVariety.setText(farm_details_data.getSeed_variety());
    }

    /**
     * Shows the irrigation name and keeps its id together, so the dialog pre-check and the saved
     * value match what is shown.
     */
    private void setIrrigation(FarmDetailsDataModel farmDetailsData) {
        String iIrrigationid = farmDetailsData.getFarm_details_data().getIrrigation_type_id();
        String iIrrigationName = farmDetailsData.getFarm_details_data().getIrrigation_type_name();
        edtIrrigationType.setText(iIrrigationName);
        mSelectedIrrigationTypeId = iIrrigationid;

    }

    /**
     * Shows the crop name and keeps the crop code that saveFarm sends and the dialogs match
     * against.
     */
    private void setCropEditText(FarmDetailsDataModel farmDetailsData) {
        String cropId = farmDetailsData.getFarm_details_data().getCrop_code();
        String cropName = farmDetailsData.getFarm_details_data().getCrop_name();
        edtCropName.setText(cropName);
        mSelectedMetaCropId = cropId;
    }

    private void setSowingDate(FarmDetailsDataModel farmDetailsData) {

        String sowingDate = farmDetailsData.getFarm_details_data().getSowing_date();
        // Only the part before the first space is kept, so a value such as "<dd-MM-yyyy> <time>"
        // keeps just its date.
        String[] observationDateTimeArray = sowingDate.split(" ");
        String sowingDatedateOnly = observationDateTimeArray[0];


        // The raw date text is kept for saving before parsing, so a parse failure still leaves it
        // to be sent.
        this.mSelectedSowingDate = sowingDatedateOnly;
        Date myDate = null;
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

        try {
            // On a ParseException myDate stays null and that null goes into DateUtil for the
            // displayed text.
            myDate = formatter.parse(sowingDatedateOnly);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String formattedSowingDate = DateUtil.getLocalisedDate(myDate, Profile.getInstance().getLanguageId(), DateUtil.LOCALE_dd_MMMM_YYYY);

        edtfSowingDate.setText(formattedSowingDate);
    }

    /**
     * Hides the soft keyboard using the window tokens of two fields in this window; it is called
     * before each picker or screen change.
     */
    private void disableSoftkey() {
        Context ctx = mContext;
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edtfSowingDate.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
        imm.hideSoftInputFromWindow(edtCropName.getWindowToken(), 0);

    }

    /**
     * Same {"lat","lng"} array as getLatLngAsJson, but it reads the list it is given and skips
     * null objects.
     */
    private JSONArray makeJsonforLatLng(List<LatLng> pts) {
        JSONArray jsonarray = new JSONArray();
        JSONObject jsonobject = null;
        if (pts != null && pts.size() != 0) {
            for (int i = 0; i < pts.size(); i++) {
                try {
                    jsonobject = new JSONObject();
                    double lat = pts.get(i).latitude;
                    double lng = pts.get(i).longitude;
                    jsonobject.put("lat", lat);
                    jsonobject.put("lng", lng);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonobject != null) {
                    jsonarray.put(jsonobject);
                }
            }
        }
        return jsonarray;
    }

    public void datePicked(int year, int monthOfYear, int dayOfMonth) {
        // DatePicker months start at 0, so 1 is added. For example, dayOfMonth 5 and monthOfYear 2
        // give "5-3-" plus the year, with no zero padding.
        this.mSelectedSowingDate = "" + dayOfMonth + "-" +
                (monthOfYear + 1) + "-" + year;
        Date myDate = null;
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

        try {
            // The text is parsed back with dd-MM-yyyy only to produce the localized display date;
            // the unpadded string is what gets saved.
            myDate = formatter.parse(mSelectedSowingDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String formattedSowingDate = DateUtil.getLocalisedDate(myDate, Profile.getInstance().getLanguageId(), DateUtil.LOCALE_dd_MMMM_YYYY);

        edtfSowingDate.setText(formattedSowingDate);
    }


    /**
     * Colours the collapsing toolbar and then releases the transition postponed in initUI; any
     * exception skips the remaining calls and is only printed.
     */
    private void applyPalette() {

        try {
            collapsingToolbarLayout.setContentScrimColor(getResources().getColor(R.color.app_toolbar_color));
            collapsingToolbarLayout.setStatusBarScrimColor(getResources().getColor(R.color.app_toolbar_color));
            supportStartPostponedEnterTransition();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        // Saving needs a connection first and then a full form; the picker cases hide the keyboard
        // before they fetch their lists.
        switch (v.getId()) {
            case R.id.btn_save:
                if (CommonMessage.isInternetOn(mContext)) {
                    // isAnyFieldEmpty returns true when any single field is blank, so saving needs
                    // every field filled, seed variety included.
                    if (!isAnyFieldEmpty()) {
                        saveFarm();
                    }
                } else {
                    CommonMessage.noInternetConnection_Message(mContext,Profile.getInstance().getLanguageId());
                }
                break;

            case R.id.edt_crop:
                disableSoftkey();
                getCropList();

                break;
            case R.id.farm_location_edit_image_button:
                disableSoftkey();
                openMarkFarmActivity();

                break;

            case R.id.edt_crop_age:
                disableSoftkey();

                // Crop ages are fetched for the selected crop code, so a crop must be shown first,
                // or only a localized toast appears.
                String cropName = edtCropName.getText().toString();
                if (cropName.isEmpty()) {
                    String languageIndex = Profile.getInstance().getLanguageId();
                    String selectCropMessage = Translator.getLocalizedText("select_crop", mContext, languageIndex);
                    Toast.makeText(
                            mContext,
                            selectCropMessage,
                            Toast.LENGTH_SHORT).show();
                } else {
                    getCropAgeList();
                }
                break;


            case R.id.edt_irrigation_type:
                disableSoftkey();
                getIrrigationTypesList();
                break;
        }
    }

    /**
     * Opens the location screen with this farm's ids, name and current boundary, and edt_loc "1";
     * request code 200 is what onActivityResult checks for.
     */
    private void openMarkFarmActivity() {
        Intent intent = new Intent();
        intent.setClass(mContext, MarkaNewFarmActivity.class);
        intent.putExtra("farm_id", getIntent().getStringExtra("farm_id"));
        intent.putExtra("crop_life_cycle_id", getIntent().getStringExtra("crop_life_cycle_id"));
        intent.putExtra("LatLngJson", latLngArrayList);
        intent.putExtra("farm_name", getIntent().getStringExtra("farm_name"));
        intent.putExtra("edt_loc", "1");
        mContext.startActivityForResult(intent, 200);
    }

    @Override
    public void showWebPageLoading() {

    }

    @Override
    public void hideWebPageLoading() {

    }

    /**
     * Fetches the ages for mSelectedMetaCropId; a null response only hides the progress bar.
     */
    private void getCropAgeList() {
        showProgressBar();
        FarmDetailsServerWrapper.getCropAgeList(
                this.mSelectedMetaCropId,
                mContext,
                TAG,
                new ResponseListener<NPKMetadataPrime>() {
                    @Override
                    public void onError(VolleyError error) {
                        hideProgressBar();
                        showError(error, mContext, Profile.getInstance().getLanguageId());
                    }

                    @Override
                    public void onSuccess(NPKMetadataPrime npkMetadataResult) {
                        hideProgressBar();
                        if (npkMetadataResult != null) {
                            if (npkMetadataResult.getStatusCode() == 200) {
                                metaCropAgeList = npkMetadataResult.getResult();
                                setCropAgeList();
                            } else if (npkMetadataResult.getStatusCode() == 102) {
                                CommonMessage.other_device_inuse_Message(mContext, UtilPushNotification.language_id);
                            } else {
                                showMsg(npkMetadataResult.getMsg());
                            }
                        }
                    }
                });
    }

    /**
     * Builds parallel name and id arrays in list order, so a dialog position maps back to the same
     * list entry. An empty list opens nothing, and a null list shows a no-data toast.
     */
    private void setCropAgeList() {
        if (metaCropAgeList != null) {
            int upperBound = metaCropAgeList.size();
            if (upperBound > 0) {
                meta_crop_age_string_list = new String[upperBound];
                meta_crop_age_string_id_list = new String[upperBound];
                for (int i = 0; i < upperBound; i++) {
                    meta_crop_age_string_list[i] = metaCropAgeList.get(i).getName();
                    String cropAgeId = metaCropAgeList.get(i).getId();
                    meta_crop_age_string_id_list[i] = cropAgeId;

                    // to set selected item in alert dialogue
                    if (StringUtils.isEmpty(mSelectedCropAgeId)) {
                        mSelectedCropAgeId = mFarmDetailsData.getCrop_age();
                    }
                    // With no match, the index kept from an earlier opening, or 0, stays checked.
                    if (cropAgeId.equals(mSelectedCropAgeId)) {
                        meta_crop_age_item = i;
                    }

                }
                int checkedItem = meta_crop_age_item;
                int selectedViewId = R.id.edt_crop_age;
                openSingleAlertDialogue(meta_crop_age_string_list, checkedItem, selectedViewId);
            }
        } else {
            Toast.makeText(mContext, CommonMessage.getNoDataAvailableMsg(mContext, Profile.getInstance().getLanguageId()), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true if any one field is blank. It shows a separate toast for each blank field, so
     * several can queue.
     */
    private boolean isAnyFieldEmpty() {
        // Checks the visible text of all six fields, not the stored ids, and keeps checking after
        // a blank one.
        boolean isEmpty = false;

        String farmName = edtfarmName.getText().toString();
        if (farmName.isEmpty()) {
            String languageIndex = Profile.getInstance().getLanguageId();
            String fillDataMsg = Translator.getLocalizedText("fill_all_fields_alert", mContext, languageIndex);
            Toast.makeText(
                    mContext,
                    fillDataMsg,
                    Toast.LENGTH_SHORT).show();
            isEmpty = true;
        }
        String cropName = edtCropName.getText().toString();
        if (cropName.isEmpty()) {
            String languageIndex = Profile.getInstance().getLanguageId();
            String fillDataMsg = Translator.getLocalizedText("fill_all_fields_alert", mContext, languageIndex);
            Toast.makeText(
                    mContext,
                    fillDataMsg,
                    Toast.LENGTH_SHORT).show();
            isEmpty = true;
        }
        String sowingDate = edtfSowingDate.getText().toString();
        if (sowingDate.isEmpty()) {
            String languageIndex = Profile.getInstance().getLanguageId();
            String fillDataMsg = Translator.getLocalizedText("fill_all_fields_alert", mContext, languageIndex);
            Toast.makeText(
                    mContext,
                    fillDataMsg,
                    Toast.LENGTH_SHORT).show();
            isEmpty = true;
        }
        String seedVariety = edtSeedVariety.getText().toString();
        if (seedVariety.isEmpty()) {
            String languageIndex = Profile.getInstance().getLanguageId();
            String fillDataMsg = Translator.getLocalizedText("fill_all_fields_alert", mContext, languageIndex);
            Toast.makeText(
                    mContext,
                    fillDataMsg,
                    Toast.LENGTH_SHORT).show();
            isEmpty = true;
        }
        String cropAge = edtCropAge.getText().toString();
        if (cropAge.isEmpty()) {
            String languageIndex = Profile.getInstance().getLanguageId();
            String fillDataMsg = Translator.getLocalizedText("fill_all_fields_alert", mContext, languageIndex);
            Toast.makeText(
                    mContext,
                    fillDataMsg,
                    Toast.LENGTH_SHORT).show();
            isEmpty = true;
        }

        String irrigationType = edtIrrigationType.getText().toString();
        if (irrigationType.isEmpty()) {
            String languageIndex = Profile.getInstance().getLanguageId();
            String fillDataMsg = Translator.getLocalizedText("fill_all_fields_alert", mContext, languageIndex);
            Toast.makeText(
                    mContext,
                    fillDataMsg,
                    Toast.LENGTH_SHORT).show();
            isEmpty = true;
        }

        return isEmpty;
    }


    /**
     * Sends the stored ids for crop, crop age and irrigation and the raw sowing date string, not
     * the localized text shown in those fields.
     */
    private void saveFarm() {
        Intent intent = getIntent();
        Map<String, String> params = new HashMap<>();
        params.put("farm_name", edtfarmName.getText().toString());
        params.put("lat_lng_json", makeJsonforLatLng(latLngArrayList).toString());
        params.put("crop_code", mSelectedMetaCropId);
        params.put("sowing_date", mSelectedSowingDate);
        params.put("crop_age", mSelectedCropAgeId);
        params.put("seed_variety", edtSeedVariety.getText().toString());
        // Area comes from comuteArea, so a missing boundary is sent as "0".
        params.put("area", comuteArea());
        params.put("farm_id", intent.getStringExtra("farm_id"));
        params.put("irrigation_type", mSelectedIrrigationTypeId);
        params.put("crop_life_cycle_id", mCropLifeCycleId);

        // is_clc_completed is 1 only when CALLED_FROM is "RESET"; any other value or a missing
        // extra sends 0.
        if (intent.hasExtra(AppConstants.CALLED_FROM)) {
            if (intent.getStringExtra(AppConstants.CALLED_FROM).equals("RESET")) {
                params.put("is_clc_completed", String.valueOf(1));
            } else {
                params.put("is_clc_completed", String.valueOf(0));
            }
        } else {
            params.put("is_clc_completed", String.valueOf(0));
        }

        FarmDetailsServerWrapper.updateFarmDetails(params, mContext,
                TAG,
                new ResponseListener<BaseResponse>() {
                    @Override
                    public void onError(VolleyError error) {
                        hideProgressBar();
                        showError(error);
                    }

                    @Override
                    public void onSuccess(BaseResponse mRMLGenericResponse) {
                        hideProgressBar();
                        // On 200 it shows a toast, raises the edited flag, opens farm details when
                        // launched from "OFD", and finishes this screen.
                        if (mRMLGenericResponse.getStatusCode() == 200) {
                            String languageIndex = Profile.getInstance().getLanguageId();
                            String fillDataMsg = Translator.getLocalizedText("data_update_successfully", mContext, languageIndex);
                            Toast.makeText(
                                    mContext,
                                    fillDataMsg,
                                    Toast.LENGTH_SHORT).show();
                            FarmDetailActivity.isFarmEdited = true;
                            if (getIntent().hasExtra(AppConstants.CALLED_FROM)) {
                                if (getIntent().getStringExtra(AppConstants.CALLED_FROM).equals("OFD")) {
                                    openFarmDetails();
                                }
                            }
                            finish();
                        } else if (mRMLGenericResponse.getStatusCode() == 102) {
                            CommonMessage.other_device_inuse_Message(mContext, UtilPushNotification.language_id);
                        } else {
                            showMsg(mRMLGenericResponse.getMsg());
                        }
                    }
                });
    }

    /**
     * CLEAR_TOP brings an existing FarmDetailActivity forward and removes the activities above it;
     * name, area, subtitle and cycle id are sent as placeholders, with only farm_id and the icon
     * URL carrying real values.
     */
    private void openFarmDetails() {

        String NA = "-";

        Intent intent = new Intent();
        intent.setClass(mContext, FarmDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("farm_id", getIntent().getStringExtra("farm_id"));
        intent.putExtra("farm_name", NA);
        intent.putExtra("farm_area", "");
        intent.putExtra("farm_sub_title", "");
        intent.putExtra("crop_life_cycle_id", "");
        intent.putExtra("farm_url", iconUrl);

        mContext.startActivity(intent);
    }


    /**
     * Any non-200 status shows the server message; unlike the other list calls there is no
     * separate 102 branch.
     */
    private void getCropList() {
        showProgressBar();
        CropDoctorServerCallWrapper.getMetaCropData(mContext, TAG,
                new ResponseListener<MetaCrop>() {
                    @Override
                    public void onError(VolleyError error) {
                        hideProgressBar();
                        showError(error, mContext, Profile.getInstance().getLanguageId());
                    }

                    @Override
                    public void onSuccess(MetaCrop mMetaCropResult) {
                        hideProgressBar();
                        if (mMetaCropResult.getStatusCode() == 200) {
                            metaCropList = mMetaCropResult.getResult();
                            setMetaDataCropList();
                        } else {
                            showMsg(mMetaCropResult.getMsg());
                        }
                    }
                }
        );
    }

    /**
     * Same parallel-array and pre-check pattern as setCropAgeList, with a fallback to the loaded
     * crop code when mSelectedMetaCropId is empty.
     */
    private void setMetaDataCropList() {
        if (metaCropList != null) {
            int upperBound = metaCropList.size();
            if (upperBound > 0) {
                meta_crop_string_list = new String[upperBound];
                meta_crop_string_id_list = new String[upperBound];
                for (int i = 0; i < upperBound; i++) {
                    meta_crop_string_list[i] = metaCropList.get(i).getName();
                    String cropId = metaCropList.get(i).getId();
                    meta_crop_string_id_list[i] = cropId;

                    // to set selected item in alert dialogue
                    if (StringUtils.isEmpty(mSelectedMetaCropId)) {
                        mSelectedMetaCropId = mFarmDetailsData.getCrop_code();
                    }
                    if (cropId.equals(mSelectedMetaCropId)) {
                        meta_crop_item = i;
                    }
                }
                int checkedItem = meta_crop_item;
                int selectedViewId = R.id.edt_crop;
                openSingleAlertDialogue(meta_crop_string_list, checkedItem, selectedViewId);
            }
        } else {

            Toast.makeText(mContext, CommonMessage.getNoDataAvailableMsg(mContext, Profile.getInstance().getLanguageId()), Toast.LENGTH_SHORT).show();
        }
    }

    private void getIrrigationTypesList() {
        showProgressBar();
        FarmDetailsServerWrapper.getIrrigationList(this, TAG, new ResponseListener<NPKMetadataPrime>() {

            public int position = -1;

            @Override
            public void onError(VolleyError error) {
                hideProgressBar();
                showError(error, mContext, Profile.getInstance().getLanguageId());
            }

            @Override
            public void onSuccess(NPKMetadataPrime npkMetadataResult) {
                hideProgressBar();
                if (npkMetadataResult.getStatusCode() == 200) {
                    metaIrrigationList = npkMetadataResult.getResult();
                    setMetaDataIrrigationList();
                } else if (npkMetadataResult.getStatusCode() == 102) {
                    CommonMessage.other_device_inuse_Message(mContext, UtilPushNotification.language_id);
                } else {
                    showMsg(npkMetadataResult.getMsg());
                }
            }

        });
    }

    /**
     * Same pattern for irrigation types; an empty selected id falls back to the loaded
     * irrigation_type_id.
     */
    private void setMetaDataIrrigationList() {
        if (metaIrrigationList != null) {
            int upperBound = metaIrrigationList.size();
            if (upperBound > 0) {
                meta_irrigation_string_list = new String[upperBound];
                meta_irrigation_string_id_list = new String[upperBound];
                for (int i = 0; i < upperBound; i++) {
                    meta_irrigation_string_list[i] = metaIrrigationList.get(i).getName();
                    String irrigationId = metaIrrigationList.get(i).getId();
                    meta_irrigation_string_id_list[i] = irrigationId;

                    // to set selected item in alert dialogue
                    if (StringUtils.isEmpty(mSelectedIrrigationTypeId)) {
                        mSelectedIrrigationTypeId = mFarmDetailsData.getIrrigation_type_id();
                    }
                    if (irrigationId.equals(mSelectedIrrigationTypeId)) {
                        meta_irrigation_item = i;
                    }


                }
                int checkedItem = meta_irrigation_item;
                int selectedViewId = R.id.edt_irrigation_type;
                openSingleAlertDialogue(meta_irrigation_string_list, checkedItem, selectedViewId);
            }
        } else {

            Toast.makeText(mContext, CommonMessage.getNoDataAvailableMsg(mContext, Profile.getInstance().getLanguageId()), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Opens a dialog with the given item pre-checked; a tap closes it and applies the choice at
     * once, with no confirm button.
     */
    private void openSingleAlertDialogue(String[] array, int item, final int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        builder.setSingleChoiceItems(array, item, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                try {
                    dialog.dismiss();
                    // id tells selectedItem which list the position belongs to; any exception
                    // there is only printed.
                    selectedItem(id, position);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        builder.create().show();
    }

    /**
     * position indexes the same list that built the dialog array, so the list must not change
     * while the dialog is open.
     */
    private void selectedItem(int viewId, int position) {
        switch (viewId) {
            case R.id.edt_crop:
                Log.e("ALERT SELECTED CROP", "Selceted crop" + metaCropList.get(position).getId());
                edtCropName.setText(metaCropList.get(position).getName());
                mSelectedMetaCropId = metaCropList.get(position).getId();
                // Crop ages depend on the crop, so a new crop clears the stored age id and its
                // text and forces a new age pick before saving.
                mSelectedCropAgeId = "";
                edtCropAge.setText("");
                break;
            case R.id.edt_irrigation_type:
                Log.e("SELECTED IRRIGATION", "Selceted Irrigation Type" + metaIrrigationList.get(position).getId());
                edtIrrigationType.setText(metaIrrigationList.get(position).getName());
                mSelectedIrrigationTypeId = metaIrrigationList.get(position).getId();
                break;
            case R.id.edt_crop_age:
                // The age id itself is what gets displayed, with the localized years word added by
                // getCropAgeinYears.
                mSelectedCropAgeId = metaCropAgeList.get(position).getId();
                String cropAgeText = getCropAgeinYears();
                edtCropAge.setText(cropAgeText);
                break;
        }

    }

    /**
     * Returns "0" for a null or empty boundary; otherwise it gives SphericalUtil's area in square
     * meters as a decimal string.
     */
    public String comuteArea() {

        String sFarmArea = "0";
        if (latLngArrayList != null) {
            if (latLngArrayList.size() > 0) {
                double dFarmArea = SphericalUtil.computeArea(latLngArrayList);
                sFarmArea = String.valueOf(dFarmArea);

            }
        }
        return sFarmArea;
    }


    /**
     * Adds the localized years word unless the value is null or contains "NA"; for example "3"
     * becomes "3 " plus that word, while "NA" is returned unchanged.
     */
    private String getCropAgeinYears() {
        String cropAgeText;
        if (mSelectedCropAgeId != null && !mSelectedCropAgeId.contains("NA")) {
            cropAgeText = mSelectedCropAgeId + " " + Translator.getLocalizedText("years", mContext, Profile.getInstance().getLanguageId());
        } else {
            cropAgeText = mSelectedCropAgeId;
        }
        return cropAgeText;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check which request we're responding to
        if (requestCode == 200) {
            if (resultCode == 200) {
                // The returned boundary replaces the current one; a null or empty list leaves the
                // web views as they were.
                latLngArrayList = (ArrayList<LatLng>) data.getSerializableExtra("LatLngJson");
                if (latLngArrayList != null) {
                    if (latLngArrayList.size() > 0) {
                        // The web views are rebuilt with the farm_name from the launching intent,
                        // not the name typed in the form.
                        setWebView(getFarmDetailsURL(getIntent().getStringExtra("farm_name")));
                    }
                }

            }
        }
    }
}
