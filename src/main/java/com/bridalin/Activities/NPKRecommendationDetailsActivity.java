/*
 * Shows one crop-stage fertilizer recommendation followed by cards for related nutrient
 * deficiencies, all built in code and stacked into one vertical container. onCreate either renders
 * a RecommendationModel passed in the intent or fetches one from the server by days-after-sowing
 * and add-on id. In both cases the rendered recommendation supplies the nutrient string kept in
 * mNutrientCodes, and getNutrientDeficiency then runs. That lookup goes to the server when the
 * device is online and caches the reply under a key built from those codes; when offline it reads
 * the same key back from the local store. Every card builder appends to mLinearLayout, so views
 * appear in the order the builders are called: recommendation first, then deficiencies, then an
 * optional traders button.
 */
package com.bridalin.Activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridalin.R;
import com.bridalin.Application.Profile;
import com.bridalin.Constants.CommonFab;
import com.bridalin.Constants.CommonFunctions;
import com.bridalin.Constants.CommonMessage;
import com.bridalin.DatabaseHandler.OfflineDataDBHandler;
import com.bridalin.Helper.RMLAppFlurryAgent;
import com.bridalin.Helper.RMLWebviewClient;
import com.bridalin.Helper.StringUtils;
import com.bridalin.Helper.Translator;
import com.bridalin.Interface.LoadWebPageListener;
import com.bridalin.Model.CDOfflineData;
import com.bridalin.Pojo.NPKRecommendations.AnnexItem;
import com.bridalin.Pojo.NPKRecommendations.DeficiencyPrime;
import com.bridalin.Pojo.NPKRecommendations.DeficiencyResult;
import com.bridalin.Pojo.NPKRecommendations.FertilizerSummaryModel;
import com.bridalin.Pojo.NPKRecommendations.NPKRecDatumModel;
import com.bridalin.Pojo.NPKRecommendations.NPKRecProcedureModel;
import com.bridalin.Pojo.NPKRecommendations.NpkOptionModel;
import com.bridalin.Pojo.NPKRecommendations.RecommendationAsPerDASPrime;
import com.bridalin.Pojo.NPKRecommendations.RecommendationModel;
import com.bridalin.network.ResponseListener;
import com.bridalin.network.ServerCallWrapper.NPKServerWrapper;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class NPKRecommendationDetailsActivity extends BaseAppCompatActivity implements LoadWebPageListener {
    private static final String ONC_CAT = "Other";

    /**
     * Used as the log tag, as the network request tag, and as the page value stored with each
     * cached deficiency response.
     */
    private static final String TAG = "NPKRecommendationDetailsActivity";
    /**
     * Vertical container that every card builder appends to, so the order of addView calls is the
     * on-screen order.
     */
    private LinearLayout mLinearLayout;
    /**
     * Banner made visible when the online deficiency request fails and hidden when it succeeds;
     * the offline branch of getNutrientDeficiency does not change it.
     */
    private TextView tvOfflineText;
    /**
     * Nutrient string taken from the rendered recommendation. It is the request parameter, part of
     * the cache key "NPK-" + codes, and the extra handed to the traders screen. It stays null
     * until a recommendation has been handled.
     */
    private String mNutrientCodes = null;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_npk_recommendation);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_toolbar_color)));
        // Kept so the anonymous listeners and the offline banner text can reach a Context for
        // localized lookups.
        mContext = this;
        mLinearLayout = (LinearLayout) findViewById(R.id.recommendations_main_linear_layout);
        tvOfflineText = (TextView) findViewById(R.id.textOfflineModeNPKRecDet);
        tvOfflineText.setText(Translator.getLocalizedText("currently_offline", mContext, Profile.getInstance().getLanguageId()));

        // The first child of the window content frame is the root view inflated from
        // activity_npk_recommendation; the floating action button is attached to it.
        ViewGroup parent = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        new CommonFab().fabaction(this, parent, null, "npk_recommendation_detail", "Other");

        Intent intent = getIntent();
        if (intent != null) {
            String title = intent.getStringExtra("recommendation_detail_title");
            getSupportActionBar().setTitle(title);

            // A serialized RecommendationModel from the caller is shown at once, with no request
            // for the recommendation itself; without one the screen must fetch it using the "das"
            // and "add_on_id" extras.
            Object recommendationObj = intent.getExtras().getSerializable("recommendation");
            if (recommendationObj != null) {
                RecommendationModel recommendationModel = (RecommendationModel) recommendationObj;
                updateRecommendationsUI(recommendationModel);
                // The codes must be stored before getNutrientDeficiency runs, because that method
                // reads the field both for the request and for the cache key.
                mNutrientCodes = recommendationModel.getNutrient();
                getNutrientDeficiency();

            } else {
                String dayOfSowing = intent.getStringExtra("das");
                String addOnId = intent.getStringExtra("add_on_id");
                getRecommendationDetails(dayOfSowing, addOnId);
            }
        }
    }

    /**
     * Shows the progress bar and asks the server for the recommendation matching the given
     * days-after-sowing and add-on id. Only a body status of 200 renders the result and chains
     * into the deficiency lookup. Any other status shows the server message, and no deficiency
     * lookup follows.
     */
    private void getRecommendationDetails(String das, String addOnId) {
        showProgressBar();
        String cropCode = getIntent().getStringExtra("crop_code");
        NPKServerWrapper.getRecommendationDetailsAsPerDas(this, addOnId, das, TAG, new ResponseListener<RecommendationAsPerDASPrime>() {
            @Override
            public void onError(VolleyError error) {
                hideProgressBar();
                NPKRecommendationDetailsActivity.this.showError(error);
                Log.e("error-recasperdas", "" + error);
            }

            @Override
            public void onSuccess(RecommendationAsPerDASPrime response) {
                hideProgressBar();
                Log.e("Resp-recasperdas", response.toString());
                // The status compared here is the one carried inside the parsed response body,
                // checked against HttpURLConnection.HTTP_OK (200).
                if (response.getStatusCode() == HttpURLConnection.HTTP_OK) {
                    RecommendationModel recommendationModel = response.getResult();
                    if (recommendationModel != null) {
                        updateRecommendationsUI(recommendationModel);
                    }
                    // When the result is null, nothing is rendered and the deficiency lookup still
                    // runs with null codes. Java string concatenation then makes the cache key
                    // "NPK-null".
                    mNutrientCodes = recommendationModel != null ? recommendationModel.getNutrient() : null;
                    getNutrientDeficiency();
                } else {
                    showMsg(response.getMsg());
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Picks the data source by connectivity. Online, the server reply is rendered and then written
     * to the offline store. Offline, the cached reply for the same codes is rendered; when nothing
     * is cached, appendDeficiency receives null and adds nothing.
     */
    private void getNutrientDeficiency() {
        showProgressBar();
        String cropCode = getIntent().getStringExtra("crop_code");
        if (CommonMessage.isInternetOn(mContext)) {
            NPKServerWrapper.getNutrientDeficiency(this, mNutrientCodes, cropCode, TAG, new ResponseListener<DeficiencyPrime>() {
                @Override
                public void onError(VolleyError error) {
                    hideProgressBar();
                    showError(error);
                    // A failed request only shows the offline banner and an error. The cached copy
                    // is read only when the connectivity check itself reports no internet.
                    tvOfflineText.setVisibility(View.VISIBLE);
                    Log.e("error-nutrideficiency", "" + error);

                }

                @Override
                public void onSuccess(DeficiencyPrime response) {
                    hideProgressBar();
                    tvOfflineText.setVisibility(View.GONE);
                    Log.e("Resp-nutrideficiency", response.toString());
                    if (response.getStatusCode() == HttpURLConnection.HTTP_OK) {
                        // Rendering runs before caching. setOfflineStatus has therefore already
                        // set every result's offline flag to true on the objects that
                        // addDataToOffline serializes.
                        appendDeficiency(response, false);
                        addDataToOffline(response, mNutrientCodes);
                    } else {
                        showMsg(response.getMsg());
                    }
                }
            });
        } else {
            hideProgressBar();
            // fromOffline true makes setOfflineStatus check, result by result, whether detail data
            // for that id exists locally.
            appendDeficiency(getOfflineData(mNutrientCodes), true);
        }
    }

    /**
     * Adds nothing, not even the header, when the response is null or its result list is null or
     * empty. Otherwise it adds a localized header, sets each result's offline flag, adds one card
     * per result in list order, and appends the where-to-buy button when the response asks for it.
     */
    private void appendDeficiency(DeficiencyPrime response, boolean fromOffline) {
        if (response != null) {
            List<DeficiencyResult> result = response.getResult();
            if (result != null && result.size() > 0) {

                LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Margins are 8dp left and right and 3dp top and bottom. The padding below is 10
                // raw pixels, because setPadding takes pixels and not dp.
                int dp8 = CommonFunctions.dpToPx(8, this);
                layoutParam.setMargins(dp8, CommonFunctions.dpToPx(3, this), dp8, CommonFunctions.dpToPx(3, this));

                TextView recHeader = new TextView(this);
                recHeader.setLayoutParams(layoutParam);
                recHeader.setPadding(10, 10, 10, 10);
                recHeader.setText(Translator.getLocalizedText("deficiency", this, Profile.getInstance().getLanguageId()));
                recHeader.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                recHeader.setTypeface(null, Typeface.NORMAL);
                recHeader.setGravity(Gravity.LEFT);
                recHeader.setTextColor(getResources().getColor(R.color.profile_orange));
                mLinearLayout.addView(recHeader);

                //set offline
                setOfflineStatus(result, fromOffline);

                for (DeficiencyResult rec : result) {
                    deficiencyCardLayout(rec);
                }
                boolean show_traders = response.isShow_traders();
                if (show_traders) {
                    appendButton();
                }
            }
        }
    }

    /**
     * Serializes the whole response with Gson and stores it in the "FarmNutriOffline" store under
     * "NPK-" plus the codes. For example, codes "N,P" give the key "NPK-N,P", tagged with this
     * screen's TAG as its page.
     */
    private void addDataToOffline(DeficiencyPrime result, String npkCodes) {
        if (result != null) {
            String response = new Gson().toJson(result);
            CDOfflineData data = new CDOfflineData();
            data.setKey("NPK-" + npkCodes);
            data.setPage(TAG);
            data.setResponse(response);
            OfflineDataDBHandler.getInstance(this).addOfflineData("FarmNutriOffline", data);
        }
    }

    /**
     * Reads back the entry written by addDataToOffline for the same codes and parses it into a
     * DeficiencyPrime. It returns null when there is no entry, when the stored response is empty,
     * or when any exception is thrown during lookup or parsing; the exception is only printed.
     */
    private DeficiencyPrime getOfflineData(String npkCodes) {
        try {
            CDOfflineData cdOfflineData = OfflineDataDBHandler.getInstance(this).getCDOfflineData("FarmNutriOffline", "NPK-" + npkCodes);
            if (cdOfflineData != null && !TextUtils.isEmpty(cdOfflineData.getResponse())) {
                String cdData = cdOfflineData.getResponse();
                Log.e("RML", "Cached result " + cdOfflineData.getKey() + " " + cdData);
                // The anonymous TypeToken subclass captures the target type so Gson can
                // deserialize the JSON into a DeficiencyPrime.
                Type reponseType = new TypeToken<DeficiencyPrime>() {
                }.getType();
                DeficiencyPrime response = new Gson().fromJson(cdData, reponseType);
                return response;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The offline flag here means "the detail screen can be opened". Results from a live reply are
     * all marked true. Cached results are marked true only when isExist finds that result's id in
     * the "FarmNutriOffline" store. An empty or null list is left untouched.
     */
    private void setOfflineStatus(List<DeficiencyResult> result, boolean fromOffline) {
        if (result != null && !result.isEmpty()) {
            if (fromOffline) {
                for (DeficiencyResult rec : result) {
                    boolean isExists = OfflineDataDBHandler.getInstance(this).isExist(null, "FarmNutriOffline", rec.getId());
                    rec.setOffline(isExists);
                }
            } else {
                for (DeficiencyResult rec : result) {
                    rec.setOffline(true);
                }
            }
        }
    }

    /**
     * Inflates the header block with the formatted application date, method and instructions. It
     * then adds one card per NPK option with a localized "or" label between neighbours and none
     * after the last one; three options give card, or, card, or, card. With zero options the
     * procedure list is shown as a single card instead. Every option card also receives the
     * procedure list, whose dosed steps are appended to that option's rows.
     */
    private void updateRecommendationsUI(RecommendationModel recommendationModel) {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout ll = (LinearLayout) layoutInflater.inflate(R.layout.rec_procedure_linear_layout, null);
        TextView recName = (TextView) ll.findViewById(R.id.rec_name_text_view);
        final TextView particulars = (TextView) ll.findViewById(R.id.particulars_text_view);
        particulars.setText(recommendationModel.getMethod());
        // The method text and the info icon both open the same method information, using the
        // model's method_name and method values.
        particulars.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String methodName = recommendationModel.getMethod_name();
                String method = recommendationModel.getMethod();
                CommonFunctions.openMethodInformation(methodName, method, NPKRecommendationDetailsActivity.this);
            }
        });

        ImageView ivInformation = (ImageView) ll.findViewById(R.id.info_image_view);
        ivInformation.setColorFilter(getResources().getColor(R.color.CD_SCRIM_COLOR));
        ivInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String methodName = recommendationModel.getMethod_name();
                String method = recommendationModel.getMethod();
                CommonFunctions.openMethodInformation(methodName, method, NPKRecommendationDetailsActivity.this);
            }
        });

        // The application date is formatted for the user's language id from Profile.
        recName.setText(CommonFunctions.getFormattedDate(recommendationModel.getDateOfApp(), Profile.getInstance().getLanguageId()));

        TextView instructions = (TextView) ll.findViewById(R.id.instructions_text_view);
        instructions.setText(recommendationModel.getInstructions());
        mLinearLayout.addView(ll);

        // One LayoutParams instance is shared by every "or" separator created in the loop below.
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int dp8 = CommonFunctions.dpToPx(8, this);
        layoutParam.setMargins(dp8, CommonFunctions.dpToPx(3, this), dp8, CommonFunctions.dpToPx(3, this));

        List<NpkOptionModel> options = recommendationModel.getNpkOptions();
        int optionSize = options.size();
        for (int i = 0; i < optionSize; i++) {
            NpkOptionModel model = options.get(i);
            npkOptionsCardLayout(model, recommendationModel.getProcedure());
            // Skipping the last index keeps the separator strictly between alternatives.
            if (i != optionSize - 1) {
                TextView recHeader = new TextView(this);
                recHeader.setLayoutParams(layoutParam);
                recHeader.setText(getOr_msg());
                recHeader.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                recHeader.setTypeface(null, Typeface.NORMAL);
                recHeader.setGravity(Gravity.CENTER);
                recHeader.setTextColor(getResources().getColor(R.color.profile_orange));
                mLinearLayout.addView(recHeader);
            }
        }
        if (optionSize == 0) {
            List<NPKRecProcedureModel> procModel = recommendationModel.getProcedure();
            if (procModel != null) {
                npkProcedureCardLayout(procModel);
            }
        }
    }

    /**
     * Localized "or" text placed between alternative option cards.
     */
    private String getOr_msg() {
        return Translator.getLocalizedText("or_msg", this, Profile.getInstance().getLanguageId());
    }

    private String getAndMsg() {
        return Translator.getLocalizedText("and_msg", this, Profile.getInstance().getLanguageId());
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The timed event starts on resume and ends on pause, so it measures each stretch of time
        // the screen is in the foreground.
        RMLAppFlurryAgent.logTimedEvent("FarmNutri Day Recommendation Access");
    }

    @Override
    protected void onPause() {
        super.onPause();
        RMLAppFlurryAgent.endTimedEvent("FarmNutri Day Recommendation Access");
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * Builds a titled card holding a WebView. Type "url" loads the content as an address; type
     * "html" loads it as inline markup with a UTF-8 charset. Any other type leaves the WebView
     * empty. The title text is set only when the name is non-empty. This card uses 5dp vertical
     * margins and elevation 9, unlike the other cards.
     */
    public void webviewCardLayout(AnnexItem annexItem) {
        CardView cv = new CardView(this);
        LinearLayout.LayoutParams cvLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int dp8 = CommonFunctions.dpToPx(8, this);
        cvLayoutParam.setMargins(dp8, CommonFunctions.dpToPx(5, this), dp8, CommonFunctions.dpToPx(5, this));

        cv.setLayoutParams(cvLayoutParam);
        cv.setCardBackgroundColor(getResources().getColor(R.color.CD_BACKGROUND_COLOR));
        cv.setCardElevation(9);

        LinearLayout mainContainer = new LinearLayout(this);
        mainContainer.setLayoutParams(cvLayoutParam);
        mainContainer.setOrientation(LinearLayout.VERTICAL);

        TextView tvHeader = new TextView(this);
        tvHeader.setLayoutParams(cvLayoutParam);
        String pageTitle = annexItem.getName();
        if (!TextUtils.isEmpty(pageTitle)) {
            tvHeader.setText(pageTitle);
        }
        tvHeader.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        tvHeader.setTypeface(null, Typeface.NORMAL);
        tvHeader.setTextColor(getResources().getColor(R.color.CD_GRAY_COLOR));
        mainContainer.addView(tvHeader);

        WebView webView = new WebView(this);
        // This activity implements LoadWebPageListener and is passed to the client, whose
        // page-load callbacks reach showWebPageLoading and hideWebPageLoading below.
        webView.setWebViewClient(new RMLWebviewClient(webView, this, this));
        String type = annexItem.getType();
        if (type.equals("url")) {
            webView.loadUrl(annexItem.getContent());
        } else if (type.equals("html")) {
            webView.loadData(annexItem.getContent(), "text/html; charset=UTF-8", null);
        }
        mainContainer.addView(webView);
        cv.addView(mainContainer);
        mLinearLayout.addView(cv);
    }

    /**
     * Builds a titled card whose body is an image fetched by Glide from the item's content link.
     * The loading drawable shows while the fetch runs, the placeholder logo replaces a failed
     * load, and the image is scaled with fitCenter.
     */
    public void imageViewCardLayout(AnnexItem annexItem) {
        CardView cv = new CardView(this);
        LinearLayout.LayoutParams cvLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int dp8 = CommonFunctions.dpToPx(8, this);
        cvLayoutParam.setMargins(dp8, CommonFunctions.dpToPx(3, this), dp8, CommonFunctions.dpToPx(3, this));

        cv.setLayoutParams(cvLayoutParam);
        cv.setCardBackgroundColor(getResources().getColor(R.color.CD_BACKGROUND_COLOR));
        cv.setCardElevation(6);

        LinearLayout mainContainer = new LinearLayout(this);
        mainContainer.setLayoutParams(cvLayoutParam);
        mainContainer.setOrientation(LinearLayout.VERTICAL);

        TextView tvHeader = new TextView(this);
        tvHeader.setLayoutParams(cvLayoutParam);
        String pageTitle = annexItem.getName();
        if (!TextUtils.isEmpty(pageTitle)) {
            tvHeader.setText(pageTitle);
        }
        tvHeader.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        tvHeader.setTypeface(null, Typeface.NORMAL);
        tvHeader.setTextColor(getResources().getColor(R.color.CD_GRAY_COLOR));
        mainContainer.addView(tvHeader);

        ImageView imageView = new ImageView(this);
        imageView.setLayoutParams(cvLayoutParam);
        String imageLink = annexItem.getContent();
        mainContainer.addView(imageView);
        Glide.with(this)
                .load(imageLink)
                .error(R.drawable.rml_placeholder_logo)
                .placeholder(R.drawable.loading)
                .fitCenter()
                .into(imageView);

        cv.addView(mainContainer);
        mLinearLayout.addView(cv);
    }

    /**
     * Builds one clickable card showing the nutrient name, the deficiency text (reserved at two
     * lines so cards line up) and a thumbnail. The offline badge is shown only when the result's
     * offline flag is false. The result is stored as the card's tag, and the click handler reads
     * it back from the view.
     */
    public void deficiencyCardLayout(DeficiencyResult rec) {
        CardView cv = new CardView(this);
        LinearLayout.LayoutParams cvLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int dp8 = CommonFunctions.dpToPx(8, this);
        cvLayoutParam.setMargins(dp8, CommonFunctions.dpToPx(3, this), dp8, CommonFunctions.dpToPx(3, this));
        cv.setLayoutParams(cvLayoutParam);
        cv.setContentPadding(5, 5, 5, 5);
        cv.setCardBackgroundColor(getResources().getColor(R.color.CD_BACKGROUND_COLOR));
        cv.setCardElevation(6);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout ll = (LinearLayout) layoutInflater.inflate(R.layout.deficiency_linear_layout, null);
        TextView tvName = (TextView) ll.findViewById(R.id.nutrient_name_text_view);
        tvName.setText(rec.getNutrient());
        TextView tvDef = (TextView) ll.findViewById(R.id.def_text_view);
        String deficiency = String.valueOf(rec.getDeficiency());
        tvDef.setMinLines(2);
        tvDef.setText(deficiency);
        RelativeLayout rlOfflineLayout = (RelativeLayout) ll.findViewById(R.id.layoutOfflineDificiency);
        // The flag was set by setOfflineStatus: true hides the badge, and false shows it to mark
        // detail that cannot be opened.
        if (rec.isOffline()) {
            rlOfflineLayout.setVisibility(View.GONE);
        } else {
            rlOfflineLayout.setVisibility(View.VISIBLE);
        }
        cv.addView(ll);
        ImageView defImageView = (ImageView) ll.findViewById(R.id.def_thumbnail_image_view);
        Glide.with(this)
                .load(rec.getThumbnail())
                .error(R.drawable.rml_placeholder_logo)
                .placeholder(R.drawable.rml_placeholder_logo)
                .fitCenter()
                .into(defImageView);
        cv.setTag(rec);
        cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DeficiencyResult recomendationResult = (DeficiencyResult) v.getTag();
                    // Only results flagged true open the detail screen. The sowing date and crop
                    // code are forwarded from this screen's own intent, and "Source" marks where
                    // the call came from. Other results show a localized unavailable toast, and
                    // any exception during the click is printed and swallowed.
                    if (recomendationResult != null && recomendationResult.isOffline()) {
                        Intent intent = new Intent(NPKRecommendationDetailsActivity.this, DiseaseDetailActivity.class);
                        intent.putExtra("disease_id", recomendationResult.getId());
                        intent.putExtra("disease_name", recomendationResult.getNutrient());
                        intent.putExtra("sowing_date", getIntent().getStringExtra("sowing_date"));
                        intent.putExtra("crop_code", getIntent().getStringExtra("crop_code"));
                        intent.putExtra("Source", "call_from_rec_detail");
                        intent.putExtra("type", recomendationResult.getType());
                        startActivity(intent);
                    } else {
                        Toast.makeText(v.getContext(), Translator.getLocalizedText("offilne_unavailable", mContext, Profile.getInstance().getLanguageId()), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mLinearLayout.addView(cv);
    }


    /**
     * Shows one NPK option as a card. The optional title appears only when the option has a name.
     * The rows come from getFinalFertilizerList, which merges the option's data with dosed
     * procedure steps. Rows use alternating colours, an underlined name that opens its method
     * information, and the quantity followed by the unit.
     */
    public void npkOptionsCardLayout(NpkOptionModel npk_recommendations, List<NPKRecProcedureModel> npkProcedures) {
        List<NPKRecDatumModel> fertilizers = getFinalFertilizerList(npkProcedures, npk_recommendations.getData());
        CardView cv = new CardView(this);
        LinearLayout.LayoutParams cvLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int dp8 = CommonFunctions.dpToPx(8, this);
        cvLayoutParam.setMargins(dp8, CommonFunctions.dpToPx(3, this), dp8, CommonFunctions.dpToPx(3, this));

        cv.setLayoutParams(cvLayoutParam);
        cv.setCardBackgroundColor(getResources().getColor(R.color.CD_BACKGROUND_COLOR));
        cv.setCardElevation(6);

        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);

        TextView tvTitle = new TextView(this);
        tvTitle.setPadding(10, 10, 10, 10);
        String title = npk_recommendations.getName();
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            tvTitle.setTypeface(null, Typeface.NORMAL);
            tvTitle.setBackgroundColor(getResources().getColor(R.color.REC_TITLE_BACKGROUND_COLOR));
            tvTitle.setTextColor(getResources().getColor(R.color.CD_SCRIM_COLOR));
            ll.addView(tvTitle);
        }

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout summaryLayout = (LinearLayout) layoutInflater.inflate(R.layout.summary_linear_layout, null);
        for (int i = 0; i < fertilizers.size(); i++) {
            final NPKRecDatumModel model = fertilizers.get(i);
            String fertName = model.getName();
            // Quantity is a number turned into text, so 12.5 with unit "kg" shows as "12.5 kg".
            String quant = String.valueOf(model.getQuantity());
            LinearLayout fertLayout = (LinearLayout) View.inflate(this, R.layout.npk_options_linear_layout, null);
            updateRowColor(fertLayout, i);
            final TextView tvFert = (TextView) fertLayout.findViewById(R.id.fert_text_view);
            tvFert.setText(CommonFunctions.getUnderlineSpannableString(fertName));
            tvFert.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The English name and the displayed name are passed as the name and type for
                    // the information lookup.
                    String name = model.getEnglish_name();
                    String type = model.getName();
                    CommonFunctions.openMethodInformation(name, type, NPKRecommendationDetailsActivity.this);
                }
            });
            TextView tvQuant = (TextView) fertLayout.findViewById(R.id.quant_text_view);
            tvQuant.setText(quant + " " + model.getUnit());
            ll.addView(fertLayout);
        }
        cv.addView(ll);
        mLinearLayout.addView(cv);
    }

    @NonNull
    private List<NPKRecDatumModel> getFinalFertilizerList(List<NPKRecProcedureModel> particulars, List<NPKRecDatumModel> npkRecDatumModels) {
        List<NPKRecDatumModel> finalNpkRecDatumList = new ArrayList<>();
        if (npkRecDatumModels != null && npkRecDatumModels.size() > 0) {
            for (int i = 0; i < npkRecDatumModels.size(); i++) {
                NPKRecDatumModel recDatumModel = npkRecDatumModels.get(i);
                if (!StringUtils.isEmpty(recDatumModel.getName()) && !StringUtils.isEmpty(String.valueOf(recDatumModel.getQuantity())) && !StringUtils.isEmpty(String.valueOf(recDatumModel.getAmount()))) {
                    finalNpkRecDatumList.add(recDatumModel);
                }
            }
        }

        // procedure steps with a dose are appended as extra fertilizer rows
        if (particulars != null && particulars.size() > 0) {
            for (int i = 0; i < particulars.size(); i++) {
                NPKRecProcedureModel npk = particulars.get(i);
                if (!StringUtils.isEmpty(npk.getDose()) && !StringUtils.isEmpty(String.valueOf(npk.getParticulars()))) {
                    NPKRecDatumModel recDatumModel = new NPKRecDatumModel();
                    recDatumModel.setName(String.valueOf(npk.getParticulars()));
                    // The dose must parse as a double, or Double.valueOf throws
                    // NumberFormatException, which is not caught here. A dose "25" becomes 25.0
                    // and is later displayed as "25.0".
                    recDatumModel.setQuantity(Double.valueOf(npk.getDose()));
                    recDatumModel.setEnglish_name(npk.getEnglish_name());
                    recDatumModel.setUnit(npk.getUnit());
                    // Converted procedure rows get an empty amount.
                    recDatumModel.setAmount("");
                    finalNpkRecDatumList.add(recDatumModel);
                }
            }
        }

        return finalNpkRecDatumList;
    }

    /**
     * Keeps only the steps whose particulars and dose are both non-empty and shows them as rows in
     * one card. Here the dose is shown as its raw text, so "25" with unit "kg" reads "25 kg",
     * whereas the option card would show "25.0 kg".
     */
    public void npkProcedureCardLayout(List<NPKRecProcedureModel> records) {
        List<NPKRecProcedureModel> model = new ArrayList<>();
        for (int i = 0; i < records.size(); i++) {
            NPKRecProcedureModel npk = records.get(i);
            if (!StringUtils.isEmpty(npk.getParticulars()) && !StringUtils.isEmpty(npk.getDose())) {
                model.add(npk);
            }
        }

        CardView cv = new CardView(this);
        LinearLayout.LayoutParams cvLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int dp8 = CommonFunctions.dpToPx(8, this);
        cvLayoutParam.setMargins(dp8, CommonFunctions.dpToPx(3, this), dp8, CommonFunctions.dpToPx(3, this));

        cv.setLayoutParams(cvLayoutParam);
        cv.setCardBackgroundColor(getResources().getColor(R.color.CD_BACKGROUND_COLOR));
        cv.setCardElevation(6);

        LinearLayout ll = new LinearLayout(this);
        ll.setLayoutParams(cvLayoutParam);
        ll.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout summaryLayout = (LinearLayout) layoutInflater.inflate(R.layout.summary_linear_layout, null);
        for (int i = 0; i < model.size(); i++) {
            final NPKRecProcedureModel npkRecProcedureModel = model.get(i);
            LinearLayout fertLayout = (LinearLayout) View.inflate(this, R.layout.npk_options_linear_layout, null);
            // The index comes from the filtered list, so the stripes still alternate when some
            // steps were dropped.
            updateRowColor(fertLayout, i);
            final TextView tvFert = (TextView) fertLayout.findViewById(R.id.fert_text_view);
            tvFert.setText(CommonFunctions.getUnderlineSpannableString(npkRecProcedureModel.getParticulars()));
            tvFert.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String name = npkRecProcedureModel.getEnglish_name();
                    String type = npkRecProcedureModel.getParticulars();
                    CommonFunctions.openMethodInformation(name, type, NPKRecommendationDetailsActivity.this);
                }
            });

            TextView tvQuant = (TextView) fertLayout.findViewById(R.id.quant_text_view);
            tvQuant.setText(npkRecProcedureModel.getDose() + " " + npkRecProcedureModel.getUnit());
            ll.addView(fertLayout);
        }
        cv.addView(ll);
        mLinearLayout.addView(cv);
    }

    /**
     * Even row indexes get white and odd ones get the alternate colour: indexes 0, 1, 2 give
     * white, alternate, white.
     */
    private void updateRowColor(LinearLayout fertLayout, int i) {
        if (i % 2 == 0) {
            fertLayout.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            fertLayout.setBackgroundColor(getResources().getColor(R.color.REC_TEXT_BACKGROUND_COLOR));
        }
    }

    /**
     * Builds an "other nutrients" card with one row per fertilizer, showing name, total quantity
     * with unit, and amount, followed by a total row. A row is added only when its name, quantity
     * text and amount are all non-empty. The total row is always added but carries text only when
     * totalAmount is non-empty.
     */
    public void summaryOtherCardLayout(List<FertilizerSummaryModel> fertilizers, String totalAmount) {
        CardView cv = new CardView(this);
        LinearLayout.LayoutParams cvLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int dp8 = CommonFunctions.dpToPx(8, this);
        cvLayoutParam.setMargins(dp8, CommonFunctions.dpToPx(3, this), dp8, CommonFunctions.dpToPx(3, this));
        cv.setLayoutParams(cvLayoutParam);
        cv.setCardBackgroundColor(getResources().getColor(R.color.CD_BACKGROUND_COLOR));
        cv.setCardElevation(6);

        LinearLayout mainContainer = new LinearLayout(this);
        mainContainer.setLayoutParams(cvLayoutParam);
        mainContainer.setOrientation(LinearLayout.VERTICAL);

        TextView title = new TextView(this);
        title.setText(Translator.getLocalizedText("other_nutrients", this, Profile.getInstance().getLanguageId()));
        title.setPadding(10, 10, 10, 10);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        title.setTypeface(null, Typeface.NORMAL);
        title.setBackgroundColor(getResources().getColor(R.color.REC_TITLE_BACKGROUND_COLOR));
        title.setTextColor(getResources().getColor(R.color.CD_SCRIM_COLOR));
        mainContainer.addView(title);

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout summaryLayout = (LinearLayout) layoutInflater.inflate(R.layout.summary_linear_layout, null);

        for (int i = 0; i < fertilizers.size(); i++) {
            FertilizerSummaryModel fertilizer = fertilizers.get(i);
            LinearLayout ll;
            ll = (LinearLayout) View.inflate(this, R.layout.summary_linear_layout, null);
            updateRowColor(ll, i);

            TextView tvFert = (TextView) ll.findViewById(R.id.fert_text_view);
            final String fName = fertilizer.getName();
            tvFert.setText(CommonFunctions.getUnderlineSpannableString(fName));
            tvFert.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String name = fertilizer.getEnglish_name();
                    String type = fertilizer.getName();
                    CommonFunctions.openMethodInformation(name, type, NPKRecommendationDetailsActivity.this);
                }
            });

            TextView tvQuant = (TextView) ll.findViewById(R.id.quant_text_view);
            String quant = fertilizer.getTotalQuantity() + " " + fertilizer.getUnit();
            tvQuant.setText(quant);

            TextView tvAmount = (TextView) ll.findViewById(R.id.amount_text_view);
            String amount = fertilizer.getAmount();
            // An empty amount is shown as "0.0" instead of being left blank.
            if (StringUtils.isEmpty(amount)) {
                amount = "0.0";
            }
            if (Build.VERSION.SDK_INT >= 14) {
                tvAmount.setText("\u20B9" + " " + amount);
            } else {
                tvAmount.setTypeface(Typeface.createFromAsset(getAssets(), "rupee_foradian.ttf"));
                tvAmount.setText(getResources().getString(R.string.rs) + " " + amount);
            }

            if (!StringUtils.isEmpty(fName) && !StringUtils.isEmpty(quant) && !StringUtils.isEmpty(amount)) {
                mainContainer.addView(ll);
            }
        }

        TextView tvTotal = new TextView(this);
        if (!TextUtils.isEmpty(totalAmount)) {
            if (Build.VERSION.SDK_INT >= 14) {
                // The total is parsed as a double and rounded to a whole number, so "1234.56"
                // shows as 1235. A non-numeric total makes Double.parseDouble throw.
                tvTotal.setText(Translator.getLocalizedText("total_amount", this, Profile.getInstance().getLanguageId()) + " : \u20B9 " + Math.round(Double.parseDouble(totalAmount)));
            } else {
                tvTotal.setTypeface(Typeface.createFromAsset(getAssets(), "rupee_foradian.ttf"));
                tvTotal.setText(Translator.getLocalizedText("total_amount", this, Profile.getInstance().getLanguageId()) + " : " + getResources().getString(R.string.rs) + " " + Math.round(Double.parseDouble(totalAmount)) + "");
            }
        }

        tvTotal.setPadding(10, 10, 10, 10);
        tvTotal.setGravity(Gravity.CENTER_HORIZONTAL);
        tvTotal.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        tvTotal.setTypeface(null, Typeface.NORMAL);
        tvTotal.setBackgroundColor(getResources().getColor(R.color.REC_TITLE_BACKGROUND_COLOR));
        tvTotal.setTextColor(getResources().getColor(R.color.CD_SCRIM_COLOR));
        mainContainer.addView(tvTotal);
        cv.addView(mainContainer);
        mLinearLayout.addView(cv);
    }

    @Override
    public void showWebPageLoading() {
        showProgressBarCancelable();
    }

    @Override
    public void hideWebPageLoading() {
        hideProgressBar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar's up arrow behaves the same as the back button.
            case android.R.id.home:
                onBackPressed();
                return false;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Adds a full-width button that opens TradersDirectoryActivity with this screen's crop code,
     * the "FM" PARAM value and the current nutrient codes. It is added only when the deficiency
     * response sets show_traders.
     */
    private void appendButton() {
        Button btn = new Button(this);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int dp8 = CommonFunctions.dpToPx(8, this);
        buttonParams.setMargins(dp8, CommonFunctions.dpToPx(3, this), dp8, CommonFunctions.dpToPx(3, this));
        btn.setLayoutParams(buttonParams);
        btn.setBackgroundColor(getResources().getColor(R.color.profile_orange));
        btn.setTextColor(getResources().getColor(R.color.white));
        btn.setText(Translator.getLocalizedText("where_to_buy", this, Profile.getInstance().getLanguageId()));
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NPKRecommendationDetailsActivity.this, TradersDirectoryActivity.class);
                intent.putExtra("crop_code", getIntent().getStringExtra("crop_code"));
                intent.putExtra("PARAM", "FM");
                intent.putExtra("nutrient_codes", mNutrientCodes);
                startActivity(intent);
            }
        });
        mLinearLayout.addView(btn);
    }
}
