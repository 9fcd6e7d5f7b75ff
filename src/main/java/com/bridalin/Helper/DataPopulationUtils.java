/*
 * Copies selected values from a server JSON object into a SharedPreferences.Editor, with one
 * writer each for strings, booleans and ints. Each writer first reads the value as text through
 * getStringFromJson, so a missing or unreadable key comes back as an empty string and is handled
 * by that writer's fallback. The public writers can store under a different name from the JSON
 * key. When the JSON lacks the key, they write the default only if the preferences do not already
 * hold that name, so values saved earlier survive a partial response. Nothing is saved until the
 * caller commits or applies the editor.
 */
package com.bridalin.Helper;

import android.content.SharedPreferences;
import android.util.Log;

import java.util.List;

import org.json.JSONObject;

public class DataPopulationUtils {

	/**
	 * Writes only when the key is present in the JSON. If StringUtils.isEmpty judges the value
	 * empty, the default is stored, or nothing is stored when the default is null.
	 */
	private static void setStringValueInEditor(SharedPreferences.Editor editor, String key, JSONObject json, String defaultValue) {
		if(editor != null && key != null && json != null && json.has(key)) {
			String value = getStringFromJson(json, key);
			if(StringUtils.isEmpty(value)) {
				if (defaultValue != null)
					editor.putString(key, defaultValue);
			}
			else {
				editor.putString(key, value);
			}
		}
	}

	/**
	 * A missing or unreadable key makes JSONObject.getString throw, and that case returns "" after
	 * logging, so callers never see null from here.
	 */
	public static String getStringFromJson(JSONObject json, String key) {
		String value = "";
		try {
			value = json.getString(key);
		} catch (Exception e) {
			Log.e(StringUtils.class.getSimpleName(), "Error parsing JSON for " + key);
		}
		return value;
	}

	/**
	 * Returns 0 after logging when the key is missing or its value cannot be read as an int, so a
	 * real 0 and a failure look the same.
	 */
	public static int getIntFromJson(JSONObject json, String key) {
		int value = 0;
		try {
			value = json.getInt(key);
		} catch (Exception e) {
			Log.e(StringUtils.class.getSimpleName(), "Error parsing JSON for " + key);
		}
		return value;
	}

	/**
	 * Applies the private single-key writer to each key with one shared default; the keys list
	 * must not be null.
	 */
	public static void setStringValuesInEditor(SharedPreferences.Editor editor, JSONObject json, String defaultValue, List<String> keys){
		for(String key : keys){
			DataPopulationUtils.setStringValueInEditor(editor, key, json, defaultValue);
		}
	}

	/**
	 * Checks whether the key exists and holds a non-empty value other than "null".
	 */
	public static boolean checkJsonObjectIsExist(JSONObject mJSONObject, String keyName){
		if(mJSONObject.has(keyName)){
			String value = DataPopulationUtils.getStringFromJson(mJSONObject, keyName);

			if(value != null && !value.isEmpty() && !"null".equalsIgnoreCase(value)){
				return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * A present key holding "", or the text "null" in any case, stores defaultValue; for example
	 * {"city":"null"} with default "NA" stores "NA". pref is only read when the key is absent, and
	 * must then be non-null.
	 */
	public static void setStringValueInEditor(SharedPreferences pref,
											  SharedPreferences.Editor editor, String prefKey,
											  String editorKey, JSONObject json,
											  String defaultValue) {

		if (editorKey == null)
			editorKey = prefKey;

		if(editor != null && prefKey != null && json != null){

			if(json.has(prefKey)) {
				String value = getStringFromJson(json, prefKey);
				if(value == null || value.isEmpty() || "null".equalsIgnoreCase(value))
					value = defaultValue;
				editor.putString(editorKey, value);
			}
			else {
				if (!pref.contains(editorKey)) {
					editor.putString(editorKey, defaultValue);
				}
			}
		}
	}

	/**
	 * A present key goes through Boolean.parseBoolean, so only "true" in any case gives true;
	 * "yes", "1" and "null" all store false, and defaultValue is not used for them. When the key
	 * is absent and defaultValue is written, it is unboxed and must be non-null.
	 */
	public static void setBooleanValueInEditor(SharedPreferences pref,
											   SharedPreferences.Editor editor, String prefKey,
											   String editorKey, JSONObject json,
											   Boolean defaultValue) {

		if (editorKey == null)
			editorKey = prefKey;

		if(editor != null && prefKey != null && json != null){

			if(json.has(prefKey)) {
				String value = getStringFromJson(json, prefKey);
				if(value == null || value.isEmpty() || "null".equalsIgnoreCase(value))
					value = "false";
				editor.putBoolean(editorKey, Boolean.parseBoolean(value));
			}
			else {
				if (!pref.contains(editorKey)) {
					editor.putBoolean(editorKey, defaultValue);
				}
			}
		}
	}

	/**
	 * A present value that does not parse as an int, such as "12.5" or "null", stores 0 rather
	 * than defaultValue; defaultValue is used only when the key is absent and the name is not yet
	 * saved.
	 */
	public static void setIntValueInEditor(SharedPreferences pref,
											   SharedPreferences.Editor editor, String prefKey,
											   String editorKey, JSONObject json,
											   int defaultValue) {

		if (editorKey == null)
			editorKey = prefKey;

		if(editor != null && prefKey != null && json != null){

			if(json.has(prefKey)) {
				String value = getStringFromJson(json, prefKey);
				int intValue = 0;

				if(value != null && !value.isEmpty()){
					try {
						intValue = Integer.parseInt(value);
					} catch(Exception e){
						// unparsable values are stored as 0
					}
				}

				editor.putInt(editorKey, intValue);
			}
			else {
				if (!pref.contains(editorKey)) {
					editor.putInt(editorKey, defaultValue);
				}
			}
		}
	}

}
