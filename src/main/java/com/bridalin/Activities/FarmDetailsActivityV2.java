/*
 * Shows one farm's detail screen. It reads the farm id, crop life cycle id and CLC flag from the
 * launching intent, fetches the farm's details from the server, and fills a collapsing-toolbar
 * layout with either a map web view or a "mark your farm" prompt, plus diagnosis, report, share
 * and alert cards and two timeline lists. The scroll content stays hidden until a successful
 * response arrives. Fields filled in onSuccess (crop codes, ids, paid and marked flags, polygon
 * points) are what the click handlers later pack into intents for the edit, camera, disease,
 * weather and action-list screens. Camera launches pass through a runtime permission check, with
 * the pending timeline model held in a field until the result returns.
 */
package com.bridalin.Activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.transition.Slide;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.bridalin.Adapter.TimelineViewAdapterV2;
import com.bridalin.Application.Profile;
import com.bridalin.Constants.AppConstants;
import com.bridalin.Constants.CommonFunctions;
import com.bridalin.Constants.CommonMessage;
import com.bridalin.Constants.RMLConstantURL;
import com.bridalin.Constants.UtilPushNotification;
import com.bridalin.Helper.DateUtil;
import com.bridalin.Helper.RMLAppFlurryAgent;
import com.bridalin.Helper.StringUtils;
import com.bridalin.Helper.Translator;
import com.bridalin.Infosets.FarmCoordinatesInfoset;
import com.bridalin.Infosets.FarmDetailsInfoset;
import com.bridalin.Interface.LoadWebPageListener;
import com.bridalin.Pojo.FarmManagement.FarmDetails.CommonCard;
import com.bridalin.Pojo.FarmManagement.FarmDetails.DiagnosisModel;
import com.bridalin.Pojo.FarmManagement.FarmDetails.FarmActivityModel;
import com.bridalin.Pojo.FarmManagement.FarmDetails.FarmAlert;
import com.bridalin.Pojo.FarmManagement.FarmDetails.FarmDetailsDataModel;
import com.bridalin.Pojo.FarmManagement.FarmDetails.FarmDetailsPrime;
import com.bridalin.Pojo.TimelineView.TimelinePrime;
import com.bridalin.Pojo.TimelineView.Weather;
import com.bridalin.network.ResponseListener;
import com.bridalin.network.ServerCallWrapper.FarmDetailsServerWrapper;
import com.bridalin.widget.HeaderView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the listener for its own click targets, for the web pages it loads, and for item taps
 * from both timeline adapters. The two web-loading callbacks below are empty, so page loading
 * shows no indicator.
 */
public class FarmDetailsActivityV2 extends BaseAppCompatActivity implements LoadWebPageListener, View.OnClickListener, TimelineViewAdapterV2.onItemClickListener {
    public static final String TAG = FarmDetailsActivityV2.class.getSimpleName();
    /**
     * Request code matched in onRequestPermissionsResult; only a result carrying this value can
     * lead to opening the camera.
     */
    private static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    private TextView textCardSubTitle;
    private CardView cardDiagnosis;
    private Context mContext;
    /**
     * Set from the server response. Together with isFarmMarked it gates the weather tap in
     * onClick, which opens the weather page only when both are true.
     */
    private boolean isPaid;
    private NestedScrollView mFarmDetailsScrollViewt;
    /**
     * Filled from the "farm_id" extra and sent to the server call and to most launched screens.
     * Some launches read the extra again from getIntent() instead of this field.
     */
    private String farmId = null;
    private String farmName = null;
    /**
     * Starts as the intent's crop life cycle id and is used for the first fetch. It is then
     * replaced by the id in the server response, so the three action-list buttons carry the
     * server's value.
     */
    private String clcID = null;
    private String farmNameAcre = null;
    private LinearLayout layoutActivities, mLinearLayout;
    /**
     * Latest farm record from the server. It is null until the first successful response, and
     * setFarmDate reads it without a null check of its own.
     */
    FarmDetailsInfoset detailsInfoset;

    /**
     * Set once the alert cards are added. Alert cards are appended to the header layout rather
     * than replacing its contents, so this flag stops a reload from onResume adding a second copy.
     */
    private boolean isAlertAppended = false;
    /**
     * Timeline model waiting on the permission dialog. checkPermissionWrapper stores it, and
     * onRequestPermissionsResult hands it to openCameraActivity, where null means the plain
     * share-image camera.
     */
    private TimelinePrime pendingCameraModel;
    private boolean isFarmMarked;
    /**
     * Polygon vertices parsed from the response. The list is cleared and refilled on each load and
     * passed whole as the "LatLngJson" extra to the edit screen.
     */
    private ArrayList<LatLng> mFilteredarrayPolygonPoints = new ArrayList<>();
    /**
     * True while toolbarHeaderView is hidden. The offset listener flips it each time it changes
     * that view's visibility, so repeated offset events in the same state change nothing.
     */
    private boolean isHideToolbarView = false;
    private String cropDocID = "";
    private String cropLifeCycleID = "";
    private String cropCode = "";
    private String cropName = "";
    private String sowingdDate = "";
    /**
     * Taken from the "IS_CLC_FARM" extra. It is passed to the server call and hides the edit menu
     * item.
     */
    private boolean isCLC;
    private MenuItem editMenu = null;
    private RatingBar ratingBar;

    private TextView mBtnUpcoming;
    private TextView mBtnCompleted;
    private TextView mBtnPending;

    private HeaderView toolbarHeaderView;

    /**
     * Default value for the "activeCropdoc" preference lookup in onItemClick.
     */
    private static final String NO_SUBSCRIPTION_CONSTANT = "0";
    private HeaderView floatHeaderView;

    /**
     * Intent extras are read before initUI because initUI starts the fetch that uses farmId, clcID
     * and isCLC. With a null intent these stay null and false.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        Intent intent = getIntent();
        if (intent != null) {
            farmId = intent.getStringExtra("farm_id");
            farmNameAcre = intent.getStringExtra("farm_name");
            clcID = intent.getStringExtra("crop_life_cycle_id");
            isCLC = intent.getBooleanExtra("IS_CLC_FARM", false);

        }

        initUI();

    }


    /**
     * Order matters here. Transitions are configured first, views are looked up only after
     * setContentView, and the buttons get labels localized in the profile language. The scroll
     * content is hidden before the fetch starts, so nothing shows until onSuccess makes it
     * visible.
     */
    private void initUI() {
        initActivityTransitions();
        setContentView(R.layout.activity_farm_details_two);

        initToobalLayout();
        toolbarHeaderView = findViewById(R.id.toolbar_header_view);
        floatHeaderView = findViewById(R.id.float_header_view);
        textCardSubTitle = (TextView) findViewById(R.id.textFarmSubtitleFD);
        cardDiagnosis = (CardView) findViewById(R.id.farm_main_diagnosis_card_view);
        layoutActivities = (LinearLayout) findViewById(R.id.linearLayoutActivites);
        mLinearLayout = (LinearLayout) findViewById(R.id.header_linear_layout_farm_details);
        mFarmDetailsScrollViewt = (NestedScrollView) findViewById(R.id.nested_scrollview_farm_details);

        mBtnUpcoming = (TextView) findViewById(R.id.btnUpcoming);
        mBtnCompleted = (TextView) findViewById(R.id.btnCompleted);
        mBtnPending = (TextView) findViewById(R.id.btnPending);

        mBtnUpcoming.setOnClickListener(this);
        mBtnCompleted.setOnClickListener(this);
        mBtnPending.setOnClickListener(this);

        mBtnUpcoming.setText(Translator.getLocalizedText("next_act", mContext, Profile.getInstance().getLanguageId()));
        mBtnCompleted.setText(Translator.getLocalizedText("done_act", mContext, Profile.getInstance().getLanguageId()));
        mBtnPending.setText(Translator.getLocalizedText("pending_act", mContext, Profile.getInstance().getLanguageId()));

        mFarmDetailsScrollViewt.setVisibility(View.GONE);

        getFarmDetailsData();
    }

    /**
     * Wires the app bar in four steps: an offset listener swaps toolbarHeaderView visibility as
     * the bar collapses; the enter transition is postponed until applyPalette restarts it; the
     * toolbar becomes the action bar with an up arrow; and a fresh AppBarLayout behaviour is
     * installed.
     */
    private void initToobalLayout() {

        AppBarLayout appBarLayout = (AppBarLayout) this.findViewById(R.id.app_bar_layout_farm_details);

        if (appBarLayout != null) {
            appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                    try {
                        // Computes the fraction collapsed. With a total range of 300, an offset of
                        // -300 gives 1.0, so a hidden header is shown; an offset of -150 gives
                        // 0.5, so a shown header is hidden. A range of 0 with offset 0 gives NaN,
                        // which fails both tests and leaves the state unchanged.
                        int maxScroll = appBarLayout.getTotalScrollRange();
                        float percentage = (float) Math.abs(offset) / (float) maxScroll;
                        //Track scrolling
                        if (percentage == 1f && isHideToolbarView) {
                            toolbarHeaderView.setVisibility(View.VISIBLE);
                            isHideToolbarView = !isHideToolbarView;
                        } else if (percentage < 1f && !isHideToolbarView) {
                            toolbarHeaderView.setVisibility(View.GONE);
                            isHideToolbarView = !isHideToolbarView;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        ViewCompat.setTransitionName(appBarLayout, "EXTRA_IMAGE");
        // The enter transition now waits until supportStartPostponedEnterTransition in
        // applyPalette, which runs from setToolbar after a response with a result.
        supportPostponeEnterTransition();
        setSupportActionBar((android.support.v7.widget.Toolbar) findViewById(R.id.toolbar_farm_details));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) (appBarLayout != null ? appBarLayout.getLayoutParams() : null);
        // The drag callback returns false, so touching the app bar itself cannot drag it; it moves
        // only through nested scrolling of the content below. The behaviour is attached only when
        // the layout params exist.
        AppBarLayout.Behavior behavior = new AppBarLayout.Behavior();
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return false;
            }
        });
        if (layoutParams != null) {
            layoutParams.setBehavior(behavior);
        }

    }

    /**
     * Runs after each load that returns a result. It binds both header views to the server's farm
     * name with an empty subtitle, and sets the collapsing title from the record (null when the
     * record is null). applyPalette then starts the postponed enter transition.
     */
    private void setToolbar(FarmDetailsInfoset farmDetailsInfoset) {
        CollapsingToolbarLayout collapsingToolbar =
                (CollapsingToolbarLayout) this.findViewById(R.id.collapsing_toolbar_farm_details);

        toolbarHeaderView.bindTo(this, farmName, "");
        floatHeaderView.bindTo(this, farmName, "");

        if (collapsingToolbar != null) {
            collapsingToolbar.setTitle(farmDetailsInfoset != null ? farmDetailsInfoset.getFarm_name() : null);
            applyPalette(collapsingToolbar);
        }
    }

    /**
     * Passes this activity both as the context and as the LoadWebPageListener, whose callbacks
     * here are empty.
     */
    private void setWebView(String url, WebView webView) {
        CommonFunctions.startWebView(webView, url, this, null, this);
    }

    @Override
    public void showWebPageLoading() {

    }

    @Override
    public void hideWebPageLoading() {

    }

    /**
     * A NullPointerException thrown while dispatching a touch is swallowed, and the event is
     * reported as not consumed instead of ending the activity.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            return super.dispatchTouchEvent(ev);
        } catch (NullPointerException ex) {
            return false;
        }
    }

    /**
     * Runs only on API 21 and above. The status bar background is excluded, so it stays still
     * while the window slides in and out.
     */
    private void initActivityTransitions() {
        if (Build.VERSION.SDK_INT >= 21) {
            Slide transition = new Slide();
            transition.excludeTarget(android.R.id.statusBarBackground, true);
            getWindow().setEnterTransition(transition);
            getWindow().setReturnTransition(transition);
        }
    }

    /**
     * Both scrims use the app toolbar colour. Starting the postponed transition here ties the
     * enter animation to the first load that reaches setToolbar; any exception is only logged.
     */
    private void applyPalette(CollapsingToolbarLayout collapsingToolbar) {
        try {
            collapsingToolbar.setContentScrimColor(getResources().getColor(R.color.app_toolbar_color));
            collapsingToolbar.setStatusBarScrimColor(getResources().getColor(R.color.app_toolbar_color));
            supportStartPostponedEnterTransition();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the progress bar and asks the server wrapper for the farm details keyed by farmId,
     * clcID and isCLC, passing TAG along. Both callbacks hide the progress bar before doing
     * anything else.
     */
    private void getFarmDetailsData() {
        showProgressBar();

        FarmDetailsServerWrapper.getFarmDetailsDataV2(0, this,
                farmId, clcID, isCLC, TAG, new ResponseListener<FarmDetailsPrime>() {
                    @Override
                    public void onError(VolleyError error) {
                        hideProgressBar();
                        showError(error);
                    }

                    @Override
                    public void onSuccess(FarmDetailsPrime farmDetailsPrime) {
                        hideProgressBar();
                        final FarmDetailsDataModel mFarmDetailsInfosetList;
                        // Status 200 fills the screen. Status 102 shows the other-device-in-use
                        // message, and any other code shows the server's message text; in those
                        // two cases nothing on the screen is drawn or changed.
                        if (farmDetailsPrime.getStatusCode() == 200) {
                            mFarmDetailsInfosetList = farmDetailsPrime.getResult();


                            if (mFarmDetailsInfosetList != null) {
                                detailsInfoset = mFarmDetailsInfosetList.getFarm_details_data();

                                if (detailsInfoset != null) {
                                    detailsInfoset.getLastActivity();
                                    farmName = detailsInfoset.getFarm_name();

                                    // These fields outlive this callback. The click handlers and
                                    // launches read them later, so they always reflect the most
                                    // recent response.
                                    isPaid = detailsInfoset.is_paid();
                                    cropDocID = detailsInfoset.getCd_id();
                                    cropLifeCycleID = detailsInfoset.getCrop_life_cycle_id();
                                    cropCode = detailsInfoset.getCrop_code();
                                    cropName = detailsInfoset.getCrop_name();
                                    sowingdDate = detailsInfoset.getSowing_date();
                                    clcID = detailsInfoset.getCrop_life_cycle_id();

                                    RelativeLayout marakFarmAlert =
                                            (RelativeLayout) findViewById(R.id.layoutFarmNotMarkedFD);

                                    WebView webViewMapLocation = (WebView) findViewById(R.id.webview_farm_details);
                                    List<FarmCoordinatesInfoset> latLngJson = detailsInfoset.getLat_lng_json();
                                    // A non-empty coordinate list means the farm has been marked:
                                    // the map web view is shown with the polygon page and the
                                    // marking prompt is hidden. Otherwise the prompt is shown with
                                    // localized text, and its button opens the marking screen.
                                    if (latLngJson != null && !latLngJson.isEmpty()) {
                                        isFarmMarked = true;

                                        webViewMapLocation.setVisibility(View.VISIBLE);
                                        marakFarmAlert.setVisibility(View.GONE);

                                        // Points are parsed here so that edit launches can read
                                        // mFilteredarrayPolygonPoints. The map URL itself is built
                                        // again from the raw coordinate list, not from these
                                        // points.
                                        makeLatLongPoligonArray(latLngJson);
                                        String farmLocationURL = getFarmDetailsURL(detailsInfoset);
                                        setWebView(farmLocationURL, webViewMapLocation);
                                    } else {
                                        isFarmMarked = false;
                                        marakFarmAlert.setVisibility(View.VISIBLE);
                                        TextView txtMsm = (TextView) findViewById(R.id.textFarmNotMarkedFD);
                                        txtMsm.setText(Translator.getLocalizedText("mark_farm_msg", mContext, Profile.getInstance().getLanguageId()));
                                        Button mButtonMarkFarm = (Button) findViewById(R.id.buttonMarkFarmFD);
                                        mButtonMarkFarm.setText(Translator.getLocalizedText("mark_your_farm", mContext, Profile.getInstance().getLanguageId()));
                                        mButtonMarkFarm.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                markFarm();
                                            }
                                        });

                                        webViewMapLocation.setVisibility(View.GONE);

                                    }

                                    // Each of these card methods hides its card when its data is
                                    // null, so a reload with fewer sections clears cards left from
                                    // an earlier response.
                                    setDiagonosisData(mFarmDetailsInfosetList.getDiagnosisData());

                                    loadReportWebView(mFarmDetailsInfosetList.getReport());

                                    setShareImgCard(mFarmDetailsInfosetList.getShare_img());

                                    // Alert cards are added at most once per activity instance,
                                    // guarded by isAlertAppended, even though every other section
                                    // is refreshed on each load.
                                    if (!isAlertAppended && mFarmDetailsInfosetList.getAlerts() != null) {
                                        appendAlertCards(mFarmDetailsInfosetList.getAlerts());
                                    }
                                    List<FarmActivityModel> actions = mFarmDetailsInfosetList.getActivity();
                                    // Only a non-empty activity list reaches setActivities, which
                                    // reads element 0. An empty or null list hides the section
                                    // header instead.
                                    if (actions != null && actions.size() > 0) {
                                        setActivities(actions);
                                    } else {
                                        TextView tv_header = (TextView) findViewById(R.id.recyclerview_header_view_text_view);
                                        if (tv_header != null) {
                                            tv_header.setVisibility(View.GONE);
                                        }
                                    }
                                    setFarmActions(mFarmDetailsInfosetList.getFarm_actions());
                                }
                                // The scroll content becomes visible and the toolbar is set
                                // whenever a result object arrives, even when its farm record is
                                // null.
                                mFarmDetailsScrollViewt.setVisibility(View.VISIBLE);
                                setToolbar(detailsInfoset);
                            }
                        } else if (farmDetailsPrime.getStatusCode() == 102) {
                            CommonMessage.other_device_inuse_Message(FarmDetailsActivityV2.this, Profile.getInstance().getLanguageId());
                        } else {
                            showMsg(farmDetailsPrime.getMsg());
                        }
                    }
                });

    }

    /**
     * Builds the card subtitle. Dates are parsed as dd-MM-yyyy by getDate and localized in the
     * profile language. With only a sowing date, the text is the localized "sowing_date" label, "
     * : " and the date; when a harvest date exists too, it is replaced by "sowing - harvest".
     * Nothing changes when the sowing date is empty. Exceptions, including one from a null
     * detailsInfoset, are logged and swallowed.
     */
    private void setFarmDate() {
        try {
            String sowingDate = detailsInfoset.getSowing_date();
            if (!StringUtils.isEmpty(sowingDate)) {
                String title = Translator.getLocalizedText("sowing_date", mContext, Profile.getInstance().getLanguageId()) +
                        " : " + DateUtil.getLocalisedDate(getDate(sowingDate), Profile.getInstance().getLanguageId(), DateUtil.LOCALE_dd_MM_YY);
                textCardSubTitle.setText(title);
                String harvestDate = detailsInfoset.getHarvestDate();
                if (!StringUtils.isEmpty(harvestDate)) {
                    title = DateUtil.getLocalisedDate(getDate(sowingDate), Profile.getInstance().getLanguageId(), DateUtil.LOCALE_dd_MM_YY)
                            + " - " + DateUtil.getLocalisedDate(getDate(harvestDate), Profile.getInstance().getLanguageId(), DateUtil.LOCALE_dd_MM_YY);
                    textCardSubTitle.setText(title);
                }
                toolbarHeaderView.bindTo(this, farmName, "");
                floatHeaderView.bindTo(this, farmName, "");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void loadReportWebView(FarmAlert report) {
        CardView reportCard = ((CardView) findViewById(R.id.cardViewReport));

        if (report != null) {
            reportCard.setVisibility(View.VISIBLE);
            WebView reportWebView = (WebView) findViewById(R.id.webViewReport);

            // The report link is made absolute with the push-notification base URL, then the
            // common parameters are joined with "&" if the result already has a "?" or with "?"
            // otherwise. For example, a link "/report?id=7" gets "&" plus the parameters, while
            // "/report" gets "?" plus them.
            String link = UtilPushNotification.BASE_URL + report.getLink();

            if (link.contains("?")) {
                link = link + "&" + CommonFunctions.getCommonParams();
            } else {
                link = link + "?" + CommonFunctions.getCommonParams();
            }
            CommonFunctions.startWebView(reportWebView, link, this, null, this);

        } else {
            reportCard.setVisibility(View.GONE);
        }
    }

    /**
     * The thumbnail URL is loaded as given, while the icon URL is prefixed with BASE_URL and shows
     * the placeholder logo both while loading and on error. Registering this activity as the click
     * listener routes card taps to the diagnosis case in onClick. Any exception is only logged.
     */
    private void setDiagonosisData(DiagnosisModel data) {
        try {
            if (data != null) {
                cardDiagnosis.setVisibility(View.VISIBLE);
                ImageView imageNewThump = (ImageView) findViewById(R.id.imageCardDiagnosisThumb);
                ImageView imageNewIcon = (ImageView) findViewById(R.id.imageCardDiagnosis);
                TextView textNewTitle = (TextView) findViewById(R.id.textFarmDGTitleFD);
                TextView textNewSubtitle = (TextView) findViewById(R.id.textFarmDGSubTitleFD);
                textNewTitle.setText(data.getTitle());
                textNewSubtitle.setText(data.getSubTitle());
                cardDiagnosis.setOnClickListener(this);

                String thumbnail = data.getThumbnail();
                if (!StringUtils.isEmpty(thumbnail)) {
                    Glide.with(this)
                            .load(thumbnail)
                            .fitCenter()
                            .into(imageNewThump);
                }
                String iconURL = data.getIcon_url();
                if (!StringUtils.isEmpty(iconURL)) {
                    Glide.with(this)
                            .load(UtilPushNotification.BASE_URL + iconURL).error(R.drawable.rml_placeholder_logo)
                            .placeholder(R.drawable.rml_placeholder_logo).fitCenter()
                            .into(imageNewIcon);
                }
            } else {
                cardDiagnosis.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Title, description and icon are each hidden when empty, so the card shows only the parts the
     * server sent. A tap goes to the shareImgCard case in onClick, which opens the camera without
     * a timeline model.
     */
    private void setShareImgCard(CommonCard data) {
        try {
            CardView newsImgCard = (CardView) findViewById(R.id.shareImgCard);
            if (data != null) {
                newsImgCard.setVisibility(View.VISIBLE);
                ImageView imgShareIcon = (ImageView) findViewById(R.id.imgShareIcon);
                TextView txtShareTitle = (TextView) findViewById(R.id.txtShareTitle);
                TextView txtShareDesc = (TextView) findViewById(R.id.txtShareDesc);
                if (StringUtils.isEmpty(data.getTitle())) {
                    txtShareTitle.setVisibility(View.GONE);
                } else {
                    txtShareTitle.setVisibility(View.VISIBLE);
                    txtShareTitle.setText(data.getTitle());
                }
                if (StringUtils.isEmpty(data.getDesc())) {
                    txtShareDesc.setVisibility(View.GONE);
                } else {
                    txtShareDesc.setVisibility(View.VISIBLE);
                    txtShareDesc.setText(data.getDesc());
                }
                String iconURL = data.getIcon_url();
                if (!StringUtils.isEmpty(iconURL)) {
                    iconURL = UtilPushNotification.BASE_URL + iconURL;
                    imgShareIcon.setVisibility(View.VISIBLE);
                    Glide.with(this)
                            .load(iconURL)
                            .fitCenter()
                            .into(imgShareIcon);
                } else {
                    imgShareIcon.setVisibility(View.GONE);
                }
                newsImgCard.setOnClickListener(this);
            } else {
                newsImgCard.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens the marking screen with "edt_loc" set to "1", the intent's own "farm_id" extra, and
     * the crop life cycle id from the last response.
     */
    private void markFarm() {
        Intent intent =
                new Intent(FarmDetailsActivityV2.this, MarkaNewFarmActivity.class);
        intent.putExtra("farm_id", getIntent().getStringExtra("farm_id"));
        intent.putExtra("crop_life_cycle_id", cropLifeCycleID);
        intent.putExtra("edt_loc", "1");

        startActivity(intent);
    }


    /**
     * Replaces the polygon list with the response coordinates, keeping their order and parsing
     * each lat and lng string with Double.parseDouble; for example, lat "12.5" and lng "77.25"
     * become one LatLng. A non-numeric string throws NumberFormatException and a null one throws
     * NullPointerException, both out of this method.
     */
    private void makeLatLongPoligonArray(List<FarmCoordinatesInfoset> latLngJson) {
        if (latLngJson != null && mFilteredarrayPolygonPoints != null) {
            mFilteredarrayPolygonPoints.clear();
            Iterator<FarmCoordinatesInfoset> iterator = latLngJson.iterator();
            while (iterator.hasNext()) {
                FarmCoordinatesInfoset coordinatesInfoset = iterator.next();
                LatLng latLng = new LatLng(Double.parseDouble(coordinatesInfoset.getLat()), Double.parseDouble(coordinatesInfoset.getLng()));
                mFilteredarrayPolygonPoints.add(latLng);
            }
        }
    }

    /**
     * Builds one CardView per alert in code and appends it to the header layout, which is why
     * isAlertAppended guards repeat calls. The flag is set before the loop, so a failure partway
     * through still blocks a second attempt.
     */
    private void appendAlertCards(List<FarmAlert> alerts) {
        isAlertAppended = true;
        Iterator<FarmAlert> iterator = alerts.iterator();
        while (iterator.hasNext()) {
            FarmAlert alert = iterator.next();
            CardView cd_view = new CardView(this);
            LinearLayout.LayoutParams layoutparam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only the outer margin is converted from dp (5 dp). Content padding, minimum height,
            // elevation and radius are raw pixel values.
            int margin = CommonFunctions.dpToPx(5, this);
            layoutparam.setMargins(margin, margin, margin, margin);
            cd_view.setLayoutParams(layoutparam);
            cd_view.setContentPadding(5, 5, 5, 5);
            cd_view.setMinimumHeight(80);
            cd_view.setCardBackgroundColor(getResources().getColor(R.color.CD_BACKGROUND_COLOR));
            cd_view.setCardElevation(3);
            cd_view.setRadius(1);

            LayoutInflater linflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent so the layout is not attached to anything yet; it is
            // added to the card a few lines below.
            RelativeLayout root_layout = (RelativeLayout) linflater.inflate(R.layout.farm_alerts_linear_layout, null);

            // To find the TextView reference and put data
            TextView alertTextView = (TextView) root_layout.findViewById(R.id.farm_alert_text_view);
            alertTextView.setText(String.valueOf(alert.getAlert_text()));

            cd_view.addView(root_layout);

            ImageView iconImage = (ImageView) root_layout.findViewById(R.id.farm_alert_thumbnail_image_view);
            Glide.with(this)
                    .load(UtilPushNotification.BASE_URL + alert.getIcon_url()).error(R.drawable.rml_placeholder_logo)
                    .placeholder(R.drawable.rml_placeholder_logo).fitCenter()
                    .into(iconImage);

            // The alert is stored in the card's tag and read back on click, so the listener does
            // not depend on the loop variable. Only alerts with a non-empty link open the web
            // view, titled with the alert title under both title extras.
            cd_view.setTag(alert);
            cd_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        FarmAlert alert = (FarmAlert) view.getTag();
                        String url = alert.getLink();
                        if (!StringUtils.isEmpty(url)) {
                            Intent intent = new Intent(FarmDetailsActivityV2.this, WebViewActivity.class);
                            intent.putExtra("info_web_link", url);
                            intent.putExtra("nutrient_name_title", alert.getTitle());
                            intent.putExtra("nutrient_name", alert.getTitle());
                            startActivity(intent);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

            mLinearLayout.addView(cd_view);
        }

    }


    /**
     * Shows only the first activity group: its name becomes the section header and its action list
     * feeds a timeline adapter, so callers must pass a non-empty list. Nested scrolling is turned
     * off so the list scrolls with the outer NestedScrollView. Item taps come back to onItemClick.
     */
    private void setActivities(List<FarmActivityModel> actions) {
        if (actions != null) {
            List<TimelinePrime> actionList = actions.get(0).getAction_list();
            TextView tv_header = (TextView) findViewById(R.id.recyclerview_header_view_text_view);
            tv_header.setText(actions.get(0).getAction_name());
            RecyclerView activitiesView = (RecyclerView) findViewById(R.id.items_recycler_view_farm_details);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            activitiesView.setLayoutManager(layoutManager);
            activitiesView.setNestedScrollingEnabled(false);
            TimelineViewAdapterV2 timelineViewAdapter = new TimelineViewAdapterV2(this, actionList, this);
            timelineViewAdapter.setOnItemClickListener(this);
            activitiesView.setAdapter(timelineViewAdapter);
        }
    }

    /**
     * Uses the same adapter setup for the farm action list. A null list leaves the recycler view
     * as it was, possibly still showing items from an earlier load.
     */
    private void setFarmActions(List<TimelinePrime> actions) {

        if (actions != null) {
            RecyclerView activitiesView = (RecyclerView) findViewById(R.id.recycler_farm_act);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            activitiesView.setLayoutManager(layoutManager);
            activitiesView.setNestedScrollingEnabled(false);
            TimelineViewAdapterV2 timelineViewAdapter = new TimelineViewAdapterV2(this, actions, this);
            timelineViewAdapter.setOnItemClickListener(this);
            activitiesView.setAdapter(timelineViewAdapter);
        }
    }

    /**
     * Builds the map page address by appending query parameters directly to
     * FARM_LOCATION_MAP_HTML_URL; no separator is added here. Only the farm name is passed through
     * Uri.encode. The other values go in as their plain string forms; for example, an area of 2.5
     * adds "&area=2.5".
     */
    private String getFarmDetailsURL(FarmDetailsInfoset detailsInfoset) {
        String url = RMLConstantURL.FARM_LOCATION_MAP_HTML_URL;
        // The coordinate list is sent to the map page as a JSON array under lat_lng_json, together
        // with the farm centre, area and the URL-encoded name.
        String latLngList = new Gson().toJson(detailsInfoset.getLat_lng_json());

        String params = "app_version=" + Profile.getInstance().getAppVersion()
                + "&language_id=" + Profile.getInstance().getLanguageId()
                + "&user_key=" + Profile.getInstance().getUserKey()
                + "&lat_lng_json=" + latLngList
                + "&farm_center=" + detailsInfoset.getFarm_center()
                + "&area=" + detailsInfoset.getArea()
                + "&farm_name=" + Uri.encode(detailsInfoset.getFarm_name());
        url = url + params;
        return url;
    }

    /**
     * Starts the "FM Detail Access" timed analytics event, which onPause ends. When the static
     * isFarmEdited flag of FarmDetailActivity is set, the details are fetched again and the flag
     * is cleared, so one edit triggers one reload.
     */
    @Override
    public void onResume() {
        super.onResume();
        RMLAppFlurryAgent.logTimedEvent("FM Detail Access");
        if (FarmDetailActivity.isFarmEdited) {
            getFarmDetailsData();
            FarmDetailActivity.isFarmEdited = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        RMLAppFlurryAgent.endTimedEvent("FM Detail Access");
    }

    /**
     * Routes taps on the cards and the three buttons by view id. The three action buttons open the
     * same list screen and differ only in "timeline_actions_type": "upcoming", "completed" or
     * "missed".
     */
    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.farm_main_card_view:
                intent = new Intent(this, EditFarmActivity.class);
                // The polygon list is sent as the edit screen's starting shape; it is empty when
                // the farm has no coordinates.
                intent.putExtra("LatLngJson", mFilteredarrayPolygonPoints);
                intent.putExtra("farm_id", getIntent().getStringExtra("farm_id"));
                intent.putExtra("crop_life_cycle_id", cropLifeCycleID);
                intent.putExtra("farm_name", farmName);
                startActivity(intent);
                break;
            case R.id.farm_main_diagnosis_card_view:
                intent = new Intent(mContext, CropDiseaseActivity.class);
                intent.putExtra("crop_code", cropCode);
                intent.putExtra("crop_name", cropName);
                // An empty sowing date is normalised to "" and stored back before being passed.
                // The "type" extra is the result of CommonFunctions.checkIsPaid on the crop doc
                // id.
                sowingdDate = StringUtils.isEmpty(sowingdDate) ? "" : sowingdDate;
                intent.putExtra("sowing_date", sowingdDate);
                intent.putExtra("IsDiagnosis", true);
                intent.putExtra("farm_id", farmId);
                intent.putExtra("type", CommonFunctions.checkIsPaid(cropDocID));
                startActivity(intent);
                break;

            case R.id.linearLayoutWeatherFD:
                // The weather model comes from the view's tag; the page opens only when a tag
                // exists and the farm is both paid and marked.
                Weather model = (Weather) view.getTag();
                if (model != null) {
                    if (isPaid && isFarmMarked) {
                        CommonFunctions.callWeatherPage(mContext, farmId, farmName, model.getDate(), model);
                    }
                }
                break;

            // Checks the connection first and returns early when offline. On API 23 and above,
            // runtime permissions are checked; older versions open the camera directly. A null
            // model selects the plain share-image camera.
            case R.id.shareImgCard:
                if (!CommonMessage.isInternetOn(this)) {
                    CommonMessage.noInternetConnection_Message(this, Profile.getInstance().getLanguageId());
                    return;
                }
                if (Build.VERSION.SDK_INT >= 23) {
                    checkPermissionWrapper(null);
                } else {
                    openCameraActivity(null);
                }
                break;

            case R.id.btnUpcoming:
                intent = new Intent(this, FarmActionActivity.class);
                intent.putExtra("timeline_actions_type", "upcoming");
                intent.putExtra("farm_id", farmId);
                intent.putExtra("farm_name", farmName);
                intent.putExtra("crop_life_cycle_id", clcID);
                intent.putExtra("crop_code", cropCode);
                intent.putExtra("IS_CLC_FARM", getIntent().getBooleanExtra("IS_CLC_FARM", false));
                startActivity(intent);
                break;
            case R.id.btnCompleted:
                intent = new Intent(this, FarmActionActivity.class);
                intent.putExtra("timeline_actions_type", "completed");
                intent.putExtra("farm_id", farmId);
                intent.putExtra("farm_name", farmName);
                intent.putExtra("crop_life_cycle_id", clcID);
                intent.putExtra("crop_code", cropCode);
                intent.putExtra("IS_CLC_FARM", getIntent().getBooleanExtra("IS_CLC_FARM", false));
                startActivity(intent);
                break;
            case R.id.btnPending:
                intent = new Intent(this, FarmActionActivity.class);
                intent.putExtra("timeline_actions_type", "missed");
                intent.putExtra("farm_id", farmId);
                intent.putExtra("farm_name", farmName);
                intent.putExtra("crop_life_cycle_id", clcID);
                intent.putExtra("crop_code", cropCode);
                intent.putExtra("IS_CLC_FARM", getIntent().getBooleanExtra("IS_CLC_FARM", false));
                startActivity(intent);
                break;


            default:
                break;
        }
    }

    /**
     * Opens the edit screen in "RESET" mode, but only when the farm has at least one polygon
     * point.
     */
    private void openEditFarm() {
        if (mFilteredarrayPolygonPoints != null && mFilteredarrayPolygonPoints.size() > 0) {
            Intent intent = new Intent(FarmDetailsActivityV2.this, EditFarmActivity.class);
            intent.putExtra("LatLngJson", mFilteredarrayPolygonPoints);
            intent.putExtra("farm_id", getIntent().getStringExtra("farm_id"));
            intent.putExtra(AppConstants.CALLED_FROM, "RESET");
            intent.putExtra("crop_life_cycle_id", cropLifeCycleID);
            intent.putExtra("farm_name", farmName);
            startActivity(intent);

        }
    }

    /**
     * Hides the edit item for CLC farms; isCLC is set in onCreate, before the menu is created.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.farm_details_menu, menu);
        editMenu = menu.findItem(R.id.edit_farm);
        if (isCLC) {
            editMenu.setVisible(false);
        } else {
            editMenu.setVisible(true);
        }
        return super.onCreateOptionsMenu(menu);

    }


    /**
     * Home goes back, and the edit item opens the edit screen with the current points. The default
     * branch also returns true, so every other item is reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.edit_farm:
                Intent intent = new Intent(FarmDetailsActivityV2.this, EditFarmActivity.class);
                intent.putExtra("LatLngJson", mFilteredarrayPolygonPoints);
                intent.putExtra("farm_id", getIntent().getStringExtra("farm_id"));
                intent.putExtra("crop_life_cycle_id", cropLifeCycleID);
                intent.putExtra("farm_name", farmName);
                startActivity(intent);
                return true;

            default:
                return true;
        }
    }

    /**
     * Parses "dd-MM-yyyy" with a US locale, so the result does not depend on the device locale.
     * Returns null for empty input and, after logging, for text the pattern cannot parse. A new
     * formatter is built on each call, so no SimpleDateFormat instance is shared.
     */
    private Date getDate(String date) {
        if (StringUtils.isEmpty(date)) {
            return null;
        }
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        Date convertedDate = null;
        try {
            convertedDate = formatter.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return convertedDate;
    }

    /**
     * Works like getDate but with the "yyyy-MM-dd" pattern, and returns null in the same cases.
     */
    private Date getHarDate(String date) {
        if (StringUtils.isEmpty(date)) {
            return null;
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date convertedDate = null;
        try {
            convertedDate = formatter.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return convertedDate;
    }


    /**
     * Stores the model, then checks both permissions. PERMISSION_GRANTED is 0 and
     * PERMISSION_DENIED is -1, so the sum equals PERMISSION_GRANTED only when both are granted; if
     * either is denied, the sum is -1 or -2. When both are already granted, the camera opens at
     * once.
     */
    private void checkPermissionWrapper(TimelinePrime model) {
        pendingCameraModel = model;
        int permissionWriteSorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionCamera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (permissionWriteSorage + permissionCamera != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                // Both permissions are requested together under
                // REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS, and the camera opens from
                // onRequestPermissionsResult once both are granted.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                        REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                        REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            }
        } else {
            openCameraActivity(model);
        }
    }

    /**
     * Opens the camera with the stored model only when the request code matches and every result
     * is granted. An empty result array, as when the dialog is interrupted, counts as not granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS) {
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED)
                    granted = false;
            }
            if (granted)
                openCameraActivity(pendingCameraModel);
        }
    }

    /**
     * A null model opens the plain share-image camera; a timeline model first adds its "PARAM"
     * extra.
     */
    private void openCameraActivity(TimelinePrime model) {
        if (model == null) {
            openCam(null);
        } else {
            openCamForFarmImages(model);
        }
    }

    private void openCamForFarmImages(TimelinePrime model) {
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra("PARAM", model.getParam());
        openCam(intent);
    }

    /**
     * Adds the common extras to whichever intent it receives: the caller tag "FarmDetails", the
     * farm and crop life cycle ids, a new-ticket state and an empty ticket id. The intent is then
     * started for result with request code 1.
     */
    private void openCam(Intent intent) {
        if (intent == null) {
            intent = new Intent(FarmDetailsActivityV2.this, CameraActivity.class);
        }
        intent.putExtra(AppConstants.CALLED_FROM, "FarmDetails");
        intent.putExtra("farm_id", farmId);
        intent.putExtra("crop_life_cycle_id", cropLifeCycleID);
        intent.putExtra(AppConstants.TICKET_STATE, "newTicket");
        intent.putExtra(AppConstants.TICKET_ID, "");
        startActivityForResult(intent, 1);
    }


    /**
     * Dispatches a timeline item tap on its card type. The type must be non-null, since a switch
     * on a null String throws NullPointerException.
     */
    @Override
    public void onItemClick(View view, TimelinePrime model) {
        Intent intent = null;
        String cardType = model.getCardType();
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        switch (cardType) {

            case "cropdoc":
                sharedPreferences.getString("activeCropdoc", NO_SUBSCRIPTION_CONSTANT);
                // Opens disease details only when checkIsPaid on the item's cd_id is true;
                // otherwise the tap does nothing.
                if (CommonFunctions.checkIsPaid(model.getCd_id())) {
                    intent = new Intent(mContext, DiseaseDetailActivity.class);
                    intent.putExtra("disease_id", model.getDisease_id());
                    intent.putExtra("disease_name", model.getTitle());
                    intent.putExtra("sowing_date", model.getSowing_date());
                    intent.putExtra("crop_code", "");
                    intent.putExtra("Source", "PROBLEMS");
                    startActivity(intent);
                }
                break;
            // Follows the same path as the share card, except that the model is passed on, so the
            // camera receives the item's "PARAM" extra.
            case "share_img":
                if (!CommonMessage.isInternetOn(this)) {
                    CommonMessage.noInternetConnection_Message(this, Profile.getInstance().getLanguageId());
                    return;
                }
                if (Build.VERSION.SDK_INT >= 23) {
                    checkPermissionWrapper(model);
                } else {
                    openCameraActivity(model);
                }
                break;
            // Opens the same crop disease screen with the same extras as the diagnosis card in
            // onClick.
            case "diagnosis":
                intent = new Intent(mContext, CropDiseaseActivity.class);
                intent.putExtra("crop_code", cropCode);
                intent.putExtra("crop_name", cropName);
                sowingdDate = StringUtils.isEmpty(sowingdDate) ? "" : sowingdDate;
                intent.putExtra("sowing_date", sowingdDate);
                intent.putExtra("IsDiagnosis", true);
                intent.putExtra("farm_id", farmId);
                intent.putExtra("type", CommonFunctions.checkIsPaid(cropDocID));
                startActivity(intent);
                break;
            // Video items win: if buildVideoUrl yields nothing, the tap is dropped. Items without
            // a video open their link only when both the link and the title are non-empty.
            default:
                intent = new Intent(mContext, WebViewActivity.class);
                if (!StringUtils.isEmpty(model.getVidUrl())) {
                    String vidUrl = CommonFunctions.buildVideoUrl(model.getLink(), model.getVidUrl());
                    if (StringUtils.isEmpty(vidUrl)) {
                        return;
                    }
                    String videoTitle;
                    videoTitle = model.getTitle();

                    intent.putExtra("nutrient_name_title", videoTitle);
                    intent.putExtra("info_web_link", vidUrl);
                    intent.putExtra("FDVideo", true);
                    mContext.startActivity(intent);
                } else if (!StringUtils.isEmpty(model.getLink()) && !StringUtils.isEmpty(model.getTitle())) {
                    String nutrientName = model.getTitle();
                    String url = model.getLink();
                    intent.putExtra("info_web_link", url);
                    intent.putExtra("nutrient_name_title", nutrientName);
                    mContext.startActivity(intent);
                }
                break;
        }
    }

}
