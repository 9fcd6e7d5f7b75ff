/*
 * Lists the timeline actions of one farm for a single tab, chosen by the "timeline_actions_type"
 * extra: "missed", "completed" or "upcoming". onCreate sets the toolbar title from that tab and
 * the subtitle from the farm name. It then fetches all tabs for "farm_id" and "crop_life_cycle_id"
 * through TimelineViewServerCallWrapper and keeps only the tab whose e_tab_name equals the extra.
 * Taps on items are routed by tab and card type to detail, disease, video or web screens. A static
 * flag on FarmDetailActivity, set elsewhere, makes onResume fetch again once and then clear it.
 */
package com.bridalin.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.android.volley.VolleyError;
import com.bridalin.Adapter.ActivitiesAdapter;
import com.bridalin.Application.Profile;
import com.bridalin.Constants.CommonFunctions;
import com.bridalin.Constants.CommonMessage;
import com.bridalin.Constants.UtilPushNotification;
import com.bridalin.Helper.StringUtils;
import com.bridalin.Helper.Translator;
import com.bridalin.Pojo.TimelineView.TimelineActions;
import com.bridalin.Pojo.TimelineView.TimelineActionsPrime;
import com.bridalin.Pojo.TimelineView.TimelinePrime;
import com.bridalin.network.ResponseListener;
import com.bridalin.network.ServerCallWrapper.TimelineViewServerCallWrapper;

import java.util.List;

public class FarmActionActivity extends BaseAppCompatActivity implements ActivitiesAdapter.onItemClickListener {

    public static final String TAG = "FarmActionActivity";
    private RecyclerView mRecyclerViewTimeline;
    private ActivitiesAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farm_actions);

        String pageTitle = "";
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarFLA);
        if (toolbar != null) {
            Intent intent = getIntent();
            if (intent != null) {
                String allActionTabType = getIntent().getStringExtra("timeline_actions_type");
                if (allActionTabType != null) {
                    // Any other tab type leaves the title empty, and the same string is later
                    // matched against e_tab_name and handed to the adapter.
                    switch (allActionTabType) {
                        case "missed":
                            pageTitle = Translator.getLocalizedText("pending_act", FarmActionActivity.this, Profile.getInstance().getLanguageId());
                            break;
                        case "completed":
                            pageTitle = Translator.getLocalizedText("done_act", FarmActionActivity.this, Profile.getInstance().getLanguageId());
                            break;
                        case "upcoming":
                            pageTitle = Translator.getLocalizedText("next_act", FarmActionActivity.this, Profile.getInstance().getLanguageId());
                            break;
                    }
                }
                toolbar.setTitle(pageTitle);
                String farmName = intent.getStringExtra("farm_name");
                // Prefixing "" makes a missing farm name show as the text "null" rather than
                // passing null to setSubtitle.
                toolbar.setSubtitle("" + farmName);
                setSupportActionBar(toolbar);
            }
        }

        // The up arrow only appears when the toolbar was installed as the action bar above, since
        // otherwise getSupportActionBar may be null.
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The layout manager must be set before any response arrives, because setAdapter only
        // attaches an adapter to this view.
        setRecyclerView();
        String ffa_id = getIntent().getStringExtra("farm_id");
        String clc_id = getIntent().getStringExtra("crop_life_cycle_id");
        getTimelineActionsAsPerFarm(ffa_id, clc_id);
    }

    private void getTimelineActionsAsPerFarm(String mFarmID, String clc_id) {
        // Both callbacks below hide the progress bar first, so it never stays up after a response
        // or an error.
        showProgressBar();

        TimelineViewServerCallWrapper.getFarmActivities(FarmActionActivity.this, mFarmID, clc_id, TAG, new ResponseListener<TimelineActions>() {
            @Override
            public void onError(VolleyError error) {
                hideProgressBar();
                showError(error);
            }

            @Override
            public void onSuccess(TimelineActions timelineActions) {
                hideProgressBar();
                // Only 200 fills the list; 102 shows the other-device message, and any other code
                // shows the server's message while the list keeps whatever it showed before.
                if (timelineActions.getStatusCode() == 200) {
                    setAdapter(timelineActions.getResult());
                } else if (timelineActions.getStatusCode() == 102) {//Same user login at other device
                    CommonMessage.other_device_inuse_Message(FarmActionActivity.this, Profile.getInstance().getLanguageId());
                } else {
                    showMsg(timelineActions.getMsg());
                }
            }
        });
    }

    private void setAdapter(List<TimelineActionsPrime> result) {
        int length = result.size();
        String allActions = getIntent().getStringExtra("timeline_actions_type");
        String tabName;
        List<TimelinePrime> mTimelineList = null;
        // The loop does not break, so if two tabs share the requested name, the last one wins; for
        // tabs [missed, completed, upcoming] and "completed", the second tab's actions are used.
        for (int i = 0; i < length; i++) {
            TimelineActionsPrime prime = result.get(i);
            tabName = prime.getE_tab_name();
            if (tabName != null && tabName.equals(allActions)) {
                mTimelineList = prime.getActions();
            }
        }
        // When no tab matches, no adapter is set, so a first load shows an empty list and a
        // refresh leaves the old list in place.
        if (mTimelineList != null) {
            mAdapter = new ActivitiesAdapter(this, mTimelineList, false, allActions);
            mAdapter.setOnItemClickListener(this);
            mRecyclerViewTimeline.setAdapter(mAdapter);
        }
    }

    private void setRecyclerView() {
        mRecyclerViewTimeline = (RecyclerView) findViewById(R.id.listTimelineItem);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(FarmActionActivity.this);
        mRecyclerViewTimeline.setLayoutManager(mLayoutManager);
        mRecyclerViewTimeline.setHasFixedSize(true);
        mRecyclerViewTimeline.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (FarmDetailActivity.isFarmEdited) {
            // The same extras as onCreate are reused, so the refresh covers the same farm and crop
            // life cycle.
            getTimelineActionsAsPerFarm(getIntent().getStringExtra("farm_id"), getIntent().getStringExtra("crop_life_cycle_id"));
            // The static flag is cleared right after the request is started, so one edit triggers
            // only one refetch.
            FarmDetailActivity.isFarmEdited = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(View v, TimelinePrime prime, String allActionsTabType) {
        Intent intent = new Intent(FarmActionActivity.this, TimelineActionDetailsActivity.class);
        intent.putExtra("TLPrime", prime);
        // The icon path from the item is prefixed with the push-notification base URL to form a
        // full image address.
        intent.putExtra("Image", UtilPushNotification.BASE_URL + prime.getIconUrl());

        // Completed items always open the detail screen in "UPDATE" mode; the other tabs pick the
        // first matching case: crop-doc card, then video URL, then plain link.
        switch (allActionsTabType) {
            case "completed":
                intent.putExtra("activity_page_event", "UPDATE");
                startActivity(intent);
                break;

            default:
                if (prime.getCardType().equalsIgnoreCase("cropdoc")) {
                    // An unpaid crop-doc item does nothing on tap; a paid one opens the disease
                    // screen with "PROBLEMS" as its source.
                    boolean isCDPaid = CommonFunctions.checkIsPaid(prime.getCd_id());
                    if (isCDPaid) {
                        Intent cropdoc_intent = new Intent(FarmActionActivity.this, DiseaseDetailActivity.class);
                        cropdoc_intent.putExtra("disease_id", prime.getDisease_id());
                        cropdoc_intent.putExtra("disease_name", prime.getTitle());
                        cropdoc_intent.putExtra("sowing_date", prime.getSowing_date());
                        cropdoc_intent.putExtra("crop_code", prime.getCropCode());
                        cropdoc_intent.putExtra("Source", "PROBLEMS");
                        startActivity(cropdoc_intent);
                    }
                } else if (!StringUtils.isEmpty(prime.getVidUrl())) {

                    Intent intentFData = new Intent(FarmActionActivity.this, WebViewActivity.class);
                    String videoLink = CommonFunctions.buildVideoUrl(prime.getLink(), prime.getVidUrl());
                    Log.e("RML", "Video title " + prime.getTitle() + " Link " + videoLink);
                    // buildVideoUrl combines the link and the video URL, and the tap is ignored
                    // when the result is empty.
                    if (!StringUtils.isEmpty(videoLink)) {
                        intentFData.putExtra("nutrient_name_title", prime.getTitle());
                        intentFData.putExtra("info_web_link", videoLink);
                        intentFData.putExtra("FDVideo", true);
                        startActivity(intentFData);
                    }

                } else if (!StringUtils.isEmpty(prime.getLink())) {
                    Intent intentWeb = new Intent(FarmActionActivity.this, WebViewActivity.class);
                    if (!StringUtils.isEmpty(prime.getLink())) {
                        // A plain link opens only when the item also has a non-empty title, which
                        // becomes the web screen's title.
                        if (!StringUtils.isEmpty(prime.getTitle())) {
                            intentWeb.putExtra("info_web_link", prime.getLink());
                            intentWeb.putExtra("nutrient_name_title", prime.getTitle());
                            startActivity(intentWeb);
                        }
                    }
                }
                break;


        }
    }
}
