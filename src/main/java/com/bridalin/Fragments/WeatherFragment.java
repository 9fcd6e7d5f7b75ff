/*
 * Shows a weather screen: a top tile for the current conditions, a scrolling list of daily
 * forecasts with an ad slot, and a marquee ticker for a recent weather alert. On creation it first
 * fills the screen from WeatherDatabaseHandler, then, when online, requests alerts and, after that
 * reply, the forecast. The forecast reply is written to the database and the screen is rebuilt
 * from it by fillWeatherDetails. A current-hour entry dated today, or offline cached hourly rows,
 * switch the top tile from the daily entry to the hourly entry nearest the present hour. Swipe,
 * the refresh menu item and the offline path all reuse the same load-then-fill sequence, and the
 * fields formattedDate and isNowInResponse carry state between these steps.
 */
package com.bridalin.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bridalin.Activities.R;
import com.bridalin.Adapter.WeatherRecyclerAdapter;
import com.bridalin.Constants.CommonFab;
import com.bridalin.Constants.CommonFunctions;
import com.bridalin.Constants.CommonMessage;
import com.bridalin.Constants.DateFormatter;
import com.bridalin.Constants.UtilPushNotification;
import com.bridalin.DatabaseHandler.WeatherDatabaseHandler;
import com.bridalin.Helper.FlurryUtil;
import com.bridalin.Helper.RMLAppFlurryAgent;
import com.bridalin.Helper.Translator;
import com.bridalin.Infosets.WeatherCurrentHourInfoset;
import com.bridalin.Infosets.WeatherInfoset;
import com.bridalin.Pojo.Weather.WeatherAlert;
import com.bridalin.Pojo.Weather.WeatherAlertInfoset;
import com.bridalin.Pojo.Weather.WeatherPrimePojo;
import com.bridalin.network.ResponseListener;
import com.bridalin.network.ServerCallWrapper.WeatherServerCallWrapper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that owns every view on the weather screen and keeps the last loaded weather lists as
 * fields, so each refresh rebuilds the screen from those fields and the local database.
 */
public class WeatherFragment extends AppBaseFragment {
	public static final String TAG = "WeatherFragment";
	Activity mActivity;
	/**
	 * Daily forecast rows, normally re-read from the database by
	 * getDataFromDatabaseAndSetArrayLists before each fill; setCurrentWeatherTile indexes into it
	 * directly.
	 */
	ArrayList<WeatherInfoset> mWeatherArrayList;
	/**
	 * Rows handed to the RecyclerView: at most the first seven daily entries, minus today's entry
	 * when it fills the top tile, plus the ad placeholder inserted at position 1.
	 */
	ArrayList<WeatherInfoset> mWeatherNewArrayList;
	/**
	 * Date string ("yyyy-MM-dd" part of each hourly dt) mapped to the hours found for that date,
	 * rebuilt from scratch on each makeTimeArrayForFindingClosestTime call.
	 */
	private Map<String, List<Object>> weatherMap;
	/**
	 * Hourly entries, either from the server reply or from the current-hour table; the top tile
	 * picks one of them by its position in dateTimeArray.
	 */
	private ArrayList<WeatherCurrentHourInfoset> mCurrentHourWeatherArrayList;
	RelativeLayout mTodaysLayout, mTodaysWindLayout;
	TextView mTxtWind, mTxtHumidity, mTxtDate, mTxtLocation, mTxtHumidityHeading, mTxtTemp, mTxtRainfall, mTxtWeatherShare;
	TextView mTxtSpeedPara, mTxtSkyDescription, mTxtWindHeading;
	ImageView mImageSkyDescription;
	LinearLayout mTickerLayout;
	TextView mTxtMarquee;
	private SwipeRefreshLayout mySwipeRefreshLayout;
	RecyclerView mWeatherRecyclerView;
	/**
	 * formattedDate ("dd-MM-yyyy HH:mm:ss") is the timestamp of this load or refresh; it is passed
	 * to every database call and saved as the last-update time after a successful fetch.
	 */
	String userKey = "", talukaId = "", languageId = "", formattedDate, stateId = "", districtId = "", displayDate = "", state = "";
	/**
	 * Set true when the server's first hourly entry is dated today; nothing in this class sets it
	 * back to false, so it stays true for the fragment's life.
	 */
	Boolean isNowInResponse = false;
	/**
	 * Hours for today, in the order of the hourly entries, so indexOf of an hour gives the
	 * matching index into mCurrentHourWeatherArrayList.
	 */
	List<Integer> dateTimeArray = new ArrayList<Integer>();
	WeatherDatabaseHandler weatherdb;
	/**
	 * Last non-empty daily list read from the database, used as the fallback when a later read
	 * returns no rows.
	 */
	ArrayList<WeatherInfoset> mOldweatherArrayList;
	String pageTitle = "";
	LinearLayout main_lay;

	/**
	 * Caches the host activity early so onCreateView can use it for preferences, the database and
	 * translations.
	 */
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
	}
	/**
	 * Binds the views, reads the saved user and location keys, fills the screen from the cache,
	 * then either starts the network chain or, offline, shows a message and redraws from the
	 * cache. Every step sits behind the mActivity and isAdded checks, so a detached fragment just
	 * returns the inflated view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_weather, container, false);
		if (mActivity != null && isAdded()) {
			setHasOptionsMenu(true);
			((AppCompatActivity) mActivity).getSupportActionBar().setSubtitle(null);
			weatherdb = new WeatherDatabaseHandler(mActivity);
			mTodaysLayout = (RelativeLayout) view.findViewById(R.id.todays_lay);
			mTodaysWindLayout = (RelativeLayout) view.findViewById(R.id.todays_wind);
			mTxtWind = (TextView) view.findViewById(R.id.wind);
			mTxtHumidity = (TextView) view.findViewById(R.id.humidity);
			mTxtLocation = (TextView) view.findViewById(R.id.location);
			mTxtDate = (TextView) view.findViewById(R.id.todays_date);
			mTxtSpeedPara = (TextView) view.findViewById(R.id.speed_para);
			mTxtTemp = (TextView) view.findViewById(R.id.temp);
			mTxtRainfall = (TextView) view.findViewById(R.id.rainfall);
			mWeatherRecyclerView = (RecyclerView) view.findViewById(R.id.weather_recyclerView);
			mySwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
			// Pull-to-refresh is enabled only when the device is online at the moment the view is
			// built; the state is not rechecked later in this method.
			if (!CommonMessage.isInternetOn(mActivity))
				mySwipeRefreshLayout.setEnabled(false);
			mySwipeRefreshLayout.setColorSchemeColors(Color.GREEN, Color.RED, Color.BLUE, getResources().getColor(R.color.profile_orange));
			mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					// Passing true makes the network helpers drive the swipe spinner instead of
					// showing the progress bar.
					swipeUpdateOperation(true);
					mySwipeRefreshLayout.setRefreshing(true);
				}
			});
			if (CommonMessage.isInternetOn(mActivity))
				mySwipeRefreshLayout.setEnabled(true);
			mTxtWeatherShare = (TextView) view.findViewById(R.id.weather_share);
			mTickerLayout = (LinearLayout) view.findViewById(R.id.tickerLayout);
			mTxtMarquee = (TextView) view.findViewById(R.id.marqueeText);
			mTxtSkyDescription = (TextView) view.findViewById(R.id.sky_description);
			mImageSkyDescription = (ImageView) view.findViewById(R.id.sky_description_imageView);
			mTxtWindHeading = (TextView) view.findViewById(R.id.windheading);
			mTxtHumidityHeading = (TextView) view.findViewById(R.id.humidityheading);
			main_lay = (LinearLayout) view.findViewById(R.id.main_lay);
			main_lay.setVisibility(View.GONE);
			mOldweatherArrayList = new ArrayList<WeatherInfoset>();
			mWeatherArrayList = new ArrayList<WeatherInfoset>();
			// This underlined label is replaced a few lines later when setLanguage_prefs sets the
			// localized share text.
			mTxtWeatherShare.setText(Html.fromHtml("<u>" + CommonMessage.getShaString(mActivity) + "</u>"));
			// Caps the rainfall text at a third of the display width, so long precipitation
			// strings wrap instead of pushing the other tile fields aside.
			int screenWidth = mActivity.getWindowManager().getDefaultDisplay().getWidth();
			mTxtRainfall.setMaxWidth(screenWidth / 3);
			mWeatherNewArrayList = new ArrayList<WeatherInfoset>();
			Calendar myCal = Calendar.getInstance();
			// This pattern is the one stored as weatherLastUpdated_Date and parsed back in the
			// offline branches, so the two must stay the same.
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
			formattedDate = sdf.format(myCal.getTime());
			SharedPreferences LoginSharedpreferences = mActivity.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
			long now = System.currentTimeMillis();
			SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US);
			displayDate = sdf1.format(now);
			userKey = LoginSharedpreferences.getString("user_key", "");
			talukaId = LoginSharedpreferences.getString("Taluka_id", "MH");
			languageId = LoginSharedpreferences.getString("Language_id", "MH");
			stateId = LoginSharedpreferences.getString("State_id", "");
			districtId = LoginSharedpreferences.getString("District_id", "");
			state = LoginSharedpreferences.getString("State", UtilPushNotification.state);
			// The static weather_LastUpdate receives the timestamp of this load, while
			// weatherlastUpdatedDate below receives the last successful fetch time from
			// preferences.
			UtilPushNotification.weather_LastUpdate = formattedDate;
			formattedDate = sdf.format(myCal.getTime());
			UtilPushNotification.weatherlastUpdatedDate = LoginSharedpreferences.getString("weatherLastUpdated_Date", "");
			// Must run before the fab setup, because it fills pageTitle, which the fab call and
			// the share text read.
			setLanguage_prefs();
			new CommonFab().fabaction(null, view, this, pageTitle, pageTitle);

			// Draws whatever the database already holds, so the screen has content while the
			// network request is pending.
			if (isAdded() && mActivity != null)
				fillWeatherDetails();
			// With no saved fetch time, the request is sent with today's date alone; otherwise the
			// saved full timestamp is sent.
			if (UtilPushNotification.weatherlastUpdatedDate.equalsIgnoreCase("")) {
				if (CommonMessage.isInternetOn(mActivity)) {
					String dateFormat = "dd-MM-yyyy";
					SimpleDateFormat sdf2 = new SimpleDateFormat(dateFormat, Locale.US);
					String currentDate = sdf2.format(myCal.getTime());
					if (isAdded() && mActivity != null)
						getWeatherAlertData(false, userKey, languageId, talukaId, currentDate, mActivity, stateId, districtId);
				} else {
					// Offline path: the saved fetch time is reformatted as "dd-MM-yyyy hh:mm a"
					// for displayDate, and the screen is redrawn from the database.
					CommonMessage.noInternetConnection_Message(mActivity, languageId);
					setLanguage_prefs();
					String weatherlastUpdatedDate = LoginSharedpreferences.getString("weatherLastUpdated_Date", "");
					Date dateFromWeb = null;
					// If the stored value fails to parse, the exception is only printed and
					// displayDate keeps the current time formatted above.
					try {
						dateFromWeb = sdf.parse(weatherlastUpdatedDate);
						displayDate = sdf1.format(dateFromWeb);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					mTodaysLayout.setVisibility(View.VISIBLE);
					mTodaysWindLayout.setVisibility(View.VISIBLE);
					if (isAdded() && mActivity != null) {
						fillWeatherDetails();
					}
				}
			} else {
				if (CommonMessage.isInternetOn(mActivity)) {
					if (isAdded() && mActivity != null)
						getWeatherAlertData(false, userKey, languageId, talukaId, UtilPushNotification.weatherlastUpdatedDate, mActivity, stateId, districtId);
				} else {
					CommonMessage.noInternetConnection_Message(mActivity, languageId);
					setLanguage_prefs();
					String weatherlastUpdatedDate = LoginSharedpreferences.getString("weatherLastUpdated_Date", "");
					Date dateFromWeb = null;
					try {
						dateFromWeb = sdf.parse(weatherlastUpdatedDate);
						displayDate = sdf1.format(dateFromWeb);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					mTodaysLayout.setVisibility(View.VISIBLE);
					mTodaysWindLayout.setVisibility(View.VISIBLE);

					if (isAdded() && mActivity != null)
						fillWeatherDetails();

				}
			}
			// Sharing builds plain text from the app name, pageTitle and the current text of the
			// location, date, temperature and rainfall views, so it shares exactly what the top
			// tile shows.
			mTxtWeatherShare.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					RMLAppFlurryAgent.logEvent("Weather Share");
					RMLAppFlurryAgent.logEventWithParam("Weather Event", FlurryUtil.addParam(null, "ACTION", "Share"));
					// Example layout: app name and title on the first line, location on the
					// second, then "date: temperature", then the rainfall text.
					String mShareText = getResources().getString(R.string.app_name_english) + " " + pageTitle + "\n" + mTxtLocation.getText() + "\n" + mTxtDate.getText() + ": " + mTxtTemp.getText() + "\n" + mTxtRainfall.getText();
					CommonFunctions.shareContent(mActivity, mShareText);
				}
			});
		}
		return view;
	}

	/**
	 * First link of the refresh chain: fetches alerts, stores the first one, then calls
	 * getWeatherData for the forecast. The isSwipeRefresh flag chooses between the swipe spinner
	 * and the progress bar, and both are cleared in each callback before anything else runs.
	 */
	private void getWeatherAlertData(final boolean isSwipeRefresh, String UserKey, String LanguageId, String TalukaId, String weather_lastUpdate, final Activity context, String stateId, String districtId) {
		if (!isSwipeRefresh) {
			showProgressBar();
		} else {
			mySwipeRefreshLayout.setRefreshing(true);
		}
		WeatherServerCallWrapper.getWeatherAlertData(UserKey, LanguageId, TalukaId, weather_lastUpdate, context, stateId, districtId, TAG, new ResponseListener<WeatherAlert>() {
			@Override
			public void onError(VolleyError e) {
				if (mySwipeRefreshLayout.isRefreshing())
					mySwipeRefreshLayout.setRefreshing(false);
				hideProgressBar();
				Log.e("getWeatherAlertData", e.toString());
				showError(e, getActivity(), languageId);
			}

			@Override
			public void onSuccess(WeatherAlert response) {
				if (mySwipeRefreshLayout.isRefreshing())
					mySwipeRefreshLayout.setRefreshing(false);
				hideProgressBar();
				// A 200 reply stores the alert and continues to the forecast; 102 shows the
				// other-device-in-use message and stops the chain; any other code shows the server
				// message and still fetches the forecast.
				if (response.getStatusCode() == 200) {
					ArrayList<WeatherAlertInfoset> weatherAlertList = (ArrayList<WeatherAlertInfoset>) response.getResult();
					if (weatherAlertList != null && !weatherAlertList.isEmpty() && getActivity() != null && isAdded()) {
						// Only the first alert's fields are kept in WeatherAlertsPref, where
						// getWeatherAlerts reads them to build the ticker text.
						SharedPreferences.Editor editor = getActivity().getSharedPreferences("WeatherAlertsPref", Context.MODE_PRIVATE).edit();
						if (weatherAlertList.size() > 0) {
							editor.putString("category", weatherAlertList.get(0).getCategory());
							editor.putString("text", weatherAlertList.get(0).getText());
							editor.putString("created_on", weatherAlertList.get(0).getCreated_on());
							editor.putString("id", weatherAlertList.get(0).getId());
							editor.putString("tags", weatherAlertList.get(0).getTags());
							editor.commit();
						} else {
							editor.clear();
							editor.commit();
						}
					}
					// The forecast is requested with the static last-fetch time rather than the
					// weather_lastUpdate argument of this method.
					getWeatherData(isSwipeRefresh, userKey, languageId, talukaId, UtilPushNotification.weatherlastUpdatedDate, mActivity);
				} else if (response.getStatusCode() == 102) {
					CommonMessage.other_device_inuse_Message(mActivity, languageId);
				} else {
					showMsg(response.getMsg());
					getWeatherData(isSwipeRefresh, userKey, languageId, talukaId, UtilPushNotification.weatherlastUpdatedDate, mActivity);
				}
			}
		});
	}

	/**
	 * Second link of the chain: fetches daily and hourly forecasts, saves them in the database,
	 * records the fetch time, and redraws through fillWeatherDetails. Any exception inside the
	 * success handler is logged, and the spinners are cleared after it either way.
	 */
	private void getWeatherData(final boolean isSwipeRefresh, String UserKey, String LanguageId, String TalukaId, String weather_lastUpdate, final Activity context) {
		if (!isSwipeRefresh) {
			showProgressBar();
		} else {
			mySwipeRefreshLayout.setRefreshing(true);
		}
		WeatherServerCallWrapper.getWeatherData(UserKey, LanguageId, TalukaId, weather_lastUpdate, context, TAG, new ResponseListener<WeatherPrimePojo>() {
			@Override
			public void onError(VolleyError e) {
				if (mySwipeRefreshLayout.isRefreshing())
					mySwipeRefreshLayout.setRefreshing(false);
				hideProgressBar();
				showError(e, context, languageId);
				Log.e("error-getWeatherData", e + "");
			}

			@Override
			public void onSuccess(WeatherPrimePojo response) {
				// The whole reply handling is wrapped so that a bad date or a missing field cannot
				// skip the spinner cleanup at the end.
				try {
					SharedPreferences LoginSharedpreferences = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
					if (response.getStatusCode() == 200) {
						mWeatherArrayList = (ArrayList<WeatherInfoset>) response.getResult();
						mCurrentHourWeatherArrayList = (ArrayList<WeatherCurrentHourInfoset>) response.getCurrent().getData();
						if (mCurrentHourWeatherArrayList != null && !mCurrentHourWeatherArrayList.isEmpty()) {
							// Hourly dt values look like "yyyy-MM-ddTHH:mm"; only the first entry
							// is checked to decide whether the reply covers today.
							String inputDate = mCurrentHourWeatherArrayList.get(0).getDt();
							SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.getDefault());
							Date date = inputFormat.parse(inputDate);
							if (isToday(date))
								isNowInResponse = true;
						}
						if (mWeatherArrayList != null) {
							setLanguage_prefs();
							mTodaysLayout.setVisibility(View.VISIBLE);
							mTodaysWindLayout.setVisibility(View.VISIBLE);
							mWeatherNewArrayList = new ArrayList<WeatherInfoset>();
							// An empty table gets a fresh insert; otherwise existing rows are
							// updated, both keyed by this load's formattedDate.
							if (weatherdb.isEmpty()) {
								weatherdb.addWeatherDay(context, mWeatherArrayList, formattedDate);
							} else {
								weatherdb.addUpdateWeatherData(mWeatherArrayList, formattedDate);
							}
							// The current-hour table is wiped and rewritten only when today's
							// hourly data arrived, so older cached hours are not mixed with new
							// ones.
							if (isNowInResponse && mCurrentHourWeatherArrayList != null) {
								weatherdb.deleteCurrentHourWeatherData();
								weatherdb.addUpdateCurrentHourWeatherData(mCurrentHourWeatherArrayList, formattedDate);
							}
							// Both the static field and preferences get the fetch time; the next
							// request sends it, and the offline paths parse it back for display.
							UtilPushNotification.weatherlastUpdatedDate = formattedDate;
							SharedPreferences.Editor prefsEditor = LoginSharedpreferences.edit();
							prefsEditor.putString("weatherLastUpdated_Date", formattedDate);
							prefsEditor.commit();
							if (isAdded()) {
								fillWeatherDetails();
							}
						}
					} else if (response.getStatusCode() == 102) {
						// Neither the 102 branch nor the one below changes the database; they only
						// reformat the saved fetch time for displayDate, and only the other branch
						// redraws the screen.
						CommonMessage.other_device_inuse_Message(context, languageId);
						SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
						String weatherlastUpdatedDate = LoginSharedpreferences.getString("weatherLastUpdated_Date", "");
						Date dateFromWeb = null;
						try {
							dateFromWeb = sdf.parse(weatherlastUpdatedDate);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US);
						if (dateFromWeb != null) {
							displayDate = sdf1.format(dateFromWeb);
						}
					} else {
						// An empty or unparseable saved time leaves dateFromWeb null, so
						// displayDate keeps its earlier value.
						showMsg(response.getMsg());
						SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
						String weatherlastUpdatedDate = LoginSharedpreferences.getString("weatherLastUpdated_Date", "");
						Date dateFromWeb = null;
						try {
							dateFromWeb = sdf.parse(weatherlastUpdatedDate);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US);
						if (dateFromWeb != null) {
							displayDate = sdf1.format(dateFromWeb);
						}
						if (isAdded()) {
							fillWeatherDetails();
						}
					}
				} catch (Exception e) {
					// Reached for any failure in the handler above, including a dt that does not
					// match the hourly date pattern.
					CommonFunctions.log(TAG, "Exception E : " + e.toString());
				}
				// Clears whichever indicator getWeatherData started, after the handler, on the
				// success and failure paths alike.
				if (mySwipeRefreshLayout.isRefreshing())
					mySwipeRefreshLayout.setRefreshing(false);
				hideProgressBar();
			}
		});
	}

	/**
	 * Returns the value in the list nearest to the given number, or 0 if the list is empty.
	 */
	public static int closest2(int of, List<Integer> in) {
		int closest = 0;
		if (!in.isEmpty()) {
			closest = in.get(0);
			int minDiff = Math.abs(closest - of);
			// The first element is compared with itself here, which changes nothing because its
			// difference equals minDiff.
			for (Integer value : in) {
				int current = value;
				int diff = Math.abs(current - of);
				// The strict comparison keeps the earlier value on ties: for 13 in [12, 14], both
				// differ by 1 and 12 is returned; for 14 in [9, 12, 15, 18] the differences are 5,
				// 2, 1 and 4, so 15 is returned.
				if (minDiff > diff) {
					closest = current;
					minDiff = diff;
				}
			}
		}
		return closest;
	}

	/**
	 * Wraps both dates in calendars of the default time zone and compares them by calendar day; a
	 * null date throws IllegalArgumentException.
	 */
	public static boolean isSameDay(Date date1, Date date2) {
		if (date1 == null || date2 == null) {
			throw new IllegalArgumentException("The dates must not be null");
		}
		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(date1);
		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(date2);
		return isSameDay(cal1, cal2);
	}

	/**
	 * <p>
	 * Checks if two calendars represent the same day ignoring time.
	 * </p>
	 *
	 * @param cal1
	 *            the first calendar, not altered, not null
	 * @param cal2
	 *            the second calendar, not altered, not null
	 * @return true if they represent the same day
	 * @throws IllegalArgumentException
	 *             if either calendar is <code>null</code>
	 */
	public static boolean isSameDay(Calendar cal1, Calendar cal2) {
		if (cal1 == null || cal2 == null) {
			throw new IllegalArgumentException("The dates must not be null");
		}
		// Era, year and day of year together identify one calendar day, so two times on the same
		// day at different hours compare equal.
		return (cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR));
	}

	/**
	 * Compares against the device clock, so the answer changes at local midnight.
	 */
	public static boolean isToday(Date date) {
		return isSameDay(date, Calendar.getInstance().getTime());
	}

	/**
	 * Shared by swipe and the refresh menu item: stamps a new formattedDate and displayDate, then
	 * runs the alert and forecast chain when online, or rebuilds from the database when offline.
	 */
	public void swipeUpdateOperation(boolean isRefresh) {
		RMLAppFlurryAgent.logEventWithParam("Weather Event", FlurryUtil.addParam(null, "ACTION", "Refresh"));
		SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
		Calendar myCal = Calendar.getInstance();
		// The new formattedDate also moves the cutoff that deletePastData and
		// getLastSevenDaysWeather use below and in fillWeatherDetails.
		formattedDate = sdf1.format(myCal.getTime());
		long now = System.currentTimeMillis();
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US);
		displayDate = sdf.format(now);
		UtilPushNotification.weather_LastUpdate = displayDate;
		if (CommonMessage.isInternetOn(mActivity)) {
			setLanguage_prefs();
			RMLAppFlurryAgent.logEvent("Weather refreshed.");
			if (isAdded() && mActivity != null)
				getWeatherAlertData(isRefresh, userKey, languageId, talukaId, UtilPushNotification.weatherlastUpdatedDate, mActivity, stateId, districtId);
		} else {
			CommonMessage.noInternetConnection_Message(mActivity, languageId);
			setLanguage_prefs();
			// Both branches reload the daily list and prune past rows; the first also reloads the
			// hourly table, although fillWeatherDetails reloads it again.
			if (isOfflineWithCurrentHourData() || isNowInResponse) {
				mCurrentHourWeatherArrayList = weatherdb.getCurrentHourWeatherData(formattedDate);
				mWeatherArrayList = weatherdb.getLastSevenDaysWeather(formattedDate);
				weatherdb.deletePastData(formattedDate);
			} else {
				mWeatherArrayList = weatherdb.getLastSevenDaysWeather(formattedDate);
				weatherdb.deletePastData(formattedDate);
			}
			// An empty read falls back to the last non-empty list, so the screen keeps old rows
			// rather than going blank.
			if (mWeatherArrayList.size() > 0) {
				main_lay.setVisibility(View.VISIBLE);
			} else {
				mWeatherArrayList = mOldweatherArrayList;
			}
			fillWeatherDetails();
		}
	}

	/**
	 * Keeps mActivity current if the fragment is attached to a new host activity.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	/**
	 * Reloads the daily list for formattedDate, writes it back to the table when the table has
	 * rows, removes past rows, then shows the content layout only when data exists. The order
	 * matters: the read happens before deletePastData runs.
	 */
	private void getDataFromDatabaseAndSetArrayLists() {
		mWeatherArrayList = weatherdb.getLastSevenDaysWeather(formattedDate);
		if (!weatherdb.isEmpty()) {
			weatherdb.addUpdateWeatherData(mWeatherArrayList, formattedDate);
		}
		weatherdb.deletePastData(formattedDate);
		// A non-empty read becomes the new fallback; an empty one swaps in the previous fallback,
		// which is an empty list at first start.
		if (mWeatherArrayList.size() > 0) {
			main_lay.setVisibility(View.VISIBLE);
			mOldweatherArrayList = mWeatherArrayList;
		} else {
			mWeatherArrayList = mOldweatherArrayList;
		}
	}
	/**
	 * Sets the localized headings, share label and pageTitle; skipped when detached, since the
	 * translations need a context.
	 */
	private void setLanguage_prefs() {
		if (isAdded() && mActivity != null) {
			Translator.getLocalizedText("rainfall", mActivity, languageId);
			mTxtWindHeading.setText(Translator.getLocalizedText("wind", mActivity, languageId));
			mTxtHumidityHeading.setText(Translator.getLocalizedText("humidity", mActivity, languageId));
			pageTitle = Translator.getLocalizedText("weather", mActivity, languageId);
			mTxtWeatherShare.setText(Translator.getLocalizedText("share", mActivity, languageId));
		}
	}

	/**
	 * Ends the timed analytics event that onResume starts, so each visible period is logged once.
	 */
	@Override
	public void onPause() {
		super.onPause();
		RMLAppFlurryAgent.endTimedEvent("Weather data accessed.");
	}

	/**
	 * Builds the ticker text "dd-MM-yyyy text" from the stored alert, or returns an empty string.
	 * Expired or unreadable alerts are removed from WeatherAlertsPref, so later calls return empty
	 * without parsing.
	 */
	private String getWeatherAlerts() {
		String weatherAlert = "";
		SharedPreferences prefs = mActivity.getSharedPreferences("WeatherAlertsPref", Context.MODE_PRIVATE);
		String created_on = prefs.getString("created_on", "");
		String text = prefs.getString("text", "");
		// Both the creation time and the text must be present; a stored alert missing either is
		// ignored but left in place.
		if (created_on.length() > 0 && text.length() > 0) {
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
			SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
			Calendar myCal = Calendar.getInstance();
			Calendar createdCal = Calendar.getInstance();
			Date date = null;
			try {
				date = sdf1.parse(created_on);
				createdCal.setTime(date);
				long diff = myCal.getTimeInMillis() - createdCal.getTimeInMillis();
				// Whole days by integer division: an alert created 50 hours ago gives 2 and is
				// shown, one created 72 hours ago gives 3 and is cleared.
				long nunberOfDays = diff / (24 * 60 * 60 * 1000);
				Log.v("nunberOfDays", "==>" + nunberOfDays);
				// Alerts are shown for less than three days after creation
				if (nunberOfDays < 3) {
					weatherAlert = sdf.format(date) + " " + text;
				} else {
					weatherAlert = "";
					prefs.edit().clear().commit();
				}
			} catch (Exception e) {
				e.printStackTrace();
				weatherAlert = "";
				prefs.edit().clear().commit();
			}
		}
		return weatherAlert;
	}

	/**
	 * Rebuilds the whole screen from the database: ticker, top tile and forecast list. Which
	 * source fills the top tile depends on whether today's hourly data is present online or cached
	 * offline.
	 */
	private void fillWeatherDetails() {
		mWeatherNewArrayList = new ArrayList<WeatherInfoset>();
		mCurrentHourWeatherArrayList = new ArrayList<WeatherCurrentHourInfoset>();
		// Both branches refresh the daily list; the hourly table is read only when hourly data is
		// expected, otherwise the hourly list stays empty.
		if (isOfflineWithCurrentHourData() || isNowInResponse) {
			// Fetch the current hour table
			mCurrentHourWeatherArrayList = weatherdb.getCurrentHourWeatherData(formattedDate);
			getDataFromDatabaseAndSetArrayLists();
		} else {
			getDataFromDatabaseAndSetArrayLists();
		}
		// An empty string hides the ticker; otherwise the marquee gets focus, which it needs to
		// scroll.
		String weatherAlert = getWeatherAlerts();
		if (weatherAlert.length() <= 0) {
			mTickerLayout.setVisibility(View.GONE);
		} else {
			mTickerLayout.setVisibility(View.VISIBLE);
			mTxtMarquee.setText(weatherAlert);
			mTxtMarquee.requestFocus();
		}
		Calendar myCal = Calendar.getInstance();
		SimpleDateFormat imageUrlSdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
		SimpleDateFormat currentSdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
		String currentDate = imageUrlSdf.format(myCal.getTime());
		mWeatherNewArrayList = new ArrayList<WeatherInfoset>();
		int countToRun = 0;
		// Caps the list at seven days: ten stored rows give 7 iterations, four give 4.
		if (mWeatherArrayList.size() > 7) {
			countToRun = 7;
		} else {
			countToRun = mWeatherArrayList.size();
		}
		// Hourly path: the tile shows the hourly entry nearest the present hour, and every daily
		// row with a parseable date goes to the list, today's included.
		if (isNowInResponse || isOfflineWithCurrentHourData()) {
			int closestHour = returnClosestHour();
			CommonFunctions.log("jdoe", "closestHour : " + closestHour);
			if (dateTimeArray!=null&&!dateTimeArray.isEmpty()) {
				// An hour that is not in the list gives -1; the get below then throws, and the
				// catch leaves the tile with its previous values while the list is still built.
				int mPositionInCurrentHourTable = dateTimeArray.indexOf(closestHour);
				if(mCurrentHourWeatherArrayList!=null) {
					try {
						setCurrentWeatherTileV2(mCurrentHourWeatherArrayList.get(mPositionInCurrentHourTable));
					}catch(Exception e) {
						e.printStackTrace();
					}
					// The parse here only filters: a row whose date does not match "dd-MM-yyyy
					// HH:mm:ss" is skipped.
					for (int i = 0; i < countToRun; i++) {
						try {
							currentSdf.parse(mWeatherArrayList.get(i).getDate());
							mWeatherNewArrayList.add(mWeatherArrayList.get(i));
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
				}
			}
		} else {
			// Daily path: the row dated today fills the top tile and is left out of the list; all
			// other parseable rows are listed.
			for (int i = 0; i < countToRun; i++) {
				try {
					Date compareDate = currentSdf.parse(mWeatherArrayList.get(i).getDate());
					String compareStringDate = imageUrlSdf.format(compareDate);
					// Dates are compared as "dd-MM-yyyy" strings, so any time of day on today's
					// date matches.
					if (currentDate.equalsIgnoreCase(compareStringDate)) {
						setCurrentWeatherTile(i, compareDate);
					} else {
						mWeatherNewArrayList.add(mWeatherArrayList.get(i));
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}

		}
		// The placeholder is inserted at index 1, so the ad appears after the first listed day.
		mWeatherNewArrayList = changeArrayListForShowingAddsInList(mWeatherNewArrayList);
		SetRecyclerView(mWeatherNewArrayList);
		// Stops the swipe spinner here as well, since the offline paths draw without a network
		// callback to clear it.
		mySwipeRefreshLayout.setRefreshing(false);
	}

	/**
	 * Builds a new adapter and layout manager on each call; an empty or null list leaves the
	 * RecyclerView as it was.
	 */
	private void SetRecyclerView(ArrayList<WeatherInfoset> mWeatherNewArrayList) {
		try {
			if (mWeatherNewArrayList != null && !mWeatherNewArrayList.isEmpty()) {
				WeatherRecyclerAdapter adapter = new WeatherRecyclerAdapter(WeatherFragment.this, mActivity, mWeatherNewArrayList);
				RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
				mLayoutManager.setAutoMeasureEnabled(true);
				// With nested scrolling off and auto-measure on, the list sizes itself to its
				// content and scrolls along with the surrounding layout.
				mWeatherRecyclerView.setNestedScrollingEnabled(false);
				mWeatherRecyclerView.setHasFixedSize(false);
				mWeatherRecyclerView.setLayoutManager(mLayoutManager);
				mWeatherRecyclerView.setItemAnimator(new DefaultItemAnimator());
				mWeatherRecyclerView.setAdapter(adapter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Inserts an ad placeholder item at position 1 of a non-empty list
	private ArrayList<WeatherInfoset> changeArrayListForShowingAddsInList(ArrayList<WeatherInfoset> mWeatherNewArrayList) {
		WeatherInfoset mTempWeatherInfoset = new WeatherInfoset();
		mTempWeatherInfoset.setShowAdd(true);
		if (mWeatherNewArrayList.size() > 0) {
			mWeatherNewArrayList.add(1, mTempWeatherInfoset);
		}
		return mWeatherNewArrayList;
	}

	/**
	 * Returns an hour of the day taken from today's current-hour entries, not a list position; the
	 * caller turns it into a position with indexOf. The key is today's date as "yyyy-MM-dd", which
	 * matches the date part of each entry's dt. If no entry is dated today, getJSONArray throws
	 * and the exception is caught, dateTimeArray stays empty and the result is 0.
	 */
	private int returnClosestHour() {
		Date date12 = new Date();
		CommonFunctions.log("jdoe", "in returnClosestHourIndex date12 : " + date12);
		Calendar calendar = GregorianCalendar.getInstance(); // creates a new calendar instance
		calendar.setTime(date12);
		CommonFunctions.log("jdoe", "in returnClosestHourIndex calendar.get(Calendar.HOUR_OF_DAY) : " + calendar.get(Calendar.HOUR_OF_DAY));
		// Rebuilds weatherMap from the current hourly list before reading it, so the hours always
		// reflect the latest fill.
		makeTimeArrayForFindingClosestTime();
		// Cleared before refilling, so repeated fills do not append duplicate hours and shift the
		// positions used by indexOf.
		dateTimeArray.clear();
		JSONArray jsonArr = new JSONArray();
		try {
			// The key is formatted in the default locale and time zone, matching the date part of
			// dt only when the server uses the same calendar.
			jsonArr = toJson().getJSONArray(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
			int len = (jsonArr != null) ? jsonArr.length() : 0;
			if (jsonArr != null) {
				for (int i = 0; i < len; i++) {
					dateTimeArray.add((Integer) jsonArr.get(i));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return closest2(calendar.get(Calendar.HOUR_OF_DAY), dateTimeArray);
	}

	/**
	 * Splits each hourly dt at "T" into a date key and an hour: a time part of 14:30 adds 14 under
	 * that entry's date. Entries keep their list order, which is what lets hour positions map back
	 * to list indexes.
	 */
	private void makeTimeArrayForFindingClosestTime() {
		weatherMap = new HashMap<>();
		if (mCurrentHourWeatherArrayList != null && !mCurrentHourWeatherArrayList.isEmpty()) {
			int len = mCurrentHourWeatherArrayList.size();
			for (int i = 0; i < len; i++) {
				String DateAndTime = mCurrentHourWeatherArrayList.get(i).getDt();
				String[] parts = DateAndTime.split("T");
				String Date = parts[0];
				String Time = parts[1];
				String[] timeOnly = Time.split(":");
				// Only the hour is kept; minutes are dropped, so two entries in the same hour
				// produce the same number twice.
				Integer HoursOnly = Integer.valueOf(timeOnly[0]);
				updateWeatherForTimeAndDate(Date, HoursOnly);
			}
		}
	}

	/**
	 * Fills the top tile from the daily row at pos, and refreshes the static state, district and
	 * taluka fields from preferences on the way.
	 */
	public void setCurrentWeatherTile(int pos, Date compareDate) {
		if (mActivity != null) {
			SharedPreferences userInfoPrefs = mActivity.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
			UtilPushNotification.state = userInfoPrefs.getString("State", "");
			UtilPushNotification.district = userInfoPrefs.getString("District", "");
			UtilPushNotification.taluka = userInfoPrefs.getString("Taluka", "");
			// When the taluka and district names match, ignoring case, the district is left out to
			// avoid repeating the name.
			if (UtilPushNotification.taluka.equalsIgnoreCase(UtilPushNotification.district)) {
				String location = UtilPushNotification.taluka + ", " + UtilPushNotification.state;
				mTxtLocation.setText(location);
			} else {
				String location = UtilPushNotification.taluka + ", " + UtilPushNotification.district + ", " + UtilPushNotification.state;
				mTxtLocation.setText(location);
			}
		}
		mTxtWind.setText(mWeatherArrayList.get(pos).getWind_speed());
		mTxtSpeedPara.setText("kmph");
		mTxtHumidity.setText(mWeatherArrayList.get(pos).getHumidity() + "%");
		// Daily rows show a low/high range, for example 22℃/31℃, while the hourly tile shows a
		// single temperature.
		mTxtTemp.setText(mWeatherArrayList.get(pos).getLow_temp() + "℃" + "/" + mWeatherArrayList.get(pos).getHigh_temp() + "℃");
		CommonMessage.getRainfall(mActivity, languageId);
		mTxtRainfall.setText(mWeatherArrayList.get(pos).getPrecipitationtext());
		mWeatherArrayList.get(pos).getId();
		String todaysDate = DateFormatter.setTodaysDate(compareDate, languageId);
		mTxtDate.setText(todaysDate + " " + CommonFunctions.getCurrentHourIn12HoursFormat());
		mTxtDate.setSelected(true);
		mTxtDate.requestFocus();
		String sky_description = mWeatherArrayList.get(pos).getSky();
		String sky_img = mWeatherArrayList.get(pos).getSky_img();
		setSkyDescriptionV2(sky_img, mImageSkyDescription, mTxtSkyDescription, sky_description, true);
	}

	/**
	 * Fills the top tile from one hourly entry; the rainfall line is decoded from the sky code,
	 * and the date comes from the entry's dt with the current hour appended.
	 */
	public void setCurrentWeatherTileV2(WeatherCurrentHourInfoset mic) {
		SharedPreferences userInfoPrefs = mActivity.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		UtilPushNotification.state = userInfoPrefs.getString("State", "");
		UtilPushNotification.district = userInfoPrefs.getString("District", "");
		UtilPushNotification.taluka = userInfoPrefs.getString("Taluka", "");
		if (UtilPushNotification.taluka.equalsIgnoreCase(UtilPushNotification.district)) {
			String location = UtilPushNotification.taluka + ", " + UtilPushNotification.state;
			mTxtLocation.setText(location);
		} else {
			String location = UtilPushNotification.taluka + ", " + UtilPushNotification.district + ", " + UtilPushNotification.state;
			mTxtLocation.setText(location);
		}
		String sky = mic.getS();
		mTxtWind.setText(mic.getWs());
		mTxtSpeedPara.setText("kmph");
		mTxtHumidity.setText(mic.getRh() + "%");
		mTxtTemp.setText(mic.getT() + "℃");
		CommonMessage.getRainfall(mActivity, languageId);
		// With an empty sky code the rainfall view keeps its previous text.
		if (!sky.isEmpty()) {
			mTxtRainfall.setText(getTextFromForecaCode(sky, true, mActivity, languageId));
		}
		// Same "yyyy-MM-dd'T'HH:mm" pattern that getWeatherData uses to test the first hourly
		// entry for today.
		SimpleDateFormat weatherSdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.getDefault());
		String strDate = mic.getDt();
		try {
			Date compareDate = weatherSdf.parse(strDate);
			String todaysDate = DateFormatter.setTodaysDate(compareDate, languageId);
			mTxtDate.setText(todaysDate + " " + CommonFunctions.getCurrentHourIn12HoursFormat());
			mTxtDate.setSelected(true);
			mTxtDate.requestFocus();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		setSkyDescriptionV2(sky, mImageSkyDescription, mTxtSkyDescription, "", true);
	}

	/**
	 * Restores pageTitle in the action bar on each return, and starts the timed event that onPause
	 * ends.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (mActivity != null && isAdded())
			((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(pageTitle);
		RMLAppFlurryAgent.logTimedEventWithParam("Weather data accessed.", FlurryUtil.addParam(null, "MENU_ACCESSED_BY", CommonFunctions.getArgumentValue(getArguments())));
	}

	/**
	 * Reads characters 1, 2 and 3 of the code as cloudiness, precipitation rate and precipitation
	 * type. For a code whose characters 1 to 3 are 3, 2 and 0, the precipitation text is
	 * mostly_cloudy + showers + "", joined with no separator.
	 */
	public String getTextFromForecaCode(String forecaCode, boolean isPercipitation, Context mContext, String languageId) {
		String returnText = "";
		int cloudinessCodeInt, precipitationCodeInt, typeOfPrecipitationCodeInt;
		// Non-digit characters give values outside the mapped ranges: letters give 10 to 35 and
		// other characters give -1, which fall to the default cases below.
		cloudinessCodeInt = Character.getNumericValue(forecaCode.charAt(1));
		precipitationCodeInt = Character.getNumericValue(forecaCode.charAt(2));
		typeOfPrecipitationCodeInt = Character.getNumericValue(forecaCode.charAt(3));
		// With rate 0 or 1 the cloudiness text is left out, so a light or dry reading shows only
		// the rain wording and type.
		if (isPercipitation) {
			if (precipitationCodeInt == 0 || precipitationCodeInt == 1)
				returnText = returnPrecipitationRateString(precipitationCodeInt) + returnTypeOfPrecipitationString(typeOfPrecipitationCodeInt);
			else
				returnText = returnCloudinessString(cloudinessCodeInt,mContext,languageId) + returnPrecipitationRateString(precipitationCodeInt) + returnTypeOfPrecipitationString(typeOfPrecipitationCodeInt);
		} else
			returnText = returnCloudinessString(cloudinessCodeInt,mContext,languageId);
		return returnText;
	}

	/**
	 * Maps rate values 0 to 4 to localized text; any other value gives an empty string.
	 */
	public String returnPrecipitationRateString(int mPrecipitationRate) {
		// precipitationRate, numeric value
		// 0 - no rain
		// 1 - slight rain
		// 2 - showers
		// 3 - heavy rain
		// 4 - rainfall with thunder
		String mPrecipitationRateString = "";
		switch (mPrecipitationRate) {
			case 0:
				mPrecipitationRateString = Translator.getLocalizedText("no_rain", mActivity, languageId);
				break;

			case 1:
				mPrecipitationRateString = Translator.getLocalizedText("slight_rain", mActivity, languageId);
				break;

			case 2:
				mPrecipitationRateString = Translator.getLocalizedText("showers", mActivity, languageId);
				break;

			case 3:
				mPrecipitationRateString = Translator.getLocalizedText("heavy_rain", mActivity, languageId);
				break;

			case 4:
				mPrecipitationRateString = Translator.getLocalizedText("rainfall_with_thunder", mActivity, languageId);
				break;

			default:
				break;
		}
		return mPrecipitationRateString;
	}

	/**
	 * Maps the precipitation type to extra text; type 0 adds nothing.
	 */
	private String returnTypeOfPrecipitationString(int mTypeOfPrecipitation) {
		// typeOfPrecipitation, numeric value
		// 0 - prec
		// 1 - hail
		// 2 - snow
		String mTypeOfPrecipitationString = "";
		switch (mTypeOfPrecipitation) {
			case 0:
				mTypeOfPrecipitationString = "";
				break;

			case 1:
				mTypeOfPrecipitationString = Translator.getLocalizedText("hailstorm", mActivity, languageId);
				break;

			case 2:
				mTypeOfPrecipitationString = Translator.getLocalizedText("snow", mActivity, languageId);
				break;

			// Unmapped values give a single space rather than an empty string.
			default:
				mTypeOfPrecipitationString = " ";
				break;
		}
		return mTypeOfPrecipitationString;
	}

	/**
	 * Maps cloudiness values 0 to 6 to localized text; any other value falls through the switch
	 * and returns an empty string.
	 */
	private String returnCloudinessString(int mCloud,Context mContext, String languageId) {
		// cloudiness, numeric value
		// 0 - clear sky
		// 1 - almost clear
		// 2 - partly cloudy
		// 3 - mostly_cloudy/cloudy
		// 4 - overcast
		// 5 - fog
		// 6 - dense fog
		String mCloudString = "";
		switch (mCloud) {
			case 0:
				mCloudString = Translator.getLocalizedText("sky_clear",mContext, languageId);
				break;
			case 1:
				mCloudString = Translator.getLocalizedText("sky_almost_clear", mContext, languageId);
				break;
			case 2:
				mCloudString = Translator.getLocalizedText("partly_cloudy", mContext, languageId);
				break;
			case 3:
				mCloudString = Translator.getLocalizedText("mostly_cloudy", mContext, languageId);
				break;
			case 4:
				mCloudString = Translator.getLocalizedText("overcast", mContext, languageId);
				break;
			case 5:
				mCloudString = Translator.getLocalizedText("sky_fog", mContext, languageId);
				break;
			case 6:
				mCloudString = Translator.getLocalizedText("sky_dense_fog", mContext, languageId);
				break;
		}
		return mCloudString;
	}

	/**
	 * Sets the sky text and icon. Codes longer than two characters are decoded through
	 * getTextFromForecaCode; shorter ones show fallbackCondition instead. The icon is loaded
	 * either way.
	 */
	public void setSkyDescriptionV2(String skyForecaCode, ImageView mImageSkyDescription, TextView mTxtSkyDescription,
									String fallbackCondition, boolean loadImage) {
		String skyDesc = "";
		if (skyForecaCode.length() > 2)
			skyDesc = getTextFromForecaCode(skyForecaCode,false, mActivity, languageId);
		else
			skyDesc = fallbackCondition;
		// The icon URL is the base image URL plus the raw code and ".png", so even an empty code
		// triggers a request.
		String imageUrl = UtilPushNotification.WEATHER_IMAGE_URL + skyForecaCode + ".png";
		Glide.with(mActivity.getBaseContext()).load(imageUrl).into(mImageSkyDescription);
		mTxtSkyDescription.setText(skyDesc);
	}

	/**
	 * True only when the device is offline and the current-hour table holds rows. In that case
	 * the cached hourly data drives the top tile.
	 */
	public boolean isOfflineWithCurrentHourData() {
		return mActivity != null && !CommonMessage.isInternetOn(mActivity) && !weatherdb.isCurrentHourWeatherTableEmpty();
	}

	/**
	 * Clears any items before inflating, so the menu holds only this fragment's items with a
	 * localized refresh title; failures are ignored and leave the menu as built so far.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		super.onCreateOptionsMenu(menu, menuInflater);
		try {
			menu.clear();
			menuInflater.inflate(R.menu.main, menu);
			MenuItem item = menu.findItem(R.id.refresh);
			setMenuLanguagePrefs(item);
		} catch (Exception ignored) {
		}
	}
	/**
	 * Translates the refresh title with the language saved when the view was created.
	 */
	private void setMenuLanguagePrefs(MenuItem item) {
		item.setTitle(Translator.getLocalizedText("refresh", mActivity, languageId));
	}
	/**
	 * Refresh from the menu runs the same path as a swipe but passes false, so the progress bar
	 * shows instead of the swipe spinner. Offline, only the message is shown.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.refresh:
				if (CommonMessage.isInternetOn(mActivity)) {
					swipeUpdateOperation(false);
				} else {
					CommonMessage.noInternetConnection_Message(mActivity, languageId);
				}
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Appends one hour to the list stored under date, creating the list on first use; duplicates
	 * are kept in arrival order.
	 */
	private void updateWeatherForTimeAndDate(String date, Integer time) {
		List<Object> times = new ArrayList<>();
		// The existing list is changed in place and put back, so the map always holds one list per
		// date.
		if (weatherMap.containsKey(date)) {
			times = weatherMap.get(date);
		}
		times.add(time);
		weatherMap.put(date, times);
	}

	/**
	 * Turns weatherMap into a JSON object with one array of hours per date key, the form
	 * returnClosestHour reads today's hours from.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		Iterator<String> keysItr = weatherMap.keySet().iterator();
		while (keysItr.hasNext()) {
			String key = keysItr.next();
			JSONArray jsonArray = new JSONArray();
			List<Object> timesList = weatherMap.get(key);
			// Values are copied in list order, keeping the index link between hours and hourly
			// entries.
			for (Object value : timesList) {
				jsonArray.put(value);
			}
			json.put(key, jsonArray);
		}
		return json;
	}
}
