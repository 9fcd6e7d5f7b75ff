package com.bridalin.Helper.TimelineHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bridalin.Activities.DoneDialogActivity;
import com.bridalin.Activities.QueriesChatViewActivity;
import com.bridalin.Activities.R;
import com.bridalin.Activities.TimelineActionDetailsActivity;
import com.bridalin.Activities.WebViewActivity;
import com.bridalin.Constants.AppConstants;
import com.bridalin.Constants.CommonFunctions;
import com.bridalin.Constants.UtilPushNotification;
import com.bridalin.Helper.StringUtils;
import com.bridalin.Pojo.TimelineView.CardOption;
import com.bridalin.Pojo.TimelineView.TimelinePrime;
import com.bridalin.notification.QuestionAnswerIntentService;

import java.util.List;

/**
 * Binds the footer of a timeline card: up to three buttons (btnOption1Timeline..3) with their
 * icons (imgOptionIcon1..3), filled in order from the card's card_options. A button shows only
 * when its option has is_option_shown true; its label is option_name and its icon option_icon (a
 * path on the server, like the card icons). Buttons without an option are hidden.
 *
 * option_type says what a tap does:
 * <ul>
 * <li>"details": the activity page (TimelineActionDetailsActivity) for the card, with
 * act_actions_type = action and the card's list position; started for result 1, which hands the
 * position back as "posi".</li>
 * <li>"popup": the activity pop-up (DoneDialogActivity) for the card, act_actions_type = action.</li>
 * <li>"answer": posts the card's answer in the background (QuestionAnswerIntentService),
 * act_actions_type = action.</li>
 * <li>"ask_expert": a new ticket to the experts about the card (QueriesChatViewActivity).</li>
 * <li>"share": shares the card's title and text.</li>
 * <li>"link": opens option_link in WebViewActivity, titled with the option's title or name.</li>
 * </ul>
 * Other types do nothing. After every tap the listener, if any, gets onOptionClick().
 */
public class FooterOptions implements View.OnClickListener {

    public interface OptionsDialogListener {
        void onOptionClick();
    }

    public static final String TYPE_DETAILS = "details";
    public static final String TYPE_POPUP = "popup";
    public static final String TYPE_ANSWER = "answer";
    public static final String TYPE_ASK_EXPERT = "ask_expert";
    public static final String TYPE_SHARE = "share";
    public static final String TYPE_LINK = "link";

    private static final int[] BUTTON_IDS = {R.id.btnOption1Timeline, R.id.btnOption2Timeline, R.id.btnOption3Timeline};
    private static final int[] ICON_IDS = {R.id.imgOptionIcon1, R.id.imgOptionIcon2, R.id.imgOptionIcon3};

    private final Activity mActivity;
    private final Context mContext;
    private final TimelinePrime mItem;
    /**
     * The card's position in its list, or -1 when it is not in a list.
     */
    private final int mPosition;
    private OptionsDialogListener mListener;

    public FooterOptions(Activity activity, View itemView, Context context, TimelinePrime item, int position) {
        mActivity = activity;
        mContext = context;
        mItem = item;
        mPosition = position;
        bind(itemView);
    }

    public FooterOptions(Activity activity, View itemView, Context context, TimelinePrime item, OptionsDialogListener listener) {
        this(activity, itemView, context, item, -1);
        mListener = listener;
    }

    public void setOptionListener(OptionsDialogListener listener) {
        mListener = listener;
    }

    /**
     * Card layouts without a footer have none of these views, and are left alone.
     */
    private void bind(View itemView) {
        List<CardOption> options = mItem.getCardOptions();
        for (int i = 0; i < BUTTON_IDS.length; i++) {
            Button button = itemView.findViewById(BUTTON_IDS[i]);
            ImageView icon = itemView.findViewById(ICON_IDS[i]);
            CardOption option = (options != null && i < options.size()) ? options.get(i) : null;
            boolean isShown = option != null && Boolean.TRUE.equals(option.getOptionShown());

            if (button != null) {
                if (isShown) {
                    button.setVisibility(View.VISIBLE);
                    button.setText(option.getOptionName());
                    button.setTag(option);
                    button.setOnClickListener(this);
                } else {
                    button.setVisibility(View.GONE);
                    button.setOnClickListener(null);
                }
            }
            if (icon != null) {
                if (isShown && !StringUtils.isEmpty(option.getOptionIcon())) {
                    icon.setVisibility(View.VISIBLE);
                    icon.setTag(option);
                    icon.setOnClickListener(this);
                    Glide.with(mContext).load(UtilPushNotification.BASE_URL + option.getOptionIcon())
                            .placeholder(R.drawable.rml_placeholder_logo).fitCenter().into(icon);
                } else {
                    icon.setVisibility(View.GONE);
                    icon.setOnClickListener(null);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        CardOption option = (CardOption) v.getTag();
        String type = option.getOptionType() == null ? "" : option.getOptionType().toLowerCase();
        switch (type) {
            case TYPE_DETAILS:
                openDetails(option);
                break;
            case TYPE_POPUP:
                openPopup(option);
                break;
            case TYPE_ANSWER:
                postAnswer(option);
                break;
            case TYPE_ASK_EXPERT:
                askExpert();
                break;
            case TYPE_SHARE:
                share();
                break;
            case TYPE_LINK:
                openLink(option);
                break;
            default:
                break;
        }
        if (mListener != null) {
            mListener.onOptionClick();
        }
    }

    private void openDetails(CardOption option) {
        Intent intent = new Intent(mActivity, TimelineActionDetailsActivity.class);
        intent.putExtra(AppConstants.TL_PRIME, mItem);
        intent.putExtra("Image", UtilPushNotification.BASE_URL + mItem.getIconUrl());
        intent.putExtra(AppConstants.ACTIVITY_ACTIONS_TYPE, option.getAction());
        if (mPosition >= 0) {
            intent.putExtra("position", String.valueOf(mPosition));
        }
        mActivity.startActivityForResult(intent, 1);
    }

    private void openPopup(CardOption option) {
        Intent intent = new Intent(mActivity, DoneDialogActivity.class);
        intent.putExtra(AppConstants.TL_PRIME, mItem);
        intent.putExtra(AppConstants.ACTIVITY_ACTIONS_TYPE, option.getAction());
        mActivity.startActivity(intent);
    }

    private void postAnswer(CardOption option) {
        Intent intent = new Intent(mContext, QuestionAnswerIntentService.class);
        intent.putExtra(AppConstants.TL_PRIME, mItem);
        intent.putExtra(AppConstants.ACTIVITY_ACTIONS_TYPE, option.getAction());
        mContext.startService(intent);
    }

    /**
     * The same new-ticket screen the activity cards open: the card's title and text head the
     * message, and its icon is shown above it.
     */
    private void askExpert() {
        Intent intent = new Intent(mActivity, QueriesChatViewActivity.class);
        intent.putExtra(AppConstants.TICKET_STATE, "createNewTicket");
        intent.putExtra("ticketType", CommonFunctions.checkTypeExist("Other"));
        intent.putExtra("imageUrl", UtilPushNotification.BASE_URL + mItem.getIconUrl());
        intent.putExtra("title", mItem.getTitle());
        intent.putExtra("description", mItem.getDescText());
        intent.putExtra("AskExpertTile", false);
        mActivity.startActivity(intent);
    }

    private void share() {
        String title = StringUtils.isEmpty(mItem.getTitle()) ? "" : mItem.getTitle();
        String text = StringUtils.isEmpty(mItem.getDescText()) ? "" : mItem.getDescText();
        CommonFunctions.shareContent(mActivity, (title + "\n" + text).trim());
    }

    private void openLink(CardOption option) {
        if (StringUtils.isEmpty(option.getOptionLink())) {
            return;
        }
        String title = StringUtils.isEmpty(option.getTitle()) ? option.getOptionName() : option.getTitle();
        Intent intent = new Intent(mActivity, WebViewActivity.class);
        intent.putExtra("info_web_link", option.getOptionLink());
        intent.putExtra("nutrient_name_title", title);
        mActivity.startActivity(intent);
    }
}
