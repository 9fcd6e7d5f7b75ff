/*
 * Holds fixed string labels, each naming a user action or screen visit, such as a screen being
 * accessed, data being refreshed, an item shared or favourited, or radio playback starting and
 * stopping. Each is a public static final String with a literal value, which makes it a
 * compile-time constant copied into every class that reads it. Editing a value therefore needs
 * those classes recompiled as well. The class has no methods and no state.
 */
package com.bridalin.Constants;

public class FlurryConstants {

	/**
	 * Values are exact text: capitalization, spacing and the trailing period on some labels are
	 * all part of the string. For instance, "Price Detail Accessed." and the same words without
	 * the period are two distinct labels.
	 */
	public static final String APP_ACCESS = "App Access";

	public static final String PROFILE_DATA_UPDATE = "Profile data updated.";
	public static final String CLICK_TO_ACTION = "Click to Action";
	public static final String WEATHER_ACCESS = "Weather data accessed.";
	public static final String ALERT_REFRESH = "Alerts data refreshed.";
	public static final String ALERT_ACCESS = "Alerts Data Accessed";
	public static final String ALERT_DETAILS_ACCESS = "Alerts Details Accessed";
	public static final String PRICE_DETAILS_ACCESS = "Price Detail Accessed.";
	public static final String PRICE_MARKET_ADD = "Price Market Added";
	public static final String PRICE_ACCESS = "Price Data Accessed";
	public static final String PRICE_POINT_UPDATE = "Price Point Added";
	public static final String NEWS_REFRESH = "News data refreshed.";
	public static final String MORE_ACCESS = "More Access";
	public static final String CONTACT_US_ACCESS = "Contact Us Accessed";
	public static final String ADVISORY_ACCESS = "Advice Data Accessed";
	/**
	 * These five labels, together with CONTACT_US_Event further down, name a feature area as a
	 * whole rather than one specific action within it.
	 */
	public static final String ADVISORY_EVENT = "Advisory Event";
	public static final String ALERT_EVENT = "Alerts Event";
	public static final String PRICE_EVENT = "Price Event";
	public static final String NEWS_EVENT = "News Event";
	public static final String WEATHER_EVENT = "Weather Event";
	public static final String WEATHER_REFRESH = "Weather refreshed.";
	public static final String ADVISORY_REFRESH = "Advisory data refreshed.";
	public static final String CONTACT_US_FEEDBACK_SEND = "Feedback Submit";
	public static final String CALLING_TRADER = "Calling Trader";
	public static final String NEWS_ACCESS = "News Accessed.";
	public static final String PROFILE_ACCESS = "Profile data accessed.";
	public static final String LIBRARY_ACCESS = "Library Access";
	public static final String EVENT_ACCESS = "Events Access";
	/**
	 * The only label that carries a qualifier in parentheses, tying this crop update to the
	 * advisory screen as its source.
	 */
	public static final String ADVISORY_CROP_UPDATE = "Crop for Advisory update (from Advisory screen)";
	public static final String PROFILE_UPDATE = "Profile updated.";
	public static final String SETTINGS_ACCESS = "Settings Access";
	public static final String INBOX_RESPONSE = "Inbox Response Rating";
	public static final String REGISTRATION_SUCCESSFUL = "Registration Successful";
	public static final String INBOX_ACCESS = "Inbox Access";
	public static final String MESSAGE_ADDED_TO_FAVOURITE = "Message Added To Favourite";
	public static final String NEWS_ADDED_TO_FAVOURITE = "News Added To Favourite";
	public static final String APP_ACCESS_VIA_NOTI = "App Access Via Notification";
	/**
	 * Labels in this run keep the constant name's short prefix as literal text at the start of the
	 * value.
	 */
	public static final String FM_ACCESS = "FM Access";
	public static final String TL_ACCESS = "TL Access";
	public static final String CD_ACCESS = "CD Access";
	public static final String CD_FILTER_ACCESS = "CD Filter Access";
	public static final String CD_FILTER_APPLIED = "CD Filter Applied";
	public static final String CD_EDIT_FARM = "CD Edit Farm";
	public static final String CD_DISEASE_ACCESS = "CD Disease Access";
	public static final String CD_CROP_LIST_ACCESS = "CD Crop List Access";
	public static final String CD_DISEASE_DETAILS_ACCESS = "CD Disease Detail Access";
	public static final String FM_DETAILS_ACCESS = "FM Detail Access";
	public static final String FM_FARM_ADD_ACCESS = "FM Add Farm Access";
	public static final String ADVISORY_DETAILS_ACCESS = "Advisory details accessed";
	public static final String ADVISORY_SHARE = "Advisory Share";
	/**
	 * The FN constants spell out FarmNutri in their values instead of keeping the short prefix the
	 * way the FM, TL and CD labels do.
	 */
	public static final String FN_ACCESS = "FarmNutri Access";
	/**
	 * A first pin request and a repeated one get separate labels.
	 */
	public static final String IPIN_GENERATE_REQUEST = "Pin Generation Request";
	public static final String IPIN_REGENERATE_REQUEST = "Pin Re-generation Request";
	public static final String PRICE_TRADERS_LIST = "Trader List";
	public static final String REPORT_ACCESS = "Report Access";
	public static final String DIAGNOSIS_ACCESS = "Diagnosis Access";
	public static final String DIAGNOSIS_DISEASE_ACCESS = "Diagnosis Disease Access";
	public static final String DIAGNOSIS_DISEASE_DETAILS_ACCESS = "Diagnosis Disease Details Access";
	public static final String NEWS_DETAILS_ACCESS = "News Details Accessed";
	public static final String PRICE_CHART_ACCESS = "Price Chart Accessed";
	/**
	 * Registration is split by whether a referral was involved, alongside the general
	 * REGISTRATION_SUCCESSFUL label.
	 */
	public static final String NEW_REGISTRATION_WITHOUT_REFERRAL = "Non-Referral Registration";
	public static final String NEW_REGISTRATION_WITH_REFERRAL = "Referral Registration";
	public static final String PRICE_SHARE = "Price Share";
	public static final String PRICE_POINT_DELETE = "Pricepoint delete request.";
	public static final String FAQ_ACCESS = "FAQ Access";
	public static final String WEATHER_SHARE = "Weather Share";
	public static final String DG_MANDI_ACCESS = "DG Mandi Access";
	public static final String DG_MANDI_MAP_ACCESS = "DG Mandi Map Access";
	public static final String FN_DAY_RECO_ACCESS = "FarmNutri Day Recommendation Access";
	public static final String FN_RECO_ACCESS = "FarmNutri Recommendation Access";
	public static final String NEWS_SHARE = "News Share";
	public static final String CONTACT_US_Event = "Contact Us Event";
	public static final String ADVISORY_ADDED_TO_FAVOURITE = "Advisory Added To Favourite";
	public static final String UPDATE_APP_CLICK = "Update App Click";
	public static final String LIBRARY_ARTICLE_ADDED_TO_FAVOURITE = "Article Added to Favourite";
	public static final String LIBRARY_ARTICLE_REMOVED_FROM_FAVOURITE = "Article Removed from Favourite";
	public static final String LIBRARY_SAVE_ARTICLE = "Save Article";
	/**
	 * The radio labels are single CamelCase words without spaces, unlike the spaced, title-cased
	 * style of the other values.
	 */
	public static final String RADIO_START = "RadioStarted";
	public static final String RADIO_STOPPED = "RadioStopped";
	public static final String RADIO_PLAY_CLICK = "RadioPlayClick";
	public static final String RADIO_PLAY_DURATION = "RadioPlayDuration";
}
