/*
 * Holds one process-wide user profile copied from the "UserInfo" shared preferences. getInstance
 * creates the shared instance on first use, and setContext stores a Context and then calls
 * setUserDetails, which reads each stored key into the fields of that shared instance. A key that
 * is absent becomes an empty string, 0 or false. The getters return null until setContext has run,
 * because fields are filled only by that load or by the individual setters. setP swaps the shared
 * instance that later loads write into.
 */
package com.bridalin.Application;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

public class Profile {

	private String talukaId;			// TALUKA31315
	private String stateId;				// STATE195
	private String districtId;			// DIST44
	private String languageId;			// EN
	private String userKey;
	private String can;
	private String mobile_number;
	private String userFirstName;
	private String userlastName;

	private String stateName;
	private String talukaName;
	private String districtName;

	/**
	 * Filled from the installed package's version name, not from preferences.
	 */
	private String appVersion;

	private String fnCrops;
	private String cdCrops;
	private int profileVersion;
	private boolean isPaid;

	private String rm;
	private String profileImageUrl;

	/**
	 * The shared instance that getInstance returns and that setUserDetails writes into.
	 */
	private static Profile p;

	/**
	 * Needed by setUserDetails to reach the preferences and the package manager; it is assigned
	 * only through setContext.
	 */
	private Context context;

	public static Profile getP() {
		return p;
	}

	/**
	 * Replaces the shared instance; the next setUserDetails call fills whichever object this
	 * leaves in place.
	 */
	public static void setP(Profile p) {
		Profile.p = p;
	}

	/**
	 * Private, so code outside this class gets an instance through getInstance.
	 */
	private Profile() {

	}

	// Method for getting/creating a static object of this class
	public static Profile getInstance() {
		if (p == null) {
			p = new Profile();
		}
		return p;
	}

	// Method to store the user's data from sharedPreferences to this class's
	// object 'p' of its type
	public static void setUserDetails() {

		// Get the sharedPrefernces instance in the private mode
		SharedPreferences shareP = getInstance().getContext()
				.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		// Store it in the object 'p' of the current class and type
		p.setStateId(shareP.getString("State_id", ""));
		// getInstance() above has already created p, so these writes have a target; the context
		// must be set first, which setContext guarantees by storing it before calling this method.
		p.setDistrictId(shareP.getString("District_id", ""));
		p.setTalukaId(shareP.getString("Taluka_id", ""));
		p.setLanguageId(shareP.getString("Language_id", ""));
		p.setUserKey(shareP.getString("user_key", ""));
		p.setCan(shareP.getString("can", ""));
		p.setMobile_number(shareP.getString("Phone", ""));
		p.setUserFirstName(shareP.getString("First_Name", ""));
		p.setUserlastName(shareP.getString("Last_Name", ""));
		p.setTalukaName(shareP.getString("Taluka", ""));
		p.setStateName(shareP.getString("State", ""));
		p.setDistrictName(shareP.getString("District", ""));
		// Uses the private overload below, which asks the package manager rather than reading a
		// preference.
		p.setAppVersion(p.getAppVersion(p.getContext()));
		// A profile never saved yields version 0.
		p.setProfileVersion(shareP.getInt("prof_ver", 0));
		p.setCdCrops(shareP.getString("cd_crops", ""));
		p.setFnCrops(shareP.getString("fn_crops", ""));
		// A missing flag reads as not paid.
		p.setPaid(shareP.getBoolean("is_paid", false));
		p.setRm(shareP.getString("rm", ""));
		p.setProfileImageUrl(shareP.getString("profile_img_url", ""));


	}

	// Getters & Setters
	public String getTalukaId() {
		return talukaId;
	}

	public void setTalukaId(String talukaId) {
		this.talukaId = talukaId;
	}

	public String getStateId() {
		return stateId;
	}

	public void setStateId(String stateId) {
		this.stateId = stateId;
	}

	public String getDistrictId() {
		return districtId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	public String getUserKey() {
		return userKey;
	}

	public void setUserKey(String userKey) {
		this.userKey = userKey;
	}

	public String getCan() {
		return can;
	}

	public void setCan(String can) {
		this.can = can;
	}

	public String getMobile_number() {
		return mobile_number;
	}

	public void setMobile_number(String mobile_number) {
		this.mobile_number = mobile_number;
	}

	public String getLanguageId() {
		return languageId;
	}

	public void setLanguageId(String languageId) {
		this.languageId = languageId;
	}


	/**
	 * Returns the package's versionName, or "0" when the package name is not found.
	 */
	private String getAppVersion(Context c) {

		String versionName = "0";
		try {
			versionName = c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionName;
	}


	public Context getContext() {
		return context;
	}

	/**
	 * Each call reloads every field from preferences, so calling it again after preferences change
	 * refreshes the profile.
	 */
	public void setContext(Context context) {
		this.context = context;
		setUserDetails();
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getUserFirstName() {
		return userFirstName;
	}

	public void setUserFirstName(String userFirstName) {
		this.userFirstName = userFirstName;
	}

	public String getUserlastName() {
		return userlastName;
	}

	public void setUserlastName(String userlastName) {
		this.userlastName = userlastName;
	}

	public String getStateName() {
		return stateName;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	public String getTalukaName() {
		return talukaName;
	}

	public void setTalukaName(String talukaName) {
		this.talukaName = talukaName;
	}

	public String getDistrictName() {
		return districtName;
	}

	public void setDistrictName(String userDistrict) {
		this.districtName = userDistrict;
	}

	public int getProfileVersion() {
		return profileVersion;
	}

	public void setProfileVersion(int profileVersion) {
		this.profileVersion = profileVersion;
	}

	public String getCdCrops() {
		return cdCrops;
	}

	public void setCdCrops(String cdCrops) {
		this.cdCrops = cdCrops;
	}

	public String getFnCrops() {
		return fnCrops;
	}

	public void setFnCrops(String fnCrops) {
		this.fnCrops = fnCrops;
	}


	public boolean isPaid() {
		return isPaid;
	}

	public void setPaid(boolean paid) {
		isPaid = paid;
	}

	public String getRm() {
		return rm;
	}

	public void setRm(String rm) {
		this.rm = rm;
	}

	public String getProfileImageUrl() {
		return profileImageUrl;
	}

	public void setProfileImageUrl(String profileImageUrl) {
		this.profileImageUrl = profileImageUrl;
	}
}
