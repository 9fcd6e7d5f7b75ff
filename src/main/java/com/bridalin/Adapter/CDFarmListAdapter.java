/*
 * Lists farm entries as rows with farm name and area, crop name, a days value and a crop image,
 * and reports row taps to the listener given at construction. Each text falls back to an empty
 * string and the image to the logo placeholder, so a recycled row keeps nothing from its last
 * entry. The bound entry is stored as the row's tag for onClick to read.
 */
package com.bridalin.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bridalin.Activities.R;
import com.bridalin.Application.Profile;
import com.bridalin.Constants.UtilPushNotification;
import com.bridalin.Helper.Translator;
import com.bridalin.Infosets.FarmListInfoset;
import com.bridalin.Interface.ItemClickListener;

import java.util.List;

public class CDFarmListAdapter extends RecyclerView.Adapter<CDFarmListAdapter.ViewHolder> implements View.OnClickListener {
    private List<FarmListInfoset> items;
    private Context mContext;
    private ItemClickListener mListener;

    public CDFarmListAdapter(Context context, List<FarmListInfoset> items, ItemClickListener mListener) {
        this.mContext = context;
        this.items = items;
        this.mListener = mListener;
    }

    @Override
    public CDFarmListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rowlay_cd_farm_list, parent, false);
        // One listener per inflated view; onClick depends on the tag set in onBindViewHolder to
        // know which entry was tapped.
        view.setOnClickListener(this);
        return new CDFarmListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CDFarmListAdapter.ViewHolder holder, int position) {
        FarmListInfoset item = items.get(position);
        // A null entry clears the recycled holder's text, image and
        // tag.
        if (item != null) {
            String farm_name = item.getFarm_name();
            String farm_area = item.getFarm_area();
            // An area is appended only when a name exists. For example, "Plot A" and "2 acres"
            // give "Plot A - 2 acres". Empty fields clear the text.
            if (!TextUtils.isEmpty(farm_name)) {
                String fname = farm_name;
                if (!TextUtils.isEmpty(farm_area)) {
                    fname = farm_name + " - " + farm_area;
                }
                holder.tvFarmName.setText(fname);

            } else {
                holder.tvFarmName.setText("");
            }
            String crop_name = item.getCrop_name();
            if (!TextUtils.isEmpty(crop_name)) {
                holder.tvCropName.setText(crop_name);
            } else {
                holder.tvCropName.setText("");
            }

            // The days value is followed by a space and the text looked up for key "days" in the
            // profile's language, so "12" becomes "12 " plus that text.
            String das = item.getDas();
            if (!TextUtils.isEmpty(das)) {
                holder.tvDAS.setText(das + " " + Translator.getLocalizedText("days", mContext, Profile.getInstance().getLanguageId()));
            } else {
                holder.tvDAS.setText("");
            }

            String icon_url = item.getIcon_url();
            if (!TextUtils.isEmpty(icon_url)) {
                // The icon field is a path joined to BASE_URL; the logo shows while loading and
                // also when the load fails.
                Glide.with(mContext)
                        .load(UtilPushNotification.BASE_URL + icon_url)
                        .error(R.drawable.rml_placeholder_logo)
                        .placeholder(R.drawable.rml_placeholder_logo)
                        .fitCenter()
                        .into(holder.ivCropImage);
            } else {
                // Clearing cancels any load still running for this view from an earlier entry,
                // which could otherwise finish later and replace the placeholder.
                Glide.with(mContext).clear(holder.ivCropImage);
                holder.ivCropImage.setImageResource(R.drawable.rml_placeholder_logo);
            }
            // Set only for non-null items; onClick passes it on without a cast.
            holder.itemView.setTag(item);

        } else {
            holder.tvFarmName.setText("");
            holder.tvCropName.setText("");
            holder.tvDAS.setText("");
            Glide.with(mContext).clear(holder.ivCropImage);
            holder.ivCropImage.setImageResource(R.drawable.rml_placeholder_logo);
            holder.itemView.setTag(null);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View v) {
        // The tag is an Object. It is the bound item, and null for a null entry or if no bind
        // has set one yet.
        mListener.onItemClicked(v.getTag(), v);
    }

    /**
     * Finds the four views once per holder.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvFarmName, tvCropName, tvDAS;
        ImageView ivCropImage;


        public ViewHolder(View itemView) {
            super(itemView);
            tvFarmName = itemView.findViewById(R.id.textCDFarmListName);
            tvCropName = itemView.findViewById(R.id.textCDFarmListCrop);
            tvDAS = itemView.findViewById(R.id.textCDFarmListDAS);
            ivCropImage = itemView.findViewById(R.id.imageCDFarmList);
        }
    }
}
