/*
 * Draws the main menu as a grid of tiles, each with a title and an image. Tiles that use a local
 * image resource may also get a blinking corner ribbon and a background colour, both chosen from a
 * map of menu ids to counts of new entries. Tiles that use an icon link instead skip this ribbon
 * logic. Bound menu items are stored as view tags, and the adapter itself is the click listener
 * for every tile, passing the tapped view and its item to the listener set through
 * setOnItemClickListener.
 */
package com.bridalin.Adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bridalin.Activities.R;
import com.bridalin.Helper.StringUtils;
import com.bridalin.appmenu.AppMenus;
import com.bridalin.appmenu.TaMenuItem;
import com.bridalin.widget.SquareImageView;

import java.util.List;
import java.util.Map;

public class MainGridRecyclerViewAdapter extends RecyclerView.Adapter<MainGridRecyclerViewAdapter.ViewHolder> implements View.OnClickListener {

    private List<TaMenuItem> items;
    private OnItemClickListener onItemClickListener;
    /**
     * Keys are menu item ids as strings; values are counts as strings, which must parse as ints
     * when not empty.
     */
    private Map<String, String> checkNewItems;
    Context mContext;

    public interface OnItemClickListener {
        void onItemClick(View item, TaMenuItem key);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public MainGridRecyclerViewAdapter(List<TaMenuItem> items, Map<String, String> checkNewItems, Context mContext) {
        this.items = items;
        this.mContext = mContext;
        this.checkNewItems = checkNewItems;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_menu_item, parent, false);
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TaMenuItem item = items.get(position);
        holder.imageTitle.setText(item.getMenuTitle());
        // A non-zero value is a drawable resource id; zero means the tile's image comes from its
        // icon link.
        if (item.getGridImage() != 0) {

            addNewItemsRibbon(holder, position);

            Glide.with(mContext).load(item.getGridImage())
                    .placeholder(R.drawable.rml_placeholder_logo)
                    .fitCenter()
                    .into(holder.image);
        } else {
            Glide.with(mContext).load(item.getGridMenuIconLink())
                    .placeholder(R.drawable.rml_placeholder_logo)
                    .fitCenter()
                    .into(holder.image);

        }
        holder.itemView.setTag(item);
    }

    private void addNewItemsRibbon(ViewHolder holder, int position) {


        TaMenuItem item = items.get(position);
        // An empty map leaves the ribbon and background as the layout or the previous bind left
        // them.
        if (checkNewItems.size() == 0) return;

        String menuId = String.valueOf(item.getMenuItemID());

        if (checkNewItems.containsKey(menuId)) {
            String objNewCount = checkNewItems.get(menuId);
            String newCount = "";

            // A null or empty count also leaves the tile unchanged; a non-empty value that is not
            // an integer makes parseInt throw.
            if (!StringUtils.isEmpty(objNewCount)) {

                newCount = objNewCount;

                // For example, "3" shows the ribbon blinking on a white tile, while "0" shows it
                // blinking on a light grey tile.
                if (Integer.parseInt(newCount) > 0) {
                    holder.imageCornerPremium.setVisibility(View.VISIBLE);
                    setGridLayoutWhite(holder);
                } else {
                    holder.imageCornerPremium.setVisibility(View.VISIBLE);
                    animateRibbon(holder);

                    int resId = R.color.light_grey;
                    int colorCode = ContextCompat.getColor(mContext, resId);
                    holder.popCardLayout.setBackgroundColor(colorCode);
                }
            }
        } else {
            // Ids missing from the map hide the ribbon; the diagnosis item goes through
            // setGridLayoutWhite, and both cases end with a white tile.
            if (item.getMenuItemID().equals(AppMenus.ITEM.DIAGNOSIS)) {
                holder.imageCornerPremium.setVisibility(View.GONE);
                setGridLayoutWhite(holder);
            } else {
                holder.imageCornerPremium.setVisibility(View.GONE);
                int resId1 = R.color.white;
                int colorCode1 = ContextCompat.getColor(mContext, resId1);
                holder.popCardLayout.setBackgroundColor(colorCode1);
            }
        }
    }

    private void setGridLayoutWhite(ViewHolder holder) {
        animateRibbon(holder);

        int resId1 = R.color.white;
        int colorCode1 = mContext.getResources().getColor(resId1);
        holder.popCardLayout.setBackgroundColor(colorCode1);
    }

    private void animateRibbon(ViewHolder holder) {
        // Loads the twin animation from resources on each call and starts it on the ribbon image.
        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.twin);
        holder.imageCornerPremium.startAnimation(anim);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View v) {
        // Views are tagged with their item in onBindViewHolder; a listener must have been set
        // before any tap.
        onItemClickListener.onItemClick(v, (TaMenuItem) v.getTag());
    }


    protected static class ViewHolder extends RecyclerView.ViewHolder {
        public SquareImageView image;
        TextView imageTitle;
        ImageView imageCornerPremium;
        private RelativeLayout popCardLayout;


        public ViewHolder(View v) {

            super(v);
            image = (SquareImageView) v.findViewById(R.id.imgArticleIcon);
            imageTitle = (TextView) v.findViewById(R.id.txtNewsSource);
            imageCornerPremium = (ImageView) v.findViewById(R.id.imgCornerPremium);
            popCardLayout = (RelativeLayout) v.findViewById(R.id.popCardLayout);

        }
    }
}
