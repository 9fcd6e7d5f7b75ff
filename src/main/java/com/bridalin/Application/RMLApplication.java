/*
 * Application subclass that, at process start, publishes itself through getInstance, starts the
 * analytics agent, records the app version for push notifications and hands the application
 * context to Profile, which loads the stored user details. dictionary() builds the language
 * strings for the stored language on first use and caches them.
 */
package com.bridalin.Application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.bridalin.Constants.CommonFunctions;
import com.bridalin.Constants.UtilPushNotification;
import com.bridalin.Helper.LocaleHandler;
import com.bridalin.Helper.RMLAppFlurryAgent;

import org.json.JSONObject;

public class RMLApplication extends Application {	
	private static RMLApplication appController; 
	private JSONObject languageDictionary;
	SharedPreferences settings;

	public static synchronized RMLApplication getInstance() {
		return appController;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		appController = this;

		RMLAppFlurryAgent.setFlurrySessionTime();
		RMLAppFlurryAgent.initFlurry(this);

		UtilPushNotification.app_version = CommonFunctions.getAppVersion(getApplicationContext());


		// The application context lasts as long as the process, so the profile singleton can keep
		// it.
		Profile.getInstance().setContext(getApplicationContext());
	} 

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
	}

	// Returns the language dictionary, building it on first use
	public JSONObject dictionary() {
		settings = getSharedPreferences("UserInfo",MODE_PRIVATE);

		// Once built, the dictionary is reused; a later change of Language_id is ignored unless
		// the build returned null.
		if (languageDictionary == null) {
			buildLanguageDictionary(settings.getString("Language_id", "EN"));
		}
		return languageDictionary;
	}

	private void buildLanguageDictionary(String selected_Language_id) {
		languageDictionary = LocaleHandler.getLocaleStrings(selected_Language_id,getApplicationContext());
	}
}
