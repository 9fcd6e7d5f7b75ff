/*
 * Shows a row of images from an array of URL strings, loading each with Glide and reporting taps
 * to the listener passed to the constructor, along with the tapped URL and its position. Each bind
 * replaces the row's click handler so that it captures the current row's URL and index.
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

public class FullScreenImageListAdapter extends RecyclerView.Adapter<FullScreenImageListAdapter.ImageViewHolder> {

    private String[] mArrayImgUrl;
    private Context mContext;
    /**
     * Given at construction and passed to every holder on bind; it must not be null, since the
     * click handler calls it directly.
     */
    OnItemClickListener listener;

    public FullScreenImageListAdapter(Context mContext, String[] mArrayImgUrl, OnItemClickListener listener) {
        this.mArrayImgUrl = mArrayImgUrl;
        this.mContext = mContext;
        this.listener = listener;
    }


    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_lay_image_list, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, final int position) {

        try {
            String imgUrl = mArrayImgUrl[position];

            Glide.with(mContext).load(imgUrl)
                    .placeholder(R.drawable.rml_placeholder_logo)
                    .into(holder.imgGallery);
            // Needed on every bind because holders are recycled, and the captured URL and position
            // would otherwise belong to an earlier row.
            holder.bind(mArrayImgUrl[position], position, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // The count follows the array length, so every bound position is a valid array index.
        return mArrayImgUrl.length;
    }

    public interface OnItemClickListener {
        void onItemClick(String obj, int pos);
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imgGallery;

        private ImageViewHolder(View view) {
            super(view);
            imgGallery = view.findViewById(R.id.imgageFullScreen);
        }

        private void bind(final String strImageUrl, final int pos, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(strImageUrl, pos);
                }

            });
        }
    }
}
