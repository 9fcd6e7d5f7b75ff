/*
 * Asks for a mobile number, checks it, and requests a PIN for it from the server. initDialog finds
 * the views, wires the listeners and sets the translated texts. Both the Get PIN button and the
 * keyboard Done action call requestForPin, which validates the input and, when online, calls
 * getIPINData. A success reply with status "200" opens MobileNumberVerifyActivity with the number
 * and finishes this screen.
 */
package com.bridalin.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bridalin.Constants.CommonMessage;
import com.bridalin.Constants.UtilPushNotification;
import com.bridalin.Helper.RMLAppFlurryAgent;
import com.bridalin.Helper.Translator;
import com.bridalin.Infosets.IPINInfoset;
import com.bridalin.network.ResponseListener;
import com.bridalin.network.ServerCallWrapper.RegistrationServerCallWrapper;

public class VerifyMobileNumberActivity extends BaseAppCompatActivity implements View.OnClickListener, TextView.OnEditorActionListener {

    private String mobileNumber;
    private Button mBtnGetPin;
    private EditText mEdtPhoneNo;
    private TextView mTxtMsg;
    /**
     * Read from the "UserInfo" preferences in onCreate, with "EN" as the default, and used for
     * every message and translated text.
     */
    private String LanguageId;
    /**
     * Set to this activity in onCreate and used as the context for messages, translations and the
     * keyboard service.
     */
    private Context activityContext;

    public static final String TAG = VerifyMobileNumberActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ask_mobile_no_activity);
        SharedPreferences settings = getSharedPreferences("UserInfo", 0);
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setBackgroundDrawable(new ColorDrawable(getResources()
                    .getColor(R.color.app_toolbar_color)));
        }

        if (settings == null)
            Log.d("VerifyMobileNumber", "Settings is null");
        LanguageId = settings.getString("Language_id", "EN");
        Log.d("VerifyMobileNumber", LanguageId + "");
        // The language is also copied into UtilPushNotification's static fields.
        UtilPushNotification.language = LanguageId;
        UtilPushNotification.language_id = LanguageId;
        activityContext = this;
        // Must run after setContentView, because it looks the views up by id.
        initDialog(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnGetPin) {
            Log.d("VerifyMobileNumber", "mBtnGetPin clicked");
            requestForPin();
        }
    }

    public void initDialog(Activity context) {

        mEdtPhoneNo = (EditText) findViewById(R.id.edtPhoneNo);
        mBtnGetPin = (Button) findViewById(R.id.btnGetPin);
        mTxtMsg = (TextView) findViewById(R.id.txtMsg);
        ((TextView) findViewById(R.id.txtDlgTitle)).setVisibility(View.INVISIBLE);

        mBtnGetPin.setOnClickListener(this);
        mEdtPhoneNo.setOnEditorActionListener(this);

        CommonMessage.please_wait(context, LanguageId);

        setTranslatedText();
    }

    private String getContecxtualMessage() {
        return Translator.getMobileVerifyEditProfileText(activityContext, LanguageId);
    }

    private void setTranslatedText() {
        mTxtMsg.setText(Translator.getPleaseEnterPhoneNumText(activityContext, LanguageId));
        mEdtPhoneNo.setHint(Translator.getPhoneNumberText(activityContext, LanguageId));
        mBtnGetPin.setText(Translator.getSubmitText(activityContext, LanguageId));
    }

    @Override
    protected void onStart() {

        super.onStart();
        RMLAppFlurryAgent.logEvent("App Access");
    }

    //to request a pin for the entered mobile number.
    public void requestForPin() {
        // An empty language is treated as "EN" before any message is shown.
        if (LanguageId.equalsIgnoreCase(""))
            LanguageId = "EN";

        // The input must be exactly 10 characters long; for example, 9 or 11 characters show the
        // length message and stop here.
        if ((mEdtPhoneNo.length() < 10) || (mEdtPhoneNo.length() > 10)) {
            CommonMessage.maxPhoneNumLength_Message(activityContext, LanguageId);
            return;
        } else {
            // A 10-character value that parses to zero or less is rejected; for example,
            // "0000000000" gives 0.0 and shows the invalid-number message.
            if (Double.parseDouble(mEdtPhoneNo.getText().toString()) <= 0) {
                CommonMessage.validPhoneNum_Message(activityContext, LanguageId);
                return;
            }
        }

        // Only with a connection is the keyboard hidden and the number sent; otherwise a
        // no-connection message is shown and nothing is stored.
        if (CommonMessage.isInternetOn(activityContext)) {
            InputMethodManager mgr = (InputMethodManager) activityContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.hideSoftInputFromWindow(mEdtPhoneNo.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            // The number is kept in a field because the success callback reads it later to pass it
            // to the next screen.
            mobileNumber = mEdtPhoneNo.getText().toString();
            Log.d("VerifyMobileNumber", "mobileNumber : " + mobileNumber);

            getIPINData(mobileNumber + "");
        } else
            CommonMessage.noInternetConnection_Message(activityContext,
                    LanguageId);
    }

    //to get the otp.
    private void getIPINData(String mobileNo) {
        // A progress bar stays up until one of the callbacks hides it; on error the message is
        // shown and the user stays on this screen.
        showProgressBar();
        RegistrationServerCallWrapper.getIpinData(mobileNo, 0, this, TAG, new ResponseListener<IPINInfoset>() {
            @Override
            public void onError(VolleyError error) {
                hideProgressBar();
                showError(error, VerifyMobileNumberActivity.this, LanguageId);
                Log.e("error-getIPINData", "" + error);
            }

            @Override
            public void onSuccess(IPINInfoset response) {
                hideProgressBar();
                Log.e("Resp-getIPINData", response.toString());
                String ipinStatus = "";
                ipinStatus = response.getStatus();

                // The status is compared as text: "200" moves on, "0" shows the timeout message,
                // and any other value shows the failed message.
                if (ipinStatus.equalsIgnoreCase("200")) {

                    // The number is also stored in a static field before the next screen starts.
                    UtilPushNotification.mobile = mobileNumber;
                    final Intent intent = new Intent();
                    intent.putExtra("mobile_no", mobileNumber);
                    intent.setClass(VerifyMobileNumberActivity.this, MobileNumberVerifyActivity.class);
                    startActivity(intent);
                    finish();

                    RMLAppFlurryAgent.logEvent("Pin Generation Request");
                } else if (response.getStatus().equalsIgnoreCase("0"))//STATUS TIMEOUT
                    CommonMessage.getTimeout(activityContext);
                else
                    CommonMessage.failed_Message(activityContext, LanguageId);
            }
        });
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {

        // Only the Done action is consumed; returning false for other actions leaves them to
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            requestForPin();
            return true;
        }
        return false;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
