/*
 * Wraps analytics calls so that every event carries the user's stored state, district and taluka
 * ids. initFlurry must run first, because it stores the Context and preferences that
 * applyCommonParam reads. It also picks the test or production key from the test_user flag. Plain
 * and timed events share the same parameter path.
 */
package com.bridalin.Helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class RMLAppFlurryAgent {

	private static String	MY_FLURRY_APIKEY 				= "YOUR_FLURRY_API_KEY";
	private static String	MY_FLURRY_TEST_APIKEY 			= "YOUR_FLURRY_TEST_API_KEY";
	/**
	 * Passed to setContinueSessionMillis: 2 * 60 * 1000 = 120000 ms.
	 */
	private static int 		SESSION_TIME_IN_MILLIS 			= 2 * 60 * 1000; // 2 * 60 * 1000 = 2 minutes.

	private static Context 				aContext 			= null;
	private static SharedPreferences	userSettings 		= null;

	public static void initFlurry(Context pContext) {
		aContext 		= pContext;
		userSettings 	= pContext.getSharedPreferences("UserInfo", 0);

		if (userSettings.getBoolean("test_user", false)) {
			FlurryAgent.init(pContext, MY_FLURRY_TEST_APIKEY);	
		} else {
			FlurryAgent.init(pContext, MY_FLURRY_APIKEY);
		}
	}

	public static void setFlurrySessionTime() {		
		FlurryAgent.setContinueSessionMillis(SESSION_TIME_IN_MILLIS);
	}

	public static void logEvent(String pEventName)
	{
		// An empty map is passed so that the common location parameters are still attached.
		Map<String, String> lOptionalParameters = new HashMap<String, String>();
		logEventWithParam(pEventName, lOptionalParameters);
	}

	public static void logTimedEvent(String pEventName)
	{		
		Map<String, String> lOptionalParameters = new HashMap<String, String>();
		logTimedEventWithParam(pEventName, lOptionalParameters);
	}

	public static void endTimedEvent(String pEventName)
	{
		FlurryAgent.endTimedEvent(pEventName);
	}

	public static void logEventWithParam(String pEventName, Map<String, String> pOptionalParameters)
	{
		FlurryAgent.logEvent(pEventName, applyCommonParam(pOptionalParameters));
	}

	public static void logTimedEventWithParam(String pEventName, Map<String, String> pOptionalParameters)
	{		
		// The true flag makes this a timed event, which endTimedEvent later closes by the same
		// name.
		FlurryAgent.logEvent(pEventName, applyCommonParam(pOptionalParameters), true);
	}

	/**
	 * Adds STATE, DISTRICT and TALUKA to the caller's map in place, overwriting any keys with
	 * those names. A null map is returned unchanged, with no parameters. The lazy preference
	 * lookup relies on initFlurry having set aContext.
	 */
	private static Map<String, String> applyCommonParam(Map<String, String> pOptionalParameters)
	{
		if (userSettings == null) {
			userSettings = aContext.getSharedPreferences("UserInfo", 0);
		}

		if (pOptionalParameters != null) {
			pOptionalParameters.put("STATE", userSettings.getString("State_id", ""));
			pOptionalParameters.put("DISTRICT", userSettings.getString("District_id", ""));
			pOptionalParameters.put("TALUKA", userSettings.getString("Taluka_id", ""));
		}
		
		return pOptionalParameters;
	}	
	
}
