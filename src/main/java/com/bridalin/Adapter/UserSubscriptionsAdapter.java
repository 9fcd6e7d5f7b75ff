/*
 * Shows the user's subscription packages as cards, each with a name, a validity range, the
 * included tools in a grid, a status and a cancel button. Taps on the cancel button are passed to
 * an OnItemClickListener. onBindViewHolder fills the card from the Package at the position, then
 * picks a colour and visibility scheme from the package's status code through
 * setViewHolderProperties. The adapter itself is the click listener of every cancel button, and
 * each button's tag carries its Package so onClick can hand it on. Localised labels come from
 * Translator, using the profile's current language id on every bind.
 */
package com.bridalin.Adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridalin.Activities.R;
import com.bridalin.Application.Profile;
import com.bridalin.Helper.DateUtil;
import com.bridalin.Helper.Translator;
import com.bridalin.Pojo.Subscription.UserPackages;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class UserSubscriptionsAdapter extends RecyclerView.Adapter<UserSubscriptionsAdapter.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    private List<UserPackages.Package> items;
    /**
     * Set by setOnItemClickListener. It must be set before any cancel button is tapped, because
     * onClick calls it without a check.
     */
    private OnItemClickListener onItemClickListener;

    public UserSubscriptionsAdapter(Context context, List<UserPackages.Package> items) {
        mContext = context;
        this.items = items;

    }

    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }





    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_pakages, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        UserPackages.Package item = items.get(position);
        holder.mTxtPkgName.setText(item.getPkg_name());
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss", Locale.US);
        // Both dates share one try, so if either fails to parse, the date label is cleared.
        // e.g. "01-01-2021 00:00:00" and "31-12-2021 00:00:00" show as the two localised
        // dates joined by " - ".
        try {
            String startDate = DateUtil.getLocalisedDate(dateFormat.parse(item.getStart_date()), Profile.getInstance().getLanguageId(), DateUtil.LOCALE_dd_MMMM_YYYY);
            String endDate = DateUtil.getLocalisedDate(dateFormat.parse(item.getEnd_date()), Profile.getInstance().getLanguageId(), DateUtil.LOCALE_dd_MMMM_YYYY);
            String duration = startDate + " - " + endDate;
            holder.mTxtPkgDate.setText(duration);
        } catch (ParseException e) {
            holder.mTxtPkgDate.setText("");
            e.printStackTrace();
        }

        // Label texts are looked up by key on each bind, so a language change shows on the next
        // rebind.
        holder.mTxtValidityText.setText(Translator.getLocalizedText("Validity", mContext, Profile.getInstance().getLanguageId()));

        holder.mTxtPacks.setText(Translator.getLocalizedText("Includes", mContext, Profile.getInstance().getLanguageId()));
        // A fresh grid adapter over the package's tools is created on each bind. It replaces
        // whatever a recycled card showed before.
        TextViewAdapter adapter = new TextViewAdapter(mContext, item.getTools());
        holder.mGridPackageInfo.setAdapter(adapter);

        holder.itemView.setTag(item);
        // ORing the underline flag into the current flags keeps the other paint flags, so repeated
        // binds leave the same result.
        holder.mBtnUnsubscribePackage.setPaintFlags(holder.mBtnUnsubscribePackage.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // onClick casts this tag back to a Package, so the tag must be set on every bind along
        // with the listener.
        holder.mBtnUnsubscribePackage.setTag(item);
        holder.mBtnUnsubscribePackage.setOnClickListener(this);
        holder.mBtnUnsubscribePackage.setText(Translator.getLocalizedText("cancel", mContext, Profile.getInstance().getLanguageId()));

        String status=item.getStatus();
        holder.mTxtPkgStatus.setText(status);

        // Only code 1 counts as active: green card, white name, grid and Includes label shown, and
        // status in green at its default size. On an active card the cancel button is visible only
        // when isCancelable is true. Codes 0, 2 and 3 use the inactive colours, hide the button
        // but keep its space, remove the grid and the Includes label, and show the status in
        // orange at 17. Any other code keeps the previous scheme, and non-numeric text throws
        // NumberFormatException.
        switch (Integer.parseInt(item.getStatus_code())) {
            case 0:
                setViewHolderProperties(holder, R.color.Inactive_Subscription_header, R.color.schedule_disable_button_textcolor, View.INVISIBLE, View.GONE, false);
                break;

            case 1:
                setViewHolderProperties(holder, R.color.app_green, R.color.white, item.isCancelable() ? View.VISIBLE : View.INVISIBLE, View.VISIBLE, true);
                break;

            case 2:
                setViewHolderProperties(holder, R.color.Inactive_Subscription_header, R.color.schedule_disable_button_textcolor, View.INVISIBLE, View.GONE, false);
                break;
            case 3:
                setViewHolderProperties(holder, R.color.Inactive_Subscription_header, R.color.schedule_disable_button_textcolor, View.INVISIBLE, View.GONE, false);
                break;

        }


    }

    /**
     * bgColor fills the card layout and textColor colours the package name. buttonInvisibility
     * applies to the cancel button, and visibility applies to both the grid and its Includes
     * label. When isVisible is true, the status returns to the size read from the layout, in
     * pixels. When it is false, the status is set to 17 in setTextSize's default unit, scaled
     * pixels.
     */
    private void setViewHolderProperties(ViewHolder holder, int bgColor, int textColor, int buttonInvisibility, int visibility, boolean isVisible) {
        holder.mLayCardSubscription.setBackgroundColor(ContextCompat.getColor(mContext, bgColor));
        holder.mTxtPkgName.setTextColor(ContextCompat.getColor(mContext, textColor));
        holder.mBtnUnsubscribePackage.setVisibility(buttonInvisibility);
        holder.mGridPackageInfo.setVisibility(visibility);
        holder.mTxtPacks.setVisibility(visibility);
        if (isVisible) {
            holder.mTxtPkgStatus.setTextColor(ContextCompat.getColor(mContext, R.color.app_green));
            holder.mTxtPkgStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.mDefaultStatusTextSize);
        } else {
            holder.mTxtPkgStatus.setTextColor(ContextCompat.getColor(mContext, R.color.app_orange));
            holder.mTxtPkgStatus.setTextSize(17);
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View view) {
        // The tag set during binding carries the Package of the tapped card.
        onItemClickListener.onItemClick(view, (UserPackages.Package) view.getTag());
    }

    public interface OnItemClickListener {
        void onItemClick(View view, UserPackages.Package pkgData);
    }


    protected static class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTxtPkgName;
        TextView mTxtPkgDate;
        TextView mTxtPkgStatus;
        Button mBtnUnsubscribePackage;
        LinearLayout mLayCardSubscription;
        GridView mGridPackageInfo;
        TextView mTxtPacks;
        TextView mTxtValidityText;
        float mDefaultStatusTextSize;

        public ViewHolder(View itemView) {
            super(itemView);


            mTxtPkgName = itemView.findViewById(R.id.txtPkgName);
            mTxtPkgDate = itemView.findViewById(R.id.txtPkgActiveDate);
            mTxtPkgStatus = itemView.findViewById(R.id.txtPkgStatus);
            // The size is read here, before any bind changes it. This lets the layout's own pixel
            // size be restored when a recycled card becomes active again.
            mDefaultStatusTextSize = mTxtPkgStatus.getTextSize();
            mBtnUnsubscribePackage = itemView.findViewById(R.id.btnUnsubscribePackage);
            mLayCardSubscription = itemView.findViewById(R.id.lay_Card_Subscription);
            mGridPackageInfo = itemView.findViewById(R.id.gridPackageInfo);
            mTxtPacks = itemView.findViewById(R.id.txtPacks);
            mTxtValidityText = itemView.findViewById(R.id.txtValidityText);

        }

    }
}
