/*
 * Turns message keys into localized text through Translator.getLocalizedText, and either returns
 * that text or shows it in a long Toast; it also checks network connectivity and filters language
 * lists. Callers pass a Context and a language code. Some methods use that code as given, some
 * replace an empty code with "EN", and many ignore it and read UtilPushNotification.language_id
 * instead. The static toast field is the only state shared between calls, and only showTheToast
 * reads or writes it, so within this class only the timeout messages go through it. All members
 * are static, so the class is used without creating an instance.
 */
package com.bridalin.Constants;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.bridalin.Activities.R;
import com.bridalin.Helper.Translator;
import com.bridalin.Infosets.LanguageInfoset;

import java.util.ArrayList;

public class CommonMessage {
    /**
     * Last toast created by showTheToast. It stays null until the first call and then holds the
     * most recent toast that method showed. Toasts made directly with Toast.makeText elsewhere in
     * this class are not stored here, so they never block or replace this one.
     */
    public static Toast toast = null;
    /**
     * Returns true when a Wi-Fi or mobile network is fully connected, or when the active network
     * is connected or still connecting; a null context gives false. Because the active-network
     * check also accepts the connecting state, a network that is still connecting already counts
     * as online.
     */
    public static boolean isInternetOn(Context ctx)
    {

        boolean connected = false;
        if(ctx != null) {
            ConnectivityManager connec = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifi = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobile = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // The active network is checked separately because it can be of a type other than
            // Wi-Fi or mobile, such as Ethernet, which the two type lookups above would not see.
            android.net.NetworkInfo dataNetwork = connec.getActiveNetworkInfo();
            boolean isDataConnected = false;
            if (dataNetwork != null)
                if (dataNetwork.isConnectedOrConnecting())
                    isDataConnected = true;
            // Devices without wifi or mobile radio report no info for that type
            if ((wifi != null && wifi.isConnected()) || (mobile != null && mobile.isConnected()) || isDataConnected)
                connected = true;
            return connected;
        }
        return false;
    }

    /**
     * Keeps only entries whose getId matches one of nine supported codes, ignoring case, and
     * returns them in a new list; the input is left untouched. The outer loop runs over the
     * supported codes, so the result follows the order of my_language rather than the input order.
     * For example, input ids ["EN", "xx", "be"] give [be entry, EN entry], and "xx" is dropped. An
     * empty input gives an empty list, and a null input list throws when its size is read.
     */
    public static ArrayList<LanguageInfoset> checkForDeviceLanguageSupport(ArrayList<LanguageInfoset> array_language) {
        ArrayList<LanguageInfoset> tempAL = new ArrayList<LanguageInfoset>();
        ArrayList<String> my_language = new ArrayList<String>();

        my_language.add("BE");
        my_language.add("EN");
        my_language.add("GU");
        my_language.add("HN");
        my_language.add("KA");
        my_language.add("MH");
        my_language.add("PB");
        my_language.add("TN");
        my_language.add("AP");

        for(int x = 0; x < my_language.size(); x++){

            for(int i = 0 ; i < array_language.size(); i++){
                if(my_language.get(x).equalsIgnoreCase(array_language.get(i).getId())){
                    // Skips repeats of the same entry, as decided by LanguageInfoset.equals
                    // through contains. Two distinct entries with the same id both reach the
                    // result unless equals treats them as equal.
                    if (!tempAL.contains(array_language.get(i))) {
                        tempAL.add(array_language.get(i));
                    }
                }
            }
        }
        return tempAL;
    }

    /**
     * Shows the localized "nodata" text. From here down to selectVariety_Message, the language
     * code goes to Translator exactly as passed, with no "EN" fallback for an empty code. A new
     * toast is made on every call, so repeated calls are queued by the system rather than
     * replaced.
     */
    public static void showNoData_Message(Context mContext,String current_lang) {

        String noData = Translator.getLocalizedText("nodata", mContext, current_lang);
        Toast.makeText(mContext, noData, Toast.LENGTH_LONG).show();
    }

    /**
     * Returns the same "nodata" text that showNoData_Message shows, for callers that display it
     * themselves.
     */
    public static String getNoDataAvailableMsg( Context mContext,String current_lang){
        return  Translator.getLocalizedText("nodata", mContext, current_lang);
    }

    public static void success_Message(Context mContext,String current_lang) {

        String markMsg = Translator.getLocalizedText("success", mContext, current_lang);
        Toast.makeText(mContext, markMsg, Toast.LENGTH_LONG).show();
    }
    public static void failed_Message(Context mContext,String current_lang) {

        String markMsg = Translator.getLocalizedText("failed", mContext, current_lang);
        Toast.makeText(mContext, markMsg, Toast.LENGTH_LONG).show();
    }
    public static void IPINfailed_Message(Context mContext,String current_lang) {

        String markMsg = Translator.getLocalizedText("ipinfailed", mContext, current_lang);
        Toast.makeText(mContext, markMsg, Toast.LENGTH_LONG).show();
    }

    public static void price_delete_success_Message(Context mContext,String current_lang){
        String price_delete_msg = Translator.getLocalizedText("price_delete_success", mContext, current_lang);
        Toast.makeText(mContext, price_delete_msg, Toast.LENGTH_LONG).show();

    }

    public static void pricepoint_added_success_Message(Context mContext,String current_lang){
        String price_pointmsg = Translator.getLocalizedText("pricepoint_added_success", mContext, current_lang);
        Toast.makeText(mContext, price_pointmsg, Toast.LENGTH_LONG).show();

    }

    public static void other_device_inuse_Message(Context mContext,String current_lang){
        String other_device_in_use_msg = Translator.getLocalizedText("other_device_inuse", mContext, current_lang);
        Toast.makeText(mContext, other_device_in_use_msg, Toast.LENGTH_LONG).show();

    }

    public static void advisoryLimit_Message(Context mContext,String current_lang){
        String advisorylimit = Translator.getLocalizedText("advisory_limit", mContext, current_lang);
        Toast.makeText(mContext, advisorylimit, Toast.LENGTH_LONG).show();

    }

    public static void priceLimit_Message(Context mContext,String current_lang){
        String priceLimit = Translator.getLocalizedText("pricepoint_limit", mContext, current_lang);
        Toast.makeText(mContext, priceLimit, Toast.LENGTH_LONG).show();

    }

    public static void selectLanguage_Message(Context mContext,String current_lang){

        String selectLanguageMsg = Translator.getLocalizedText("select_language", mContext, current_lang);
        Toast.makeText(mContext, selectLanguageMsg, Toast.LENGTH_LONG).show();
    }
    public static void minage_Message(Context mContext,String current_lang) {
        String minageMsg = Translator.getLocalizedText("minage", mContext, current_lang);
        Toast.makeText(mContext, minageMsg, Toast.LENGTH_LONG).show();
    }
    public static void maxage_Message(Context mContext,String current_lang) {
        String maxageMsg = Translator.getLocalizedText("maxage", mContext, current_lang);
        Toast.makeText(mContext, maxageMsg, Toast.LENGTH_LONG).show();
    }
    public static void selectVariety_Message(Context mContext,String current_lang) {

        String selectVarietyMsg = Translator.getLocalizedText("select_variety", mContext, current_lang);
        Toast.makeText(mContext, selectVarietyMsg, Toast.LENGTH_LONG).show();
    }




    /**
     * From here to noInternetConnection_Message, an empty language code is replaced with "EN"
     * before the lookup, so "" looks up the English text while any other code, such as "GU", is
     * used unchanged. A null code throws when equalsIgnoreCase is called on it.
     */
    public static void selectState_Message(Context mContext,String current_lang){
        String selectStateMsg = Translator.getLocalizedText("select_state", mContext, current_lang.equalsIgnoreCase("") ? "EN" : current_lang);
        Toast.makeText(mContext, selectStateMsg, Toast.LENGTH_LONG).show();

    }

    public static void selectDistrict_Message(Context mContext,String current_lang){
        String selectDistMsg = Translator.getLocalizedText("select_district", mContext, current_lang.equalsIgnoreCase("") ? "EN" : current_lang);
        Toast.makeText(mContext, selectDistMsg, Toast.LENGTH_LONG).show();

    }

    public static void selectTaluka_Message(Context mContext,String current_lang){
        String selectTalMsg = Translator.getLocalizedText("select_taluka", mContext, current_lang.equalsIgnoreCase("") ? "EN" : current_lang);
        Toast.makeText(mContext, selectTalMsg, Toast.LENGTH_LONG).show();

    }

    public static void maxLandSize_Message(Context mContext,String current_lang){
        String maxLandSizeMsg = Translator.getLocalizedText("max_landsize", mContext, current_lang.equalsIgnoreCase("") ? "EN" : current_lang);
        Toast.makeText(mContext, maxLandSizeMsg, Toast.LENGTH_LONG).show();

    }

    public static void maxPhoneNumLength_Message(Context mContext,String current_lang){
        String maxPhoneLngMsg = Translator.getLocalizedText("maxphone_length", mContext, current_lang.equalsIgnoreCase("") ? "EN" : current_lang);
        Toast.makeText(mContext, maxPhoneLngMsg, Toast.LENGTH_LONG).show();

    }

    public static void validPhoneNum_Message(Context mContext,String current_lang){
        String valiNumMsg = Translator.getLocalizedText("valid_phone", mContext, current_lang.equalsIgnoreCase("") ? "EN" : current_lang);
        Toast.makeText(mContext, valiNumMsg, Toast.LENGTH_LONG).show();

    }

    public static void selectAllDetails_Message(Context mContext,String current_lang){
        String selectallDetailsMsg = Translator.getLocalizedText("selectallDetails", mContext, current_lang.equalsIgnoreCase("") ? "EN" : current_lang);
        Toast.makeText(mContext, selectallDetailsMsg, Toast.LENGTH_LONG).show();

    }

    /**
     * Unlike the methods above, this one accepts a null context and then simply shows nothing.
     */
    public static void noInternetConnection_Message(Context mContext,String current_lang) {

        if(mContext!=null) {
            String noInternetMsg = Translator.getLocalizedText("no_internet", mContext, current_lang.equalsIgnoreCase("") ? "EN" : current_lang);
            Toast.makeText(mContext, noInternetMsg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns the localized "rainfall" label, or an empty string without any lookup when the
     * context is null.
     */
    public  static String getRainfall(Context mContext,String current_lang){
        String rainfallMsg ="";

        if(mContext!=null){
            rainfallMsg = Translator.getLocalizedText("rainfall", mContext, current_lang.equalsIgnoreCase("") ? "EN" : current_lang);

        }
        return rainfallMsg;
    }


    /**
     * The current_lang argument is overwritten at once with UtilPushNotification.language_id, so
     * this overload gives the same result as the one-argument version below. Both send the text
     * through showTheToast, so a timeout raised while an earlier one is still attached is not
     * stacked.
     */
    public static void getTimeout(Context mContext,String current_lang) {
        current_lang = UtilPushNotification.language_id;

        if(mContext!=null) {
            String getTimeout = Translator.getLocalizedText("timeout", mContext, current_lang.equalsIgnoreCase("") ? "EN" : current_lang);
            showTheToast(mContext,getTimeout);
        }


    }

    /**
     * Reads the language from UtilPushNotification.language_id with the same empty-to-"EN"
     * fallback. A null context skips both the lookup and the toast.
     */
    public static void getTimeout(Context mContext) {
        String  current_lang = UtilPushNotification.language_id;

        if(mContext!=null) {
            String getTimeout = Translator.getLocalizedText("timeout", mContext, current_lang.equalsIgnoreCase("") ? "EN" : current_lang);
            showTheToast(mContext,getTimeout);
        }


    }

    // Shows the message only if no earlier toast is still on screen
    public static void showTheToast(Context mContext,String msgString) {
        // Writes whether the stored toast's view is currently shown to the verbose log. This does
        // not affect which branch runs below.
        if(toast!=null && toast.getView()!=null) {
            Log.v("Flag State", "" + toast.getView().isShown());
        }
        // On the very first call nothing is stored yet, so the toast is created, shown and kept.
        // If a stored toast still has a view attached to a window, neither branch runs and
        // msgString is dropped without being shown.
        if(toast==null)
        {
            toast=Toast.makeText(mContext, msgString, Toast.LENGTH_LONG);
            toast.show();
        }
        else if(toast.getView() == null || toast.getView().getWindowToken() == null)
        {
            // A null window token means the earlier toast is no longer attached. A null view
            // gives no attachment state at all. In both cases the earlier toast is cancelled
            // and replaced by the new one in the shared field.
            toast.cancel();
            toast=Toast.makeText(mContext, msgString, Toast.LENGTH_LONG);
            toast.show();
        }
    }

    /**
     * getstep2, accept_terms_conds and loading take the language from
     * UtilPushNotification.language_id, falling back to "EN" when it is empty, and never read
     * current_lang. They only return text.
     */
    public static String getstep2(Context mContext, String current_lang)
    {
        String current_lang1 = UtilPushNotification.language_id;
        return Translator.getLocalizedText("step2", mContext, current_lang1.equalsIgnoreCase("")?"EN":current_lang1);
    }
    public static String accept_terms_conds(Context mContext, String current_lang)
    {
        String current_lang1 = UtilPushNotification.language_id;
        return Translator.getLocalizedText("accept_terms_conds", mContext, current_lang1.equalsIgnoreCase("")?"EN":current_lang1);
    }

    public static String loading(Context mContext, String current_lang)
    {
        String current_lang1 = UtilPushNotification.language_id;
        return Translator.getLocalizedText("loading", mContext, current_lang1.equalsIgnoreCase("")?"EN":current_lang1);
    }

    /**
     * Unlike the methods around it, this uses the current_lang argument itself, with "" mapped to
     * "EN".
     */
    public static String please_wait(Context mContext, String current_lang)
    {
        return Translator.getLocalizedText("please_wait", mContext, current_lang.equalsIgnoreCase("")?"EN":current_lang);
    }
    /**
     * Takes no language argument at all. The "share" text is looked up in
     * UtilPushNotification.language_id, or in "EN" when that is empty.
     */
    public static String getShaString(Context mContext)
    {
        String current_lang1 = UtilPushNotification.language_id;
        return Translator.getLocalizedText("share", mContext, current_lang1.equalsIgnoreCase("")?"EN":current_lang1);
    }
    public static String verifyingYourPhoneNymber(Context mContext, String current_lang)
    {
        String current_lang1 = UtilPushNotification.language_id;
        return Translator.getLocalizedText("verifying_your_phone_number", mContext, current_lang1.equalsIgnoreCase("")?"EN":current_lang1);
    }

    /**
     * Shows the text in a new long toast and also returns it; please_landsize, samePricePointExist
     * and sameCropAdvisoryExist follow the same pattern. As in the methods above, the language
     * comes from UtilPushNotification.language_id and current_lang is not read.
     */
    public static String please_landunit(Context mContext,String current_lang){
        String current_lang1 = UtilPushNotification.language_id;

        String message =Translator.getLocalizedText("please_landunit", mContext, current_lang1.equalsIgnoreCase("")?"EN":current_lang1);

        Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
        return  message;
    }

    public static String please_landsize(Context mContext,String current_lang){
        String current_lang1 = UtilPushNotification.language_id;

        String landsize = Translator.getLocalizedText("enter_landsize", mContext, current_lang1.equalsIgnoreCase("")?"EN":current_lang1);
        Toast.makeText(mContext,landsize,Toast.LENGTH_LONG).show();
        return landsize;
    }

    public static String samePricePointExist(Context mContext,String current_lang){
        String current_lang1 = UtilPushNotification.language_id;

        String message=Translator.getLocalizedText("pricepoint_addsamemarket", mContext, current_lang1.equalsIgnoreCase("")?"EN":current_lang1);
        Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
        return message;
    }

    public static String sameCropAdvisoryExist(Context mContext,String current_lang){
        String current_lang1 = UtilPushNotification.language_id;

        String samecrops_advisory = Translator.getLocalizedText("sameCropsAdvisory_exists", mContext, current_lang1.equalsIgnoreCase("")?"EN":current_lang1);
        Toast.makeText(mContext, samecrops_advisory, Toast.LENGTH_LONG).show();
        return samecrops_advisory;
    }

    /**
     * ChangeLocationMsg and RestartNow only return their text. The language again comes from
     * UtilPushNotification.language_id.
     */
    public static String ChangeLocationMsg(Context mContext,String current_lang){
        String current_lang1 = UtilPushNotification.language_id;
        String message = Translator.getLocalizedText("change_location", mContext, current_lang1.equalsIgnoreCase("")?"EN":current_lang1);
        return message;
    }

    public static String RestartNow(Context mContext,String current_lang){
        String current_lang1 = UtilPushNotification.language_id;
        String message = Translator.getLocalizedText("restart_now", mContext, current_lang1.equalsIgnoreCase("")?"EN":current_lang1);
        return message;
    }

    /**
     * Looks up "noprice" with the passed current_lang, mapping "" to "EN". A null code throws.
     */
    public  static String NoPriceMessage(Context mContext,String current_lang){
        String noPrice=Translator.getLocalizedText("noprice", mContext, current_lang.equalsIgnoreCase("") ? "EN" : current_lang);
        return noPrice;
    }

    /**
     * Maps a notification category to a localized title, comparing case-insensitively, so
     * "Weather" and "WEATHER" both select the weather text. Any category not listed, including an
     * empty one, keeps the English app name from resources, and a null category throws on the
     * first comparison. language_id is passed to each lookup as given, without the "EN" fallback
     * used elsewhere in this class.
     */
    public  static  String getNotificationTitle( Context mContext,String language_id, String notificationTitle){

        // Default title, read before the checks so that every unmatched category still returns a
        // value.
        String titleString = mContext.getResources().getString(R.string.app_name_english);

        if(notificationTitle.equalsIgnoreCase("price")){
            titleString = getPriceText(mContext, language_id);
        } else if(notificationTitle.equalsIgnoreCase("news")) {
            titleString = getNewsText(mContext, language_id);
        } else if(notificationTitle.equalsIgnoreCase("advisory")) {
            titleString = getAdvisoryText(mContext, language_id);
        } else if(notificationTitle.equalsIgnoreCase("weather")) {
            titleString = getWeatherText(mContext, language_id);
        } else if(notificationTitle.equalsIgnoreCase("SUBSCRIPTION")) {
            titleString = getSubscriptionText(mContext, language_id);
        } else if(notificationTitle.equalsIgnoreCase("OFFER")) {
            titleString = getOfferText(mContext, language_id);
        } else if(notificationTitle.equalsIgnoreCase("GENERAL")) {
            titleString = getGeneralText(mContext, language_id);
        } else if(notificationTitle.equalsIgnoreCase("CHAT")) {
            // From CHAT to CROP_DOC_DAS, the categories call dedicated Translator methods instead
            // of the wrappers below. For example, "VAANI" yields Translator.getTextRadio and
            // "LIBRARY" yields Translator.getTextPop.
            titleString = Translator.getTextChat(mContext, language_id);
        } else if(notificationTitle.equalsIgnoreCase("LIBRARY")) {
            titleString = Translator.getTextPop(mContext, language_id);
        } else if(notificationTitle.equalsIgnoreCase("VAANI")) {
            titleString = Translator.getTextRadio(mContext, language_id);
        }else if(notificationTitle.equalsIgnoreCase("EVENTS")) {
            titleString = Translator.getEventsText(mContext, language_id);
        }
        else if(notificationTitle.equalsIgnoreCase("ACCOUNTS")) {
            titleString = Translator.getAccountText(mContext, language_id);
        }
        else if(notificationTitle.equalsIgnoreCase("TNC")) {
            titleString = Translator.getTNCText(mContext, language_id);
        }
        else if(notificationTitle.equalsIgnoreCase("UPGRADE")) {
            titleString = Translator.getUpgradeText(mContext, language_id);
        }
        else if(notificationTitle.equalsIgnoreCase("INBOX")) {
            titleString = Translator.getInboxText(mContext, language_id);
        }
        else if(notificationTitle.equalsIgnoreCase("CROP_DOC_DAS")) {
            titleString = Translator.getCropDocTitle(mContext, language_id);
        }
        else if(notificationTitle.equalsIgnoreCase("FARM_NUTRI")) {
            // FARM_NUTRI and SODOC go straight to getLocalizedText, with the keys "farmnutri" and
            // "soildoc".
            titleString = Translator.getLocalizedText("farmnutri", mContext, language_id);
        }
        else if(notificationTitle.equalsIgnoreCase("SODOC")) {
            titleString = Translator.getLocalizedText("soildoc", mContext, language_id);
        }
        return titleString;
    }

    /**
     * Returns the "traders_list" dialog title. Like the two feedback messages below, it reads the
     * language from UtilPushNotification.language_id and ignores current_lang.
     */
    public static String getTradersDlgTitel(Context mContext,String current_lang){
        String current_lang1 = UtilPushNotification.language_id;
        String traders_list=Translator.getLocalizedText("traders_list", mContext, current_lang1.equalsIgnoreCase("")?"EN":current_lang1);
        return traders_list;
    }

    public static String getFeedbackSentSuccessfully(Context mContext,String current_lang){
        String current_lang1 = UtilPushNotification.language_id;
        String feedback_sent_successfully=Translator.getLocalizedText("feedback_sent_successfully", mContext, current_lang1.equalsIgnoreCase("")?"EN":current_lang1);
        return feedback_sent_successfully;
    }
    public static String getFeedbackSentError(Context mContext,String current_lang){
        String current_lang1 = UtilPushNotification.language_id;
        String feedback_sent_error=Translator.getLocalizedText("feedback_sent_error", mContext, current_lang1.equalsIgnoreCase("")?"EN":current_lang1);
        return feedback_sent_error;
    }

    /**
     * Each get...Text wrapper from here down returns the text for one fixed key, such as
     * "subscription", "offer" or "price". It uses the given language_id with no fallback for an
     * empty code. getNotificationTitle chooses among these wrappers by category.
     */
    public  static  String getSubscriptionText( Context mContext,String language_id){
        String subscription = Translator.getLocalizedText("subscription", mContext, language_id);
        return subscription;

    }

    public  static  String getOfferText( Context mContext,String language_id){
        String subscription = Translator.getLocalizedText("offer", mContext, language_id);
        return subscription;

    }

    public  static  String getGeneralText( Context mContext,String language_id){
        String subscription = Translator.getLocalizedText("general", mContext, language_id);
        return subscription;

    }
    public  static  String getAdvisoryText( Context mContext,String language_id){
        String subscription = Translator.getLocalizedText("advisory", mContext, language_id);
        return subscription;

    }
    public  static  String getNewsText( Context mContext,String language_id){
        String subscription = Translator.getLocalizedText("news", mContext, language_id);
        return subscription;

    }
    public  static  String getWeatherText( Context mContext,String language_id){
        String subscription = Translator.getLocalizedText("weather", mContext, language_id);
        return subscription;

    }
    /**
     * Used by getNotificationTitle for the "price" category; the lookup key is that category name
     * in lower case.
     */
    public  static  String getPriceText( Context mContext,String language_id){
        String subscription = Translator.getLocalizedText("price", mContext, language_id);
        return subscription;

    }
}
