/*
 * Lists crop diseases in a RecyclerView, one row per CropDiseaseInfoset, with an image, a name,
 * label text, month names and an optional damage stage. The constructor reorders the given list in
 * place so that entries whose isOffline() is true come first, and onBindViewHolder then reads rows
 * by position from that sorted list. Each inflated row gets this adapter as its click listener
 * once, binding stores the row's item as its tag, and onClick passes that tag to the registered
 * OnItemClickListener.
 */
package com.bridalin.Adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bridalin.Activities.R;
import com.bridalin.Constants.DateFormatter;
import com.bridalin.Infosets.CropDiseaseInfoset;
import com.bridalin.widget.RoundRectCornerImageView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CropDiseaseListAdapter extends RecyclerView.Adapter<CropDiseaseListAdapter.MyViewHolder> implements View.OnClickListener {

    private List<CropDiseaseInfoset> diseaseList;
    /**
     * Language id passed to DateFormatter.getMonthNames so that month names follow the caller's
     * language.
     */
    private String langID;
    private Context mContext;
    private OnItemClickListener onItemClickListener;

    public CropDiseaseListAdapter(Context mContext, List<CropDiseaseInfoset> diseaseList, String langID) {
        this.mContext = mContext;
        this.diseaseList = diseaseList;
        this.langID = langID;
        // Sorts the caller's own list, since the field holds the same reference; Collections.sort
        // is stable, so each group keeps its relative order. Example: online A, offline B, online
        // C, offline D becomes B, D, A, C.
        Collections.sort(this.diseaseList, new Comparator<CropDiseaseInfoset>() {

            @TargetApi(Build.VERSION_CODES.KITKAT)
            @Override
            public int compare(CropDiseaseInfoset p1, CropDiseaseInfoset p2) {
                // The arguments are swapped so that true sorts before false.
                return Boolean.compare(p2.isOffline(), p1.isOffline());
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return diseaseList.size();
    }

    @Override
    public void onClick(View v) {
        // setOnItemClickListener must be called before any row is tapped, because the listener is
        // called without a check.
        onItemClickListener.onItemClick(v, (CropDiseaseInfoset) v.getTag());
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvDiseaseName, tvMonths, tvLabels, tvDamageStage;
        public RoundRectCornerImageView ivImg;
        private RelativeLayout layoutOffline;

        public MyViewHolder(View view) {
            super(view);
            ivImg = (RoundRectCornerImageView) view.findViewById(R.id.imageViewDiseaseIcon);
            tvDiseaseName = (TextView) view.findViewById(R.id.textViewDiseaseName);
            tvMonths = (TextView) view.findViewById(R.id.textViewMonths);
            tvLabels = (TextView) view.findViewById(R.id.textViewLabels);
            layoutOffline = (RelativeLayout) view.findViewById(R.id.layoutOfflineDiseaseList);
            tvDamageStage = (TextView) view.findViewById(R.id.textViewDamageStage);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_fruit_list, parent, false);
        // Attached once per inflated view rather than on each bind; which item gets reported
        // depends only on the tag set during binding.
        itemView.setOnClickListener(this);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final CropDiseaseInfoset item = diseaseList.get(position);

        if (item != null) {

            String imgUrl = item.getImgUrl();
            String diseaseName = item.getDiseaseName();
            String months = item.getMonths();
            String labels = item.getLabels();
            String damage_stage = item.getDamaging_stage();


            if (!TextUtils.isEmpty(imgUrl)) {
                Glide.with(mContext)
                        .load(imgUrl)
                        .placeholder(R.drawable.rml_placeholder_logo)
                        .fitCenter()
                        .into(holder.ivImg);
            } else {
                // Clearing cancels any load still pending from the row's previous item, so a late
                // image cannot replace the placeholder set next.
                Glide.with(mContext).clear(holder.ivImg);
                holder.ivImg.setImageResource(R.drawable.rml_placeholder_logo);
            }

            // The literal text "null" is treated as empty; this check is case-sensitive, unlike
            // the damage-stage check below.
            if (!TextUtils.isEmpty(diseaseName) && !diseaseName.equals("null")) {
                holder.tvDiseaseName.setText(diseaseName);
            } else {
                holder.tvDiseaseName.setText("");
            }

            if (!TextUtils.isEmpty(labels) && !labels.equals("null")) {
                // The labels text is written into tvMonths, and the formatted month names go into
                // tvLabels below.
                holder.tvMonths.setText(labels);
            } else {
                holder.tvMonths.setText("");
            }

            if (!TextUtils.isEmpty(months) && !months.equals("null")) {
                // The trimmed month data is turned into month names in the adapter's language.
                holder.tvLabels.setText(DateFormatter.getMonthNames(langID, months.trim()));
            } else {
                holder.tvLabels.setText("");
            }

            if (!TextUtils.isEmpty(damage_stage) && !damage_stage.equalsIgnoreCase("null")) {
                holder.tvDamageStage.setVisibility(View.VISIBLE);
                holder.tvDamageStage.setText(damage_stage.trim());
            } else {
                holder.tvDamageStage.setText("");
                holder.tvDamageStage.setVisibility(View.GONE);
            }

            // Offline items hide the overlay and use darker gray text; other items show the
            // overlay and use light gray. Both branches set every color, so a recycled row does
            // not keep the old look.
            if (item.isOffline()) {
                holder.layoutOffline.setVisibility(View.GONE);
                holder.tvDiseaseName.setTextColor(Color.GRAY);
                holder.tvLabels.setTextColor(Color.GRAY);
                holder.tvMonths.setTextColor(Color.GRAY);
                holder.tvDamageStage.setTextColor(Color.GRAY);
            } else {
                holder.layoutOffline.setVisibility(View.VISIBLE);
                holder.tvDiseaseName.setTextColor(Color.LTGRAY);
                holder.tvLabels.setTextColor(Color.LTGRAY);
                holder.tvMonths.setTextColor(Color.LTGRAY);
                holder.tvDamageStage.setTextColor(Color.LTGRAY);
            }

            holder.itemView.setTag(item);
        } else {
            // For a null item nothing in the holder is reset, so the recycled row keeps its
            // previous content and tag.
            Log.e("RML", "CropDiseaseInfoset item NULL in CropDiseaseListAdapter");
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, CropDiseaseInfoset info);
    }
}
