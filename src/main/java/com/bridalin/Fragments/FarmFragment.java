/*
 * Shows a swipe-refreshable timeline of cards fetched from a server endpoint, and opens a
 * different screen for each card type when a card is tapped. onCreateView reads the "api_url" and
 * "PARAM" arguments, builds the list views, then posts a 100 ms delayed task that calls getFeeds
 * and setAdapter. getFeeds fills the shared mList asynchronously, and its success callback calls
 * setAdapter again. The adapter is bound to that same mList object, so the list is only cleared
 * and refilled, never replaced. Results from the camera screen come back through onActivityResult
 * and mark the matching card as done.
 */
package com.bridalin.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.bridalin.Helper.FlurryUtil;
import com.bridalin.Helper.RMLAppFlurryAgent;
import com.bridalin.Helper.StringUtils;
import com.bridalin.Helper.TimelineHelper.FooterOptions;
import com.bridalin.Helper.Translator;
import com.bridalin.Infosets.Inboxinfoset;
import com.bridalin.MainActivity;
import com.bridalin.Pojo.TimelineView.Price;
import com.bridalin.Pojo.TimelineView.TimelineFeeds;
import com.bridalin.Pojo.TimelineView.TimelinePrime;
import com.bridalin.appmenu.AppMenus;
import com.bridalin.appmenu.TaMenuItem;
import com.bridalin.network.ResponseListener;
import com.bridalin.network.ServerCallWrapper.CommonServerWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FarmFragment extends AppBaseFragment implements SwipeRefreshLayout.OnRefreshListener, TimelineViewAdapterV2.onItemClickListener, FooterOptions.OptionsDialogListener {
    /**
     * Log tag, also passed to the server wrapper with each timeline request.
     */
    final String Tag = FarmFragment.class.getSimpleName();
    private Activity mActivity;
    /**
     * Holds the same activity as mActivity; both are assigned together in onCreate.
     */
    private Activity mContext;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerViewTimeline;
    private TimelineViewAdapterV2 mAdapter = null;
    /**
     * Backing list handed to the adapter; getFeeds and refreshScreen mutate it in place so the
     * adapter keeps seeing current data.
     */
    private List<TimelinePrime> mList = new ArrayList<>();

    /**
     * Both stay empty strings when the arguments omit "PARAM" or "api_url", and are sent to the
     * server as they are.
     */
    private String param = "";
    private String url = "";
    /**
     * Default for subscription lookups in the "UserInfo" preferences, so a missing key reads as no
     * subscription.
     */
    private static final String NO_SUBSCRIPTION_CONSTANT = "0";
    /**
     * Grabs the host activity early so that onCreateView and the helpers can use it before or
     * without calling getActivity again.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        mContext = mActivity;
    }


    /**
     * The action bar title comes from the "title" argument; the rest runs only while the fragment
     * is attached.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_timeline, container, false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle((String) getArguments().getSerializable("title"));
        if (mActivity != null & isAdded()) {
            setHasOptionsMenu(true);
            ((AppCompatActivity) mActivity).getSupportActionBar().setSubtitle(null);

            Bundle bundle = getArguments();
            if (null != bundle) {
                if (bundle.containsKey("PARAM")) {
                    param = (String) getArguments().getSerializable("PARAM");
                }
                if (bundle.containsKey("api_url")) {
                    url = (String) getArguments().getSerializable("api_url");
                }

            }

            // The arguments must be read before initUI, because initUI hands param to the floating
            // action button.
            initUI(rootView);
            lazyLoad();
        }

        return rootView;
    }

    /**
     * Sets up a vertical list with nested scrolling turned off and a four-colour refresh spinner,
     * and registers this fragment as the refresh listener.
     */
    private void initUI(View rootView) {
        mRecyclerViewTimeline = (RecyclerView) rootView.findViewById(R.id.listTimelineItem);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swiperefreshTTE);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
        mRecyclerViewTimeline.setNestedScrollingEnabled(false);
        mRecyclerViewTimeline.setLayoutManager(mLayoutManager);
        mRecyclerViewTimeline.setItemAnimator(new DefaultItemAnimator());

        mSwipeRefreshLayout.setColorSchemeColors(Color.GREEN, Color.RED, Color.BLUE, ContextCompat.getColor(mActivity, R.color.profile_orange));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        new MainFab().initFab(null, FarmFragment.this, rootView, param);
    }

    /**
     * The Handler is created on the thread running onCreateView, normally the main thread, so
     * launchTimer runs there after the view is returned.
     */
    private void lazyLoad() {
        new Handler().postDelayed(launchTimer, 100);
    }

    /**
     * Calls setAdapter right away with the list still empty, so the RecyclerView has an adapter
     * before any data arrives. The server callback later calls setAdapter again, which then only
     * notifies the existing adapter.
     */
    private Runnable launchTimer = new Runnable() {

        public void run() {

            getFeeds(false);
            setAdapter();
        }
    };


    /**
     * Creates and wires the adapter on the first call only, and on later calls refreshes all rows.
     * Blocking flags are applied first so the rows draw in the right state.
     */
    private void setAdapter() {
        checkToBlock();
        if (mAdapter == null) {

            mAdapter = new TimelineViewAdapterV2(mActivity, mList, mActivity);
            mRecyclerViewTimeline.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(this);
            mAdapter.setOptionsDialogListener(this);
        } else mAdapter.notifyDataSetChanged();
    }

    /**
     * When the first card is flagged blocked, every later card is blocked and the first is
     * unblocked, so only the lead card stays usable. Example: [A(blocked), B, C] becomes [A,
     * B(blocked), C(blocked)]. Because A ends up unblocked, another call does nothing until fresh
     * data flags the first card again.
     */
    private void checkToBlock() {
        if (mList != null && mList.size() > 0) {
            TimelinePrime obj = mList.get(0);
            if (obj.isBlocked()) {
                for (int ii = 1; ii < mList.size(); ii++) {
                    TimelinePrime prime = mList.get(ii);
                    prime.setBlocked(true);
                }
                obj.setBlocked(false);
            }
        }
    }

    /**
     * Posts to the main looper so it can be called from any thread. It clears every blocking flag,
     * then notifies positions 1 through size-1; the first card is skipped because checkToBlock
     * already leaves it unblocked. Example: with 5 cards, positions 1 to 4 are redrawn.
     */
    public void refreshScreen() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                if (mList != null && mList.size() > 0) {
                    for (int ii = 0; ii < mList.size(); ii++) {
                        mList.get(ii).setBlocked(false);

                    }
                }
                if (mList.size() > 1) {
                    mAdapter.notifyItemRangeChanged(1, mList.size() - 1);
                }

            }
        });
    }


    /**
     * Starts the timed "TL Access" analytics event that onPause ends. A static flag raised by
     * FarmDetailActivity triggers a reload and is then cleared, so each edit causes one refetch.
     */
    @Override
    public void onResume() {
        super.onResume();

        RMLAppFlurryAgent.logTimedEventWithParam("TL Access", FlurryUtil.addParam(null, "MENU_ACCESSED_BY", CommonFunctions.getArgumentValue(getArguments())));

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

    /**
     * The progress bar is shown only for loads that did not start from a swipe, so it is hidden
     * only in that case. The swipe spinner is cleared either way.
     */
    private void hideProgressBarAndSwipeToRefresh(boolean isSwipeToRefresh) {
        if (!isSwipeToRefresh) {
            hideProgressBar();
        }
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Passing true skips the progress bar; the swipe spinner stays on until a callback of getFeeds
     * turns it off.
     */
    @Override
    public void onRefresh() {
        getFeeds(true);
        mSwipeRefreshLayout.setRefreshing(true);
    }

    /**
     * Request code 1 matches the one used by openCameraActivity. The "posi" extra must be a
     * decimal string that indexes into mList. That card is marked completed with markedDone "1",
     * and only its row is redrawn.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (requestCode == 1) {
                if (null != data && data.hasExtra("posi")) {
                    int posi = Integer.parseInt(data.getExtras().getString("posi"));
                    if (null != mList) {
                        TimelinePrime prime = mList.get(posi);
                        prime.setIs_completed(true);
                        prime.setMarkedDone("1");
                        if (mAdapter != null) {
                            mAdapter.notifyItemChanged(posi);
                        }
                    }

                }
            }
        }
    }


    /**
     * Both callbacks first clear whichever loading indicator this call showed. On success, status
     * 200 rebuilds mList, 102 shows the other-device-in-use message, and any other code shows the
     * server's message while leaving the list unchanged.
     */
    private void getFeeds(final boolean isSwipeToRefresh) {
        if (!isSwipeToRefresh) {
            showProgressBar();

        }
        CommonServerWrapper.getListV2(mContext, url, param, Tag, new ResponseListener<TimelineFeeds>() {

            @Override
            public void onError(VolleyError error) {

                hideProgressBarAndSwipeToRefresh(isSwipeToRefresh);
                showError(error);
            }

            @Override
            public void onSuccess(TimelineFeeds item) {
                hideProgressBarAndSwipeToRefresh(isSwipeToRefresh);
                switch (item.getStatusCode()) {
                    case 200:
                        // Clearing before adding makes each successful response replace the whole
                        // timeline.
                        mList.clear();
                        List<TimelinePrime> timeLineList = item.getActivities();
                        if (timeLineList != null && timeLineList.size() > 0) {
                            // Message cards are inserted at index 0 after the activities, so they
                            // come first. Example: activities [A, B] and messages [M] give [M, A,
                            // B].
                            mList.addAll(0, timeLineList);
                        }

                        List<TimelinePrime> msgList = item.getMsg_list();
                        if (msgList != null && msgList.size() > 0) {
                            mList.addAll(0, msgList);
                        }
                        setAdapter();
                        break;


                    case 102:
                        CommonMessage.other_device_inuse_Message(mContext, Profile.getInstance()
                                .getLanguageId());
                        break;
                    default:
                        showMsg(item.getMsg());
                        break;
                }
            }
        });

    }
    /**
     * Wraps the given cards into one "Section" card titled with the localized "next_act" text and
     * inserts it at the top of mList.
     */
    private void makeSections(List<TimelinePrime> obj_arr) {


        List<TimelinePrime> arr = new ArrayList<>();
        TimelinePrime prime=new TimelinePrime();
        prime.setSection(true);
        prime.setCardType("Section");
        prime.getItem_list().addAll(0,obj_arr);
       prime.setTitle( Translator.getLocalizedText("next_act",mContext,Profile.getInstance().getLanguageId()));

        arr.add(prime);
        if (arr.size() > 0) {
            mList.addAll(0, arr);
        }

    }

    /**
     * Routes by card type with a case-sensitive string switch. "map", "video" and any unknown type
     * do nothing. Weather and price cards read only the first entry of their lists.
     */
    @Override
    public void onItemClick(View v, final TimelinePrime timeline_obj) {
        String type = timeline_obj.getCardType();
        Intent intent = new Intent();
        // Opens the "UserInfo" preferences file in private mode, which the cropdoc case reads for
        // its subscription state.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("UserInfo", 0);
        sharedPreferences.getString("activeSoilTest",NO_SUBSCRIPTION_CONSTANT);
        switch (type) {
            case "weather":
                CommonFunctions.callWeatherPage(mContext, timeline_obj.getFarmId(), timeline_obj.getFarm_name(), timeline_obj.getWeather().get(0).getDate(), timeline_obj.getWeather().get(0));
                break;
            case "map":


                break;

            case "news":

                openNewsActivity(mContext, timeline_obj, "news");


                break;
            case "price":

                Intent priceintent = new Intent();
                Price priceObj = timeline_obj.getPrice().get(0);

                priceintent.setClass(mContext, PriceDetailActivity.class);
                priceintent.putExtra("id", priceObj.getId());
                priceintent.putExtra("ric", priceObj.getRic());
                priceintent.putExtra("crop_code", priceObj.getCropCode());
                priceintent.putExtra("variety_code", priceObj.getVarietyCode());
                // The detail screen gets a combined crop and market name, plus the date both
                // formatted as dd/MM/yyyy and in raw form.
                priceintent.putExtra("name", priceObj.getCropName() + " " + priceObj.getMarketName());
                priceintent.putExtra("displayDate", DateFormatter.parseDateToddMMyyyy(priceObj.getDisplayDate()));
                priceintent.putExtra("date", priceObj.getDisplayDate());
                startActivity(priceintent);
                break;
            case "farmNutri":
            case "image":
                String nutrientName = null;
                Intent imageIntent = null;

                // The "farmNutri" and "image" cases share this code. Nutrient cards open a
                // recommendation screen whose title is the localized creation date followed by " -
                // " and the subject, while image cards open a slider with one image.
                if (timeline_obj.getCardType().equalsIgnoreCase("farmNutri")) {
                    imageIntent = new Intent(mContext, NPKRecommendationDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("das", String.valueOf(timeline_obj.getRecommendation().getDas()));
                    bundle.putString("add_on_id", timeline_obj.getAdd_on_id());
                    String lang = CommonFunctions.getDataFromSharedPref(mContext, "Language_id");
                    nutrientName = CommonFunctions.getFormattedDate(timeline_obj.getCreateTime(), lang) + " - " + timeline_obj.getSubjectText();
                    bundle.putString("crop_code", timeline_obj.getCropCode());
                    bundle.putString("recommendation_detail_title", nutrientName);
                    imageIntent.putExtras(bundle);
                } else {
                    imageIntent = new Intent(mContext, FullScreenImageSliderActivity.class);
                    imageIntent.putExtra("class_title", timeline_obj.getTitle());
                    Bundle bundle = new Bundle();
                    bundle.putStringArray("Image", new String[]{timeline_obj.getImgUrl()});
                    imageIntent.putExtras(bundle);
                }
                mContext.startActivity(imageIntent);


                break;
            case "other":
                openWebActivity(mContext,timeline_obj,"other");
                break;

            case "video":


                break;

            case "text_with_link":
                openWebActivity(mContext,timeline_obj,"text_with_link");
                break;

            case "qnc_req":

                // The camera flow needs a connection. Runtime permissions only exist from SDK 23,
                // so older devices open the camera directly.
                if (CommonMessage.isInternetOn(getActivity())) {

                    // runtime permissions are checked from SDK version 23 on
                    if (Build.VERSION.SDK_INT >= 23) {
                        checkPermissionWrapper(timeline_obj);
                    } else {
                        openCameraActivity(timeline_obj);
                    }

                } else {
                    CommonMessage.noInternetConnection_Message(getActivity(), Profile.getInstance().getLanguageId());
                }
                break;

            case "qnc_res":
                openQncChat(timeline_obj);
                break;
            case "profile":
                String myProfileText = Translator.getMenuTextMyProfie(getActivity(), Profile.getInstance().getLanguageId());
                ((MainActivity) getActivity()).openFragmentFromTimeline(AppMenus.ITEM.PROFILE, myProfileText, null);
                break;

            case "cropdoc":
                // Three outcomes are checked in order. A paid crop-doc advisory opens disease
                // details. Otherwise a stored "activeCropdoc" value above 0 opens request
                // tracking. Otherwise, including the default "0", the crop-doc landing page opens.
                String cropDocStatus=sharedPreferences.getString("activeCropdoc",NO_SUBSCRIPTION_CONSTANT);
                if (CommonFunctions.checkIsPaid(timeline_obj.getCropDocAdv().getCd_id())) {
                    intent = new Intent(mContext, DiseaseDetailActivity.class);
                    intent.putExtra("disease_id", timeline_obj.getCropDocAdv().getDiseaseId());
                    intent.putExtra("disease_name", timeline_obj.getCropDocAdv().getDiseaseName());
                    intent.putExtra("sowing_date", timeline_obj.getCropDocAdv().getSowingDate());
                    intent.putExtra("crop_code", timeline_obj.getCropDocAdv().getCrop_code());
                    intent.putExtra("Source", "PROBLEMS");
                } else if (Integer.valueOf(cropDocStatus) > 0) {
                    intent = new Intent(mContext, STRTrackRequestDetails.class);
                    intent.putExtra("Source", 6);
                } else {
                    intent = new Intent(mContext, ProfileOptionsLandingActivity.class);
                    intent.putExtra("optionName", "cropDocFragment");
                    intent.putExtra("URL", "cd");
                }
                mContext.startActivity(intent);
                break;

            default:
                break;

        }

    }

    /**
     * Packs a menu, parameter map and timeline card into extras and opens CommonActivity.
     */
    private void openCommonActivity(HashMap<String, String> param, TaMenuItem menu, TimelinePrime
            timelinePrime) {
        Intent intent = new Intent(mActivity, CommonActivity.class);
        intent.putExtra("MENU", menu);
        intent.putExtra("PARAM", param);
        intent.putExtra("TLPrime", timelinePrime);
        mActivity.startActivity(intent);
    }

    /**
     * Nothing opens when the card has no title. A "news" type shows the localized "news_detail"
     * heading, and every other type shows the card's description as the heading, with the title
     * passed separately.
     */
    public void openWebActivity(Context context, TimelinePrime timeline_obj, String type) {
        Intent intent = new Intent(context, WebViewActivity.class);

        if (!StringUtils.isEmpty(timeline_obj.getTitle())) {

            String title = "";
            if (type.equalsIgnoreCase("news")) {
                title = Translator.getLocalizedText("news_detail", context, Profile.getInstance().getLanguageId());
            } else {
                title = timeline_obj.getDescText();
            }
            intent.putExtra("info_web_link", timeline_obj.getLink());
            intent.putExtra("nutrient_name_title", title);
            intent.putExtra("nutrient_name", timeline_obj.getTitle());
            context.startActivity(intent);
        }
    }

    /**
     * Opens the news detail screen with type "0", only when the card carries a non-empty link.
     */
    public void openNewsActivity(Context context, TimelinePrime timeline_obj, String type) {
        Intent intent = new Intent(context, NewsDetailActivity.class);

        if (!StringUtils.isEmpty(timeline_obj.getLink())) {
            intent.putExtra("link", timeline_obj.getLink());
            intent.putExtra("type", "0");
            context.startActivity(intent);
        }
    }


    /**
     * Empty or missing farm and crop cycle ids are sent as "". The second TICKET_ID put replaces
     * the empty one, so the screen receives the card's param. Request code 1 routes the result to
     * onActivityResult.
     */
    private void openCameraActivity(TimelinePrime timeline_obj) {
        Intent intent;
        intent = new Intent(getActivity(), CameraActivity.class);
        intent.putExtra(AppConstants.CALLED_FROM, "FarmDetails");
        intent.putExtra("farm_id", StringUtils.isEmpty(timeline_obj.getFarmId()) ? "" : timeline_obj.getFarmId());
        intent.putExtra("crop_life_cycle_id", StringUtils.isEmpty(timeline_obj.getCropLifeCycleId()) ? "" : timeline_obj.getCropLifeCycleId());
        intent.putExtra(AppConstants.TICKET_STATE, "newTicket");
        intent.putExtra(AppConstants.TICKET_ID, "");
        intent.putExtra(AppConstants.TICKET_ID, timeline_obj.getParam());
        startActivityForResult(intent, 1);
    }

    /**
     * Cards without a ticket are ignored. Complaint and solution text are trimmed, and the state
     * "oldTicket" opens the existing conversation rather than a new ticket.
     */
    private void openQncChat(TimelinePrime timeline_obj) {
        Inboxinfoset timeLineinfoset = timeline_obj.getTicket();

        if (timeLineinfoset != null) {
            Intent ticketDetailsIntent = new Intent(mActivity, QueriesChatViewActivity.class);
            ticketDetailsIntent.putExtra(AppConstants.TICKET_ID, String.valueOf(timeLineinfoset.getTicket_id()));
            ticketDetailsIntent.putExtra(AppConstants.COMPLAINT, timeLineinfoset.getComplaint().trim());
            ticketDetailsIntent.putExtra(AppConstants.SOLUTION_TO_CUSTOMER, timeLineinfoset.getSolutionToCustomer().trim());
            ticketDetailsIntent.putExtra(AppConstants.TICKET_CREATED_ON, timeLineinfoset.getCreatedOn());
            ticketDetailsIntent.putExtra(AppConstants.TICKET_USER_ID, timeLineinfoset.getAuthorId());
            ticketDetailsIntent.putExtra(AppConstants.MOBILE_NO, timeLineinfoset.getMobileNo());
            ticketDetailsIntent.putExtra(AppConstants.TICKET_STATUS, timeLineinfoset.getStatusId());
            ticketDetailsIntent.putExtra("ticketType", "");
            ticketDetailsIntent.putExtra(AppConstants.TICKET_STATE, "oldTicket");
            ticketDetailsIntent.putExtra("AskExpertTile", true);
            getActivity().startActivity(ticketDetailsIntent);
        }
    }

    /**
     * PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum of both checks is 0 only
     * when storage and camera are both granted. Example: storage granted and camera denied gives
     * -1, which leads to the request. Both branches request the same two permissions with code
     * 124. The camera opens here only when both were already granted.
     */
    private void checkPermissionWrapper(TimelinePrime timeline_obj) {
        FragmentActivity activity = getActivity();
        int permissionCheck = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) +
                ContextCompat.checkSelfPermission(activity, android.Manifest.permission.CAMERA);

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(activity, android.Manifest.permission.CAMERA)
                    ) {
                ActivityCompat.requestPermissions(activity,
                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA},
                        124);
            } else {
                ActivityCompat.requestPermissions(activity,
                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA},
                        124);
            }
        } else {
            openCameraActivity(timeline_obj);
        }
    }

    /**
     * A choice in a card's footer options dialog reloads the whole timeline with the progress bar.
     */
    @Override
    public void onOptionClick() {
        getFeeds(false);
    }
}
