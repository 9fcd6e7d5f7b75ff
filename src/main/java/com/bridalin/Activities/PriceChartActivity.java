/*
 * Builds a price chart URL from the stored language, state and user key plus the "rics_data"
 * extra, then loads it in a WebView that is added in code to the pricechartmainlayout layout. The
 * back key moves back through the WebView's history before it leaves the screen. The crop and
 * variety extras tag a timed event that runs from onResume to onPause.
 */
package com.bridalin.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.bridalin.R;
import com.bridalin.Constants.CommonFunctions;
import com.bridalin.Constants.UtilPushNotification;
import com.bridalin.Helper.FlurryUtil;
import com.bridalin.Helper.RMLAppFlurryAgent;
import com.bridalin.Helper.Translator;
import com.bridalin.Interface.LoadWebPageListener;

public class PriceChartActivity extends BaseAppCompatActivity implements  LoadWebPageListener {

	private WebView mWebView;
	String cropCode,varity_code;
	SharedPreferences settings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.price_chart);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_toolbar_color)));
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.pricechartmainlayout);
		mWebView = new WebView(this);
		layout.addView(mWebView);
		settings = getSharedPreferences("UserInfo", MODE_PRIVATE);
		// The language falls back to "MH" here, while state and user key fall back to empty text.
		String languge_id = settings.getString("Language_id", "MH");
		String user_key = settings.getString("user_key", "");
		String state_id =settings.getString("State_id", "");

		Intent intent = getIntent();
		String ricsData = intent.getStringExtra("rics_data");

		cropCode =getIntent().getStringExtra("crop_code");
		varity_code =getIntent().getStringExtra("variety_code");

		CommonFunctions.log("PriceChartActivity",ricsData);

		Log.e("Pricechat",""+ricsData);
		Log.e("Pricechat",""+languge_id);
		Log.e("Pricechat",""+state_id);
		// The URL is built before loading, and the title is set afterwards from the same language.
		String url = getPriceChartURL(ricsData,user_key,languge_id,state_id);
		CommonFunctions.startWebView(mWebView,url,this,null,this);
		setLanguage_prefs(languge_id);		
	}

	@Override
	protected void onResume() {
		super.onResume();
        // The timed event carries two parameters, CROP and VARIETY, added by nesting addParam
        // calls.
        RMLAppFlurryAgent.logTimedEventWithParam("Price Chart Accessed",FlurryUtil.addParam(FlurryUtil.addParam(null, "CROP", cropCode), "VARIETY", varity_code));
	}

    @Override
    protected void onPause() {
		super.onPause();
		RMLAppFlurryAgent.endTimedEvent("Price Chart Accessed");
	}

	private void setLanguage_prefs(String language_prefs){
	System.out.println(UtilPushNotification.language_id);
	this.setTitle(Translator.getLocalizedText("price_chart",this,language_prefs));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the WebView's history; only when there is none does the
		// activity handle the key and close.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);    
	}
	
	/**
	 * Concatenates the base chart URL, the three query parameters and then ricsData as is, with no
	 * separator; for example language "MH", state "" and key "K" with ricsData "&crop=1" give
	 * "...?language_id=MH&state_id=&user_key=K&crop=1".
	 */
	private String getPriceChartURL(String ricsData,String userkey,String language_id,String state_id){
		StringBuilder url=new StringBuilder();
		try {
            url.append(UtilPushNotification.PRICE_CHART_URL + "?");
            url.append("language_id=" + language_id);
			url.append("&state_id=" + state_id);
			url.append("&user_key=" + userkey);
			url.append(ricsData);

		} catch(Exception e) {
			e.printStackTrace();
		}		
		return url.toString();
	}

	@Override
	public void showWebPageLoading() {
            showProgressBarCancelable();
	}

	@Override
	public void hideWebPageLoading() {
            hideProgressBar();
	}
}
