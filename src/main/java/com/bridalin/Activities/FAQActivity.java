/*
 * Shows a web FAQ page chosen by the user's language and a page name from the launching intent.
 * The language is read from the "UserInfo" preferences, defaulting to "EN", and it drives three
 * things: the "please wait" text, the localized toolbar title and the lang query parameter. A
 * custom WebViewClient keeps link navigation inside the WebView and shows one ProgressDialog while
 * a page loads. onResume starts and onPause ends a timed analytics event named "Library Access",
 * so each visible period is timed separately.
 */
package com.bridalin.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.bridalin.Constants.CommonFunctions;
import com.bridalin.Constants.CommonMessage;
import com.bridalin.Constants.RMLConstantURL;
import com.bridalin.Constants.UtilPushNotification;
import com.bridalin.Helper.RMLAppFlurryAgent;
import com.bridalin.Helper.Translator;
import com.bridalin.Interface.LoadWebPageListener;

public class FAQActivity extends BaseAppCompatActivity implements LoadWebPageListener {
	private WebView webview;
	private String actionbar_title = "";
    private String Language_id;
    private String please_wait;


    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tools_layout);
		
		final ActionBar actionBar = getSupportActionBar();
		actionBar.show();
		actionBar.setDisplayHomeAsUpEnabled(true);
		ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.app_toolbar_color));
		actionBar.setBackgroundDrawable(colorDrawable);
		
		LinearLayout toolsLayout = (LinearLayout) findViewById(R.id.toolsLayout);
		webview = (WebView) findViewById(R.id.tools_link);

        // The client is attached before please_wait is set, but its dialog reads please_wait only
        // in onPageStarted, which runs after the URL is loaded further down.
        setWebviewListener();
        SharedPreferences prefs = getSharedPreferences("UserInfo", MODE_PRIVATE);
        prefs.getString("user_key", UtilPushNotification.user_key);
        Language_id = prefs.getString("Language_id", "EN");
        please_wait = CommonMessage.please_wait(this, Language_id);
        String pageName = "";
        Intent intent = getIntent();
        if(intent !=null){
            // String.valueOf turns a missing "PAGE" extra into the text "null"; when the intent
            // itself is null, pageName stays empty.
            pageName = String.valueOf(intent.getStringExtra("PAGE"));
        }

        prefs.getString("State_id", "MH");
        setLabels_LanguagePrefs();

        // For example, with language "EN" and page "x" the URL becomes FAQ + "?lang=EN&page=x".
        String param = "lang=" + Language_id + "&page=" + pageName;
		String faqUrl = RMLConstantURL.FAQ +"?"+ param;
        CommonFunctions.startWebView(webview,faqUrl,this,null, this);
		Log.e("RML", "Faq Act url " + faqUrl);

	}

	@Override
    protected void onResume() {
        super.onResume();
        // The title is reapplied on each resume, using the text set by setLabels_LanguagePrefs
        // during onCreate.
        setTitle(actionbar_title);
        RMLAppFlurryAgent.logTimedEvent("Library Access");
    }
    @Override
    protected void onPause() {
        super.onPause();
        RMLAppFlurryAgent.endTimedEvent("Library Access");
    }

	private void setLabels_LanguagePrefs() {
        actionbar_title = Translator.getLocalizedText("faq", this, Language_id);
        setTitle(actionbar_title);
	}

	private void setWebviewListener() {
		webview.setWebViewClient(new WebViewClient() {
			// One dialog reference is shared by every load in this client, so at most one dialog
			// is on screen at a time.
			private ProgressDialog pd;

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL in the same view and returning true keeps followed links inside
				// this WebView instead of handing them to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onLoadResource(WebView view, String url) {
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The null check stops a redirect or a second start from stacking a new dialog
				// over one that is already showing.
				if (pd == null) {
					pd = new ProgressDialog(FAQActivity.this);
					pd.setMessage(please_wait);
					pd.show();
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				try {
					if (pd.isShowing()) {
						pd.dismiss();
						pd = null;
					}
				} catch (Exception e) {
					// Clearing the reference even when dismiss fails lets the next page start
					// create a fresh dialog.
					pd = null;
					e.printStackTrace();
				}
			}

		});

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			this.finish();
		}
		return super.onOptionsItemSelected(item);
	}

    @Override
    public void showWebPageLoading() {
        // Uses the cancelable variant of the base class progress bar, unlike the plain one shown
        // by the other activities in this package.
        showProgressBarCancelable();
    }

    @Override
    public void hideWebPageLoading() {
        hideProgressBar();
    }
}
