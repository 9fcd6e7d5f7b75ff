/*
 * Shows one farm-timeline activity, either to edit an existing entry or to add a new one. onCreate
 * builds a URL for the add-activity endpoint and loads it into a WebView. When a serialized
 * TimelinePrime arrives in the intent, the URL carries its URL-encoded JSON and the action type;
 * otherwise it carries the farm id, crop life cycle id and crop code extras. The class also holds
 * a native form path: setupUI binds the fields and fills them from prime, onClick routes taps to
 * the stage and pest/disease pickers or to saving, getActivityMap builds the request parameters,
 * and addActivity or updateActivity send them through FarmDetailsServerWrapper. On a 200 status
 * those two mark the local timeline row done and finish the screen.
 */
package com.bridalin.Activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bridalin.Application.Profile;
import com.bridalin.Constants.CommonFunctions;
import com.bridalin.Constants.CommonMessage;
import com.bridalin.Constants.RMLConstantURL;
import com.bridalin.DatabaseHandler.TimelineDBHandler;
import com.bridalin.Helper.DateUtil;
import com.bridalin.Helper.StringUtils;
import com.bridalin.Helper.Translator;
import com.bridalin.Interface.LoadWebPageListener;
import com.bridalin.Model.BaseResponse;
import com.bridalin.Pojo.FarmManagement.FarmActivity.FarmActivityExpenseTypesPrime;
import com.bridalin.Pojo.FarmManagement.FarmActivity.FarmActivityExpenseTypesResult;
import com.bridalin.Pojo.FarmManagement.FarmActivity.FarmActivityStagesPrime;
import com.bridalin.Pojo.FarmManagement.FarmActivity.FarmActivityStagesResult;
import com.bridalin.Pojo.TimelineView.TimelinePrime;
import com.bridalin.fontClasses.MyTextView;
import com.bridalin.network.ResponseListener;
import com.bridalin.network.ServerCallWrapper.FarmDetailsServerWrapper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The activity is its own click handler, with onClick dispatching on the view id, and its own
 * LoadWebPageListener, which maps web page loading onto the progress bar.
 */
public class TimelineActionDetailsActivity extends BaseAppCompatActivity implements View.OnClickListener, LoadWebPageListener {

    /**
     * Passed as the tag argument to each FarmDetailsServerWrapper request made from this screen.
     */
    public static final String TAG = TimelineActionDetailsActivity.class.getSimpleName();
    /**
     * Compared with the complete button's tag in onClick: a tag of "update" leads to
     * updateActivity, and a tag of "save" leads to addActivity.
     */
    private static final String UPDATE = "update";
    private static final String SAVE = "save";
    /**
     * setViewOnlyUI leaves the form editable only when the activity_page_event extra equals this
     * value.
     */
    private static final String EVENT = "ADD";
    private TextView mLogDateTextView;
    private TextView mLogStage;
    private EditText mRemarksTextView;
    private Button mAddActivityButton;
    private EditText mLogExpenseCostEditText;
    private EditText mDiscriptionTextView;
    TimelineActionDetailsActivity mActivity;
    private MyTextView mLogExpenseTypeTextView;
    private EditText etLabourExp;
    private EditText etInputExp;
    private EditText etOtherExp;
    private MyTextView mPestDiseaseText;
    private CardView cardFarmDesc;
    /**
     * Set from the pest/disease dialog and cleared when a stage other than "ipm" is picked; it is
     * sent as disease_id only for new activities and only when non-empty.
     */
    private String diseaseID = "";
    /**
     * Holds either prime's raw create time or the dd-MM-yyyy string from the date picker;
     * getActivityDate returns it for act_record_date and act_done_date.
     */
    private String activityDate;
    /**
     * Stage id picked in the stage dialog; getActivityMap falls back to prime.getType() when it is
     * empty and sends it as "type".
     */
    private String activityStageID;
    /**
     * Read from the "position" extra and returned to the caller as "posi" after a successful add.
     */
    private String itemPosition = "";
    private String cropCode;
    /**
     * Non-null means an existing timeline entry is shown and its values drive the request; null
     * means a new activity built from the intent's farm and crop ids.
     */
    private TimelinePrime prime = null;
    /**
     * clcID and farmID are read from the intent only when no TimelinePrime was passed.
     */
    private String clcID = "";
    private String farmID = "";
    private ImageView mCropImageView;
    /**
     * From the act_actions_type extra; it reaches the URL only on the TimelinePrime path.
     */
    private String action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farm_log_edit_copy);
        mActivity = this;
        // The Up arrow enabled here is handled in onOptionsItemSelected, which finishes the
        // screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mActivity,R.color.app_toolbar_color)));
        Intent intent = getIntent();
        // If there is no intent, no URL is built and the WebView is never loaded.
        if (null != intent) {
            prime = (TimelinePrime) intent.getSerializableExtra("TLPrime");
            action = intent.getStringExtra("act_actions_type");
            String url = null;
            if (null != prime) {
                String json_str = null;
                try {
                    // The JSON is URL-encoded so that characters such as &, = and quotes do not
                    // break the query string; for example {"a":1} becomes %7B%22a%22%3A1%7D.
                    json_str = URLEncoder.encode(prime.getJson_str(), "UTF-8");
                    url = RMLConstantURL.ADD_FARM_ACTIVITY +"?"+ CommonFunctions.getCommonParams()
                            +"&action_type="+action+"&json="+json_str;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    // Fallback that appends the JSON unencoded if the UTF-8 encoder cannot be
                    // found.
                    url = RMLConstantURL.ADD_FARM_ACTIVITY +"?"+ CommonFunctions.getCommonParams()
                            +"&action_type="+action+"&json="+prime.getJson_str();
                }

            } else {
                // New-activity path: the ids are concatenated without encoding, so a missing extra
                // appears in the URL as the text "null".
                clcID = intent.getStringExtra("crop_life_cycle_id");
                farmID = intent.getStringExtra("farm_id");
                cropCode= getIntent().getStringExtra("crop_code");
                url = RMLConstantURL.ADD_FARM_ACTIVITY +"?"+ CommonFunctions.getCommonParams() + "&farm_id="+farmID+"&clc_id="+clcID+"&crop_code=" + cropCode;


            }

            // The activity is handed to startWebView, so page loading reaches showWebPageLoading
            // and hideWebPageLoading.
            WebView webView = (WebView) findViewById(R.id.webViewAddActivity);
            CommonFunctions.startWebView(webView, url, this, null,this);
        }

    }

    /**
     * Locks the form against edits when the activity_page_event extra is present and is anything
     * other than "ADD"; without the extra, nothing changes. It uses the field references that
     * setupUI assigns, so it must run after them.
     */
    private void setViewOnlyUI() {
        if (getIntent().hasExtra("activity_page_event")
                && !getIntent().getStringExtra("activity_page_event").equals(EVENT)) {
            mAddActivityButton.setVisibility(View.GONE);
            mLogDateTextView.setClickable(false);
            etLabourExp.setFocusable(false);
            etInputExp.setFocusable(false);
            etOtherExp.setFocusable(false);
            mRemarksTextView.setFocusable(false);
        }
    }

    /**
     * Binds the form views and sets each hint to localized text for the profile's language. When
     * prime is present, it copies the stored date, stage, title, remark and the three costs into
     * the fields.
     */
    private void setupUI() {

        mLogDateTextView = (TextView) findViewById(R.id.log_date);
        mLogDateTextView.setHint(Translator.getLocalizedText("date", mActivity, Profile.getInstance().getLanguageId()));

        mPestDiseaseText = (MyTextView) findViewById(R.id.textPestDiseaseText);
        mPestDiseaseText.setOnClickListener(this);

        etLabourExp = (EditText) findViewById(R.id.editLabExp);
        etInputExp = (EditText) findViewById(R.id.editInputExp);
        etOtherExp = (EditText) findViewById(R.id.editOtherExp);
        mRemarksTextView = (EditText) findViewById(R.id.other_activity_details_edit_text);
        mPestDiseaseText.setText(Translator.getLocalizedText("pest_or_disease", mActivity, Profile.getInstance().getLanguageId()));
        mRemarksTextView.setHint(Translator.getLocalizedText("remarks", mActivity, Profile.getInstance().getLanguageId()));
        etLabourExp.setHint(Translator.getLocalizedText("labour_expenses", mActivity, Profile.getInstance().getLanguageId()));
        etInputExp.setHint(Translator.getLocalizedText("input_expenses", mActivity, Profile.getInstance().getLanguageId()));
        etOtherExp.setHint(Translator.getLocalizedText("other_expenses", mActivity, Profile.getInstance().getLanguageId()));
        mLogExpenseCostEditText = (EditText) findViewById(R.id.log_Expense_cost);
        mLogExpenseCostEditText.setHint(Translator.getLocalizedText("expense_header", mActivity, Profile.getInstance().getLanguageId()));
        mLogStage = (TextView) findViewById(R.id.log_stage);

        // The stage listener and hint are set only if the layout contains log_stage.
        if(mLogStage!=null){

            mLogStage.setOnClickListener(this);
            mLogStage.setHint(Translator.getLocalizedText("Activity_stage", mActivity, Profile.getInstance().getLanguageId()));
        }

        TextView descTextView = (TextView) findViewById(R.id.log_stage_description);

        if (null != prime) {
            String createTime = prime.getCreateTime();
            if (!TextUtils.isEmpty(createTime)) {
                // activityDate keeps the raw create time for the request, while the view shows the
                // localized form; if DateUtil returns an empty string, the raw value is shown
                // instead.
                activityDate = createTime;
                String localisedDate = DateUtil.getDateInString(createTime);
                if (StringUtils.isEmpty(localisedDate)) {
                    localisedDate = createTime;
                }
                mLogDateTextView.setText(localisedDate);
            }
            String activityTitle = prime.getStage_name();
            if (!TextUtils.isEmpty(activityTitle)) {
                mLogStage.setText(activityTitle);
                // setOnClickListener made the view clickable above, so this later call is what
                // stops an existing stage from being re-picked.
                mLogStage.setClickable(false);
            }
            String title = prime.getTitle();
            if (!StringUtils.isEmpty(title)) {
                mPestDiseaseText.setVisibility(View.VISIBLE);
                mPestDiseaseText.setText(title);
                // As with the stage, a stored title can be seen but no longer opens the
                // pest/disease picker.
                mPestDiseaseText.setClickable(false);
            }
            String remark = prime.getRemark();
            if (!StringUtils.isEmpty(remark)) {
                mRemarksTextView.setText(remark);
            }
            String otherCost = prime.getOtherCost();
            if (!StringUtils.isEmpty(otherCost)) {
                etOtherExp.setText(otherCost);
            }

            String labourCost = prime.getLabourCost();
            if (!StringUtils.isEmpty(labourCost)) {
                etLabourExp.setText(labourCost);
            }

            String inputCost = prime.getInputCost();
            if (!StringUtils.isEmpty(inputCost)) {
                etInputExp.setText(inputCost);
            }
            String stageDescription = prime.getDescText();
            // A stored description goes into a read-only card and the editable description is
            // hidden; with no description, the reverse is shown.
            if (!StringUtils.isEmpty(stageDescription)) {
                mDiscriptionTextView.setVisibility(View.GONE);
                cardFarmDesc.setVisibility(View.VISIBLE);
                descTextView.setText(stageDescription);
            } else {
                mDiscriptionTextView.setVisibility(View.VISIBLE);
                cardFarmDesc.setVisibility(View.GONE);
            }
        }

        mCropImageView = (ImageView) findViewById(R.id.farm_log_crop_icon);
        // Glide loads the "Image" extra with a placeholder and fits it centered; without that
        // extra, the crop icon is hidden.
        if (getIntent().hasExtra("Image")) {
            RequestBuilder<Drawable> thumbnailRequest = Glide
                    .with(this)
                    .load(getIntent().getStringExtra("Image"))
                    .placeholder(R.drawable.rml_placeholder_logo);
            thumbnailRequest.fitCenter().into(mCropImageView);


        } else {
            mCropImageView.setVisibility(View.GONE);
        }
        if (getIntent().hasExtra("position")) {
            itemPosition = getIntent().getStringExtra("position");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title is set on every resume rather than once, so it is read again from the
        // profile's current language each time the screen returns.
        getSupportActionBar().setTitle(Translator.getLocalizedText("activity_details_title",
                mActivity, Profile.getInstance().getLanguageId()));
    }

    /**
     * Sends a new activity with the given completion flag. Status 200 marks the local row done,
     * shows a success message, returns result code 1 with the item position and finishes. Status
     * 102 shows the other-device-in-use message. Any other status shows the server's message, and
     * a network error is passed to showError.
     */
    private void addActivity(int is_completed) {
        showProgressBar();
        Map<String, String> addOrUpdateActivityMap = getActivityMap(is_completed);

        FarmDetailsServerWrapper.addNewActivity(mActivity, addOrUpdateActivityMap, TAG, new ResponseListener<BaseResponse>() {
            @Override
            public void onError(VolleyError e) {
                hideProgressBar();
                showError(e);
            }

            @Override
            public void onSuccess(BaseResponse resp) {
                hideProgressBar();
                if (resp.getStatusCode() == 200) {
                    updateDBMarkAsDone();
                    showMsg(Translator.getLocalizedText("activity_added_success_msg", mActivity, Profile.getInstance().getLanguageId()));
                    Intent intent = new Intent();
                    intent.putExtra("posi", itemPosition);
                    // Result code 1 is used rather than RESULT_OK (-1), so the caller must check
                    // for 1; setResult comes before finish so the result is delivered.
                    setResult(1, intent);
                    mActivity.finish();
                    // finish() only schedules the close, so this static flag is still set
                    // afterwards for FarmDetailActivity to read.
                    FarmDetailActivity.isFarmEdited = true;
                } else if (resp.getStatusCode() == 102) {
                    CommonMessage.other_device_inuse_Message(TimelineActionDetailsActivity.this,Profile.getInstance().getLanguageId());

                } else {
                    showMsg(resp.getMsg());
                }
            }
        });
    }

    /**
     * Only an existing entry with a non-empty local database id has a timeline row to mark done;
     * for new activities this does nothing.
     */
    private void updateDBMarkAsDone() {
        if (prime != null) {
            String dbItemID = prime.getDbItemID();
            if (!StringUtils.isEmpty(dbItemID)) {
                TimelineDBHandler.getInstance(mActivity).updateMarkAsDone(dbItemID);
            }
        }
    }

    /**
     * Same flow as addActivity, but it calls the update endpoint and sets no result. Because
     * setResult is never called, the caller receives RESULT_CANCELED even when the update
     * succeeds.
     */
    private void updateActivity(int is_completed) {
        showProgressBar();
        Map<String, String> addOrUpdateActivityMap = getActivityMap(is_completed);

        FarmDetailsServerWrapper.updateActivity(mActivity, addOrUpdateActivityMap, TAG, new ResponseListener<BaseResponse>() {
            @Override
            public void onError(VolleyError e) {
                hideProgressBar();
                showError(e);
            }

            @Override
            public void onSuccess(BaseResponse resp) {
                hideProgressBar();
                if (resp.getStatusCode() == 200) {
                    updateDBMarkAsDone();
                    Toast.makeText(mActivity, Translator.getTextDataUpdatedSuccessFully(TimelineActionDetailsActivity.this, Profile.getInstance().getLanguageId()), Toast.LENGTH_SHORT).show();
                    mActivity.finish();
                    FarmDetailActivity.isFarmEdited = true;
                } else if (resp.getStatusCode() == 102) {
                    CommonMessage.other_device_inuse_Message(TimelineActionDetailsActivity.this,Profile.getInstance().getLanguageId());

                } else {
                    showMsg(resp.getMsg());
                }
            }
        });
    }

    /**
     * Builds the add or update parameters. For a new activity, the ids come from intent fields and
     * the description and title from the form. For an existing one, they come from prime, along
     * with its reference date, activity id, ref id and disease id. Both branches then add the
     * remarks, completion flag, stage type, dates and costs.
     */
    @NonNull
    private Map<String, String> getActivityMap(int is_completed) {
        Map<String, String> addOrUpdateActivityMap = new HashMap<>();
        String act_record_date = "";
        if (prime == null) {
            addOrUpdateActivityMap.put("farm_id", farmID);
            addOrUpdateActivityMap.put("crop_life_cycle_id", clcID);
            if (!StringUtils.isEmpty(diseaseID)) {
                addOrUpdateActivityMap.put("disease_id", diseaseID);
            }
            // Appending "" turns the view's text into a String.
            String desc = mDiscriptionTextView.getText() + "";
            if (!StringUtils.isEmpty(desc)) {
                addOrUpdateActivityMap.put("desc", desc.trim());
            }
            String title = mPestDiseaseText.getText() + "";
            if (!StringUtils.isEmpty(title)) {
                addOrUpdateActivityMap.put("title", title);
            }

        } else {
            addOrUpdateActivityMap.put("farm_id", prime.getFarmId());
            addOrUpdateActivityMap.put("crop_life_cycle_id", prime.getCropLifeCycleId());
            // When prime has no reference date, its create time is sent in its place.
            addOrUpdateActivityMap.put("act_reference_date", StringUtils.isEmpty(prime.getReferenceDate()) ? prime.getCreateTime() : prime.getReferenceDate());
            String activity_id = prime.getActivity_id();
            if (!StringUtils.isEmpty(activity_id)) {
                addOrUpdateActivityMap.put("activity_id", activity_id);
            }
            // This fallback writes prime's type into the field, so it stays set for later calls.
            if(StringUtils.isEmpty(activityStageID)){
                activityStageID=prime.getType();
            }
            String ref_id = prime.getRefId();
            if (!StringUtils.isEmpty(ref_id)) {
                addOrUpdateActivityMap.put("ref_id", ref_id);
            }

            String desc = prime.getDescText();
            if (!StringUtils.isEmpty(desc)) {
                addOrUpdateActivityMap.put("desc", desc.trim());
            }
            String title = prime.getTitle();
            if (!StringUtils.isEmpty(title)) {
                addOrUpdateActivityMap.put("title", title);
            }
            String disease_id = prime.getDisease_id();
            if (!StringUtils.isEmpty(disease_id)) {
                addOrUpdateActivityMap.put("disease_id", disease_id);
            }
            // Keeps the originally recorded date so that completing the entry does not overwrite
            // it.
            act_record_date = prime.getRecordedDate();
        }
        addOrUpdateActivityMap.put("comment", mRemarksTextView.getText().toString().trim());
        addOrUpdateActivityMap.put("is_completed", String.valueOf(is_completed));
        addOrUpdateActivityMap.put("type", activityStageID);
        // With no recorded date, for example on a new activity, the chosen activity date is used.
        if (StringUtils.isEmpty(act_record_date)) {
            act_record_date = getActivityDate();
        }
        // When completing (1), act_record_date keeps the recorded date and act_done_date gets the
        // chosen date. Otherwise act_record_date is the chosen date and no done date is sent.
        if (is_completed == 1) {
            addOrUpdateActivityMap.put("act_record_date", act_record_date);
            addOrUpdateActivityMap.put("act_done_date", getActivityDate());
        } else {
            addOrUpdateActivityMap.put("act_record_date", getActivityDate());
        }
        // Blank cost fields are sent as "0"; for example, a blank labour field and an input field
        // holding "250 " give lb_cost "0" and in_cost "250".
        String labourCost = String.valueOf(etLabourExp.getText());
        if (StringUtils.isEmpty(labourCost)) {
            labourCost = "0";
        }
        String inputCost = String.valueOf(etInputExp.getText());
        if (StringUtils.isEmpty(inputCost)) {
            inputCost = "0";
        }
        String otherCost = String.valueOf(etOtherExp.getText());
        if (StringUtils.isEmpty(otherCost)) {
            otherCost = "0";
        }
        addOrUpdateActivityMap.put("lb_cost", labourCost.trim());
        addOrUpdateActivityMap.put("in_cost", inputCost.trim());
        addOrUpdateActivityMap.put("mc_cost", otherCost.trim());
        // attach_url is sent empty and trans_type is sent as "2" on every request.
        addOrUpdateActivityMap.put("attach_url", "");
        addOrUpdateActivityMap.put("trans_type", "2");
        return addOrUpdateActivityMap;
    }

    /**
     * Passes the tapped view's id so the picked date is written back into that same view.
     */
    public void openDatePicker(View view) {
        setActivityDate(view.getId());
    }


    /**
     * Opens a date picker that starts on today's date. The choice is stored in activityDate as
     * dd-MM-yyyy and shown localized in the view with the given id.
     */
    public void setActivityDate(final int id) {
        Calendar newCalendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                // DatePicker months are zero-based, so 1 is added; day 5 with month index 2 in
                // year Y builds "5-3-Y", which parses and reformats as "05-03-Y".
                String strDate = dayOfMonth + "-" + (month + 1) + "-" + year;
                SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                Date date = null;
                try {
                    date = inputFormat.parse(strDate);
                    activityDate = inputFormat.format(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }


                // If the id does not resolve to a view, only activityDate is updated. Otherwise
                // the view shows the localized day and month and stores the dd-MM-yyyy form
                // through setName.
                MyTextView mTextExpiryDate = (MyTextView) findViewById(id);
                if (null != mTextExpiryDate) {
                    // The language id here is read from shared preferences, while most other
                    // lookups use Profile.
                    String languageId = CommonFunctions.getDataFromSharedPref(mActivity, "Language_id");
                    String newFormattedDate = DateUtil.getLocalisedDate(date, languageId, DateUtil.LOCALE_dd_MMMM);
                    mTextExpiryDate.setText(newFormattedDate);
                    mTextExpiryDate.setName(inputFormat.format(date));
                }


            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    /**
     * Fetches the activity stages and shows them in the single-choice dialog with flag 0; a
     * non-200 status shows the server's message.
     */
    public void setActivityStage() {
        showProgressBar();

        FarmDetailsServerWrapper.getActivityStages(mActivity, TAG, new ResponseListener<FarmActivityStagesPrime>() {
            @Override
            public void onError(VolleyError e) {
                hideProgressBar();
                showError(e, TimelineActionDetailsActivity.this,Profile.getInstance().getLanguageId());
            }

            @Override
            public void onSuccess(FarmActivityStagesPrime resp) {
                hideProgressBar();
                Log.e("resp-Stage", resp.toString());
                if (resp.getStatusCode() == 200) {
                    showAlertDialogue(resp.getResult(), 0);
                } else {
                    showMsg(resp.getMsg());
                }
            }
        });


    }

    /**
     * Fetches the expense types and passes expenseType through so that a matching option starts
     * out checked.
     */
    public void getExpenseTypes(final String expenseType) {
        showProgressBar();
        FarmDetailsServerWrapper.getExpenseTypes(mActivity, TAG, new ResponseListener<FarmActivityExpenseTypesPrime>() {
            @Override
            public void onError(VolleyError e) {
                hideProgressBar();
                showError(e, TimelineActionDetailsActivity.this,Profile.getInstance().getLanguageId());
            }

            @Override
            public void onSuccess(FarmActivityExpenseTypesPrime resp) {
                hideProgressBar();
                Log.e("resp-Stage", resp.toString());
                if (resp.getStatusCode() == 200) {
                    setExpenseRadioGroup(resp.getResult(), expenseType);

                } else {
                    showMsg(resp.getMsg());
                }
            }
        });
    }

    /**
     * Lists the result names in a single-choice dialog. Flag 0 treats the pick as an activity
     * stage, and any other flag treats it as a pest or disease. A null list does nothing, and an
     * empty list shows the no-data toast.
     */
    private void showAlertDialogue(final List<FarmActivityStagesResult> result, final int flag) {
        if (result != null) {
            int array_len = result.size();
            if (array_len > 0) {
                final String[] stage_arr = new String[array_len];
                for (int index = 0; index < array_len; index++) {
                    FarmActivityStagesResult stage_obj = result.get(index);
                    stage_arr[index] = stage_obj.getName();
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                // -1 means no item starts selected; the dialog closes as soon as an item is
                // tapped.
                builder.setSingleChoiceItems(stage_arr, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        String msg = stage_arr[which];
                        if (flag == 0) {
                            mLogStage.setText(msg);
                            FarmActivityStagesResult item = result.get(which);
                            activityStageID = item.getId();
                            // Only the "ipm" stage, matched case-insensitively, shows the
                            // pest/disease field; any other stage empties and hides that field and
                            // clears diseaseID.
                            if (!StringUtils.isEmpty(activityStageID) && activityStageID.equalsIgnoreCase("ipm")) {
                                mPestDiseaseText.setVisibility(View.VISIBLE);
                                mPestDiseaseText.setFocusable(true);
                            } else {
                                mPestDiseaseText.setText("");
                                mPestDiseaseText.setVisibility(View.GONE);
                                diseaseID = null;
                            }
                        } else {
                            // The picked item's id becomes the disease id, and its name replaces
                            // the pest/disease label.
                            FarmActivityStagesResult item = result.get(which);
                            diseaseID = item.getId();
                            mPestDiseaseText.setText(msg);
                        }
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            } else {
                Toast.makeText(mActivity, CommonMessage.getNoDataAvailableMsg(mActivity,CommonFunctions.getDataFromSharedPref(mActivity, "Language_id")), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Creates one gray radio button per result that has a name, checks it when the name equals
     * expenseType ignoring case, and tags it with the result's id, or with the name when the id is
     * empty. An empty list shows the no-data toast.
     */
    private void setExpenseRadioGroup(List<FarmActivityExpenseTypesResult> resultList, String expenseType) {
        if (resultList != null) {
            int resultSize = resultList.size();
            if (resultSize > 0) {
                for (int i = 0; i < resultSize; i++) {
                    FarmActivityExpenseTypesResult result = resultList.get(i);
                    RadioButton radioButton = new RadioButton(this);
                    String name = result.getName();
                    if (!StringUtils.isEmpty(name)) {
                        radioButton.setText(name);
                        radioButton.setTextColor(Color.GRAY);
                        if (!StringUtils.isEmpty(expenseType)) {
                            if (name.equalsIgnoreCase(expenseType)) {
                                radioButton.setChecked(true);
                            }
                        }
                        String id = result.getId();
                        if (StringUtils.isEmpty(id)) {
                            id = result.getName();
                        }
                        radioButton.setTag(id);
                    }


                }
            } else {
                Toast.makeText(mActivity, CommonMessage.getNoDataAvailableMsg(mActivity,Profile.getInstance().getLanguageId()), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns "" for any value StringUtils treats as empty; otherwise it returns the input
     * unchanged.
     */
    public String addBlankIfNull(String data) {
        String val = data;
        if (StringUtils.isEmpty(data)) {
            val = "";
        }
        return val;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit_activity_complete_button:
                // Saving needs both a stage and a date shown; otherwise the fill-all-fields alert
                // appears.
                if (isAllFieldMarked()) {
                    String msg = Translator.getLocalizedText("completed_activity", this, Profile.getInstance().getLanguageId());
                    Button button = (Button) findViewById(view.getId());
                    // The complete button's tag picks the path; a tag other than "save" or
                    // "update" does nothing.
                    String tag = (String) button.getTag();
                    switch (tag) {

                        case SAVE:
                            showPopUp(msg, 0);
                            break;
                        case UPDATE:
                            showPopUp(msg, 1);
                            break;
                    }
                } else {
                    showMsg(Translator.getLocalizedText("fill_all_fields_alert", mActivity, Profile.getInstance().getLanguageId()));
                }
                break;
            case R.id.log_stage:
                setActivityStage();
                break;
            case R.id.textPestDiseaseText:
                getPestDiseaseList();
                break;
            default:
                break;
        }
    }

    /**
     * Loads the pest/disease list for the crop_code extra and shows it with flag 1, so the pick
     * sets diseaseID.
     */
    private void getPestDiseaseList() {
        showProgressBar();

        FarmDetailsServerWrapper.getDiseaseList(mActivity, TAG, getIntent().getStringExtra("crop_code"), new ResponseListener<FarmActivityStagesPrime>() {
            @Override
            public void onError(VolleyError e) {
                hideProgressBar();
                showError(e,TimelineActionDetailsActivity.this,Profile.getInstance().getLanguageId());
            }

            @Override
            public void onSuccess(FarmActivityStagesPrime resp) {
                hideProgressBar();
                Log.e("RML", "Pest-Disease List " + resp.toString());
                if (resp.getStatusCode() == 200) {
                    /**
                     * Flag 1 shows the pest/disease list
                     */
                    showAlertDialogue(resp.getResult(), 1);
                } else {
                    showMsg(resp.getMsg());
                }

            }
        });
    }

    /**
     * Checks the visible text of the stage and date views, not the stored ids.
     */
    private boolean isAllFieldMarked() {
        return !TextUtils.isEmpty(mLogStage.getText()) &&
                !TextUtils.isEmpty(mLogDateTextView.getText());
    }

    /**
     * Mode 0 adds and mode 1 updates, both with is_completed 1; any other mode does nothing.
     */
    private void showPopUp(String msg, final int mode) {
        if (mode == 0) {
            addActivity(1);
        } else if (mode == 1) {
            updateActivity(1);
        }

    }

    /**
     * Can return null when neither prime's create time nor the date picker has set activityDate.
     */
    public String getActivityDate() {
        Log.e("RML", "Activity Date : " + activityDate);
        return activityDate;
    }

    /**
     * Called while the WebView page loads, to show the progress bar.
     */
    @Override
    public void showWebPageLoading() {
        showProgressBar();
    }

    /**
     * Called when loading ends, to hide the progress bar again.
     */
    @Override
    public void hideWebPageLoading() {
        hideProgressBar();
    }
}
