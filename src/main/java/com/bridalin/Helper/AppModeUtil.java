package com.bridalin.Helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.bridalin.Constants.ProfileConstants;

/**
 * The app's home mode: "TIMELINE" shows the timeline feed, "GRID" the grid menu. The mode lives in
 * the UserInfo preference launch_mode, which the profile fills from the server; f_switch, also from
 * the profile, says whether the user may switch from the timeline to the grid.
 */
public class AppModeUtil {

    public static final String TIMELINE = "TIMELINE";
    public static final String GRID = "GRID";

    /**
     * "GRID" when launch_mode holds GRID in any case, otherwise "TIMELINE" (also when blank).
     */
    public static String getAppMode(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(ProfileConstants.USER_DATA, Context.MODE_PRIVATE);
        String mode = prefs.getString(ProfileConstants.APP_LAUNCH_MODE, "");
        if (GRID.equalsIgnoreCase(mode)) {
            return GRID;
        }
        return TIMELINE;
    }

    /**
     * Saves the mode in launch_mode. A later profile refresh that carries launch_mode replaces it.
     */
    public static void setAppMode(Context context, String mode) {
        SharedPreferences prefs = context.getSharedPreferences(ProfileConstants.USER_DATA, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(ProfileConstants.APP_LAUNCH_MODE, mode);
        editor.commit();
    }

    /**
     * The profile's f_switch flag; false when the profile never set it.
     */
    public static boolean isAllowToSwich(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(ProfileConstants.USER_DATA, Context.MODE_PRIVATE);
        return prefs.getBoolean(ProfileConstants.ALLOW_TO_SWITCH_MODE, false);
    }
}
