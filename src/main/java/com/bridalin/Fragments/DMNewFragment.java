/*
 * Lets a user pick a crop category and variety, then fetches market prices for that choice and
 * shows the latest price, a market-intelligence note, a price chart in a WebView and a list of
 * price cards for saved price points. The starting selection comes either from fragment arguments
 * holding "crop_id", which fixes the crop (isFMCall), or from the "UserInfo" preferences, which
 * cacheDataSP rewrites after each variety choice. Choosing runs category dialog, then variety
 * dialog, then getMarketData, then loadData, which fills the price card, the MI card and the chart
 * from one response. Compare actions pass a list of LocationDetails, reduced to one entry per
 * taluka, to DMMapsActivity.
 */
package com.bridalin.Fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.bridalin.Activities.DMMapsActivity;
import com.bridalin.Activities.MapsActivity;
import com.bridalin.Activities.R;
import com.bridalin.Activities.WebViewActivity;
import com.bridalin.Application.Profile;
import com.bridalin.Constants.CommonFunctions;
import com.bridalin.Constants.CommonMessage;
import com.bridalin.Constants.UtilPushNotification;
import com.bridalin.Helper.FlurryUtil;
import com.bridalin.Helper.RMLAppFlurryAgent;
import com.bridalin.Helper.StringUtils;
import com.bridalin.Helper.Translator;
import com.bridalin.Infosets.IdNamePair;
import com.bridalin.Infosets.PriceInfoset;
import com.bridalin.Interface.LoadWebPageListener;
import com.bridalin.Model.LocationDetails;
import com.bridalin.Pojo.Digimandi.CategoryList;
import com.bridalin.Pojo.Digimandi.DMRicsPricesJSON;
import com.bridalin.Pojo.Digimandi.DMVariety;
import com.bridalin.Pojo.Digimandi.DMVarietyResult;
import com.bridalin.Pojo.Digimandi.MapMarketData;
import com.bridalin.Pojo.Digimandi.Mi;
import com.bridalin.Pojo.Digimandi.Related_rics;
import com.bridalin.network.ResponseListener;
import com.bridalin.network.ServerCallWrapper.DigimandiServerCallWrapper;
import com.bridalin.network.ServerCallWrapper.PriceServerCallWrapper;
import com.bridalin.network.ServerCallWrapper.TimelineViewServerCallWrapper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for every tappable view it sets up and as the LoadWebPageListener
 * handed to the chart WebView loader, so chart page loads can drive the progress bar.
 */
public class DMNewFragment extends AppBaseFragment implements View.OnClickListener, LoadWebPageListener {

    /**
     * Passed as the tag argument of every server wrapper request made here.
     */
    public static final String TAG = "DMNewFragment";
    /**
     * Id of the variety currently chosen. It is cleared when a new category list arrives and is
     * sent with market requests and map intents.
     */
    private String varietyId;
    /**
     * Set only when a variety is picked from a dialog. Its position in the next fetched id list
     * preselects that row, or -1 when it is absent.
     */
    private String mSelectedVarietyId;
    private RelativeLayout layoutEditCat, layoutEditVariety, layoutEditFMCrop;
    private Activity mActivity;
    private SharedPreferences sharedPref;
    private SharedPreferences.Editor editor;

    private TextView tvVariety, tvCategory, tvTitle, tvDate, tvPrice, tvRuppee, tvSelctCropMsg,
            tvMITitle, tvMIText, tvMIMore, textReport;

    private CardView cardTitle, cardMI, cardChart;

    /**
     * True when the arguments carried "crop_id". The crop is then fixed, varieties are fetched by
     * crop instead of by category, and cacheDataSP skips writing the selection to preferences.
     */
    boolean isFMCall = false;

    /**
     * Last category list from the server. categoryArray holds its names in the same order, so a
     * dialog row index maps straight to an id here.
     */
    List<IdNamePair> mCategoryList;
    /**
     * Names of mCropVarietyList in the same order, used as the variety dialog rows, so a row index
     * also indexes mCropVarietyList.
     */
    private String[] cropVariety;
    private List<DMVarietyResult> mCropVarietyList;
    /**
     * -1 until a category row is known. The dialog treats -1 as no checked row, and
     * getCategoryData runs its district-name match only while this is still -1.
     */
    int categoryCheckedItem = -1;
    private int cropVarietyCheckedItem = 0;

    String categoryID, categoryName;
    private String varietyName;
    /**
     * Overwritten for each card in addPriceCards, so after a load it holds the crop name of the
     * last card.
     */
    private String varietyNameRIC;
    private Context mContext;

    private WebView mWebView;
    private String cropID;
    String[] categoryArray;
    private TextView editFMCrop;

    private LinearLayout layoutPrices;

    /**
     * Filtered results of the last getMarketData response. comparePrices will not open the map
     * while this is null or empty.
     */
    private ArrayList<LocationDetails> locationDetailsList = null;
    /**
     * Market-intelligence item of the last market response, or null when that response had none.
     * loadMIData and the MI and report click handlers read it.
     */
    private Mi mi = null;

    /**
     * Finds every view before initData runs, because initData sets texts and visibilities on them
     * and may start a market request whose callback fills them. sharedPref is also assigned before
     * initData because initData reads the cached selection from it.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Needed so that onCreateOptionsMenu below is called, where the host's menu items are
        // cleared.
        setHasOptionsMenu(true);
        mActivity = getActivity();
        mContext = getContext();
        View view = layoutInflater.inflate(R.layout.fragment_dm_new, container, false);

        layoutEditCat = (RelativeLayout) view.findViewById(R.id.layoutEditDMCat);
        layoutEditVariety = (RelativeLayout) view.findViewById(R.id.layoutEditDMCrop);

        cardTitle = (CardView) view.findViewById(R.id.cardDMTitle);
        cardMI = (CardView) view.findViewById(R.id.cardDMMI);
        cardChart = (CardView) view.findViewById(R.id.cardDMChart);

        textReport = (TextView) view.findViewById(R.id.textViewDMReport);
        // Link-like labels are underlined by wrapping the localized text in <u> and parsing it
        // with Html.fromHtml.
        textReport.setText(Html.fromHtml("<u>" +
                Translator.getLocalizedText("view_report", mActivity, Profile.getInstance().getLanguageId()) + "</u>"));
        textReport.setOnClickListener(this);

        TextView textViewMarket = (TextView) view.findViewById(R.id.textViewDMCompareMarket);
        textViewMarket.setText(Html.fromHtml("<u>" +
                Translator.getLocalizedText("compare_prices", mActivity, Profile.getInstance().getLanguageId()) + "</u>"));
        textViewMarket.setOnClickListener(this);

        layoutEditFMCrop = (RelativeLayout) view.findViewById(R.id.layoutEditFMCrop);
        editFMCrop = (TextView) view.findViewById(R.id.editFMCrop);

        tvVariety = (TextView) view.findViewById(R.id.editDMCrop);
        tvCategory = (TextView) view.findViewById(R.id.editDMCat);
        tvVariety = (TextView) view.findViewById(R.id.editDMCrop);
        tvTitle = (TextView) view.findViewById(R.id.textDMLandTitle);
        tvDate = (TextView) view.findViewById(R.id.textDMLandAddDate);
        tvPrice = (TextView) view.findViewById(R.id.textDMLandPrice);
        tvRuppee = (TextView) view.findViewById(R.id.textDMLandRuppee);

        tvMITitle = (TextView) view.findViewById(R.id.textDMMITitle);
        tvMIText = (TextView) view.findViewById(R.id.textDMMIText);
        tvMIMore = (TextView) view.findViewById(R.id.textDMMIViewMore);
        tvSelctCropMsg = (TextView) view.findViewById(R.id.textDMSelectCrop);
        layoutPrices = (LinearLayout) view.findViewById(R.id.linearLayoutPricesDM);


        Button submitButton = (Button) view.findViewById(R.id.buttonDMSubmit);

        // The same preferences file that cacheDataSP writes and initData reads. Mode 0 is private
        // to the app.
        sharedPref = mActivity.getSharedPreferences("UserInfo", 0);

        initData();

        layoutEditCat.setOnClickListener(this);
        layoutEditVariety.setOnClickListener(this);
        tvMIMore.setOnClickListener(this);
        cardMI.setOnClickListener(this);
        cardTitle.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        submitButton.setText(Translator.getLocalizedText("compare_prices", mActivity, Profile.getInstance().getLanguageId()));
        tvSelctCropMsg.setText(Translator.getLocalizedText("select_crop_dm_new", mActivity, Profile.getInstance().getLanguageId()));
        tvMITitle.setText(Translator.getLocalizedText("market_intelligence", mActivity, Profile.getInstance().getLanguageId()));
        String report_text = Translator.getLocalizedText("view_report", mActivity, Profile.getInstance().getLanguageId());

        tvMIMore.setText(Html.fromHtml("<u>" + report_text + "</u>"));

        LinearLayout layoutChart = (LinearLayout) view.findViewById(R.id.layoutDMLandingChart);
        // The chart WebView is created in code and added to layoutDMLandingChart. loadChartData
        // later loads the chart URL into this same instance.
        mWebView = new WebView(mActivity);
        layoutChart.addView(mWebView);

        // Price cards for saved price points are fetched apart from the category and variety
        // selection and are appended to layoutPrices when the response arrives.
        getRicPrices();

        return view;
    }

    /**
     * Parses the JSON list stored under "price_points" into PriceInfoset objects. Any failure is
     * printed and null is returned, so callers must handle null.
     */
    private List<PriceInfoset> getPricePoints() {
        List<PriceInfoset> pricePointsList = null;
        try {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("UserInfo", 0);
            String pricePoints = sharedPreferences.getString("price_points", "");
            Type listType = new TypeToken<List<PriceInfoset>>() {
            }.getType();
            Gson gson = new Gson();
            pricePointsList = gson.fromJson(pricePoints, listType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pricePointsList;
    }

    /**
     * Builds one CardView per LocationDetails in the response and appends it to layoutPrices.
     * Existing children are not removed, so a second call on the same view adds a second set of
     * cards.
     */
    private void addPriceCards(MapMarketData mapMarketData) {
        try {
            // The response arrives asynchronously. If the fragment is no longer attached,
            // getResources and the activity lookups below would fail, so no card is built.
            if (getActivity() == null || !isAdded()) {
                return;
            }
            List<LocationDetails> result = mapMarketData.getResult();
            if (result != null && !result.isEmpty()) {
                for (final LocationDetails infoset : result) {
                    CardView cardView = new CardView(mContext);
                    LinearLayout.LayoutParams params =
                            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    // The margin is 7dp converted to pixels on the left, top and right, with 0 at
                    // the bottom, so stacked cards are separated only by their top margins.
                    int margin = CommonFunctions.dpToPx(7, mContext);

                    params.setMargins(margin, margin, margin, 0);
                    cardView.setLayoutParams(params);
                    cardView.setContentPadding(5, 5, 5, 5);
                    cardView.setMinimumHeight(80);
                    cardView.setRadius(1.0f);

                    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // Inflated without a parent, so the root's own layout params are not applied.
                    // The CardView's params set above control the size.
                    RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(R.layout.layout_dm_price_card, null);
                    TextView txtCrop = (TextView) relativeLayout.findViewById(R.id.textViewDMCardCrop);
                    txtCrop.setText(infoset.getCrop_name());
                    TextView mkt = (TextView) relativeLayout.findViewById(R.id.textViewDMCardMarket);
                    mkt.setText(infoset.getMarket_name());
                    TextView date = (TextView) relativeLayout.findViewById(R.id.textViewDMCardDate);
                    date.setText(CommonFunctions.getFormattedDate(infoset.getCreationDate(), Profile.getInstance().getLanguageId()));
                    TextView price = (TextView) relativeLayout.findViewById(R.id.textViewDMCardPrice);
                    // The rupee glyph font is loaded from assets again for each card.
                    Typeface typeface = Typeface.createFromAsset(mActivity.getAssets(), "rupee_foradian.ttf");
                    price.setTypeface(typeface);

                    // For example, average price "1200" and unit "Quintal" give the rupee string,
                    // a space, then "1200/Quintal". Unlike loadPriceData, the slash is added here
                    // even when the unit is empty.
                    String priceText = getResources().getString(R.string.rs) + " " + infoset.getAverage_price()
                            + "/" + infoset.getVunit();
                    price.setText(priceText);

                    varietyNameRIC = infoset.getCrop_name();
                    final Mi mi = infoset.getMi();
                    TextView reportLink = (TextView) relativeLayout.findViewById(R.id.textViewDMCardReport);

                    // Each card's report link uses that card's own Mi. INVISIBLE rather than GONE
                    // keeps the card layout the same whether or not a report exists.
                    if (mi != null) {
                        reportLink.setVisibility(View.VISIBLE);
                        reportLink.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showWebPage(mi.getText(), mi.getLink());
                            }
                        });
                        reportLink.setText(Html.fromHtml("<u>" +
                                Translator.getLocalizedText("view_report", mActivity, Profile.getInstance().getLanguageId()) + "</u>"));
                    } else {
                        reportLink.setVisibility(View.INVISIBLE);
                    }

                    TextView comparePrice = (TextView) relativeLayout.findViewById(R.id.textViewDMCardCompMarket);

                    comparePrice.setText(Html.fromHtml("<u>" +
                            Translator.getLocalizedText("compare_prices", mActivity, Profile.getInstance().getLanguageId()) + "</u>"));

                    // Compare on a card ignores the chosen category. It queries markets with an
                    // empty category and this card's crop and variety codes, then opens the map
                    // directly through getMarketDataForRic.
                    comparePrice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getMarketDataForRic("", infoset.getCropCode(), infoset.getVarietyCode());
                        }
                    });

                    cardView.addView(relativeLayout);
                    layoutPrices.addView(cardView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens WebViewActivity only when both the title and the link are non-empty. Otherwise the tap
     * does nothing.
     */
    private void showWebPage(String name, String webLink) {
        if (!StringUtils.isEmpty(webLink) && !StringUtils.isEmpty(name)) {
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtra("nutrient_name_title", name);
            intent.putExtra("info_web_link", webLink);
            mContext.startActivity(intent);
        }
    }

    /**
     * Turns price points into DMRicsPricesJSON entries and serialises them as a JSON array string.
     * It returns null for a null or empty list or on any exception. It also calls getRicPrices,
     * which starts another price-card request.
     */
    private String getRicsForPrices(List<PriceInfoset> pricePoints) {
        try {
            if (pricePoints != null && !pricePoints.isEmpty()) {
                List<DMRicsPricesJSON> priceList = new ArrayList<>();
                for (PriceInfoset infoset : pricePoints) {
                    DMRicsPricesJSON price = new DMRicsPricesJSON();
                    price.setRic(infoset.getRic());
                    price.setVariety_code(infoset.getCropVariety().getId());
                    price.setMarket_code(infoset.getMarket().getId());
                    price.setCrop_code(infoset.getCropVariety().getId());
                    priceList.add(price);
                }

                Gson gson = new GsonBuilder().create();
                JsonArray JArray = gson.toJsonTree(priceList).getAsJsonArray();
                Log.e("RML", "URL for prices " + JArray);
                getRicPrices();
                return JArray.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Clears whatever the host activity placed in the options menu, so none of those items show
     * while this fragment is displayed.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
    }

    /**
     * Sets the action bar title and starts the timed analytics event "DG Mandi Access". onPause
     * ends the same event name, so each resume and pause pair times one visit. If the host has no
     * support action bar, the exception is caught before the event is started.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            AppCompatActivity activity = (AppCompatActivity) getActivity();
            ActionBar actionBar = activity.getSupportActionBar();
            actionBar.setTitle(Translator.getDigiMandiTitle(mActivity, Profile.getInstance().getLanguageId()));

            Map<String, String> flurryParams = null;
            flurryParams = FlurryUtil.addParam(flurryParams, "MENU_ACCESSED_BY", CommonFunctions.getArgumentValue(getArguments()));
            RMLAppFlurryAgent.logTimedEventWithParam("DG Mandi Access", flurryParams);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The name must match the one started in onResume for the timed event to be closed.
        RMLAppFlurryAgent.endTimedEvent("DG Mandi Access");
    }

    /**
     * Picks the mode, restores the selection, then starts the first network step. Market data is
     * fetched when the crop, variety and category ids are all known. A crop-based variety fetch
     * runs when only cropID is known. Otherwise nothing happens until the user picks a category.
     */
    private void initData() {

        try {
            if (getArguments() != null) {
                Log.e("RML", "fm crop id " + getArguments().containsKey("crop_id"));
                // Arguments with "crop_id" mean a fixed crop. The category comes from the
                // arguments, the fixed crop name replaces the category picker, and varietyId is
                // not read from anywhere.
                if (getArguments().containsKey("crop_id")) {
                    categoryID = getArguments().getString("DMCategoryId");
                    categoryName = getArguments().getString("DMCategoryName");
                    cropID = getArguments().getString("crop_id");
                    isFMCall = true;

                    String crop_name = getArguments().getString("crop_name");
                    editFMCrop.setText(crop_name);

                    layoutEditCat.setVisibility(View.GONE);
                    layoutEditFMCrop.setVisibility(View.VISIBLE);
                }
            }
            // Without a fixed crop, the last selection saved by cacheDataSP is restored. Missing
            // keys become empty strings.
            if (!isFMCall) {
                categoryID = sharedPref.getString("DMCategoryId", "");
                categoryName = sharedPref.getString("DMCategoryName", "");
                varietyId = sharedPref.getString("DMVarietyId", "");
                varietyName = sharedPref.getString("DMVarietyName", "");
                cropID = sharedPref.getString("crop_id", "");

                layoutEditCat.setVisibility(View.VISIBLE);
                layoutEditFMCrop.setVisibility(View.GONE);
            }

            // In fixed-crop mode varietyName has not been set on first creation, so the prompt is
            // hidden only if a category name came in the arguments.
            if (TextUtils.isEmpty(categoryName) && TextUtils.isEmpty(varietyName)) {
                tvSelctCropMsg.setVisibility(View.VISIBLE);
            } else {
                tvSelctCropMsg.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(categoryName)) {
                tvCategory.setText(categoryName);
            } else {
                tvCategory.setText(Translator.getLocalizedText("select_category", mActivity, Profile.getInstance().getLanguageId()));
            }


            // A variety name is shown only together with a category name. Otherwise the localized
            // select-variety prompt is shown.
            if (!TextUtils.isEmpty(varietyName) && !TextUtils.isEmpty(categoryName)) {
                tvVariety.setText(varietyName);
            } else {
                tvVariety.setText(Translator.getLocalizedText("select_variety", mActivity, Profile.getInstance().getLanguageId()));
            }

            // For example, on first creation in fixed-crop mode varietyId is still unset, so a
            // non-empty cropID leads to getVarietyByCrop. When cached ids exist for all three,
            // market data is fetched at once and no dialog appears.
            if (TextUtils.isEmpty(cropID) || TextUtils.isEmpty(varietyId) || TextUtils.isEmpty(categoryID)) {
                if (!TextUtils.isEmpty(cropID)) {
                    getVarietyByCrop();
                }
            } else {
                getMarketData(categoryID, cropID, varietyId, false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the chart URL from language, state, user key, refer=DM and three comma lists from
     * getUrlParams. The i-th entry of each list describes the same related ric. Every part is
     * computed before anything is appended, so an exception while computing them returns an empty
     * string.
     */
    private String getPriceChartURL(List<Related_rics> related_rics) {
        StringBuilder builder = new StringBuilder();

        try {
            // PRICE_CHART_URL is followed by "?" and language_id, so every later parameter begins
            // with "&".
            String BASE_URL = UtilPushNotification.PRICE_CHART_URL + "?";
            String LANGUAGE = "language_id=" + Profile.getInstance().getLanguageId();
            String STATE = "&state_id=" + Profile.getInstance().getStateId();
            String USER_KEY = "&user_key=" + Profile.getInstance().getUserKey();
            String REFER = "&refer=DM";
            String PRICES = "&variety_name=" + getUrlParams(related_rics, "var")
                    + "&market_name=" + getUrlParams(related_rics, "mkt")
                    + "&ric_id=" + getUrlParams(related_rics, "ric");
            builder.append(BASE_URL);
            builder.append(LANGUAGE);
            builder.append(STATE);
            builder.append(USER_KEY);
            builder.append(REFER);
            builder.append(PRICES);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only spaces are encoded. For example, a variety "Red Onion" becomes "Red%20Onion", and
        // any other character goes in unchanged.
        String PRICE_LINK = builder.toString().replaceAll(" ", "%20");
        return PRICE_LINK;
    }

    /**
     * Joins one field of every related ric with commas; type "var", "mkt" or "ric" chooses the
     * field, and any other type returns "". The separator becomes empty at the last index, so
     * entries A, B and C give "A,B,C". An empty list gives "", and a null field is appended as
     * "null".
     */
    private String getUrlParams(List<Related_rics> related_rics, String type) {
        StringBuilder variety, mkt, ric;
        variety = new StringBuilder();
        mkt = new StringBuilder();
        ric = new StringBuilder();
        String END = ",";
        int end = related_rics.size();
        switch (type) {
            case "var":
                for (int i = 0; i < end; i++) {
                    if (i == end - 1) END = "";
                    variety.append(related_rics.get(i).getCrop_name()).append(END);
                }
                Log.e("RML", "Variertys ==> " + variety.toString());
                return variety.toString();

            case "mkt":
                for (int i = 0; i < end; i++) {
                    if (i == end - 1) END = "";
                    mkt.append(related_rics.get(i).getMarket_name()).append(END);
                }
                Log.e("RML", "Mkts ==> " + mkt.toString());
                return mkt.toString();
            case "ric":
                for (int i = 0; i < end; i++) {
                    if (i == end - 1) END = "";
                    ric.append(related_rics.get(i).getRic()).append(END);
                }
                Log.e("RML", "Rics ==> " + ric.toString());
                return ric.toString();
        }
        return "";
    }

    /**
     * Checks the category name, then the variety name, then the list from the last market
     * response, and reports only the first problem found. Only when all three pass does it open
     * DMMapsActivity with the whole filtered list as parcelables.
     */
    private void comparePrices() {
        try {
            if (TextUtils.isEmpty(categoryName)) {//category empty
                showMsg(Translator.getLocalizedText("select_category", mActivity, Profile.getInstance().getLanguageId()));
            } else if (TextUtils.isEmpty(varietyName)) {//variety empty
                showMsg(Translator.getLocalizedText("select_variety", mActivity, Profile.getInstance().getLanguageId()));
            } else if (locationDetailsList == null || locationDetailsList.isEmpty()) {
                showDataUnavailableAlert();
            } else {//open map activity
                boolean gmap = CommonFunctions.isShowGmap(getActivity());
                Intent intent = new Intent(mActivity, DMMapsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("DMVarietyId", varietyId);
                // The displayed label is sent as the variety name. The checks above ensure a
                // variety name exists, so the label holds the chosen name rather than the prompt.
                bundle.putString("DMVarietyName", tvVariety.getText().toString());
                // The crop name comes from the first filtered entry. The emptiness check above
                // ensures that entry exists.
                bundle.putString("crop_name", locationDetailsList.get(0).getCrop_name());
                bundle.putBoolean("gmap", gmap);
                bundle.putParcelableArrayList("LocationDetails", locationDetailsList);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a localized no-data message. Pressing OK reopens the category-based variety list so
     * another variety can be chosen. comparePrices uses it when it has no list, and
     * getMarketDataForRic uses it when a card's query leaves nothing after filtering.
     */
    public void showDataUnavailableAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(Translator.getNoDataAvailableforCrop(getActivity(), Profile.getInstance().getLanguageId()));
        builder.setPositiveButton(Translator.getbtnOkText(getActivity(), Profile.getInstance().getLanguageId()),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        getVarietyData();
                    }
                });
        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    /**
     * Routes every click listener registered in onCreateView. The submit button and the compare
     * link both run comparePrices, and only when an internet connection is present.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonDMSubmit:
            case R.id.textViewDMCompareMarket:
                if (CommonMessage.isInternetOn(mActivity))
                    comparePrices();
                else
                    CommonMessage.noInternetConnection_Message(mActivity, UtilPushNotification.language_id);
                break;
            case R.id.textDMMIViewMore:
            case R.id.cardDMMI:
                // The MI card and its view-more link open the report with the localized
                // market-intelligence title. The report text link below instead uses the report's
                // own text as the title through showWebPage, which also requires that text to be
                // non-empty.
                if (mi != null && !TextUtils.isEmpty(mi.getLink())) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("nutrient_name_title", Translator.getLocalizedText("market_intelligence", mActivity, Profile.getInstance().getLanguageId()));
                    intent.putExtra("info_web_link", mi.getLink());
                    startActivity(intent);
                }
                break;
            case R.id.layoutEditDMCat:
                getCategoryData();
                break;
            case R.id.layoutEditDMCrop:
                // In fixed-crop mode varieties come from the crop id. Otherwise a category must be
                // chosen first.
                if (isFMCall) {
                    getVarietyByCrop();
                } else {
                    if (!TextUtils.isEmpty(categoryID)) {
                        getVarietyData();
                    } else {
                        showMsg(Translator.getLocalizedText("select_category", mActivity, Profile.getInstance().getLanguageId()));
                    }
                }

                break;
            case R.id.textViewDMReport:
                if (mi != null) {
                    showWebPage(mi.getText(), mi.getLink());
                }
                break;
            case R.id.cardDMTitle:
                // The latest price card opens the markets map of the chosen variety.
                Intent markets = new Intent(mActivity, MapsActivity.class);
                markets.putExtra("DMVarietyId", varietyId);
                markets.putExtra("DMVarietyName", varietyName);
                markets.putExtra("gmap", CommonFunctions.isShowGmap(mActivity));
                // These location and identity values are copied from the UserInfo preferences,
                // each defaulting to an empty string when missing.
                for (String key : new String[]{"State_id", "Taluka_id", "District_id", "Language_id", "user_key"}) {
                    markets.putExtra(key, sharedPref.getString(key, ""));
                }
                startActivity(markets);
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the categories for the profile state and lets the user pick one. Picking only sets
     * categoryID and categoryName. Varieties are fetched later, when the variety field is tapped.
     */
    private void getCategoryData() {
        showProgressBar();
        DigimandiServerCallWrapper.getCategoryList(Profile.getInstance().getStateId(),
                getActivity(), TAG, new ResponseListener<CategoryList>() {

                    @Override
                    public void onSuccess(CategoryList categoryList) {
                        hideProgressBar();
                        try {
                            // Both the string status "200" and the numeric status code are
                            // checked. With any other string status nothing further happens beyond
                            // hiding the progress bar.
                            if (!TextUtils.isEmpty(categoryList.getStatus()) && categoryList.getStatus().equals("200")) {
                                hideProgressBar();
                                if (categoryList.getStatusCode() == 200) {
                                    // A fresh category list clears the variety, even if the user
                                    // then keeps the same category. Preferences keep the old
                                    // values until the next cacheDataSP.
                                    varietyId = "";
                                    varietyName = "";
                                    tvVariety.setText(Translator.getLocalizedText("select_variety", mActivity, Profile.getInstance().getLanguageId()));
                                    mCategoryList = categoryList.getResult();
                                    if (mCategoryList != null && mCategoryList.size() >= 1) {
                                        String[] mCategoryArrayTemp;
                                        ArrayList<String> mCategoryArray = new ArrayList<>();
                                        // Only while no row is known, the checked row defaults to
                                        // a category whose name equals
                                        // UtilPushNotification.district. With several matches the
                                        // last one wins. With none it stays -1 and no row is
                                        // checked.
                                        if (categoryCheckedItem == -1) {
                                            for (int i = 0; i < mCategoryList.size(); i++) {
                                                if (mCategoryList.get(i).getName().equals(UtilPushNotification.district)) {
                                                    categoryCheckedItem = i;
                                                }
                                            }
                                        }
                                        for (int i = 0; i < mCategoryList.size(); i++) {
                                            mCategoryArray.add(mCategoryList.get(i).getName());
                                        }
                                        mCategoryArrayTemp = new String[mCategoryArray.size()];
                                        categoryArray = mCategoryArray.toArray(mCategoryArrayTemp);
                                        // A single category is taken without showing a dialog.
                                        if (categoryArray.length == 1) {
                                            categoryCheckedItem = 0;
                                            categoryName = categoryArray[0];
                                            categoryID = mCategoryList.get(0).getId();
                                            tvCategory.setText(categoryName);
                                            Log.e("RML", "Catttttt if " + categoryID);
                                        } else {
                                            AlertDialog.Builder mGainCategoryBuilder = new AlertDialog.Builder(mActivity);
                                            mGainCategoryBuilder.setTitle(Translator.getLocalizedText("category", mActivity, Profile.getInstance().getLanguageId()));
                                            mGainCategoryBuilder.setSingleChoiceItems(categoryArray, categoryCheckedItem,
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int item) {
                                                            categoryCheckedItem = item;
                                                            categoryName = categoryArray[item];
                                                            tvCategory.setText(categoryName);
                                                            categoryID = mCategoryList.get(item).getId();
                                                            Log.e("RML", "Catttttt else " + categoryID);
                                                            dialog.dismiss();
                                                        }
                                                    });
                                            AlertDialog mGainCategoryAlert = mGainCategoryBuilder.create();
                                            mGainCategoryAlert.show();
                                        }
                                    } else {
                                        CommonMessage.showNoData_Message(mActivity, UtilPushNotification.language_id);
                                    }

                                } else if (categoryList.getStatusCode() == 102) {
                                    CommonMessage.other_device_inuse_Message(mActivity, Profile.getInstance().getLanguageId());
                                } else {
                                    showMsg(categoryList.getMsg());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Only the label is reset on failure. varietyId and varietyName keep their
                    // values.
                    @Override
                    public void onError(VolleyError error) {
                        hideProgressBar();
                        showError(error);
                        tvVariety.setText(Translator.getLocalizedText("select_variety", mActivity, Profile.getInstance().getLanguageId()));
                    }
                });
    }

    /**
     * Fetches the varieties for categoryID. A single result is selected automatically, and several
     * open a single-choice dialog. Either way the choice updates varietyId, varietyName and
     * cropID, is cached, and then market data is loaded. An empty result hides the latest-price
     * card.
     */
    private void getVarietyData() {
        //get from server
        showProgressBar();
        DigimandiServerCallWrapper.getVarietyOnCategory(getActivity(), categoryID, TAG, new ResponseListener<DMVariety>() {
            @Override
            public void onSuccess(DMVariety dmVariety) {
                hideProgressBar();
                try {
                    if (dmVariety.getStatusCode() == 200) {
                        mCropVarietyList = dmVariety.getResult();
                        if (mCropVarietyList != null && mCropVarietyList.size() >= 1) {
                            tvSelctCropMsg.setVisibility(View.GONE);
                            ArrayList<String> strings = new ArrayList<>();
                            ArrayList<String> strIds = new ArrayList<>();
                            for (int i = 0; i < mCropVarietyList.size(); i++) {
                                strings.add(mCropVarietyList.get(i).getName());
                                strIds.add(mCropVarietyList.get(i).getId());
                            }
                            cropVariety = new String[mCropVarietyList.size()];
                            cropVariety = strings.toArray(cropVariety);
                            // indexOf gives -1 when mSelectedVarietyId is null or not in this
                            // list, so the dialog opens with no row checked. For example, ids
                            // ["11","12","13"] with a previous pick "12" preselect row 1.
                            cropVarietyCheckedItem = (strIds.indexOf(mSelectedVarietyId));
                            if (cropVariety.length == 1) {
                                String varietyname = cropVariety[0];
                                tvVariety.setText(varietyname);
                                varietyId = mCropVarietyList.get(0).getId();
                                varietyName = mCropVarietyList.get(0).getName();
                                // cropID is replaced by the chosen variety's crop code, so both
                                // the market request and the cache use the crop that variety
                                // belongs to.
                                cropID = mCropVarietyList.get(0).getCrop_code();
                                cropVarietyCheckedItem = 0;
                                // The cache is written before the market request starts, so the
                                // selection is restored on the next visit even if that request
                                // fails.
                                cacheDataSP();
                                Log.e("RML", "Varrrrrrr if " + varietyId);
                                getMarketData(categoryID, cropID, varietyId, false);
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity).setTitle(Translator.getLocalizedText("variety", mActivity, Profile.getInstance().getLanguageId()));
                                builder.setSingleChoiceItems(cropVariety, cropVarietyCheckedItem, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                                cropVarietyCheckedItem = i;
                                                String varietyname = cropVariety[i];
                                                tvVariety.setText(varietyname);
                                                varietyId = mCropVarietyList.get(i).getId();
                                                mSelectedVarietyId = varietyId;
                                                cropID = mCropVarietyList.get(i).getCrop_code();
                                                varietyName = mCropVarietyList.get(i).getName();
                                                cacheDataSP();
                                                Log.e("RML", "Varrrrrrr else " + varietyId);
                                                getMarketData(categoryID, cropID, varietyId, false);
                                            }
                                        }
                                );
                                AlertDialog alertDialog = builder.create();
                                alertDialog.show();
                            }
                        } else {
                            cardTitle.setVisibility(View.GONE);
                            CommonMessage.showNoData_Message(mActivity, UtilPushNotification.language_id);
                        }
                    } else if (dmVariety.getStatusCode() == 102) {
                        CommonMessage.other_device_inuse_Message(mActivity, Profile.getInstance().getLanguageId());
                    } else {
                        showMsg(dmVariety.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                hideProgressBar();
                showError(error, mActivity, Profile.getInstance().getLanguageId());
                Log.e("error", error + "");
            }
        });

    }

    /**
     * Follows the same flow as getVarietyData, but varieties are looked up by cropID through the
     * price server wrapper with type "price", so no category is needed. initData uses it when only
     * a crop id is known, and the variety field uses it in fixed-crop mode. categoryID is passed
     * on to getMarketData as it stands.
     */
    private void getVarietyByCrop() {
        //get from server
        showProgressBar();
        PriceServerCallWrapper.getVarietyData(cropID, "price", getActivity(),
                TAG, new ResponseListener<DMVariety>() {
                    @Override
                    public void onSuccess(DMVariety dmVariety) {
                        hideProgressBar();
                        try {
                            if (dmVariety.getStatusCode() == 200) {
                                mCropVarietyList = dmVariety.getResult();
                                if (mCropVarietyList != null && mCropVarietyList.size() >= 1) {
                                    tvSelctCropMsg.setVisibility(View.GONE);
                                    ArrayList<String> strings = new ArrayList<>();
                                    ArrayList<String> strIds = new ArrayList<>();
                                    for (int i = 0; i < mCropVarietyList.size(); i++) {
                                        strings.add(mCropVarietyList.get(i).getName());
                                        strIds.add(mCropVarietyList.get(i).getId());
                                    }
                                    cropVariety = new String[mCropVarietyList.size()];
                                    cropVariety = strings.toArray(cropVariety);
                                    // As in getVarietyData, the previously picked variety is
                                    // preselected by id, or -1 when it is not found.
                                    cropVarietyCheckedItem = (strIds.indexOf(mSelectedVarietyId));
                                    if (cropVariety.length == 1) {
                                        String varietyname = cropVariety[0];
                                        tvVariety.setText(varietyname);
                                        varietyId = mCropVarietyList.get(0).getId();
                                        varietyName = mCropVarietyList.get(0).getName();
                                        // The crop code from the result replaces the cropID this
                                        // request was made with.
                                        cropID = mCropVarietyList.get(0).getCrop_code();
                                        cropVarietyCheckedItem = 0;
                                        // cacheDataSP writes nothing in fixed-crop mode, so only
                                        // choices made outside that mode persist.
                                        cacheDataSP();
                                        Log.e("RML", "Varrrrrrr if " + varietyId);
                                        getMarketData(categoryID, cropID, varietyId, false);
                                    } else {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity).setTitle(Translator.getLocalizedText("variety", mActivity, Profile.getInstance().getLanguageId()));
                                        builder.setSingleChoiceItems(cropVariety, cropVarietyCheckedItem, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        dialogInterface.dismiss();
                                                        cropVarietyCheckedItem = i;
                                                        String varietyname = cropVariety[i];
                                                        tvVariety.setText(varietyname);
                                                        varietyId = mCropVarietyList.get(i).getId();
                                                        mSelectedVarietyId = varietyId;
                                                        cropID = mCropVarietyList.get(i).getCrop_code();
                                                        varietyName = mCropVarietyList.get(i).getName();
                                                        cacheDataSP();
                                                        Log.e("RML", "Varrrrrrr else " + varietyId);
                                                        getMarketData(categoryID, cropID, varietyId, false);
                                                    }
                                                }
                                        );
                                        AlertDialog alertDialog = builder.create();
                                        alertDialog.show();
                                    }
                                } else {
                                    cardTitle.setVisibility(View.GONE);
                                    CommonMessage.showNoData_Message(mActivity, UtilPushNotification.language_id);
                                }
                            } else if (dmVariety.getStatusCode() == 102) {
                                CommonMessage.other_device_inuse_Message(mActivity, Profile.getInstance().getLanguageId());
                            } else {
                                showMsg(dmVariety.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        hideProgressBar();
                        showError(error, mActivity, Profile.getInstance().getLanguageId());
                        Log.e("error", error + "");
                    }
                });

    }

    /**
     * Saves, under the same keys, the five values that initData restores, and only outside
     * fixed-crop mode. apply writes asynchronously. Passing a null value removes that key, which
     * then reads back as the "" default.
     */
    private void cacheDataSP() {
        try {
            if (!isFMCall) {
                editor = sharedPref.edit();
                editor.putString("DMCategoryId", categoryID);
                editor.putString("DMCategoryName", categoryName);
                editor.putString("DMVarietyId", varietyId);
                editor.putString("DMVarietyName", varietyName);
                editor.putString("crop_id", cropID);
                editor.apply();
            } else {
                Log.e("RML", "No cashing for FM");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches markets for the category, crop and variety. On status 200 it stores the response's
     * Mi before calling loadData, so loadMIData reads the new value. A missing Mi hides the MI
     * card and makes the report link INVISIBLE, which keeps its space.
     */
    private void getMarketData(String categoryId, String cropCode, String varietyId, final boolean compareMarket) {
        showProgressBar();
        DigimandiServerCallWrapper.getMarkets(categoryId, cropCode, varietyId, getActivity(), TAG,
                new ResponseListener<MapMarketData>() {
                    @Override
                    public void onSuccess(MapMarketData mapMarketData) {
                        hideProgressBar();
                        try {
                            if (mapMarketData.getStatusCode() == 200) {
                                if (mapMarketData.getMi() == null) {
                                    mi = null;
                                    cardMI.setVisibility(View.GONE);
                                    textReport.setVisibility(View.INVISIBLE);
                                } else {
                                    mi = mapMarketData.getMi();
                                    cardMI.setVisibility(View.VISIBLE);
                                    textReport.setVisibility(View.VISIBLE);
                                }

                                loadData(mapMarketData);
                            } else if (mapMarketData.getStatusCode() == 102) {
                                CommonMessage.other_device_inuse_Message(getActivity(), Profile.getInstance().getLanguageId());
                            } else {
                                showMsg(mapMarketData.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        hideProgressBar();
                        showError(error);
                        Log.e("error-getMarketData", error + "");
                    }
                });
    }

    /**
     * Works like getMarketData, but instead of updating the screen it filters the result and opens
     * DMMapsActivity directly. When nothing survives filtering it shows the no-data alert.
     */
    private void getMarketDataForRic(String categoryId, String cropCode, final String varietyId) {
        showProgressBar();
        DigimandiServerCallWrapper.getMarkets(categoryId, cropCode, varietyId, getActivity(), TAG,
                new ResponseListener<MapMarketData>() {
                    @Override
                    public void onSuccess(MapMarketData mapMarketData) {
                        hideProgressBar();
                        try {
                            if (mapMarketData.getStatusCode() == 200) {

                                // This local list hides the field of the same name, so the list
                                // used by comparePrices and the latest-price card stay unchanged.
                                ArrayList<LocationDetails> locationDetailsList = filterDuplicate(mapMarketData.getResult());
                                if (locationDetailsList != null && !locationDetailsList.isEmpty()) {
                                    boolean gmap = CommonFunctions.isShowGmap(getActivity());
                                    Intent intent = new Intent(mActivity, DMMapsActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("DMVarietyId", varietyId);
                                    // No variety name is sent for card comparisons. The map gets
                                    // the crop name of the first filtered entry.
                                    bundle.putString("DMVarietyName", "");
                                    bundle.putString("crop_name", locationDetailsList.get(0).getCrop_name());
                                    bundle.putBoolean("gmap", gmap);
                                    bundle.putParcelableArrayList("LocationDetails", locationDetailsList);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                } else {
                                    showDataUnavailableAlert();
                                }

                            } else if (mapMarketData.getStatusCode() == 102) {
                                CommonMessage.other_device_inuse_Message(getActivity(), Profile.getInstance().getLanguageId());
                            } else {
                                showMsg(mapMarketData.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        hideProgressBar();
                        showError(error);
                    }
                });
    }

    /**
     * Fills the MI card text from mi and shows the view-more link only when a link exists. If mi
     * is null or its text is empty, the card keeps its earlier text and link state.
     */
    private void loadMIData() {
        try {
            if (mi != null) {
                String text = mi.getText();
                if (!TextUtils.isEmpty(text)) {
                    tvMIText.setText(text);
                    String link = mi.getLink();
                    if (!TextUtils.isEmpty(link)) {
                        tvMIMore.setVisibility(View.VISIBLE);
                    } else {
                        tvMIMore.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The order matters through shared fields. loadPriceData refreshes locationDetailsList,
     * loadMIData reads the mi the caller just set, and loadChartData uses the response's related
     * rics.
     */
    private void loadData(MapMarketData mapMarketData) {
        List<LocationDetails> locationDetailsList = mapMarketData.getResult();
        loadPriceData(locationDetailsList);
        loadMIData();
        loadChartData(mapMarketData.getRelated_rics());
    }

    /**
     * Replaces locationDetailsList with a filtered copy of the new results. A null result leaves
     * the previous list in place, and that previous list then decides what the card shows.
     */
    private void loadPriceData(List<LocationDetails> locationDetailsList) {
        if (locationDetailsList != null)
            this.locationDetailsList = filterDuplicate(locationDetailsList);

        // The card shows the first filtered entry, which is the first result with a new taluka
        // code and a usable price. Its title is the selected varietyName, not the entry's crop
        // name.
        if (this.locationDetailsList != null && !this.locationDetailsList.isEmpty()) {
            LocationDetails details = this.locationDetailsList.get(0);
            if (details != null) {
                cardTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(varietyName);
                tvTitle.setSelected(true);
                tvTitle.requestFocus();

                String date = CommonFunctions.getFormattedDate(details.getCreationDate(),
                        Profile.getInstance().getLanguageId());

                // Reads as the market name, a comma and a space, then the date formatted for the
                // profile language.
                String mnd = details.getMarket_name() + ", " + date;
                tvDate.setText(mnd);

                Typeface typeface = Typeface.createFromAsset(mActivity.getAssets(), "rupee_foradian.ttf");
                tvRuppee.setTypeface(typeface);
                tvRuppee.setText(getResources().getString(R.string.rs));

                String price = details.getAverage_price();
                String unit = details.getVunit();

                String priceWithUnit;

                // For example, price "1200" with unit "Quintal" shows "1200/Quintal", and an empty
                // unit shows "1200" alone.
                if (!TextUtils.isEmpty(unit)) {
                    priceWithUnit = price + "/" + unit;
                } else {
                    priceWithUnit = price;
                }

                tvPrice.setText(priceWithUnit);
            }
        } else {
            cardTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the chart card and loads the built URL into mWebView when related rics exist, and
     * hides the card otherwise. This fragment is passed as the LoadWebPageListener for that load.
     */
    private void loadChartData(List<Related_rics> relatedRicsList) {
        try {
            if (relatedRicsList != null && !relatedRicsList.isEmpty()) {
                cardChart.setVisibility(View.VISIBLE);
                String priceChartURL = getPriceChartURL(relatedRicsList);
                CommonFunctions.startWebViewDM(mWebView, priceChartURL, mActivity, null, this);
            } else {
                cardChart.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Mi getData(){
        Mi mi =new Mi();
        mi.setCategory("Category Name");
        mi.setTags("Tags Name");
        mi.setText(getString(R.string.remove_price_point_englsih));
        mi.setCreated_on("06-April-2017");
        mi.setLink("https://www.google.co.in");
        mi.setId("ID");
        return mi;
    }

    /**
     * Reached through LoadWebPageListener. It uses the cancelable progress bar, while the network
     * requests here use showProgressBar.
     */
    @Override
    public void showWebPageLoading() {
        showProgressBarCancelable();
    }

    @Override
    public void hideWebPageLoading() {
        hideProgressBar();
    }

    /**
     * Keeps, in input order, the first entry for each taluka code whose average price is non-empty
     * and not "0.0". Later repeats, zero or empty prices and null entries are dropped. For
     * example, [T1 1200, T1 1300, T2 0.0, T3 900] gives [T1 1200, T3 900]. A null list throws
     * inside the try and yields an empty list.
     */
    private ArrayList<LocationDetails> filterDuplicate(List<LocationDetails> locationDetailsList){
        ArrayList<LocationDetails> uniqueTalukaList = new ArrayList<>();
        try {
            Map<String, LocationDetails> talukas = new HashMap<String, LocationDetails>();
            for (int i = 0; i < locationDetailsList.size(); i++) {
                LocationDetails details = locationDetailsList.get(i);
                if (details != null) {
                    String talukaCode = details.getTalukaCode();
                    String price = details.getAverage_price();
                    // The zero test is a string comparison, so "0" or "0.00" pass it. A null
                    // taluka code is a valid HashMap key, so only the first entry without a code
                    // is kept. Entries dropped for their price are also logged with the repeated
                    // message.
                    if (!talukas.containsKey(talukaCode) && !TextUtils.isEmpty(price) && !price.equalsIgnoreCase("0.0")) {
                        talukas.put(talukaCode, details);
                        uniqueTalukaList.add(details);
                    } else {
                        System.err.println("Taluka repeated " + talukaCode);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return uniqueTalukaList;
    }

    /**
     * Requests prices for the ric array built by TimelineViewServerCallWrapper.returnRicArray and,
     * on status 200, appends cards through addPriceCards. Errors only hide the progress bar and
     * other status codes are ignored, so the card list simply stays empty.
     */
    private void getRicPrices() {
        showProgressBar();
        String ricArray = TimelineViewServerCallWrapper.returnRicArray(mContext);

        DigimandiServerCallWrapper.getPricesForRics(mContext, ricArray, TAG,
                new ResponseListener<MapMarketData>() {
                    @Override
                    public void onSuccess(MapMarketData mapMarketData) {
                        hideProgressBar();
                        if (mapMarketData.getStatusCode() == 200) {
                            addPriceCards(mapMarketData);
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        hideProgressBar();
                    }
                });
    }


}
