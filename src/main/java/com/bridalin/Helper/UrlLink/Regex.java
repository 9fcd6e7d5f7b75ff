package com.bridalin.Helper.UrlLink;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** PHP-style regular expression helpers used by TextCrawler to read tags out of a page. */
public class Regex {

    /** The given group of the first match, or "" when nothing matches. */
    public static String pregMatch(String content, String pattern, int index) {
        Matcher matcher = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(content);
        if (matcher.find()) {
            String group = matcher.group(index);
            return group == null ? "" : group;
        }
        return "";
    }

    /** The given group of every match, in order. */
    public static List<String> pregMatchAll(String content, String pattern, int index) {
        List<String> matches = new ArrayList<String>();
        Matcher matcher = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(content);
        while (matcher.find()) {
            String group = matcher.group(index);
            matches.add(group == null ? "" : group);
        }
        return matches;
    }
}
