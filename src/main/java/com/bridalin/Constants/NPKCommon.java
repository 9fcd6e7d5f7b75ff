/*
 * Static helpers for fragment screens: showing a fragment in the main content area, checking that
 * a text field is filled, title-casing words, and reformatting a day-month-year string.
 */
package com.bridalin.Constants;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.bridalin.Activities.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NPKCommon {
    /**
     * Replaces whatever occupies R.id.content_frame and records the change on the back stack, so
     * Back restores the previous fragment; commit schedules the transaction rather than running it
     * at once.
     */
    public static void openFragment(Fragment fragment, FragmentManager fragmentManager) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.content_frame, fragment).addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Returns false for empty text without touching the error indicator; non-empty text, even if
     * it is only spaces, clears any error already shown.
     */
    public static boolean validate(TextView name, String field_name) {
        if (name.getText().toString().isEmpty()) {
            return false;
        }
        name.setError(null);
        return true;

    }

    /**
     * Uppercases the first letter of each space-separated word and lowercases the rest. Runs of
     * spaces between words are kept and outer spaces trimmed, so "  hELLO  wORLD" gives "Hello
     * World".
     */
    public static String convertToCamelCase(String inputString) {
        StringBuffer resultString = new StringBuffer();
        String[] strArr = inputString.split(" ");

        for (String str : strArr) {
            // Empty tokens come from repeated or leading spaces
            if (!str.isEmpty()) {
                resultString.append(Character.toUpperCase(str.charAt(0)));
                if (str.length() > 1) {
                    resultString.append(str.substring(1, str.length()).toLowerCase());
                }
            }
            resultString.append(" ");
        }
        return resultString.toString().trim();
    }
    /**
     * Parses dd-MM-yyyy with the default locale and returns Date.toString(), which is midnight in
     * the default time zone in the form EEE MMM dd HH:mm:ss zzz yyyy; a parse failure returns "".
     */
    public static String formatDate(String date){
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        try {
            Date formatteddate = format.parse(date);
            System.out.println(formatteddate);
            return formatteddate.toString();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }
}
