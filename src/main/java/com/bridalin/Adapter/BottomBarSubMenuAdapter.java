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
import com.bridalin.appmenu.TaMenuItem;

import java.util.List;

/**
 * Second row of the bottom bar, holding the sub-items of one bottom menu item. Sub-items come from
 * the server, so their icons are loaded from ic_link. Rows look like the bottom bar's, without a
 * selected state.
 */
public class BottomBarSubMenuAdapter extends RecyclerView.Adapter<BottomBarSubMenuAdapter.ViewHolder> implements View.OnClickListener {

    private List<TaMenuItem> items;
    private OnItemClickListener onItemClickListener;
    Context mContext;

    public BottomBarSubMenuAdapter(List<TaMenuItem> items, Context mContext) {
        this.items = items;
        this.mContext = mContext;
    }

    /**
     * Must be set before any click, because onClick calls it without a null check.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bottom_bar, parent, false);
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TaMenuItem taMenuItem = items.get(position);
        holder.mTxtMenuTitle.setTextColor(mContext.getResources().getColor(R.color.subheader_color));
        holder.mTxtMenuTitle.setText(taMenuItem.getMenuTitle());
        Glide.with(mContext).load(taMenuItem.getIc_link())
                .fitCenter()
                .into(holder.mImgMenuIcon);
        // onClick reads the item back from this tag.
        holder.itemView.setTag(taMenuItem);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View v) {
        onItemClickListener.onSubMenuItemClick(v, (TaMenuItem) v.getTag());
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
        void onSubMenuItemClick(View view, TaMenuItem menuItem);
    }
}
