/*
 * Shows crop tiles in a grid, each with a crop image loaded by Glide and, when isCropSel is true,
 * the crop's name. The image URL is built on each bind from the shared base URL, a fixed images
 * path and the item's upper-cased image name. The six-argument constructor also sorts the given
 * list in place so that selected items come first; the four-argument one leaves the order as it is
 * and isCropSel false. Taps reach the ItemClickListener with the tapped item read from the view
 * tag.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bridalin.Activities.R;
import com.bridalin.Constants.UtilPushNotification;
import com.bridalin.Helper.StringUtils;
import com.bridalin.Infosets.GeneralTileItemInfoset;
import com.bridalin.Interface.ItemClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DiagnosisCropAdapter extends RecyclerView.Adapter<DiagnosisCropAdapter.ViewHolder> implements View.OnClickListener {

    private ArrayList<String> cropArray;
    private List<GeneralTileItemInfoset> items;
    private Context mContext;
    private ItemClickListener mListener;
    private String baseUrl;
    /**
     * False unless set by the six-argument constructor; it controls whether tile titles are shown.
     */
    private boolean isCropSel;

    public DiagnosisCropAdapter(Context context, List<GeneralTileItemInfoset> data, ItemClickListener listener, String cropUrl) {
        mContext = context;
        items = data;
        mListener = listener;
        baseUrl = UtilPushNotification.BASE_URL + cropUrl;
    }

    /*To support selected crop sort */
    public DiagnosisCropAdapter(Context context, List<GeneralTileItemInfoset> data, ArrayList<String> cropTxt, ItemClickListener listener, String cropUrl, boolean isCropSel) {
        mContext = context;
        items = data;
        cropArray = cropTxt;
        mListener = listener;
        baseUrl = UtilPushNotification.BASE_URL + cropUrl;
        this.isCropSel = isCropSel;
        // A stable in-place sort of the caller's list; the swapped arguments put selected tiles
        // first, each group in its original order.
        Collections.sort(items, new Comparator<GeneralTileItemInfoset>() {

            @TargetApi(Build.VERSION_CODES.KITKAT)
            @Override
            public int compare(GeneralTileItemInfoset p1, GeneralTileItemInfoset p2) {
                return Boolean.compare(p2.isSelected(), p1.isSelected());
            }
        });

    }

    @Override
    public DiagnosisCropAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fruit_grid, parent, false);
        v.setOnClickListener(this);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final DiagnosisCropAdapter.ViewHolder holder, int position) {
        GeneralTileItemInfoset item = items.get(position);

        if (isCropSel) {
            holder.text.setVisibility(View.VISIBLE);
            holder.text.setText(item.getName());
        } else {
            holder.text.setVisibility(View.GONE);
        }
        // Clears the recycled tile's previous image before the new load starts.
        holder.image.setImageBitmap(null);
        // Rebuilt on every bind from the fixed path, so the cropUrl given to a constructor does
        // not reach the loaded URL.
        baseUrl = UtilPushNotification.BASE_URL + "/static/images/cd/";
        String img_name = item.getImg_name();
        String imgUrl = "";
        if (!StringUtils.isEmpty(img_name)) {
            // Example: an image name of rice becomes the base URL followed by
            // /static/images/cd/RICE.jpg; an empty or missing name leaves imgUrl as an empty
            // string.
            imgUrl = baseUrl + img_name.toUpperCase() + ".jpg";
        }
        Log.d("imgUrl", imgUrl);

        Glide.with(mContext)
                .load(imgUrl)
                .placeholder(R.drawable.rml_placeholder_logo)
                .error(R.drawable.rml_placeholder_logo)
                .into(holder.image);

        holder.itemView.setTag(item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View v) {
        // Passes the bound GeneralTileItemInfoset and the tapped view to the listener supplied to
        // the constructor.
        mListener.onItemClicked(v.getTag(), v);
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView text;

        public ViewHolder(View v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.imageFruitGrid);
            text = (TextView) v.findViewById(R.id.titleFruitGrid);
        }
    }
}
