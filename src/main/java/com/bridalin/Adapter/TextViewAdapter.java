/*
 * Fills a grid-style adapter view with the tool names from a list of UserPackages.UserTool, one
 * label per inflated cell, and reuses convertView when one is given. getItem returns null and
 * getItemId returns 0, so callers cannot fetch items through the adapter.
 */
package com.bridalin.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridalin.Activities.R;
import com.bridalin.Pojo.Subscription.UserPackages;

import java.util.List;

class TextViewAdapter extends BaseAdapter {

    private final List<UserPackages.UserTool> textViewValues;
    private Context context;

    TextViewAdapter(Context context, List<UserPackages.UserTool> textViewValues) {

        this.context = context;
        this.textViewValues = textViewValues;
    }

    @Override
    public int getCount() {
        return textViewValues.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {

        View view = convertView;

        // The inflater is looked up on every call, though it is only needed when no view is
        // recycled.
        LayoutInflater layoutInflater
                = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (view == null) {


            view = layoutInflater.inflate(R.layout.package_gridview_item, null);
        }

        // get the reference of TextView
        TextView textView = (TextView) view.findViewById(R.id.grid_item_label);

        //setting the label to the text view
        textView.setText(textViewValues.get(i).getTool_name());

        return view;
    }
}
