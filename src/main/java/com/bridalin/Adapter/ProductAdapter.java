/*
 * Lists Product entries as rows that read name equals quantity and unit, with an optional info
 * line and a plus marker joining each row to the next. Tapping a row opens WebViewActivity on a
 * product details page whose query carries the product's id and name. onBindViewHolder stores each
 * Product as its row's tag, and onClick reads it back from the tapped view.
 */
package com.bridalin.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridalin.Activities.R;
import com.bridalin.Activities.WebViewActivity;
import com.bridalin.Application.Profile;
import com.bridalin.Constants.UtilPushNotification;
import com.bridalin.Helper.StringUtils;
import com.bridalin.Helper.Translator;
import com.bridalin.Pojo.TimelineView.Product;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

	private final String TAG = ProductAdapter.class.getSimpleName();
	private List<Product> items;
	private Activity mContext;
	SimpleDateFormat df =new SimpleDateFormat("dd-MM-yyyy", Locale.US);

	public ProductAdapter(Activity context, List<Product> items) {
		this.mContext = context;
		this.items = items;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		RecyclerView.ViewHolder cell;
		View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_lay_product, parent, false);
		cell = new ViewHolder(rowView);
		return cell;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		final Product item = items.get(position);
		final ViewHolder viewHolder = (ViewHolder) holder;
		// The vernacular name and unit are used when they are not empty; otherwise the plain name
		// and unit are used.
		String displayedName = !StringUtils.isEmpty(item.getVernac_name())?item.getVernac_name():item.getName();
		String displayedUnit = !StringUtils.isEmpty(item.getVernac_unit())?item.getVernac_unit():item.getUnit();
		// The name and equals sign are black, and the quantity and unit are blue. A product named
		// Urea with quantity 2 and unit kg reads Urea = 2 kg.
		String mTx = "<font color=#000000>" + displayedName + " = </font>" + " <font color=#1E22AA>" + item.getQuantity() + " " + displayedUnit + "</font>";
		viewHolder.mTxtProduct.setText(Html.fromHtml(mTx));
		// GONE removes an empty info line from the layout. The else branch makes it visible again
		// when a row is recycled.
		if(StringUtils.isEmpty(item.getInfo())) {
			viewHolder.mTxtInfo.setVisibility(View.GONE);
		}
		else{
			viewHolder.mTxtInfo.setVisibility(View.VISIBLE);
			viewHolder.mTxtInfo.setText(item.getInfo());
		}
		//Adjust plus tag
		if(position+1<items.size()){
			// Every row but the last shows the plus. With three items, position 1 shows it because
			// 2 < 3, and position 2 hides it because 3 is not less than 3.
			viewHolder.mTxtPlus.setVisibility(View.VISIBLE);
		}
		else{
			viewHolder.mTxtPlus.setVisibility(View.GONE);
		}

		// The Product travels with the row so onClick can rebuild the details link without a
		// position lookup.
		holder.itemView.setTag(item);
		holder.itemView.setOnClickListener(this);
	}

	@Override
	public int getItemCount() {

		return items.size();
	}

	protected static class ViewHolder extends RecyclerView.ViewHolder {

		private TextView mTxtProduct;
		private TextView mTxtInfo;
		private TextView mTxtPlus;

		ViewHolder(View itemView) {

			super(itemView);
			mTxtProduct = (TextView) itemView.findViewById(R.id.textProduct);
			mTxtInfo = (TextView) itemView.findViewById(R.id.textInfo);
			mTxtPlus = (TextView) itemView.findViewById(R.id.textPlus);

		}
	}

	@Override
	public void onClick(View v) {
		Product productObj = (Product) v.getTag();
		Intent i=new Intent(mContext,WebViewActivity.class);
		// Id and name are percent-encoded with Uri.encode, so a name NPK 19:19 becomes
		// NPK%2019%3A19. An empty id or name leaves its parameter empty.
		i.putExtra("info_web_link", UtilPushNotification.BASE_URL+"/chemical_details?trade_id="+(StringUtils.isEmpty(productObj.getId())?"":Uri.encode(productObj.getId()))
				+"&trade_name="+(StringUtils.isEmpty(productObj.getName())?"":Uri.encode(productObj.getName())));
		// The page title is the localized text for product_details in the profile's language.
		i.putExtra("nutrient_name_title", Translator.getLocalizedText("product_details",mContext, Profile.getInstance().getLanguageId()));
		mContext.startActivity(i);
	}
}
