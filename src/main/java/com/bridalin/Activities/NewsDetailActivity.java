/*
 * Shows the web page named by the "link" intent extra in a WebView that is added in code to the
 * link_lay layout, and titles the screen with text translated for the stored language.
 * CommonFunctions.startWebView reports page loading through this activity's LoadWebPageListener
 * methods, which show a cancelable progress bar and hide it again. The visit is logged as a timed
 * event from onResume to onPause, tagged with the "type" extra.
 */
package com.bridalin.Activities;

import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.bridalin.R;
import com.bridalin.Constants.CommonFunctions;
import com.bridalin.Constants.CommonMessage;
import com.bridalin.Helper.FlurryUtil;
import com.bridalin.Helper.RMLAppFlurryAgent;
import com.bridalin.Helper.Translator;
import com.bridalin.Interface.LoadWebPageListener;

public class NewsDetailActivity extends BaseAppCompatActivity implements LoadWebPageListener {

	WebView mWebView;
	String newsType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail);
		getSupportActionBar().show();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_toolbar_color)));
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.link_lay);
		SharedPreferences sf = getSharedPreferences("UserInfo", MODE_PRIVATE);
		// The WebView is built in code and attached only if the layout exists.
		mWebView = new WebView(this);
		if(layout!=null)
			layout.addView(mWebView);
		// The "type" extra (text), "0" when absent, is sent as an analytics parameter.
		newsType = getIntent().hasExtra("type") ? getIntent().getStringExtra("type") : "0";
		String link =getIntent().getStringExtra("link");
		// The language falls back to "EN" when none is stored.
		setLanguage_prefs(sf.getString("Language_id", "EN"));
		System.out.println(link);
		// An empty link hides the WebView instead of loading anything.
		if(!link.equalsIgnoreCase(""))
			CommonFunctions.startWebView(mWebView,link,this,null,this);
		else
			mWebView.setVisibility(View.GONE);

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
	
	/**
	 * This set the string value according to user selected language
	 */
	     private void setLanguage_prefs(String language_prefs) {
	    	 System.out.println(language_prefs);
        CommonMessage.please_wait(this,language_prefs);
		this.setTitle(Translator.getLocalizedText("news_detail",this,language_prefs));
	}

		@Override
		protected void onResume() {
			super.onResume();
	        // The event name must match the one in onPause so the timed event is ended.
	        RMLAppFlurryAgent.logTimedEventWithParam("News Details Accessed", FlurryUtil.addParam(null, "TYPE", newsType));
		}
	
	    @Override
	    protected void onPause() {
			super.onPause();
			RMLAppFlurryAgent.endTimedEvent("News Details Accessed");
		}

		@Override
		protected void onStart() { 
			super.onStart();
		}
		
	    @Override
	    protected void onStop() {
	      super.onStop();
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
