/*
 * Shows profile option rows, each with an icon and a name, and reports taps to an
 * onItemClickListener. Every row's view carries its OptionsData as its tag and uses this adapter
 * as its click listener, so onClick can pass the tapped option on.
 */
package com.bridalin.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridalin.Activities.R;
import com.bridalin.Infosets.OptionsData;

import java.util.List;

public class myProfileOptionListAdapter extends RecyclerView.Adapter<myProfileOptionListAdapter.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    private onItemClickListener onItemClickListener;
    private List<OptionsData> items;

    public myProfileOptionListAdapter(Context context, List<OptionsData> items) {
        mContext = context;
        this.items = items;
    }

    public void setOnItemClickListener(final onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option_settings_profile, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OptionsData item = items.get(position);
        holder.txtOptionName.setText(item.getOptionName());
        // The value from getOptionIcon is used as a drawable resource id.
        holder.imgOptionIcon.setImageDrawable(mContext.getResources().getDrawable(item.getOptionIcon()));
        holder.itemView.setTag(item);
        // setOnItemClickListener must be called before the first tap, because onClick calls the
        // listener without a check.
        holder.itemView.setOnClickListener(this);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View view) {

        // The tag set during binding holds the OptionsData of the tapped row.
        onItemClickListener.onItemClick(view, (OptionsData) view.getTag());
    }

    public interface onItemClickListener {
        void onItemClick(View view, OptionsData obj);
    }


    protected static class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtOptionName;
        ImageView imgOptionIcon;


        public ViewHolder(View itemView) {
            super(itemView);


            txtOptionName = itemView.findViewById(R.id.txtOptionName);
            imgOptionIcon = itemView.findViewById(R.id.imgOptionIcon);

        }

    }
}
