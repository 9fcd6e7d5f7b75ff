/*
 * Hosts a WebView that opens one of four informational pages, chosen by a code in the URL
 * argument. User details from the UserInfo preferences are appended to the page address as a query
 * string. The same code picks the action bar title, which onResume sets again each time the
 * fragment resumes. Page loading is reported back through LoadWebPageListener, which shows a
 * cancelable progress bar and then hides it.
 */
package com.bridalin.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bridalin.Activities.R;
import com.bridalin.Constants.CommonFunctions;
import com.bridalin.Constants.RMLConstantURL;
import com.bridalin.Constants.UtilPushNotification;
import com.bridalin.Helper.Translator;
import com.bridalin.Interface.LoadWebPageListener;

public class CropDocFragment extends AppBaseFragment implements LoadWebPageListener {
    private Activity mActivity;
    /**
     * Read from preferences in onCreateView and reused by onResume for the title; until then it
     * holds EN.
     */
    String Language_id = "EN";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        // Makes the host call onCreateOptionsMenu, which clears the menu while this page is shown.
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_cropdoc, container, false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(null);

        String user_key = "", State_id = "";
        String Variety_id = "";


        // Missing preferences fall back to an empty user key, language EN, state MH and an empty
        // variety.
        SharedPreferences pref = mActivity.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        user_key = pref.getString("user_key", "");
        Language_id = pref.getString("Language_id", "EN");
        State_id = pref.getString("State_id", "MH");
        Variety_id = pref.getString("VarietyId", "");


        // Values are joined as they are, with no encoding. With key k, language EN, state MH and
        // no variety the string is ?user_key=k&language_id=EN&State_id=MH&variety_id=&app_version=
        // followed by the app version.
        String parameters = "?user_key=" + user_key + "&language_id=" + Language_id + "&State_id=" + State_id + "&variety_id=" + Variety_id + "&app_version=" + UtilPushNotification.app_version;

        WebView webView = (WebView) view.findViewById(R.id.tools_link);
        // Lets the loaded pages use DOM storage.
        webView.getSettings().setDomStorageEnabled(true);

        String URL = getArguments().getString("URL");
        // Codes cd, dm, nm and st each pick a title and a base URL; an empty or other code loads
        // no page and leaves the title as it was.
        if (!TextUtils.isEmpty(URL)) {
            if (URL.equals("cd")) {
                ((AppCompatActivity) mActivity).getSupportActionBar().setTitle(Translator.getCropDocTitle(mActivity, Language_id));
                CommonFunctions.startWebView(webView, RMLConstantURL.WHY_CROPDOC + parameters, getActivity(), this, this);
            } else if (URL.equals("dm")) {
                ((AppCompatActivity) mActivity).getSupportActionBar().setTitle(Translator.getDigiMandiTitle(mActivity, Language_id));
                CommonFunctions.startWebView(webView, RMLConstantURL.WHY_DIGIMANDI + parameters, getActivity(), this, this);

            } else if (URL.equals("nm")) {
                ((AppCompatActivity) mActivity).getSupportActionBar().setTitle(Translator.getLocalizedText("farmnutri", mActivity, Language_id));
                CommonFunctions.startWebView(webView, RMLConstantURL.WHY_FARMNUTRI + parameters, getActivity(), this, this);
            } else if (URL.equals("st")) {
                ((AppCompatActivity) mActivity).getSupportActionBar().setTitle(Translator.getLocalizedText("soildoc", mActivity, Language_id));
                CommonFunctions.startWebView(webView, RMLConstantURL.WHY_SOILDOC + parameters, getActivity(), this, this);
            }
        }
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears the menu so this screen shows no option items.
        menu.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        String URL = getArguments().getString("URL");
        // Re-applies the same title mapping as onCreateView, so the title matches this page each
        // time the fragment resumes.
        if (URL.equals("cd")) {
            ((AppCompatActivity) mActivity).getSupportActionBar().setTitle(Translator.getCropDocTitle(mActivity, Language_id));

        } else if (URL.equals("dm")) {
            ((AppCompatActivity) mActivity).getSupportActionBar().setTitle(Translator.getDigiMandiTitle(mActivity, Language_id));

        } else if (URL.equals("nm")) {
            ((AppCompatActivity) mActivity).getSupportActionBar().setTitle(Translator.getLocalizedText("farmnutri", mActivity, Language_id));

        } else if (URL.equals("st")) {
            ((AppCompatActivity) mActivity).getSupportActionBar().setTitle(Translator.getLocalizedText("soildoc", mActivity, Language_id));

        }
    }

    @Override
    public void showWebPageLoading() {
        // Shows a progress bar the user can cancel while the page loads.
        showProgressBarCancelable();
    }

    @Override
    public void hideWebPageLoading() {
        hideProgressBar();
    }
}
