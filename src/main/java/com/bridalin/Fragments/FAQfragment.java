/*
 * Loads the FAQ page in a WebView from RMLConstantURL.FAQ, with a query made of the language, the
 * PAGE argument and CommonFunctions.getCommonParams. The title is localized once in onCreateView
 * and set again on the action bar in onResume, which also starts the "FAQ Access" timed event that
 * onPause ends. Page-loading callbacks show and hide the base fragment's progress bar.
 */
package com.bridalin.Fragments;

import android.app.Activity;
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
import com.bridalin.Helper.FlurryUtil;
import com.bridalin.Helper.RMLAppFlurryAgent;
import com.bridalin.Helper.Translator;
import com.bridalin.Interface.LoadWebPageListener;

public class FAQfragment extends AppBaseFragment implements LoadWebPageListener{

    LinearLayout toolsLayout;
    private WebView webview;
    private Activity mActivity;

    String user_key = "";
    String Language_id = "";
    String postData = "";
    String state_id = "";
    String please_wait = "";
    private String actionbar_title = "";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.tools_layout, container, false);
        toolsLayout = (LinearLayout) view.findViewById(R.id.toolsLayout);

        webview = (WebView) view.findViewById(R.id.tools_link);
        mActivity = getActivity();
        SharedPreferences settings = mActivity.getSharedPreferences("UserInfo", 0);
        // Falls back to the key held in UtilPushNotification when none is stored.
        user_key = settings.getString("user_key", UtilPushNotification.user_key);
        Language_id = settings.getString("Language_id", "EN");
        please_wait = CommonMessage.please_wait(mActivity,Language_id);
        Bundle bundle = getArguments();
        String page = "";
        // Without arguments page stays empty; with arguments but no PAGE entry, String.valueOf
        // turns the null into the text "null".
        if (bundle!=null) {
            page = String.valueOf(bundle.getString("PAGE"));
        }
        state_id = settings.getString("State_id", "MH");

        // Has to run after Language_id is read, since the title is looked up in that language.
        setLabels_LanguagePrefs();

        // For language EN and page 2 this gives "lang=EN&page=2&" followed by the common
        // parameters.
        postData = "lang="+Language_id+"&page="+page+"" + "&" + CommonFunctions.getCommonParams();
        String url = RMLConstantURL.FAQ + "?" + postData;
        CommonFunctions.startWebView(webview,url,null,this,this);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears the activity's items so the FAQ screen shows no options menu.
        menu.clear();
    }

    private void setLabels_LanguagePrefs() {
        // Looks up the localized text for the "faq" key; it is kept in actionbar_title because
        // onResume sets the action bar title again.
        actionbar_title = Translator.getLocalizedText("faq", mActivity, Language_id);
        mActivity.setTitle(actionbar_title);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(actionbar_title);
        RMLAppFlurryAgent.logTimedEventWithParam("FAQ Access", FlurryUtil.addParam(null, "MENU_ACCESSED_BY",
                CommonFunctions.getArgumentValue(getArguments())));
    }

    @Override
    public void onPause() {
        super.onPause();
        RMLAppFlurryAgent.endTimedEvent("FAQ Access");
    }

    @Override
    public void showWebPageLoading() {
        // Uses the base fragment's cancelable progress bar while a page loads.
        showProgressBarCancelable();
    }

    @Override
    public void hideWebPageLoading() {
        hideProgressBar();
    }
}
