/*
 * Binds a list of ContactUsOptions to cards that show each option's name, description and icon,
 * and sends a tap on a card to the screen for that option's type. onBindViewHolder stores the row
 * position as the card's tag, and the holder's click handler reads that tag back to find the
 * option in the shared list. The Context used for Glide and for toasts is taken from the parent in
 * onCreateViewHolder, so it is set before any bind or click happens.
 */
package com.bridalin.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bridalin.Activities.R;
import com.bridalin.Application.Profile;
import com.bridalin.Constants.CommonFunctions;
import com.bridalin.Helper.Translator;
import com.bridalin.Pojo.Inbox.ContactUsOptions;
import com.bridalin.appmenu.AppMenus;

import java.util.List;

/**
 * Shows ContactUsOptions rows in the farm-report item layout; a tap opens what the option names.
 */
public class FCContactUsAdapter extends RecyclerView.Adapter<FCContactUsAdapter.ViewHolder>{

    /**
     * Taken from the RecyclerView parent in onCreateViewHolder, not from the constructor; binding
     * and the not-paid toast both use it.
     */
    private Context context;
    private List<ContactUsOptions> list;
    /**
     * Activity used to open menu fragments; the tap handler casts it to AppCompatActivity.
     */
    private Activity mContext;

    public FCContactUsAdapter(List<ContactUsOptions> list, Activity mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.itme_farm_reports, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ContactUsOptions reports=list.get(position);
        holder.textTitle.setText(reports.getName());
        // The position stored here is what onClick reads back to look up the option, so a tap
        // resolves against the list as it was at the last bind.
        holder.cardView.setTag(position);
        holder.textDesc.setText(reports.getDesc());
        // The date text is cleared on every bind so a recycled card shows no date.
        holder.txtSTRDate.setText("");

        // Glide shows the placeholder logo while the icon loads and keeps the same logo if loading
        // fails.
        Glide.with(context)
                .load(reports.getIcon())
                .error(R.drawable.rml_placeholder_logo)
                .placeholder(R.drawable.rml_placeholder_logo)
                .fitCenter()
                .into(holder.reportIcon);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public CardView cardView;
        TextView textTitle,txtSTRSource,textDesc,txtSTRDate;
        ImageView reportIcon;

        public ViewHolder(View itemView) {
            super(itemView);

            cardView = (CardView) itemView.findViewById(R.id.cardView);
            textTitle = (TextView) itemView.findViewById(R.id.textTitle);
            textDesc = (TextView) itemView.findViewById(R.id.textDesc);
            txtSTRDate = (TextView) itemView.findViewById(R.id.textViewSTRDate);
            reportIcon = (ImageView) itemView.findViewById(R.id.reportIcon);
            // Only the card is clickable; the listener is set once per holder, and the row it acts
            // on comes from the tag set in each bind.
            cardView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // Unboxes the Integer tag that onBindViewHolder set on this card.
            int pos = (Integer) view.getTag();

            ContactUsOptions contactUsOption = list.get(pos);
            try{

                // FAQ opens the FAQ page; CHAT and MSG open the conversation with the experts.
                // Exceptions thrown here, including from the activity cast below, are caught and
                // only logged.
                switch (contactUsOption.getType()){
                    case "FAQ":
                        AppMenus.openMenuFragment(null,(AppCompatActivity) mContext, AppMenus.ITEM.FAQ, contactUsOption.getName(), null, CommonFunctions.getFDBottomParam());
                        break;
                    case "CHAT":
                    case "MSG":
                        // CHAT and MSG open the contact screen only for paid profiles; other
                        // profiles get a localized toast instead.
                        if(Profile.getInstance().isPaid()){
                            AppMenus.openMenuFragment(null,(AppCompatActivity) mContext, AppMenus.ITEM.CONTACT_US, contactUsOption.getName(), null, CommonFunctions.getFDBottomParam());
                        }else{
                            Toast.makeText(context, Translator.getLocalizedText("tte_msg",context, Profile.getInstance().getLanguageId()), Toast.LENGTH_SHORT).show();
                        }
                        break;

                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
