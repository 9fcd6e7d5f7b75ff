/*
 * Fills rows of the list_price_section layout from a list of PriceInfoset entries, one row per
 * entry, showing the market name, a rupee-prefixed average price per unit and a localized date.
 * onCreateViewHolder inflates a row, and SingleItemRowHolder looks up its views once.
 * onBindViewHolder then writes one entry into those views. Each row's container carries its entry
 * as a tag and has the adapter set as its click listener.
 */
package com.bridalin.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridalin.Activities.R;
import com.bridalin.Application.Profile;
import com.bridalin.Helper.DateUtil;
import com.bridalin.Helper.StringUtils;
import com.bridalin.Infosets.PriceInfoset;
import com.bridalin.fontClasses.MyTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class PriceSectionListDataAdapter extends RecyclerView.Adapter<PriceSectionListDataAdapter.SingleItemRowHolder> implements View.OnClickListener {
	
    /**
     * The caller's list is held by reference, and a null list shows no rows.
     */
    private ArrayList<PriceInfoset> itemsList;
    private Context mContext;

    public PriceSectionListDataAdapter(Context context, ArrayList<PriceInfoset> itemsList) {
		super();
        this.itemsList = itemsList;
        this.mContext = context;
    }
    
    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.list_price_section, viewGroup, false);
        SingleItemRowHolder mh = new SingleItemRowHolder(v);
        return mh;
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, final int i) {
    	try {
			final PriceInfoset singleItem = itemsList.get(i);

			holder.mTxtMarketName.setText(singleItem.getMarket_name());
			// The price text is the average, a slash and the unit, so an average of 1200 with unit
			// quintal shows as the rupee sign, a space and 1200/quintal.
			appendRupeeSymbolToTextView(holder.mTxtPrice, singleItem.getAverage()+"/"+singleItem.getPunit());

			holder.mLayListItem.setOnClickListener(this);
			holder.mLayListItem.setTag(singleItem);

			// Creation times must match dd-MM-yyyy hh:mm:ss, where hh is the 12-hour field. A
			// mismatch throws ParseException, and the catch below then blanks the date.
			SimpleDateFormat cF =new SimpleDateFormat("dd-MM-yyyy hh:mm:ss", Locale.US);
			String tmpCreatedDate = singleItem.getCreationtime();
			if (!StringUtils.isEmpty(tmpCreatedDate)) {
				// A parsed time is shown in DateUtil's LOCALE_dd_MMMM form for the profile's
				// language id.
				tmpCreatedDate = DateUtil.getLocalisedDate(cF.parse(tmpCreatedDate), Profile.getInstance().getLanguageId(), DateUtil.LOCALE_dd_MMMM);
			} else
				tmpCreatedDate = "";

			holder.mTxtDatePriceSection.setText(tmpCreatedDate);

		} catch (ParseException e) {
			// If parsing fails, the date is shown blank for this bind.
			holder.mTxtDatePriceSection.setText("");
			e.printStackTrace();
		}

    }

    @Override
    public int getItemCount() {
		// A null list counts as zero rows, and the size is logged at error level on every call.
		int size = itemsList != null ? itemsList.size() : 0;
		Log.e("section list size",""+size);
        return size;    }

    class SingleItemRowHolder extends RecyclerView.ViewHolder {

        TextView mTxtPrice;
        TextView mTxtMarketName;
        MyTextView mTxtDatePriceSection;
        LinearLayout mLayListItem;

        public SingleItemRowHolder(View view) {
            super(view);

			mTxtPrice = (TextView) view.findViewById(R.id.txtPrice);
			mTxtMarketName = (TextView) view.findViewById(R.id.txtMarketName);
			mTxtDatePriceSection = (MyTextView) view.findViewById(R.id.txtDatePriceSection);
			mLayListItem = (LinearLayout) view.findViewById(R.id.layListItem);
        }

    }

    /**
     * Prefixes the text with a rupee sign and a space. From Ice Cream Sandwich on, it uses the
     * Unicode rupee character. Below that, it sets the bundled font on the view and takes the sign
     * from the rs string resource.
     */
    private void appendRupeeSymbolToTextView(TextView targetTextView, String strText) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			targetTextView.setText("\u20B9" + " " + strText);
		} else {
			// Older platforms lack the rupee glyph, so use a bundled font
			Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "rupee_foradian.ttf");
			targetTextView.setTypeface(tf);
			targetTextView.setText(mContext.getResources().getString(R.string.rs) + " " + strText);
		}
	}

	@Override
	public void onClick(View v) {
	}
}
