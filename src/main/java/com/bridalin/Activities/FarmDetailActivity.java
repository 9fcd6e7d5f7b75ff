/*
 * Shows the detail screen for one farm. onCreate reads the farm id, the crop life-cycle id and the
 * CLC flag from the launching intent and builds the layout. The layout then asks
 * FarmDetailsServerWrapper for the farm's data and, on success, fills each card from the response:
 * the map or a "mark your farm" prompt, weather, prices, expense, association, diagnosis, report,
 * share image, alerts, activity lists and the CLC web view. Values cached from that response, such
 * as crop code, sowing date and the paid and marked flags, are later read by the click handlers
 * that start other activities. A true static isFarmEdited makes onResume fetch again. Camera
 * launches go through a runtime permission request, with pendingCameraModel carrying the tapped
 * card across the permission callback.
 */
package com.bridalin.Activities;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.LayerDrawable;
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
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.transition.Slide;
import android.util.Log;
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
import com.bridalin.Adapter.ActivitiesAdapter;
import com.bridalin.Adapter.PriceSectionListDataAdapter;
import com.bridalin.Adapter.SectionListDataAdapter;
import com.bridalin.Application.Profile;
import com.bridalin.Constants.AppConstants;
import com.bridalin.Constants.CommonFunctions;
import com.bridalin.Constants.CommonMessage;
import com.bridalin.Constants.RMLConstantURL;
import com.bridalin.Constants.UtilPushNotification;
import com.bridalin.Dialog.RMLAlertDialog;
import com.bridalin.Helper.DateUtil;
import com.bridalin.Helper.RMLAppFlurryAgent;
import com.bridalin.Helper.StringUtils;
import com.bridalin.Helper.Translator;
import com.bridalin.Infosets.FarmCoordinatesInfoset;
import com.bridalin.Infosets.FarmDetailsInfoset;
import com.bridalin.Infosets.PriceInfoset;
import com.bridalin.Interface.LoadWebPageListener;
import com.bridalin.Interface.RMLDialogCallBack;
import com.bridalin.MainActivity;
import com.bridalin.R;
import com.bridalin.Pojo.FarmManagement.FarmDetails.AssociationModel;
import com.bridalin.Pojo.FarmManagement.FarmDetails.CommonCard;
import com.bridalin.Pojo.FarmManagement.FarmDetails.DiagnosisModel;
import com.bridalin.Pojo.FarmManagement.FarmDetails.ExpenseModel;
import com.bridalin.Pojo.FarmManagement.FarmDetails.FarmActivityModel;
import com.bridalin.Pojo.FarmManagement.FarmDetails.FarmAlert;
import com.bridalin.Pojo.FarmManagement.FarmDetails.FarmDetailCardList;
import com.bridalin.Pojo.FarmManagement.FarmDetails.FarmDetailsDataModel;
import com.bridalin.Pojo.FarmManagement.FarmDetails.FarmDetailsPrime;
import com.bridalin.Pojo.TimelineView.TimelineActions;
import com.bridalin.Pojo.TimelineView.TimelinePrime;
import com.bridalin.Pojo.TimelineView.Weather;
import com.bridalin.network.ResponseListener;
import com.bridalin.network.ServerCallWrapper.FarmDetailsServerWrapper;
import com.bridalin.network.ServerCallWrapper.TimelineViewServerCallWrapper;
import com.bridalin.widget.HeaderView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the click listener for its own views and for the items of both activity lists. Its
 * LoadWebPageListener callbacks are passed to every web view it starts.
 */
public class FarmDetailActivity extends BaseAppCompatActivity implements LoadWebPageListener, View.OnClickListener, ActivitiesAdapter.onItemClickListener {
    public static final String TAG = FarmDetailActivity.class.getSimpleName();
    /**
     * Request code sent with the camera and storage permission request; onRequestPermissionsResult
     * ignores results that carry any other code.
     */
    private static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    /**
     * Static, so one value is shared by every instance of this screen within the process. onResume
     * fetches again when it is true and then resets it to false; the positive button in showPopUp
     * sets it before linking or editing.
     */
    public static Boolean isFarmEdited = false;
    FarmDetailsInfoset detailsInfoset;
    private Context mContext;
    private String farmId = null;
    private String farmName = null;
    /**
     * Starts as the intent's crop_life_cycle_id and is overwritten with the server's value on each
     * successful load, so the action buttons and the expense page send the server value once data
     * has arrived.
     */
    private String clcID = null;
    private String farmNameAcre = null;
    private LinearLayout mLinearLayout;
    /**
     * Alert cards are added to mLinearLayout and never removed, so this flag keeps a second load
     * (for example after an edit) from adding the same alerts again.
     */
    private boolean isAlertAppended = false;
    private NestedScrollView mFarmDetailsScrollViewt;
    private Button viewActivitiesButton;
    /**
     * Polygon vertices rebuilt from the server coordinates on each load. It is sent as the
     * "LatLngJson" extra to EditFarmActivity and stays empty when the farm has no marked boundary.
     */
    private ArrayList<LatLng> mFilteredarrayPolygonPoints = new ArrayList<>();
    /**
     * True while the collapsed-toolbar header is hidden. The offset listener flips it each time it
     * changes visibility, so the header is shown or hidden only once per crossing rather than on
     * every scroll step.
     */
    private boolean isHideToolbarView = false;
    /**
     * These crop, nutrition and category values start as empty strings and are filled from the
     * server response; click handlers read whatever the latest successful load left here.
     */
    private String cropDocID = "";
    private String cropLifeCycleID = "";
    private String cropCode = "";
    private String cropName = "";
    private String sowingdDate = "";
    private boolean isCDAvailable = false;
    private String categoryId = "";
    private String categoryName = "";
    private String farmNutriID = "";
    private String farmNutriAddOnID = "";
    private boolean isFNAvailable = false;
    private MenuItem editMenu = null;
    private CardView cardDiagnosis, cardPrice, cardPNL, cardWeather;
    private TextView textCardFarmName, textCardSubTitle, tvLastActivity, txtFarmArea;
    private ImageView imageCardIcon;
    private LinearLayout weatherLinLayout, expense_linear_layout, layoutActivities;
    private RatingBar ratingBar;
    /**
     * isPaid and isFarmMarked must both be true for the weather card to use the farm-specific
     * title, to pass the farm id and name to the weekly adapter, and to open the weather page on
     * click.
     */
    private boolean isPaid;
    private boolean isFarmMarked;
    private ExpenseModel expenseModel;
    private HeaderView floatHeaderView, toolbarHeaderView;
    private TextView mBtnUpcoming, mBtnPending, mBtnCompleted;
    /**
     * "0" serves both as the marker for a missing income or yield and as the amount shown when a
     * value is empty; it is also passed to RMLAlertDialog in showPopUp.
     */
    private static final String NO_SUBSCRIPTION_CONSTANT = "0";
    /**
     * Taken from the IS_CLC_FARM extra. When true the main card is not clickable, the edit menu is
     * hidden, the view-activities button is hidden, the CLC web view is shown, and both activity
     * adapters receive the flag.
     */
    private boolean isCLC;
    /**
     * Holds the card whose camera launch is waiting for permission; null means the request came
     * from the share card rather than from an activity item.
     */
    private TimelinePrime pendingCameraModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The extras must be read before initUI, because initUI decides whether the main card is
        // clickable from isCLC and starts the fetch that sends farmId, clcID and isCLC.
        Intent intent = getIntent();
        if (intent != null) {
            farmId = intent.getStringExtra("farm_id");
            farmNameAcre = getIntent().getStringExtra("farm_name");
            clcID = intent.getStringExtra("crop_life_cycle_id");
            isCLC = getIntent().getBooleanExtra("IS_CLC_FARM", false);
        }
        initUI();
    }

    private void initUI() {
        // Window enter and return transitions are set before the layout is inflated.
        initActivityTransitions();
        setContentView(R.layout.activity_farm_detail);

        initToobalLayout();
        toolbarHeaderView = findViewById(R.id.toolbar_header_view);
        floatHeaderView = findViewById(R.id.float_header_view);

        textCardFarmName = findViewById(R.id.textFarmNameFD);
        txtFarmArea = findViewById(R.id.farm_are);
        textCardSubTitle = findViewById(R.id.textFarmSubtitleFD);
        tvLastActivity = findViewById(R.id.farm_det_last_act);
        imageCardIcon = findViewById(R.id.imageCardCropFD);
        ratingBar = findViewById(R.id.ratingBarFD);

        // Index 2 is the layer that the standard star drawable uses for filled stars; the colour
        // filter tints only the filled part and leaves the empty stars as they are.
        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(Color.parseColor("#E56A1A"), PorterDuff.Mode.SRC_ATOP);

        cardWeather = findViewById(R.id.cardViewWeatherFD);
        cardDiagnosis = findViewById(R.id.farm_main_diagnosis_card_view);
        cardPrice = findViewById(R.id.priceCard);
        cardPNL = findViewById(R.id.expenseCard);
        layoutActivities = findViewById(R.id.linearLayoutActivites);

        expense_linear_layout = findViewById(R.id.expense_linear_layout);
        weatherLinLayout = findViewById(R.id.linearLayoutWeatherFD);
        // Taps on the expense and weather layouts, like those on the buttons below, are routed to
        // onClick and told apart by view id.
        expense_linear_layout.setOnClickListener(this);
        weatherLinLayout.setOnClickListener(this);

        mLinearLayout = findViewById(R.id.header_linear_layout_farm_details);
        mFarmDetailsScrollViewt = findViewById(R.id.nested_scrollview_farm_details);
        viewActivitiesButton = findViewById(R.id.activity_view_more_button);

        mBtnUpcoming = findViewById(R.id.btnUpcoming);
        mBtnCompleted = findViewById(R.id.btnCompleted);
        mBtnPending = findViewById(R.id.btnPending);

        mBtnUpcoming.setOnClickListener(this);
        mBtnCompleted.setOnClickListener(this);
        mBtnPending.setOnClickListener(this);

        // Button labels come from Translator in the profile's language rather than from string
        // resources.
        mBtnUpcoming.setText(Translator.getLocalizedText("next_act", mContext, Profile.getInstance().getLanguageId()));
        mBtnCompleted.setText(Translator.getLocalizedText("done_act", mContext, Profile.getInstance().getLanguageId()));
        mBtnPending.setText(Translator.getLocalizedText("pending_act", mContext, Profile.getInstance().getLanguageId()));
        viewActivitiesButton.setText(Translator.getLocalizedText("view_all_activities", mContext, Profile.getInstance().getLanguageId()));

        viewActivitiesButton.setOnClickListener(this);
        CardView cardView = findViewById(R.id.farm_main_card_view);
        // The main card opens EditFarmActivity through onClick, so the listener is attached only
        // for farms that are not CLC farms.
        if (!isCLC)
            cardView.setOnClickListener(this);
        // The content stays hidden until a successful response with a result arrives; after an
        // error, a non-200 status or a null result it stays hidden.
        mFarmDetailsScrollViewt.setVisibility(View.GONE);
        getFarmDetailsData();
    }

    /**
     * Applies one visibility value to the weather, price, expense, activity and diagnosis sections
     * together.
     */
    private void showHideCLCLayout(int visibility) {
        cardWeather.setVisibility(visibility);
        cardPrice.setVisibility(visibility);
        cardPNL.setVisibility(visibility);
        layoutActivities.setVisibility(visibility);
        cardDiagnosis.setVisibility(visibility);
    }

    private void initToobalLayout() {
        AppBarLayout appBarLayout = findViewById(R.id.app_bar_layout_farm_details);
        if (appBarLayout != null) {
            appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                    try {
                        // The ratio is |offset| / scroll range, which reaches 1 only when the bar
                        // is fully collapsed. With a range of 300, an offset of -300 gives 1 and
                        // shows the toolbar header, while -150 gives 0.5 and hides it. A zero
                        // range gives 0/0 = NaN in float division, and neither branch runs.
                        int totalScroll = appBarLayout.getTotalScrollRange();
                        float a = (float) Math.abs(i) / (float) totalScroll;
                        if (a == 1f && isHideToolbarView) {
                            toolbarHeaderView.setVisibility(View.VISIBLE);
                            isHideToolbarView = !isHideToolbarView;
                        } else if (a < 1f && !isHideToolbarView) {
                            toolbarHeaderView.setVisibility(View.GONE);
                            isHideToolbarView = !isHideToolbarView;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        // The enter transition is postponed here and resumed in applyPalette, which runs from
        // setToolbar only after a successful response.
        ViewCompat.setTransitionName(appBarLayout, "EXTRA_IMAGE");
        supportPostponeEnterTransition();
        Toolbar toolbar = findViewById(R.id.toolbar_farm_details);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so the action bar exists for the up
        // arrow.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) (appBarLayout != null ? appBarLayout.getLayoutParams() : null);
        // A drag callback that returns false means touching and dragging the app bar itself cannot
        // collapse or expand it; scrolling the content still moves it through the replaced
        // behavior.
        AppBarLayout.Behavior behavior = new AppBarLayout.Behavior();
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return false;
            }
        });
        // set the behavior of the appbarlayout
        if (layoutParams != null) {
            layoutParams.setBehavior(behavior);
        }
    }

    /**
     * Called with detailsInfoset itself, so the model argument and the field refer to the same
     * object here.
     */
    private void setToolbar(FarmDetailsInfoset model) {
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar_farm_details);
        textCardFarmName.setText(detailsInfoset.getCrop_name());
        txtFarmArea.setText(model.getArea());
        String rating = detailsInfoset.getRating();
        // The rating string is trimmed and parsed as a float, so " 4.5" gives 4.5 stars and an
        // empty value gives 0; a non-numeric value throws NumberFormatException, which is not
        // caught here.
        if (!TextUtils.isEmpty(rating)) {
            ratingBar.setRating(Float.parseFloat(rating.trim()));
        } else
            ratingBar.setRating(0f);
        setFarmDate();
        // The icon path is relative and is appended to BASE_URL. Glide shows the placeholder while
        // loading and on error; an empty path leaves the image view unchanged.
        if (!TextUtils.isEmpty(model.getIconUrl())) {
            Glide.with(mContext)
                    .load(UtilPushNotification.BASE_URL + model.getIconUrl())
                    .error(R.drawable.rml_placeholder_logo)
                    .placeholder(R.drawable.rml_placeholder_logo)
                    .fitCenter()
                    .into(imageCardIcon);
        }
        if (collapsingToolbarLayout != null) {
            collapsingToolbarLayout.setTitle(model.getFarm_name());
            applyPalette(collapsingToolbarLayout);
        }
    }

    /**
     * The activity is passed both as the host and as the LoadWebPageListener for the page.
     */
    private void setWebView(String loadUrl, WebView webView) {
        CommonFunctions.startWebView(webView, loadUrl, this, null, this);
    }

    /**
     * A NullPointerException raised while dispatching a touch is caught, and the event is reported
     * as not consumed instead of ending the activity.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            return super.dispatchTouchEvent(event);
        } catch (NullPointerException exception) {
            return false;
        }
    }


    private void initActivityTransitions() {
        if (Build.VERSION.SDK_INT >= 21) {
            Slide slide = new Slide();
            // The status bar background is excluded so that only the content slides; API levels
            // below 21 get no window transition.
            slide.excludeTarget(android.R.id.statusBarBackground, true);
            getWindow().setEnterTransition(slide);
            getWindow().setReturnTransition(slide);
        }
    }

    /**
     * Page-loading callbacks do nothing here, so the web views on this screen show no loading
     * indicator of their own.
     */
    @Override
    public void showWebPageLoading() {

    }

    @Override
    public void hideWebPageLoading() {

    }

    private void applyPalette(CollapsingToolbarLayout collapsingToolbarLayout) {

        try {
            // Both scrims use the toolbar colour. Resuming the postponed enter transition here
            // ties the screen's entry animation to the arrival of data.
            collapsingToolbarLayout.setContentScrimColor(getResources().getColor(R.color.app_toolbar_color));
            collapsingToolbarLayout.setStatusBarScrimColor(getResources().getColor(R.color.app_toolbar_color));
            supportStartPostponedEnterTransition();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void getFarmDetailsData() {
        showProgressBar();
        // Progress is hidden first in both callbacks. On success, status 200 fills the screen, 102
        // shows the other-device-in-use message, and any other code shows the server's message.
        FarmDetailsServerWrapper.getFarmDetailsData(0, this, farmId, clcID, isCLC, TAG, new ResponseListener<FarmDetailsPrime>() {

            @Override
            public void onError(VolleyError volleyError) {
                hideProgressBar();
                showError(volleyError);
            }

            @Override
            public void onSuccess(FarmDetailsPrime farmDetailsPrime) {
                hideProgressBar();
                if (farmDetailsPrime.getStatusCode() == 200) {
                    FarmDetailsDataModel data = farmDetailsPrime.getResult();
                    if (data != null) {
                        detailsInfoset = data.getFarm_details_data();
                        if (detailsInfoset != null) {
                            String lastActivity = detailsInfoset.getLastActivity();
                            // An empty last-activity value hides the line, so nothing appears
                            // instead of a bare label.
                            if (!TextUtils.isEmpty(lastActivity)) {
                                String date = DateUtil.getDateInString(lastActivity);
                                tvLastActivity.setText(Translator.getLocalizedText("last_activity_lbl", FarmDetailActivity.this, Profile.getInstance().getLanguageId()) + " : " + date);
                            } else
                                tvLastActivity.setVisibility(View.GONE);
                            // These fields are cached so that the click handlers can build their
                            // intents without the response object.
                            farmName = detailsInfoset.getFarm_name();
                            isPaid = detailsInfoset.is_paid();
                            cropDocID = detailsInfoset.getCd_id();
                            cropLifeCycleID = detailsInfoset.getCrop_life_cycle_id();
                            isCDAvailable = detailsInfoset.is_cd_available();
                            cropCode = detailsInfoset.getCrop_code();
                            cropName = detailsInfoset.getCrop_name();
                            sowingdDate = detailsInfoset.getSowing_date();
                            isFNAvailable = detailsInfoset.is_fn_available();
                            farmNutriID = detailsInfoset.getFn_id();
                            farmNutriAddOnID = detailsInfoset.getFn_add_on_id();
                            categoryId = detailsInfoset.getCategory_id();
                            categoryName = detailsInfoset.getCategory_name();
                            clcID = detailsInfoset.getCrop_life_cycle_id();
                            RelativeLayout layoutFarmNotMarked = findViewById(R.id.layoutFarmNotMarkedFD);
                            WebView webView = findViewById(R.id.webview_farm_details);
                            List<FarmCoordinatesInfoset> coordinatesInfosetList = detailsInfoset.getLat_lng_json();
                            // A farm counts as marked only when the coordinate list is non-empty.
                            // The polygon array is rebuilt before the map URL so that the edit
                            // screens receive the same points the map shows.
                            if (coordinatesInfosetList != null && !coordinatesInfosetList.isEmpty()) {
                                isFarmMarked = true;
                                webView.setVisibility(View.VISIBLE);
                                layoutFarmNotMarked.setVisibility(View.GONE);
                                makeLatLongPoligonArray(coordinatesInfosetList);
                                setWebView(getFarmDetailsURL(detailsInfoset), webView);
                            } else {
                                isFarmMarked = false;
                                layoutFarmNotMarked.setVisibility(View.VISIBLE);
                                TextView textMsg = findViewById(R.id.textFarmNotMarkedFD);
                                textMsg.setText(Translator.getLocalizedText("mark_farm_msg", mContext, Profile.getInstance().getLanguageId()));
                                Button markButton = findViewById(R.id.buttonMarkFarmFD);
                                markButton.setText(Translator.getLocalizedText("mark_your_farm", mContext, Profile.getInstance().getLanguageId()));
                                // The mark button opens MarkaNewFarmActivity; after marking, a
                                // reload is needed for the map to appear.
                                markButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        markFarm();
                                    }
                                });
                                webView.setVisibility(View.GONE);
                            }
                            ArrayList<Weather> weatherArrayList = data.getFarmWeather();
                            // The weather card appears only when at least one forecast entry
                            // exists; setWeatherCard uses the first one for the summary.
                            if (weatherArrayList != null && !weatherArrayList.isEmpty()) {
                                setWeatherCard(weatherArrayList);
                            } else {
                                cardWeather.setVisibility(View.GONE);
                            }
                            // Each setter below hides its own card when its part of the response
                            // is null or empty, so the screen shows only the sections the server
                            // sent.
                            setPriceView(data.getPrices());
                            setExpenseCard(data.getExpense());
                            // setting Association data
                            setAssociaiotnData(data.getAssociationData());
                            // setting Diagnosis data
                            setDiagonosisData(data.getDiagnosisData());
                            // setting report card data
                            loadReportWebView(data.getReport());
                            setShareImgCard(data.getShare_img());
                            // setting alert card list
                            if (!isAlertAppended && data.getAlerts() != null)
                                appendAlertCards(data.getAlerts());
                            // setting activities
                            List<FarmActivityModel> farmActivities = data.getActivity();
                            // The header is hidden when no activity groups arrive; setActivities
                            // needs at least one group because it reads index 0.
                            if (farmActivities != null && farmActivities.size() > 0)
                                setActivities(farmActivities);
                            else {
                                TextView textView = findViewById(R.id.recyclerview_header_view_text_view);
                                if (textView != null)
                                    textView.setVisibility(View.GONE);
                            }
                            setFarmActions(data.getFarm_actions());
                            loadCLCWebView();
                        }
                        // Made visible whenever the result is non-null, even if it carries no farm
                        // details; the toolbar is filled only when the details exist.
                        mFarmDetailsScrollViewt.setVisibility(View.VISIBLE);
                        if (detailsInfoset != null)
                            setToolbar(detailsInfoset);
                    }
                } else if (farmDetailsPrime.getStatusCode() == 102) {
                    CommonMessage.other_device_inuse_Message(FarmDetailActivity.this, Profile.getInstance().getLanguageId());
                } else {
                    showMsg(farmDetailsPrime.getMsg());
                }
            }
        });
    }

    private void setFarmDate() {
        try {
            String sowingDate = detailsInfoset.getSowing_date();
            // The subtitle becomes "<localized sowing label> : <sowing date>", and is replaced by
            // "<sowing> - <harvest>" when a harvest date exists. Both strings are parsed with
            // getDate's dd-MM-yyyy pattern. The headers receive the farm name only when a sowing
            // date exists, and any exception leaves the subtitle as it was.
            if (!StringUtils.isEmpty(sowingDate)) {
                String sowingDateWithTitle = Translator.getLocalizedText("sowing_date", mContext, Profile.getInstance().getLanguageId()) +
                        " : " + DateUtil.getLocalisedDate(getDate(sowingDate), Profile.getInstance().getLanguageId(), DateUtil.LOCALE_dd_MM_YY);
                textCardSubTitle.setText(sowingDateWithTitle);
                String harvestDate = detailsInfoset.getHarvestDate();
                if (!StringUtils.isEmpty(harvestDate)) {
                    String harvestAndSowingDate = DateUtil.getLocalisedDate(getDate(sowingDate), Profile.getInstance().getLanguageId(), DateUtil.LOCALE_dd_MM_YY) +
                            " - " + DateUtil.getLocalisedDate(getDate(harvestDate), Profile.getInstance().getLanguageId(), DateUtil.LOCALE_dd_MM_YY);
                    textCardSubTitle.setText(harvestAndSowingDate);
                }
                toolbarHeaderView.bindTo(this, farmName, "");
                floatHeaderView.bindTo(this, farmName, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadCLCWebView() {
        CardView cardView = findViewById(R.id.cardViewWebCLC);
        if (isCLC) {
            viewActivitiesButton.setVisibility(View.GONE);
            cardView.setVisibility(View.VISIBLE);
            WebView webView = findViewById(R.id.webViewCLCFD);
            // The URL is the CLC endpoint, "?", the common parameters, and then "&json=" with the
            // farm's JSON string URL-encoded when one exists.
            String url = RMLConstantURL.CLC_FARM_DETAILS + "?" + CommonFunctions.getCommonParams();
            if (!StringUtils.isEmpty(detailsInfoset.getJson_str())) {
                try {
                    // UTF-8 is a charset every Java platform must support, so the unencoded
                    // fallback in the catch is not expected to run.
                    url = url + "&json=" + URLEncoder.encode(detailsInfoset.getJson_str(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    url = url + "&json=" + detailsInfoset.getJson_str();
                }
            }
            Log.e("RML", "CLC Farm URL " + url);
            CommonFunctions.startWebView(webView, url, this, null, this);
        } else {
            cardView.setVisibility(View.GONE);
        }
    }

    private void loadReportWebView(FarmAlert reportModel) {
        CardView cardView = findViewById(R.id.cardViewReport);
        // The report card is shown only when the response carries a report; otherwise it is
        // hidden.
        if (reportModel != null) {
            cardView.setVisibility(View.VISIBLE);
            WebView webView = findViewById(R.id.webViewReport);
            String url = UtilPushNotification.BASE_URL + reportModel.getLink();
            // The common parameters are joined with "&" when the link already has a query and with
            // "?" otherwise, so "report?id=7" becomes "report?id=7&<params>" and "report" becomes
            // "report?<params>".
            if (url.contains("?")) {
                url = url + "&" + CommonFunctions.getCommonParams();
            } else {
                url = url + "?" + CommonFunctions.getCommonParams();
            }
            CommonFunctions.startWebView(webView, url, this, null, this);
        } else {
            cardView.setVisibility(View.GONE);
        }
    }

    private void setAssociaiotnData(AssociationModel model) {
        try {
            CardView cardView = findViewById(R.id.farm_main_association_card_view);
            // The association card is shown only for a non-null model. Its thumbnail path is
            // relative and is prefixed with BASE_URL.
            if (model != null) {
                cardView.setVisibility(View.VISIBLE);
                ImageView imageView = findViewById(R.id.imageCardAssociation);
                TextView textTitle = findViewById(R.id.textFarmAssTitleFD);
                textTitle.setText(model.getTitle());
                TextView textDesc = findViewById(R.id.textFarmAssSubTitleFD);
                textDesc.setText(model.getSubTitle());
                String url = model.getThumbnail();
                if (!StringUtils.isEmpty(url)) {
                    Glide.with(this).load(UtilPushNotification.BASE_URL + url).error(R.drawable.rml_placeholder_logo).placeholder(R.drawable.rml_placeholder_logo).fitCenter().into(imageView);
                }
            } else {
                cardView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setDiagonosisData(DiagnosisModel model) {
        try {
            CardView cardView = findViewById(R.id.farm_main_diagnosis_card_view);
            // The thumbnail is loaded as given, while the icon path is prefixed with BASE_URL. The
            // card's click goes to onClick, which opens CropDiseaseActivity.
            if (model != null) {
                cardView.setVisibility(View.VISIBLE);
                ImageView imageView = findViewById(R.id.imageCardDiagnosisThumb);
                ImageView imageViewIcon = findViewById(R.id.imageCardDiagnosis);
                TextView textTitle = findViewById(R.id.textFarmDGTitleFD);
                textTitle.setText(model.getTitle());
                TextView textDesc = findViewById(R.id.textFarmDGSubTitleFD);
                textDesc.setText(model.getSubTitle());
                cardView.setOnClickListener(this);
                String thumbnail = model.getThumbnail();
                if (!StringUtils.isEmpty(thumbnail)) {
                    Glide.with(this).load(thumbnail).fitCenter().into(imageView);
                }
                String iconURL = model.getIcon_url();
                if (!StringUtils.isEmpty(iconURL)) {
                    Glide.with(this).load(UtilPushNotification.BASE_URL + iconURL).error(R.drawable.rml_placeholder_logo).placeholder(R.drawable.rml_placeholder_logo).fitCenter().into(imageViewIcon);
                }
            } else {
                cardView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setShareImgCard(CommonCard model) {
        try {
            CardView cardView = findViewById(R.id.shareImgCard);
            // Title and description are each hidden when empty so that no blank lines remain. A
            // tap on the card goes to onClick, which starts the camera flow with no card model.
            if (model != null) {
                cardView.setVisibility(View.VISIBLE);
                ImageView imageViewIcon = findViewById(R.id.imgShareIcon);
                TextView textTitle = findViewById(R.id.txtShareTitle);
                TextView textDesc = findViewById(R.id.txtShareDesc);
                if (StringUtils.isEmpty(model.getTitle())) {
                    textTitle.setVisibility(View.GONE);
                } else {
                    textTitle.setVisibility(View.VISIBLE);
                    textTitle.setText(model.getTitle());
                }
                if (StringUtils.isEmpty(model.getDesc())) {
                    textDesc.setVisibility(View.GONE);
                } else {
                    textDesc.setVisibility(View.VISIBLE);
                    textDesc.setText(model.getDesc());
                }
                // The full URL is built first but used only when the icon path is non-empty; an
                // empty path hides the icon.
                String iconURL = UtilPushNotification.BASE_URL + model.getIcon_url();
                if (!StringUtils.isEmpty(model.getIcon_url())) {
                    imageViewIcon.setVisibility(View.VISIBLE);
                    Glide.with(this).load(iconURL).fitCenter().into(imageViewIcon);
                } else {
                    imageViewIcon.setVisibility(View.GONE);
                }
                cardView.setOnClickListener(this);
            } else {
                cardView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void markFarm() {
        Intent intent = new Intent(FarmDetailActivity.this, MarkaNewFarmActivity.class);
        // The farm id is taken again from the launching intent, and "edt_loc" is set to "1" for
        // the marking screen.
        intent.putExtra("farm_id", getIntent().getStringExtra("farm_id"));
        intent.putExtra("crop_life_cycle_id", cropLifeCycleID);
        intent.putExtra("edt_loc", "1");
        startActivity(intent);
    }

    private void setPriceView(List<PriceInfoset> list) {
        // A null or empty list hides the price card.
        if (list == null || list.size() < 1) {
            cardPrice.setVisibility(View.GONE);
        } else {
            TextView textView = findViewById(R.id.txtPriceTitle);
            RecyclerView priceRecyclerView = findViewById(R.id.price_recycler_view_farm_details);
            textView.setText(Translator.getLocalizedText("market_price_heading", this, Profile.getInstance().getLanguageId()));
            // Nested scrolling is turned off so that the outer NestedScrollView does the vertical
            // scrolling; the prices scroll horizontally.
            priceRecyclerView.setNestedScrollingEnabled(false);
            // The prices are copied into an ArrayList because that is the type the adapter
            // constructor takes.
            ArrayList<PriceInfoset> priceList = new ArrayList<>();
            priceList.addAll(list);
            PriceSectionListDataAdapter priceSectionListDataAdapter = new PriceSectionListDataAdapter(mContext, priceList);
            priceRecyclerView.setAdapter(priceSectionListDataAdapter);
            priceRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            priceRecyclerView.setItemAnimator(new DefaultItemAnimator());
        }
    }

    private void makeLatLongPoligonArray(List<FarmCoordinatesInfoset> farmLatLngList) {
        if (farmLatLngList != null && mFilteredarrayPolygonPoints != null) {
            // Cleared first so that a reload replaces the points instead of appending to them.
            // Each lat and lng string is parsed with Double.parseDouble, so a null or non-numeric
            // value throws out of the response handler.
            mFilteredarrayPolygonPoints.clear();
            for (FarmCoordinatesInfoset ltLngSet : farmLatLngList) {
                LatLng compatlngs = new LatLng(Double.parseDouble(ltLngSet.getLat()), Double.parseDouble(ltLngSet.getLng()));
                mFilteredarrayPolygonPoints.add(compatlngs);
            }
        }
    }

    private void appendAlertCards(List<FarmAlert> alertValue) {
        // The flag is set before the loop, so even a failed loop leaves it true and no further
        // append is tried.
        isAlertAppended = true;
        for (FarmAlert value : alertValue) {
            CardView cardView = new CardView(this);

            LinearLayout.LayoutParams cardViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The margins are 5dp converted to pixels, while the content padding, minimum height
            // and elevation that follow are passed as raw pixel values.
            cardViewParams.setMargins(CommonFunctions.dpToPx(5, FarmDetailActivity.this), CommonFunctions.dpToPx(5, FarmDetailActivity.this), CommonFunctions.dpToPx(5, FarmDetailActivity.this), CommonFunctions.dpToPx(5, FarmDetailActivity.this));
            cardView.setLayoutParams(cardViewParams);
            cardView.setContentPadding(5, 5, 5, 5);
            cardView.setMinimumHeight(80);
            cardView.setCardBackgroundColor(getResources().getColor(R.color.CD_BACKGROUND_COLOR));
            cardView.setCardElevation(3);
            cardView.setRadius(1);

            // Inflated without a parent, so the layout parameters of the XML root are not applied;
            // the card's own parameters control the size.
            RelativeLayout relativeLayout = (RelativeLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.farm_alerts_linear_layout, null);

            TextView textView = relativeLayout.findViewById(R.id.farm_alert_text_view);
            // String.valueOf turns a null alert text into the text "null" rather than throwing.
            textView.setText(String.valueOf(value.getAlert_text()));
            cardView.addView(relativeLayout);

            ImageView alertImage = relativeLayout.findViewById(R.id.farm_alert_thumbnail_image_view);
            Glide.with(this).load(UtilPushNotification.BASE_URL + value.getIcon_url()).error(R.drawable.rml_placeholder_logo).placeholder(R.drawable.rml_placeholder_logo).fitCenter().into(alertImage);

            // The alert is stored as the card's tag so that the click listener can read the alert
            // from the view it receives.
            cardView.setTag(value);

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        FarmAlert farmAlert = (FarmAlert) v.getTag();
                        String url = farmAlert.getLink();
                        // An alert without a link is not clickable in effect: the tap does
                        // nothing.
                        if (!StringUtils.isEmpty(url)) {
                            Intent intent = new Intent(FarmDetailActivity.this, WebViewActivity.class);
                            intent.putExtra("info_web_link", url);
                            intent.putExtra("nutrient_name_title", farmAlert.getTitle());
                            intent.putExtra("nutrient_name", farmAlert.getTitle());
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            mLinearLayout.addView(cardView);
        }
    }

    private void setExpenseCard(ExpenseModel expenseModel) {
        // The model is stored even when null, because the expense page in onClick receives this
        // field.
        this.expenseModel = expenseModel;
        if (expenseModel == null) {
            cardPNL.setVisibility(View.GONE);
        } else {
            String languageId = Profile.getInstance().getLanguageId();
            TextView tileExpenseHeaderTextView = findViewById(R.id.expense_tile_expense_header_text_view);
            tileExpenseHeaderTextView.setText(Translator.getLocalizedText("expense_header", this, languageId));

            TextView tileIncomeHeaderTextView = findViewById(R.id.expense_tile_income_header_text_view);
            tileIncomeHeaderTextView.setText(Translator.getLocalizedText("income_header", this, languageId));

            // The tentative branch runs only when both income and yield are empty or "0". With
            // income "0" and yield "" the disclaimer shows the tentative yield and tentative
            // income; with income "0" and yield "12" the code falls through to the yield text and
            // shows income "0".
            if (StringUtils.isEmpty(expenseModel.getIncome()) || expenseModel.getIncome().equals(NO_SUBSCRIPTION_CONSTANT)) {
                if (StringUtils.isEmpty(expenseModel.getYield()) || expenseModel.getYield().equals(NO_SUBSCRIPTION_CONSTANT)) {
                    String expenseDisclaimerText = Translator.getLocalizedText("expense_disclaimer", this, languageId);
                    // The localized disclaimer contains "#x#", which is replaced with the
                    // tentative yield value.
                    String tentativeYield = expenseDisclaimerText.replace("#x#", expenseModel.getTentativeYield());
                    TextView expenseDisclaimerTextView = findViewById(R.id.expense_disclaimer_text_view);
                    expenseDisclaimerTextView.setText(tentativeYield);

                    TextView totalAmoutTextView = findViewById(R.id.expense_total_amout_text_view);
                    totalAmoutTextView.setText(getFloatValueByTrimmingZeroAtTheEnd(expenseModel.getTotalAmount()));

                    appendRupeeSymbolToTextView(R.id.expense_tile_income_value_text_view, getFloatValueByTrimmingZeroAtTheEnd(expenseModel.getTentativeIncome()));
                    appendRupeeSymbolToTextView(R.id.expense_tile_expense_value_text_view, getFloatValueByTrimmingZeroAtTheEnd(expenseModel.getExpense()));
                    // The return skips the yield-based texts below, which would otherwise
                    // overwrite the tentative values.
                    return;
                }
            }
            String yieldDisclaimerText = Translator.getLocalizedText("yield", this, languageId);
            String yield = yieldDisclaimerText.replace("#x#", expenseModel.getYield());

            TextView expenseDisclaimerTextView = findViewById(R.id.expense_disclaimer_text_view);
            expenseDisclaimerTextView.setText(yield);

            TextView totalAmoutTextView = findViewById(R.id.expense_total_amout_text_view);
            totalAmoutTextView.setText(getFloatValueByTrimmingZeroAtTheEnd(expenseModel.getTotalAmount()));

            appendRupeeSymbolToTextView(R.id.expense_tile_income_value_text_view, getFloatValueByTrimmingZeroAtTheEnd(expenseModel.getIncome()));
            appendRupeeSymbolToTextView(R.id.expense_tile_expense_value_text_view, getFloatValueByTrimmingZeroAtTheEnd(expenseModel.getExpense()));

        }
    }

    /**
     * On API 14 and above the rupee sign U+20B9 is written directly. Below that, the text uses the
     * rupee_foradian.ttf asset font and the R.string.rs symbol.
     */
    private void appendRupeeSymbolToTextView(int textViewID, String value) {
        TextView textView = findViewById(textViewID);
        if (Build.VERSION.SDK_INT >= 14) {
            textView.setText("\u20B9 " + value);
        } else {
            Typeface font = Typeface.createFromAsset(mContext.getAssets(), "rupee_foradian.ttf");
            textView.setTypeface(font);
            textView.setText(mContext.getResources().getString(R.string.rs) + " " + value);
        }
    }

    @NonNull
    private String getFloatValueByTrimmingZeroAtTheEnd(String value) {
        // Cuts the string at the first dot and does not round: "1250.75" gives "1250", "1250"
        // stays "1250", and null, empty or "0" all give "0".
        value = StringUtils.isEmpty(value) || value.equals(NO_SUBSCRIPTION_CONSTANT) ? NO_SUBSCRIPTION_CONSTANT : value.contains(".") ? value.split("\\.")[0] : value;
        return value;
    }

    private void setActivities(List<FarmActivityModel> farmActivities) {
        if (farmActivities != null) {
            // Only the first activity group is used: its action name becomes the header and its
            // action list fills the adapter.
            List<TimelinePrime> list = farmActivities.get(0).getAction_list();
            TextView textView = findViewById(R.id.recyclerview_header_view_text_view);
            textView.setText(farmActivities.get(0).getAction_name());
            RecyclerView activityRecyclerView = findViewById(R.id.items_recycler_view_farm_details);
            activityRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            activityRecyclerView.setNestedScrollingEnabled(false);
            ActivitiesAdapter activitiesAdapter = new ActivitiesAdapter(this, list, isCLC);
            activitiesAdapter.setOnItemClickListener(this);
            activityRecyclerView.setAdapter(activitiesAdapter);
        }
    }

    private void setFarmActions(List<TimelinePrime> farmActions) {
        // A null list leaves the recycler view without an adapter; the same item-click handler
        // serves both this list and the activities list.
        if (farmActions != null) {
            RecyclerView farmActRV = findViewById(R.id.recycler_farm_act);
            farmActRV.setLayoutManager(new LinearLayoutManager(this));
            farmActRV.setNestedScrollingEnabled(false);
            ActivitiesAdapter adapter = new ActivitiesAdapter(this, farmActions, isCLC);
            adapter.setOnItemClickListener(this);
            farmActRV.setAdapter(adapter);
        }
    }

    private void setWeatherCard(ArrayList<Weather> mWeatherDataArrayList) {
        try {
            cardWeather.setVisibility(View.VISIBLE);
            // The first forecast entry drives the summary. It is stored as the weather layout's
            // tag so that onClick can pass it to the weather page.
            Weather obj = mWeatherDataArrayList.get(0);
            if (obj != null) {
                weatherLinLayout.setTag(obj);
                // The temperature reads as high/low followed by the Celsius sign, so a high of 34
                // and a low of 22 show as "34/22℃".
                String temparature = obj.getHighTemp() + "/" + obj.getLowTemp() + "\u2103";
                TextView textViewTemp = findViewById(R.id.txtTemperature);
                textViewTemp.setText(temparature);
                TextView txtWind = findViewById(R.id.txtWindText);
                if (txtWind != null) {
                    txtWind.setText(Translator.getLocalizedText("wind", this, Profile.getInstance().getLanguageId()));
                }
                String windSpeed = obj.getWindSpeed();
                TextView txtWindSpeed = findViewById(R.id.txtWindSpeedValue);
                txtWindSpeed.setText(windSpeed);
                TextView txtHumidity = findViewById(R.id.txtHumidityText);
                if (txtHumidity != null) {
                    txtHumidity.setText(Translator.getLocalizedText("humidity", this, Profile.getInstance().getLanguageId()));
                }
                String humidity = obj.getHumidity();
                TextView txtHumVaue = findViewById(R.id.txtHumidityValue);
                txtHumVaue.setText(humidity);
                // The section icon comes from the farm details' wic_url, not from the forecast
                // entry, and is prefixed with BASE_URL.
                String imgSecIcon = UtilPushNotification.BASE_URL + detailsInfoset.getWic_url();
                ImageView imageView = findViewById(R.id.imgSectionIcon);
                TextView textView = findViewById(R.id.txtPrecipitationText);
                textView.setText(obj.getPrecipitationtext());
                Glide.with(this).load(imgSecIcon).error(R.drawable.rml_placeholder_logo)
                        .placeholder(R.drawable.rml_placeholder_logo).fitCenter().into(imageView);
                TextView textWeatherMsg = findViewById(R.id.textWeatherMsg);
                if (textWeatherMsg != null)
                    textWeatherMsg.setText(Translator.getLocalizedText("weather_click_msg", this, Profile.getInstance().getLanguageId()));
                setWeeklyWeatherDetails(mWeatherDataArrayList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setWeeklyWeatherDetails(ArrayList<Weather> mWeatherDataArrayList) {
        try {
            TextView txtSectionTitle = findViewById(R.id.txtSectionTitle);
            if (isPaid && isFarmMarked) {
                txtSectionTitle.setText(Translator.getLocalizedText("weather_of_your_farm", mContext, Profile.getInstance().getLanguageId()));
            } else {
                txtSectionTitle.setText(Translator.getMenuTextWeather(mContext, Profile.getInstance().getLanguageId()));
            }
            TextView txtSectionSubTitle = findViewById(R.id.txtSectionSubTitle);
            // The first entry's date is parsed with the dd-MM-yyyy hh:mm:ss pattern in the US
            // locale. A ParseException jumps to the catch, which also skips the adapter setup
            // below.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss", Locale.US);
            String dateInString = mWeatherDataArrayList.get(0).getDate();
            if (!StringUtils.isEmpty(dateInString)) {
                Date date = sdf.parse(dateInString);
                String strDate = DateUtil.getLocalisedDate(date, Profile.getInstance().getLanguageId(), DateUtil.LOCALE_dd_MMMM_YYYY);
                if (!StringUtils.isEmpty(strDate)) {
                    txtSectionSubTitle.setText(strDate);
                }
            }
            RecyclerView recyclerView = findViewById(R.id.recycleHorizontalWeather);
            if (recyclerView != null) {
                LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                SectionListDataAdapter sectionListDataAdapter = null;
                // Only a paid, marked farm gives the adapter its farm id and name; otherwise both
                // are passed as empty strings.
                if (isPaid && isFarmMarked)
                    sectionListDataAdapter = new SectionListDataAdapter(mContext, mWeatherDataArrayList, farmId, farmName);
                else
                    sectionListDataAdapter = new SectionListDataAdapter(mContext, mWeatherDataArrayList, "", "");
                recyclerView.setAdapter(sectionListDataAdapter);
                recyclerView.setLayoutManager(horizontalLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getFarmDetailsURL(FarmDetailsInfoset pinnedFarmInfoset) {
        // The coordinate list is serialised with Gson into the lat_lng_json parameter of the map
        // page URL.
        String farmDetailsMapURL = RMLConstantURL.FARM_LOCATION_MAP_HTML_URL;
        Gson gson = new Gson();
        String polygonJson = gson.toJson(pinnedFarmInfoset.getLat_lng_json());

        // The parameters are appended straight after the constant, so FARM_LOCATION_MAP_HTML_URL
        // must already end with the query separator. Only the farm name is URL-encoded, and the
        // polygon JSON is inserted as Gson writes it.
        String params = "app_version=" + Profile.getInstance().getAppVersion() + "" +
                "&language_id=" + Profile.getInstance().getLanguageId() +
                "&user_key=" + Profile.getInstance().getUserKey() +
                "&lat_lng_json=" + polygonJson +
                "&farm_center=" + pinnedFarmInfoset.getFarm_center() +
                "&area=" + pinnedFarmInfoset.getArea() +
                "&farm_name=" + Uri.encode(pinnedFarmInfoset.getFarm_name());

        String mainURL = farmDetailsMapURL + params;
        return mainURL;
    }

    /**
     * Maps a card to a screen by its type name, setting class_title and class_name on the intent.
     * The progress bar is hidden after any outcome, including a class that does not exist.
     */
    private void viewMoreIntent(FarmDetailCardList obj) {
        Class c = null;
        try {
            String mName = obj.getName();
            String mSrcType = obj.getSrc_type();
            String mType = obj.getType();
            Intent i;
            // The matching is case-insensitive. A "fragment" source is hosted by BaseActivity with
            // a class name under com.bridalin.Fragments. Any other source is loaded by reflection under
            // com.bridalin.Activities. Only ClassNotFoundException is caught, and it starts nothing. A
            // null source type throws NullPointerException.
            if (mSrcType.equalsIgnoreCase("fragment")) {
                String classname = "com.bridalin.Fragments." + mType;

                i = new Intent(FarmDetailActivity.this, BaseActivity.class);
                i.putExtra("class_title", mName);
                i.putExtra("class_name", classname);
            } else {
                String classname = "com.bridalin.Activities." + mType;
                c = Class.forName(classname);
                i = new Intent(FarmDetailActivity.this, c);
                i.putExtra("class_title", mName);
                i.putExtra("class_name", classname);
            }
            startActivity(i);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        hideProgressBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A timed event starts here and is ended in onPause. The reload runs before the flag is
        // cleared, and the fetch itself completes asynchronously.
        RMLAppFlurryAgent.logTimedEvent("FM Detail Access");
        if (isFarmEdited) {
            getFarmDetailsData();
            isFarmEdited = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        RMLAppFlurryAgent.endTimedEvent("FM Detail Access");
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // The three action buttons open FarmActionActivity with the same extras and differ only in
        // timeline_actions_type: "upcoming", "completed" or "missed". IS_CLC_FARM is read again
        // from the launching intent.
        switch (v.getId()) {
            case R.id.activity_view_more_button:
                if (!StringUtils.isEmpty(farmId)) {

                }
                break;
            case R.id.btnUpcoming:
                intent = new Intent(FarmDetailActivity.this, FarmActionActivity.class);
                intent.putExtra("timeline_actions_type", "upcoming");
                intent.putExtra("farm_id", farmId);
                intent.putExtra("farm_name", farmName);
                intent.putExtra("crop_life_cycle_id", clcID);
                intent.putExtra("crop_code", cropCode);
                intent.putExtra("IS_CLC_FARM", getIntent().getBooleanExtra("IS_CLC_FARM", false));
                startActivity(intent);
                break;
            case R.id.btnCompleted:
                intent = new Intent(FarmDetailActivity.this, FarmActionActivity.class);
                intent.putExtra("timeline_actions_type", "completed");
                intent.putExtra("farm_id", farmId);
                intent.putExtra("farm_name", farmName);
                intent.putExtra("crop_life_cycle_id", clcID);
                intent.putExtra("crop_code", cropCode);
                intent.putExtra("IS_CLC_FARM", getIntent().getBooleanExtra("IS_CLC_FARM", false));
                startActivity(intent);
                break;
            case R.id.btnPending:
                intent = new Intent(FarmDetailActivity.this, FarmActionActivity.class);
                intent.putExtra("timeline_actions_type", "missed");
                intent.putExtra("farm_id", farmId);
                intent.putExtra("farm_name", farmName);
                intent.putExtra("crop_life_cycle_id", clcID);
                intent.putExtra("crop_code", cropCode);
                intent.putExtra("IS_CLC_FARM", getIntent().getBooleanExtra("IS_CLC_FARM", false));
                startActivity(intent);
                break;
            // Reached only for non-CLC farms, because initUI attaches this listener only then. The
            // current polygon points are passed for editing.
            case R.id.farm_main_card_view:
                intent = new Intent(this, EditFarmActivity.class);
                intent.putExtra("LatLngJson", mFilteredarrayPolygonPoints);
                intent.putExtra("farm_id", getIntent().getStringExtra("farm_id"));
                intent.putExtra("crop_life_cycle_id", cropLifeCycleID);
                intent.putExtra("farm_name", farmName);
                startActivity(intent);
                break;
            // Opens STRTrackRequestDetails with Source 3 and the crop and category values cached
            // from the response.
            case R.id.imageButtonDigiMandi:
                intent = new Intent(mContext, STRTrackRequestDetails.class);
                intent.putExtra("Source", 3);
                intent.putExtra("crop_id", cropCode);
                intent.putExtra("crop_name", cropName);
                intent.putExtra("DMCategoryName", categoryName);
                intent.putExtra("DMCategoryId", categoryId);
                startActivity(intent);
                break;
            case R.id.imageButtonFarmMgt:
                finish();
                break;
            // CLEAR_TOP brings an existing MainActivity to the front and removes the screens above
            // it; this screen then finishes.
            case R.id.imageButtonHome:
                intent = new Intent(mContext, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
            // Opens STRTrackRequestDetails with Source 8, the nutrition add-on id and the farm's
            // JSON string.
            case R.id.imageButtonReport:
                intent = new Intent(mContext, STRTrackRequestDetails.class);
                intent.putExtra("Source", 8);
                intent.putExtra("farm_id", farmId);
                intent.putExtra("add_on_id", farmNutriAddOnID);
                intent.putExtra("strJson", detailsInfoset.getJson_str());
                startActivity(intent);
                break;
            case R.id.farm_main_diagnosis_card_view:
                Intent intent1 = new Intent(mContext, CropDiseaseActivity.class);
                intent1.putExtra("crop_code", cropCode);
                intent1.putExtra("crop_name", cropName);
                // A null sowing date is turned into "" before it is put in the intent; "type" is
                // the result of CommonFunctions.checkIsPaid for the crop-doc id.
                if (StringUtils.isEmpty(sowingdDate))
                    sowingdDate = "";
                intent1.putExtra("sowing_date", sowingdDate);
                intent1.putExtra("IsDiagnosis", true);
                intent1.putExtra("farm_id", farmId);
                intent1.putExtra("type", CommonFunctions.checkIsPaid(cropDocID));
                startActivity(intent1);
                break;
            case R.id.linearLayoutWeatherFD:
                // The tag is set only by setWeatherCard, so without weather data it is null and
                // the tap does nothing; the weather page opens only for paid, marked farms.
                Object object = v.getTag();
                Weather weather = ((Weather) object);
                if (weather != null && isPaid && isFarmMarked)
                    CommonFunctions.callWeatherPage(mContext, farmId, farmName, weather.getDate(), weather);
                break;
            case R.id.shareImgCard:
                // Internet access is required. On Android M and above, camera and storage
                // permission is checked at runtime; on older versions it is granted at install, so
                // the camera opens directly.
                if (CommonMessage.isInternetOn(FarmDetailActivity.this)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        checkPermissionWrapper(null);
                    } else
                        openCameraActivity(null);
                } else {
                    CommonMessage.noInternetConnection_Message(this, Profile.getInstance().getLanguageId());
                }
                break;
            case R.id.expense_linear_layout:
                CommonFunctions.callExpensePage(mContext, farmId, farmName, clcID, cropName, cropCode, sowingdDate, expenseModel, detailsInfoset.getJson_str());
                break;
        }
    }

    private void showCropDiseaseList() {
        // Crop code, crop name and sowing date must all be non-empty; otherwise a fixed message is
        // shown.
        if (!TextUtils.isEmpty(cropCode) && !TextUtils.isEmpty(cropName) && !TextUtils.isEmpty(sowingdDate)) {
            Intent intent = new Intent(FarmDetailActivity.this, CropDiseaseActivity.class);
            intent.putExtra("crop_code", cropCode);
            intent.putExtra("crop_name", cropName);
            intent.putExtra("sowing_date", sowingdDate);
            startActivity(intent);
        } else
            showMsg("Crop details missing");
    }

    private void showFNRecommendations() {

    }

    private void showPopUp(String title, final int flag) {
        try {
            // flag selects the action on confirm: 0 links crop doc, 1 links nutrition and 2 opens
            // the reset edit. Any confirm sets isFarmEdited, so the screen reloads on return.
            RMLAlertDialog alertDialog = new RMLAlertDialog(mContext, null, title, NO_SUBSCRIPTION_CONSTANT, new RMLDialogCallBack() {
                @Override
                public void dialogPositiveClick(DialogInterface dialog) {
                    dialog.dismiss();
                    isFarmEdited = true;
                    if (flag == 0) {
                        linkFarmToCD();
                    } else if (flag == 1) {
                        linkFarmToFN();
                    } else if (flag == 2) {
                        openEditFarm();
                    }
                }

                @Override
                public void dialogNegativeClick(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openEditFarm() {
        // Runs only when a polygon exists. It adds CALLED_FROM "RESET", which the card and menu
        // edit paths do not send.
        if (mFilteredarrayPolygonPoints != null && mFilteredarrayPolygonPoints.size() > 0) {
            Intent intent = new Intent(this, EditFarmActivity.class);
            intent.putExtra("LatLngJson", mFilteredarrayPolygonPoints);
            intent.putExtra("farm_id", getIntent().getStringExtra("farm_id"));
            intent.putExtra(AppConstants.CALLED_FROM, "RESET");
            intent.putExtra("crop_life_cycle_id", cropLifeCycleID);
            intent.putExtra("farm_name", farmName);
            startActivity(intent);
        }
    }

    private void linkFarmToCD() {
        showProgressBar();
        TimelineViewServerCallWrapper.linkFarmToCD(mContext, TAG, null, farmId, cropLifeCycleID, cropDocID,
                new ResponseListener<TimelineActions>() {
                    @Override
                    public void onError(VolleyError volleyError) {
                        hideProgressBar();
                        Log.e("RML", "onError - linkFarmToCD");
                        showError(volleyError, mContext, Profile.getInstance().getLanguageId());
                    }

                    @Override
                    public void onSuccess(TimelineActions response) {
                        hideProgressBar();
                        Log.e("RML", "onSuccess - linkFarmToCD");

                        // The server's message is shown for any non-null response; the
                        // crop-disease list opens only on status 200.
                        if (response != null) {
                            showMsg(response.getMsg());
                            if (response.getStatusCode() == 200) {
                                showCropDiseaseList();
                            }
                        }
                    }
                });
    }

    private void linkFarmToFN() {
        showProgressBar();
        TimelineViewServerCallWrapper.linkFarmToFN(mContext, TAG, null, farmId, cropLifeCycleID,
                new ResponseListener<TimelineActions>() {
                    @Override
                    public void onError(VolleyError volleyError) {
                        hideProgressBar();
                        Log.e("RML", "onError - linkFarmToFN");
                        showError(volleyError, mContext, Profile.getInstance().getLanguageId());
                    }

                    @Override
                    public void onSuccess(TimelineActions response) {
                        hideProgressBar();
                        Log.e("RML", "onSuccess - linkFarmToFN");

                        // As in linkFarmToCD, the message is shown for any non-null response and
                        // the follow-up runs only on status 200.
                        if (response != null) {
                            showMsg(response.getMsg());
                            if (response.getStatusCode() == 200) {
                                showFNRecommendations();
                            }
                        }
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.farm_details_menu, menu);
        editMenu = menu.findItem(R.id.edit_farm);
        // Editing is not offered for CLC farms, matching the non-clickable main card.
        if (isCLC) {
            editMenu.setVisible(false);
        } else {
            editMenu.setVisible(true);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.edit_farm:
                Intent intent = new Intent(FarmDetailActivity.this, EditFarmActivity.class);
                intent.putExtra("LatLngJson", mFilteredarrayPolygonPoints);
                intent.putExtra("farm_id", getIntent().getStringExtra("farm_id"));
                intent.putExtra("crop_life_cycle_id", cropLifeCycleID);
                intent.putExtra("farm_name", farmName);
                startActivity(intent);
                break;
        }
        // Returns true for every item, so items not handled here are still reported as consumed.
        return true;
    }

    @Override
    public void onItemClick(View view, TimelinePrime model, String callFrom) {
        String cardType = model.getCardType();
        SharedPreferences prefs = mContext.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        // Routes by card type: "cropdoc" opens disease details only when checkIsPaid passes for
        // the card's crop-doc id, "share_img" starts the camera flow with this card, and any other
        // type opens a web page. A null card type throws NullPointerException in the string
        // switch.
        switch (cardType) {
            case "cropdoc":
                boolean isActiveCropDoc = CommonFunctions.checkIsPaid(model.getCd_id());
                if (isActiveCropDoc) {
                    Intent intent = new Intent(mContext, DiseaseDetailActivity.class);
                    intent.putExtra("disease_id", model.getDisease_id());
                    intent.putExtra("disease_name", model.getTitle());
                    intent.putExtra("sowing_date", model.getSowing_date());
                    intent.putExtra("crop_code", "");
                    intent.putExtra("Source", "PROBLEMS");
                    startActivity(intent);
                }
                break;
            case "share_img":
                if (CommonMessage.isInternetOn(FarmDetailActivity.this)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        checkPermissionWrapper(model);
                    } else
                        openCameraActivity(model);
                } else {
                    CommonMessage.noInternetConnection_Message(this, Profile.getInstance().getLanguageId());
                }
                break;
            default:
                Intent intent = new Intent(mContext, WebViewActivity.class);
                String link = model.getLink();
                String videoUrl = model.getVidUrl();
                // A video URL takes precedence over the link. The method returns even if
                // buildVideoUrl yields an empty URL, so the plain link is not tried in that case.
                if (!StringUtils.isEmpty(videoUrl)) {
                    videoUrl = CommonFunctions.buildVideoUrl(link, videoUrl);
                    if (!StringUtils.isEmpty(videoUrl)) {
                        intent.putExtra("nutrient_name_title", model.getTitle());
                        intent.putExtra("info_web_link", videoUrl);
                        intent.putExtra("FDVideo", true);
                        mContext.startActivity(intent);
                    }
                    return;
                }
                // The plain link opens only when both the link and the title are non-empty.
                if (!StringUtils.isEmpty(link) && !StringUtils.isEmpty(model.getTitle())) {
                    intent.putExtra("info_web_link", link);
                    intent.putExtra("nutrient_name_title", model.getTitle());
                    mContext.startActivity(intent);
                }
                break;
        }
    }

    private Date getDate(String sowingDate) {
        // Check isEmpty for sowingdate
        if (StringUtils.isEmpty(sowingDate))
            return null;
        // Parses dd-MM-yyyy in the US locale and returns null for an empty string or a parse
        // failure; callers pass the result to DateUtil.getLocalisedDate.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        Date d = null;
        try {
            d = sdf.parse(sowingDate);
        } catch (ParseException e) {
            d = null;
            e.printStackTrace();
        }
        return d;
    }

    private Date getHarDate(String harvestingDate) {
        // Check isEmpty for harvesting date
        if (StringUtils.isEmpty(harvestingDate))
            return null;
        // Same as getDate but with the year-first pattern yyyy-MM-dd.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date d = null;
        try {
            d = sdf.parse(harvestingDate);
        } catch (ParseException e) {
            d = null;
            e.printStackTrace();
        }
        return d;
    }

    private void checkPermissionWrapper(TimelinePrime model) {
        int permissionCheckStorage = ContextCompat.checkSelfPermission(FarmDetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionCheckCamera = ContextCompat.checkSelfPermission(FarmDetailActivity.this, Manifest.permission.CAMERA);
        // The card is stored before asking, because the result arrives later in
        // onRequestPermissionsResult, which reads it from this field.
        pendingCameraModel = model;
        // PERMISSION_GRANTED is 0 and DENIED is -1, so the sum is 0 only when both are granted.
        // Granted storage with denied camera gives -1, and both denied give -2; either way a
        // request is made.
        if ((permissionCheckStorage + permissionCheckCamera) != PackageManager.PERMISSION_GRANTED) {
            // Both branches request the same two permissions; no rationale UI is shown before the
            // request.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(FarmDetailActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA}, REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            } else {
                ActivityCompat.requestPermissions(FarmDetailActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA}, REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            }
        } else {
            openCameraActivity(model);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS) {
            // An empty result array, as when the request is interrupted, counts as not granted.
            // Any single denial also blocks the camera, and nothing is shown on denial.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED)
                    granted = false;
            }
            if (granted)
                openCameraActivity(pendingCameraModel);
        }
    }

    private void openCameraActivity(TimelinePrime model) {
        // A null model means the share card was tapped and opens the plain camera; an activity
        // card adds its PARAM first.
        if (model == null)
            openCam(null);
        else
            openCamForFarmImages(model);
    }

    private void openCamForFarmImages(TimelinePrime obj) {
        Intent i = new Intent(FarmDetailActivity.this, CameraActivity.class);
        i.putExtra("PARAM", obj.getParam());
        openCam(i);
    }

    private void openCam(Intent i) {
        if (i == null)
            i = new Intent(FarmDetailActivity.this, CameraActivity.class);
        // Every camera launch carries the farm id, the life-cycle id, CALLED_FROM "FarmDetails"
        // and a new-ticket state with an empty ticket id, and is started for result with request
        // code 1.
        i.putExtra(AppConstants.CALLED_FROM, "FarmDetails");
        i.putExtra("farm_id", farmId);
        i.putExtra("crop_life_cycle_id", cropLifeCycleID);
        i.putExtra(AppConstants.TICKET_STATE, "newTicket");
        i.putExtra(AppConstants.TICKET_ID, "");

        startActivityForResult(i, 1);
    }
}
