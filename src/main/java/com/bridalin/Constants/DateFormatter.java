/*
 * Converts date strings and Date values between fixed patterns and renders them in English or one
 * of eight regional languages chosen by a code (EN, MH, HN, AP, GU, KA, BE, TN, PB). Every
 * formatter is built with Locale.US, so the digits stay Western. For regional output, a
 * DateFormatSymbols instance has its month and weekday names replaced by arrays from
 * UtilPushNotification before formatting. The month arrays are read in calendar order, January
 * first, both by the formatters and by getMonth's m - 1 indexing. All methods are static, and each
 * call builds its own formatters.
 */
package com.bridalin.Constants;

import android.text.TextUtils;
import android.util.Log;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DateFormatter {
    /**
     * Reads a 12-hour stamp in the pattern dd-MM-yyyy hh:mm a and writes it as day, short US month
     * and 12-hour time with no year, so "05-03-2021 04:30 PM" becomes "05 Mar, 04:30 PM". On a
     * ParseException the stack trace is printed and the input string is returned unchanged.
     */
    public static String formatLastUpdateDate(String date, String lang) {
        System.out.println("date:" + date);
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US);
        try {
            Date formatteddate = format.parse(date);
            SimpleDateFormat dateformat = new SimpleDateFormat("dd MMM yyyy,a hh:mm", Locale.US);
            DateFormatSymbols dfs = DateFormatSymbols.getInstance(new Locale("mr", "IN"));
            dateformat = new SimpleDateFormat("dd MMM, hh:mm a", Locale.US);

            date = dateformat.format(formatteddate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    /**
     * Reads the same dd-MM-yyyy hh:mm a input and writes it with year and 24-hour time, taking
     * month names from lang. With "05-03-2021 04:30 PM", EN gives "05 Mar 2021, 16:30 " with a
     * trailing space, while MH gives "05 ", then the third entry of the Marathi month array, then
     * " 2021,16:30". A code matching none of the branches leaves strDate empty, so a parsable
     * input then comes back as "".
     */
    public static String formatPriceDate(String date, String lang) {
        String strDate = "";
        Log.e("Language:", lang);
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US);
        try {
            Date formatteddate = format.parse(date);

            // Shared by every regional branch: there is no space after the comma and the clock is
            // 24-hour, and the MMM field takes its text from whichever short-month array is set
            // below.
            SimpleDateFormat dateformat = new SimpleDateFormat("dd MMM yyyy,HH:mm", Locale.US);
            // Each regional branch starts from Marathi-India symbols and overwrites only short
            // months, short weekdays and AM/PM strings; every other symbol field keeps its
            // Marathi-India value.
            DateFormatSymbols dfs = DateFormatSymbols.getInstance(new Locale("mr", "IN"));
            if (lang.equalsIgnoreCase("EN")) {
                dateformat = new SimpleDateFormat("dd MMM yyyy, HH:mm ", Locale.US);
                strDate = dateformat.format(formatteddate);
            } else if (lang.equalsIgnoreCase("MH")) {
                dfs.setShortMonths(UtilPushNotification.marathiMonthsAsArray);
                dfs.setShortWeekdays(UtilPushNotification.marathiWeekdays);
                dfs.setAmPmStrings(UtilPushNotification.marathiAMPM);
                dateformat.setDateFormatSymbols(dfs);
                strDate = dateformat.format(formatteddate);
            } else if (lang.equalsIgnoreCase("HN")) {
                dfs.setShortMonths(UtilPushNotification.hindiMonthsAsArray);
                dfs.setShortWeekdays(UtilPushNotification.hindiWeekdays);
                dfs.setAmPmStrings(UtilPushNotification.hindiAMPM);
                dateformat.setDateFormatSymbols(dfs);
                dateformat.setDateFormatSymbols(dfs);
                strDate = dateformat.format(formatteddate);
            }
            // These later tests are separate ifs rather than else-if, but the nine codes differ
            // even when case is ignored, so at most one branch writes strDate.
            if (lang.equalsIgnoreCase("AP")) {
                dfs.setShortMonths(UtilPushNotification.telguMonthsAsArray);
                dfs.setShortWeekdays(UtilPushNotification.telguWeekdays);
                dfs.setAmPmStrings(UtilPushNotification.telguAMPM);
                dateformat.setDateFormatSymbols(dfs);
                strDate = dateformat.format(formatteddate);
            }
            if (lang.equalsIgnoreCase("GU")) {
                dfs.setShortMonths(UtilPushNotification.gujratiMonthsAsArray);
                dfs.setShortWeekdays(UtilPushNotification.gujratiWeekdays);
                dfs.setAmPmStrings(UtilPushNotification.gujratiAMPM);
                dateformat.setDateFormatSymbols(dfs);
                strDate = dateformat.format(formatteddate);
            }
            if (lang.equalsIgnoreCase("KA")) {
                dfs.setShortMonths(UtilPushNotification.kannadMonthsAsArray);
                dfs.setShortWeekdays(UtilPushNotification.kannadWeekdays);
                dfs.setAmPmStrings(UtilPushNotification.kannadAMPM);
                dateformat.setDateFormatSymbols(dfs);
                strDate = dateformat.format(formatteddate);
            }
            if (lang.equalsIgnoreCase("BE")) {
                dfs.setShortMonths(UtilPushNotification.bengaliMonthsAsArray);
                dfs.setShortWeekdays(UtilPushNotification.bengaliWeekdays);
                dfs.setAmPmStrings(UtilPushNotification.bengaliAMPM);
                dateformat.setDateFormatSymbols(dfs);
                strDate = dateformat.format(formatteddate);
            }
            if (lang.equalsIgnoreCase("TN")) {
                dfs.setShortMonths(UtilPushNotification.tamilMonthsAsArray);
                dfs.setShortWeekdays(UtilPushNotification.tamilWeekdays);
                dfs.setAmPmStrings(UtilPushNotification.tamilAMPM);
                dateformat.setDateFormatSymbols(dfs);
                strDate = dateformat.format(formatteddate);
            }
            if (lang.equalsIgnoreCase("PB")) {
                dfs.setShortMonths(UtilPushNotification.punjabiMonthsAsArray);
                dfs.setShortWeekdays(UtilPushNotification.punjabiWeekdays);
                dfs.setAmPmStrings(UtilPushNotification.punjabiAMPM);
                dateformat.setDateFormatSymbols(dfs);
                strDate = dateformat.format(formatteddate);
            }
            // Reached only after a successful parse, which is why an unknown code yields "" while
            // a parse failure skips this and keeps the input.
            date = strDate;

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // On a parse error the input is returned unchanged
        return date;
    }

    /**
     * Formats a Date for display. EN uses abbreviated English names, so 5 March 2021 becomes "Fri,
     * 05 Mar 2021". Each regional code uses the full pattern with its own month and weekday
     * arrays, giving weekday, day, month name and four-digit year. Any other code returns "".
     */
    public static String setTodaysDate(Date today, String lang) {
        String strDate = "";
        SimpleDateFormat dateformat = new SimpleDateFormat("EEEE, dd MMMM yyyy", Locale.US);
        SimpleDateFormat dateformat1 = new SimpleDateFormat("EEE, dd MMM yyyy", Locale.US);
        if (lang.equalsIgnoreCase("MH")) {
            // MH starts from Marathi-India symbols and every later regional branch from
            // Hindi-India ones; in all of them the month and weekday names are replaced before
            // formatting.
            DateFormatSymbols dfs = DateFormatSymbols.getInstance(new Locale("mr", "IN"));
            dfs.setMonths(UtilPushNotification.marathiMonthsAsArray);
            // EEEE looks up the name at the Calendar day-of-week index, 1 for Sunday through 7 for
            // Saturday, so each weekday array must follow that layout; MMMM reads month indices 0
            // to 11.
            dfs.setWeekdays(UtilPushNotification.marathiWeekdays);
            dateformat.setDateFormatSymbols(dfs);
            strDate = dateformat.format(today);

        } else if (lang.equalsIgnoreCase("HN")) {
            DateFormatSymbols dfs = DateFormatSymbols.getInstance(new Locale("hi", "IN"));
            dfs.setMonths(UtilPushNotification.hindiMonthsAsArray);
            dfs.setWeekdays(UtilPushNotification.hindiWeekdays);
            dateformat.setDateFormatSymbols(dfs);
            strDate = dateformat.format(today);

        } else if (lang.equalsIgnoreCase("EN")) {
            strDate = dateformat1.format(today);

        }
        if (lang.equalsIgnoreCase("AP")) {
            DateFormatSymbols dfs = DateFormatSymbols.getInstance(new Locale("hi", "IN"));
            dfs.setMonths(UtilPushNotification.telguMonthsAsArray);
            dfs.setWeekdays(UtilPushNotification.telguWeekdays);
            dateformat.setDateFormatSymbols(dfs);
            strDate = dateformat.format(today);

        }
        if (lang.equalsIgnoreCase("GU")) {
            DateFormatSymbols dfs = DateFormatSymbols.getInstance(new Locale("hi", "IN"));
            dfs.setMonths(UtilPushNotification.gujratiMonthsAsArray);
            dfs.setWeekdays(UtilPushNotification.gujratiWeekdays);
            dateformat.setDateFormatSymbols(dfs);
            strDate = dateformat.format(today);

        }
        if (lang.equalsIgnoreCase("KA")) {
            DateFormatSymbols dfs = DateFormatSymbols.getInstance(new Locale("hi", "IN"));
            dfs.setMonths(UtilPushNotification.kannadMonthsAsArray);
            dfs.setWeekdays(UtilPushNotification.kannadWeekdays);
            dateformat.setDateFormatSymbols(dfs);
            strDate = dateformat.format(today);

        }
        if (lang.equalsIgnoreCase("BE")) {
            DateFormatSymbols dfs = DateFormatSymbols.getInstance(new Locale("hi", "IN"));
            dfs.setMonths(UtilPushNotification.bengaliMonthsAsArray);
            dfs.setWeekdays(UtilPushNotification.bengaliWeekdays);
            dateformat.setDateFormatSymbols(dfs);
            strDate = dateformat.format(today);

        }
        if (lang.equalsIgnoreCase("TN")) {
            DateFormatSymbols dfs = DateFormatSymbols.getInstance(new Locale("hi", "IN"));
            dfs.setMonths(UtilPushNotification.tamilMonthsAsArray);
            dfs.setWeekdays(UtilPushNotification.tamilWeekdays);
            dateformat.setDateFormatSymbols(dfs);
            strDate = dateformat.format(today);

        }
        if (lang.equalsIgnoreCase("PB")) {
            DateFormatSymbols dfs = DateFormatSymbols.getInstance(new Locale("hi", "IN"));
            dfs.setMonths(UtilPushNotification.punjabiMonthsAsArray);
            dfs.setWeekdays(UtilPushNotification.punjabiWeekdays);
            dateformat.setDateFormatSymbols(dfs);
            strDate = dateformat.format(today);

        }


        return strDate;
    }

    /**
     * Turns a comma-separated list of month numbers into localized names joined by ", ". For "1,
     * 3,12" the loop appends the entries at array positions 0, 2 and 11, each followed by ", ",
     * and the final separator is then cut off. An empty lang or strDate returns "".
     */
    public static String getMonthNames(String lang, String strDate) {
        String month = "";
        try {
            if (!TextUtils.isEmpty(lang) && !TextUtils.isEmpty(strDate)) {
                List<String> list = Arrays.asList(strDate.split(","));

                for (String val : list) {
                    // A non-numeric entry throws NumberFormatException here. The catch below
                    // prints it, and the text built so far is returned as it stands, trailing
                    // separator included.
                    int m = Integer.valueOf(val.trim());
                    month += getMonth(lang, m) + ", ";
                }

                month = month.substring(0, month.lastIndexOf(","));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return month;
    }

    /**
     * Maps a 1-based month number to the matching entry of the language's month array. Numbers
     * above 12 and unrecognized codes give "". A 0 or negative number indexes before the array and
     * throws ArrayIndexOutOfBoundsException, which getMonthNames catches.
     */
    private static String getMonth(String lang, int m) {
        String month = "";
        if (m <= 12) {
            if (lang.equalsIgnoreCase("EN")) {
                month = UtilPushNotification.englishMonthsAsArray[m - 1];
            } else if (lang.equalsIgnoreCase("MH")) {
                month = UtilPushNotification.marathiMonthsAsArray[m - 1];
            } else if (lang.equalsIgnoreCase("HN")) {
                month = UtilPushNotification.hindiMonthsAsArray[m - 1];
            } else if (lang.equalsIgnoreCase("AP")) {
                month = UtilPushNotification.telguMonthsAsArray[m - 1];
            } else if (lang.equalsIgnoreCase("GU")) {
                month = UtilPushNotification.gujratiMonthsAsArray[m - 1];
            } else if (lang.equalsIgnoreCase("KA")) {
                month = UtilPushNotification.kannadMonthsAsArray[m - 1];
            } else if (lang.equalsIgnoreCase("BE")) {
                month = UtilPushNotification.bengaliMonthsAsArray[m - 1];
            } else if (lang.equalsIgnoreCase("TN")) {
                month = UtilPushNotification.tamilMonthsAsArray[m - 1];
            } else if (lang.equalsIgnoreCase("PB")) {
                month = UtilPushNotification.punjabiMonthsAsArray[m - 1];
            }
        }
        return month;
    }

    /**
     * Converts a 24-hour stamp with seconds to a 12-hour one without them, so "05-03-2021
     * 16:30:00" becomes "05-03-2021 4:30 PM". When parsing fails it returns null, so callers must
     * handle a null result.
     */
    public static String parseDateToddMMyyyy(String time) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy h:mm a", Locale.US);
        String outputText = null;
        try {
            Date date = inputFormat.parse(time);
            outputText = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outputText;
    }
}
