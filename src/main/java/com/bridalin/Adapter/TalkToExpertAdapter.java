/*
 * Binds a list of Inboxinfoset tickets to RecyclerView rows showing type, message, creation date,
 * id and a colored, localized status. Date format and status text follow the language id from the
 * Profile singleton. Each row view is tagged with its Inboxinfoset, and the adapter itself handles
 * clicks, passing the view and that object to the listener from setOnItemClickListener. That
 * listener must be set before the first tap.
 */
package com.bridalin.Adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridalin.Activities.R;
import com.bridalin.Application.Profile;
import com.bridalin.Constants.AppConstants;
import com.bridalin.Helper.DateUtil;
import com.bridalin.Helper.Translator;
import com.bridalin.Infosets.Inboxinfoset;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class TalkToExpertAdapter extends RecyclerView.Adapter<TalkToExpertAdapter.ViewHolder>
        implements View.OnClickListener {
    private Context mContext;
    private List<Inboxinfoset> items;
    /**
     * Assigned only through setOnItemClickListener; onClick uses it without a null check.
     */
    private onItemClickListener onItemClickListener;

    public TalkToExpertAdapter(Context context, List<Inboxinfoset> items) {
        this.mContext = context;
        this.items = items;
    }

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating against the parent with attachToRoot false keeps the row root's layout params
        // and leaves attaching to RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_talk_to_expert, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {
        Inboxinfoset inboxinfoset = items.get(i);
        try {
            // Expects createdOn as two-digit day, two-digit month and four-digit year joined by
            // dashes; Locale.US keeps parsing independent of the device locale.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            String type = inboxinfoset.getType();
            // Only the text "null", in any case, hides the title. A real null type throws here,
            // and only ParseException is caught.
            if (!type.equalsIgnoreCase("null")) {
                viewHolder.mTxtTitle.setVisibility(View.VISIBLE);
                viewHolder.mTxtTitle.setText(inboxinfoset.getType().trim());
            } else {
                viewHolder.mTxtTitle.setVisibility(View.GONE);
            }

            // Every branch sets the same rml_logo drawable, so the icon is identical for all
            // types.
            if (type.equalsIgnoreCase("Content - Weather")) {
                viewHolder.mImgQType.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.rml_logo));
            } else if (type.equalsIgnoreCase("Content - News")) {
                viewHolder.mImgQType.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.rml_logo));
            } else if (type.equalsIgnoreCase("Content - Advisory")) {
                viewHolder.mImgQType.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.rml_logo));
            } else if (type.equalsIgnoreCase("Content - Price")) {
                viewHolder.mImgQType.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.rml_logo));
            } else if (type.equalsIgnoreCase("Share and Incentive")) {
                viewHolder.mImgQType.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.rml_logo));
            } else {
                viewHolder.mImgQType.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.rml_logo));
            }

            // Drop the bracketed part and the character before it
            String complaint = inboxinfoset.getComplaint().trim();
            // Example: "Leak in pipe [ref 12] now" has "[" at 13, so the head keeps characters 0
            // to 11 ("Leak in pipe"). The space at 12 is dropped, and the text after the last "]"
            // is " now", giving "Leak in pipe now". Math.max keeps the end at 0 when "[" is the
            // first character.
            if(complaint.contains("[") && complaint.contains("]")){
                String editedComplaint = complaint.substring(0,Math.max(0, complaint.indexOf("[")- 1)) + complaint.substring(complaint.lastIndexOf("]")+1);
                complaint = editedComplaint;
            }

            viewHolder.mTxtMessage.setText(complaint);
            // If parsing fails, control jumps to the catch. The title, icon and message set above
            // stay, and only the date is blanked.
            viewHolder.mTxtDate.setText(DateUtil.getLocalisedDate(simpleDateFormat.parse(inboxinfoset.getCreatedOn()),
                    Profile.getInstance().getLanguageId(), DateUtil.LOCALE_dd_MMMM_YYYY));
        } catch (ParseException e) {
            viewHolder.mTxtDate.setText("");
            e.printStackTrace();
        }
        viewHolder.mTxtQId.setText("#" + inboxinfoset.getId());

        String status = "";
        // Status ids other than the three known ones leave the text empty and keep whatever color
        // the recycled view last had.
        switch (inboxinfoset.getStatusId()) {
            case AppConstants.TICKET_NEW:
                status = Translator.getLocalizedText("status_New", mContext, Profile.getInstance().getLanguageId());
                viewHolder.mTxtStatus.setTextColor(ContextCompat.getColor(mContext, R.color.app_orange));
                break;

            case AppConstants.TICKET_IN_PROGRESS:
                status = Translator.getLocalizedText("status_In_Progress", mContext, Profile.getInstance().getLanguageId());
                viewHolder.mTxtStatus.setTextColor(ContextCompat.getColor(mContext, R.color.app_orange));
                break;

            case AppConstants.TICKET_CLOSED:
                status = Translator.getLocalizedText("status_Closed", mContext, Profile.getInstance().getLanguageId());
                viewHolder.mTxtStatus.setTextColor(ContextCompat.getColor(mContext, R.color.app_green));
                break;

            default:
                break;
        }
        viewHolder.mTxtStatus.setText(status);

        // The tag carries the bound item, so the shared onClick can recover it without looking up
        // a position.
        viewHolder.itemView.setTag(inboxinfoset);
        viewHolder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * One handler serves every row; it reads back the item stored in the tag by onBindViewHolder.
     */
    @Override
    public void onClick(View view) {
        onItemClickListener.onItemClick(view, (Inboxinfoset) view.getTag());
    }

    public interface onItemClickListener {
        void onItemClick(View view, Inboxinfoset inboxinfoset);
    }

    /**
     * Caches the row's views once per inflated row, so later binds avoid findViewById.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTxtQId, mTxtDate, mTxtTitle, mTxtMessage, mTxtStatus;
        ImageView mImgQType;

        public ViewHolder(View view) {
            super(view);
            mImgQType = (ImageView) view.findViewById(R.id.imgQType);
            mTxtTitle = (TextView) view.findViewById(R.id.txtTitle);
            mTxtMessage = (TextView) view.findViewById(R.id.txtMessage);
            mTxtDate = (TextView) view.findViewById(R.id.txtDate);
            mTxtStatus = (TextView) view.findViewById(R.id.txtQncStatus);
            mTxtQId = (TextView) view.findViewById(R.id.txtQncId);
        }
    }
}
