/*
 * Shows a list of TimelinePrime entries as RecyclerView rows, all built from one layout and filled
 * in by onBindViewHolder. Each optional part of a row (icon, title, description, activity time,
 * image, video, date) is shown only when its source text is non-empty and is hidden otherwise. A
 * footer helper is built for every bound row. The adapter is the click listener for both the whole
 * row and the activity-time block; onClick tells them apart by view id and reads the TimelinePrime
 * back from the tag set during binding. Row taps go to the listener registered through
 * setOnItemClickListener.
 */
package com.bridalin.Adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bridalin.Activities.R;
import com.bridalin.Application.Profile;
import com.bridalin.Constants.CommonFunctions;
import com.bridalin.Constants.UtilPushNotification;
import com.bridalin.Helper.DateUtil;
import com.bridalin.Helper.StringUtils;
import com.bridalin.Helper.TimelineHelper.FooterOptions;
import com.bridalin.Pojo.TimelineView.TimelinePrime;
import com.bridalin.widget.RoundRectCornerImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class CommonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private final String TAG = CommonAdapter.class.getSimpleName();
    /**
     * Parses done and creation dates written as a two-digit day, a two-digit month and a
     * four-digit year separated by dashes; one instance is reused for every row.
     */
    SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
    private Activity activity;
    /**
     * Receives taps anywhere on a row except the activity-time block; it stays null until
     * setOnItemClickListener is called.
     */
    private onItemClickListener onItemClickListener;
    /**
     * Holds the caller's list reference, not a copy, and is read by position in onBindViewHolder
     * and sized by getItemCount.
     */
    private List<TimelinePrime> items;

    public CommonAdapter(Activity activity, List<TimelinePrime> items) {
        this.activity = activity;
        this.items = items;
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout whatever the viewType, so CommonViewHolder can find all
        // of its views in any recycled row.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_row_lay, parent, false);
        return new CommonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        TimelinePrime prime = items.get(position);
        try {
            // Each visibility below is set in both branches because holders are recycled; leaving
            // one out would let a previous row's icon, text or video show on this one.
            CommonViewHolder commonHolder = (CommonViewHolder) holder;

            if (StringUtils.isEmpty(prime.getIconUrl())) {
                commonHolder.mIcon.setVisibility(View.GONE);
            } else {
                commonHolder.mIcon.setVisibility(View.VISIBLE);
                // The icon path is appended to the shared base URL, while the main image from
                // getImgUrl is loaded exactly as given.
                String url = UtilPushNotification.BASE_URL + prime.getIconUrl();
                Glide.with(activity.getApplicationContext())
                        .load(url)
                        .placeholder(R.drawable.rml_placeholder_logo)
                        .fitCenter()
                        .into(commonHolder.mIcon);
            }

            String title;
            // A completed entry with no title falls back to its remark; an incomplete entry with
            // no title ends up with the title view hidden.
            if (prime.is_completed && StringUtils.isEmpty(prime.getTitle())) {
                title = prime.getRemark();
            } else {
                title = prime.getTitle();
            }

            if (StringUtils.isEmpty(title)) {
                commonHolder.mTxtTitle.setVisibility(View.GONE);
            } else {
                commonHolder.mTxtTitle.setVisibility(View.VISIBLE);
                commonHolder.mTxtTitle.setText(title);
            }
            if (StringUtils.isEmpty(prime.getDescText())) {
                commonHolder.mTxtDesc.setVisibility(View.GONE);
            } else {
                commonHolder.mTxtDesc.setVisibility(View.VISIBLE);
                commonHolder.mTxtDesc.setText(prime.getDescText());
            }


            if (StringUtils.isEmpty(prime.getActivityTime())) {
                commonHolder.layActivityTime.setVisibility(View.GONE);
            } else {
                commonHolder.layActivityTime.setVisibility(View.VISIBLE);
                commonHolder.mTxtActivityTime.setText(prime.getActivityTime());
                // The block carries this row's TimelinePrime as its tag, and its id routes the tap
                // to the activity-time page in onClick rather than to the row listener.
                commonHolder.layActivityTime.setOnClickListener(this);
                commonHolder.layActivityTime.setTag(prime);
            }

            if (StringUtils.isEmpty(prime.getImgUrl())) {
                commonHolder.mImg.setVisibility(View.GONE);
            } else {
                commonHolder.mImg.setVisibility(View.VISIBLE);
                Glide.with(activity)
                        .load(prime.getImgUrl())
                        .placeholder(R.drawable.rml_placeholder_logo)
                        .fitCenter()
                        .into(commonHolder.mImg);
            }

            if (StringUtils.isEmpty(prime.getVidUrl())) {
                commonHolder.mVideoWebView.setVisibility(View.GONE);
            } else {
                commonHolder.mVideoWebView.setVisibility(View.VISIBLE);
                // The helper builds the final URL from the entry's link and video URL and loads it
                // into the row's WebView.
                String url = CommonFunctions.buildVideoUrl(prime.getLink(), prime.getVidUrl());
                CommonFunctions.startWebView(commonHolder.mVideoWebView, url, activity, null, null);
            }

            // build footer option
            new FooterOptions(activity, commonHolder.itemView, activity, prime, position);

            String notiDate;
            // Completed entries show when they were done, others when they were created; the text
            // is parsed with df and shown as a localized day-and-month string in the profile's
            // language.
            if (prime.is_completed) {
                notiDate = prime.getDoneDate();
            } else {
                notiDate = prime.getCreateTime();
            }
            if (StringUtils.isEmpty(notiDate)) {
                commonHolder.mTxtDate.setVisibility(View.GONE);
            } else {
                commonHolder.mTxtDate.setVisibility(View.VISIBLE);
                // If the text does not match the pattern, df.parse throws ParseException and
                // the catch hides the date for this row.
                commonHolder.mTxtDate.setText(DateUtil.getLocalisedDate(df.parse(notiDate), Profile.getInstance().getLanguageId(), DateUtil.LOCALE_dd_MMMM));
            }


        } catch (ParseException e) {
            // Only ParseException is caught, and the date step is the last step in the try, so
            // every other part of the row has already been filled in when this runs.
            e.printStackTrace();
            ((CommonViewHolder) holder).mTxtDate.setVisibility(View.GONE);
        }

        // Set outside the try so that a row whose date failed to parse still carries its item and
        // stays clickable.
        holder.itemView.setTag(prime);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View view) {
        // The activity-time block and the row itself carry the same TimelinePrime tag, so only the
        // view id tells them apart.
        int id = view.getId();
        try {
            TimelinePrime prime = (TimelinePrime) view.getTag();
            if (prime != null) {
                switch (id) {
                    case R.id.layoutActivityTime:
                        CommonFunctions.activityTimePage(activity, prime);
                        break;

                    default:
                        onItemClickListener.onItemClick(view, prime);
                        break;
                }
            }
        } catch (Exception e) {
            // Any exception, including the one raised when no row listener has been set, is logged
            // here instead of reaching the framework.
            Log.e(TAG, e.toString());
        }

    }

    /**
     * Looks up the row's views once per inflated layout; the icon and image are
     * RoundRectCornerImageView instances held under the ImageView type.
     */
    protected static class CommonViewHolder extends RecyclerView.ViewHolder {
        private TextView mTxtTitle, mTxtDesc, mTxtDate, mTxtActivityTime;
        private ImageView mIcon, mImg;
        private WebView mVideoWebView;
        private RelativeLayout layActivityTime;

        CommonViewHolder(View itemView) {
            super(itemView);
            mTxtTitle = (TextView) itemView.findViewById(R.id.textTitle);
            mTxtDesc = (TextView) itemView.findViewById(R.id.textDesc);
            mTxtDate = (TextView) itemView.findViewById(R.id.textDate);
            mIcon = (RoundRectCornerImageView) itemView.findViewById(R.id.itemIcon);
            mTxtActivityTime = (TextView) itemView.findViewById(R.id.txtActTime);
            mImg = (RoundRectCornerImageView) itemView.findViewById(R.id.imgGeneralStory);
            mVideoWebView = (WebView) itemView.findViewById(R.id.videoWebView);
            layActivityTime = (RelativeLayout) itemView.findViewById(R.id.layoutActivityTime);
        }
    }


    public interface onItemClickListener {
        void onItemClick(View v, TimelinePrime prime);
    }

}
