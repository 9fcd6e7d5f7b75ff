/*
 * Shows bottom menu entries, giving each selected entry the app_green title and its active icon,
 * and the rest the subheader_color title and plain icon. A tap clears every entry's selection,
 * selects the tapped one, rebinds all rows and then tells the listener.
 * resetSelectionOnBackPressed selects by menu ID instead, for returns made with the back button.
 */
package com.bridalin.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bridalin.Activities.R;
import com.bridalin.appmenu.AppMenus;
import com.bridalin.appmenu.TaMenuItem;

import java.util.List;

public class BottomBarAdapter extends RecyclerView.Adapter<BottomBarAdapter.ViewHolder> implements View.OnClickListener {

    private List<TaMenuItem> items;
    private OnItemClickListener onItemClickListener;
    Context mContext;

    public BottomBarAdapter(List<TaMenuItem> items, Context mContext) {
        this.items = items;
        this.mContext = mContext;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bottom_bar, parent, false);
        // The listener is set once per inflated view; the item comes from the tag set at each
        // bind, so a recycled view reports the entry it shows now.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TaMenuItem taMenuItem = items.get(position);
        boolean isSelected = taMenuItem.isSelected();
        if (isSelected)
            holder.mTxtMenuTitle.setTextColor(mContext.getResources().getColor(R.color.app_green));
        else
            holder.mTxtMenuTitle.setTextColor(mContext.getResources().getColor(R.color.subheader_color));

        holder.mTxtMenuTitle.setText(taMenuItem.getMenuTitle());
        // A non-zero getMenuImage selects the getMenuImage and getMenuClickImage pair, otherwise
        // the getIc_link and getIc_link_act pair is used; in each pair the second one is for a
        // selected entry.
        if (taMenuItem.getMenuImage() != 0) {
            if (isSelected)
                Glide.with(mContext).load(taMenuItem.getMenuClickImage())
                        .fitCenter()
                        .into(holder.mImgMenuIcon);
            else
                Glide.with(mContext).load(taMenuItem.getMenuImage())
                        .fitCenter()
                        .into(holder.mImgMenuIcon);
        } else {
            if (isSelected)
                Glide.with(mContext).load(taMenuItem.getIc_link_act())
                        .fitCenter()
                        .into(holder.mImgMenuIcon);
            else
                Glide.with(mContext).load(taMenuItem.getIc_link())
                        .fitCenter()
                        .into(holder.mImgMenuIcon);
        }
        holder.itemView.setTag(taMenuItem);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View v) {
        TaMenuItem item = (TaMenuItem) v.getTag();
        resetSelected(item);

        // Selection is updated first, so the listener already sees the new state.
        onItemClickListener.onItemClick(v, item);
    }

    private void resetSelected(TaMenuItem item) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelected(false);
        }
        item.setSelected(true);
        // A full refresh is needed because the row that was selected before, wherever it is, must
        // lose its highlight.
        notifyDataSetChanged();
    }

    public void resetSelectionOnBackPressed(AppMenus.ITEM itemMenu){
        for (int i = 0; i < items.size(); i++) {
            // Compares menu IDs with ==; if no entry has itemMenu's ID, no entry ends up selected.
            if (items.get(i).getMenuItemID() == itemMenu) {
                items.get(i).setSelected(true);
            } else {
                items.get(i).setSelected(false);
            }
        }
        notifyDataSetChanged();
    }


    protected static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView mImgMenuIcon;
        TextView mTxtMenuTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            mImgMenuIcon = itemView.findViewById(R.id.imgMenuIcon);
            mTxtMenuTitle = itemView.findViewById(R.id.txtMenuTitle);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, TaMenuItem menuItem);
    }

}
