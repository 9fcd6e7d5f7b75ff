/*
 * Shows crop diseases as grid tiles, each with the disease name, an image and an offline overlay,
 * and reports taps to an OnItemClickListener. The constructor sorts the given list in place so
 * that entries whose isOffline() is true come first, the same order CropDiseaseListAdapter uses.
 * Binding takes the image URL from the item, swaps its "_n" parts for "_q" on a WIFI connection,
 * and loads it through Glide with the application context and a disk cache of the fetched data.
 * The offline overlay text is localized once when each holder is created.
 */
package com.bridalin.Adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bridalin.Activities.R;
import com.bridalin.Application.Profile;
import com.bridalin.Helper.Connectivity;
import com.bridalin.Helper.Translator;
import com.bridalin.Infosets.CropDiseaseInfoset;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DiseaseImageGridAdapter extends RecyclerView.Adapter<DiseaseImageGridAdapter.ViewHolder> implements View.OnClickListener {


    private List<CropDiseaseInfoset> items;
    private Context mContext;
    private OnItemClickListener onItemClickListener;

    public DiseaseImageGridAdapter(Context context, List<CropDiseaseInfoset> data) {
        mContext = context;
        items = data;

        // A stable in-place sort of the caller's list with swapped arguments, so offline items
        // come first and each group keeps its previous order.
        Collections.sort(items, new Comparator<CropDiseaseInfoset>() {

            @TargetApi(Build.VERSION_CODES.KITKAT)
            @Override
            public int compare(CropDiseaseInfoset p1, CropDiseaseInfoset p2) {
                return Boolean.compare(p2.isOffline(), p1.isOffline());
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public DiseaseImageGridAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fruit_grid, parent, false);
        v.setOnClickListener(this);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final DiseaseImageGridAdapter.ViewHolder holder, int position) {
        CropDiseaseInfoset item = items.get(position);

        holder.text.setText(item.getDiseaseName());
        // Clears the recycled tile's old image before the new load starts.
        holder.image.setImageBitmap(null);
        String imgUrl = item.getImgUrl();


        Log.d("imgUrl", imgUrl);
        String connectionType = Connectivity.getConnectionType(mContext);
        Log.d("connectionType", connectionType);
        // For logging purpose
        Log.d("connectionType", connectionType);

        // To check whether it is wifi?
        if (connectionType.equals("WIFI") || connectionType.equals("WIFI")) {
            // Every _n in the URL becomes _q; for example, disease_n.jpg turns into disease_q.jpg.
            imgUrl = imgUrl.replace("_n", "_q");
        }
        Log.d("imgUrl", imgUrl);

        // DiskCacheStrategy.DATA keeps the downloaded source data on disk, and the application
        // context ties the request to the app rather than to a screen.
        Glide.with(mContext.getApplicationContext())
                .load(imgUrl.trim())
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(R.drawable.rml_placeholder_logo)
                .error(R.drawable.rml_placeholder_logo)
                .into(holder.image);

        // The overlay is hidden for offline items and shown for the rest; both branches run so a
        // recycled tile gets the right state.
        if (item.isOffline()) {
            holder.layoutOffline.setVisibility(View.GONE);
        } else {
            holder.layoutOffline.setVisibility(View.VISIBLE);
        }
        holder.itemView.setTag(item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View view) {
        // setOnItemClickListener must be called first, because the listener is used directly.
        onItemClickListener.onItemClick(view, (CropDiseaseInfoset) view.getTag());
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public TextView text;
        public ProgressBar progressBar;
        public RelativeLayout layoutOffline;
        public TextView tvOffline;

        public ViewHolder(View v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.imageFruitGrid);
            text = (TextView) v.findViewById(R.id.titleFruitGrid);
            progressBar = (ProgressBar) v.findViewById(R.id.progress);
            layoutOffline = (RelativeLayout) v.findViewById(R.id.layoutOfflineDiseaseGrid);
            tvOffline = (TextView) v.findViewById(R.id.textCDDiseaseGridOffline);
            // Set once per holder in the profile's language at creation time; binding never
            // updates it.
            tvOffline.setText(Translator.getLocalizedText("offilne_unavailable", v.getContext(), Profile.getInstance().getLanguageId()));
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, CropDiseaseInfoset info);
    }
}
