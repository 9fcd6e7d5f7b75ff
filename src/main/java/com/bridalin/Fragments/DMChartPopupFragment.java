/*
 * Shows a market marker's details in a popup next to a price chart loaded in a WebView.
 * onCreateView reads a MarkerTag and a variety name from the arguments and fills the text views.
 * It then builds the chart address with getPriceChartURL and loads it through
 * CommonFunctions.startWebView, passing this fragment as the loading listener, so the page load
 * drives the progress bar through showWebPageLoading and hideWebPageLoading. The call button opens
 * the trader directory only for paid profiles. Any other click removes the fragment and empties
 * the back stack. getPriceChartURL depends on fields that onCreateView must set first.
 */
package com.bridalin.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bridalin.Activities.R;
import com.bridalin.Activities.TradersDirectoryActivity;
import com.bridalin.Application.Profile;
import com.bridalin.Constants.CommonFunctions;
import com.bridalin.Constants.CommonMessage;
import com.bridalin.Constants.UtilPushNotification;
import com.bridalin.Helper.FlurryUtil;
import com.bridalin.Helper.RMLAppFlurryAgent;
import com.bridalin.Helper.Translator;
import com.bridalin.Interface.GoogleMap.GoogleMapInterface;
import com.bridalin.Interface.LoadWebPageListener;
import com.bridalin.Interface.MarkerTag;

public class DMChartPopupFragment extends AppBaseFragment implements LoadWebPageListener,View.OnClickListener {

    private WebView mWebView;
    private MarkerTag markerTag;
    private Activity mActivity;
    /**
     * Filled in onCreateView from the arguments, the MarkerTag and the static fields on
     * GoogleMapInterface. All stay null when there are no arguments or no tag.
     */
    private String  title,ric,variety,market,highRic;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mActivity = getActivity();
        View rootView = inflater.inflate(R.layout.fragment_popup_chart, container, false);
        final LinearLayout layoutDMChart = (LinearLayout) rootView.findViewById(R.id.layoutDMChart);
        // The WebView is built in code with the activity as its context and added into
        // layoutDMChart. It is not inflated from the layout.
        mWebView = new WebView(mActivity);
        layoutDMChart.addView(mWebView);

        TextView textTitle = (TextView) rootView.findViewById(R.id.textPopTitle);
        TextView textDist = (TextView) rootView.findViewById(R.id.textPopDist);
        TextView textPrice = (TextView) rootView.findViewById(R.id.textPopPrice);
        TextView textDate = (TextView) rootView.findViewById(R.id.textPopDate);
        Button buttonCall = (Button) rootView.findViewById(R.id.buttonDMPopupCallTrader);
        ImageView imageClose = (ImageView) rootView.findViewById(R.id.imagePopClose);

        buttonCall.setText(Translator.getLocalizedText("call_trader",mActivity, Profile.getInstance().getLanguageId()));

        Bundle bundle = getArguments();
        if (bundle != null) {
            variety = getArguments().getString("DMVarietyName");
            markerTag = bundle.getParcelable("MarkerTag");
            if (markerTag != null) {
                title = markerTag.getMarketName();
                String dist = markerTag.getDistance();
                String duration = "";
                // The duration is appended only when a distance exists. For example, "12 km" and
                // "25 mins" give "12 km (25 mins)". A distance with no duration is shown alone.
                if (!TextUtils.isEmpty(dist)) {
                    duration = markerTag.getDuration();
                    if (!TextUtils.isEmpty(duration)) {
                        dist = (dist + " (" + duration + ")");
                    }
                }

                String price = markerTag.getAveragePrice();
                String bagUnit = markerTag.getVUnit();
                String date = markerTag.getDisplayDate();
                ric = markerTag.getRic();
                // highRic and market come from static fields on GoogleMapInterface, not from this
                // marker. They hold whatever was last stored there.
                highRic = GoogleMapInterface.highestRIC;
                market = GoogleMapInterface.highestMarket;

                if (!TextUtils.isEmpty(title)) {
                    textTitle.setText(title);
                }

                if (!TextUtils.isEmpty(dist)) {
                    textDist.setText(dist);
                }

                // The price is shown only when both the price and the unit are present. For
                // example, " 1500 " and "Quintal" give "1500/Quintal".
                if (!TextUtils.isEmpty(price) && !TextUtils.isEmpty(bagUnit)) {
                    textPrice.setText(price.trim() + "/" + bagUnit);
                }

                if (!TextUtils.isEmpty(date)) {
                    textDate.setText(date.trim());
                }
            }
        }

        // The URL is built and loaded even when no arguments were given. In that case the
        // parameters come from unset fields.
        String url = getPriceChartURL();
        CommonFunctions.startWebView(mWebView, url, mActivity, null, this);

        buttonCall.setOnClickListener(this);
        imageClose.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.buttonDMPopupCallTrader) {
                // Profiles that are not paid get the localized "tte_msg" text instead of the
                // trader list.
                if (Profile.getInstance().isPaid()) {
                    showTraders();
                } else {
                    showMsg(Translator.getLocalizedText("tte_msg", mActivity, Profile.getInstance().getLanguageId()));
                }
            } else {
                // Any click other than the call button ends up here; in this layout that is the
                // close image. The fragment is removed, then popBackStack with a null name and the
                // INCLUSIVE flag pops every back-stack entry.
                FragmentManager fm = getActivity().getSupportFragmentManager();
                if(fm != null) {
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.remove(DMChartPopupFragment.this);
                    ft.commit();
                    fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The address is PRICE_CHART_URL followed by language, state, user key, refer=DM and the
     * comparison parameters. The whole build sits in a try block, so an exception leaves only the
     * parts appended before it.
     */
    private String getPriceChartURL() {
        StringBuilder sb = new StringBuilder();
        try {
            String baseUrl = UtilPushNotification.PRICE_CHART_URL + "?";
            String language = "language_id" + "=" + Profile.getInstance().getLanguageId();
            String state = "&" + "state_id" + "=" + Profile.getInstance().getStateId();
            String userKey = "&" + "user_key" + "=" + Profile.getInstance().getUserKey();
            String refer = "&" + "refer" + "=" + "DM";

            String multiParams = "";
            // When this marker's ric equals highRic, ignoring case, only one series is requested.
            // Otherwise each parameter lists the GoogleMapInterface value first and this marker's
            // value second. For example, ric R2 with highRic R1 gives ric_id=R1,R2, and the
            // variety name appears twice.
            if (!TextUtils.isEmpty(ric) && ric.equalsIgnoreCase(highRic)) {
                multiParams = "&" + "variety_name" + "=" + variety + "&"
                        + "market_name" + "=" + market + "&"
                        + "ric_id" + "=" + highRic;
            } else {
                multiParams = "&" + "variety_name" + "=" + variety + "," + variety + "&"
                        + "market_name" + "=" + market + "," + title + "&"
                        + "ric_id" + "=" + highRic + "," + ric;
            }

            sb.append(baseUrl);
            sb.append(language);
            sb.append(state);
            sb.append(userKey);
            sb.append(refer);
            sb.append(multiParams);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only spaces are encoded: a market named "New Market" becomes New%20Market. All other
        // characters pass through unchanged.
        String url = sb.toString().replaceAll(" ", "%20");

        // The full URL carries the user key, so only the base address is logged
        Log.e("RML", "Chart URL ==> "+UtilPushNotification.PRICE_CHART_URL);
        return url;
    }

    /**
     * With a crop code, this opens TradersDirectoryActivity with the crop code, the taluka code
     * and PARAM "DigiMandi". With a marker but an empty crop code, it shows a short toast. The
     * "Trader List" event is logged in every case that does not throw.
     */
    private void showTraders() {
        try {
            Intent traders = new Intent(mActivity, TradersDirectoryActivity.class);
            if (markerTag != null && !TextUtils.isEmpty(markerTag.getCropcode())) {
                traders.putExtra("crop_code", markerTag.getCropcode());
                traders.putExtra("Taluka_id", markerTag.getTalukaCode());
                traders.putExtra("PARAM", "DigiMandi");
                mActivity.startActivity(traders);
            } else if (markerTag != null) {
                if (TextUtils.isEmpty(markerTag.getCropcode()))
                    Toast.makeText(mActivity, "No Traders Available", Toast.LENGTH_SHORT).show();
                else
                    CommonMessage.showNoData_Message(mActivity, Profile.getInstance().getLanguageId());
            }

            RMLAppFlurryAgent.logEventWithParam("Trader List", FlurryUtil.addParam(null, "SOURCE", "DigiMandi"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Called through the listener passed to CommonFunctions.startWebView. The progress bar can be
     * cancelled while the chart loads.
     */
    @Override
    public void showWebPageLoading() {
        showProgressBarCancelable();
    }

    @Override
    public void hideWebPageLoading() {
        hideProgressBar();
    }
}
