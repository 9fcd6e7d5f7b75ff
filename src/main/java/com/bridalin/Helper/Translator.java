/*
 * Builds localized interface text by composing Android string-resource names at runtime. Each
 * public text getter replaces an empty language code with "EN" and then asks getLanguagePostfix
 * for a suffix. That suffix is the value of the string resource named after the code. The getter
 * appends the suffix to a fixed base key and passes the combined name to getStringResourceByName,
 * which resolves it through Resources.getIdentifier in the caller's package. So one piece of text
 * costs two resource lookups, first the code and then the key plus suffix, and nothing is cached
 * between calls. getLocalizedText runs the same steps for any key the caller supplies, and
 * VolleyErrorHelper calls it for its timeout and no_internet messages.
 */
package com.bridalin.Helper;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * All members are static and there are no fields, so calls may come in any order from any
 * component holding a Context. The one contract shared by the getters is the two-step lookup: a
 * getter's base key joined to the suffix value must be the name of an existing string resource.
 */
public class Translator {
    // get ask expert text field
    public static String getTextAskExpert(Context context, String defaultLang) {
        // Only the empty string is replaced. A null code throws NullPointerException here before
        // any lookup. A non-empty code is passed on with its case unchanged, so "en" looks up a
        // resource named en, not EN.
        if (defaultLang.equalsIgnoreCase("")) {
            defaultLang = "EN";
        }
        // The suffix is not the code itself but the value of the string resource named by the
        // code. For example, if the resource EN held "_en", the name looked up next would be
        // ask_expert_chat_en.
        String resourceName = "ask_expert_chat" + getLanguagePostfix(defaultLang, context);
        // When no resource has this name, getIdentifier in the Context overload yields 0 and
        // getString(0) then throws Resources.NotFoundException. A missing translation therefore
        // ends the call with an exception rather than with empty text.
        String localizedString = getStringResourceByName(resourceName, context);
        // The text is returned exactly as stored; getString is called without format arguments, so
        // any placeholders in the resource reach the caller unfilled.
        return localizedString;

    }

    // get menu text for faq
    public static String getMenuTextFaq(Context context, String defaultLang) {
        // The EN fallback only works if a string resource named EN exists, because
        // getLanguagePostfix resolves that name next.
        if (defaultLang.equalsIgnoreCase("")) {
            defaultLang = "EN";
        }
        // With a null context both helpers return "", so the name becomes plain faq and the method
        // returns "" without touching resources.
        String resourceName = "faq" + getLanguagePostfix(defaultLang, context);
        String localizedString = getStringResourceByName(resourceName, context);
        return localizedString;
    }

    // get text for chat
    public static String getTextChat(Context context, String defaultLang) {
        // Same flow as the getters above. A new getter of this shape needs only a new base key,
        // plus one suffixed resource for each language code in use.
        if (defaultLang.equalsIgnoreCase("")) {
            defaultLang = "EN";
        }
        // chat and ask_expert_chat are separate resource names, so sharing a word does not share
        // text between the two getters.
        String resourceName = "chat" + getLanguagePostfix(defaultLang, context);
        String localizedString = getStringResourceByName(resourceName, context);
        return localizedString;
    }

    // get menu text
    public static String getTextMenu(Context context, String defaultLang) {
        if (defaultLang.equalsIgnoreCase("")) {
            defaultLang = "EN";
        }
        // The key and suffix are joined with nothing between them. If suffix S is used, the
        // resource read is menuS, so any underscore or other separator must be part of the suffix
        // value itself.
        String resourceName = "menu" + getLanguagePostfix(defaultLang, context);
        String localizedString = getStringResourceByName(resourceName, context);
        return localizedString;
    }

    // get radio text
    public static String getTextRadio(Context context, String defaultLang) {
        if (defaultLang.equalsIgnoreCase("")) {
            defaultLang = "EN";
        }
        // An unknown language code throws inside getLanguagePostfix, before this key is ever
        // tried.
        String resourceName = "radio" + getLanguagePostfix(defaultLang, context);
        String localizedString = getStringResourceByName(resourceName, context);
        return localizedString;
    }

    // get pop text
    public static String getTextPop(Context context, String defaultLang) {
        if (defaultLang.equalsIgnoreCase("")) {
            defaultLang = "EN";
        }
        // The suffix is resolved anew on every call, so a different language argument takes effect
        // on the very next call without any reset.
        String resourceName = "pop" + getLanguagePostfix(defaultLang, context);
        String localizedString = getStringResourceByName(resourceName, context);
        return localizedString;
    }

    // get yes text
    public static String getTextYes(Context context, String defaultLang) {
        if (defaultLang.equalsIgnoreCase("")) {
            defaultLang = "EN";
        }
        // Forms a pair with getTextNo. For the same code both get the same suffix, so a dialog
        // built from the two shows a single language.
        String resourceName = "yes" + getLanguagePostfix(defaultLang, context);
        String localizedString = getStringResourceByName(resourceName, context);
        return localizedString;
    }

    // get No text
    public static String getTextNo(Context context, String defaultLang) {
        if (defaultLang.equalsIgnoreCase("")) {
            defaultLang = "EN";
        }
        // If a code's suffix resource holds "", the name becomes the unsuffixed no resource, and
        // that resource then serves as the text for that language.
        String resourceName = "no" + getLanguagePostfix(defaultLang, context);
        String localizedString = getStringResourceByName(resourceName, context);
        return localizedString;
    }

    // get text for app not installed
    public static String getTextAppNotInstalled(Context context, String defaultLang) {
        if (defaultLang.equalsIgnoreCase("")) {
            defaultLang = "EN";
        }
        // This only resolves the message text; nothing here checks which apps are installed.
        String resourceName = "app_not_installed" + getLanguagePostfix(defaultLang, context);
        String localizedString = getStringResourceByName(resourceName, context);
        return localizedString;
    }

    // get Favorite Added Messgae Text
    public static String getFavoriteAddedMsg(Context context, String defaultLang) {
        if (defaultLang.equalsIgnoreCase("")) {
            defaultLang = "EN";
        }
        // Pairs with getFavoriteRemovedMsg; the two differ only in the base key, so each language
        // needs both suffixed resources.
        String resourceName = "favorite_item_added" + getLanguagePostfix(defaultLang, context);
        String localizedString = getStringResourceByName(resourceName, context);
        return localizedString;
    }

    // get Favorite Removed Messgae Text
    public static String getFavoriteRemovedMsg(Context context, String defaultLang) {
        if (defaultLang.equalsIgnoreCase("")) {
            defaultLang = "EN";
        }
        // Resolved independently of the added message. A language that has one of the two
        // resources but not the other throws only on the missing one.
        String resourceName = "favorite_item_removed" + getLanguagePostfix(defaultLang, context);
        String localizedString = getStringResourceByName(resourceName, context);
        return localizedString;
    }

    // get Save Msg Text
    public static String getSaveText(Context context, String defaultLang) {
        if (defaultLang.equalsIgnoreCase("")) {
            defaultLang = "EN";
        }
        // The base key save is shared by no other getter in this class, so changing its resources
        // affects only this text.
        String resourceName = "save" + getLanguagePostfix(defaultLang, context);
        String localizedString = getStringResourceByName(resourceName, context);
        return localizedString;
    }

    // get Events Text Msg
    public static String getEventsText(Context context, String defaultLang) {
        if (defaultLang.equalsIgnoreCase("")) {
            defaultLang = "EN";
        }
        // events is joined to the suffix exactly as the other keys are, and the resolved text is
        // returned unchanged.
        String resourceName = "events" + getLanguagePostfix(defaultLang, context);
        String localizedString = getStringResourceByName(resourceName, context);
        return localizedString;
    }

    // get My Account Text
    public static String getAccountText(Context context, String defaultLang) {
        if (defaultLang.equalsIgnoreCase("")) {
            defaultLang = "EN";
        }
        // The key here is myaccount, written as one word with no separator, so the suffixed
        // resource name follows that spelling.
        String resourceName = "myaccount" + getLanguagePostfix(defaultLang, context);
        String localizedString = getStringResourceByName(resourceName, context);
        return localizedString;
    }

    // get T&C Text
    public static String getTNCText(Context context, String defaultLang) {
        if (defaultLang.equalsIgnoreCase("")) {
            defaultLang = "EN";
        }
        // The base key is tnc, and the method returns the resolved text without any processing.
        String resourceName = "tnc" + getLanguagePostfix(defaultLang, context);
        String localizedString = getStringResourceByName(resourceName, context);
        return localizedString;
    }

    // get Upgrade Text
    public static String getUpgradeText(Context context, String defaultLang) {
        if (defaultLang.equalsIgnoreCase("")) {
            defaultLang = "EN";
        }
        // upgrade and upgrade_msg, the key used by getUpgradeGeneralMsg, are separate resources
        // and must each exist per language.
        String resourceName = "upgrade" + getLanguagePostfix(defaultLang, context);
        String localizedString = getStringResourceByName(resourceName, context);
        return localizedString;
    }

    // get Inbox Text
    public static String getInboxText(Context context, String defaultLang) {
        if (defaultLang.equalsIgnoreCase("")) {
            defaultLang = "EN";
        }
        // inbox plus suffix is resolved in the caller's package, so the resource must be defined
        // in the app that owns the context.
        String resourceName = "inbox" + getLanguagePostfix(defaultLang, context);
        String localizedString = getStringResourceByName(resourceName, context);
        return localizedString;
    }

    // get Please enter phone number text
    public static String getPleaseEnterPhoneNumText(Context context, String defaultLang) {
        if (defaultLang.equalsIgnoreCase("")) {
            defaultLang = "EN";
        }
        // please_enter_phone_number and enter_phone_number are different resources; a suffix must
        // exist for both if both texts are shown.
        String resourceName = "please_enter_phone_number" + getLanguagePostfix(defaultLang, context);
        String localizedString = getStringResourceByName(resourceName, context);
        return localizedString;
    }

    // get Enter phone number text
    public static String getEnterPhoneNumText(Context context, String defaultLang) {
        if (defaultLang.equalsIgnoreCase("")) {
            defaultLang = "EN";
        }
        // This is the shorter phone-number prompt; it is looked up separately from the prompt
        // returned by getPleaseEnterPhoneNumText.
        String resourceName = "enter_phone_number" + getLanguagePostfix(defaultLang, context);
        String localizedString = getStringResourceByName(resourceName, context);
        return localizedString;
    }

    // get phone number Text
    public static String getPhoneNumberText(Context context, String defaultLang) {
        if (defaultLang.equalsIgnoreCase("")) {
            defaultLang = "EN";
        }
        // Reads phoneno, the same key as getContactNoText, so for equal arguments the two methods
        // return identical text and changing that resource changes both.
        String resourceName = "phoneno" + getLanguagePostfix(defaultLang, context);
        String localizedString = getStringResourceByName(resourceName, context);
        return localizedString;
    }

    // get Submit Text
    public static String getSubmitText(Context context, String defaultLang) {
        if (defaultLang.equalsIgnoreCase("")) {
            defaultLang = "EN";
        }
        // submit is resolved with the same suffix as every other key for a given code.
        String resourceName = "submit" + getLanguagePostfix(defaultLang, context);
        String localizedString = getStringResourceByName(resourceName, context);
        return localizedString;
    }

    // get Verify phone number Text
    public static String getVerifyPhoneNumText(Context context, String defaultLang) {
        if (defaultLang.equalsIgnoreCase("")) {
            defaultLang = "EN";
        }
        // The verify_phone_number text is independent of the success, share, contact and edit
        // texts in the methods that follow.
        String resourceName = "verify_phone_number" + getLanguagePostfix(defaultLang, context);
        String localizedString = getStringResourceByName(resourceName, context);
        return localizedString;
    }

    // get Mobile Verification sucess Text
    public static String getMobileVerifySucessText(Context context, String defaultLang) {
        if (defaultLang.equalsIgnoreCase("")) {
            defaultLang = "EN";
        }
        // Long base keys work the same way; the full name is this key followed directly by the
        // suffix value.
        String resourceName = "your_phone_number_added_successfully" + getLanguagePostfix(defaultLang, context);
        String localizedString = getStringResourceByName(resourceName, context);
        return localizedString;
    }

    // get Mobile Verification share msg Text
    public static String getMobileVerifyShareText(Context context, String defaultLang) {
        if (defaultLang.equalsIgnoreCase("")) {
            defaultLang = "EN";
        }
        // share_mobile_verify is unrelated to the share key read by getTextShare, even though both
        // names contain the word share.
        String resourceName = "share_mobile_verify" + getLanguagePostfix(defaultLang, context);
        String localizedString = getStringResourceByName(resourceName, context);
        return localizedString;
    }

    // get Mobile Verification Contact us msg Text
    public static String getMobileVerifyContactUSText(Context context, String defaultLang) {
        if (defaultLang.equalsIgnoreCase("")) {
            defaultLang = "EN";
        }
        // The base key contactus_mobile_verify is joined to the suffix exactly as the other
        // mobile-verification keys are.
        String resourceName = "contactus_mobile_verify" + getLanguagePostfix(defaultLang, context);
        String localizedString = getStringResourceByName(resourceName, context);
        return localizedString;
    }

    // get Mobile Verification Edit Profile Text
    public static String getMobileVerifyEditProfileText(Context context, String defaultLang) {
        if (defaultLang.equalsIgnoreCase("")) {
            defaultLang = "EN";
        }
        // This is the last of the four mobile-verification texts, and each one is a separate
        // lookup with its own resource.
        String resourceName = "edit_profile_mobile_verify" + getLanguagePostfix(defaultLang, context);
        String localizedString = getStringResourceByName(resourceName, context);
        return localizedString;
    }

    // get Get Upgrade Text
    public static String getUpgradeGeneralMsg(Context context, String defaultLang) {
        if (defaultLang.equalsIgnoreCase("")) {
            defaultLang = "EN";
        }
        // upgrade_msg is distinct from the upgrade key, so the two upgrade texts can differ per
        // language.
        String resourceName = "upgrade_msg" + getLanguagePostfix(defaultLang, context);
        String localizedString = getStringResourceByName(resourceName, context);
        return localizedString;
    }

    // get String resource by specified name
    public static String getStringResourceByName(String aString, Context context) {
        // Both locals start empty, so a null context returns "" instead of throwing. Callers that
        // append this result to a key then get a bare key or "" rather than a crash.
        String packageName = "";
        String localizedString = "";
        if (context != null) {
            packageName = context.getPackageName();
            // getIdentifier searches the string type by name in the context's own package and
            // returns 0 for an unknown name. getString(0) then throws Resources.NotFoundException,
            // which this method does not catch.
            int resId = context.getResources().getIdentifier(aString, "string", packageName);
            localizedString = context.getResources().getString(resId);
        }
        return localizedString;
    }

    // get String resource by specified name
    public static String getStringResourceByName(String aString, Fragment fragment) {
        // This overload has no null guard. A null fragment, or one whose getActivity() returns
        // null because it is not attached, throws NullPointerException here.
        String packageName = fragment.getActivity().getPackageName();
        // The package name comes from the fragment's activity while the resources come from the
        // fragment, so the fragment must be attached for both calls.
        int resId = fragment.getResources().getIdentifier(aString, "string", packageName);
        return fragment.getResources().getString(resId);
    }

    // get language postfix from the string resource named by the language code
    public static String getLanguagePostfix(String aString, Context context) {
        // The body matches getStringResourceByName(String, Context); only the meaning of the
        // argument differs. Here aString is a language code such as EN, and the value of that
        // resource becomes the suffix.
        String packageName = "";
        String localizedString = "";
        if (context != null) {
            packageName = context.getPackageName();
            // Since the code is used as a resource name, adding a language means adding a string
            // resource named by its code that holds the suffix. It also needs one suffixed
            // resource for each base key the getters use.
            int resId = context.getResources().getIdentifier(aString, "string", packageName);
            localizedString = context.getResources().getString(resId);
        }
        // The result is empty only when the context is null. A non-null context either returns the
        // stored suffix or throws for an unknown code.
        return localizedString;
    }

    // get language postfix from the string resource named by the language code
    public static String getLanguagePostfix(String aString, Fragment fragment) {
        // This overload carries the same attachment requirement as the Fragment overload of
        // getStringResourceByName, with a language code in place of a full resource name.
        String packageName = fragment.getActivity().getPackageName();
        int resId = fragment.getResources().getIdentifier(aString, "string", packageName);
        return fragment.getResources().getString(resId);
    }

    //get Menu Text for Price
    public static String getMenuTextPrice(Context context, String language) {
        // The parameter is named language here, but it gets the same empty-to-EN handling as
        // defaultLang in the earlier getters.
        if (language.equalsIgnoreCase("")) {
            language = "EN";
        }
        // price joined to the suffix names the resource; the returned text is exactly what that
        // resource holds.
        String resourceName = "price" + getLanguagePostfix(language, context);
        String localizedString = getStringResourceByName(resourceName, context);
        return localizedString;
    }

    //get Menu Text for Home
    public static String getMenuTextHome(Context context, String language) {
        if (language.equalsIgnoreCase("")) {
            language = "EN";
        }
        // Reads app_name, the same key as getTextAppName, so the home menu label and the app name
        // are always the same text for the same arguments.
        String resourceName = "app_name" + getLanguagePostfix(language, context);
        String localizedString = getStringResourceByName(resourceName, context);
        return localizedString;
    }

    //get Menu Text for Weather
    public static String getMenuTextWeather(Context context, String language) {
        if (language.equalsIgnoreCase("")) {
            language = "EN";
        }
        // weather plus suffix; an unknown code throws in the suffix lookup before this name is
        // built.
        String resourceName = "weather" + getLanguagePostfix(language, context);
        String localizedString = getStringResourceByName(resourceName, context);
        return localizedString;
    }

    //get Menu Text for bulletin
    public static String getMenuTextBulletin(Context context, String language) {
        if (language.equalsIgnoreCase("")) {
            language = "EN";
        }
        // The bulletin label is read from the news key, so a translator must supply news resources
        // rather than bulletin ones.
        String resourceName = "news" + getLanguagePostfix(language, context);
        String localizedString = getStringResourceByName(resourceName, context);
        return localizedString;
    }

    //get Menu Text for advisory
    public static String getMenuTextAdvisory(Context context, String language) {
        if (language.equalsIgnoreCase("")) {
            language = "EN";
        }
        // advisory is resolved the same way as every other menu label.
        String resourceName = "advisory" + getLanguagePostfix(language, context);
        String localizedString = getStringResourceByName(resourceName, context);
        return localizedString;
    }

    //get Menu Text for Notification
    public static String getMenuTextNotification(Context context, String language) {
        if (language.equalsIgnoreCase("")) {
            language = "EN";
        }
        // The notification label depends only on its key and the code's suffix; no other state is
        // consulted.
        String resourceName = "notification" + getLanguagePostfix(language, context);
        String localizedString = getStringResourceByName(resourceName, context);
        return localizedString;
    }

    //get Menu Text for My Profile
    public static String getMenuTextMyProfie(Context context, String language) {
        if (language.equalsIgnoreCase("")) {
            language = "EN";
        }
        // myprofile is written as one word, so the suffixed resource name must follow that
        // spelling.
        String resourceName = "myprofile" + getLanguagePostfix(language, context);
        String localizedString = getStringResourceByName(resourceName, context);
        return localizedString;
    }

    //get Menu Text for Settings
    public static String getMenuTextSettings(Context context, String language) {
        if (language.equalsIgnoreCase("")) {
            language = "EN";
        }
        // settings plus suffix; with a null context this returns "".
        String resourceName = "settings" + getLanguagePostfix(language, context);
        String localizedString = getStringResourceByName(resourceName, context);
        return localizedString;
    }

    //get Menu Text for Offers
    public static String getMenuTextOffers(Context context, String language) {
        // The blank line inside this block has no effect; the check is the same empty-only
        // replacement used everywhere else.
        if (language.equalsIgnoreCase("")) {
            language = "EN";

        }
        // The offers label is stored under the singular key offer.
        String resourceName = "offer" + getLanguagePostfix(language, context);
        String localizedString = getStringResourceByName(resourceName, context);
        return localizedString;
    }

    //get Text for Like
    public static String getTextLike(Context context, String language) {
        if (language.equalsIgnoreCase("")) {
            language = "EN";

        }
        // Pairs with getTextDislike; both use the same suffix for a given code.
        String resourceName = "like" + getLanguagePostfix(language, context);
        String localizedString = getStringResourceByName(resourceName, context);
        return localizedString;
    }

    //get Text for Dislike
    public static String getTextDislike(Context context, String language) {
        if (language.equalsIgnoreCase("")) {
            language = "EN";

        }
        // dislike is a separate key from like, so both resources must exist per language.
        String resourceName = "dislike" + getLanguagePostfix(language, context);
        String localizedString = getStringResourceByName(resourceName, context);
        return localizedString;
    }

    //get Text for WhatsApp
    public static String getTextWhatsApp(Context context, String language) {
        if (language.equalsIgnoreCase("")) {
            language = "EN";

        }
        // This only resolves the label; nothing here opens or checks for another app.
        String resourceName = "whatsapp" + getLanguagePostfix(language, context);
        String localizedString = getStringResourceByName(resourceName, context);
        return localizedString;
    }

    //get Text for Share
    public static String getTextShare(Context context, String language) {
        if (language.equalsIgnoreCase("")) {
            language = "EN";

        }
        // The plain share key is distinct from share_mobile_verify and from
        // trader_list_share_text.
        String resourceName = "share" + getLanguagePostfix(language, context);
        String localizedString = getStringResourceByName(resourceName, context);
        return localizedString;
    }

    //get Text for Farm Size Unit
    public static String getTextFarmUnit(Context context, String language) {
        if (language.equalsIgnoreCase("")) {
            language = "EN";
        }
        // The farm-size unit label is read from the generic key unit, while its alert text is
        // under please_select_farm_unit.
        String resourceName = "unit" + getLanguagePostfix(language, context);
        String localizedString = getStringResourceByName(resourceName, context);
        return localizedString;
    }

    //get Text for Farm Size
    public static String getTextFarmSize(Context context, String language) {
        if (language.equalsIgnoreCase("")) {
            language = "EN";

        }
        // farm_size is the field label, and please_add_farm_size holds the matching alert.
        String resourceName = "farm_size" + getLanguagePostfix(language, context);
        String localizedString = getStringResourceByName(resourceName, context);
        return localizedString;
    }

    //get Text for Irrigation type hint
    public static String getTextIrrigationTypeHint(Context context, String language) {
        if (language.equalsIgnoreCase("")) {
            language = "EN";
        }
        // The hint is under select_irrigation, while the field label below is under
        // irrigation_type, so the two texts are resolved separately.
        String resourceName = "select_irrigation" + getLanguagePostfix(language, context);
        String localizedString = getStringResourceByName(resourceName, context);
        return localizedString;
    }

    //get Text for Irrigation type
    public static String getTextIrrigationType(Context context, String language) {
        if (language.equalsIgnoreCase("")) {
            language = "EN";
        }
        // irrigation_type is the label; its alert counterpart is please_select_irrigation_type.
        String resourceName = "irrigation_type" + getLanguagePostfix(language, context);
        String localizedString = getStringResourceByName(resourceName, context);
        return localizedString;
    }

    //get Text for sowing date
    public static String getTextSowingDate(Context context, String language) {
        if (language.equalsIgnoreCase("")) {
            language = "EN";
        }
        // sowing_date pairs with the alert key please_add_sowing_date.
        String resourceName = "sowing_date" + getLanguagePostfix(language, context);
        String localizedString = getStringResourceByName(resourceName, context);
        return localizedString;
    }

    //get Text for seed variety
    public static String getTextSeedVariety(Context context, String language) {
        if (language.equalsIgnoreCase("")) {
            language = "EN";
        }
        // seed_variety pairs with the alert key please_add_seed_variety.
        String resourceName = "seed_variety" + getLanguagePostfix(language, context);
        String localizedString = getStringResourceByName(resourceName, context);
        return localizedString;
    }

    //get Text for DataUpdatedSuccessFully
    public static String getTextDataUpdatedSuccessFully(Context context, String language) {
        if (language.equalsIgnoreCase("")) {
            language = "EN";
        }
        // The resource name is data_update_successfully, spelled differently from this method's
        // name, and the lookup uses that spelling.
        String resourceName = "data_update_successfully" + getLanguagePostfix(language, context);
        String localizedString = getStringResourceByName(resourceName, context);
        return localizedString;
    }

    //get alert Text for FarmUnit
    public static String getTextFarmUnitAlert(Context context, String language) {
        if (language.equalsIgnoreCase("")) {
            language = "EN";
        }
        // The five alert getters that start here share one naming rule: each key opens with
        // please_ and is joined to the suffix like any other key.
        String resourceName = "please_select_farm_unit" + getLanguagePostfix(language, context);
        String localizedString = getStringResourceByName(resourceName, context);
        return localizedString;
    }

    //get alert Text for FarmSize
    public static String getTextFarmSizeAlert(Context context, String language) {
        if (language.equalsIgnoreCase("")) {
            language = "EN";
        }
        // If a language lacks this alert resource, only this call throws; the farm_size label
        // still resolves.
        String resourceName = "please_add_farm_size" + getLanguagePostfix(language, context);
        String localizedString = getStringResourceByName(resourceName, context);
        return localizedString;
    }

    //get alert Text for Irrigation type
    public static String getTextIrrigationTypeAlert(Context context, String language) {
        if (language.equalsIgnoreCase("")) {
            language = "EN";
        }
        // The key is resolved with the same suffix as its irrigation_type label, so both texts
        // appear in one language.
        String resourceName = "please_select_irrigation_type" + getLanguagePostfix(language, context);
        String localizedString = getStringResourceByName(resourceName, context);
        return localizedString;
    }

    //get alert Text for Sowing date
    public static String getTextSowingDateAlert(Context context, String language) {
        if (language.equalsIgnoreCase("")) {
            language = "EN";
        }
        // please_add_sowing_date is looked up on its own, and no date value is inserted into the
        // text.
        String resourceName = "please_add_sowing_date" + getLanguagePostfix(language, context);
        String localizedString = getStringResourceByName(resourceName, context);
        return localizedString;
    }

    //get alert Text for Seed Variety
    public static String getTextSeedVarietyAlert(Context context, String language) {
        if (language.equalsIgnoreCase("")) {
            language = "EN";
        }
        // This is the last alert in the group; like the others it returns the raw stored text.
        String resourceName = "please_add_seed_variety" + getLanguagePostfix(language, context);
        String localizedString = getStringResourceByName(resourceName, context);
        return localizedString;
    }

    // get message for select crop for crop doc
    public static String getSelectCropForCropDoc(Context context, String defaultLang) {
        if (defaultLang.equalsIgnoreCase("")) {
            defaultLang = "EN";
        }
        // The text for this prompt is stored under update_dummy_crop.
        String resourceName = "update_dummy_crop" + getLanguagePostfix(defaultLang, context);
        String localizedString = getStringResourceByName(resourceName, context);
        return localizedString;
    }

    // get message for limit reached for crop doc
    public static String getLimitReachedAlertText(Context context, String defaultLang) {
        if (defaultLang.equalsIgnoreCase("")) {
            defaultLang = "EN";
        }
        // This only resolves the message; no limit is counted or checked here.
        String resourceName = "limit_reached_crop_doc" + getLanguagePostfix(defaultLang, context);
        String localizedString = getStringResourceByName(resourceName, context);
        return localizedString;
    }

    // get message for same crop already selected for crop doc
    public static String getSameCropAlreadySelectedAlert(Context context, String defaultLang) {
        if (defaultLang.equalsIgnoreCase("")) {
            defaultLang = "EN";
        }
        // select_different_crop is a different resource from please_choose_different_crop, which
        // getNoDataAvailableforCrop uses.
        String resourceName = "select_different_crop" + getLanguagePostfix(defaultLang, context);
        String localizedString = getStringResourceByName(resourceName, context);
        return localizedString;
    }

    // get message for alert on crop selection for crop doc
    public static String getCropChangeAlertText(Context context, String defaultLang) {
        if (defaultLang.equalsIgnoreCase("")) {
            defaultLang = "EN";

        }
        // crop_change_alert_crop_doc plus suffix; the blank line in the block above changes
        // nothing.
        String resourceName = "crop_change_alert_crop_doc" + getLanguagePostfix(defaultLang, context);
        String localizedString = getStringResourceByName(resourceName, context);
        return localizedString;
    }

    // get message for crop doc title
    public static String getCropDocTitle(Context context, String defaultLang) {
        if (defaultLang.equalsIgnoreCase("")) {
            defaultLang = "EN";
        }
        // The title key crop_doctor_title is distinct from cropdoc_select_crop, which
        // getTextSelectCrop reads.
        String resourceName = "crop_doctor_title" + getLanguagePostfix(defaultLang, context);
        String localizedString = getStringResourceByName(resourceName, context);
        return localizedString;
    }

    // get message for DigiMandi title
    public static String getDigiMandiTitle(Context context, String defaultLang) {
        if (defaultLang.equalsIgnoreCase("")) {
            defaultLang = "EN";
        }
        // The title is stored under the short key mandi.
        String resourceName = "mandi" + getLanguagePostfix(defaultLang, context);
        String localizedString = getStringResourceByName(resourceName, context);
        return localizedString;
    }

    // get message for Farm details
    public static String getFarmDetailsText(Context context, String defaultLang) {
        if (defaultLang.equalsIgnoreCase("")) {
            defaultLang = "EN";
        }
        // farm_details joined to the suffix names the resource to read.
        String resourceName = "farm_details" + getLanguagePostfix(defaultLang, context);
        String localizedString = getStringResourceByName(resourceName, context);
        return localizedString;
    }

    // get message for traders list
    public static String getTradersListText(Context context, String defaultLang) {
        if (defaultLang.equalsIgnoreCase("")) {
            defaultLang = "EN";
        }
        // traders_list is one of three trader keys, alongside trader and trader_list_share_text,
        // and each resolves to a separate resource.
        String resourceName = "traders_list" + getLanguagePostfix(defaultLang, context);
        String localizedString = getStringResourceByName(resourceName, context);
        return localizedString;
    }

    // get message for Edit
    public static String getEditText(Context context, String defaultLang) {
        if (defaultLang.equalsIgnoreCase("")) {
            defaultLang = "EN";
        }
        // edit is a short, generic key; any other code that reads edit plus the same suffix gets
        // this same text.
        String resourceName = "edit" + getLanguagePostfix(defaultLang, context);
        String localizedString = getStringResourceByName(resourceName, context);
        return localizedString;
    }

    // get message for Identify disease
    public static String getIdentifyDiseaseText(Context context, String defaultLang) {
        if (defaultLang.equalsIgnoreCase("")) {
            defaultLang = "EN";
        }
        // The text for this label is stored under the key identify.
        String resourceName = "identify" + getLanguagePostfix(defaultLang, context);
        String localizedString = getStringResourceByName(resourceName, context);
        return localizedString;
    }

    // get message for cancel
    public static String getCancelText(Context context, String defaultLang) {
        if (defaultLang.equalsIgnoreCase("")) {
            defaultLang = "EN";
        }
        // cancel is resolved with the same suffix as yes and no for a given code.
        String resourceName = "cancel" + getLanguagePostfix(defaultLang, context);
        String localizedString = getStringResourceByName(resourceName, context);
        return localizedString;
    }

    // get message for Problems
    public static String getProblemsText(Context context, String defaultLang) {
        if (defaultLang.equalsIgnoreCase("")) {
            defaultLang = "EN";
        }
        // The plural label is stored under the singular key problem.
        String resourceName = "problem" + getLanguagePostfix(defaultLang, context);
        String localizedString = getStringResourceByName(resourceName, context);
        return localizedString;
    }

    // get message for Symptoms
    public static String getSympotomsText(Context context, String defaultLang) {
        if (defaultLang.equalsIgnoreCase("")) {
            defaultLang = "EN";
        }
        // symptoms is spelled correctly in the key even though the method name is not; the key is
        // what the lookup uses.
        String resourceName = "symptoms" + getLanguagePostfix(defaultLang, context);
        String localizedString = getStringResourceByName(resourceName, context);
        return localizedString;
    }

    // get message for Time table
    public static String getTimeTableText(Context context, String defaultLang) {
        if (defaultLang.equalsIgnoreCase("")) {
            defaultLang = "EN";
        }
        // time_table joined to the suffix; a null context yields "".
        String resourceName = "time_table" + getLanguagePostfix(defaultLang, context);
        String localizedString = getStringResourceByName(resourceName, context);
        return localizedString;
    }

    // get call us text followed by its description
    public static String getHelpToAddMoreCropsMessage(Context context, String defaultLang) {
        // This getter builds two names, and both use the same language code after the empty-to-EN
        // replacement.
        if (defaultLang.equalsIgnoreCase("")) {
            defaultLang = "EN";
        }
        // The language code is looked up once for each key, so this method makes four resource
        // lookups in total; both suffix lookups give the same value.
        String callUsText = "callus" + getLanguagePostfix(defaultLang, context);
        String callUsDescriptionText = "callus_description" + getLanguagePostfix(defaultLang, context);
        // Either lookup can throw Resources.NotFoundException on its own. No partial text is
        // returned if only one of the two resources exists.
        String callUsTextLang = getStringResourceByName(callUsText, context);
        String callUsDescriptionTextLang = getStringResourceByName(callUsDescriptionText, context);
        // The two strings are joined with no separator, so any space or line break between heading
        // and description must be inside one of the resources. With a null context both parts are
        // "", and so is the result.
        String fullCallUsText = callUsTextLang + callUsDescriptionTextLang;
        return fullCallUsText;
    }

    // get message to display distance text
    public static String getDistance(Context context, String defaultLang) {
        if (defaultLang.equalsIgnoreCase("")) {
            defaultLang = "EN";
        }
        // distance is read as a label only; no distance is computed here.
        String distanceText = "distance" + getLanguagePostfix(defaultLang, context);
        String distance = getStringResourceByName(distanceText, context);
        return distance;
    }

    // get message to display map title
    public static String getMapTitle(Context context, String defaultLang) {
        if (defaultLang.equalsIgnoreCase("")) {
            defaultLang = "EN";
        }
        // The map title is stored under title_activity_maps.
        String mapTitle = "title_activity_maps" + getLanguagePostfix(defaultLang, context);
        String mapActivityTitle = getStringResourceByName(mapTitle, context);
        return mapActivityTitle;
    }

    // get message to display apply filters text
    public static String getApplyFiltersText(Context context, String defaultLang) {
        if (defaultLang.equalsIgnoreCase("")) {
            defaultLang = "EN";
        }
        // The local is named mapTitle but holds the apply_filters resource name, and that name is
        // what gets looked up.
        String mapTitle = "apply_filters" + getLanguagePostfix(defaultLang, context);
        String applyFiltersText = getStringResourceByName(mapTitle, context);
        return applyFiltersText;
    }

    // get message for filter header text
    public static String getFilterHeaderText(Context context, String defaultLang) {
        if (defaultLang.equalsIgnoreCase("")) {
            defaultLang = "EN";
        }
        // Reads please_select_filter for the filter header.
        String filterText = "please_select_filter" + getLanguagePostfix(defaultLang, context);
        String filterTitle = getStringResourceByName(filterText, context);
        return filterTitle;
    }

    // get message for clear all textview
    public static String getClearAllText(Context context, String defaultLang) {
        if (defaultLang.equalsIgnoreCase("")) {
            defaultLang = "EN";
        }
        // clear_all plus suffix; the result is returned unchanged.
        String crearAlltext = "clear_all" + getLanguagePostfix(defaultLang, context);
        String clearAllBtnText = getStringResourceByName(crearAlltext, context);
        return clearAllBtnText;
    }

    // get message for OK button text
    public static String getbtnOkText(Activity activity, String defaultLang) {
        // An Activity is a Context, so this getter uses the Context overloads of both helpers even
        // though its parameter type is Activity.
        if (defaultLang.equalsIgnoreCase("")) {
            defaultLang = "EN";
        }
        // The text returned is whatever the change_crop_context resource holds for this suffix.
        String okText = "change_crop_context" + getLanguagePostfix(defaultLang, activity);
        String selectCropMsg = getStringResourceByName(okText, activity);
        return selectCropMsg;
    }

    // get message for no data available, select different crop
    public static String getNoDataAvailableforCrop(Context context, String defaultLang) {
        if (defaultLang.equalsIgnoreCase("")) {
            defaultLang = "EN";
        }
        // please_choose_different_crop is looked up separately from select_different_crop.
        String selectDifferentCropText = "please_choose_different_crop" + getLanguagePostfix(defaultLang, context);
        String selectCropText = getStringResourceByName(selectDifferentCropText, context);
        return selectCropText;
    }

    // get message for location disabled
    public static String getLocationDisabledText(Context context, String defaultLang) {
        if (defaultLang.equalsIgnoreCase("")) {
            defaultLang = "EN";
        }
        // This only resolves the message text; it does not query whether location services are on.
        String locationServicesDisabled = "location_services_disabled" + getLanguagePostfix(defaultLang, context);
        String locDisabled = getStringResourceByName(locationServicesDisabled, context);
        return locDisabled;
    }

    // get message to ask for enabling
    public static String getAskForEnableText(Context context, String defaultLang) {
        if (defaultLang.equalsIgnoreCase("")) {
            defaultLang = "EN";
        }
        // The generic enable_it text is resolved on its own, separately from
        // location_services_disabled.
        String enableText = "enable_it" + getLanguagePostfix(defaultLang, context);
        String EnableItText = getStringResourceByName(enableText, context);
        return EnableItText;
    }

    // get message for enable gps
    public static String getEnableGPSText(Context context, String defaultLang) {
        if (defaultLang.equalsIgnoreCase("")) {
            defaultLang = "EN";
        }
        // enable_gps is a separate key from enable_it, so the two texts can differ.
        String enableGPSText = "enable_gps" + getLanguagePostfix(defaultLang, context);
        String EnableGPSText = getStringResourceByName(enableGPSText, context);
        return EnableGPSText;
    }

    // get message for past activities
    public static String getPastActivitiesText(Context context, String defaultLang) {
        if (defaultLang.equalsIgnoreCase("")) {
            defaultLang = "EN";
        }
        // Pairs with getUpcomingActivitiesText; both use the same suffix for the same code.
        String pastActivities = "past_activities" + getLanguagePostfix(defaultLang, context);
        String pastActivitiesText = getStringResourceByName(pastActivities, context);
        return pastActivitiesText;
    }

    // get message for Upcoming activities
    public static String getUpcomingActivitiesText(Context context, String defaultLang) {
        if (defaultLang.equalsIgnoreCase("")) {
            defaultLang = "EN";
        }
        // upcoming_activities plus suffix; a missing resource throws Resources.NotFoundException.
        String upcomingActivity = "upcoming_activities" + getLanguagePostfix(defaultLang, context);
        String upcomingActivities = getStringResourceByName(upcomingActivity, context);
        return upcomingActivities;
    }

    // get message for "Select Crop" based on the default language
    public static String getTextSelectCrop(Context context, String defaultLang) {
        if (defaultLang.equalsIgnoreCase("")) {
            defaultLang = "EN";
        }
        // This is the crop-doctor variant of the select-crop text, stored under
        // cropdoc_select_crop.
        String resourceName = "cropdoc_select_crop" + getLanguagePostfix(defaultLang, context);
        String localizedString = getStringResourceByName(resourceName, context);
        return localizedString;
    }

    // get message for "No Internet Connection" based on the default language
    public static String getNoInternetConnectionText(Context context, String defaultLang) {
        if (defaultLang.equalsIgnoreCase("")) {
            defaultLang = "EN";
        }
        // Returns the same text as getLocalizedText("no_internet", context, defaultLang), which
        // VolleyErrorHelper uses for network errors.
        String noInetrnetConnection = "no_internet" + getLanguagePostfix(defaultLang, context);
        String noInternetConnectionText = getStringResourceByName(noInetrnetConnection, context);
        return noInternetConnectionText;
    }

    // get message for "Trader List Share Text" based on the default language
    public static String getTraderListShareText(Context context, String defaultLang) {
        if (defaultLang.equalsIgnoreCase("")) {
            defaultLang = "EN";
        }
        // trader_list_share_text is returned raw; any values the share text needs must be added by
        // the caller.
        String shareText = "trader_list_share_text" + getLanguagePostfix(defaultLang, context);
        String traderListShareText = getStringResourceByName(shareText, context);
        return traderListShareText;
    }

    // get message for App Name" based on the default language
    public static String getTextAppName(Context context, String defaultLang) {
        if (defaultLang.equalsIgnoreCase("")) {
            defaultLang = "EN";
        }
        // Same key as getMenuTextHome, so the two methods always agree for equal arguments.
        String appName = "app_name" + getLanguagePostfix(defaultLang, context);
        String appNameText = getStringResourceByName(appName, context);
        return appNameText;
    }

    // get message for ContactNo" based on the default language
    public static String getContactNoText(Context context, String defaultLang) {
        if (defaultLang.equalsIgnoreCase("")) {
            defaultLang = "EN";
        }
        // Reads phoneno, like getPhoneNumberText, so the contact-number label and the phone-number
        // label are the same text.
        String contactNoText = "phoneno" + getLanguagePostfix(defaultLang, context);
        String contactNo = getStringResourceByName(contactNoText, context);
        return contactNo;
    }

    // get message for Trader" based on the default language
    public static String getTextTrader(Context context, String defaultLang) {
        if (defaultLang.equalsIgnoreCase("")) {
            defaultLang = "EN";
        }
        // This is the singular trader key, distinct from traders_list.
        String trader = "trader" + getLanguagePostfix(defaultLang, context);
        String traderText = getStringResourceByName(trader, context);
        return traderText;
    }

    // get message for key" based on the default language
    public static String getLocalizedText(String key, Context context, String defaultLang) {
        // The general form of every getter above, with the key given by the caller. Note that the
        // key comes first in the argument list and the context second.
        if (defaultLang.equalsIgnoreCase("")) {
            defaultLang = "EN";
        }
        // A null key is turned into the four letters null by string concatenation. With suffix S
        // the lookup becomes nullS, which throws unless such a resource exists.
        String localizedText = key + getLanguagePostfix(defaultLang, context);
        // VolleyErrorHelper passes timeout and no_internet here, so those base keys need a
        // suffixed resource for each language it is called with.
        String localizedString = getStringResourceByName(localizedText, context);
        return localizedString;
    }

}
