/*
 * Lists filter options as single-choice radio buttons, keeping the choice in each model's
 * radio-selected flag so that recycled rows redraw the right state. A tap on a radio clears every
 * model flag, unchecks the previously remembered button, remembers the tapped one, notifies the
 * listener and finally marks the tapped model. A tap on the row itself sends its model to the same
 * listener. Month labels are translated using the language id read once from saved preferences in
 * the constructor.
 */
package com.bridalin.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.bridalin.Activities.R;
import com.bridalin.Constants.DateFormatter;
import com.bridalin.Infosets.CDFilterLabelModel;

import java.util.List;

public class FilterItemSimpleAdapter extends RecyclerView.Adapter<FilterItemSimpleAdapter.SimpleViewHolder>
        implements View.OnClickListener {

    private final List<CDFilterLabelModel> items;
    private final Context mContext;
    private OnItemClickListener onItemClickListener;
    /**
     * The button currently shown as checked, so it can be unchecked directly when another is
     * picked; updated both when a selected model is bound and when a radio is tapped.
     */
    private RadioButton lastCheckedRadio = null;
    private String LanguageId;
    @Override
    public void onClick(View v) {
        onItemClickListener.onItemClick((CDFilterLabelModel) v.getTag());
    }

    public interface OnItemClickListener {
        void onItemClick(CDFilterLabelModel item);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public FilterItemSimpleAdapter(final Context context, final List<CDFilterLabelModel> items) {
        mContext = context;
        this.items = items;
        SharedPreferences userInfo = context.getSharedPreferences("UserInfo", 0);
        // Falls back to "EN" when no language has been saved.
        LanguageId = userInfo.getString("Language_id", "EN");

    }

    @Override
    public SimpleViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.item_filter, parent, false);
        view.setOnClickListener(this);
        return new SimpleViewHolder(view);
    }

    public CDFilterLabelModel getItem(int position) {
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(final SimpleViewHolder holder, final int position) {

        final CDFilterLabelModel item = items.get(position);

        // For month entries the stored name is passed with the language id to DateFormatter; other
        // names are shown trimmed.
        if (item.getId().equals("month")) {
            holder.radioButton.setText(DateFormatter.getMonthNames(LanguageId, item.getName()));
        } else {
            holder.radioButton.setText(item.getName().trim());
        }

        // radio button selcted value gets changed after destoryed
        // so need to set the state from the model class
        boolean radioSelected = item.isRadioSelected();
        if (radioSelected)
            lastCheckedRadio = holder.radioButton;

        holder.radioButton.setChecked(radioSelected);

        // The position is the tag so the click handler can find the model and tell whether the
        // remembered button belongs to another row.
        holder.radioButton.setTag(position);
        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    RadioButton view = (RadioButton) v;
                    int tag = (int) view.getTag();

                    if (view.isChecked()) {
                        if (null != lastCheckedRadio) {
                            // user has selected some other item then uncheck last one
                            if ((int) lastCheckedRadio.getTag() != tag) {
                                lastCheckedRadio.setChecked(false);
                            }
                        }

                        // assuming there is only one item can remain true (selected) at any given time
                        for (CDFilterLabelModel cdFilterLabelModel : items) {
                            cdFilterLabelModel.setRadioSelected(false);
                        }
                        lastCheckedRadio = view;
                        onItemClickListener.onItemClick(item);
                    } else {
                        // user deselect the radio item
                        lastCheckedRadio = null;
                    }

                    // Runs after the loop above, so on a check this restores the tapped item's
                    // flag to true.
                    items.get(tag).setRadioSelected(view.isChecked());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        holder.itemView.setTag(item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        public RadioButton radioButton;

        public SimpleViewHolder(final View itemView) {
            super(itemView);
            radioButton = (RadioButton) itemView.findViewById(R.id.radioButtonFilterItem);
        }
    }
}
