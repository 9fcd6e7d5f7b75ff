/*
 * Formats dates as text with month and weekday names taken from per-language arrays, chosen by a
 * language code. getLocalisedDate always formats with a Locale.US pattern so digits stay ASCII,
 * and for most codes it swaps in the name arrays from UtilPushNotification before formatting.
 * getDateInString parses a server date string and hands it to getLocalisedDate with the profile's
 * language and the day-month pattern. The two format getters name the local database layout and
 * the server layout, so parsing and storing code use matching patterns.
 */
package com.bridalin.Helper;

import com.bridalin.Application.Profile;
import com.bridalin.Constants.UtilPushNotification;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    /**
     * Patterns for getLocalisedDate. MMMM takes the full month names that each language branch
     * replaces, and none of these patterns has a weekday field, so the weekday arrays do not show
     * in their output.
     */
    public static String LOCALE_dd_MMMM = "dd MMMM";
    public static String LOCALE_dd_MM_YY = "dd MMMM yy";
    public static String LOCALE_dd_MMMM_YYYY = "dd MMMM yyyy";
    public static String LOCALE_dd_MMMM_hh_mm_a = "dd MMMM hh:mm a";
    public static String LOCALE_hh_mm_a = "hh:mm a";
    public static String LOCALE_dd_MMMM_yyyy_hh_mm_a = "dd MMMM yyyy hh:mm a";

    /**
     * An empty language id counts as "EN", which formats with the plain US symbols. A code that
     * matches no branch returns "" and formats nothing. In the replaced branches the other
     * symbols, such as the am/pm markers used by the hh:mm a patterns, come from the base locale's
     * DateFormatSymbols, which is mr-IN for "MH" and hi-IN for every other non-EN code.
     */
    public static String getLocalisedDate(Date date, String startDateLanguageId
            , String pattern) {
        String dateString = "";
        SimpleDateFormat df = new SimpleDateFormat(pattern, Locale.US);

        String currLangCode = StringUtils.isEmpty(startDateLanguageId) ? "EN" : startDateLanguageId;
        DateFormatSymbols dateFormatSymbols;

        // Codes are compared case-insensitively, so "mh" and "MH" take the same branch.
        if (currLangCode.equalsIgnoreCase("MH")) {
            Locale locale = new  Locale("mr", "IN");
            dateFormatSymbols = DateFormatSymbols.getInstance(locale);
            dateFormatSymbols.setMonths(UtilPushNotification.marathiMonthsAsArray);
            dateFormatSymbols.setWeekdays(UtilPushNotification.marathiWeekdays);
            df.setDateFormatSymbols(dateFormatSymbols);
            dateString = df.format(date);
        } else if (currLangCode.equalsIgnoreCase("HN")) {
            Locale locale = new  Locale("hi", "IN");
            dateFormatSymbols = DateFormatSymbols.getInstance(locale);
            dateFormatSymbols.setMonths(UtilPushNotification.hindiMonthsAsArray);
            dateFormatSymbols.setWeekdays(UtilPushNotification.hindiWeekdays);
            df.setDateFormatSymbols(dateFormatSymbols);
            dateString = df.format(date);
        } else if (currLangCode.equalsIgnoreCase("EN")) {
            dateString = df.format(date);
        } else if (currLangCode.equalsIgnoreCase("AP")) {
            // This and each later branch start from hi-IN symbols and replace only the months and
            // weekdays with that code's arrays.
            Locale locale = new  Locale("hi", "IN");
            dateFormatSymbols = DateFormatSymbols.getInstance(locale);
            dateFormatSymbols.setMonths(UtilPushNotification.telguMonthsAsArray);
            dateFormatSymbols.setWeekdays(UtilPushNotification.telguWeekdays);
            df.setDateFormatSymbols(dateFormatSymbols);
            dateString = df.format(date);
        } else if (currLangCode.equalsIgnoreCase("GU")) {
            Locale locale = new  Locale("hi", "IN");
            dateFormatSymbols = DateFormatSymbols.getInstance(locale);
            dateFormatSymbols.setMonths(UtilPushNotification.gujratiMonthsAsArray);
            dateFormatSymbols.setWeekdays(UtilPushNotification.gujratiWeekdays);
            df.setDateFormatSymbols(dateFormatSymbols);
            dateString = df.format(date);
        } else if (currLangCode.equalsIgnoreCase("KA")) {
            Locale locale = new  Locale("hi", "IN");
            dateFormatSymbols = DateFormatSymbols.getInstance(locale);
            dateFormatSymbols.setMonths(UtilPushNotification.kannadMonthsAsArray);
            dateFormatSymbols.setWeekdays(UtilPushNotification.kannadWeekdays);
            df.setDateFormatSymbols(dateFormatSymbols);
            dateString = df.format(date);
        } else if (currLangCode.equalsIgnoreCase("BE")) {
            Locale locale = new  Locale("hi", "IN");
            dateFormatSymbols = DateFormatSymbols.getInstance(locale);
            dateFormatSymbols.setMonths(UtilPushNotification.bengaliMonthsAsArray);
            dateFormatSymbols.setWeekdays(UtilPushNotification.bengaliWeekdays);
            df.setDateFormatSymbols(dateFormatSymbols);
            dateString = df.format(date);
        } else if (currLangCode.equalsIgnoreCase("TN")) {
            Locale locale = new  Locale("hi", "IN");
            dateFormatSymbols = DateFormatSymbols.getInstance(locale);
            dateFormatSymbols.setMonths(UtilPushNotification.tamilMonthsAsArray);
            dateFormatSymbols.setWeekdays(UtilPushNotification.tamilWeekdays);
            df.setDateFormatSymbols(dateFormatSymbols);
            dateString = df.format(date);
        } else if (currLangCode.equalsIgnoreCase("PB")) {
            Locale locale = new  Locale("hi", "IN");
            dateFormatSymbols = DateFormatSymbols.getInstance(locale);
            dateFormatSymbols.setMonths(UtilPushNotification.punjabiMonthsAsArray);
            dateFormatSymbols.setWeekdays(UtilPushNotification.punjabiWeekdays);
            df.setDateFormatSymbols(dateFormatSymbols);
            dateString = df.format(date);
        }
        return dateString;
    }

    /**
     * Drops everything after the first space, so a value laid out as dd-MM-yyyy HH:mm:ss keeps
     * only its dd-MM-yyyy part before parsing. The result uses the dd MMMM pattern, so the year is
     * dropped from the output.
     */
    public static String getDateInString(String strDate) {
        if(strDate.contains(" ")){
            strDate = strDate.split(" ")[0];
        }

        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        Date date = null;
        try {
            // If parsing fails, the stack trace is printed and date stays null when it is passed
            // on to getLocalisedDate.
            date = formatter.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return getLocalisedDate(date, Profile.getInstance().getLanguageId(), DateUtil.LOCALE_dd_MMMM);
    }

    /**
     * Returns a new instance on each call, so callers never share a SimpleDateFormat, which is not
     * thread-safe.
     */
    public static SimpleDateFormat getLocalDbDateFormat(){
        return  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    }

    public static SimpleDateFormat getServerDateFormat(){
        return  new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
    }
}
