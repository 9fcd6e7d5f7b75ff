/*
 * Shows one bucket of timeline activities, passed in through the fragment's arguments and labelled
 * by a type such as completed, upcoming or missed. onCreateView takes the serializable
 * "timeline_actions" list. A non-empty list is handed to ActivitiesAdapter, and an empty one shows
 * a localized message chosen by "timeline_actions_type". onItemClick routes taps. Completed items
 * open TimelineActionDetailsActivity in update mode. Other items open, in order of priority,
 * disease details for a paid cropdoc card, a video page, or a plain link page.
 */
package com.bridalin.Fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bridalin.Activities.DiseaseDetailActivity;
import com.bridalin.Activities.R;
import com.bridalin.Activities.TimelineActionDetailsActivity;
import com.bridalin.Activities.WebViewActivity;
import com.bridalin.Adapter.ActivitiesAdapter;
import com.bridalin.Application.Profile;
import com.bridalin.Constants.CommonFunctions;
import com.bridalin.Constants.UtilPushNotification;
import com.bridalin.Helper.StringUtils;
import com.bridalin.Helper.Translator;
import com.bridalin.Pojo.TimelineView.TimelinePrime;
import com.bridalin.fontClasses.MyTextView;

import java.util.ArrayList;

public class TimelineActionsFragment extends AppBaseFragment implements View.OnClickListener, ActivitiesAdapter.onItemClickListener {

    private static final String TAG = "TimelineActionsFragment";

    RecyclerView mRecyclerViewTimeline;
    boolean _areLecturesLoaded = false;
    private Context mContext;
    private ActivitiesAdapter mAdapter;

    private ArrayList<TimelinePrime> mItems;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_timeline_action_view, container, false);
        mContext = getActivity();
        setHasOptionsMenu(true);
        initUI(v);

        Bundle bundle = getArguments();
        // The arguments must be set and must carry this list, since a null bundle or list makes
        // the size check below throw.
        mItems = (ArrayList<TimelinePrime>) bundle.getSerializable("timeline_actions");
        MyTextView offlineMsg = (MyTextView) v.findViewById(R.id.offlinemsg);
        if (mItems.size() > 0) {
            offlineMsg.setVisibility(View.GONE);
            setAdapter();
        } else {
            String msg = "";
            // A missing or unrecognised type leaves msg empty, so a blank message view is shown.
            String ActionType = getArguments().getString("timeline_actions_type");
            if (ActionType != null) {
                switch (ActionType) {
                    case "completed":
                        msg = Translator.getLocalizedText("no_completed_activities_msg", mContext, Profile.getInstance().getLanguageId());
                        break;

                    case "upcoming":
                        msg = Translator.getLocalizedText("no_upcoming_activities_msg", mContext, Profile.getInstance().getLanguageId());
                        break;

                    case "missed":
                        msg = Translator.getLocalizedText("no_missing_activities_msg", mContext, Profile.getInstance().getLanguageId());
                        break;

                }
            }
            offlineMsg.setText(msg);
            offlineMsg.setVisibility(View.VISIBLE);
            mRecyclerViewTimeline.setVisibility(View.GONE);
        }

        return v;
    }


    private void setAdapter() {
        // The adapter gets the same type string, and it is passed back to onItemClick on each tap.
        mAdapter = new ActivitiesAdapter(getActivity(), mItems, false, getArguments().getString("timeline_actions_type"));
        mAdapter.setOnItemClickListener(this);
        mRecyclerViewTimeline.setAdapter(mAdapter);
    }


    private void initUI(View v) {
        setRecyclerView(v);
    }

    private void setRecyclerView(View v) {
        mRecyclerViewTimeline = (RecyclerView) v.findViewById(R.id.listTimelineItem);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerViewTimeline.setLayoutManager(layoutManager);
        mRecyclerViewTimeline.setHasFixedSize(true);
        mRecyclerViewTimeline.setItemAnimator(new DefaultItemAnimator());
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(View view, TimelinePrime _timelinePrime, String ActionType) {
        Intent i = new Intent(mContext, TimelineActionDetailsActivity.class);
        i.putExtra("TLPrime", _timelinePrime);
        i.putExtra("Image", UtilPushNotification.BASE_URL + _timelinePrime.getIconUrl());

        // A null type is replaced by an empty string, because switching on a null String throws. A
        // null type therefore takes the default branch.
        switch (ActionType == null ? "" : ActionType) {
            case "completed": {
                i.putExtra("activity_page_event", "UPDATE");
                mContext.startActivity(i);
                break;
            }

            default: {
                // The card type is compared without regard to case and must not be null. An unpaid
                // cropdoc card opens nothing and does not fall through to the video or link
                // branches.
                if (_timelinePrime.getCardType().equalsIgnoreCase("cropdoc")) {
                    if (CommonFunctions.checkIsPaid(_timelinePrime.getCd_id())) {
                        Intent intent = new Intent(mContext, DiseaseDetailActivity.class);
                        intent.putExtra("disease_id", _timelinePrime.getDisease_id());
                        intent.putExtra("disease_name", _timelinePrime.getTitle());
                        intent.putExtra("sowing_date", _timelinePrime.getSowing_date());
                        intent.putExtra("crop_code", _timelinePrime.getCropCode());
                        intent.putExtra("Source", "PROBLEMS");
                        mContext.startActivity(intent);
                    }
                } else if (!StringUtils.isEmpty(_timelinePrime.getVidUrl())) {
                    Intent i_VideoPlayer = new Intent(mContext, WebViewActivity.class);
                    // The page URL is built from both the link and the video URL; if the result is
                    // empty, no screen is opened.
                    String url = CommonFunctions.buildVideoUrl(_timelinePrime.getLink(), _timelinePrime.getVidUrl());
                    Log.e("RML", "Video title " + _timelinePrime.getTitle() + " " + "Link " + url);
                    if (!StringUtils.isEmpty(url)) {
                        i_VideoPlayer.putExtra("nutrient_name_title", _timelinePrime.getTitle());
                        i_VideoPlayer.putExtra("info_web_link", url);
                        i_VideoPlayer.putExtra("FDVideo", true);
                        mContext.startActivity(i_VideoPlayer);
                    }


                } else if (!StringUtils.isEmpty(_timelinePrime.getLink())) {
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    // A plain link opens only when a title is also present; a link without a title
                    // does nothing.
                    if (!StringUtils.isEmpty(_timelinePrime.getLink()) && !StringUtils.isEmpty(_timelinePrime.getTitle())) {
                        intent.putExtra("info_web_link", _timelinePrime.getLink());
                        intent.putExtra("nutrient_name_title", _timelinePrime.getTitle());
                        mContext.startActivity(intent);
                    }
                }
                break;
            }
        }
    }
}
