/*
 * Shows a farm form web page in a full-window WebView. The URL is UtilPushNotification.BASE_URL
 * plus a fixed page path, with the common query parameters appended. The page is loaded through
 * CommonFunctions.startWebView with this activity as the load listener, and the listener turns the
 * cancelable progress bar on and off.
 */
package com.bridalin.Activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.bridalin.Constants.CommonFunctions;
import com.bridalin.Constants.UtilPushNotification;
import com.bridalin.Interface.LoadWebPageListener;

public class DialogActivity extends BaseAppCompatActivity implements LoadWebPageListener{

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dialog);
        this.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        String mToolUrl = UtilPushNotification.BASE_URL + "/static/library/farmManagement/AddFarmPartOne.html";
        webView = (WebView) findViewById(R.id.tools_link);


        // Uses "&" when the URL already has a query and "?" otherwise, so the common parameters
        // always form a valid query string.
        if (mToolUrl.contains("?")) {
            mToolUrl = mToolUrl + "&" + CommonFunctions.getCommonParams();
        } else {
            mToolUrl = mToolUrl + "?" + CommonFunctions.getCommonParams();
        }
        CommonFunctions.startWebView(webView, mToolUrl, this, null, this);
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
    public void showWebPageLoading() {
        showProgressBarCancelable();
    }

    @Override
    public void hideWebPageLoading() {
        hideProgressBar();
    }
}
