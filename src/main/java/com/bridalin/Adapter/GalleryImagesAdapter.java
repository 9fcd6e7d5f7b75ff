/*
 * Shows local image files as a selectable grid, where each ImageUrl's selected flag decides
 * whether the marker icon is visible and whether the picture is dimmed. Binding reads the flag.
 * Tapping flips it on the model itself, updates the same row's views at once and then passes the
 * model to the listener, so the listener sees the new state and later rebinds draw it the same
 * way.
 */
package com.bridalin.Adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bridalin.Activities.CameraActivity;
import com.bridalin.Activities.R;
import com.bridalin.Pojo.CaptureImage.ImageUrl;

import java.io.File;
import java.util.List;

public class GalleryImagesAdapter extends RecyclerView.Adapter<GalleryImagesAdapter.ImageViewHolder> {

    private List<ImageUrl> mArrayImgUrl;
    private Context mContext;
    OnItemClickListener listener;

    public GalleryImagesAdapter(CameraActivity cameraActivity, List<ImageUrl> mArrayImgUrl, OnItemClickListener listener) {
        this.mArrayImgUrl = mArrayImgUrl;
        this.mContext = cameraActivity;
        this.listener = listener;

    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_lay_gallery_images, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, final int position) {

        String imgUrl = mArrayImgUrl.get(position).getImgUrl();
        // The stored value is a file path on the device, so the image is loaded from a File rather
        // than from a URL.
        File file = new File(imgUrl);

        if (mArrayImgUrl.get(position).isSelected()) {
            holder.imgMarked.setVisibility(View.VISIBLE);
            // setImageAlpha exists from Jelly Bean on; older versions use ImageView.setAlpha(int)
            // on the same 0–255 scale, where 150 dims a selected picture and 255 shows it at full
            // opacity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                holder.imgGallery.setImageAlpha(150);
            } else {
                holder.imgGallery.setAlpha(150);
            }
        } else {
            holder.imgMarked.setVisibility(View.INVISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                holder.imgGallery.setImageAlpha(255);
            } else {
                holder.imgGallery.setAlpha(255);
            }
        }
        try {
            Glide.with(mContext).load(file)
                    .placeholder(R.drawable.rml_placeholder_logo)
                    .fitCenter()
                    .into(holder.imgGallery);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Attached on every bind so the click handler captures the model now shown in this
        // recycled row.
        holder.bind(mArrayImgUrl.get(position), listener);

    }

    @Override
    public int getItemCount() {
        // Logs the size each time RecyclerView asks for the count.
        Log.d("getItemCount", mArrayImgUrl.size() + "");
        return mArrayImgUrl.size();
    }

    public interface OnItemClickListener {
        void onItemClick(Object obj);
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {

        public final ImageView imgGallery;
        public final ImageView imgMarked;

        private ImageViewHolder(View view) {
            super(view);
            imgMarked = view.findViewById(R.id.imgMarked);
            imgGallery = view.findViewById(R.id.imgGallery);
        }

        public void bind(final ImageUrl item, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The arguments 4 and 0 are the values of View.INVISIBLE and View.VISIBLE, so
                    // deselecting hides the marker and restores full opacity, while selecting
                    // shows the marker and dims the image to 150.
                    if (item.isSelected()) {
                        setItemViewProperty(false, 4, 255);
                    } else {
                        setItemViewProperty(true, 0, 150);
                    }
                    // Called after the toggle, so the listener receives the item with its updated
                    // flag.
                    listener.onItemClick(item);
                }

                private void setItemViewProperty(boolean b, int visible, int i) {
                    item.setSelected(b);
                    imgMarked.setVisibility(visible);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        imgGallery.setImageAlpha(i);
                    } else {
                        imgGallery.setAlpha(i);
                    }
                }

            });
        }
    }
}
