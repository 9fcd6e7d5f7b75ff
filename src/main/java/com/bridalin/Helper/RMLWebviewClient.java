/*
 * Configures a WebView for an Activity or a Fragment, hands tel: links to the dialer, and replaces
 * a failed page with a bundled error page in the current language. An optional LoadWebPageListener
 * is told when a page starts and finishes loading, so callers can show or hide a loading
 * indicator. Both constructors apply the settings before the client is used. Both also expose an
 * AppJSInterface to page scripts under the name appJSInterface.
 */
package com.bridalin.Helper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bridalin.Constants.UtilPushNotification;
import com.bridalin.Interface.AppJSInterface;
import com.bridalin.Interface.LoadWebPageListener;

/**
 * WebViewClient that configures the WebView, opens tel: links in the dialer
 * and shows a local error page when loading fails.
 *
 */
public class RMLWebviewClient extends WebViewClient{

    /**
     * May be null; every use checks it first. In the Activity path it also decides whether
     * built-in zoom is enabled, which is why it is assigned before setUpWebView.
     */
    private LoadWebPageListener listener;

    public RMLWebviewClient(WebView pWebview,Activity pAct,LoadWebPageListener lis){
        listener = lis;
        setUpWebView(pWebview,pAct);
    }
    public RMLWebviewClient(WebView pWebview,Fragment pFragment,LoadWebPageListener lis){
        listener = lis;
        setUpWebView(pWebview,pFragment);
    }

    private void setUpWebView(WebView pWebview,Fragment pFragment){

        // A LINK argument containing iszoom=false, in any letter case, hides the on-screen zoom
        // buttons; built-in zoom below stays enabled.
        Bundle aBun = pFragment.getArguments();
        if(aBun !=null) {
            if (aBun.containsKey("LINK")) {
                String aURL = aBun.getString("LINK");
                if (aURL != null && aURL.toLowerCase().contains("iszoom=false")) {
                    // setDisplayZoomControls exists only from API 11, hence the guard.
                    if (Build.VERSION.SDK_INT >= 11)
                        pWebview.getSettings().setDisplayZoomControls(false);
                }
            }
        }

        pWebview.getSettings().setLoadWithOverviewMode(true);
        pWebview.getSettings().setUseWideViewPort(true);
        pWebview.getSettings().setJavaScriptEnabled(true);
        pWebview.getSettings().setPluginState(WebSettings.PluginState.ON);
        pWebview.getSettings().setSupportMultipleWindows(true);
        pWebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        pWebview.getSettings().setBuiltInZoomControls(true);
        pWebview.getSettings().setGeolocationEnabled(true);
        // LOAD_NO_CACHE makes every load go to the network and ignore cached copies.
        pWebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);


        // Scripts on the page reach the Fragment and this WebView through this object.
        pWebview.addJavascriptInterface(new AppJSInterface(pFragment,pWebview), "appJSInterface");
    }

    private void setUpWebView(WebView pWebview,Activity pAct){

        pWebview.getSettings().setLoadWithOverviewMode(true);
        pWebview.getSettings().setUseWideViewPort(true);
        pWebview.getSettings().setJavaScriptEnabled(true);
        pWebview.getSettings().setPluginState(WebSettings.PluginState.ON);
        pWebview.getSettings().setSupportMultipleWindows(true);
        pWebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Built-in zoom is turned on only when a listener was supplied.
        if(listener !=null)
            pWebview.getSettings().setBuiltInZoomControls(true);
        pWebview.getSettings().setGeolocationEnabled(true);
        pWebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        pWebview.addJavascriptInterface(new AppJSInterface(pAct), "appJSInterface");
    }
    /**
     * Opens tel: links in the dialer; any other link is loaded
     * in this WebView.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        Log.v("POPACTIVITY", "INSIDE WEBVIEW CLIENT ON shouldOverrideUrlLoading");
        if(url.startsWith("tel:")){

            // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            webView.getContext().startActivity(intent);
            webView.reload();
            // Returning true keeps the WebView from trying to load the tel: URL itself.
            return true;
        }

        webView.loadUrl(url);
        return false;
    }

    @Override
    public void onLoadResource(WebView webView, String url) {

    }

    /***
     * Launching the Error page
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        try{
            // Stops the failed load and shows the local error page in its place, then hides the
            // listener's loading indicator; any exception here is ignored.
            view.stopLoading();
            view.loadUrl(getErrURL());
            if(listener !=null)
                listener.hideWebPageLoading();
        }catch(Exception e){
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        view.getContext();
        if(listener !=null)
            listener.showWebPageLoading();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Pairs with showWebPageLoading in onPageStarted, so the indicator covers each load.
        if(listener !=null)
            listener.hideWebPageLoading();
    }

    /**
     * Builds the URL of the local error page for the current language.
     */
    private String getErrURL(){
        StringBuilder lSB = new StringBuilder();
        String lLanguageStr = "lang="+UtilPushNotification.language_id;
        lSB.append("file:///android_asset/err.html");
        lSB.append("?");
        lSB.append(lLanguageStr);
        Log.v("POP URL==>", lSB.toString());
        return lSB.toString();
    }
}
