/*
 * Shows one editable row per nutrient, with its display name as hint, its unit and an asterisk
 * when the value is mandatory, and writes typed text back into the matching NutrientInfoset. Each
 * view holder owns one TextWatcher, created with it in onCreateViewHolder. onBindViewHolder moves
 * that watcher to the new position before setting the text, so edits go to the item currently
 * bound. Row taps are forwarded to clickListener when it is not null.
 */
package com.bridalin.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bridalin.Activities.R;
import com.bridalin.Infosets.NutrientInfoset;
import com.bridalin.Interface.ItemClickListener;

import java.util.List;

public class NutrientAdapter extends RecyclerView.Adapter<NutrientAdapter.NutrientViewHolder> implements ItemClickListener {

    private final Context mContext;
    private ItemClickListener clickListener;
    private final List<NutrientInfoset> mNutrientArrayList;

    public class NutrientViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        public final EditText edtNutrient;
        public final TextView txtUnit;
        /**
         * Created once per holder and attached to edtNutrient for the holder's whole life; only
         * its position changes on rebinding.
         */
        private final MyCustomEditTextListener inputValListener;
        private final TextView txtIsMandatory;

        public NutrientViewHolder(View v, MyCustomEditTextListener inputValListener) {
            super(v);

            edtNutrient = (EditText) v.findViewById(R.id.edt_nutrient);
            txtUnit = (TextView) v.findViewById(R.id.txt_unit);
            txtIsMandatory = (TextView) v.findViewById(R.id.txtIsMandatory);

            this.inputValListener = inputValListener;
            edtNutrient.addTextChangedListener(this.inputValListener);

            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be NO_POSITION while the holder is being removed; the value
            // is passed on as it is.
            if (clickListener != null) {
                clickListener.onItemClicked(itemView, getAdapterPosition());
            }
        }
    }

    public NutrientAdapter(Context context,
                           List<NutrientInfoset> nutrientArrayList) {
        this.mContext = context;
        this.mNutrientArrayList = nutrientArrayList;
    }

    @Override
    public NutrientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_soil_health_card_item, parent, false);
        return new NutrientViewHolder(view, new MyCustomEditTextListener("NUTRIENT"));
    }

    @Override
    public void onBindViewHolder(NutrientViewHolder holder, int position) {
        NutrientInfoset mNutrientInfoset = mNutrientArrayList.get(position);

        // The position must change before setText, because setText fires onTextChanged; in the
        // other order, the new item's text would be written into the item this holder showed
        // before.
        holder.inputValListener.updatePosition(position);
        holder.edtNutrient.setHint(mNutrientInfoset.getDisplay_name());
        holder.edtNutrient.setText(mNutrientInfoset.getInputedVal());
        holder.txtUnit.setText(mNutrientInfoset.getUnit());

        //show mandatory asterisk sign
        if (mNutrientInfoset.is_mandatory()) {
            holder.txtIsMandatory.setText("*");
        } else {
            holder.txtIsMandatory.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return mNutrientArrayList.size();
    }

    @Override
    public void onItemClicked(Object view, Object position) {
    }

    /**
     * Copies every text change into the NutrientInfoset at the bound position, including changes
     * made by setText during binding.
     */
    private class MyCustomEditTextListener implements TextWatcher {
        private int position;
        private String edtTextType;

        public MyCustomEditTextListener(String edtTextType) {
            this.edtTextType = edtTextType;
        }

        public void updatePosition(int position) {
            this.position = position;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on each keystroke and stores the full current text, so an emptied field stores
            // an empty string.
            mNutrientArrayList.get(position).setInputedVal(s.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }
}
