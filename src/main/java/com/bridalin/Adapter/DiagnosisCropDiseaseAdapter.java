/*
 * Shows crop-disease images in a grid, loading each one with Glide from the item's own URL; the
 * title and progress bar are always hidden. On a connection reported as WIFI, the URL's "_n" parts
 * are swapped for "_q" before loading. Taps reach the ItemClickListener with the item stored as
 * the row's tag.
 */
package com.bridalin.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bridalin.Activities.R;
import com.bridalin.Helper.Connectivity;
import com.bridalin.Infosets.CropDiseaseInfoset;
import com.bridalin.Interface.ItemClickListener;

import java.util.List;

public class DiagnosisCropDiseaseAdapter extends RecyclerView.Adapter<DiagnosisCropDiseaseAdapter.ViewHolder> implements View.OnClickListener {

    private List<CropDiseaseInfoset> items;
    private Context mContext;
    private ItemClickListener mListener;

    public DiagnosisCropDiseaseAdapter(Context context, List<CropDiseaseInfoset> data, ItemClickListener listener) {
        mContext = context;
        items = data;
        mListener = listener;
    }

    @Override
    public DiagnosisCropDiseaseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fruit_grid, parent, false);
        v.setOnClickListener(this);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final DiagnosisCropDiseaseAdapter.ViewHolder holder, int position) {
        CropDiseaseInfoset item = items.get(position);

        holder.text.setVisibility(View.GONE);
        holder.image.setImageBitmap(null);
        // Must be non-null, because it is logged, has replace applied and is trimmed below.
        String imgUrl = item.getImgUrl();

        Log.d("imgUrl", imgUrl);
        // Read on each bind, so a network change while scrolling changes which URL later rows use.
        String connectionType = Connectivity.getConnectionType(mContext);
        Log.d("connectionType", connectionType);

        // To check whether it is wifi?
        if (connectionType.equals("WIFI") || connectionType.equals("WIFI")) {
            // Replaces every occurrence, not only a suffix: for example, leaf_n.jpg becomes
            // leaf_q.jpg, and a_net_n.jpg becomes a_qet_q.jpg.
            imgUrl = imgUrl.replace("_n", "_q");
        }
        Log.d("imgUrl", imgUrl);
        // Hidden on every bind; Glide's placeholder stands in while the image loads.
        holder.progressBar.setVisibility(View.GONE);

        Glide.with(mContext)
                .load(imgUrl.trim())
                .placeholder(R.drawable.rml_placeholder_logo)
                .error(R.drawable.rml_placeholder_logo)
                .into(holder.image);

        // Read back by onClick and handed to the listener together with the view.
        holder.itemView.setTag(item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View v) {
        mListener.onItemClicked(v.getTag(), v);
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public TextView text;
        public ProgressBar progressBar;

        public ViewHolder(View v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.imageFruitGrid);
            text = (TextView) v.findViewById(R.id.titleFruitGrid);
            progressBar = (ProgressBar) v.findViewById(R.id.progress);
        }
    }
}
