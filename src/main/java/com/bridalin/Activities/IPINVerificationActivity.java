/*
 * Runs the PIN verification step of sign-up. The PIN reaches the field in one of two ways: a local
 * "RML_PIN_RECEIVED" broadcast (the SMS Retriever is started when Play Services is available), or
 * the user types it and taps Verify. Verification sends the PIN, the mobile number, region ids
 * from UtilPushNotification, the stored referral id and the last known location. A 200 response
 * with a profile stores the profile and opens MainActivity. The regenerate button stays disabled
 * during a 30-second countdown after launch and after each successful regeneration.
 */
package com.bridalin.Activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.bridalin.Constants.CommonFunctions;
import com.bridalin.Constants.CommonMessage;
import com.bridalin.Constants.UtilPushNotification;
import com.bridalin.Helper.GcmUtils;
import com.bridalin.Helper.RMLAppFlurryAgent;
import com.bridalin.Helper.Translator;
import com.bridalin.Infosets.IPINInfoset;
import com.bridalin.Infosets.IPINVerificationInfoset;
import com.bridalin.Infosets.ReferralInfoset;
import com.bridalin.MainActivity;
import com.bridalin.network.ResponseListener;
import com.bridalin.network.ServerCallWrapper.RegistrationServerCallWrapper;
import com.bridalin.network.ServerCallWrapper.VerificationServerCallWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Handles clicks for both buttons itself. The broadcast receiver is registered in onCreate and
 * must be unregistered in onDestroy.
 */
public class IPINVerificationActivity extends BaseAppCompatActivity implements View.OnClickListener {
    public static final String TAG = "IPINVerificationActivity";
    EditText mEdtIpinNumber;
    Button mBtnVerify, mBtnRegeneratePin;
    TextView mTxtText;
    /**
     * At most one countdown is live at a time; null when no countdown is running.
     */
    private ProcessWaitingTimer processWaitingTimer;
    SharedPreferences settings;
    /**
     * The first three values come from intent extras and are only passed through to the
     * verification request.
     */
    String strFirstName,strArea,strVillage,verifying_phone;
    /**
     * Defaults to an empty string, but is replaced by the "mobile_no" extra whenever the intent
     * has extras.
     */
    String mobile_no = "";
    String Language_id = "", please_wait = "";
    ArrayList<ReferralInfoset> mReferralArrayList = new ArrayList<>();
    /**
     * Read from the "referrer" key of the referral preferences file; stays empty when that key is
     * absent.
     */
    String referredId = "";
    /**
     * Latitude and longitude stay empty strings when no location is available and are sent as they
     * are.
     */
    String strLat = "";
    String strLong = "";
    /**
     * Sent with each regenerate request and raised by one after every 200 reply, so the first
     * regeneration sends 1, the next 2, and so on.
     */
    private int regenerate_code = 1;
    private static final String PREFS_FILE_NAME = "ReferralParamsFile";
    private TextView mTxtMsgRegenerate;
    /**
     * These four localized strings fill the settings dialog shown after the SMS permission is
     * denied; setLanguagePrefs sets them.
     */
    private String permissionTitle;
    private String permissionDescription;
    private String changePermission;
    private String cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.ipin_verification);

        // The "UserInfo" preferences receive the user key, the profileCompleted flag and the
        // profile fields after verification.
        settings = getSharedPreferences("UserInfo", 0);

        if (getIntent().getExtras() != null) {
            mobile_no = getIntent().getExtras().getString("mobile_no");
            strFirstName = getIntent().getExtras().getString("first_name");
            strArea = getIntent().getExtras().getString("area");
            strVillage = getIntent().getExtras().getString("village");

        }

        mEdtIpinNumber = (EditText) findViewById(R.id.ipin_number);
        mBtnVerify = (Button) findViewById(R.id.btnVerify);
        mBtnRegeneratePin = (Button) findViewById(R.id.btnRegeneratePin);
        mBtnRegeneratePin.setOnClickListener(this);
        mBtnVerify.setOnClickListener(this);
        mTxtText = (TextView) this.findViewById(R.id.text);
        mTxtMsgRegenerate = (TextView) this.findViewById(R.id.txtMsgRegenerate);

        // Language id is read once here; every localized text and message on this screen uses it.
        Language_id = UtilPushNotification.language_id;
        please_wait = CommonMessage.please_wait(this, Language_id);
        verifying_phone = CommonMessage.verifyingYourPhoneNymber(this, Language_id);

        // Must run after the findViewById calls, because it writes into those views.
        setLanguagePrefs();

        SharedPreferences sharedPreferences = getSharedPreferences(PREFS_FILE_NAME, MODE_PRIVATE);
        System.out.println(sharedPreferences.getString("referrer", ""));

        // contains() distinguishes an absent referrer from a stored one, although both leave
        // referredId empty when nothing is stored.
        if (sharedPreferences.contains("referrer")) {//check whether we contain parameter
            referredId = sharedPreferences.getString("referrer", "");

        } else {
            Log.e("IPIN Verification::::", "no referrer id found::::");
        }


        // Location is fetched once, at creation; if it is null, lat and long stay empty.
        Location loc = CommonFunctions.getLocation(this);
        Log.v("LOCATION", "getLocation");
        if (loc != null) {
            strLat = loc.getLatitude() + "";
            strLong = loc.getLongitude() + "";
            Log.v("LOCATION", "lat = " + strLat + " long = " + strLong);
        }

        // Starting the countdown here keeps regeneration blocked for the first 30 seconds, while
        // the first PIN may still arrive.
        startProcessWaitingTimer();

        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this)
                == ConnectionResult.SUCCESS) {
            startSMSRetriver();
        }
        // The receiver is registered even without Play Services, so any in-app broadcast of the
        // PIN still fills the field.
        startReceiver();
    }

    /**
     * The task outcome is only logged. If it fails, the user can still type the PIN and tap
     * Verify.
     */
    private void startSMSRetriver() {
        SmsRetrieverClient client = SmsRetriever.getClient(this);

        Task<Void> task = client.startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.d(TAG, "onSuccess");
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.d(TAG, "onFailure");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Uses LocalBroadcastManager, so only broadcasts sent inside this app's process reach the
     * receiver.
     */
    private void startReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("RML_PIN_RECEIVED");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    /**
     * When a PIN arrives, it fills the field, ends the countdown early, re-enables regeneration
     * and verifies at once if the device is online.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("RML_PIN_RECEIVED")) {

                Log.d("PIN==> ", "verification pin received");

                // The extra "VerificationPin" is turned into text with toString, so it can be any
                // serializable type, such as a String or a number.
                mEdtIpinNumber.setText(intent.getSerializableExtra("VerificationPin").toString());

                stopProcessWaitingTimer();
                mBtnRegeneratePin.setEnabled(true);
                mBtnRegeneratePin.setBackgroundResource(R.drawable.round_corner_button_drawable);
                if (CommonMessage.isInternetOn(IPINVerificationActivity.this)) {
                    verifyPINData("" + mEdtIpinNumber.getText().toString(), mobile_no);
                } else {
                    CommonMessage.noInternetConnection_Message(IPINVerificationActivity.this, Language_id);
                }

            }
        }
    };
    /**
     * Only request code 1 is handled. The dialog appears only when the first permission was denied
     * and Android will not show a rationale for READ_SMS. That is the case once the user has
     * refused with "don't ask again".
     */
    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == 1){
            if (grantResults.length > 0
                    && grantResults[0] != PackageManager.PERMISSION_GRANTED) {


                if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_SMS)) {

                    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(permissionTitle)
                            .setMessage(permissionDescription)
                            .setPositiveButton(changePermission, new DialogInterface.OnClickListener() {
                                @Override
                                @TargetApi(23)
                                public void onClick(DialogInterface dialog, int id) {
                                    Intent i = new Intent();

                                    // Opens this app's details page in system settings, so the
                                    // user can grant the permission by hand; the flags keep that
                                    // page out of history and recents.
                                    i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    i.addCategory(Intent.CATEGORY_DEFAULT);
                                    i.setData(Uri.parse("package:" + getPackageName()));
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                    i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                    startActivity(i);
                                }
                            }).setNegativeButton(cancel,null);
                    final android.app.AlertDialog dialog = builder.create();
                    dialog.show();
                    // Button colours are set after show() because AlertDialog.getButton returns
                    // null until the dialog has been shown.
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this,R.color.profile_orange));
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this,R.color.profile_orange));
                }

            }
        }
    }


    /**
     * Sets visible texts and stores the four permission-dialog strings in fields for later use.
     */
    private void setLanguagePrefs() {
        mEdtIpinNumber.setHint(Translator.getLocalizedText("pin", this, Language_id));
        mTxtText.setText(Translator.getLocalizedText("getstarted_text", this, Language_id));
        mBtnVerify.setText(Translator.getLocalizedText("verify", this, Language_id));
        mBtnRegeneratePin.setText(Translator.getLocalizedText("regenerate_code", this, Language_id));
        mTxtMsgRegenerate.setText(Translator.getLocalizedText("regenerate_code_msg", this, Language_id));
        cancel = Translator.getLocalizedText("cancel", this, Language_id);
        changePermission = Translator.getLocalizedText("change_permission", this, Language_id);
        permissionTitle = Translator.getLocalizedText("sms_permission_title", this, Language_id);
        permissionDescription = Translator.getLocalizedText("sms_permission_description", this, Language_id);
    }


    /**
     * Parses the verification response string again. getString("status") is called only so that a
     * missing status throws and ends the method in the catch block. Then it writes the profile
     * into preferences, logs a referral or non-referral event for newly created users, sets the
     * device token and leaves through registrationDone.
     */
    private void fillProfile(String ProfileStatus) {
        try {
            JSONObject jobjPro = new JSONObject(ProfileStatus);
            jobjPro.getString("status");
            JSONObject jobjpro2 = jobjPro.getJSONObject("profile");

            CommonFunctions.fillProfileFromJson(this, settings.edit(), jobjpro2);


            // Only a UserCreationStatus of "NEW" (any case) counts as a registration. A null or
            // empty referredId logs the non-referral event.
            if(jobjPro.has("UserCreationStatus") && jobjPro.optString("UserCreationStatus", "").equalsIgnoreCase("NEW")){
                if (referredId != null) {
                    if (referredId.length() > 0) {
                        Map<String, String> articleParams = new HashMap<>();
                        articleParams.put("ReferralId", referredId);
                        RMLAppFlurryAgent.logEventWithParam("Referral Registration", articleParams);
                    } else {
                        RMLAppFlurryAgent.logEvent("Non-Referral Registration");
                    }
                } else {
                    RMLAppFlurryAgent.logEvent("Non-Referral Registration");
                }
            }

            GcmUtils.setDeviceToken(IPINVerificationActivity.this, true);

            registrationDone(jobjpro2);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Ends the Flurry session each time the screen stops.
     */
    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    /**
     * Unregisters before super.onDestroy so the receiver cannot touch views of a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRegeneratePin:

                // The number must parse as a positive value: "12345" gives 12345.0 and proceeds,
                // while "0" shows the valid-number message.
                if (Double.parseDouble(mobile_no) > 0) {
                    if (CommonMessage.isInternetOn(IPINVerificationActivity.this)) {
                        generateIPINData("" + mobile_no);
                    } else {
                        CommonMessage.noInternetConnection_Message(IPINVerificationActivity.this, UtilPushNotification.language_id);
                    }
                } else {
                    CommonMessage.validPhoneNum_Message(IPINVerificationActivity.this, UtilPushNotification.language_id);
                }
                break;

            // The field text is sent as it is, with no length or format check before the request.
            case R.id.btnVerify:
                if (CommonMessage.isInternetOn(IPINVerificationActivity.this)) {
                    verifyPINData("" + mEdtIpinNumber.getText().toString(), mobile_no);
                } else {
                    CommonMessage.noInternetConnection_Message(IPINVerificationActivity.this, Language_id);
                }
                break;
        }
    }


    /**
     * The first argument carries the PIN text from the field. The keyboard is hidden and the
     * progress bar shown before the request, and each callback hides the bar first.
     */
    private void verifyPINData(String mobileldvalue, String mobileno) {
        hideKeyboard();
        showProgressBar();

        VerificationServerCallWrapper.verifyWithoutIPIN(mobileldvalue, mobileno, this, UtilPushNotification.state_id, UtilPushNotification.language_id, UtilPushNotification.district_id, UtilPushNotification.taluka_id, referredId, strLat, strLong, TAG,strFirstName,strArea,strVillage, new ResponseListener<JSONObject>() {
            @Override
            public void onError(VolleyError error) {
                hideProgressBar();
                showError(error,IPINVerificationActivity.this,Language_id);
                Log.e("error-verifyPINData", "" + error);
            }

            @Override
            public void onSuccess(JSONObject response) {
                hideProgressBar();
                Log.e("Resp-verifyPINData", "status=" + response.optString("status"));
                try {
                    IPINVerificationInfoset infoset = new IPINVerificationInfoset();

                    infoset.setStatusString(response.getString("status"));

                    // The user key is saved whenever present, even on a non-200 status. commit()
                    // writes synchronously, so the key and profileCompleted "Y" are on disk before
                    // the status is checked.
                    if (response.has("user_key")) {
                        infoset.setUser_key(response.getString("user_key"));
                        UtilPushNotification.user_key = infoset.getUser_key();

                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString("user_key", infoset.getUser_key());
                        editor.putString("profileCompleted", "Y");
                        editor.commit();
                    }

                    // A 200 reply without a "profile" object shows nothing and stays on this
                    // screen. Status 102 means the number is in use on another device; any other
                    // status shows the PIN-failed message.
                    if (infoset.getStatusString().equalsIgnoreCase("200")) {

                        if (response.has("profile")) {
                            CommonMessage.success_Message(IPINVerificationActivity.this, UtilPushNotification.language_id);
                            fillProfile(response.toString());
                        }

                    } else if (infoset.getStatusString().equalsIgnoreCase("102")) {
                        CommonMessage.other_device_inuse_Message(IPINVerificationActivity.this, UtilPushNotification.language_id);
                    } else {
                        CommonMessage.IPINfailed_Message(IPINVerificationActivity.this, UtilPushNotification.language_id);
                    }
                } catch (Exception e) {
                    CommonMessage.failed_Message(IPINVerificationActivity.this, UtilPushNotification.language_id);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Requests a new PIN for the given number and sends the current regenerate_code with it.
     */
    private void generateIPINData(String mobileno) {
        hideKeyboard();
        showProgressBar();
        RegistrationServerCallWrapper.getIpinData(mobileno, regenerate_code, this, TAG, new ResponseListener<IPINInfoset>() {

            @Override
            public void onError(VolleyError error) {
                hideProgressBar();
                showError(error,IPINVerificationActivity.this,Language_id);
                Log.e("error-generateIPINData", "" + error);
            }

            @Override
            public void onSuccess(IPINInfoset response) {
                hideProgressBar();
                Log.e("Resp-generateIPINData", response.toString());
                // Only a 200 reply advances the counter and restarts the 30-second lockout. "0"
                // shows the timeout message, and anything else shows the generic failure.
                if (response.getStatus().equalsIgnoreCase("200")) {
                    regenerate_code = regenerate_code + 1;
                    startProcessWaitingTimer();
                    RMLAppFlurryAgent.logEvent("Pin Re-generation Request");
                } else if (response.getStatus().equalsIgnoreCase("0")) {
                    CommonMessage.getTimeout(IPINVerificationActivity.this);
                } else {
                    CommonMessage.failed_Message(IPINVerificationActivity.this, UtilPushNotification.language_id);
                }
            }
        });
    }

    /**
     * Cancels any running countdown first, so repeated calls never leave two timers that could
     * re-enable the button at different times. 30000 ms total with 1000 ms ticks; the button keeps
     * its disabled grey background until onFinish.
     */
    private void startProcessWaitingTimer() {
        stopProcessWaitingTimer();
        mBtnRegeneratePin.setEnabled(false);
        mBtnRegeneratePin.setBackgroundResource(R.drawable.rectangular_background);
        processWaitingTimer = new ProcessWaitingTimer(30000, 1000);
        processWaitingTimer.start();
    }

    /**
     * Clearing the field lets start and stop be called in any order and any number of times.
     */
    private void stopProcessWaitingTimer() {
        if (processWaitingTimer != null) {
            processWaitingTimer.cancel();
            processWaitingTimer = null;
        }
    }

    // keeps the regenerate button disabled until the countdown ends
    public class ProcessWaitingTimer extends CountDownTimer {

        /**
         * Both values are in milliseconds.
         */
        ProcessWaitingTimer(long
                                    millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Restores the enabled button and its rounded background. This happens only when the
         * countdown is not cancelled first.
         */
        @Override
        public void onFinish() {
            mBtnRegeneratePin.setEnabled(true);
            mBtnRegeneratePin.setBackgroundResource(R.drawable.round_corner_button_drawable);
        }

        /**
         * Left empty on purpose: no remaining time is shown to the user.
         */
        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    /**
     * Uses the PIN field's window token; HIDE_NOT_ALWAYS leaves the keyboard up if the user opened
     * it explicitly.
     */
    private void hideKeyboard() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mEdtIpinNumber.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

    }


    /**
     * FLAG_ACTIVITY_CLEAR_TOP reuses an existing MainActivity in the task and drops the activities
     * above it. The static Register2Activity instance is finished if one is set, then this screen
     * finishes, so Back does not return to registration.
     */
    private void registrationDone(JSONObject profileObj) {
        try {
            RMLAppFlurryAgent.logEvent("Registration Successful");
            Intent in = new Intent(IPINVerificationActivity.this, MainActivity.class);
            in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(in);
            if(Register2Activity.register2act!=null) {
                Register2Activity.register2act.finish();
            }
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
