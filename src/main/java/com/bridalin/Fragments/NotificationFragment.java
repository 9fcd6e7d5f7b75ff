/*
 * Lists the user's alerts from a local alerts database and refreshes them from the server.
 * onCreateView reads user and region values from the "UserInfo" preferences, shows the cached rows
 * through fillNewsDetails, then after a short delay calls getAlertsData. A successful response
 * stores the rows, advances the last-updated date, and fillNewsDetails rebuilds the list.
 * Swipe-to-refresh and the refresh menu item repeat the fetch through swipeUpdateOperation. The
 * inner adapter reads the shared mAlertArrayList, which holds a placeholder ad row at index 1, and
 * handles share and favourite taps for each row.
 */
package com.bridalin.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bridalin.Activities.AlertsDetailsActivity;
import com.bridalin.Activities.R;
import com.bridalin.Constants.CommonFunctions;
import com.bridalin.Constants.CommonMessage;
import com.bridalin.Constants.UtilPushNotification;
import com.bridalin.DatabaseHandler.AlertsDatabaseHandler;
import com.bridalin.Helper.AppToastMessage;
import com.bridalin.Helper.DateUtil;
import com.bridalin.Helper.FlurryUtil;
import com.bridalin.Helper.RMLAppFlurryAgent;
import com.bridalin.Helper.Translator;
import com.bridalin.Infosets.AlertsInfoset;
import com.bridalin.Pojo.Notification.NotificationAlertData;
import com.bridalin.appmenu.AppMenus;
import com.bridalin.appmenu.LaunchFragmentListener;
import com.bridalin.network.ResponseListener;
import com.bridalin.network.ServerCallWrapper.NotificationServerCallWrapper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class NotificationFragment extends AppBaseFragment implements View.OnClickListener,
																AdapterView.OnItemClickListener{
	/**
	 * Passed as the tag argument of every alerts request, and used as the log tag for exceptions
	 * caught while handling a response.
	 */
	public static final String TAG = NotificationFragment.class.getSimpleName();
	ListView mListAlertData;
	AlertsDatabaseHandler alertsDb;
	/**
	 * Rows shown by the list. fillNewsDetails rebuilds it from the database and the adapter reads
	 * it directly, so it is null whenever the database is empty.
	 */
	ArrayList<AlertsInfoset> mAlertArrayList;
	
	Activity mActivity;
	String UserKey = "";
	String TalukaId = "";
	String languageId = "";
	String stateId="";
	String districtId="";
	/**
	 * Time of the current fetch in dd-MM-yyyy HH:mm:ss form. After a successful response it
	 * becomes the stored last-updated date, and its day part selects which past rows are deleted.
	 */
	String formattedDate="";
	String displayDate="";
	SharedPreferences mPrefSettings;
	String actionbar_title = "";
	SimpleDateFormat df ;
	/**
	 * Week value sent with each request. After a successful response it is replaced by the
	 * "current_week" preference.
	 */
	String old_week;

	/**
	 * Host activity cast in onAttach. It stays null if the host does not implement the interface,
	 * and it is handed to the database whenever rows are loaded.
	 */
	LaunchFragmentListener listener;

	SwipeRefreshLayout mySwipeRefreshLayout;
	@Override
	public void onCreate(@Nullable Bundle save) {
		super.onCreate(save);

		// Kept so that later callbacks can detect a detached fragment by testing it together with
		// isAdded.
		mActivity = getActivity();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState){
		View view=inflater.inflate(R.layout.fragment_notification, container,false);
		// Skips all setup when the fragment is not attached and returns the bare inflated layout.
		if((mActivity == null) || (! isAdded())) return view;
 
		setHasOptionsMenu(true);
		
		((AppCompatActivity)mActivity).getSupportActionBar().setSubtitle(null);

		FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.fab);
		fab.setBackgroundTintList(view.getResources().getColorStateList(R.color.profile_orange));
		fab.setOnClickListener(this);

		mySwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
		mySwipeRefreshLayout.setColorSchemeColors(Color.GREEN, Color.RED, Color.BLUE, getResources().getColor(R.color.profile_orange));
		mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				mySwipeRefreshLayout.setRefreshing(true);
				swipeUpdateOperation(true);
			}
		});

		mListAlertData = (ListView) view.findViewById(R.id.news_list);

		mPrefSettings = mActivity.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		UserKey = mPrefSettings.getString("user_key", "");
		// Each region and language value falls back to "MH" when its preference is missing, while
		// the user key falls back to an empty string.
		TalukaId = mPrefSettings.getString("Taluka_id", "MH");	
		languageId = mPrefSettings.getString("Language_id", "MH");	
		stateId = mPrefSettings.getString("State_id", "MH");	
		districtId = mPrefSettings.getString("District_id", "MH");
		// Before any successful fetch has stored "old_week", this falls back to the "current_week"
		// preference.
		old_week = mPrefSettings.getString("old_week", mPrefSettings.getString("current_week", ""));

		alertsDb = new AlertsDatabaseHandler(mActivity);
		
		boolean firstLaunch = mPrefSettings.getBoolean("firstLaunch_alerts", true);

        Calendar c = Calendar.getInstance();
		df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
        formattedDate = df.format(c.getTime());

		UtilPushNotification.alertslastUpdatedDate = mPrefSettings.getString("alertsLastUpdated_Date", "");
		
		SharedPreferences.Editor editor = mPrefSettings.edit();

		// When no last-updated date is stored, the current time is saved, so fillNewsDetails finds
		// a parsable value.
		if(UtilPushNotification.alertslastUpdatedDate.equalsIgnoreCase(""))
		{
			UtilPushNotification.alertslastUpdatedDate = formattedDate;
			editor.putString("alertsLastUpdated_Date",formattedDate);
			editor.commit();
		}

		// On the very first open, the in-memory since-date used for the first request is moved
		// back seven days, while the stored preference keeps the current time. The flag is then
		// cleared so later opens skip this branch.
		if (firstLaunch) {

			/** Update the preference that you already launched on the device */
			editor = mPrefSettings.edit();
			Date date = c.getTime();
			c.setTime(date);
			c.add(Calendar.DAY_OF_YEAR, -7);
			date = c.getTime();
			
			SimpleDateFormat currentDateServer = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US);
		
			long timeInMillis = System.currentTimeMillis();
			displayDate = currentDateServer.format(timeInMillis);
			// Only the static field changes here, and it is sent as the currentDate argument of
			// the first fetch. If the time is noon now, the request carries noon seven days
			// earlier.
			UtilPushNotification.alertslastUpdatedDate = df.format(date);

			editor.putBoolean("firstLaunch_alerts", false);
			editor.commit();
		} else {
			long timeInMillis = System.currentTimeMillis();
			SimpleDateFormat currentDateServer = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US);
			displayDate = currentDateServer.format(timeInMillis);
			// Later opens refresh formattedDate to now, so a successful fetch records the time of
			// this open.
			formattedDate = df.format(timeInMillis);
		}
		
		// Cached rows are drawn before any network call, so the list appears even when offline.
		fillNewsDetails();
		if (CommonMessage.isInternetOn(mActivity)) {
			Handler handler = new Handler();
			// The fetch is delayed by 500 ms, and launchTimer rechecks attachment because the view
			// may be gone by then.
			handler.postDelayed(launchTimer, 500);
		} else {
			CommonMessage.noInternetConnection_Message(mActivity, languageId);	
		}
		
		mListAlertData.setOnItemClickListener(this);
		
		UtilPushNotification.app_version.equals(mPrefSettings.getString("cur_app_ver", ""));
		return view;
	}
	
	private final Runnable launchTimer = new Runnable() {
	    @Override
	    public void run() {
			// Runs on the main thread after the delay and returns quietly if the fragment was
			// detached in the meantime.
			if((! isAdded()) || (mActivity == null)) return;
	    	getAlertsData(false, UserKey, languageId, TalukaId,
	    			UtilPushNotification.alertslastUpdatedDate,mActivity,  
						stateId, districtId,old_week);
	    }
	};

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == R.id.refresh) {
			// The menu refresh passes false, so a progress bar is shown instead of the swipe
			// spinner.
			swipeUpdateOperation(false);
		}

		return super.onOptionsItemSelected(item);
	}

	private void setMenuLanguagePrefs(MenuItem item) {
		String lang = languageId;

		// The menu title comes from the Translator for the current language id.
		item.setTitle(Translator.getLocalizedText("refresh",mActivity, lang));

	}
	
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
	    inflater.inflate(R.menu.main, menu);
		super.onCreateOptionsMenu(menu, inflater);

		setMenuLanguagePrefs(menu.findItem(R.id.refresh));
	}
	
	/**
	 * Shared by swipe and menu refresh. It stamps formattedDate and displayDate with the current
	 * time, then fetches using the stored last-updated date as the since-date. When offline it
	 * stops the spinner and shows the no-internet message instead.
	 */
	private void swipeUpdateOperation(boolean isSwipeRefresh) {
		Calendar c;
        c = Calendar.getInstance();
		long timeInMillis = System.currentTimeMillis();
		formattedDate = df.format(c.getTime());
		SimpleDateFormat currentDateServer = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US);
		displayDate = currentDateServer.format(timeInMillis);
		 if (CommonMessage.isInternetOn(mActivity)) {
			 RMLAppFlurryAgent.logEvent("Alerts data refreshed.");
			 RMLAppFlurryAgent.logEventWithParam("Alerts Event", FlurryUtil.addParam(null, "ACTION", "Refresh"));

	        getAlertsData(isSwipeRefresh, UserKey, languageId, TalukaId,
	                 UtilPushNotification.alertslastUpdatedDate,mActivity,
						stateId,districtId,old_week);
		} else {
	         mySwipeRefreshLayout.setRefreshing(false);
	         CommonMessage.noInternetConnection_Message(mActivity, languageId);
		}
	}
	
    @Override
    public void onResume() {
        super.onResume();
	    if((mActivity != null) && isAdded()) {
	    	((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(actionbar_title);
	    }

		// Starts a timed analytics event that onPause ends, so the two calls must stay paired.
		RMLAppFlurryAgent.logTimedEventWithParam("Alerts Data Accessed", FlurryUtil.addParam(null,
				"MENU_ACCESSED_BY", CommonFunctions.getArgumentValue(getArguments())));
    }

	/**
	 * Opens the details screen only for rows with a non-empty link, which are the same rows that
	 * show an arrow in the adapter. The id, text, creation date, link and current fetch time are
	 * passed as extras.
	 */
	public void goToDetailMessage(int position) {
		
		if(!mAlertArrayList.get(position).getLink().equalsIgnoreCase("")){
			RMLAppFlurryAgent.logEventWithParam("Alerts Event", FlurryUtil.addParam(null, "ACTION", "Details"));

			Intent intent = new Intent();
			intent.setClass(mActivity, AlertsDetailsActivity.class);
			
			intent.putExtra("id", mAlertArrayList.get(position).getId());
			intent.putExtra("text", mAlertArrayList.get(position).getText());
			intent.putExtra("date", mAlertArrayList.get(position).getCreationDate());
			intent.putExtra("link", mAlertArrayList.get(position).getLink());
			intent.putExtra("update_date", formattedDate);
			
			startActivity(intent);
			
		}
	}
	

	@Override
	public void onPause() {
		super.onPause();

		// Clears any running spinner so it is not still spinning when the fragment returns.
		mySwipeRefreshLayout.setRefreshing(false);

		RMLAppFlurryAgent.endTimedEvent("Alerts Data Accessed");
	}

	/**
	 * Rebuilds the list from the database. It converts the stored last-updated date from
	 * dd-MM-yyyy HH:mm:ss into the dd-MM-yyyy hh:mm a display form and sets the title. It then
	 * loads all rows, deletes past rows and attaches a fresh adapter, or shows the no-data message
	 * when there are no rows.
	 */
	private void fillNewsDetails() {
		/** Update the Last Updated Information ***************/
		String strDate = mPrefSettings.getString("alertsLastUpdated_Date", "");
		Date date = null;
		SimpleDateFormat currentDateServer = new SimpleDateFormat(
				"dd-MM-yyyy hh:mm a",Locale.US);
		try {
			// A missing or malformed stored date throws ParseException, which skips the display
			// date and title update but not the rest of the method.
			date = df.parse(strDate);
			displayDate = currentDateServer.format(date);

			if(mActivity != null && isAdded()) {
				setLanguage_prefs();
			}
			Log.e("Display Date:::", (displayDate));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		// An empty database leaves the list null, and the size check below treats that as no data.
		if (!alertsDb.isEmpty()) {
			mAlertArrayList = alertsDb.getAllAlertsData(formattedDate, mActivity,
                    listener);
		}else{
			mAlertArrayList = null;
		}

		SimpleDateFormat curDateformatOrignal = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss",Locale.US);
		SimpleDateFormat curDateformatNew_db = new SimpleDateFormat("dd-MM-yyyy",Locale.US);
		String curDate_db=null;
		try {
			// Only the day part of formattedDate is passed for deletion, because the dd-MM-yyyy
			// HH:mm:ss value is reformatted to dd-MM-yyyy and the time is dropped.
			curDate_db = curDateformatNew_db.format(curDateformatOrignal.parse(formattedDate));
			alertsDb.deletePastData(curDate_db);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		// The ad row is inserted only when at least one real row exists, which keeps index 1 in
		// range.
		if(mAlertArrayList != null && mAlertArrayList.size()>0){
			mAlertArrayList=changeArrayListForShowingAddsInList(mAlertArrayList);
			AlertListAdapter dashBoardAdapter = new AlertListAdapter(
					mActivity, mAlertArrayList);
			mListAlertData.setAdapter(dashBoardAdapter);
			mySwipeRefreshLayout.setRefreshing(false);
		}
		else{
			CommonMessage.showNoData_Message(mActivity, languageId);
		}
		
	}
	
	// Inserts a placeholder item at position 1 used as the ad row
	private ArrayList<AlertsInfoset> changeArrayListForShowingAddsInList(ArrayList<AlertsInfoset> mAlertArrayList2) {
		AlertsInfoset infoset=new AlertsInfoset();
		infoset.setShowAdd(true);
		// The list is changed in place and returned. With three rows, the placeholder becomes
		// index 1, the old index 1 moves to 2, and the size becomes four. With one row, the
		// placeholder goes last.
		mAlertArrayList2.add(1, infoset);
		return mAlertArrayList2;
	}

	private void setLanguage_prefs() {
		System.out.println(languageId);
		// The title is kept in actionbar_title so that onResume can restore it.
		actionbar_title =Translator.getLocalizedText("notification",mActivity,languageId);
		((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(actionbar_title);
	}
	
	/**
	 * Holds a row's child views on the row view's tag, so recycled rows skip the findViewById
	 * lookups.
	 */
	public static class ViewHolder {
		TextView txtnews, txtdate;
		ImageView alert_share,markasfavourite,arrow,news_image;
		CardView news_card_view;
		RelativeLayout alertsAdBanner;
		LinearLayout news_layout;
	}

	/**
	 * Reads the fragment's mAlertArrayList directly rather than the list passed to the
	 * constructor, so the count and rows follow whatever fillNewsDetails last assigned.
	 */
	class AlertListAdapter extends BaseAdapter {

		LayoutInflater inflater = null;
		int width;
		int height;
		String[] news_name;
		String[] news_date;
		private Activity activity;

		AlertListAdapter(Activity mActivity,ArrayList<AlertsInfoset> mAlertsArrayList) {
			activity = mActivity;
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			DisplayMetrics displaymetrics = activity.getResources().getDisplayMetrics();
			height = displaymetrics.heightPixels;
			width = displaymetrics.widthPixels;
		}

		public AlertListAdapter(Activity c, String[] news_name,
                                String[] news_date) {
			activity = c;
			this.news_name = news_name;
			this.news_date = news_date;
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			DisplayMetrics displaymetrics = activity.getResources().getDisplayMetrics();
			height = displaymetrics.heightPixels;
			width = displaymetrics.widthPixels;
		}

		@Override
		public int getCount() {
			// Counts the shared list. fillNewsDetails attaches an adapter only once that list
			// holds rows.
			return mAlertArrayList.size();
		}

		@Override
		public Object getItem(int i) {
			// Returns the position itself rather than the row object.
			return i;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}
		/**
		 * Alternating backgrounds: position % 2 gives white for even rows and grey for odd ones.
		 * For example, position 3 gives index 1, which is grey.
		 */
		private final int[] bgColors = {R.color.white, R.color.list_item_grey};
		@Override
		public View getView(final int position, View view,
                            ViewGroup viewgroup) {
			ViewHolder holder;
			if (view == null) {

				holder = new ViewHolder();
				view = inflater.inflate(R.layout.news_item, null);
				holder.txtnews = (TextView) view.findViewById(R.id.news_text);
				holder.txtdate = (TextView) view.findViewById(R.id.news_date);
				holder.alert_share = (ImageView) view.findViewById(R.id.news_share);
				holder.news_card_view=(CardView) view.findViewById(R.id.news_card_view_parent);
				holder.markasfavourite= (ImageView) view.findViewById(R.id.markasfavourite);
				holder.arrow=(ImageView)view.findViewById(R.id.arrow);
				holder.alertsAdBanner=(RelativeLayout)view.findViewById(R.id.bannerAd_RelativeLayout);
				holder.news_image=(ImageView)view.findViewById(R.id.news_image);
				holder.news_layout=(LinearLayout)view.findViewById(R.id.news_layout_parent);

	            getResources().getDrawable(R.drawable.arrow).getMinimumWidth();
	            getResources().getDrawable(R.drawable.general).getMinimumWidth();

				view.setTag(holder);
			}

			else {
				holder = (ViewHolder) view.getTag();
			}
			
			// A recycled view may come from an ad row with everything hidden, so every widget is
			// made visible again before the row type is checked.
			holder.txtnews.setVisibility(View.VISIBLE);
			holder.txtdate.setVisibility(View.VISIBLE);
			holder.news_image.setVisibility(View.VISIBLE);
			holder.arrow.setVisibility(View.VISIBLE);
			holder.alert_share.setVisibility(View.VISIBLE);
			holder.markasfavourite.setVisibility(View.VISIBLE);

			holder.news_layout.setVisibility(View.VISIBLE);
			holder.news_card_view.setVisibility(View.VISIBLE);
			
			// Placeholder rows hide all news widgets, leaving only the rest of the layout, such as
			// the banner container.
			if(mAlertArrayList.get(position).isShowAdd()){
				holder.news_layout.setVisibility(View.GONE);
				holder.news_card_view.setVisibility(View.GONE);

				holder.txtnews.setVisibility(View.GONE);
				holder.txtdate.setVisibility(View.GONE);
				holder.news_image.setVisibility(View.GONE);
				holder.arrow.setVisibility(View.GONE);
				holder.alert_share.setVisibility(View.GONE);
				holder.markasfavourite.setVisibility(View.GONE);

			} else {
				if (holder.alertsAdBanner != null) {
					holder.alertsAdBanner.setVisibility(View.GONE);
				}
				int colorPos = position % bgColors.length;
				view.setBackgroundResource(bgColors[colorPos]);

			// The row object supplies linkified text, and the LinkMovementMethod set below makes
			// those links tappable.
			holder.txtnews.setText(mAlertArrayList.get(position).getLinkifyText());

		    holder.txtnews.setMovementMethod(LinkMovementMethod.getInstance());

			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss",Locale.US);
			
			// The position is stored as a tag so that the click listeners, which are set anew on
			// each bind, can read which row they belong to.
			holder.markasfavourite.setTag(Integer.valueOf(position));

			holder.alert_share.setTag(Integer.valueOf(position));
		    
		    // A value of 0 means not a favourite, and any other value shows the full star.
		    if(mAlertArrayList.get(position).getIsFavoriteAlert() == 0) {
				holder.markasfavourite.setImageResource(R.drawable.star_empty);
			}
			else {
				holder.markasfavourite.setImageResource(R.drawable.star_full);
			}
				try {
					// Strict parsing rejects out-of-range fields instead of rolling them over. A
					// dd-MM-yyyy value therefore fails here, because its year lands in the day
					// field, and it reaches the fallback.
					sdf.setLenient(false);
					Date d = sdf.parse(mAlertArrayList.get(position).getTimestamp());
					holder.txtdate.setText(DateUtil.getLocalisedDate(d, languageId, DateUtil.LOCALE_dd_MMMM));
				} catch (ParseException e) {
					// Fall back to the alternate timestamp format, then to the raw value
					SimpleDateFormat currentDateServer = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss",Locale.US);
					Date d = null;
					try {
						d = currentDateServer.parse(mAlertArrayList.get(position).getTimestamp());
						holder.txtdate.setText(DateUtil.getLocalisedDate(d, languageId, DateUtil.LOCALE_dd_MMMM));

					} catch (ParseException e1) {
						holder.txtdate.setText(mAlertArrayList.get(position).getTimestamp());
					}
				}catch (Exception e) {
					e.printStackTrace();
				}

			// The category picks the icon: "Offer" and any unmatched category show the date, while
			// "Subscription" hides it. The match ignores case.
			String category = mAlertArrayList.get(position).getCategory();
			Log.e("News category:", category);
			
			if(category.equalsIgnoreCase("Offer")){
				holder.news_image.setBackgroundResource(R.drawable.offers);
				holder.txtdate.setVisibility(View.VISIBLE);
			}else if(category.equalsIgnoreCase("Subscription")){
				holder.news_image.setBackgroundResource(R.drawable.sunscription);
				holder.txtdate.setVisibility(View.GONE);
			}else {
				holder.news_image.setBackgroundResource(R.drawable.general);
				holder.txtdate.setVisibility(View.VISIBLE);
			}
			
			// The arrow shows only for rows with a link, using the same test that
			// goToDetailMessage applies before opening details.
			if(!mAlertArrayList.get(position).getLink().equalsIgnoreCase("")){
				holder.arrow.setVisibility(View.VISIBLE);
			} else {
				holder.arrow.setVisibility(View.GONE);
			}
			}
			
		    // Sharing sends the row's plain text, not the linkified text, through
		    // CommonFunctions.shareContent.
		    holder.alert_share.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					int pos = (Integer) v.getTag();

					String messageText = mAlertArrayList.get(pos).getText();
					CommonFunctions.shareContent(activity, messageText);

					RMLAppFlurryAgent.logEventWithParam("Alerts Event", FlurryUtil.addParam(null, "ACTION", "Share"));
				}
		     });

			// Toggles the favourite value between 0 and 1. The database row is updated first, then
			// the in-memory row, the star icon and a toast, so the list and the database stay in
			// step without a reload. Only the add case logs analytics.
			holder.markasfavourite.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					int pos = (Integer) view.getTag();

					AlertsDatabaseHandler alertsDatabaseHandler = new AlertsDatabaseHandler(activity);
					if (mAlertArrayList.get(pos).getIsFavoriteAlert() == 0) {
						alertsDatabaseHandler.markMessageAsFavorite(
								mAlertArrayList.get(pos).getId(), 1);
						mAlertArrayList.get(pos).setIsFavoriteAlert(1);
						((ImageView) view).setImageResource(R.drawable.star_full);

						AppToastMessage.showToastForFavoriteAction(activity,
								Translator.getFavoriteAddedMsg(activity, languageId));
						RMLAppFlurryAgent.logEvent("Message Added To Favourite");
						RMLAppFlurryAgent.logEventWithParam("Alerts Event", FlurryUtil.addParam(null, "ACTION", "Favourite"));
					} else {
						alertsDatabaseHandler.markMessageAsFavorite(
								mAlertArrayList.get(pos).getId(), 0);
						mAlertArrayList.get(pos).setIsFavoriteAlert(0);
						((ImageView) view).setImageResource(R.drawable.star_empty);
						AppToastMessage.showToastForFavoriteAction(activity,
								Translator.getFavoriteRemovedMsg(activity, languageId));

					}
				}
			});
			return view;
		}

	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();

		// The floating button opens the contact-us menu with the parameters from
		// CommonFunctions.getFABParam.
		if (vId == R.id.fab) {

			Map<String, String> params = CommonFunctions.getFABParam();

			AppMenus.openMenuFragment(null, (AppCompatActivity)getActivity(),
                    AppMenus.ITEM.CONTACT_US, "", null, params);

		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
		// The position is passed straight through and indexes the shared list, including the ad
		// placeholder.
		goToDetailMessage(position);	
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host that does not implement LaunchFragmentListener leaves listener null instead of
		// failing.
		try {
			listener = (LaunchFragmentListener) activity;
		} catch (ClassCastException e) {
			// The hosting activity does not implement the Listener interface
		}
	}

	private void getAlertsData(final boolean isSwipeRefresh,
							   String UserKey,
							   String languageId,
							   String TalukaId,
							   String currentDate,
							   final Activity mActivity,
							   String stateId,
							   String districtId,String old_week
			) {
		// A swipe already shows its own spinner, so only the other calls show the progress bar.
		if(! isSwipeRefresh) {
			showProgressBar();
		} else {
			mySwipeRefreshLayout.setRefreshing(true);
		}

		/********* Alert Web service Call here ***********/
		NotificationServerCallWrapper.getNotificationAlertsData(UserKey,
				languageId, TalukaId, currentDate, mActivity, stateId,
				districtId, old_week, TAG, new ResponseListener<NotificationAlertData>() {
					@Override
					public void onError(VolleyError volleyError) {
						// On failure, both loading indicators are cleared and the error is shown
						// using the fragment's own activity and language fields.
						if (mySwipeRefreshLayout.isRefreshing()) {
							mySwipeRefreshLayout.setRefreshing(false);
						}
						hideProgressBar();
						showError(volleyError, NotificationFragment.this.mActivity, NotificationFragment.this.languageId);
						Log.e("error", "" + volleyError);
					}

					@Override
					public void onSuccess(NotificationAlertData notificationAlertData) {
						Log.e("Resp-getAlertsData", notificationAlertData.toString());

						try {
							// Status 200 stores the rows, 102 shows the other-device message, and
							// any other code shows the server message. In every case the list is
							// then rebuilt from the database.
							if (notificationAlertData.getStatusCode() == 200) {
								ArrayList<AlertsInfoset> mNotificationData =
										(ArrayList<AlertsInfoset>) notificationAlertData.getResult();
								AlertsDatabaseHandler alertsDb =
										new AlertsDatabaseHandler(NotificationFragment.this.mActivity);
								if (mNotificationData != null) {
									// An empty database gets a plain insert; otherwise rows are
									// added or updated. Both paths tag the rows with
									// formattedDate.
									if (alertsDb.isEmpty()) {
										alertsDb.addAlertsData(NotificationFragment.this.mActivity,
												mNotificationData, formattedDate);
									} else {
										alertsDb.addUpdateAlertsData(NotificationFragment.this.mActivity,
												mNotificationData, formattedDate);
									}


									SharedPreferences.Editor editor = mPrefSettings.edit();

									// The since-date for the next request advances to this fetch's
									// time only when rows arrived. It is updated in both the
									// static field and the preferences, and old_week catches up to
									// current_week.
									UtilPushNotification.alertslastUpdatedDate = formattedDate;
									editor.putString("alertsLastUpdated_Date", formattedDate);
									editor.putString("old_week",mPrefSettings.getString("current_week", ""));
									NotificationFragment.this.old_week = mPrefSettings.getString("current_week", "");
									editor.commit();
								}

							} else if (notificationAlertData.getStatusCode() == 102) {
								CommonMessage.other_device_inuse_Message(NotificationFragment.this.mActivity, NotificationFragment.this.languageId);
							} else {
									showMsg(notificationAlertData.getMsg());
							}

							// Checks the fragment's field, not the parameter of the same name that
							// shadows it, before rebuilding the list.
							if (NotificationFragment.this.mActivity != null) {
								fillNewsDetails();
							}

						} catch (Exception e) {
							// Any exception during handling is only logged, so execution still
							// reaches the indicator cleanup below.
							CommonFunctions.log(TAG, "Exception E : " + e.toString());
						}

						// Runs after every success path, including ones where an exception was
						// caught.
						if (mySwipeRefreshLayout.isRefreshing()) {
							mySwipeRefreshLayout.setRefreshing(false);
						}
						hideProgressBar();
					}
				});


	}
}
