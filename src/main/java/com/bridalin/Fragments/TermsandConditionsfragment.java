/*
 * Shows the terms and conditions page in a WebView. onCreateView reads the user key, language and
 * state from the "UserInfo" preferences, sets the localized title, and builds a query string that
 * it appends to RMLConstantURL.Terms_Conditions. CommonFunctions.startWebView receives this
 * fragment as the page-loading listener, so the progress bar follows page loads through
 * showWebPageLoading and hideWebPageLoading.
 */
package com.bridalin.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.bridalin.Activities.R;
import com.bridalin.Constants.CommonFunctions;
import com.bridalin.Constants.CommonMessage;
import com.bridalin.Constants.RMLConstantURL;
import com.bridalin.Constants.UtilPushNotification;
import com.bridalin.Helper.Translator;
import com.bridalin.Interface.LoadWebPageListener;

public class TermsandConditionsfragment extends AppBaseFragment implements LoadWebPageListener {
    String user_key = "", Language_id = "", postData = "", state_id = "", please_wait = "";
    private String actionbar_title = "";

    LinearLayout toolsLayout;
    WebView webview;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.tools_layout, container, false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(null);

        toolsLayout = (LinearLayout) view.findViewById(R.id.toolsLayout);
        webview = (WebView) view.findViewById(R.id.tools_link);

        SharedPreferences prefs = getActivity().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        // Missing preferences fall back to UtilPushNotification.user_key, the language "EN" and
        // the state "MH".
        user_key = prefs.getString("user_key", UtilPushNotification.user_key);
        Language_id = prefs.getString("Language_id", "EN");
        please_wait = CommonMessage.please_wait(getActivity(), Language_id);
        state_id = prefs.getString("State_id", "MH");

        setLabels_LanguagePrefs();


        // With the defaults, the query reads user_key=K&language_id=EN&state_id=MH&app_version=V,
        // where K and V are the stored key and app version.
        postData = "user_key=" + user_key + "&language_id=" + Language_id
                + "&state_id=" + state_id + "&app_version=" + UtilPushNotification.app_version;
        String url_tools = RMLConstantURL.Terms_Conditions + "?" + postData;
        CommonFunctions.startWebView(webview, url_tools, null, this, this);

        return view;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Every options menu item is removed while this page is shown.
        menu.clear();
    }


    @Override
    public void onResume() {
        // The localized title is applied again on each resume, to both the activity and the
        // support action bar, since other screens may have changed it.
        getActivity().setTitle(actionbar_title);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(actionbar_title);
        super.onResume();
    }


    private void setLabels_LanguagePrefs() {
        actionbar_title = Translator.getLocalizedText("terms_conditions", getActivity(), Language_id);
        getActivity().setTitle(actionbar_title);

    }

    @Override
    public void showWebPageLoading() {
        // The loading bar can be cancelled by the user, unlike the plain progress bar.
        showProgressBarCancelable();
    }

    @Override
    public void hideWebPageLoading() {
        hideProgressBar();
    }


}
