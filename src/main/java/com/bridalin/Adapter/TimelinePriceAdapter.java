/*
 * Shows one row per market price, with the market name, a rupee-prefixed average per unit and a
 * localised creation date, and opens the price detail screen when a row is tapped. The constructor
 * is package-private, so only classes in this package can build the adapter. onCreateViewHolder
 * inflates the row and caches its views in SingleItemRowHolder. onBindViewHolder then fills those
 * views from the Price at that position.
 */
package com.bridalin.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridalin.Activities.PriceDetailActivity;
import com.bridalin.Activities.R;
import com.bridalin.Application.Profile;
import com.bridalin.Constants.DateFormatter;
import com.bridalin.Helper.DateUtil;
import com.bridalin.Helper.StringUtils;
import com.bridalin.Pojo.TimelineView.Price;
import com.bridalin.fontClasses.MyTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class TimelinePriceAdapter extends RecyclerView.Adapter<TimelinePriceAdapter.SingleItemRowHolder> {
    private Context mContext;
    private List<Price> itemsList;

    /**
     * Keeps the list reference as it is passed in. getItemCount accepts a null list, but binding
     * reads the list directly.
     */
    TimelinePriceAdapter(Context context, List<Price> itemsList) {
        this.itemsList = itemsList;
        this.mContext = context;

    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup parent, int i) {

        // Inflating with the parent and false takes layout params from the RecyclerView without
        // attaching the view, because the RecyclerView adds the view itself.
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        View view = mInflater.inflate(R.layout.list_price_section, parent, false);
        SingleItemRowHolder mh = new SingleItemRowHolder(view);
        return mh;
    }

    @Override
    public void onBindViewHolder(final SingleItemRowHolder holder, int i) {
        try {
            final Price singleItem = itemsList.get(i);
            holder.mTxtMarketName.setText(singleItem.getMarketName());
            // Builds "average/unit" before the symbol is prepended. For example, average 2400 and
            // unit Qtl show as "₹ 2400/Qtl" on newer devices.
            appendRupeeSymbolToTextView(holder.mTxtPrice, singleItem.getAverage() + "/" + singleItem.getPunit());


            holder.mLayListItem.setTag(singleItem);

            // A new listener is set on every bind, so the final singleItem it captures always
            // matches the row now shown, even after the holder is recycled.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(mContext, PriceDetailActivity.class);
                    intent.putExtra("id", singleItem.getId());
                    intent.putExtra("ric", singleItem.getRic());
                    intent.putExtra("crop_code", singleItem.getCropCode());
                    intent.putExtra("variety_code", singleItem.getVarietyCode());
                    intent.putExtra("name", singleItem.getCropName() + " " + singleItem.getMarketName());
                    // The detail screen gets the display date twice: formatted by DateFormatter
                    // under "displayDate", and raw under "date".
                    intent.putExtra("displayDate", DateFormatter.parseDateToddMMyyyy(singleItem.getDisplayDate()));
                    intent.putExtra("date", singleItem.getDisplayDate());
                    mContext.startActivity(intent);
                }
            });

            String dateStr = null;
            SimpleDateFormat df1 = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss", Locale.US);
            String createdTime = singleItem.getCreatedTime();

            // An empty creation time sets an empty label, so a recycled row does not keep the date
            // from its earlier binding.
            if (!StringUtils.isEmpty(createdTime)) {
                dateStr = DateUtil.getLocalisedDate(df1.parse(createdTime), Profile.getInstance().getLanguageId(), DateUtil.LOCALE_dd_MMMM);
            } else {
                dateStr = "";
            }

            holder.mTxtDatePriceSection.setText(dateStr);

        } catch (ParseException e) {
            // A ParseException from df1.parse lands here, after market name, price, tag and click
            // listener are set. The date label is cleared.
            holder.mTxtDatePriceSection.setText("");
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items, so no row is ever bound.
        int size = 0;

        if (itemsList != null) {
            size = itemsList.size();
        }
        Log.e("section list size", "" + size);

        return size;
    }


    class SingleItemRowHolder extends RecyclerView.ViewHolder {
        TextView mTxtPrice;
        TextView mTxtMarketName;
        MyTextView mTxtDatePriceSection;
        LinearLayout mLayListItem;


        SingleItemRowHolder(View view) {
            super(view);

            mTxtPrice = view.findViewById(R.id.txtPrice);
            mTxtMarketName = view.findViewById(R.id.txtMarketName);
            mTxtDatePriceSection = view.findViewById(R.id.txtDatePriceSection);
            mLayListItem = view.findViewById(R.id.layListItem);

        }

    }


    /**
     * From API 14 the rupee sign is the Unicode character U+20B9 followed by a space. On older
     * versions the R.string.rs text is used instead, in a font loaded from the assets on every
     * call.
     */
    private void appendRupeeSymbolToTextView(TextView view, String text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            view.setText("\u20B9 " + text);
        } else {
            Typeface font = Typeface.createFromAsset(mContext.getAssets(), "rupee_foradian.ttf");
            view.setTypeface(font);
            view.setText(mContext.getResources().getString(R.string.rs) + " " + text);
        }
    }

}
