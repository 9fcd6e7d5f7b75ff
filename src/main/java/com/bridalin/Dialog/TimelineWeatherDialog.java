/*
 * Shows one day's weather from a Weather object in a custom dialog. The constructor only stores
 * the object. onCreate inflates the layout, looks up each view and then calls setViewProperties.
 * That method fills the views from the Weather fields, uses Translator for the localized labels
 * and loads a sky icon with Glide. The dialog can be closed with a back press or an outside touch.
 */
package com.bridalin.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bridalin.Activities.R;
import com.bridalin.Application.Profile;
import com.bridalin.Constants.UtilPushNotification;
import com.bridalin.Fragments.WeatherFragment;
import com.bridalin.Helper.DateUtil;
import com.bridalin.Helper.StringUtils;
import com.bridalin.Helper.Translator;
import com.bridalin.Pojo.TimelineView.Weather;
import com.bridalin.fontClasses.MyTextView;
import com.bridalin.widget.SquareImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimelineWeatherDialog extends Dialog {

    private Context mContext;


    private SquareImageView mImgSkyCondition;
    private MyTextView
            mTxtSkyDescription,
            mTxtTemperature,
            mTxtWindText,
            mTxtWindSpeedValue,
            mTxtWindSpeedUnit,
            mTxtHumidityText,
            mTxtHumidityValue,
            mTxtHumidityUnit,mTxtWeatherDate;

    private TextView mTxtSkyPrecitext ;
    /**
     * This object is held from the constructor until onCreate renders it, so it must be non-null
     * by the time the dialog is shown.
     */
    private Weather mWeatherObj;

    public TimelineWeatherDialog(Context context,Weather weatherObj) {
        super(context);
        this.mWeatherObj=weatherObj;
        this.mContext=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_weather_timeline);

        mImgSkyCondition = (SquareImageView)findViewById(R.id.imgSkyCondition);
        mTxtSkyDescription=  (MyTextView)findViewById(R.id.txtSkyDescription);
        mTxtTemperature=  (MyTextView)findViewById(R.id.txtTemperature);
        mTxtWindText=  (MyTextView)findViewById(R.id.txtWindText);
        mTxtWindSpeedValue=  (MyTextView)findViewById(R.id.txtWindSpeedValue);
        mTxtWindSpeedUnit= (MyTextView)findViewById(R.id.txtWindSpeedUnit);
        mTxtHumidityText= (MyTextView)findViewById(R.id.txtHumidityText);
        mTxtHumidityValue= (MyTextView)findViewById(R.id.txtHumidityValue);
        mTxtHumidityUnit= (MyTextView)findViewById(R.id.txtHumidityUnit);
        mTxtWeatherDate= (MyTextView)findViewById(R.id.txtWeatherDate);
        mTxtSkyPrecitext = (TextView)findViewById(R.id.txtSkyPrecitext);

        // A transparent window background lets the layout's own shape replace the default dialog
        // frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(true);
        setViewProperties(mWeatherObj);
    }



    private void setViewProperties(Weather mWeatherObj)  {
        try {

            // The labels use the profile's language id as it is at the moment the dialog is
            // created.
            mTxtWindText.setText(Translator.getLocalizedText("wind", mContext , Profile.getInstance().getLanguageId()));
            mTxtHumidityText.setText(Translator.getLocalizedText("humidity", mContext , Profile.getInstance().getLanguageId()));

            // The high and low values are joined as high℃, a tab, a slash and low℃, so 30 and 22
            // give "30℃\t/22℃". The values are shown as returned, with no unit conversion.
            mTxtTemperature.setText(mWeatherObj.getHighTemp() + "℃" + "\t" + "/" + mWeatherObj.getLowTemp() + "℃");
            mTxtHumidityValue.setText(mWeatherObj.getHumidity());
            mTxtWindSpeedValue.setText(mWeatherObj.getWindSpeed());
            // sky image codes longer than two characters are Foreca codes
            String strSkyDes = mWeatherObj.getSkyImg().length()>2? new WeatherFragment().getTextFromForecaCode(mWeatherObj.getSkyImg(),false, mContext,Profile.getInstance().getLanguageId()):mWeatherObj.getSky();
            mTxtSkyDescription.setText(strSkyDes);
            // The same sky code names the icon file: the base URL, then the code, then ".png".
            String skyImgUrl = UtilPushNotification.WEATHER_IMAGE_URL + mWeatherObj.getSkyImg() + ".png";
            Glide.with(mContext).load(skyImgUrl).into(mImgSkyCondition);
            // The unit labels are fixed strings and are not translated.
            mTxtWindSpeedUnit.setText("kmph");
            mTxtHumidityUnit.setText("%");

            // Incoming dates must match dd-MM-yyyy hh:mm:ss, where hh is the 12-hour field.
            // Locale.US keeps parsing independent of the device language, while the displayed text
            // is localized through DateUtil in day-month-year form.
            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss", Locale.US);
            String strDate=mWeatherObj.getDate();
            // An empty date leaves the date view with whatever the layout put there.
            if (!StringUtils.isEmpty(strDate)) {
                Date mDate = format.parse(strDate);
                String mLocalisedDate = DateUtil.getLocalisedDate(mDate, Profile.getInstance().getLanguageId(), DateUtil.LOCALE_dd_MMMM_YYYY);
                mTxtWeatherDate.setText(mLocalisedDate);
            }
            mTxtSkyPrecitext.setText(mWeatherObj.getPrecipitationtext());

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
