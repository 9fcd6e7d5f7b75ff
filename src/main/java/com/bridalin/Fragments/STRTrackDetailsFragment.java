/*
 * Shows the tracking screen for one soil test request, named by the "STR_SHC_ID" and "SubType"
 * fragment arguments. onCreateView starts the server fetch in getRequestDetails and then binds the
 * views and their localized labels. A response with status 200 is drawn by setUpData and saved as
 * JSON by addDataToOffline. A failed call shows the offline banner and draws the copy read back by
 * getOfflineData, using the same "STR-" key. Button clicks open a web view at the URL that
 * setUpData stored in the button's tag, with language and user parameters added; the cancel link
 * opens a confirmation dialog.
 */
package com.bridalin.Fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridalin.Activities.R;
import com.bridalin.Activities.WebViewActivity;
import com.bridalin.Adapter.STRTrackListAdapter;
import com.bridalin.Application.Profile;
import com.bridalin.Constants.CommonFunctions;
import com.bridalin.Constants.UtilPushNotification;
import com.bridalin.DatabaseHandler.OfflineDataDBHandler;
import com.bridalin.Dialog.RMLAlertDialog;
import com.bridalin.Helper.StringUtils;
import com.bridalin.Helper.Translator;
import com.bridalin.Interface.RMLDialogCallBack;
import com.bridalin.Model.CDOfflineData;
import com.bridalin.Pojo.SoilTest.RequestDetail;
import com.bridalin.Pojo.SoilTest.RequestDetailResult;
import com.bridalin.network.ResponseListener;
import com.bridalin.network.ServerCallWrapper.SoilTestServerWrapper;
import com.bridalin.widget.ScrollingTextView;

import java.lang.reflect.Type;
import java.util.List;

public class STRTrackDetailsFragment extends AppBaseFragment implements View.OnClickListener {
    /**
     * Banner for a cancelled request, shown or hidden by setUpData from the is_cancelled flag.
     */
    RelativeLayout layoutCancel;
    /**
     * Container for the request details, made visible only once a non-null result has been bound.
     */
    RelativeLayout layoutSTRParent;
    private static final String TAG = "STRTrackDetailsFragment";
    /**
     * Context used for translations, the layout manager and intents; onCreateView fills it from
     * getActivity when it is still null.
     */
    private Context mActivity;
    private Button btnUseKit;
    private Button btnPickupLocation;
    private TextView tvRequestID;
    private TextView tvRequestDate;
    private TextView tvOfflineText;
    /**
     * Caption that shows the current step label worked out by setCurrentStatus; it requests focus
     * after each update.
     */
    ScrollingTextView tvRequestDateCaption;
    private TextView tvRequestStatus;
    private TextView tvCancelRequest;
    private RecyclerView recyclerTrackList;
    /**
     * The toolbar title is set in setUpData only while this field is non-null.
     */
    private Toolbar mToolbar;
    private LinearLayout llParent;

    @Nullable
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fraglay_str_track_details, container, false);
        if(mActivity==null)
            mActivity=getActivity();
        // Without arguments no request is made and the inflated layout stays as it is.
        Bundle arguments = getArguments();
        if(arguments!=null){
            String mStrShcId= arguments.getString("STR_SHC_ID");
            String mStrTYpe = arguments.getString("SubType");
            // The fetch starts before the views below are found, so the callbacks, which use
            // tvOfflineText and the other view fields, depend on the response arriving after this
            // method has returned.
            getRequestDetails(mStrShcId,mStrTYpe);
        }

        TextView strIdHeader = view.findViewById(R.id.text_str_id_header);
        TextView strStatusHeader = view.findViewById(R.id.text_str_status_header);
        TextView strCreatedDate = view.findViewById(R.id.text_str_created_date_header);
        TextView strTickerView = view.findViewById(R.id.str_ticker_text_view);
        strIdHeader.setText(Translator.getLocalizedText("str_id_text", mActivity, Profile.getInstance().getLanguageId()));
        strStatusHeader.setText(Translator.getLocalizedText("str_status_text", mActivity, Profile.getInstance().getLanguageId()));
        strCreatedDate.setText(Translator.getLocalizedText("str_created_date_text", mActivity, Profile.getInstance().getLanguageId()));
        strTickerView.setText(Translator.getLocalizedText("str_ticker", mActivity, Profile.getInstance().getLanguageId()));
        tvOfflineText = view.findViewById(R.id.textOfflineModeSTRTrack);
        tvOfflineText.setText(Translator.getLocalizedText("currently_offline", mActivity, Profile.getInstance().getLanguageId()));
        tvRequestID = view.findViewById(R.id.textSTRSuccessRID);
        tvRequestDate = view.findViewById( R.id.textSTRReqDate);
        tvRequestDateCaption  = view.findViewById(R.id.textSTRSuccessReqCaption);
        llParent=view.findViewById(R.id.linearLayoutSTRParent);
        btnUseKit=view.findViewById(R.id.buttonSTRTrackKit);
        btnPickupLocation=view.findViewById(R.id.buttonSTRPickupLocation);
        layoutCancel=view.findViewById(R.id.layoutSTRRequestCancled);
        layoutSTRParent=view.findViewById(R.id.layoutSTRRelativeParent);
        tvCancelRequest=view.findViewById(R.id.textSTRCancel);
        TextView tvRequestCanceled=view.findViewById(R.id.textSTRRequestCancled);
        tvRequestCanceled.setText(Translator.getLocalizedText("request_canceled", mActivity, Profile.getInstance().getLanguageId()));
        String cancelRequestText= Translator.getLocalizedText("cancel_request", mActivity, Profile.getInstance().getLanguageId());
        // The cancel label is underlined so it reads as a link; its visibility is set later from
        // is_cancelable.
        tvCancelRequest.setText(CommonFunctions.getUnderlineSpannableString(cancelRequestText));
        tvCancelRequest.setOnClickListener(this);
        recyclerTrackList =  view.findViewById(R.id.recyclerSTRTrackList);
        // With nested scrolling off, the list does not take part in nested scrolling, so scrolling
        // is left to the enclosing layout.
        recyclerTrackList.setNestedScrollingEnabled(false);
        RecyclerView.LayoutManager layoutManager=new LinearLayoutManager(mActivity);
        recyclerTrackList.setLayoutManager(layoutManager);
        btnUseKit.setText(Translator.getLocalizedText("learn_kit_use", mActivity, Profile.getInstance().getLanguageId()));
        btnUseKit.setOnClickListener(this);
        btnPickupLocation.setText(Translator.getLocalizedText("pick_up_location", mActivity, Profile.getInstance().getLanguageId()));
        btnPickupLocation.setOnClickListener(this);
        return view;
    }

    /**
     * Starts WebViewActivity with the URL and passes the same title under both name extras.
     */
    private void openWebView(String nutrientName, String webLink) {
        Intent intent = new Intent(mActivity, WebViewActivity.class);
        intent.putExtra("info_web_link", webLink);
        intent.putExtra("nutrient_name", nutrientName);
        intent.putExtra("nutrient_name_title", nutrientName);
        startActivity(intent);
    }

    private void getRequestDetails(final String str_shc_id, String str_type) {
        try {

            // The progress bar is hidden again in each callback and in the catch block, so every
            // path clears it.
            showProgressBar();
            SoilTestServerWrapper.getRequestDetails(mActivity,str_shc_id,TAG,str_type,new ResponseListener<RequestDetail>() {
                @Override
                public void onError(VolleyError error) {
                    hideProgressBar();
                    showError(error);
                    // The offline banner marks that what follows comes from the cache, or that
                    // nothing is shown if the cache is empty.
                    tvOfflineText.setVisibility(View.VISIBLE);
                    // Fall back to the cached response when the request fails
                    RequestDetail requestDetail = getOfflineData(str_shc_id);
                    setUpData(requestDetail);
                }

                @Override
                public void onSuccess(RequestDetail requestDetail) {
                    hideProgressBar();
                    tvOfflineText.setVisibility(View.GONE);
                    // Any other status code only shows the server message; nothing is drawn and
                    // the cached copy is left unchanged.
                    if(requestDetail.getStatusCode()==200){
                        setUpData(requestDetail);
                        // Only responses that were drawn are cached, under the key that
                        // getOfflineData reads, so the offline view matches the last good
                        // response.
                        addDataToOffline(requestDetail, str_shc_id);
                    }else {
                        showToast(requestDetail.getMsg());
                    }
                }

            });

        } catch (Exception e){
            // An exception thrown while issuing the call reaches neither callback, so no cached
            // data is shown in that case.
            e.printStackTrace();
            hideProgressBar();
        }

    }

    /**
     * A null detail, for example a cache miss, leaves the screen untouched; any exception is
     * caught, so binding may stop partway.
     */
    private void setUpData(RequestDetail requestDetail) {
        if (requestDetail != null) {
            try {
                RequestDetailResult result=requestDetail.getResult();
                Log.e("RML", "response ---- " + requestDetail.toString() + " " + requestDetail.getStatus());
                if (result != null) {
                    layoutSTRParent.setVisibility(View.VISIBLE);
                    String farmName = result.getFarm_name();
                    String strDetails = Translator.getLocalizedText("request_details", mActivity, Profile.getInstance().getLanguageId());
                    if(!TextUtils.isEmpty(farmName)){
                        // For example, "Request Details" with farm name "Green Acres" gives
                        // "Request Details - Green Acres"; an empty farm name leaves only the
                        // label.
                        strDetails = strDetails+ " - "+farmName;
                    }
                    if(mToolbar!=null){
                        mToolbar.setTitle(strDetails);
                    }
                    String str_id="RML-"+Profile.getInstance().getTalukaId()+"-000"+result.getStr_id();
                    // The request ID shown is the unique_id sent by the server.
                    tvRequestID.setText(result.getUnique_id());
                    // is_cancelable arrives as a string; Boolean.parseBoolean gives true only for
                    // "true" in any case, so null or any other value hides the cancel link.
                    if(Boolean.parseBoolean(requestDetail.getIs_cancelable())){
                        tvCancelRequest.setVisibility(View.VISIBLE);
                    }else {
                        tvCancelRequest.setVisibility(View.GONE);
                    }

                    // The status caption and the step list are updated only for a non-empty status
                    // list; otherwise the earlier adapter stays.
                    if(result.getStr_status()!=null&&!result.getStr_status().isEmpty()){
                        setCurrentStatus(result.getStr_status());
                        STRTrackListAdapter mAdapter=new STRTrackListAdapter(result.getStr_status());
                        recyclerTrackList.setAdapter(mAdapter);
                    }
                    // When is_cancelled is empty, the banner keeps whatever visibility it had.
                    if(!StringUtils.isEmpty(requestDetail.getIs_cancelled())){
                        if(Boolean.parseBoolean(requestDetail.getIs_cancelled())){
                            layoutCancel.setVisibility(View.VISIBLE);
                        }else {
                            layoutCancel.setVisibility(View.GONE);
                        }
                    }
                    String pickLocation = result.getPick_up_location_url();
                    // The tag holds the full URL, made from BASE_URL plus the relative path; with
                    // no path the tag is not set and onClick opens nothing.
                    if (!StringUtils.isEmpty(pickLocation)) {
                        btnPickupLocation.setTag(UtilPushNotification.BASE_URL + pickLocation);
                    }
                    String learnKit = result.getLearn_how_to_url();
                    if (!StringUtils.isEmpty(learnKit)) {
                        btnUseKit.setTag(UtilPushNotification.BASE_URL + learnKit);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }




    private void addDataToOffline(RequestDetail requestDetail, String strShcId) {
        if(requestDetail !=null){
            // The whole RequestDetail is written as JSON so getOfflineData can read it back into
            // the same type.
            String resultString = new Gson().toJson(requestDetail);
            CDOfflineData cdOfflineData = new CDOfflineData();
            // The key "STR-" plus the request ID must match the one built in getOfflineData.
            cdOfflineData.setKey("STR-"+strShcId);
            cdOfflineData.setPage(TAG);
            cdOfflineData.setResponse(resultString);
            OfflineDataDBHandler.getInstance(getContext()).addOfflineData("FarmNutriOffline",cdOfflineData);
        }
    }

    /**
     * Returns null when no row is found, the stored response is empty, or parsing fails, and
     * setUpData ignores null.
     */
    private RequestDetail getOfflineData(String strShcId) {
        try {
            CDOfflineData cdOfflineData = OfflineDataDBHandler.getInstance(getContext()).getCDOfflineData("FarmNutriOffline","STR-"+strShcId);
            if(cdOfflineData!=null && !TextUtils.isEmpty(cdOfflineData.getResponse())){
                String result = cdOfflineData.getResponse();
                Log.e("RML","Cached result "+cdOfflineData.getKey()+" "+result);
                // The TypeToken yields plain RequestDetail, as the type has no generic parameters.
                Type listType = new TypeToken<RequestDetail>(){}.getType();
                return new Gson().fromJson(result,listType);
            }
        } catch (Exception e){e.printStackTrace();}
        return null;
    }

    private void setCurrentStatus(List<RequestDetailResult.Str_status> str_status) {

        String current_status = "", date="";
        // The last completed entry wins. For entries completed as [true, true, false], the caption
        // and date come from index 1. If index 0 is not completed, the caption is the localized
        // "request in progress" unless a later entry is completed.
        for(int i=0; i<str_status.size();i++){
            String isCompleted = str_status.get(i).getIs_completed();
            if(!TextUtils.isEmpty(isCompleted) && isCompleted.equalsIgnoreCase("true")){
                current_status = str_status.get(i).getRequest_status();
                date=str_status.get(i).getDate();
            }else if ( i==0) {
                current_status = Translator.getLocalizedText("request_in_progress", mActivity, Profile.getInstance().getLanguageId());
            }
        }
        // If no entry is completed and index 0 is, the caption stays empty; it can only be empty
        // here when a completed entry had an empty status.
        tvRequestDateCaption.setText(current_status);
        tvRequestDateCaption.requestFocus();
        // The date text is changed only when a completed step carried a date; otherwise it keeps
        // its earlier value.
        if(!TextUtils.isEmpty(date)){
            tvRequestDate.setText(CommonFunctions.getFormattedDate(date, Profile.getInstance().getLanguageId()));
        }

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.buttonSTRTrackKit:
                // The tag is the URL that setUpData stored; when the check finds no URL, the click
                // does nothing.
                String learnHowUrl = (String) view.getTag();
                if (!StringUtils.isEmpty(learnHowUrl)) {
                    learnHowUrl = appendDefaultParams(learnHowUrl);
                    openWebView(Translator.getLocalizedText("learn_kit_use", mActivity, Profile.getInstance().getLanguageId()), learnHowUrl);
                }
                break;
            case R.id.buttonSTRPickupLocation:
                // Same flow as the kit button, using the pick-up location URL and title.
                String locationUrl = (String) view.getTag();
                if (!StringUtils.isEmpty(locationUrl)) {
                    locationUrl = appendDefaultParams(locationUrl);
                    openWebView(Translator.getLocalizedText("pick_up_location", mActivity, Profile.getInstance().getLanguageId()), locationUrl);
                }
                break;
            case R.id.textSTRCancel:
                // Cancelling goes through a confirmation dialog and is not done directly.
                showAlert();
                break;
        }

    }

    @NonNull
    private String appendDefaultParams(String url) {
        if (url.contains("?")) {
            url = url + "&language_id=" + Profile.getInstance().getLanguageId() + "&user_key=" + Profile.getInstance().getUserKey();
        } else {
            url = url + "?language_id=" + Profile.getInstance().getLanguageId() + "&user_key=" + Profile.getInstance().getUserKey();
        }
        return url;
    }

    /**
     * Builds the confirmation dialog with the localized "cancel_alert" message; the positive
     * action runs cancelRequest and the negative action dismisses the dialog.
     */
    private void showAlert() {
        RMLAlertDialog rmlAlertDialog = new RMLAlertDialog(mActivity, null,
                Translator.getLocalizedText("cancel_alert", mActivity, Profile.getInstance().getLanguageId()),
                "0", new RMLDialogCallBack() {
            @Override
            public void dialogPositiveClick(DialogInterface dialog) {
                // The request ID is read again from the arguments, under the same key used in
                // onCreateView.
                String strShcId=getArguments().getString("STR_SHC_ID");
                cancelRequest(strShcId);
            }

            @Override
            public void dialogNegativeClick(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
    }

    private void cancelRequest(final String strShcId) {
    }



}
