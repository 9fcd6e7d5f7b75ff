/*
 * Shows a request's tracking as a column of status steps, each row with a date, status text, tick
 * icon, connecting line and info icon. A row's look depends on its own is_completed value and on
 * the next row's, so list order is step order. Tapping the status text or the info icon opens a
 * web page when the step has an info link, or otherwise a popup with the info text. mContext is
 * set in onCreateViewHolder, so binding and the click helpers rely on a view having been created
 * first.
 */
package com.bridalin.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridalin.Activities.R;
import com.bridalin.Activities.WebViewActivity;
import com.bridalin.Constants.CommonFunctions;
import com.bridalin.Dialog.RMLAlertDialog;
import com.bridalin.Helper.StringUtils;
import com.bridalin.Interface.RMLDialogCallBack;
import com.bridalin.Pojo.SoilTest.RequestDetailResult;

import java.util.List;

public class STRTrackListAdapter extends RecyclerView.Adapter<STRTrackListAdapter.ViewHolder> {

    private final List<RequestDetailResult.Str_status> mValues;
    private Context mContext;


    public STRTrackListAdapter(List<RequestDetailResult.Str_status> items) {
        mValues = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_track_status, parent, false);
        // The context comes from the parent here because the constructor receives none; binding,
        // the web view and the popup all use it.
        mContext=parent.getContext();
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        try {
            final RequestDetailResult.Str_status status = mValues.get(position);

            String status_date = status.getDate();
            if (!TextUtils.isEmpty(status_date)) {
                // Non-empty dates are reformatted by CommonFunctions.getFormattedDate using the
                // language id stored in shared preferences under Language_id.
                status_date = CommonFunctions.getFormattedDate(status_date, CommonFunctions.getDataFromSharedPref(mContext, "Language_id"));
                holder.textDate.setText(status_date);
            } else
                holder.textDate.setText("");

            String request_status = status.getRequest_status();
            // An empty status clears the text.
            if (!TextUtils.isEmpty(request_status)) {
                Log.e("RML", " " + request_status);
                holder.textStatus.setText(request_status.trim());
            } else
                holder.textStatus.setText("");

            // The icon is reset to defaultIcon before the check, so a grey tick left on a recycled
            // row does not carry over.
            String check = status.getIs_completed();
            // Only the exact text "false" switches to the grey tick. Other values keep the
            // layout's icon.
            holder.ivIcon.setImageDrawable(holder.defaultIcon);
            if (!TextUtils.isEmpty(check)) {
                if (check.equals("false"))
                    holder.ivIcon.setImageResource(R.drawable.icon_grey_tick);
            }

            // The connecting line is green only when the next step is completed
            if (position < mValues.size() - 1) {
                // With steps completed true, true, false, row 0's line turns green, row 1's turns
                // grey, and the last row's turns white.
                String nextCheck = mValues.get(position + 1).getIs_completed();
                if (!TextUtils.isEmpty(nextCheck)) {
                    if (nextCheck.equals("true"))
                        holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.app_green));
                    else
                        holder.line.setBackgroundColor(Color.LTGRAY);

                } else
                    holder.line.setBackgroundColor(Color.LTGRAY);
            } else {
                holder.line.setBackgroundColor(Color.WHITE);
            }

            final String info_text=status.getInfo_text();
            final String info_link=status.getInfo_link();
            // INVISIBLE keeps the icon's space, so rows line up whether or not the icon shows.
            if(StringUtils.isEmpty(info_text) && StringUtils.isEmpty(info_link))
                holder.ivInfo.setVisibility(View.INVISIBLE);
            else
                holder.ivInfo.setVisibility(View.VISIBLE);

            // The listeners are replaced on every bind and capture this row's status, link and
            // text.
            holder.textStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openStatusDetails(info_link,status,info_text);
                }
            });

            // The info icon is tinted with the CD_SCRIM_COLOR resource.
            holder.ivInfo.setColorFilter(mContext.getResources().getColor(R.color.CD_SCRIM_COLOR));
            holder.ivInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openStatusDetails(info_link,status,info_text);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-empty link takes priority and opens a web page titled with the status remarks.
     * Otherwise, non-empty info text shows a popup. With neither, the tap does nothing.
     */
    private void openStatusDetails(String info_link, RequestDetailResult.Str_status status, String info_text) {
        if (!TextUtils.isEmpty(info_link)) {
            openWebView(status.getRemarks(), info_link);
        } else if (!StringUtils.isEmpty(info_text))
            showPopUp(info_text);
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textDate, textStatus;
        public ImageView ivIcon,ivInfo;
        public View line;
        private Drawable defaultIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            textDate = itemView.findViewById(R.id.textTrackListDate);
            textStatus = itemView.findViewById(R.id.textTrackListRemark);
            ivIcon = itemView.findViewById(R.id.textTrackListImg);
            // This is captured from the freshly inflated layout, before any bind changes the icon,
            // and serves as the reset value.
            defaultIcon = ivIcon.getDrawable();
            ivInfo=itemView.findViewById(R.id.textTrackListInfo);
            line = itemView.findViewById(R.id.viewTrackListLine);
        }
    }

    /**
     * The same text is passed as both nutrient_name and nutrient_name_title.
     */
    private void openWebView(String nutrient_name, String info_web_link) {
        Intent i = new Intent(mContext, WebViewActivity.class);
        i.putExtra("info_web_link", info_web_link);
        i.putExtra("nutrient_name", nutrient_name);
        i.putExtra("nutrient_name_title", nutrient_name);
        mContext.startActivity(i);
    }

    private void showPopUp(String mMessage) {
        try {
            // Both dialog buttons only dismiss the dialog. Any exception while building it is
            // printed and swallowed.
            new RMLAlertDialog(mContext, null, mMessage, "1", new RMLDialogCallBack() {
                @Override
                public void dialogPositiveClick(DialogInterface dialog) {
                    dialog.dismiss();
                }

                @Override
                public void dialogNegativeClick(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
