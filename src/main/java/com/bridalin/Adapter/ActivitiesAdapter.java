/*
 * Binds timeline entries into one shared row layout and routes taps on those rows.
 * onBindViewHolder fills the title, text, icon, story image, video web view, nested product list
 * and date for each entry. It shows or hides each part by whether its field is empty, and stores
 * the entry as the tag on both the row and its activity-time strip. onClick reads that tag back
 * and, by the tapped view's id, opens a detail screen, starts a new query ticket, shares the text,
 * opens the activity-time page, or hands the tap to the registered listener.
 */
package com.bridalin.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bridalin.Activities.QueriesChatViewActivity;
import com.bridalin.Activities.R;
import com.bridalin.Activities.TimelineActionDetailsActivity;
import com.bridalin.Application.Profile;
import com.bridalin.Constants.AppConstants;
import com.bridalin.Constants.CommonFunctions;
import com.bridalin.Constants.UtilPushNotification;
import com.bridalin.Helper.DateUtil;
import com.bridalin.Helper.StringUtils;
import com.bridalin.Helper.TimelineHelper.FooterOptions;
import com.bridalin.Pojo.TimelineView.TimelinePrime;
import com.bridalin.fontClasses.MyTextView;
import com.bridalin.widget.RoundRectCornerImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own click listener, so every view it wires shares one onClick that tells the sources
 * apart by view id and reads the entry from the view's tag.
 */
public class ActivitiesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private final String TAG = ActivitiesAdapter.class.getSimpleName();
    /**
     * Parses an entry's done or create date, which must be a two-digit day, a two-digit month and
     * a four-digit year joined by dashes; Locale.US makes the parse independent of the device
     * locale.
     */
    SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
    private Activity activity;
    private List<TimelinePrime> items;
    private final boolean isCLC;
    /**
     * Receives taps on the row itself; set it through setOnItemClickListener before rows can be
     * tapped.
     */
    private onItemClickListener onItemClickListener;
    /**
     * Passed back unchanged with every row tap, and left null when the three-argument constructor
     * is used.
     */
    private String tabName;

    public ActivitiesAdapter(Activity activity, List<TimelinePrime> items, boolean isCLC) {
        this.activity = activity;
        this.items = items;
        this.isCLC = isCLC;
    }

    public ActivitiesAdapter(Activity activity, List<TimelinePrime> items, boolean isCLC, String tabName) {
        this.activity = activity;
        this.items = items;
        this.isCLC = isCLC;
        this.tabName = tabName;
    }

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout, so viewType is ignored and every holder is an
        // ActivitiesViewHolder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_timeline_general_text_section, parent, false);
        RecyclerView.ViewHolder viewHolder = new ActivitiesViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final TimelinePrime timelinePrimeDts = items.get(position);
        String activityTime, createdDate;
        try {
            ActivitiesViewHolder activitiesViewHolder = (ActivitiesViewHolder) holder;
            // Each optional part is set in both branches, hidden or shown, because a recycled
            // holder may still carry the state of the entry it showed last.
            if (StringUtils.isEmpty(timelinePrimeDts.getStage())) {
                activitiesViewHolder.mTxtStage.setVisibility(View.GONE);
            } else {
                activitiesViewHolder.mTxtStage.setVisibility(View.VISIBLE);
                activitiesViewHolder.mTxtStage.setText(timelinePrimeDts.getStage());
            }

            // A completed entry with an empty title shows its remark instead, so an empty title
            // with remark "Spraying done" shows "Spraying done". An open entry always shows its
            // title as is.
            if (timelinePrimeDts.is_completed()) {
                activitiesViewHolder.mActivityTitleTextView.setText(StringUtils.isEmpty(timelinePrimeDts.getTitle()) ? timelinePrimeDts.getRemark() : timelinePrimeDts.getTitle());
            } else {
                activitiesViewHolder.mActivityTitleTextView.setText(timelinePrimeDts.getTitle());
            }
            activitiesViewHolder.mActivityDescTextView.setText(timelinePrimeDts.getDescText());
            // Completed entries are dated by when they were done and open ones by when they were
            // created; the chosen string is parsed at the end of the try block.
            if (timelinePrimeDts.is_completed()) {
                createdDate = timelinePrimeDts.getDoneDate();
            } else {
                createdDate = timelinePrimeDts.getCreateTime();
            }
            //2nd header activity for Activities
            activityTime = timelinePrimeDts.getActivityTime();
            if (!StringUtils.isEmpty(activityTime)) {
                activitiesViewHolder.layoutActivityTime.setVisibility(View.VISIBLE);
                activitiesViewHolder.mActivityTimeTextView.setText(timelinePrimeDts.getActivityTime());
            } else {
                activitiesViewHolder.mActivityTimeTextView.setText("");
                activitiesViewHolder.layoutActivityTime.setVisibility(View.GONE);
            }
            //Image Loading Logic
            String icon_url = UtilPushNotification.BASE_URL + timelinePrimeDts.getIconUrl();
            // The icon path is joined to BASE_URL, while the story image URL below is loaded
            // exactly as given.
            Glide.with(activity.getApplicationContext())
                    .load(icon_url)
                    .placeholder(R.drawable.rml_placeholder_logo)
                    .fitCenter()
                    .into(activitiesViewHolder.mActivityIconImageView);

            //General Story Image View
            if (!StringUtils.isEmpty(timelinePrimeDts.getImgUrl())) {
                activitiesViewHolder.mImgGeneralStory.setVisibility(View.VISIBLE);
                Glide.with(activity)
                        .load(timelinePrimeDts.getImgUrl())
                        .placeholder(R.drawable.rml_placeholder_logo)
                        .fitCenter()
                        .into(activitiesViewHolder.mImgGeneralStory);
            } else {
                activitiesViewHolder.mImgGeneralStory.setVisibility(View.GONE);
            }

            //Youtube Video url
            if (!StringUtils.isEmpty(timelinePrimeDts.getVidUrl())) {
                activitiesViewHolder.mVideoWebView.setVisibility(View.VISIBLE);
                // The web view gets a URL built from both the entry's link and its video URL.
                String video_url = CommonFunctions.buildVideoUrl(timelinePrimeDts.getLink(), timelinePrimeDts.getVidUrl());
                CommonFunctions.startWebView(activitiesViewHolder.mVideoWebView, video_url, activity, null, null);
            } else {
                activitiesViewHolder.mVideoWebView.setVisibility(View.GONE);
            }

            // Products Added
            if (timelinePrimeDts.getProducts() != null && timelinePrimeDts.getProducts().size() > 0) {
                activitiesViewHolder.mRecyclerView.setVisibility(View.VISIBLE);
                // A new ProductAdapter and layout manager are set on every bind, so the nested
                // list always matches the entry now shown in this holder.
                ProductAdapter aapter = new ProductAdapter(activity, timelinePrimeDts.getProducts());
                // With vertical scrolling turned off here and nested scrolling turned off in the
                // holder, scroll gestures are left to the outer list.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                activitiesViewHolder.mRecyclerView.setLayoutManager(linearLayoutManager);
                activitiesViewHolder.mRecyclerView.setAdapter(aapter);
            } else {
                activitiesViewHolder.mRecyclerView.setVisibility(View.GONE);
            }

            //Post Desc
            if (StringUtils.isEmpty(timelinePrimeDts.getPost_desc())) {
                activitiesViewHolder.mTxtPostDesc.setVisibility(View.GONE);
            } else {
                activitiesViewHolder.mTxtPostDesc.setVisibility(View.VISIBLE);
                activitiesViewHolder.mTxtPostDesc.setText(timelinePrimeDts.getPost_desc());
            }

            // The instance is not stored; only its construction with the row view, the entry and
            // its position is used.
            FooterOptions footerOptions = new FooterOptions(activity, activitiesViewHolder.itemView,
                    activity, timelinePrimeDts, position);
            // The activity-time strip gets its own listener and tag so onClick can route it to the
            // activity-time page by its id.
            activitiesViewHolder.layoutActivityTime.setOnClickListener(this);
            activitiesViewHolder.layoutActivityTime.setTag(timelinePrimeDts);

            //hide extra icon and subject text
            activitiesViewHolder.mViewExtrasImageButton.setVisibility(View.GONE);
            activitiesViewHolder.mTxtSubjectText.setVisibility(View.GONE);

            // Reset to VISIBLE first because an earlier bind of this holder may have hidden it for
            // an entry without a date.
            activitiesViewHolder.mActivityDateTextView.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(createdDate)) {
                // A date that does not match dd-MM-yyyy throws ParseException into the catch
                // below. This runs last, so the rest of the row is already bound, and the date
                // text is cleared first so no old date remains.
                activitiesViewHolder.mActivityDateTextView.setText("");
                activitiesViewHolder.mActivityDateTextView.setText(DateUtil.getLocalisedDate(df.parse(createdDate),
                        Profile.getInstance().getLanguageId(), DateUtil.LOCALE_dd_MMMM));
            } else {
                activitiesViewHolder.mActivityDateTextView.setVisibility(View.GONE);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // These run after the try block, so a row whose date fails to parse is still tagged and
        // still clickable.
        holder.itemView.setTag(timelinePrimeDts);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View v) {
        // The id picks the action and the tag supplies the entry; a view whose tag is null is
        // ignored, and any exception, such as a failed cast, is only logged.
        int id = v.getId();
        try {
            TimelinePrime timelinePrime = (TimelinePrime) v.getTag();
            if (timelinePrime != null) {
                switch (id) {
                    // Passes the whole entry and its full icon URL to the detail screen.
                    case R.id.btnOption1Timeline:
                        //Create Intent for Detail View
                        Intent intentDetail = new Intent(activity, TimelineActionDetailsActivity.class);
                        intentDetail.putExtra("TLPrime", timelinePrime);
                        intentDetail.putExtra("Image", UtilPushNotification.BASE_URL + timelinePrime.getIconUrl());
                        activity.startActivity(intentDetail);
                        break;
                    case R.id.btnOption2Timeline:
                        String timeLineSubTitle = timelinePrime.getDescText();
                        //Create Ticket
                        Intent intent = new Intent(activity, QueriesChatViewActivity.class);
                        // Opens the chat screen in new-ticket mode, filled in with the entry's
                        // icon, title and description text and with the ticket type looked up for
                        // "Other".
                        intent.putExtra(AppConstants.TICKET_STATE, "createNewTicket");
                        intent.putExtra("ticketType", CommonFunctions.checkTypeExist("Other"));
                        intent.putExtra("imageUrl", UtilPushNotification.BASE_URL + timelinePrime.getIconUrl());
                        intent.putExtra("title", timelinePrime.getTitle());
                        intent.putExtra("description", timeLineSubTitle);
                        intent.putExtra("AskExpertTile", false);
                        activity.startActivity(intent);
                        break;
                    case R.id.btnOption3Timeline:
                        // The shared text is the title and the description on two lines.
                        String shareString = timelinePrime.getTitle() + "\n" + timelinePrime.getDescText();
                        CommonFunctions.shareContent(activity, shareString);
                        break;
                    case R.id.layoutActivityTime:
                        CommonFunctions.activityTimePage(activity, timelinePrime);
                        break;
                    default:
                        // Any other id, the row itself included, goes to the registered listener
                        // together with this adapter's tab name.
                        onItemClickListener.onItemClick(v, timelinePrime, tabName);
                        break;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }

    }

    /**
     * mBtnLikeTimeline is the first option button, mBtnQnCTimeline the second and
     * mBtnShareTimeline the third; onClick maps those ids to detail, new ticket and share.
     */
    static class BaseViewHolder extends RecyclerView.ViewHolder {
        Button mBtnLikeTimeline;
        Button mBtnQnCTimeline;
        Button mBtnShareTimeline;
        ImageView mImgOptionIcon1, mImgOptionIcon2, mImgOptionIcon3;

        BaseViewHolder(View itemView) {
            super(itemView);
            mBtnLikeTimeline = itemView.findViewById(R.id.btnOption1Timeline);
            mBtnQnCTimeline = itemView.findViewById(R.id.btnOption2Timeline);
            mBtnShareTimeline = itemView.findViewById(R.id.btnOption3Timeline);
            mImgOptionIcon1 = itemView.findViewById(R.id.imgOptionIcon1);
            mImgOptionIcon2 = itemView.findViewById(R.id.imgOptionIcon2);
            mImgOptionIcon3 = itemView.findViewById(R.id.imgOptionIcon3);
        }

    }


    /**
     * Finds every view that onBindViewHolder sets, once per holder, so each bind only sets
     * content.
     */
    protected static class ActivitiesViewHolder extends BaseViewHolder {
        private TextView mActivityTitleTextView, mActivityDateTextView, mActivityDescTextView, mActivityTimeTextView, mTxtPostDesc, mTxtStage;
        RecyclerView mRecyclerView;
        private TextView mTxtSubjectText;
        private RoundRectCornerImageView mActivityIconImageView, mImgGeneralStory;
        private WebView mVideoWebView;
        private ImageButton mViewExtrasImageButton;
        private RelativeLayout layoutActivityTime;

        ActivitiesViewHolder(View itemView) {
            super(itemView);
            mTxtStage = itemView.findViewById(R.id.txtStage);
            mActivityTitleTextView = itemView.findViewById(R.id.txtSectionTitle);
            mActivityDateTextView = itemView.findViewById(R.id.txtSectionSubTitle);
            layoutActivityTime = itemView.findViewById(R.id.layoutActivityTime);
            mActivityTimeTextView = itemView.findViewById(R.id.activity_time_text_view);
            mActivityIconImageView = itemView.findViewById(R.id.imgSectionIcon);
            // The subject view is cast to MyTextView but kept in a plain TextView field.
            mTxtSubjectText = (MyTextView) itemView.findViewById(R.id.txtSubjectText);
            mActivityDescTextView = itemView.findViewById(R.id.txtGeneralText);
            mTxtPostDesc = itemView.findViewById(R.id.txtPostDesc);
            mRecyclerView = itemView.findViewById(R.id.productRecyclerView);
            // Set here once because it holds for every entry this holder will show.
            mRecyclerView.setNestedScrollingEnabled(false);
            mImgGeneralStory = itemView.findViewById(R.id.imgGeneralStory);
            mVideoWebView = itemView.findViewById(R.id.videoWebView);
            mViewExtrasImageButton = itemView.findViewById(R.id.viewExtrasImageButton);
        }
    }

    public interface onItemClickListener {
        void onItemClick(View view, TimelinePrime timelinePrime, String tabName);
    }
}
