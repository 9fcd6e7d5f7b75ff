/*
 * Loads the English dictionary asset as JSON, and looks up translated strings by key in the
 * dictionary that the application object holds.
 */
package com.bridalin.Helper;

import android.content.Context;

import com.bridalin.Application.RMLApplication;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class takes care of anything related to language translations of RML app
 */
public class LocaleHandler {

    private static final String FILE_NAME = "language_dictionary";

    private static String loadJSONFromAsset(String filename, Context context) {
        String json = null;
        try {
            InputStream is = context.getAssets().open(filename);
            // The available() count is taken as the whole length and read in one call; the bytes
            // are decoded as UTF-8.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            // A missing or unreadable asset gives null.
            return null;
        }
        return json;
    }

    public static JSONObject getLocaleStrings(String language, Context context) {
        JSONObject json = null;
        try {
            // The asset name is fixed to language_dictionary_EN.txt; a parse error prints a trace
            // and null is returned.
            json = new JSONObject(loadJSONFromAsset(FILE_NAME + "_EN.txt", context));
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return json;
    }

    static String translate(String key) {
        String translatedText = "";
        try {
            // A missing key yields "Text Not available"; an exception from the lookup leaves the
            // empty string.
            translatedText = RMLApplication.getInstance().dictionary().optString(key, "Text Not available");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return translatedText;
    }

}
