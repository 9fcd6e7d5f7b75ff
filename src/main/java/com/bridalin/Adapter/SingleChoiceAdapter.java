/*
 * Feeds a list-style adapter view from a list of IdNamePair, showing each entry's name in one
 * inflated row and recycling rows through a ViewHolder kept in the row's tag. Callers get the
 * backing object through getItemAt, because getItem and getItemId return only the position.
 */
package com.bridalin.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridalin.Activities.R;
import com.bridalin.Infosets.IdNamePair;

import java.util.List;

public class SingleChoiceAdapter extends BaseAdapter {
    private Context mContext;
    private List<IdNamePair> mList;
    private LayoutInflater inflater = null;

    public SingleChoiceAdapter(Context mContext, List<IdNamePair> mList) {
        this.mContext = mContext;
        this.mList = mList;
        this.inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the IdNamePair, so code reading an item
        // through getItem gets a number; getItemAt returns the entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public IdNamePair getItemAt(int position) {
        return mList.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View vi = convertView;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            // Inflating with a null parent means the row root's layout params are not resolved
            // against the list.
            vi = inflater.inflate(R.layout.rowlay_single_item_selection_dialog, null);
            viewHolder.mTxtName = (TextView) vi.findViewById(R.id.txtName);
            // Keeping the holder in the tag lets a recycled convertView skip findViewById on later
            // calls.
            vi.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) vi.getTag();

        // The position tag is rewritten on every bind because a recycled row moves between
        // positions.
        viewHolder.mTxtName.setTag(position);
        viewHolder.mTxtName.setText(mList.get(position).getName());
        return vi;
    }

    public static class ViewHolder {
        TextView mTxtName;
    }
}
