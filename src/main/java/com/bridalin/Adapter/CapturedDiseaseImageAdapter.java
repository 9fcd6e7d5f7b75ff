/*
 * Shows thumbnails of captured images from local files and lets the user remove those not yet
 * uploaded. An uploaded image shows a done mark in place of the delete icon. Tapping delete
 * removes that entry from the list given at construction, which is held by reference, and
 * refreshes every row.
 */
package com.bridalin.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bridalin.Activities.R;
import com.bridalin.Pojo.CaptureImage.QNCImages;

import java.io.File;
import java.util.List;

public class CapturedDiseaseImageAdapter extends RecyclerView.Adapter<CapturedDiseaseImageAdapter.ImageViewHolder> implements View.OnClickListener {

    private Context mContext;
    private List<QNCImages> mArrayImages;

    public CapturedDiseaseImageAdapter(Context mContext, List<QNCImages> array_Images) {
        this.mContext = mContext;
        this.mArrayImages = array_Images;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_lay_captured_disease_detail, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        QNCImages qncImages = mArrayImages.get(position);
        //for local url of captured image
        File imgFile = new File(qncImages.getImgUrlLocal());

        Glide.with(mContext)
                .load(imgFile)
                .placeholder(R.drawable.rml_placeholder_logo)
                .fitCenter()
                .into(holder.imgCaptured);
        if (mArrayImages.get(position).isUploded()) {
            // INVISIBLE rather than GONE keeps the space of both icons, so the two swap in place.
            holder.imgDelete.setVisibility(View.INVISIBLE);
            holder.imgUploadDone.setVisibility(View.VISIBLE);
        } else {
            holder.imgDelete.setVisibility(View.VISIBLE);
            holder.imgUploadDone.setVisibility(View.INVISIBLE);
        }
        // The tag is the position at bind time; the full refresh after a removal rebinds every
        // row, so the tags match the new positions.
        holder.imgDelete.setTag(position);
        holder.imgDelete.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return mArrayImages.size();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgCorner:
                // Unboxes the Integer tag set in onBindViewHolder.
                int position = (int) v.getTag();
                mArrayImages.remove(position);
                notifyDataSetChanged();
                break;
        }

    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imgCaptured, imgDelete, imgUploadDone;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imgCaptured = itemView.findViewById(R.id.imgArticleIcon);
            imgDelete = itemView.findViewById(R.id.imgCorner);
            imgUploadDone = itemView.findViewById(R.id.imgUploadDone);
        }

    }
}
