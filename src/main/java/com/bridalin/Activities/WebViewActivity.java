/*
 * Opens a web page named in the intent in a WebView and sends images picked on another screen back
 * to the page's JavaScript. onCreate sets up the action bar, builds the URL and passes it to
 * CommonFunctions.startWebView with this activity as the LoadWebPageListener. Through that
 * listener, showWebPageLoading and hideWebPageLoading show and hide the progress bar.
 * onActivityResult posts the returned image list to the page as a JSON object.
 */
package com.bridalin.Activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.WebView;

import com.bridalin.Constants.AppConstants;
import com.bridalin.Constants.CommonFunctions;
import com.bridalin.Interface.LoadWebPageListener;

import java.util.List;

import org.json.JSONObject;

public class WebViewActivity extends BaseAppCompatActivity implements LoadWebPageListener {

    private String strJson = "";
    private WebView webview = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tools_layout);
        webview = (WebView) findViewById(R.id.tools_link);

        Intent intent = getIntent();

        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            // The title bar is shown unless the show_title_bar extra is false, since the extra
            // defaults to true.
            Boolean is_title_bar_show = Boolean.valueOf(intent.getBooleanExtra("show_title_bar", true));
            if (is_title_bar_show) {
                bar.show();
                bar.setDisplayHomeAsUpEnabled(true);
                bar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_toolbar_color)));
            } else
                bar.hide();

            if (intent != null) {
                bar.setTitle(intent.getStringExtra("nutrient_name_title"));
                String url = intent.getStringExtra("info_web_link");
                boolean isFDVideo = intent.getBooleanExtra("FDVideo", false);
                // Pages flagged with the FDVideo extra load unchanged; any other page gets the
                // common parameters appended, so "page?id=3" becomes "page?id=3&" followed by
                // them.
                if (!isFDVideo) {
                    if (url.contains("?")) {
                        //If url already has ? then append common parameters with & else start with ?
                        url = url + "&" + CommonFunctions.getCommonParams();
                    } else {
                        url = url + "?" + CommonFunctions.getCommonParams();
                    }
                }
                Log.e("Url", url);
                CommonFunctions.startWebView(webview, url, this, null, this);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showWebPageLoading() {
        // Called through LoadWebPageListener; this uses the cancelable variant of the progress
        // bar.
        showProgressBarCancelable();
    }

    @Override
    public void hideWebPageLoading() {
        hideProgressBar();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a WEB_UPLOAD_IMAGE result with RESULT_OK is handled; any other result just goes to
        // the superclass.
        if (requestCode == AppConstants.WEB_UPLOAD_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    List<String> imageUrl = data.getStringArrayListExtra(AppConstants.IMAGES_ARRAY);
                    String param = data.getStringExtra("PARAM");
                    if (imageUrl != null && imageUrl.size() > 0) {
                        // The list is sent as its toString text, not as a JSON array; for example,
                        // URLs a and b give "[a, b]".
                        String strImagesArray = imageUrl.toString();
                        JSONObject object = new JSONObject();
                        object.put("img_urls", strImagesArray);
                        object.put("param", param);
                        // The JSON object's text is placed straight into the script, so the page's
                        // responseUrls function gets an object literal with img_urls and param.
                        webview.loadUrl("javascript:responseUrls(" + object + ")");
                    }
                } catch (Exception ex) {
                    // Any failure here is only printed, and the page is not told about the images.
                    ex.printStackTrace();
                }
            }
        }
    }
}
