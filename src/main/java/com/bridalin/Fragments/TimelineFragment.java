/*
 * Shows a home feed of cards in a list: rows cached in the local timeline database are loaded when
 * the fragment is created, then a server request brings newer rows, dated farm activities and
 * message cards, which are merged into one shared list and shown through a single adapter. Farm
 * activities are grouped into dated section rows and placed at the top, with message cards above
 * them, and the previous response's sections and messages are taken out before new ones go in. The
 * first fetch runs after a short Handler delay once the view exists, and pull-to-refresh repeats
 * it without the full-screen progress bar. Taps are routed by card type to detail screens, a web
 * view, the profile fragment, a chat, or the camera once permissions are granted.
 */
package com.bridalin.Fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.bridalin.Activities.CameraActivity;
import com.bridalin.Activities.CommonActivity;
import com.bridalin.Activities.DiseaseDetailActivity;
import com.bridalin.Activities.FarmDetailActivity;
import com.bridalin.Activities.FullScreenImageSliderActivity;
import com.bridalin.Activities.NPKRecommendationDetailsActivity;
import com.bridalin.Activities.NewsDetailActivity;
import com.bridalin.Activities.PriceDetailActivity;
import com.bridalin.Activities.ProfileOptionsLandingActivity;
import com.bridalin.Activities.QueriesChatViewActivity;
import com.bridalin.Activities.R;
import com.bridalin.Activities.STRTrackRequestDetails;
import com.bridalin.Activities.WebViewActivity;
import com.bridalin.Adapter.TimelineViewAdapterV2;
import com.bridalin.Application.Profile;
import com.bridalin.Constants.AppConstants;
import com.bridalin.Constants.CommonFunctions;
import com.bridalin.Constants.CommonMessage;
import com.bridalin.Constants.DateFormatter;
import com.bridalin.Constants.MainFab;
import com.bridalin.DatabaseHandler.TimelineDBHandler;
import com.bridalin.Dialog.QuestionDialog;
import com.bridalin.Helper.AppModeUtil;
import com.bridalin.Helper.DateUtil;
import com.bridalin.Helper.FlurryUtil;
import com.bridalin.Helper.RMLAppFlurryAgent;
import com.bridalin.Helper.StringUtils;
import com.bridalin.Helper.TimelineHelper.SetBottomBar;
import com.bridalin.Helper.Translator;
import com.bridalin.Infosets.Inboxinfoset;
import com.bridalin.Infosets.TimelineData;
import com.bridalin.MainActivity;
import com.bridalin.Pojo.TimelineView.Price;
import com.bridalin.Pojo.TimelineView.TimelineFeeds;
import com.bridalin.Pojo.TimelineView.TimelinePrime;
import com.bridalin.appmenu.AppMenus;
import com.bridalin.appmenu.TaMenuItem;
import com.bridalin.network.ResponseListener;
import com.bridalin.network.ServerCallWrapper.TimelineViewServerCallWrapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own swipe-refresh listener and its own card-click listener, registering itself in
 * initUI and setAdapter.
 */
public class TimelineFragment extends AppBaseFragment implements SwipeRefreshLayout.OnRefreshListener, TimelineViewAdapterV2.onItemClickListener {
        /**
         * Used both as the log tag and as the request tag handed to the server call wrapper.
         */
        final String Tag = TimelineFragment.class.getSimpleName();
    private Activity mActivity;
    /**
     * Holds the same Activity as mActivity; both are assigned in onCreate and are null before it.
     */
    private Activity mContext;
    private RecyclerView mRecyclerViewTimeline;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TimelineViewAdapterV2 mAdapter = null;
    private RecyclerView mBottomBarRecyclerView, mBottomBarSubMenuRecyclerView;
    private LinearLayout laySubMenu;

    /**
     * Backing list for the adapter; later loads only call notifyDataSetChanged, so every change is
     * made in place with clear, addAll and removeAll rather than by assigning a new list.
     */
    private List<TimelinePrime> mList = new ArrayList<>();
    /**
     * Message cards from the last successful response, kept so they can be removed from mList
     * before the next response's cards are inserted.
     */
    private List<TimelinePrime> mTempFeedList = new ArrayList<>();
    /**
     * After makeSections runs this holds the section rows inserted at the top of mList, not the
     * raw activities, so the next response can remove exactly those rows.
     */
    private List<TimelinePrime> mFarmActivities = new ArrayList<>();
    private TimelineDBHandler db;
    /**
     * Default for a missing subscription preference; it parses to 0, which fails the
     * greater-than-zero test in the cropdoc branch.
     */
    private static final String NO_SUBSCRIPTION_CONSTANT = "0";
    /**
     * Create time of the first cached row; when set it replaces the seven-day default as the start
     * time of the server request.
     */
    private String last_update_on;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the view exists, so the cached rows are already in mList when the adapter is
        // created after the delayed post.
        mActivity = getActivity();
        mContext = mActivity;
        db = TimelineDBHandler.getInstance(mActivity);
        loadDataFromDB();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_timeline, container, false);
        // The view is still returned when this guard fails, but then it gets no listeners, adapter
        // or fetch.
        if (mActivity != null && isAdded()) {
            setHasOptionsMenu(true);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle((String) getArguments().getSerializable("title"));
            initUI(view);
            // The first fetch and the adapter setup are deferred until after the view is returned.
            lazyLoad();
        }
        return view;
    }

    private void initUI(View view) {
        mRecyclerViewTimeline = view.findViewById(R.id.listTimelineItem);
        mBottomBarRecyclerView = view.findViewById(R.id.bottomBarRecycler);
        mBottomBarSubMenuRecyclerView = view.findViewById(R.id.bottomSubBarRecycler);
        laySubMenu = view.findViewById(R.id.laySubMenu);
        mSwipeRefreshLayout = view.findViewById(R.id.swiperefreshTTE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        mRecyclerViewTimeline.setNestedScrollingEnabled(false);
        mRecyclerViewTimeline.setLayoutManager(layoutManager);
        mRecyclerViewTimeline.setItemAnimator(new DefaultItemAnimator());
        // The refresh spinner cycles through these four colours.
        mSwipeRefreshLayout.setColorSchemeColors(Color.GREEN,
                Color.RED,
                Color.BLUE,
                ContextCompat.getColor(mActivity, R.color.profile_orange));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        new MainFab().hideFab(view);
    }

    /**
     * Sets the menu type and selected item before loadMenu so that the menu is built with HOME
     * marked as the current bottom item.
     */
    private void initBottomBar() {
        SetBottomBar setBottomBar = new SetBottomBar(this, mBottomBarRecyclerView, mBottomBarSubMenuRecyclerView, laySubMenu);
        setBottomBar.setMenuType(AppMenus.TYPE.BOTTOM);
        setBottomBar.setSelectedItem(AppMenus.ITEM.HOME);
        setBottomBar.loadMenu();
    }

    /**
     * Starts the asynchronous fetch and then binds the adapter to the cached rows at once; server
     * results arrive later and are applied by setAdapter's notify branch.
     */
    private Runnable launchTimer = new Runnable() {
        @Override
        public void run() {
            getFeeds(false);
            setAdapter();
        }
    };

    private void lazyLoad() {
        // Divide loading the contents in fragment in parts, based on time delay
        new Handler().postDelayed(launchTimer, 100);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The grid/list switch is offered only when AppModeUtil allows switching for this
        // activity.
        if (AppModeUtil.isAllowToSwich(getActivity())) {
            inflater.inflate(R.menu.menu_tl, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stores the grid mode first, then opens the grid menu fragment titled with the localized
        // "home" text.
        if (item.getItemId() == R.id.tl_grid) {
            AppModeUtil.setAppMode(getActivity(), "GRID");
            AppMenus.openMenuFragment(null, (AppCompatActivity) getActivity(), AppMenus.ITEM.GRID, Translator.getLocalizedText("home", getContext(), Profile.getInstance().getLanguageId()), null, null);
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadDataFromDB() {
        // Refills the existing list instead of replacing it, so the adapter keeps seeing the same
        // list object.
        if (mList == null) mList = new ArrayList<>();
        mList.clear();
        mList.addAll(db.getTimelineCashedData());
        // An empty cache leaves last_update_on at its previous value.
        if (!mList.isEmpty()) {
            last_update_on = mList.get(0).getCreateTime();
        }
    }

    /**
     * Queries getTimelineData, a separate call from the cached rows read in loadDataFromDB; null
     * counts as empty.
     */
    private boolean isDBEmpty() {
        List<TimelineData> timelineData = db.getTimelineData();
        return timelineData == null || timelineData.isEmpty();
    }

    private String get7DaysBeforeDate() {
        // Locale.US keeps the digits in ASCII whatever the device language, and HH gives a 24-hour
        // clock.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
        Date today = new Date();
        long daysBefore = 7;
        // daysBefore is a long, so the product is computed in long arithmetic.
        long daysInMilli = daysBefore * 24 * 60 * 60 * 1000;
        long milliSeconds = today.getTime() - daysInMilli;
        Date date = new Date(milliSeconds);
        String lastUpdated = formatter.format(date);
        Log.e("RML", "Getting timeline feeds from - lastUpdated " + lastUpdated);
        return lastUpdated;
    }

    /**
     * The adapter is created once; later calls only notify it that mList changed.
     */
    private void setAdapter() {
        if (mAdapter == null) {
            mAdapter = new TimelineViewAdapterV2(mActivity, mList, mActivity);
            mRecyclerViewTimeline.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(this);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts a timed analytics event, tagged with the menu source taken from the arguments,
        // which onPause ends.
        RMLAppFlurryAgent.logTimedEventWithParam("TL Access", FlurryUtil.addParam(null, "MENU_ACCESSED_BY", CommonFunctions.getArgumentValue(getArguments())));
        // A static flag that is set outside this fragment; the feed is fetched again once and the
        // flag cleared, so it does not fetch again on the next resume.
        if (FarmDetailActivity.isFarmEdited) {
            getFeeds(false);
            FarmDetailActivity.isFarmEdited = false;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        RMLAppFlurryAgent.endTimedEvent("TL Access");
    }

    //handling the progress bar visibility
    private void hideProgressBarAndSwipeToRefresh(boolean isSwipeToRefresh) {
        if (!isSwipeToRefresh) {
            hideProgressBar();
        }
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        // Passing true keeps the full-screen progress bar hidden; the swipe spinner shows the load
        // instead.
        getFeeds(true);
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one openCameraActivity uses with startActivityForResult.
        if (requestCode == 1) {
            if (requestCode == 1) {
                if (data != null) {
                    if (data.hasExtra("posi")) {
                        // "posi" is a string extra holding an adapter position; it indexes mList,
                        // the card is marked completed through both fields, and only that row is
                        // redrawn.
                        int position = Integer.parseInt(data.getExtras().getString("posi"));
                        if (mList != null) {
                            TimelinePrime timelinePrime = mList.get(position);
                            timelinePrime.setIs_completed(true);
                            timelinePrime.setMarkedDone("1");
                            if (mAdapter != null) {
                                mAdapter.notifyItemChanged(position);
                            }
                        }
                    }
                }
            }
        }
    }

    private void getFeeds(final boolean isSwipeToRefresh) {
        // Default start time is seven days back: 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms before
        // now, formatted as "dd-MM-yyyy HH:mm:ss".
        String lastUpdated = get7DaysBeforeDate();
        // Swipe refreshes already show their own spinner, so the progress bar is only for the
        // other loads.
        if (!isSwipeToRefresh) {
            showProgressBar();
        }
        // A cached create time takes priority, so only rows newer than the cache are asked for.
        if (!StringUtils.isEmpty(last_update_on)) {
            lastUpdated = last_update_on;
        }

        // Asynchronous; both callbacks first stop whichever progress indicator this load started.
        TimelineViewServerCallWrapper.getFeeds(mContext, Tag, lastUpdated, new ResponseListener<TimelineFeeds>() {
            @Override
            public void onError(VolleyError error) {
                hideProgressBarAndSwipeToRefresh(isSwipeToRefresh);
                showError(error);
                Log.e(Tag, "" + error);
            }

            @Override
            public void onSuccess(TimelineFeeds response) {
                hideProgressBarAndSwipeToRefresh(isSwipeToRefresh);
                switch (response.getStatusCode()) {
                    case 200:
                        ArrayList<TimelinePrime> timelineDataArrayList = new ArrayList<>();
                        timelineDataArrayList.addAll(response.getResult());
                        // New rows are stored, and mList is reloaded from the database, when there
                        // are new rows or when the database is still empty; the reload replaces
                        // everything in mList, including sections and messages inserted earlier.
                        if (isDBEmpty() || !timelineDataArrayList.isEmpty()) {
                            db.addTimelineData(timelineDataArrayList);
                            loadDataFromDB();
                        }

                        // If the list still holds all previous section rows, as when no reload
                        // happened, they are removed so they do not appear twice.
                        if (mFarmActivities != null && mList.containsAll(mFarmActivities)) {
                            mList.removeAll(mFarmActivities); // clear old farm activities from list
                        }
                        // Holds the raw activities until makeSections replaces it with section
                        // rows; an empty or null result is kept as returned.
                        mFarmActivities = response.getActivities();
                        if (mFarmActivities != null && mFarmActivities.size() > 0) {
                            // Sorted by TimelinePrime's natural ordering; makeSections starts a
                            // new section whenever the create time changes, so equal times must be
                            // adjacent for each date to get a single section.
                            Collections.sort(mFarmActivities);
                            makeSections(mFarmActivities);
                        }

                        if (mTempFeedList != null && mList.containsAll(mTempFeedList)) {
                            mList.removeAll(mTempFeedList); // clear old feeds from list
                        }
                        // Message cards are inserted at index 0 after the sections were, so the
                        // order ends up messages, then sections, then cached rows.
                        mTempFeedList = response.getMsg_list();
                        if (mTempFeedList != null && mTempFeedList.size() > 0) {
                            mList.addAll(0, mTempFeedList); // add new feeds to the top of list
                        }
                        setAdapter();
                        // Only the first question in the response is used.
                        showQuestionPopUp(response.getQuestion());
                        break;

                    // Status 102 shows the message that the account is in use on another device.
                    case 102:
                        CommonMessage.other_device_inuse_Message(mContext, Profile.getInstance().getLanguageId());
                        break;
                    // Any other status shows the server's own message.
                    default:
                        showMsg(response.getMsg());
                }
            }
        });
    }

    private void showQuestionPopUp(List<TimelinePrime> questions) {
        if (questions != null && questions.size() > 0) {
            QuestionDialog questionDialog = new QuestionDialog(getActivity(), questions.get(0));
        }
    }

    /**
     * Walks the sorted activities and opens a new section row each time the create time changes;
     * for times A, A, B it builds two sections, the first holding two activities and the second
     * one.
     */
    private void makeSections(List<TimelinePrime> task) {
        List<TimelinePrime> arrSeperatedList = new ArrayList<>();
        String createTime = "";
        TimelinePrime itemSection = new TimelinePrime();
        // Parses the create time strings of the activities so each can be turned into a localized
        // day-and-month title.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss", Locale.US);
        for (int i = 0; i < task.size(); i++) {

            //if this is the first item of group, then only treat it
            if (StringUtils.isEmpty(createTime) || !createTime.equals(task.get(i).getCreateTime())) {
                createTime = task.get(i).getCreateTime();
                itemSection = new TimelinePrime();
                itemSection.setSection(true);
                try {
                    // The due date, today and tomorrow are all formatted with the same pattern and
                    // language, so they can be compared as strings.
                    String taskDueDate = DateUtil.getLocalisedDate(formatter.parse(createTime), Profile.getInstance().getLanguageId(), DateUtil.LOCALE_dd_MMMM);
                    Date date = new Date();
                    String currentDate = DateUtil.getLocalisedDate(date, Profile.getInstance().getLanguageId(), DateUtil.LOCALE_dd_MMMM);
                    String today = Translator.getLocalizedText("today", getActivity(), Profile.getInstance().getLanguageId());

                    Calendar cal = Calendar.getInstance();
                    cal.setTime(date);
                    // Tomorrow is found by adding one calendar day to the current time.
                    cal.add(Calendar.DATE, 1);
                    String tomorrowsDate = DateUtil.getLocalisedDate(cal.getTime(), Profile.getInstance().getLanguageId(), DateUtil.LOCALE_dd_MMMM);
                    String tomorrow = Translator.getLocalizedText("tomorrow", getActivity(), Profile.getInstance().getLanguageId());

                    // Matching dates are shown as the localized "today" or "tomorrow" word, and
                    // every title ends in " - " plus the localized "activities" text.
                    if (taskDueDate.equals(currentDate)) {
                        taskDueDate = today;
                    } else if (taskDueDate.equals(tomorrowsDate)) {
                        taskDueDate = tomorrow;
                    }
                    itemSection.setTitle(taskDueDate + " - " + Translator.getLocalizedText("activities", getActivity(), Profile.getInstance().getLanguageId()));
                } catch (
                        Exception e) {
                    // If parsing fails the section is still added, only without a title.
                    Log.e(Tag, "Unable to build section title for create time " + createTime, e);
                }
                itemSection.setCardType("Section");
                itemSection.getItem_list().add(task.get(i));
                arrSeperatedList.add(itemSection);
            } else {
                if (itemSection != null) {
                    // Activities sharing the current create time join the section opened for that
                    // time.
                    itemSection.getItem_list().add(task.get(i));
                }
            }
        }
        if (arrSeperatedList.size() > 0) {
            // Sections go to the top of mList and are remembered in mFarmActivities so the next
            // successful response can remove them.
            mList.addAll(0, arrSeperatedList); // add new activities to the top of list
            mFarmActivities = arrSeperatedList;
        }
    }

    @Override
    public void onItemClick(View v, TimelinePrime obj) {
        Intent intent = new Intent();
        TimelinePrime item = obj;
        SharedPreferences userPreferences = mContext.getSharedPreferences("UserInfo", 0);
        String strSubActiveSoilTest = userPreferences.getString("activeSoilTest", NO_SUBSCRIPTION_CONSTANT);
        switch (item.getCardType()) {
            case "video":

                break;
            case "news":
                openNewsActivity(mContext, item, item.getCardType());
                break;
            case "other":
                openWebActivity(mContext, item, item.getCardType());
                break;
            case "text_with_link":
                openWebActivity(mContext, item, item.getCardType());
                break;
            case "map":
                break;
            case "profile":
                // Casts the host to MainActivity, so this branch needs that activity as host; it
                // opens the profile fragment with the localized menu label.
                String menuLabel = Translator.getMenuTextMyProfie(getActivity(), Profile.getInstance().getLanguageId());
                ((MainActivity) getActivity()).openFragmentFromTimeline(AppMenus.ITEM.PROFILE, menuLabel, null);
                break;
            case "price":
                intent = new Intent();
                // Uses the first price entry and passes its display date both as formatted text
                // and as the raw value.
                Price priceCrop = item.getPrice().get(0);
                intent.setClass(mContext, PriceDetailActivity.class);
                intent.putExtra("id", priceCrop.getId());
                intent.putExtra("ric", priceCrop.getRic());
                intent.putExtra("crop_code", priceCrop.getCropCode());
                intent.putExtra("variety_code", priceCrop.getVarietyCode());
                intent.putExtra("name", priceCrop.getCropName() + " " + priceCrop.getMarketName());
                String displayDateStr = DateFormatter.parseDateToddMMyyyy(priceCrop.getDisplayDate());
                intent.putExtra("displayDate", displayDateStr);
                intent.putExtra("date", priceCrop.getDisplayDate());
                startActivity(intent);
                break;
            case "farmNutri":
                // The card carries the farm's nutrient link and the crop age; the screen fetches
                // the recommendation for them.
                Intent npkIntent = new Intent(mContext, NPKRecommendationDetailsActivity.class);
                // The crop age (das) is passed as text.
                npkIntent.putExtra("das", String.valueOf(item.getRecommendation().getDas()));
                npkIntent.putExtra("add_on_id", item.getAdd_on_id());
                npkIntent.putExtra("crop_code", item.getCropCode());
                // Header is the create time formatted in the language stored in shared
                // preferences, then " - " and the subject text.
                npkIntent.putExtra("recommendation_detail_title", CommonFunctions.getFormattedDate(item.getCreateTime(), CommonFunctions.getDataFromSharedPref(mContext, "Language_id")) + " - " + item.getSubjectText());
                mContext.startActivity(npkIntent);
                break;
            case "cropdoc":
                String strActiveCropdoc = userPreferences.getString("activeCropdoc", NO_SUBSCRIPTION_CONSTANT);
                // A paid entry opens the disease detail; otherwise an active crop-doctor count
                // above zero opens request tracking with source 6, and a count of 0, the default,
                // opens the crop-doctor landing page.
                if (CommonFunctions.checkIsPaid(item.getCropDocAdv().getCd_id())) {
                    intent = new Intent(mContext, DiseaseDetailActivity.class);
                    intent.putExtra("disease_id", item.getCropDocAdv().getDiseaseId());
                    intent.putExtra("disease_name", item.getCropDocAdv().getDiseaseName());
                    intent.putExtra("sowing_date", item.getCropDocAdv().getSowingDate());
                    intent.putExtra("crop_code", item.getCropDocAdv().getCrop_code());
                    intent.putExtra("Source", "PROBLEMS");
                } else {
                    if (Integer.valueOf(strActiveCropdoc) > 0) {
                        intent = new Intent(mContext, STRTrackRequestDetails.class);
                        intent.putExtra("Source", 6);
                    } else {
                        intent = new Intent(mContext, ProfileOptionsLandingActivity.class);
                        intent.putExtra("optionName", "cropDocFragment");
                        intent.putExtra("URL", "cd");
                    }
                }
                mContext.startActivity(intent);
                break;
            case "image":
                Intent intentNew = new Intent(mContext, FullScreenImageSliderActivity.class);
                intentNew.putExtra("class_title", item.getTitle());
                Bundle bundle = new Bundle();
                // The slider gets a one-element array holding the card's single image URL.
                bundle.putStringArray("Image", new String[]{item.getImgUrl()});
                intentNew.putExtras(bundle);
                mContext.startActivity(intentNew);
                break;
            case "weather":
                // Opens the weather page for the card's farm using the first weather entry and its
                // date.
                CommonFunctions.callWeatherPage(mContext, obj.getFarmId(), obj.getFarm_name(), item.getWeather().get(0).getDate(), item.getWeather().get(0));
                break;
            case "qnc_req":
                // Without a connection only the no-internet message is shown.
                if (CommonMessage.isInternetOn(getActivity())) {
                    // Runtime permissions exist from API 23; below that, install-time permissions
                    // apply and the camera opens directly.
                    if (android.os.Build.VERSION.SDK_INT >= 23) {
                        checkPermissionWrapper(item);
                    } else {
                        openCameraActivity(item);
                    }
                } else {
                    CommonMessage.noInternetConnection_Message(getActivity(), Profile.getInstance().getLanguageId());
                }
                break;
            case "qnc_res":
                // Answered queries open the existing ticket chat.
                openQncChat(item);
                break;
            default:
                break;
        }
    }

    /**
     * Passes the menu, parameters and card as extras, so each must be a type an Intent can carry.
     */
    private void openCommonActivity(HashMap<String, String> paramMap, TaMenuItem menu, TimelinePrime timelinePrime) {
        Intent intent = new Intent(mActivity, CommonActivity.class);
        intent.putExtra("MENU", menu);
        intent.putExtra("PARAM", paramMap);
        intent.putExtra("TLPrime", timelinePrime);

        mActivity.startActivity(intent);
    }

    /**
     * Nothing opens unless the card has a title and a link. For "news", the header text becomes the localized
     * "news_detail" label in place of the card description.
     */
    public void openWebActivity(Context context, TimelinePrime tlPrime, String type) {
        Intent intent = new Intent(context, WebViewActivity.class);
        // The link becomes "info_web_link", the card title goes in "nutrient_name", and the header
        // text goes in "nutrient_name_title".
        if (!StringUtils.isEmpty(tlPrime.getTitle()) && !StringUtils.isEmpty(tlPrime.getLink())) {
            String newsDetail = tlPrime.getDescText();
            if (type.equalsIgnoreCase("news")) {
                newsDetail = Translator.getLocalizedText("news_detail", context, Profile.getInstance().getLanguageId());
            }
            intent.putExtra("info_web_link", tlPrime.getLink());
            intent.putExtra("nutrient_name_title", newsDetail);
            intent.putExtra("nutrient_name", tlPrime.getTitle());

            context.startActivity(intent);
        }
    }

    /**
     * Opens the news screen only when the card has a link, always with type "0".
     */
    public void openNewsActivity(Context context, TimelinePrime timelinePrime, String type) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        if (!StringUtils.isEmpty(timelinePrime.getLink())) {
            intent.putExtra("link", timelinePrime.getLink());
            intent.putExtra("type", "0");
            context.startActivity(intent);
        }
    }

    /**
     * Request code 1 ties the result to onActivityResult; a missing farm or crop life cycle id is
     * sent as an empty string, and the ticket starts as new with an empty id.
     */
    private void openCameraActivity(TimelinePrime item) {
        Intent intent = new Intent(getActivity(), CameraActivity.class);
        intent.putExtra(AppConstants.CALLED_FROM, "FarmDetails");
        intent.putExtra("farm_id", StringUtils.isEmpty(item.getFarmId()) ? "" : item.getFarmId());
        intent.putExtra("crop_life_cycle_id", StringUtils.isEmpty(item.getCropLifeCycleId()) ? "" : item.getCropLifeCycleId());
        intent.putExtra(AppConstants.TICKET_STATE, "newTicket");
        intent.putExtra(AppConstants.TICKET_ID, "");
        startActivityForResult(intent, 1);
    }

    /**
     * Opens the chat for the card's existing ticket; a card without a ticket does nothing, and the
     * complaint and solution texts are trimmed, so both must be non-null.
     */
    private void openQncChat(TimelinePrime timelinePrime) {
        Inboxinfoset inboxinfoset = timelinePrime.getTicket();
        if (inboxinfoset != null) {
            Intent intent = new Intent(mActivity, QueriesChatViewActivity.class);
            intent.putExtra(AppConstants.TICKET_ID, String.valueOf(inboxinfoset.getTicket_id()));
            // Trimming removes leading and trailing whitespace from the texts before they are
            // shown in the chat.
            intent.putExtra(AppConstants.COMPLAINT, inboxinfoset.getComplaint().trim());
            intent.putExtra(AppConstants.SOLUTION_TO_CUSTOMER, inboxinfoset.getSolutionToCustomer().trim());
            intent.putExtra(AppConstants.TICKET_CREATED_ON, inboxinfoset.getCreatedOn());
            intent.putExtra(AppConstants.TICKET_USER_ID, inboxinfoset.getAuthorId());
            intent.putExtra(AppConstants.MOBILE_NO, inboxinfoset.getMobileNo());
            intent.putExtra(AppConstants.TICKET_STATUS, inboxinfoset.getStatusId());
            intent.putExtra("ticketType", "");
            intent.putExtra(AppConstants.TICKET_STATE, "oldTicket");
            intent.putExtra("AskExpertTile", true);
            getActivity().startActivity(intent);
        }
    }

    /**
     * Asks for storage and camera permission under request code 124; the camera opens here only
     * when both are already granted.
     */
    private void checkPermissionWrapper(TimelinePrime item) {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        FragmentActivity context = getActivity();
        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when both are
        // granted; one denial gives -1 and two give -2.
        int permissionCheck = ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                + ContextCompat.checkSelfPermission(context,
                Manifest.permission.CAMERA);

        /* If any of the permission is denied */
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

            /* If the user has denied any of the permissions before */
            if (ActivityCompat.shouldShowRequestPermissionRationale(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    || ActivityCompat.shouldShowRequestPermissionRationale(context,
                    Manifest.permission.CAMERA)) {

                // Requested through the activity, so the result for code 124 reaches the
                // activity's onRequestPermissionsResult.
                ActivityCompat.requestPermissions(context, perms, 124);

            } else {

                /* requesting permissions for the first time */

                ActivityCompat.requestPermissions(context, perms, 124);
            }

        } else {
            /* If permission was already granted before, do the deed */
            openCameraActivity(item);
        }

    }
}
