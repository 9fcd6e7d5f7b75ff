/*
 * Shows a single timeline post as a dialog that cannot be cancelled. It includes the stage, the
 * title with an optional farm prefix, a localized date or activity time, an icon, description
 * texts, and the shared footer options. Construction inflates the view, binds the fields, fills
 * them from the item and shows the dialog, so callers only need to create it. It closes when
 * FooterOptions reports an option click via onOptionClick.
 */
package com.bridalin.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bridalin.Activities.R;
import com.bridalin.Application.Profile;
import com.bridalin.Constants.UtilPushNotification;
import com.bridalin.Helper.DateUtil;
import com.bridalin.Helper.StringUtils;
import com.bridalin.Helper.TimelineHelper.FooterOptions;
import com.bridalin.Pojo.TimelineView.TimelinePrime;
import com.bridalin.widget.RoundRectCornerImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class QuestionDialog extends Dialog implements  View.OnClickListener,FooterOptions.OptionsDialogListener {

    public static final String TAG = FarmListDialog.class.getSimpleName();
    private TextView mTxtGeneralText, mTxtPostDesc, mTxtStage, mTxtSectionTitle, mTxtSectionSubTitle, mTxtActivityTime;
    private RoundRectCornerImageView mImgSectionIcon;
    /**
     * Parses createTime in this pattern with US locale; "hh" is the 12-hour field, so a time such
     * as "14" does not fit this pattern.
     */
    private SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss", Locale.US);
    private RelativeLayout mLayoutActivityTime;
    private Context mContext = null;
    private Activity mActivity = null;
    private ImageView mQIcon;
    private TimelinePrime mItem;



    public QuestionDialog(@NonNull Activity activity, TimelinePrime item) {
        super(activity);
        this.mActivity = activity;
        // The application context is used for Glide, so image loads are not tied to this
        // activity's lifecycle.
        this.mContext = activity.getApplicationContext();
        mItem = item;


        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.question_dialog);
        // Back presses and outside taps do not close it, leaving the footer option callback as the
        // way out.
        setCancelable(false);
        getLayoutInflater();
        initUI();
        // setUi ends by calling show(), so the dialog appears as soon as it is constructed.
        setUi(mItem);

    }

    private void initUI() {
        mTxtGeneralText = (TextView) findViewById(R.id.txtGeneralText);
        mTxtPostDesc = (TextView) findViewById(R.id.txtPostDesc);
        mTxtStage = (TextView) findViewById(R.id.txtStage);
        mImgSectionIcon = (RoundRectCornerImageView) findViewById(R.id.imgSectionIcon);
        mQIcon = (ImageView) findViewById(R.id.qIcon);

        mTxtSectionTitle = (TextView) findViewById(R.id.txtSectionTitle);
        mTxtSectionSubTitle = (TextView) findViewById(R.id.txtSectionSubTitle);
        mTxtActivityTime = (TextView) findViewById(R.id.activity_time_text_view);
        mLayoutActivityTime = (RelativeLayout) findViewById(R.id.layoutActivityTime);

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Each block hides its view when the item's value is empty and shows it otherwise. The date
     * and activity-time blocks interact: an activity time hides the date subtitle.
     */
    public void setUi(TimelinePrime item) {

        if (mTxtStage != null) {
            if (StringUtils.isEmpty(item.getStage())) {
                mTxtStage.setVisibility(View.GONE);
            } else {
                mTxtStage.setVisibility(View.VISIBLE);
                mTxtStage.setText(item.getStage());
            }
        }
        if (StringUtils.isEmpty(item.getTitle())) {
            mTxtSectionTitle.setVisibility(View.GONE);
        } else {
            mTxtSectionTitle.setVisibility(View.VISIBLE);
            // With farm name "North" and title "Wheat", the header reads "North: Wheat".
            String title = StringUtils.isEmpty(item.getFarm_name()) ? "" : (item.getFarm_name() + ": ");
            title += item.getTitle();
            mTxtSectionTitle.setText(title);
        }
        String txt = "";
        if (!StringUtils.isEmpty(item.getCreateTime())) {
            mTxtSectionSubTitle.setVisibility(View.VISIBLE);
            Date date = null;
            // If parsing fails the stack trace is printed and txt stays empty, so the subtitle is
            // shown blank.
            try {
                date = df.parse(item.getCreateTime());
                txt = DateUtil.getLocalisedDate(date, Profile.getInstance().getLanguageId(), DateUtil.LOCALE_dd_MMMM);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            mTxtSectionSubTitle.setText(txt);
        } else {

            mTxtSectionSubTitle.setVisibility(View.GONE);
        }
        // Stores the computed date text on the item itself, empty when there is no valid
        // createTime.
        item.setDateTimeInfoText(txt);
        // The section icon is always hidden in this dialog; only the question icon can appear.
        mImgSectionIcon.setVisibility(View.GONE);
        if (StringUtils.isEmpty(item.getIconUrl())) {
            mQIcon.setVisibility(View.GONE);
        } else {
            mQIcon.setVisibility(View.VISIBLE);
            // The icon path from the item is relative, so it is prefixed with the
            // push-notification base URL.
            String imgUrl = UtilPushNotification.BASE_URL + item.getIconUrl();

            Glide.with(mContext).load(imgUrl)
                    .placeholder(R.drawable.rml_placeholder_logo).fitCenter().into(mQIcon);
        }
        if (mLayoutActivityTime != null) {
            if (StringUtils.isEmpty(item.getActivityTime())) {
                mLayoutActivityTime.setVisibility(View.GONE);
            } else {
                mLayoutActivityTime.setOnClickListener(this);
                mLayoutActivityTime.setVisibility(View.VISIBLE);
                // An activity time takes the place of the date subtitle, overriding the visibility
                // set above.
                mTxtSectionSubTitle.setVisibility(View.GONE);
                mTxtActivityTime.setText(item.getActivityTime());
                // The tag carries the item for any handler that later reads it from the view.
                mLayoutActivityTime.setTag(item);
            }
        }
        final String generalText = item.getDescText();
        if (StringUtils.isEmpty(generalText)) {
            mTxtGeneralText.setVisibility(View.GONE);
        } else {
            mTxtGeneralText.setText(generalText);
            mTxtGeneralText.setVisibility(View.VISIBLE);
        }
        if (StringUtils.isEmpty(item.getPost_desc())) {
            mTxtPostDesc.setVisibility(View.GONE);
        } else {
            mTxtPostDesc.setVisibility(View.VISIBLE);
            mTxtPostDesc.setText(item.getPost_desc());
        }

        // FooterOptions binds the actions in this dialog's decor view and calls back into
        // onOptionClick.
        new FooterOptions(mActivity,getWindow().getDecorView(),getContext(),item,QuestionDialog.this);
        show();

    }


    @Override
    public void onOptionClick() {
        // Closes the dialog after any footer option is used.
        dismiss();
    }
}
