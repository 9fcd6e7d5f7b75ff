/*
 * Turns a feature name string into an on-screen action. launch(Activity, String, listener) acts at
 * once, while launchLazy takes the name from a parameter map and defers it with a main-looper
 * post; both store their arguments in static fields that the private no-argument launch() reads
 * back. That launch() parses the name against the private Features enum and looks up a translated
 * title through getModeTranslation. It then asks the LaunchFragmentListener for a menu fragment,
 * or starts an activity or a store page. getModeTranslation and getNotificationIdentifier map the
 * same names to a localized label and a fixed integer, and isFeatureAvailable tells whether a name
 * is a constant at all.
 */
package com.bridalin.Helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.bridalin.Activities.DiseaseDetailActivity;
import com.bridalin.Constants.CommonFunctions;
import com.bridalin.Constants.UtilPushNotification;
import com.bridalin.appmenu.AppMenus;
import com.bridalin.appmenu.LaunchFragmentListener;

import java.util.Map;

/**
 * All state is static and shared by every caller, so launch and launchLazy
 * overwrite the same fields. A delayed launch runs with whatever they hold when it fires.
 */
public class LaunchAppFeature {

    /**
     * Must match a Features constant name exactly. Case matters because valueOf is case-sensitive,
     * so "library" fails while "LIBRARY" works.
     */
    private static String appFeatureName;
    /**
     * launchLazy sets it from the map or to an empty string, and launch(Activity, String, ...)
     * resets it to an empty string.
     */
    public static String channelId;
    public static Activity activityContext;
    private static LaunchFragmentListener fragmentListener;
    /**
     * Replaced on each launchLazy call; it is kept so the next call can remove the previous
     * pending post.
     */
    private static Handler launchHandler;
    /**
     * One shared Runnable instance, so removeCallbacks in launchLazy can find and cancel the
     * earlier post by identity.
     */
    private static Runnable launchTimer = new Runnable() {
        @Override
        public void run() {
            launch();
        }
    };

    /**
     * launches the feature named in the params after a short delay
     */
    public static void launchLazy(Activity activityContext, Map<String, String> optionalParams, LaunchFragmentListener fragmentListener) {
        // A map without launchFeature leaves the name null; launch() then fails in valueOf and
        // only logs the error.
        LaunchAppFeature.appFeatureName = optionalParams.get("launchFeature");
        // An absent channelId key becomes an empty string.
        channelId = optionalParams.containsKey("channelId") ? optionalParams.get("channelId") : "";
        LaunchAppFeature.activityContext = activityContext;
        LaunchAppFeature.fragmentListener = fragmentListener;
        // Runs on the activity's main looper after 2000 ms. A later call before then replaces the
        // target and the pending post, so only the latest request fires.
        if (launchHandler != null) {
            launchHandler.removeCallbacks(launchTimer);
        }
        launchHandler = new Handler(activityContext.getMainLooper());
        launchHandler.postDelayed(launchTimer, 2000);
    }

    /**
     * launches the given feature right away
     */
    public static void launch(Activity activityContext, String feature, LaunchFragmentListener fragmentListener) {
        LaunchAppFeature.appFeatureName = feature;
        LaunchAppFeature.activityContext = activityContext;
        LaunchAppFeature.fragmentListener = fragmentListener;
        // Clears any channel id left by an earlier launchLazy call, since this path carries none.
        channelId = "";
        launch();
    }

    /**
     * checks if the requested feature is available in the enum list
     */
    public static boolean isFeatureAvailable(String feature) {
        // This leaves the name a pending delayed launch will use untouched.
        try {
            // valueOf throws for an unknown name and for null; either is caught, a stack trace is
            // printed and false is returned.
            Features.valueOf(feature);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * main asset that decides which action is to be done based to the feature that has to be launched
     */
    private static void launch() {
        try {
            // Throws for a null or unknown name; the outer catch logs it and nothing is launched.
            Features f = Features.valueOf(appFeatureName);
            Map<String, String> optionalParams = CommonFunctions.getNotiParam();
            // The title is the localized label, or the raw name when getModeTranslation has no
            // branch for it.
            optionalParams.put("title", LaunchAppFeature.getModeTranslation(appFeatureName, activityContext));
            // CHAT and ACCOUNTS are valid constants but reach default here, so they launch
            // nothing.
            switch (f) {
                case LIBRARY:
                    Log.v("LAUNCH FEATURE", "LIBRARY");
                    fragmentListener.launchFragment(AppMenus.ITEM.LIBRARY, null, optionalParams, null);
                    break;
                case VAANI:
                    Log.v("LAUNCH FEATURE", "VAANI");
                    break;
                case UPGRADE:
                    Log.v("LAUNCH FEATURE", "UPGRADE");
                    AppFeatures.launchGooglePlay(activityContext, "");
                    break;
                case EVENTS:
                    Log.v("LAUNCH FEATURE", "EVENTS");
                    fragmentListener.launchFragment(AppMenus.ITEM.EVENTS, null, optionalParams, null);
                    break;
                case TNC:
                    Log.v("LAUNCH FEATURE", "TNC");
                    fragmentListener.launchFragment(AppMenus.ITEM.TNC, null, optionalParams, null);
                    break;
                case INBOX:
                    Log.v("LAUNCH FEATURE", "INBOX");
                    // INBOX has no fragment of its own; it opens the contact-us item with these
                    // two extra entries added to the params.
                    optionalParams.put("param", "CALL_TO_ACTION");
                    optionalParams.put("tab", "INBOX");
                    fragmentListener.launchFragment(AppMenus.ITEM.CONTACT_US, null, optionalParams, null);
                    break;

                case CROP_DOC_DAS:
                    // This case bypasses the fragment listener and the params map, starting the
                    // activity directly from the stored activity.
                    Intent activityIntent = new Intent(activityContext, DiseaseDetailActivity.class);
                    activityContext.startActivity(activityIntent);
                    break;

                case FARM_NUTRI:
                    Log.v("LAUNCH FEATURE", "TNC");
                    fragmentListener.launchFragment(AppMenus.ITEM.NUTRITION_MANAGEMENT, null, optionalParams, null);
                    break;

                case CROPDOC:
                    Log.v("LAUNCH FEATURE", "CROPDOC");
                    fragmentListener.launchFragment(AppMenus.ITEM.CROP_DOC, null, optionalParams, null);
                    break;
                case SODOC:
                    Log.v("LAUNCH FEATURE", "TNC");
                    fragmentListener.launchFragment(AppMenus.ITEM.SOIL_TEST, null, optionalParams, null);
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.v("LAUNCH FEATURE", "Error in launch() " + e.getMessage());
        }
    }

    /**
     * returns the related translation for the requested feature
     */
    public static String getModeTranslation(String currentMode, Context context) {
        try {
            // An unknown name throws here and the catch returns currentMode unchanged, so "FOO"
            // comes back as "FOO".
            Features f = Features.valueOf(currentMode);
            switch (f) {
                case LIBRARY:
                    // Every branch reads the language from the shared
                    // UtilPushNotification.language_id, not from anything the caller passes.
                    currentMode = Translator.getTextPop(context, UtilPushNotification.language_id);
                    break;
                case VAANI:
                    currentMode = Translator.getTextRadio(context, UtilPushNotification.language_id);
                    break;
                case UPGRADE:
                    currentMode = Translator.getUpgradeText(context, UtilPushNotification.language_id);
                    break;
                case EVENTS:
                    currentMode = Translator.getEventsText(context, UtilPushNotification.language_id);
                    break;
                case TNC:
                    currentMode = Translator.getTNCText(context, UtilPushNotification.language_id);
                    break;
                case INBOX:
                    currentMode = Translator.getTextAskExpert(context, UtilPushNotification.language_id);
                    break;

                // Both crop-doctor constants share one title.
                case CROP_DOC_DAS:
                case CROPDOC:
                    currentMode = Translator.getCropDocTitle(context, UtilPushNotification.language_id);
                    break;

                case FARM_NUTRI:
                    currentMode = Translator.getLocalizedText("farmnutri", context, UtilPushNotification.language_id);
                    break;

                case SODOC:
                    currentMode = Translator.getLocalizedText("soildoc", context, UtilPushNotification.language_id);
                    break;

                case CHAT:
                    currentMode = Translator.getTextChat(context, UtilPushNotification.language_id);
                    break;
                case ACCOUNTS:
                    currentMode = Translator.getAccountText(context, UtilPushNotification.language_id);
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.v("LAUNCH FEATURE", "Error in getModeTranslation() " + e.getMessage());
        }
        return currentMode;
    }

    /**
     * returns a int identifier for the enum feature
     */
    public static int getNotificationIdentifier(String feature) {
        // Stays -1 when valueOf throws, so -1 means the name is null or not a constant; for
        // example "INBOX" gives 12 and "inbox" gives -1.
        int id = -1;
        try {
            Features f = Features.valueOf(feature);
            switch (f) {
                case CHAT:
                    id = 5;
                    break;
                case LIBRARY:
                    id = 6;
                    break;
                case VAANI:
                    id = 7;
                    break;
                case UPGRADE:
                    id = 8;
                    break;
                case EVENTS:
                    id = 9;
                    break;
                case TNC:
                    id = 11;
                    break;
                case INBOX:
                    id = 12;
                    break;
                case CROP_DOC_DAS:
                    id = 13;
                    break;
                case FARM_NUTRI:
                    id = 14;
                    break;
                case SODOC:
                    id = 15;
                    break;
                case CROPDOC:
                    id = 16;
                    break;
                // The numbers do not follow enum order: ACCOUNTS takes 10, between EVENTS at 9 and
                // TNC at 11.
                case ACCOUNTS:
                    id = 10;
                    break;
                default:
                    id = 50;
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.v("LAUNCH FEATURE", "Error in getNotificationIdentifier() " + e.getMessage());
        }
        return id;
    }

    /**
     * The constant names are the exact strings that callers, and @@ message tags after
     * upper-casing, must use; valueOf matches them character for character.
     */
    private enum Features {
        CHAT,
        LIBRARY,
        VAANI,
        UPGRADE,
        EVENTS,
        ACCOUNTS,
        TNC,
        INBOX,
        CROP_DOC_DAS,
        FARM_NUTRI,
        SODOC,
        CROPDOC
    }

}
