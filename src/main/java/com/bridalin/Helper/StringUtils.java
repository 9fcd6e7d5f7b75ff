package com.bridalin.Helper;

import java.util.List;

/**
 * String checks shared by the whole app.
 */
public class StringUtils {

    /**
     * True for null, for text that is blank after trimming, and for the text "null" in any case.
     * Values read with String.valueOf or from org.json turn a missing value into "null", and
     * callers rely on that counting as empty.
     */
    public static boolean isEmpty(String s) {
        if (s == null) {
            return true;
        }
        String value = s.trim();
        return value.length() == 0 || value.equalsIgnoreCase("null");
    }

    /**
     * Joins the elements' toString() with the separator, with none before the first or after the
     * last. For example [a, b] with ',' gives "a,b". A null or empty list gives "".
     */
    public static String joinString(List<?> list, char separator) {
        if (list == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                builder.append(separator);
            }
            builder.append(String.valueOf(list.get(i)));
        }
        return builder.toString();
    }
}
