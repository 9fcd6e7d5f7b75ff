/*
 * Shows the details of one crop disease or diagnosis as a vertical stack of cards built in code,
 * with the request chosen by the intent's "Source" extra. onCreate reads the intent extras, sets
 * the toolbar title and thumbnail list, and starts one of two server requests. Both callbacks hand
 * a CDDetailsResult to loadData, which sends each card by its type to a builder that appends a
 * view to mLinearLayout. After a successful load the result can be stored as Gson JSON in an
 * offline table keyed by disease id. On a network error that row is read back and rendered under
 * an offline notice.
 */
package com.bridalin.Activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.transition.Slide;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridalin.Adapter.ImageSliderAdapter;
import com.bridalin.Adapter.StaggeredRecyclerAdapter;
import com.bridalin.Application.Profile;
import com.bridalin.Constants.AppConstants;
import com.bridalin.Constants.CommonFunctions;
import com.bridalin.Constants.DateFormatter;
import com.bridalin.DatabaseHandler.OfflineDataDBHandler;
import com.bridalin.Helper.FlurryUtil;
import com.bridalin.Helper.RMLAppFlurryAgent;
import com.bridalin.Helper.RMLWebChromeClient;
import com.bridalin.Helper.RMLWebviewClient;
import com.bridalin.Helper.StringUtils;
import com.bridalin.Helper.Translator;
import com.bridalin.Interface.LoadWebPageListener;
import com.bridalin.Model.CDOfflineData;
import com.bridalin.Pojo.CropDoc.CDDetails.CDDetailsPrime;
import com.bridalin.Pojo.CropDoc.CDDetails.CDDetailsResult;
import com.bridalin.Pojo.CropDoc.CDDetails.CardList;
import com.bridalin.network.ResponseListener;
import com.bridalin.network.ServerCallWrapper.CropDoctorServerCallWrapper;
import com.bridalin.network.ServerCallWrapper.DiagnosisServerCallWrapper;
import com.bridalin.widget.CirclePageIndicator;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

/**
 * Implements LoadWebPageListener so the web cards' RMLWebviewClient can be handed this activity,
 * and OnClickListener for the Know More button.
 */
public class DiseaseDetailActivity extends BaseAppCompatActivity implements LoadWebPageListener, View.OnClickListener {

    /**
     * Used as the request tag for both server wrappers and as the page value stored with every
     * offline row.
     */
    public static final String TAG = "DiseaseDetailActivity";
    private RecyclerView recyclerViewStag;
    private CirclePageIndicator mIndicator;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    private Context mContext;
    /**
     * Holds the thumbnail URLs from the result loadData last handled; the thumbnail click listener
     * reads it at tap time, not when the listener was built.
     */
    private List<String> imgList = null;
    private String diseaseName;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private LinearLayout mLinearLayout;
    /**
     * Assigned by setSharedPrefVal at the end of onCreate and read by appendCardsWithTextView when
     * formatting month names.
     */
    private String langID;
    private String cropCode = null;
    private String source = null;
    /**
     * The "type" extra for the two diagnosis sources; it is sent with the diagnosis request and
     * copied out by Know More. It stays null in the default branch.
     */
    private String diagnosis_type;
    private String page;
    /**
     * Set to "Diagnosis" or "CropDoc" by source; the "call_from_rec_detail" branch leaves it
     * empty.
     */
    private String ONC_CAT = "";
    /**
     * Made visible when a request fails and cached data is shown, and hidden when a successful
     * response arrives.
     */
    private TextView tvOfflineMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window enter and return transitions are configured before the content view is set.
        initActivityTransitions();
        setContentView(R.layout.activity_fruit_detail);
        ViewCompat.setTransitionName(findViewById(R.id.app_bar_layout_FAD), "EXTRA_IMAGE");
        // Holds the enter animation until applyPalette calls supportStartPostponedEnterTransition
        // at the end of onCreate.
        supportPostponeEnterTransition();
        Toolbar mToolBar = findViewById(R.id.toolbarFAD);
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mContext = DiseaseDetailActivity.this;
        // The first child of the content frame is the root of the inflated layout; the offline
        // message view is looked up from it.
        View rootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        mLinearLayout = findViewById(R.id.main_linear_layout_disease_details);

        Button knowMore = findViewById(R.id.btnKnowMore);
        // Hidden by default; only the "DIGNOSIS" branch makes it and its container visible.
        knowMore.setVisibility(View.GONE);
        tvOfflineMsg = rootView.findViewById(R.id.textOfflineModeCDDD);
        // The text is looked up through Translator with the profile's language id, like the Know
        // More label below.
        tvOfflineMsg.setText(Translator.getLocalizedText("currently_offline", mContext, Profile.getInstance().getLanguageId()));
        tvOfflineMsg.setVisibility(View.GONE);
        knowMore.setText(Translator.getLocalizedText("know_more", this, Profile.getInstance().getLanguageId()));
        RelativeLayout layoutKnowMore = findViewById(R.id.layoutKnowMore);

        knowMore.setOnClickListener(this);

        Intent intent = getIntent();
        // With no intent no request is started, but applyPalette and setSharedPrefVal still run.
        if (intent != null) {
            String diseaseID = intent.getStringExtra("disease_id");
            diseaseName = intent.getStringExtra("disease_name");
            String sowingDate = intent.getStringExtra("sowing_date");
            cropCode = intent.getStringExtra("crop_code");
            source = intent.getStringExtra("Source");

            // The toolbar title and the thumbnail RecyclerView are set up only for a non-empty
            // name. With an empty name recyclerViewStag stays null, so setAdapter in loadData
            // throws inside its try and no thumbnails appear.
            if (!TextUtils.isEmpty(diseaseName)) {
                collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar);
                collapsingToolbarLayout.setTitle(diseaseName);
                initStagGrid();
            }

            // Only "call_from_rec_detail" and the default branch read and write an offline cache.
            // "DIGNOSIS" shows the Know More button but has no cached fallback.
            // Opened without a Source (LaunchAppFeature's CROP_DOC_DAS), it is the crop doctor detail.
            switch (source == null ? "" : source) {
                // Diagnosis request with isFN false: an error shows only the error, with no cached
                // fallback.
                case "DIGNOSIS":
                    diagnosis_type = getIntent().getStringExtra("type");
                    layoutKnowMore.setVisibility(View.VISIBLE);
                    knowMore.setVisibility(View.VISIBLE);
                    getDiagnosisDetailsData(diseaseID, sowingDate, false);
                    page = "dignosis";
                    ONC_CAT = "Diagnosis";
                    break;
                // isFN true makes the diagnosis request read and write the "FarmNutriOffline"
                // table, and the Know More container is hidden.
                case "call_from_rec_detail":
                    diagnosis_type = getIntent().getStringExtra("type");
                    layoutKnowMore.setVisibility(View.GONE);
                    getDiagnosisDetailsData(diseaseID, sowingDate, true);
                    page = "dignosis";
                    break;
                // Crop doctor request, which falls back to and fills the "CropDocOffline" table.
                default:
                    getDiseaseDetailsData(mContext, diseaseID, sowingDate);
                    page = "disease_detail";
                    ONC_CAT = "CropDoc";
                    break;
            }

        }
        // Runs whatever the branch, so the postponed enter transition is always started.
        applyPalette();
        setSharedPrefVal();
    }

    /**
     * Sets up the thumbnail list with a vertical LinearLayoutManager; setHasFixedSize tells
     * RecyclerView that adapter changes do not alter its size.
     */
    private void initStagGrid() {
        recyclerViewStag = findViewById(R.id.recyclerViewDD);
        recyclerViewStag.setHasFixedSize(true);
        recyclerViewStag.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only the Up button is handled, but the method returns true for every item, so all menu
        // selections count as consumed.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    /**
     * Copies imgList into an array of the same length and builds an ImageSliderAdapter from it; a
     * null imgList throws inside the try and is only logged.
     */
    private void setSlider() {
        try {
            String[] imgThumbnails = new String[imgList.size()];
            String[] url = imgList.toArray(imgThumbnails);
            Log.e("RML", "Thumbnail Array " + Arrays.toString(url));
            ImageSliderAdapter mAdapter = new ImageSliderAdapter(imgList.size(), mContext, url, diseaseName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches the profile language id for the "Time Of Appearance" month formatting.
     */
    private void setSharedPrefVal() {
        langID = Profile.getInstance().getLanguageId();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // A NullPointerException thrown anywhere in touch dispatch is swallowed, and the event is
        // reported as not consumed instead of ending the activity.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (NullPointerException e) {
            return false;
        }
    }

    private void initActivityTransitions() {
        // Slide and window transitions exist only from Lollipop (API 21); older devices get no
        // transition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setup a slide transition
            Slide transition = new Slide();
            // exclude the statusBar so it "stays" in one place while the Activity slides
            transition.excludeTarget(android.R.id.statusBarBackground, true);
            getWindow().setEnterTransition(transition);
            getWindow().setReturnTransition(transition);
        }
    }

    /**
     * Both scrims use the toolbar color. The catch also absorbs a null collapsingToolbarLayout
     * (empty disease name), so the postponed transition is started in every case.
     */
    private void applyPalette() {
        try {
            collapsingToolbarLayout.setContentScrimColor(
                    getResources().getColor(R.color.app_toolbar_color));
            collapsingToolbarLayout.setStatusBarScrimColor(
                    getResources().getColor(R.color.app_toolbar_color));
        } catch (Exception e) {
            e.printStackTrace();
        }
        supportStartPostponedEnterTransition();
    }

    /**
     * Builds a full-width button with 8 dp side and 5 dp vertical margins, colored from the card's
     * hex strings. Color.parseColor throws on a null or unparseable value, which aborts the rest
     * of loadData's loop.
     */
    private void appendButton(CardList jsonCardModel) {
        Button btnDynamic = new Button(this);
        LinearLayout.LayoutParams viewParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int marginInDp = dpToPx(8);
        viewParam.setMargins(marginInDp, dpToPx(5), marginInDp, dpToPx(5));
        btnDynamic.setLayoutParams(viewParam);

        //Setting buttons bg

        btnDynamic.setBackgroundColor(Color.parseColor(jsonCardModel.getBackgroundColor()));
        btnDynamic.setTextColor(Color.parseColor(jsonCardModel.getTextColor()));
        btnDynamic.setText(jsonCardModel.getName());


        // Every button card opens the traders directory whatever its label, passing the intent's
        // crop_code and PARAM "CropDoc" after logging the event.
        btnDynamic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RMLAppFlurryAgent.logEventWithParam("Trader List", FlurryUtil.addParam(null, "SOURCE", "CropDoc"));
                Intent intent = new Intent(DiseaseDetailActivity.this, TradersDirectoryActivity.class);
                // This local shadows the cropCode field; both come from the same intent extra.
                String cropCode = getIntent().getStringExtra("crop_code");
                intent.putExtra("crop_code", cropCode);
                intent.putExtra("PARAM", "CropDoc");
                startActivity(intent);
            }
        });

        mLinearLayout.addView(btnDynamic);
    }

    /**
     * Text card: bold 18 dp title over a 15 dp description, with 8 dp side and 3 dp vertical
     * margins. Both text views are always added, even when empty.
     */
    public void appendCardsWithTextView(CardList jsonCardModel) {
        CardView cardView = new CardView(this);
        LinearLayout.LayoutParams viewParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int marginInDp = dpToPx(8);

        // One LayoutParams object is shared by the card, its inner layout and both text views, so
        // all of them get the same width and margins.
        viewParam.setMargins(marginInDp, dpToPx(3), marginInDp, dpToPx(3));
        cardView.setLayoutParams(viewParam);
        // CardView content padding and elevation take raw pixels, so these 15 and 6 are not scaled
        // by density as the margins are.
        cardView.setContentPadding(15, 15, 15, 15);
        cardView.setCardBackgroundColor(getResources().
                getColor(R.color.CD_BACKGROUND_COLOR));
        cardView.setCardElevation(6);

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(viewParam);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        TextView tvtitle = new TextView(this);
        tvtitle.setLayoutParams(viewParam);
        String finalTitle = jsonCardModel.getName();
        if (!TextUtils.isEmpty(finalTitle)) {
            tvtitle.setText(finalTitle);
        }
        tvtitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        tvtitle.setTypeface(null, Typeface.BOLD);
        tvtitle.setTextColor(getResources().getColor(R.color.CD_GRAY_COLOR));
        linearLayout.addView(tvtitle);

        TextView descView = new TextView(this);
        descView.setLayoutParams(viewParam);
        String descText = jsonCardModel.getDescText();
        if (!TextUtils.isEmpty(descText)) {
            // Only a title exactly equal to "Time Of Appearance" sends the text through
            // DateFormatter.getMonthNames with langID; any other title shows the text as received.
            if (!TextUtils.isEmpty(finalTitle) && finalTitle.equals("Time Of Appearance")) {
                descView.setText(DateFormatter.getMonthNames(langID, descText));
            } else {
                descView.setText(descText);
            }
        }
        descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        descView.setTextColor(getResources().getColor(R.color.CD_GRAY_COLOR));
        linearLayout.addView(descView);

        cardView.addView(linearLayout);

        mLinearLayout.addView(cardView);
    }

    /**
     * Converts with the display density scale factor. For example, at density 2.0, 8 dp gives
     * round(8 * 2.0) = 16 px.
     */
    public int dpToPx(int dp) {
        return CommonFunctions.dpToPx(dp, this);
    }

    /**
     * Web card: a title above a WebView, with 5 dp vertical margins and a higher elevation (9)
     * than the text cards.
     */
    public void appendCardsWithWebContent(CardList jsonCardModel) {
        CardView cardView = new CardView(this);
        LinearLayout.LayoutParams viewParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int marginInDp = dpToPx(8);
        viewParam.setMargins(marginInDp, dpToPx(5), marginInDp, dpToPx(5));
        cardView.setLayoutParams(viewParam);
        cardView.setContentPadding(15, 15, 15, 15);
        cardView.setCardBackgroundColor(getResources().
                getColor(R.color.CD_BACKGROUND_COLOR));
        cardView.setCardElevation(9);

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(viewParam);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        TextView tvtitle = new TextView(this);
        tvtitle.setLayoutParams(viewParam);
        String finalTitle = jsonCardModel.getName();
        if (!TextUtils.isEmpty(finalTitle)) {
            tvtitle.setText(finalTitle);
        }
        tvtitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        tvtitle.setTypeface(null, Typeface.BOLD);
        tvtitle.setTextColor(getResources().getColor(R.color.CD_GRAY_COLOR));

        linearLayout.addView(tvtitle);

        WebView webView = new WebView(this);
        webView.setWebChromeClient(new RMLWebChromeClient());
        // The client receives the WebView and this activity, which implements LoadWebPageListener;
        // its two methods at the end of the class show and hide the progress bar.
        webView.setWebViewClient(new RMLWebviewClient(webView, this, this));
        linearLayout.addView(webView);

        String src_type = jsonCardModel.getSrc_type();
        // "url" loads a page, "content" loads inline HTML, and any other value leaves the WebView
        // empty. A null src_type throws here, which aborts the rest of loadData's loop.
        if (src_type.equals("url")) {
            String url = jsonCardModel.getUrl();
            webView.loadUrl(url);
        } else if (src_type.equals("content")) {

            String content = jsonCardModel.getContent();

            // The charset is given in the MIME type, so the separate encoding argument is left
            // null.
            webView.loadData(content, "text/html; charset=UTF-8", null);
        }
        cardView.addView(linearLayout);
        mLinearLayout.addView(cardView);
    }

    /**
     * Image card. Unlike the text card, the title and description views are added only when their
     * text is non-empty, so a card can consist of the image alone.
     */
    public void imageViewCardLayout(CardList jsonCardModel) {

        CardView cardView = new CardView(this);
        LinearLayout.LayoutParams viewParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Same conversion the dpToPx wrapper performs, called directly.
        int marginInDp = CommonFunctions.dpToPx(8, this);

        viewParam.setMargins(marginInDp, CommonFunctions.dpToPx(3, this), marginInDp, CommonFunctions.dpToPx(3, this));
        cardView.setLayoutParams(viewParam);
        cardView.setContentPadding(15, 15, 15, 15);
        cardView.setCardBackgroundColor(getResources().
                getColor(R.color.CD_BACKGROUND_COLOR));
        cardView.setCardElevation(6);

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(viewParam);
        linearLayout.setOrientation(LinearLayout.VERTICAL);


        //Adding Title
        TextView tvtitle = new TextView(this);
        tvtitle.setLayoutParams(viewParam);
        final String finalTitle = jsonCardModel.getName();
        if (!TextUtils.isEmpty(finalTitle)) {
            tvtitle.setText(finalTitle);
            tvtitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            tvtitle.setTypeface(null, Typeface.BOLD);
            tvtitle.setTextColor(getResources().getColor(R.color.CD_GRAY_COLOR));
            linearLayout.addView(tvtitle);
        }
        // ************Add Image

        ImageView imageView = new ImageView(this);
        imageView.setLayoutParams(viewParam);
        final String url = jsonCardModel.getUrl();
        // A one-element array lets the Glide listener set a flag that the click listener, also an
        // anonymous class, can read.
        final boolean[] loaded = {false};
        linearLayout.addView(imageView);

        // The logo is shown while loading and again on failure. onLoadFailed returns false so
        // Glide applies the error drawable itself, and the loaded flag stays false.
        Glide.with(this)
                .load(url)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Each image card keeps its own flag, so only this card's load enables
                        // taps on it. Returning false lets Glide go on to set the
                        // drawable itself.
                        loaded[0] = true;
                        return false;
                    }
                })
                .error(R.drawable.rml_placeholder_logo)
                .placeholder(R.drawable.rml_placeholder_logo)
                .into(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until this card's image has loaded, so the fullscreen view is never
                // opened for a placeholder or error drawable.
                if (loaded[0]) {
                    String[] imageArray = {url};
                    // An empty title is passed as null to the fullscreen view; either way the
                    // image is shown as a one-item array at index 0.
                    if (!StringUtils.isEmpty(finalTitle)) {
                        CommonFunctions.openFullscreenView(mContext, finalTitle, imageArray, 0);
                    } else {
                        CommonFunctions.openFullscreenView(mContext, null, imageArray, 0);
                    }
                }
            }
        });

        //Adding Description
        TextView descView = new TextView(this);
        descView.setLayoutParams(viewParam);
        String descText = jsonCardModel.getDescText();
        if (!TextUtils.isEmpty(descText)) {
            descView.setText(descText);
            descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            descView.setTypeface(null, Typeface.NORMAL);
            descView.setTextColor(getResources().getColor(R.color.CD_GRAY_COLOR));
            linearLayout.addView(descView);
        }

        cardView.addView(linearLayout);

        mLinearLayout.addView(cardView);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Starts a timed analytics event tagged with crop code and source; onPause ends it, so
            // each visible period is timed separately.
            RMLAppFlurryAgent.logTimedEventWithParam("CD Disease Detail Access",
                    FlurryUtil.addParam(FlurryUtil.addParam(null, "CROP", cropCode), "SOURCE", source));
            Log.e("RML", "DiseaseDetailActivity - onResume CropCode/Source " + cropCode +
                    "/" + source);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        RMLAppFlurryAgent.endTimedEvent("CD Disease Detail Access");
    }


    /**
     * The mContext parameter shadows the field; onCreate passes the same activity. On error the
     * offline notice is shown before the cache lookup, so it appears even when no row exists, and
     * loadData(null) then adds nothing.
     */
    private void getDiseaseDetailsData(Context mContext, final String diseaseID, String sowingDate) {
        showProgressBar();
        CropDoctorServerCallWrapper.getDiseaseDetailsData(mContext, diseaseID, sowingDate, TAG, new ResponseListener<CDDetailsPrime>() {
            @Override
            public void onError(VolleyError e) {
                hideProgressBar();
                tvOfflineMsg.setVisibility(View.VISIBLE);
                CDDetailsResult result = loadOfflineData("CropDocOffline", diseaseID);
                loadData(result);
                showError(e);
            }

            @Override
            public void onSuccess(CDDetailsPrime cdDetailsPrime) {
                hideProgressBar();
                tvOfflineMsg.setVisibility(View.GONE);
                // A non-200 status shows the server message and renders nothing; only a 200 result
                // is rendered and then cached under the disease id.
                if (cdDetailsPrime.getStatusCode() == 200) {
                    loadData(cdDetailsPrime.getResult());
                    addDataToOffline("CropDocOffline", diseaseID, cdDetailsPrime.getResult());
                } else {
                    showMsg(cdDetailsPrime.getMsg());
                }
            }
        });
    }

    /**
     * Reads the diagnosis_type field rather than a parameter, so it must be assigned first, as
     * both diagnosis branches in onCreate do before calling.
     */
    private void getDiagnosisDetailsData(final String diseaseID, String sowingDate, final boolean isFN) {
        showProgressBar();
        DiagnosisServerCallWrapper.getDiagnosisDiseaseDetailsData(this, diseaseID, diagnosis_type, TAG, new ResponseListener<CDDetailsPrime>() {
            @Override
            public void onError(VolleyError volleyError) {
                hideProgressBar();
                showError(volleyError);
                // Only the "call_from_rec_detail" path (isFN true) falls back to the
                // "FarmNutriOffline" cache after showing the error.
                if (isFN) {
                    tvOfflineMsg.setVisibility(View.VISIBLE);
                    CDDetailsResult result = loadOfflineData("FarmNutriOffline", diseaseID);
                    loadData(result);
                }
            }

            @Override
            public void onSuccess(CDDetailsPrime cdDetailsPrime) {
                hideProgressBar();
                // Unlike the crop doctor callback, the offline notice is hidden only on a 200
                // status.
                if (cdDetailsPrime.getStatusCode() == 200) {
                    tvOfflineMsg.setVisibility(View.GONE);
                    loadData(cdDetailsPrime.getResult());
                    if (isFN) {
                        addDataToOffline("FarmNutriOffline", diseaseID, cdDetailsPrime.getResult());
                    }
                } else {
                    showMsg(cdDetailsPrime.getMsg());
                }
            }
        });
    }

    /**
     * A null result does nothing. Cards are appended in list order to mLinearLayout, which is
     * never cleared, so each call adds to what is already shown. Unknown card types are skipped.
     * Any exception, such as a null type in the string switch, stops the remaining cards and the
     * thumbnails but keeps views already added.
     */
    private void loadData(CDDetailsResult result) {
        if (result != null) {
            try {
                List<CardList> cardList = result.getCardList();
                if (cardList != null && !cardList.isEmpty()) {
                    for (int i = 0; i < cardList.size(); i++) {
                        switch (cardList.get(i).getType()) {
                            case "text":
                                String descText = cardList.get(i).getDescText();
                                // Text cards whose description is empty or the literal string
                                // "null" are skipped entirely, title included.
                                if (!TextUtils.isEmpty(descText) && !descText.equals("null"))
                                    appendCardsWithTextView(cardList.get(i));
                                break;

                            case "button":
                                appendButton(cardList.get(i));
                                break;

                            case "image":
                                imageViewCardLayout(cardList.get(i));
                                break;

                            case "web":
                                appendCardsWithWebContent(cardList.get(i));
                                break;
                        }
                    }
                }
                imgList = result.getThumbnails();
                if (imgList != null && !imgList.isEmpty()) {
                    StaggeredRecyclerAdapter staggeredRecyclerAdapter = new StaggeredRecyclerAdapter(mContext, imgList, new StaggeredRecyclerAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick() {
                            String[] newURL = new String[imgList.size()];
                            String[] imageArray = imgList.toArray(newURL);
                            // A single thumbnail opens the fullscreen viewer at index 0. Two or
                            // more open FullScreenImageListActivity with the whole array under
                            // "Image" and the disease name as "class_title".
                            if (imgList.size() == 1) {
                                CommonFunctions.openFullscreenView(mContext, diseaseName, imageArray, 0);
                            } else {
                                Intent intent = new Intent(mContext, FullScreenImageListActivity.class);
                                intent.putExtra("class_title", diseaseName);
                                Bundle bundle = new Bundle();
                                bundle.putStringArray("Image", imageArray);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        }
                    });
                    recyclerViewStag.setAdapter(staggeredRecyclerAdapter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the whole result as Gson JSON with the disease id as key and TAG as page. A null
     * result is not stored, and database or serialization errors are only logged.
     */
    private void addDataToOffline(String tableName, String key, CDDetailsResult cdDetailsResult) {
        if (cdDetailsResult != null) {
            try {
                String response = new Gson().toJson(cdDetailsResult);
                CDOfflineData cdOfflineData = new CDOfflineData();
                cdOfflineData.setKey(key);
                cdOfflineData.setPage(TAG);
                cdOfflineData.setResponse(response);
                OfflineDataDBHandler.getInstance(mContext).addOfflineData(tableName, cdOfflineData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when there is no row, the stored response is empty, or reading or parsing
     * throws. Callers pass that null straight to loadData, which ignores it.
     */
    private CDDetailsResult loadOfflineData(String tableName, String key) {
        try {
            CDOfflineData cdOfflineData = OfflineDataDBHandler.getInstance(mContext).getCDOfflineData(tableName, key);
            if (cdOfflineData != null && !TextUtils.isEmpty(cdOfflineData.getResponse())) {
                String response = cdOfflineData.getResponse();
                Log.e("RML", "Cached result " + cdOfflineData.getKey() + " " + response);
                Type listType = new TypeToken<CDDetailsResult>() {
                }.getType();
                CDDetailsResult result = new Gson().fromJson(response, listType);
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Know More copies diagnosis_type into the static AppConstants.IS_DIGNOSIS_PAGE before
     * finishing, so code that reads that field after this activity closes sees the diagnosis type.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btnKnowMore:
                AppConstants.IS_DIGNOSIS_PAGE = diagnosis_type;
                finish();
                break;
        }
    }

    @Override
    public void showWebPageLoading() {
        showProgressBarCancelable();
    }

    @Override
    public void hideWebPageLoading() {
        hideProgressBar();
    }
}
