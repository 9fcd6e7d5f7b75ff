/*
 * Shows a daily weather forecast, one card per WeatherInfoset, with the date, the low and high
 * temperature in Celsius, the rainfall text, and a sky icon with its description. Entries flagged
 * by isShowAdd are bound with the whole card hidden. The WeatherFragment passed in draws the sky
 * icon and text. DateFormatter writes the date label, using the language id captured when the
 * adapter is built.
 */
package com.bridalin.Adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridalin.Activities.R;
import com.bridalin.Application.Profile;
import com.bridalin.Constants.CommonMessage;
import com.bridalin.Constants.DateFormatter;
import com.bridalin.Fragments.WeatherFragment;
import com.bridalin.Infosets.WeatherInfoset;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class WeatherRecyclerAdapter extends RecyclerView.Adapter<WeatherRecyclerAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<WeatherInfoset> items;
    /**
     * Created once and reused for every row. Dates must match "dd-MM-yyyy HH:mm:ss".
     */
    private SimpleDateFormat df1 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
    private String LanguageId;
    private WeatherFragment mWeatherFragmentCopy;

    public WeatherRecyclerAdapter(WeatherFragment weatherFragment, Context context, ArrayList<WeatherInfoset> items) {
        mContext = context;
        this.items = items;
        // Read only once, so a language change after construction does not reach this adapter.
        LanguageId = Profile.getInstance().getLanguageId();
        this.mWeatherFragmentCopy = weatherFragment;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.weather_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final WeatherInfoset singleItem = items.get(position);
        String sky = null;
        String sky_img = null;
        Date create = null;
        try {
            // Made visible first, so a recycled holder that last showed a flagged entry shows its
            // card again.
            holder.weather_card_view.setVisibility(View.VISIBLE);
            if (singleItem.isShowAdd()) {
                if (null != holder.weatherAddBanner) {
                    holder.weatherAddBanner.setVisibility(View.GONE);
                    holder.weather_card_view.setVisibility(View.GONE);
                }
            } else {
                holder.weather_card_view.setVisibility(View.VISIBLE);
                holder.weatherAddBanner.setVisibility(View.GONE);
                sky = singleItem.getDate();
                // Parsing happens before any text is set. A bad date therefore skips the
                // temperature, rainfall and sky updates and goes straight to the catch.
                create = df1.parse(sky);
                // For example, low 22 and high 31 show as "22℃/31℃".
                holder.txttemp_item.setText(singleItem.getLow_temp() + "\u2103" + "/" + singleItem.getHigh_temp() + "\u2103");
                CommonMessage.getRainfall(mContext, LanguageId);
                holder.txtrainfall_item.setText(singleItem.getPrecipitationtext());
                sky_img = singleItem.getSky_img();
                mWeatherFragmentCopy.setSkyDescriptionV2(sky_img, holder.image_sky, holder.txtsky_item, singleItem.getSky(),false);
                String date = DateFormatter.setTodaysDate(create, LanguageId);
                holder.txtdate_item.setText(date);
            }
            holder.itemView.setTag(singleItem);
        } catch (Exception e) {
            // Any exception during binding puts the raw date string in the date label instead of
            // the formatted one.
            holder.txtdate_item.setText(singleItem.getDate());
            e.printStackTrace();
        }
    }



    @Override
    public int getItemCount() {
        return items.size();
    }


    protected static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txtdate_item;
        private TextView txttemp_item;
        private TextView txtsky_item;
        private TextView txtrainfall_item;
        ImageView image_sky;
        RelativeLayout weatherAddBanner;
        CardView weather_card_view;

        public ViewHolder(View itemView) {
            super(itemView);

            txtdate_item = itemView.findViewById(R.id.item_date);
            txttemp_item = itemView.findViewById(R.id.item_temp);
            txtsky_item = itemView.findViewById(R.id.sky_description);
            txtrainfall_item = itemView.findViewById(R.id.item_rainfall);
            image_sky = itemView.findViewById(R.id.image_sky);
            weatherAddBanner = itemView.findViewById(R.id.bannerAd_RelativeLayout);
            weather_card_view = itemView.findViewById(R.id.weather_card_view_parent);


        }

    }
}
