/*
 * Lists a farm's reports from the server in a RecyclerView and opens the chosen report.
 * onCreateView reads the farm, add-on and JSON arguments, then calls getFarmsReports. A 200
 * response builds a FarmReportsAdapter that reports taps back to onItemClick. onItemClick
 * dispatches on the item type: track requests open a details screen, image sharing goes through
 * network and permission checks to CameraActivity, and anything else opens the item's link in a
 * WebView with the JSON argument appended. onResume and onPause bracket a timed analytics event.
 */
package com.bridalin.Fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.bridalin.Activities.CameraActivity;
import com.bridalin.Activities.R;
import com.bridalin.Activities.STRTrackRequestDetails;
import com.bridalin.Activities.WebViewActivity;
import com.bridalin.Adapter.FarmReportsAdapter;
import com.bridalin.Application.Profile;
import com.bridalin.Constants.AppConstants;
import com.bridalin.Constants.CommonFunctions;
import com.bridalin.Constants.CommonMessage;
import com.bridalin.Constants.UtilPushNotification;
import com.bridalin.Helper.FlurryUtil;
import com.bridalin.Helper.RMLAppFlurryAgent;
import com.bridalin.Helper.StringUtils;
import com.bridalin.Helper.Translator;
import com.bridalin.Interface.LoadWebPageListener;
import com.bridalin.Pojo.FarmManagement.FarmReports;
import com.bridalin.network.ResponseListener;
import com.bridalin.network.ServerCallWrapper.FarmDetailsServerWrapper;

import java.net.URLEncoder;
import java.util.List;

public class ReportsFragment extends AppBaseFragment implements LoadWebPageListener,FarmReportsAdapter.ReportClickListener{

    public final static String TAG = "ReportsFragment";
    private RecyclerView recyclerView;
    private FarmReportsAdapter reportsAdapter;
    private Context mContext;
    private Activity mActivity;
    private String strJson;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reports, container, false);
        setHasOptionsMenu(true);
        mActivity = getActivity();
        mContext = getActivity();
        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(Translator.getLocalizedText("report",mContext, Profile.getInstance().
                getLanguageId()));
        String farmId = getArguments().getString("farm_id");
        String addOnId = getArguments().getString("add_on_id");
        strJson = getArguments().getString("strJson");
        // Missing or empty ids become "", so the request always receives non-null strings.
        farmId = StringUtils.isEmpty(farmId)?"":farmId;
        addOnId = StringUtils.isEmpty(addOnId)?"":addOnId;
        initUI(view);
        getFarmsReports(farmId,addOnId);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing removes every item from the menu passed in, so the action bar shows no options
        // while this fragment is in front.
        menu.clear();
    }

    private void initUI(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * The progress bar is shown until either callback hides it.
     */
    public void getFarmsReports(String farmId,String addOnId) {
        showProgressBar();
        FarmDetailsServerWrapper.getReports(mContext,farmId,addOnId,TAG,new ResponseListener<FarmReports>() {
            @Override
            public void onError(VolleyError error) {
                hideProgressBar();
                showError(error);
            }
            @Override
            public void onSuccess(FarmReports farmReports) {
                hideProgressBar();
                // 200 fills the list; 102 shows the message that another device is in use; any
                // other code shows the server's message.
                if (farmReports.getStatusCode() == 200) {
                    setAdapter(farmReports);
                } else if (farmReports.getStatusCode() == 102) {
                    CommonMessage.other_device_inuse_Message(mActivity, Profile.getInstance().getLanguageId());
                } else {
                    showMsg(farmReports.getMsg());
                }
            }
        });
    }

    private void setAdapter(FarmReports farmReports) {
        if(farmReports != null) {
            List<FarmReports.Menu> list = farmReports.getMenu();
            // A null menu list leaves the RecyclerView without an adapter, so the screen stays
            // empty.
            if (list != null) {
                // strJson is handed to the adapter as well as being used for the WebView links.
                reportsAdapter = new FarmReportsAdapter(list,strJson);
                reportsAdapter.setOnItemClickListener(this);
                recyclerView.setAdapter(reportsAdapter);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The timed event starts on each resume and is ended in onPause, so each visible period is
        // measured.
        RMLAppFlurryAgent.logTimedEventWithParam("Report Access", FlurryUtil.addParam(null, "MENU_ACCESSED_BY",
                CommonFunctions.getArgumentValue(getArguments())));
    }

    @Override
    public void onPause() {
        super.onPause();
        RMLAppFlurryAgent.endTimedEvent("Report Access");
    }



	/*** Interface Methods   ***/

    @Override
    public void showWebPageLoading() {
        showProgressBar();
    }

    @Override
    public void hideWebPageLoading() {
        hideProgressBar();
    }

    @Override
    public void onItemClick(FarmReports.Menu item)
    {
        // The catch covers the checked UnsupportedEncodingException from URLEncoder and any
        // failure while starting activities; errors are only printed.
        try{

            String type = item.getType();
            // A null or empty type does nothing.
            if(!TextUtils.isEmpty(type)){

                // Types match case-insensitively; "TR" passes the item id as STR_SHC_ID, Source 0
                // and the subtype.
                if(type.equalsIgnoreCase("TR")){

                    Intent intent = new Intent(getContext(),STRTrackRequestDetails.class);
                    intent.putExtra("class_title", item.getTitle());
                    intent.putExtra("STR_SHC_ID",item.getId());
                    intent.putExtra("Source",0);
                    intent.putExtra("SubType", item.getSubType());
                    startActivity(intent);

                }
                else if(type.equalsIgnoreCase("share_img"))
                {
                    if(CommonMessage.isInternetOn(getActivity()))
                    {
                        // Runtime permissions exist only from API 23; below that the camera screen
                        // opens directly.
                        if (Build.VERSION.SDK_INT >= 23)
                        {
                            checkPermissionWrapper(item);
                        }
                        else
                        {
                            openCameraActivity(item);
                        }
                    }
                    else
                    {
                        CommonMessage.noInternetConnection_Message(getActivity(), Profile.getInstance().getLanguageId());
                    }

                }
                else{

                    String webLink= item.getLink();

                    // An item with an empty link opens nothing.
                    if(!StringUtils.isEmpty(webLink)){

                        String reportUrl = UtilPushNotification.BASE_URL+webLink;
                        // The JSON is URL-encoded and appended with "&" or "?"; for example
                        // {"a":1} encodes to %7B%22a%22%3A1%7D, so "report?id=3" becomes
                        // "report?id=3&json=%7B%22a%22%3A1%7D".
                        if(!StringUtils.isEmpty(strJson))
                        {
                            String encodeJson = URLEncoder.encode(strJson, "UTF-8");
                            if(reportUrl.contains("?"))
                            {
                                reportUrl = reportUrl+"&json="+encodeJson;
                            }else {
                                reportUrl = reportUrl+"?json="+encodeJson;
                            }
                        }
                        Intent intent = new Intent(getContext(), WebViewActivity.class);
                        intent.putExtra("info_web_link", reportUrl);
                        intent.putExtra("nutrient_name_title", item.getTitle());
                        startActivity(intent);
                    }
                }
            }
        }catch (Exception e){

            e.printStackTrace();
        }
    }

    private void openCameraActivity(FarmReports.Menu item)
    {
        // The camera screen receives the whole menu item as PARAM_OBJ, is marked as called from
        // the report page and as a new ticket with an empty id, and is started for a result with
        // request code 1.
        Intent cameraActivityIntent = new Intent(getActivity(),CameraActivity.class);
        cameraActivityIntent.putExtra(AppConstants.CALLED_FROM, "ReportPage");
        cameraActivityIntent.putExtra("PARAM_OBJ",item);
        cameraActivityIntent.putExtra(AppConstants.TICKET_STATE, "newTicket");
        cameraActivityIntent.putExtra(AppConstants.TICKET_ID, "");
        startActivityForResult(cameraActivityIntent,1);

    }

    private void checkPermissionWrapper(FarmReports.Menu item) {
        FragmentActivity activity = getActivity();
        int writePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int cameraPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when both are
        // granted; one denial gives -1, two give -2.
        if (writePermission + cameraPermission != PackageManager.PERMISSION_GRANTED) {
            // Whether or not a rationale applies, both permissions are requested with code 124
            // through the activity; this method opens the camera only when both were already
            // granted.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    || ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
                String[] permissonStr = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                ActivityCompat.requestPermissions(
                        activity,
                        permissonStr,
                        124
                );
            } else {
                String[] permissonStr = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                ActivityCompat.requestPermissions(
                        activity,
                        permissonStr,
                        124
                );
            }
        } else {
            openCameraActivity(item);
        }
    }
}
