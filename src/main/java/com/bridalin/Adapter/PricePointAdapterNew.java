/*
 * Lists saved price points, each row naming a crop and a market, and lets rows switch into an edit
 * form. Display text comes from the PriceInfo preferences, looked up by the item's ric with the
 * item id as fallback. getNameOfCrop splits that "##"-separated value into a crop name and also
 * sets the marketplace field. Taps are handled in ViewHolder.onClick, which adjusts the isEdit
 * flags through updateisEditFlag, reports the position and ric to the AdapterListener and redraws
 * every row. marketplace is shared between onBindViewHolder and getNameOfCrop, so for each row it
 * is written and then read in that order.
 */
package com.bridalin.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridalin.Activities.R;
import com.bridalin.Application.Profile;
import com.bridalin.Helper.StringUtils;
import com.bridalin.Helper.Translator;
import com.bridalin.Infosets.PriceInfoset;
import com.bridalin.Interface.AdapterListener;

import java.util.List;

public class PricePointAdapterNew extends RecyclerView.Adapter<PricePointAdapterNew.ViewHolder> {

    private Context mContext;
    private List<PriceInfoset> mItemList;
    /**
     * Holds the stored display text for each ric.
     */
    private SharedPreferences pricesharedPref;
    private AdapterListener mListener;
    /**
     * Output of getNameOfCrop, read right after it in onBindViewHolder.
     */
    private String marketplace;

    public PricePointAdapterNew(List<PriceInfoset> mItemList, AdapterListener listener, Context mContext) {
        this.mItemList = mItemList;
        this.mListener = listener;
        this.mContext = mContext;
        pricesharedPref = mContext.getSharedPreferences("PriceInfo", Context.MODE_PRIVATE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rowlay_my_price_point_new, parent, false);
        ViewHolder holder = new ViewHolder(view);
        view.setTag(holder);
        return holder;
    }

    /**
     * Replaces the list without any notify call, so the rows on screen change only at the next
     * notify.
     */
    public void setUpdatedData(List<PriceInfoset> mItemList) {
        this.mItemList = mItemList;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.mTxtCrop.setSelected(true);
        // A row without a ric shows blank text and hides delete; INVISIBLE keeps the button's
        // space, so the row layout does not shift.
        if (StringUtils.isEmpty(mItemList.get(position).getRic())) {
            holder.mTxtCrop.setText("");
            holder.mTxtMarket.setText("");
            holder.mBtnDelete.setVisibility(View.INVISIBLE);
        } else {
            holder.mBtnDelete.setVisibility(View.VISIBLE);
            // When no value is stored under the ric, the item id becomes the text to parse.
            String tempData = pricesharedPref.getString(mItemList.get(position).getRic(), mItemList.get(position).getId());
            String[] SplitCrop = tempData.split("##");
            holder.mTxtMarket.setText("");
            // getNameOfCrop also sets marketplace, which the next line reads. With fewer than two
            // parts, marketplace stays null and only the crop name is shown.
            marketplace = null;
            String cropName = getNameOfCrop(tempData, SplitCrop, 0, 0, "##");
            holder.mTxtCrop.setText(marketplace == null ? cropName : cropName + " - " + marketplace);
        }
        // isEdit 0 shows the read-only layout, and any other value shows the edit form. Both
        // branches set colors because recycled holders keep the colors of their last item.
        if (mItemList.get(position).getIsEdit() == 0) {
            holder.mShowCropLayout.setVisibility(View.VISIBLE);
            holder.mAddCropLayout.setVisibility(View.GONE);
            holder.mTxtCrop.setTextColor(mContext.getResources().getColor(R.color.profile_title));
            holder.mShowCropLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        } else {
            holder.mAddCropLayout.setVisibility(View.VISIBLE);
            holder.mShowCropLayout.setVisibility(View.GONE);

            //to change selected ric background color to app_blue and text color to white
            holder.mShowCropLayout.setBackgroundColor(mContext.getResources().getColor(R.color.app_blue));
            holder.mTxtCrop.setTextColor(mContext.getResources().getColor(R.color.white));
        }
        holder.mBtnAdd.setText(Translator.getSaveText(mContext, Profile.getInstance().getLanguageId()));

        // Empty or null edit names show localized placeholders instead.
        if (TextUtils.isEmpty(mItemList.get(position).getEditCropName()))
            holder.txtCrop.setText(Translator.getLocalizedText("crop_variety", mContext, Profile.getInstance().getLanguageId()));
        else
            holder.txtCrop.setText(mItemList.get(position).getEditCropName());

        if (TextUtils.isEmpty(mItemList.get(position).getEditMarketName()))
            holder.txtMarket.setText(Translator.getLocalizedText("market", mContext, Profile.getInstance().getLanguageId()));
        else
            holder.txtMarket.setText(mItemList.get(position).getEditMarketName());
        // Save appears only when both a crop and a market have been picked.
        if (!TextUtils.isEmpty(mItemList.get(position).getEditCropName()) && !TextUtils.isEmpty(mItemList.get(position).getEditMarketName()))
            holder.mBtnAdd.setVisibility(View.VISIBLE);
        else
            holder.mBtnAdd.setVisibility(View.INVISIBLE);


        // Each view carries the bound PriceInfoset as its tag.
        holder.mTxtCrop.setTag(mItemList.get(position));
        holder.mTxtMarket.setTag(mItemList.get(position));
        holder.txtCrop.setTag(mItemList.get(position));
        holder.txtMarket.setTag(mItemList.get(position));
        holder.mBtnAdd.setTag(mItemList.get(position));
        holder.mBtnEdit.setTag(mItemList.get(position));
        holder.mBtnDelete.setTag(mItemList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (null != mItemList ? mItemList.size() : 0);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView mTxtCrop;
        private final TextView mTxtMarket;
        private final Button mBtnEdit;
        private final Button mBtnDelete;
        private final Button mBtnAdd;
        private final TextView txtCrop;
        private final TextView txtMarket;
        private final LinearLayout mShowCropLayout;
        private final LinearLayout mAddCropLayout;

        public ViewHolder(View view) {
            super(view);
            mTxtCrop = (TextView) view.findViewById(R.id.txtCrop);
            mTxtMarket = (TextView) view.findViewById(R.id.txtMarket);
            txtCrop = (TextView) view.findViewById(R.id.txtShowCropPP);
            txtMarket = (TextView) view.findViewById(R.id.txtShowMarketPP);
            mBtnEdit = (Button) view.findViewById(R.id.btnEdit);
            mBtnDelete = (Button) view.findViewById(R.id.btnDelete);
            mBtnAdd = (Button) view.findViewById(R.id.btnAddPP);
            mShowCropLayout = (LinearLayout) view.findViewById(R.id.showCropLayoutPP);
            mAddCropLayout = (LinearLayout) view.findViewById(R.id.editCropLayoutPP);
            mBtnAdd.setOnClickListener(this);
            mBtnEdit.setOnClickListener(this);
            mBtnDelete.setOnClickListener(this);
            txtCrop.setOnClickListener(this);
            txtMarket.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // A holder that is not bound to an adapter position, such as one being removed,
            // ignores the tap.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            switch (v.getId()) {
                case R.id.btnDelete:
                    mListener.onAdapterBtnClick(v, position, mItemList.get(position).getRic());
                    break;
                case R.id.btnAddPP:
                    // Every row's edit state is cleared first, then this row is marked. Save
                    // leaves all rows read-only, and Edit leaves only this row in edit mode. The
                    // listener runs after the change, so it sees the new flags.
                    updateisEditFlag();
                    mItemList.get(position).setIsEdit(0);
                    mListener.onAdapterBtnClick(v, position, mItemList.get(position).getRic());
                    break;
                case R.id.btnEdit:
                    updateisEditFlag();
                    mItemList.get(position).setIsEdit(1);
                    mListener.onAdapterBtnClick(v, position, mItemList.get(position).getRic());
                    break;
                case R.id.txtShowCropPP:
                case R.id.txtShowMarketPP:
                    mListener.onAdapterBtnClick(v, position, mItemList.get(position).getRic());
                    break;
                default:
            }
            // Every tap, including unhandled ids, redraws all rows, so flag changes on other items
            // show.
            notifyDataSetChanged();
        }
    }

    /**
     * Counts the dstr occurrences in src from start, adding them to count, then picks parts by the
     * split length.
     */
    public String getNameOfCrop(String src, String[] SplitCrop, int start, int count, String dstr) {
        // Each match moves start past the separator, so overlapping matches are not counted; the
        // loop ends when indexOf returns -1.
        while (start != -1) {
            start = src.indexOf(dstr, start);
            if (start != -1) {
                start += dstr.length();
                count++;
            }
        }
        String cropName = src;
        // Examples: "a##b##c##d##e" has four separators and five parts, giving crop "c-d" and
        // marketplace "e"; "a##b##c##d" gives "c" and "d"; "x##Wheat##Mandi" and "Wheat##Mandi"
        // both give "Wheat" and "Mandi". A value without "##" is returned whole, and marketplace
        // is left unchanged.
        if (SplitCrop.length > 3) {
            if (count == 4) {
                cropName = SplitCrop[2] + "-" + SplitCrop[3];
                marketplace = SplitCrop[4];
            } else {
                cropName = SplitCrop[2];
                marketplace = SplitCrop[SplitCrop.length - 1];
            }
        } else if (SplitCrop.length == 3) {
            if (!SplitCrop[0].equalsIgnoreCase(SplitCrop[1])) {
                cropName = SplitCrop[1];
                marketplace = SplitCrop[2];
            } else {
                cropName = SplitCrop[1];
                marketplace = SplitCrop[2];
            }
        } else if (SplitCrop.length == 2) {
            if (!SplitCrop[0].equalsIgnoreCase(SplitCrop[1])) {
                cropName = SplitCrop[0];
                marketplace = SplitCrop[1];
            } else {
                cropName = SplitCrop[0];
                marketplace = SplitCrop[1];
            }
        }
        return cropName;
    }

    //Resets the isEdit flag and the edited names of all items.
    private void updateisEditFlag() {
        // Runs before the tapped row's flag is set, so that row's own earlier edits are cleared
        // too.
        for (int i = 0; i < mItemList.size(); i++) {
            mItemList.get(i).setIsEdit(0);
            mItemList.get(i).setEditCropName("");
            mItemList.get(i).setEditMarketName("");
        }
    }
}
