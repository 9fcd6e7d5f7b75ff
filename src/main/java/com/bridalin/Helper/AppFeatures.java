package com.bridalin.Helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.bridalin.Activities.ProfileOptionsLandingActivity;
import com.bridalin.Application.Profile;
import com.bridalin.Constants.CommonFunctions;
import com.bridalin.Fragments.TermsandConditionsfragment;
import com.bridalin.mobverify.AskMobileNoDialog;

/**
 * Opens app features that several menus share.
 */
public class AppFeatures {

    /**
     * Opens the ask-expert inbox (ProfileOptionsLandingActivity hosting TalkToExpertFragment). The
     * title is the category label the inbox turns into a ticket type; "MENU" stands for none. A
     * user with no stored mobile number is asked for one first, and the verification dialog calls
     * this again once the number is verified.
     */
    public static void launchAskExpert(AppCompatActivity activity, String title, Bundle args) {
        if (CommonFunctions.isMobileNumAvailable(activity)) {
            activity.startActivity(getAskExpertIntent(activity, title, args));
        } else {
            CommonFunctions.launchMobileVerificationDlg(activity, AskMobileNoDialog.ACTION_ASK_EXPERT, "");
        }
    }

    public static void launchAskExpert(Fragment fragment, String title, Bundle args) {
        if (CommonFunctions.isMobileNumAvailable(fragment)) {
            fragment.startActivity(getAskExpertIntent(fragment.getActivity(), title, args));
        } else {
            CommonFunctions.launchMobileVerificationDlg(fragment, null, AskMobileNoDialog.ACTION_ASK_EXPERT);
        }
    }

    /**
     * ProfileOptionsLandingActivity matches optionName against the localized "ask_expert_chat"
     * label, so it is built with the same language the activity reads.
     */
    private static Intent getAskExpertIntent(Context context, String title, Bundle args) {
        Intent intent = new Intent(context, ProfileOptionsLandingActivity.class);
        if (args != null) {
            intent.putExtras(args);
        }
        String param = (title == null || title.equalsIgnoreCase("MENU")) ? "" : title;
        intent.putExtra("optionName", Translator.getLocalizedText("ask_expert_chat", context, Profile.getInstance().getLanguageId()));
        intent.putExtra("param", param);
        return intent;
    }

    /**
     * The terms and conditions screen, for the caller to place.
     */
    public static Fragment launchTNC() {
        return new TermsandConditionsfragment();
    }

    /**
     * Opens the store page of the given package, or of this app when it is empty. The store app's
     * market URI is tried first, then the web store page.
     */
    public static void launchGooglePlay(Activity activity, String packageName) {
        String appPackageName = StringUtils.isEmpty(packageName) ? activity.getPackageName() : packageName;
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }
}
