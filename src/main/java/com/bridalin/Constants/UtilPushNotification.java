/*
 * Holds app-wide mutable state in public static fields: the server base address and the URLs built
 * from it, the signed-in user's session and profile values, the cached language and state lists,
 * and per-language month, weekday and AM/PM names. Class loading runs the field initializers and
 * the static block in textual order, so the URLs exist before any other member is read.
 * setDeviceToken is the only method and refills the push token from preferences; every other field
 * is read and written directly by other classes.
 */
package com.bridalin.Constants;

import android.content.Context;
import android.content.SharedPreferences;

import com.bridalin.Infosets.LanguageInfoset;
import com.bridalin.Infosets.StateInfoset;

import java.util.ArrayList;

/**
 * Global holder of the server address, the signed-in user's session and profile values, and the
 * month/weekday/AM-PM names used to show dates in each app language. Strings start as "" so
 * callers may compare them without a null check.
 */
public class UtilPushNotification {

    // Server host root, without a trailing slash (set with -Drml.base.url=...).
    public static String BASE_URL = System.getProperty("rml.base.url", "http://localhost:8765");
    // Used by RMLConstantURL.initURLs instead of BASE_URL when the profile asks for it (use_sec_url).
    public static String PREFERRED_SECONDARY_URL = "";

    // URLs that live here rather than in RMLConstantURL; its initURLs builds them with the rest.
    public static String FEEDBACKLIST, PRICE_CHART_URL, WEATHER_IMAGE_URL;

    static {
        // Static initializers run top to bottom, so BASE_URL already holds the system property or
        // the localhost default here; moving this block above BASE_URL would pass null. The second
        // argument is the empty string rather than PREFERRED_SECONDARY_URL, so no secondary
        // address reaches initURLs at class loading.
        RMLConstantURL.initURLs(BASE_URL, "");
    }

    // Session
    public static String DEVICETOKEN_STRING = "";
    public static String app_version = "";
    public static String user_key = "";
    public static String language_id = "";
    public static String language = "";

    // Profile
    public static String mobile = "";
    public static String first_name = "";
    public static String last_name = "";
    public static String gender = "";
    public static String dob = "";
    public static String village = "";
    public static String state = "";
    public static String state_id = "";
    public static String state_encoded = "";
    public static String oldStateId = "";
    public static String district = "";
    public static String district_id = "";
    public static String taluka = "";
    public static String taluka_id = "";
    public static String landUnit = "";
    public static String landUnit_id = "";
    public static String land_size = "";
    public static String irrigation = "";
    public static String irrigation_id = "";
    public static String fertilizer_id = "";
    public static String soil_type = "";
    public static String soil_type_id = "";
    public static String seed_type = "";
    public static String seed_type_id = "";

    // Last refresh times of the alerts and weather screens
    public static String alertslastUpdatedDate = "";
    public static String weatherlastUpdatedDate = "";
    public static String weather_LastUpdate = "";

    /**
     * Both lists start empty, not null, and are shared by reference, so a caller that adds to them
     * changes what every other reader sees.
     */
    public static ArrayList<LanguageInfoset> mlangsArrayList = new ArrayList<LanguageInfoset>();
    public static ArrayList<StateInfoset> mstateArrayList = new ArrayList<StateInfoset>();

    /**
     * Loads the push token saved in the UserInfo preference "device_token" into DEVICETOKEN_STRING.
     */
    public static void setDeviceToken(Context context) {
        // Reads the app-private "UserInfo" preference file; the key on the next line must match
        // the one the token was saved under.
        SharedPreferences prefs = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        // A missing key yields "", so DEVICETOKEN_STRING stays non-null; until this method first
        // runs it also holds "".
        DEVICETOKEN_STRING = prefs.getString("device_token", "");
    }

    // Months from January; weekdays in the DateFormatSymbols layout (index 0 unused, then
    // Sunday..Saturday); AM/PM markers.

    public static String[] englishMonthsAsArray = {"January", "February", "March", "April", "May", "June",
            "July", "August", "September", "October", "November", "December"};

    /**
     * Month arrays have twelve entries with index 0 for January, so a Calendar.MONTH value indexes
     * them directly: Calendar.MARCH, which is 2, gives the third entry.
     */
    public static String[] marathiMonthsAsArray = {"जानेवारी", "फेब्रुवारी", "मार्च", "एप्रिल", "मे", "जून",
            "जुलै", "ऑगस्ट", "सप्टेंबर", "ऑक्टोबर", "नोव्हेंबर", "डिसेंबर"};
    /**
     * Weekday arrays have eight entries with an empty slot at 0, so Calendar.DAY_OF_WEEK indexes
     * them without shifting: Sunday is 1 and gives the first name, Saturday is 7 and gives the
     * last.
     */
    public static String[] marathiWeekdays = {"", "रविवार", "सोमवार", "मंगळवार", "बुधवार", "गुरुवार", "शुक्रवार", "शनिवार"};
    /**
     * AM/PM arrays follow Calendar.AM_PM, where AM is 0 and PM is 1.
     */
    public static String[] marathiAMPM = {"म.पू.", "म.नं."};

    public static String[] hindiMonthsAsArray = {"जनवरी", "फ़रवरी", "मार्च", "अप्रैल", "मई", "जून",
            "जुलाई", "अगस्त", "सितंबर", "अक्टूबर", "नवंबर", "दिसंबर"};
    public static String[] hindiWeekdays = {"", "रविवार", "सोमवार", "मंगलवार", "बुधवार", "गुरुवार", "शुक्रवार", "शनिवार"};
    public static String[] hindiAMPM = {"पूर्वाह्न", "अपराह्न"};

    public static String[] telguMonthsAsArray = {"జనవరి", "ఫిబ్రవరి", "మార్చి", "ఏప్రిల్", "మే", "జూన్",
            "జూలై", "ఆగస్టు", "సెప్టెంబర్", "అక్టోబర్", "నవంబర్", "డిసెంబర్"};
    public static String[] telguWeekdays = {"", "ఆదివారం", "సోమవారం", "మంగళవారం", "బుధవారం", "గురువారం", "శుక్రవారం", "శనివారం"};
    public static String[] telguAMPM = {"పూర్వాహ్నం", "అపరాహ్నం"};

    public static String[] gujratiMonthsAsArray = {"જાન્યુઆરી", "ફેબ્રુઆરી", "માર્ચ", "એપ્રિલ", "મે", "જૂન",
            "જુલાઈ", "ઑગસ્ટ", "સપ્ટેમ્બર", "ઑક્ટોબર", "નવેમ્બર", "ડિસેમ્બર"};
    public static String[] gujratiWeekdays = {"", "રવિવાર", "સોમવાર", "મંગળવાર", "બુધવાર", "ગુરુવાર", "શુક્રવાર", "શનિવાર"};
    public static String[] gujratiAMPM = {"પૂર્વાહ્ન", "અપરાહ્ન"};

    public static String[] kannadMonthsAsArray = {"ಜನವರಿ", "ಫೆಬ್ರವರಿ", "ಮಾರ್ಚ್", "ಏಪ್ರಿಲ್", "ಮೇ", "ಜೂನ್",
            "ಜುಲೈ", "ಆಗಸ್ಟ್", "ಸೆಪ್ಟೆಂಬರ್", "ಅಕ್ಟೋಬರ್", "ನವೆಂಬರ್", "ಡಿಸೆಂಬರ್"};
    public static String[] kannadWeekdays = {"", "ಭಾನುವಾರ", "ಸೋಮವಾರ", "ಮಂಗಳವಾರ", "ಬುಧವಾರ", "ಗುರುವಾರ", "ಶುಕ್ರವಾರ", "ಶನಿವಾರ"};
    public static String[] kannadAMPM = {"ಪೂರ್ವಾಹ್ನ", "ಅಪರಾಹ್ನ"};

    public static String[] bengaliMonthsAsArray = {"জানুয়ারী", "ফেব্রুয়ারী", "মার্চ", "এপ্রিল", "মে", "জুন",
            "জুলাই", "আগস্ট", "সেপ্টেম্বর", "অক্টোবর", "নভেম্বর", "ডিসেম্বর"};
    public static String[] bengaliWeekdays = {"", "রবিবার", "সোমবার", "মঙ্গলবার", "বুধবার", "বৃহস্পতিবার", "শুক্রবার", "শনিবার"};
    public static String[] bengaliAMPM = {"পূর্বাহ্ণ", "অপরাহ্ণ"};

    public static String[] tamilMonthsAsArray = {"ஜனவரி", "பிப்ரவரி", "மார்ச்", "ஏப்ரல்", "மே", "ஜூன்",
            "ஜூலை", "ஆகஸ்ட்", "செப்டம்பர்", "அக்டோபர்", "நவம்பர்", "டிசம்பர்"};
    public static String[] tamilWeekdays = {"", "ஞாயிறு", "திங்கள்", "செவ்வாய்", "புதன்", "வியாழன்", "வெள்ளி", "சனி"};
    public static String[] tamilAMPM = {"முற்பகல்", "பிற்பகல்"};

    /**
     * Every language after English repeats the same three shapes, so an added language lines up
     * with the others only with a twelve-entry month array, an eight-entry weekday array starting
     * with "", and a two-entry AM/PM array.
     */
    public static String[] punjabiMonthsAsArray = {"ਜਨਵਰੀ", "ਫ਼ਰਵਰੀ", "ਮਾਰਚ", "ਅਪ੍ਰੈਲ", "ਮਈ", "ਜੂਨ",
            "ਜੁਲਾਈ", "ਅਗਸਤ", "ਸਤੰਬਰ", "ਅਕਤੂਬਰ", "ਨਵੰਬਰ", "ਦਸੰਬਰ"};
    public static String[] punjabiWeekdays = {"", "ਐਤਵਾਰ", "ਸੋਮਵਾਰ", "ਮੰਗਲਵਾਰ", "ਬੁੱਧਵਾਰ", "ਵੀਰਵਾਰ", "ਸ਼ੁੱਕਰਵਾਰ", "ਸ਼ਨਿੱਚਰਵਾਰ"};
    public static String[] punjabiAMPM = {"ਪੂ.ਦੁ.", "ਬਾ.ਦੁ."};
}
