/*
 * Handles new-window and geolocation requests from a WebView's pages. Each new window gets a child
 * WebView whose navigation is turned into a WebViewActivity launch, so popup links open on their
 * own screen. Geolocation prompts are granted without asking the user.
 */
package com.bridalin.Helper;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bridalin.Activities.WebViewActivity;
import com.bridalin.Constants.UtilPushNotification;

/**
 * WebChromeClient that opens links from newly created windows
 * in a separate WebViewActivity.
 *
 */
final public class RMLWebChromeClient extends WebChromeClient {

    /***
     * Grants geolocation permission to the requesting origin.
     */
    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Allows the origin; false for retain means the grant is not kept, so later prompts reach
        // this method again.
        callback.invoke(origin, true, false);
    }


    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        Log.v("POPACTIVITY", "INSIDE WEBCHROME CLIENT ON CREATE");
        // Captured so that the child client's error toast can use it.
        Context context = view.getContext();
        /* New web view */
        WebView childWebView = new WebView(context);
        childWebView.getSettings().setJavaScriptEnabled(true);
        childWebView.getSettings().setSupportMultipleWindows(true);

        childWebView.setWebViewClient(new WebViewClient() {


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Log.v("POPACTIVITY", "INSIDE WEBCHROME CLIENT CHILD WEBVIEW ON shouldOverrideUrlLoading");
                // The child's URL is passed as info_web_link with an empty title. Returning true
                // stops the child WebView from loading it.
                try {
                    Intent intent = new Intent(view.getContext(), WebViewActivity.class);
                    intent.putExtra("nutrient_name_title", "");
                    intent.putExtra("info_web_link", url);
                    view.getContext().startActivity(intent);
                    Log.e("RML", "shouldOverrideUrlLoading url --------- > "+url);
                    return true;
                } catch (Exception e) {
                    // If starting the activity throws, a translated app-not-installed message is
                    // shown, and returning false lets the child WebView load the URL itself.
                    String message = Translator.getTextAppNotInstalled(view.getContext(), UtilPushNotification.language_id+"");
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                    return false;
                }
            }
        });
        childWebView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The new WebView must be handed back through the message's transport and the message
        // sent. Returning true tells WebView that the window was created.
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(childWebView);
        resultMsg.sendToTarget();
        return true;
    }
}
