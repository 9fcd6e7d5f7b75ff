/*
 * Loads a web page into a dialog-sized window, building its URL from the launching intent in one
 * of three ways. A serialized TimelinePrime in "TLPrime" sends its JSON and the "act_actions_type"
 * action. Otherwise a "PARAM" string is appended to the expense page URL. Otherwise the farm id,
 * "crop_life_cycle_id" and crop code are sent as query parameters. The activity is also handed to
 * CommonFunctions.startWebView as a LoadWebPageListener, and its two callbacks map page loading
 * onto the base class progress bar.
 */
package com.bridalin.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.webkit.WebView;

import com.bridalin.Constants.CommonFunctions;
import com.bridalin.Constants.RMLConstantURL;
import com.bridalin.Interface.LoadWebPageListener;
import com.bridalin.Pojo.TimelineView.TimelinePrime;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DoneDialogActivity extends BaseAppCompatActivity implements LoadWebPageListener {

    public static final String TAG = "DoneDialogActivity";

    private String cropCode;
    private String action;
    DoneDialogActivity mActivity;

    //Open the Activity from Timeline
    private TimelinePrime prime = null;

    //Open the Activity as General
    private String clcID = "";
    private String farmID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_done_dialog);
        // Full width but content height, so the screen appears as a dialog across the width of the
        // display rather than filling it.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mActivity = this;
        Intent intent = getIntent();
        if (intent != null) {
            prime = (TimelinePrime) intent.getSerializableExtra("TLPrime");
            action = intent.getStringExtra("act_actions_type");
            String doneActivityLink = "";
            // The three branches are tried in order, so a TLPrime extra wins even when PARAM or
            // farm extras are also present.
            if (prime != null) {
                try {
                    // The JSON is URL-encoded so its own characters cannot break the query string;
                    // for example {"a":1} is sent as %7B%22a%22%3A1%7D.
                    String json = URLEncoder.encode(prime.getJson_str(), "UTF-8");
                    doneActivityLink = RMLConstantURL.DONE_ACTIVITY_POPUP + "?" + CommonFunctions.getCommonParams() + "&action_type=" + action + "&json=" + json;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    // UTF-8 is a charset every Java platform must support, so this fallback with
                    // the raw JSON string is only reached if encode still throws.
                    doneActivityLink = RMLConstantURL.DONE_ACTIVITY_POPUP + "?" + CommonFunctions.getCommonParams() + "&action_type=" + action + "&json=" + prime.getJson_str();
                }
            } else if (intent.hasExtra("PARAM")) {
                String param = intent.getStringExtra("PARAM");
                // Whatever getParamUrl returns is appended directly after the common parameters,
                // with no separator added here.
                doneActivityLink = RMLConstantURL.ADD_EXPENSE_PAGE + "?" + CommonFunctions.getCommonParams() + CommonFunctions.getParamUrl(param);
            } else {
                clcID = intent.getStringExtra("crop_life_cycle_id");
                farmID = intent.getStringExtra("farm_id");
                cropCode = getIntent().getStringExtra("crop_code");
                // getStringExtra returns null for a missing extra, and string concatenation turns
                // it into the text "null" in the URL.
                doneActivityLink = RMLConstantURL.DONE_ACTIVITY_POPUP + "?" + CommonFunctions.getCommonParams() + "&farm_id=" + farmID + "&clc_id=" + clcID + "&crop_code=" + cropCode;
            }
            // If the intent is null, nothing is loaded and the window stays empty.
            CommonFunctions.startWebView((WebView) findViewById(R.id.dialog_link), doneActivityLink, this, null, this);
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
    }

    @Override
    public void showWebPageLoading() {
        showProgressBar();
    }

    @Override
    public void hideWebPageLoading() {
        hideProgressBar();
    }
}
