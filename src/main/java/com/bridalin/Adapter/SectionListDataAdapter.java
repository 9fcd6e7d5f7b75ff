/*
 * Shows Weather entries as rows, each with a sky icon loaded from a remote URL, high and low
 * temperatures in Celsius, a sky description and a localized date. The constructor keeps the farm
 * id and name and creates a WeatherFragment, which the bind uses only to turn sky codes into text.
 * A tap reads the row's Weather back from its tag. It then opens a TimelineWeatherDialog when no
 * farm id was given, or the farm's weather page otherwise.
 */
package com.bridalin.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bridalin.Activities.R;
import com.bridalin.Application.Profile;
import com.bridalin.Constants.CommonFunctions;
import com.bridalin.Constants.UtilPushNotification;
import com.bridalin.Dialog.TimelineWeatherDialog;
import com.bridalin.Fragments.WeatherFragment;
import com.bridalin.Helper.DateUtil;
import com.bridalin.Helper.StringUtils;
import com.bridalin.Pojo.TimelineView.Weather;
import com.bridalin.fontClasses.MyTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class SectionListDataAdapter extends RecyclerView.Adapter<SectionListDataAdapter.SingleItemRowHolder> implements View.OnClickListener {
	
    private ArrayList<Weather> itemsList;
    private Context mContext;
	/**
	 * The farm id and name come from the constructor and decide in onClick where a tap leads.
	 */
	String farmId;
	String farmName;

	WeatherFragment weatherFragment;

    public SectionListDataAdapter(Context context, ArrayList<Weather> itemsList, String farmId, String farmName) {
		super();
        this.itemsList = itemsList;
        this.mContext = context;
		this.farmId=farmId;
		this.farmName=farmName;
		// The fragment is created only so onBindViewHolder can call its getTextFromForecaCode
		// lookup.
		weatherFragment=new WeatherFragment();
    }
    
    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.list_weather_section, viewGroup, false);
        SingleItemRowHolder mh = new SingleItemRowHolder(v);
        return mh;
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, final int i) {
    	try {
            final Weather singleItem = itemsList.get(i);

            // The icon URL is the WEATHER_IMAGE_URL base followed by the sky code and .png.
            String path=UtilPushNotification.WEATHER_IMAGE_URL+singleItem.getSkyImg()+".png";
            Glide.with(mContext)
                    .load(path)
                    .into(holder.itemImage);

            // Temperatures carry the Celsius sign, so a high of 32 and a low of 24 read 32℃, a
            // tab, then /24℃.
            holder.mTxtTemp.setText(singleItem.getHighTemp()+"\u2103"+"\t/"+singleItem.getLowTemp()+"\u2103");

            String skyDesc="";
            // Only sky codes longer than two characters are looked up. For shorter codes, or an
            // empty lookup result, the description view is cleared.
            if(singleItem.getSkyImg().length()>2)
            skyDesc = weatherFragment.getTextFromForecaCode(singleItem.getSkyImg(), false, mContext, Profile.getInstance().getLanguageId());
            if(!StringUtils.isEmpty(skyDesc))
                holder.mTxtSktDesc.setText(skyDesc);
            else
                holder.mTxtSktDesc.setText("");

            holder.mLayListItem.setOnClickListener(this);
            holder.mLayListItem.setTag(singleItem);

            // Dates must match dd-MM-yyyy hh:mm:ss with hh as the 12-hour field; an empty date is
            // shown blank without parsing.
            SimpleDateFormat cF= new SimpleDateFormat("dd-MM-yyyy hh:mm:ss", Locale.US);
            String tmpCreatedDate = singleItem.getDate();
            if(!StringUtils.isEmpty(tmpCreatedDate)){
                tmpCreatedDate= DateUtil.getLocalisedDate(cF.parse(tmpCreatedDate), Profile.getInstance().getLanguageId(), DateUtil.LOCALE_dd_MMMM);
            }else
                tmpCreatedDate="";

            holder.mTxtDateWeatherSection.setText(tmpCreatedDate);

        } catch (ParseException e) {
            // Only parse failures are caught here. The date is handled last, so a failure
            // only leaves the date blank.
            holder.mTxtDateWeatherSection.setText("");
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

        TextView mTxtTemp;
        TextView mTxtSktDesc;
        ImageView itemImage;
        MyTextView mTxtDateWeatherSection;
        LinearLayout mLayListItem;

        public SingleItemRowHolder(View view) {
            super(view);

            mTxtTemp = (TextView) view.findViewById(R.id.txtTemperatureList);
            mTxtSktDesc = (TextView) view.findViewById(R.id.txtSkyDesc);
            itemImage=(ImageView)view.findViewById(R.id.itemImage);
            mTxtDateWeatherSection = (MyTextView) view.findViewById(R.id.txtDateWeatherSection);
            mLayListItem = (LinearLayout) view.findViewById(R.id.layListItem);
        }

    }

	@Override
	public void onClick(View v) {
        // The Weather tag was set on the row container in onBindViewHolder.
        Weather weather=(Weather)v.getTag();

        // Without a farm show a dialog, otherwise open the farm's weather page
        if(StringUtils.isEmpty(farmId)){
            // With no farm id, the dialog shows only this entry's Weather. Otherwise
            // callWeatherPage receives the farm id, the farm name and this entry's date.
            TimelineWeatherDialog dialog=new TimelineWeatherDialog(mContext, weather);
            dialog.show();
        }
        else
            CommonFunctions.callWeatherPage(mContext,farmId,farmName,weather.getDate(),weather);
	}
}
