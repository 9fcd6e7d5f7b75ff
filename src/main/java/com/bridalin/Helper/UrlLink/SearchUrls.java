/*
 * Extracts URLs from text by splitting on single spaces and keeping each token that java.net.URL
 * accepts; tokens that throw are silently skipped.
 */
package com.bridalin.Helper.UrlLink;

import java.net.URL;
import java.util.ArrayList;

public class SearchUrls {
    public final static int ALL = 0;
    public final static int FIRST = 1;

    public static ArrayList<String> matches(String text) {
        return matches(text, ALL);
    }

    /**
     * With FIRST the loop stops after the first accepted token; any other type value behaves like
     * ALL.
     */
    public static ArrayList<String> matches(String text, int type) {
        ArrayList<String> urlsList = new ArrayList<String>();
        String[] vurls = text.split(" ");

        for (String vurl : vurls) {
            try {
                URL url = new URL(vurl);
                urlsList.add(url.toString());
            } catch (Exception e) {
            }
            if (type == FIRST && urlsList.size() > 0) {
                break;
            }
        }

        return urlsList;
    }

}
