/*
 * Sets a ListView's height to the summed measured height of its adapter rows plus the dividers
 * between them, measuring each row at most as wide as the list.
 */
package com.bridalin.Constants;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class Utility {
    public static void setListViewHeightBasedOnChildren(ListView listView, Activity a) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null)
            // pre-condition
            return;

        int totalHeight = 0;
        // If the list has not been laid out yet, getWidth() is 0.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        int count = listAdapter.getCount();
        for (int i = 0; i < count;  i++) {
            // Passing no convertView makes the adapter build a fresh row for measuring.
            View listItem = listAdapter.getView(i, null, listView);
            try {
                if (listItem instanceof ViewGroup) {
                    listItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            } catch (Exception e) {
                e.printStackTrace();
            }
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers fall only between rows: three 50-pixel rows with a 2-pixel divider give 150 + 4
        // = 154.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();

        listView.setSelection(0);
    }
}
