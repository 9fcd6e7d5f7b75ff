/*
 * Shows an alert's detail page by loading the "link" intent extra into a code-built WebView placed
 * in the link layout, or hiding the WebView when the link is empty. The language ID from the
 * "UserInfo" preferences localizes the "more" label and the wait text, while the title stays the
 * fixed "Alert Detail". Tapping the chat label renders the whole WebView content into a JPEG file.
 * A timed analytics event is opened in onResume and closed in onPause. As a LoadWebPageListener,
 * the activity shows and hides the base class's cancelable progress dialog.
 */
package com.bridalin.Activities;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridalin.Constants.CommonFunctions;
import com.bridalin.Constants.CommonMessage;
import com.bridalin.Helper.RMLAppFlurryAgent;
import com.bridalin.Helper.Translator;
import com.bridalin.Interface.LoadWebPageListener;

import java.io.FileOutputStream;

public class AlertsDetailsActivity extends BaseAppCompatActivity implements LoadWebPageListener {

	String newsLink = "";
	WebView mWebview;
	RelativeLayout mNewsUpdateLay;
	RelativeLayout mLinkLay;
	SharedPreferences settings;
	String languageId = "";
	String selectedId = "";
	TextView mTxtDetailsChat, mTxtNewsMore;
	/**
	 * English default that setLanguage_prefs replaces with the localized text.
	 */
	String please_wait = "Please Wait...";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail);
		getSupportActionBar().show();
		setTitle("Alert Detail");
		mNewsUpdateLay = (RelativeLayout) findViewById(R.id.news_upadte_lay);
		mLinkLay = (RelativeLayout) findViewById(R.id.link_lay);
		mTxtNewsMore = (TextView) findViewById(R.id.txtNewsMore);
		mTxtDetailsChat = (TextView) findViewById(R.id.txtDetailsChat);
		selectedId = getIntent().getStringExtra("id");
		settings = getSharedPreferences("UserInfo", 0);
		languageId = settings.getString("Language_id", "MH");
		mWebview = new WebView(this);
		mLinkLay.addView(mWebview);
		// Must run after mTxtNewsMore is looked up, because it sets that view's text.
		setLanguage_prefs();
		newsLink = getIntent().getStringExtra("link");
		System.out.println(newsLink);
		// As with any missing extra, a null link would throw here, so callers must pass "link".
		if (!newsLink.equalsIgnoreCase("")) {
			CommonFunctions.startWebView(mWebview, newsLink, AlertsDetailsActivity.this, null,
					AlertsDetailsActivity.this);
		} else {
			mWebview.setVisibility(View.GONE);
		}

		
		mTxtNewsMore.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
			}
		});
		
		mTxtDetailsChat.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				// Saves a snapshot of the loaded page when the chat label is tapped.
				takeAPicture(mWebview);
			}
		});
	}

	/**
	 * capturePicture records the full page content, not only the visible area, and the bitmap is
	 * sized to match. For example, a 1080×4000 page at 4 bytes per ARGB_8888 pixel needs
	 * 17,280,000 bytes.
	 */
	public void takeAPicture(WebView screen) {
		screen.setDrawingCacheEnabled(true);
		screen.setDrawingCacheQuality(WebView.DRAWING_CACHE_QUALITY_HIGH);
		Picture picture = screen.capturePicture();
		Bitmap b = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);

		picture.draw(c);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream("mnt/sdcard/news.jpg");
			// Quality 100 is the highest JPEG setting; failures opening or writing the file are
			// only printed, not reported to the user.
			b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setLanguage_prefs() {
		System.out.println(languageId);
		mTxtNewsMore.setText(Translator.getTextMenu(this,languageId));
		// Keeps the localized wait text returned for the current language.
		please_wait = CommonMessage.please_wait(this, languageId);
	}

	@Override
	protected void onResume() {
		super.onResume();
		RMLAppFlurryAgent.logTimedEvent("Alerts Details Accessed");

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the logTimedEvent call in onResume.
		RMLAppFlurryAgent.endTimedEvent("Alerts Details Accessed");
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
