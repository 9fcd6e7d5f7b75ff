/*
 * Shows an advisory's detail page by loading the URL from the "link" intent extra into a WebView
 * that is built in code and added to the link layout. If the link is empty, the WebView is hidden
 * instead. The language ID comes from the "UserInfo" preferences and is used for the localized
 * wait text and for the action bar title, which is set in onResume. As a LoadWebPageListener, the
 * activity turns page-loading callbacks into the base class's cancelable progress dialog. A timed
 * analytics event starts in onResume and ends in onPause.
 */
package com.bridalin.Activities;

import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.bridalin.Constants.CommonFunctions;
import com.bridalin.Constants.CommonMessage;
import com.bridalin.Helper.RMLAppFlurryAgent;
import com.bridalin.Helper.Translator;
import com.bridalin.Interface.LoadWebPageListener;

public class AdvisoryDetailActivity extends BaseAppCompatActivity implements LoadWebPageListener {

	String mNewsLink = "";
	WebView mVideoView;
	RelativeLayout advisoryUpdateLay;

	RelativeLayout linkLay;
	String languageId = "";
	String selectedId = "";
	private String actionbarTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().show();
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_toolbar_color)));

		advisoryUpdateLay = (RelativeLayout) findViewById(R.id.news_upadte_lay);
		linkLay = (RelativeLayout) findViewById(R.id.link_lay);
		selectedId = getIntent().getStringExtra("id");
		SharedPreferences settings = getSharedPreferences("UserInfo", 0);
		// Falls back to "MH" when no language has been stored.
		languageId = settings.getString("Language_id", "MH");
			// Created programmatically rather than inflated, so it exists only as a child added to
			// link_lay.
			mVideoView = new WebView(this);
		linkLay.addView(mVideoView);
		setLanguage_prefs();
		setLanguage_prefs();
		mNewsLink = getIntent().getStringExtra("link");
		// The caller must supply the "link" extra: a missing extra yields null, and this call
		// would throw a NullPointerException.
		if(!mNewsLink.equalsIgnoreCase("")){
			CommonFunctions.startWebView(mVideoView, mNewsLink,AdvisoryDetailActivity.this,null,AdvisoryDetailActivity.this);
		}else{
			mVideoView.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
			// The action bar Up arrow closes this screen instead of navigating to a parent.
			case android.R.id.home:
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void setLanguage_prefs() {
			CommonMessage.please_wait(this,languageId);
	}

	public String getHTML(String videoId) {
		System.out.println("Id" + videoId);
		String html = "<iframe class=\"youtube-player\" " + "style=\"border: 0; width: 100%; height: 95%;"
						+ "padding:0px; margin:0px\" id=\"ytplayer\" type=\"text/html\" "
						+ "src=\"http://www.youtube.com/embed/" + videoId
						+ "?fs=0\" frameborder=\"0\" allowfullscreen autobuffer controls onclick=\"this.play()\">\n"
						+ "</iframe>\n";
		return html;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes the timed event opened in onResume, so each visible period is measured once.
		RMLAppFlurryAgent.endTimedEvent("Advisory details accessed");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The title key "advisory_detail" is translated with the languageId read in onCreate and
		// reapplied on each resume.
		setTitleLanguagePrefs();
		setTitle(actionbarTitle);
		RMLAppFlurryAgent.logTimedEvent("Advisory details accessed");
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onStop() {

		super.onStop();
	}

	private void setTitleLanguagePrefs() {
		actionbarTitle = Translator.getLocalizedText("advisory_detail", AdvisoryDetailActivity.this, languageId);
	}

	@Override
	public void showWebPageLoading() {
		// Cancelable, so the user can dismiss the dialog with back while the page is still
		// loading.
		showProgressBarCancelable();
	}


	@Override
	public void hideWebPageLoading() {
		hideProgressBar();
	}
}
