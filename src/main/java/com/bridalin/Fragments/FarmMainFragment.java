/*
 * Shows the user's farms, or the CLC farms when the fragment arguments ask for them, in a
 * RecyclerView, and lets the user enter a farm area and an expected farm count. onResume reads the
 * arguments through getCLC, sets the action-bar title and requests the right farm list from the
 * server. The response replaces farmList, may fill farmCount and sets the shared MAX_ALLOWED
 * limit. setRecyclerAdapter then builds a new adapter from those values. During registration a row
 * click loads the profile, fillProfile stores it, and MainActivity opens in place of the host
 * activity.
 */
package com.bridalin.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bridalin.Activities.DialogActivity;
import com.bridalin.Activities.MarkaNewFarmActivity;
import com.bridalin.Activities.R;
import com.bridalin.Activities.STRTrackRequestDetails;
import com.bridalin.Adapter.FarmListAdapterV2;
import com.bridalin.Application.Profile;
import com.bridalin.Constants.CommonFunctions;
import com.bridalin.Constants.CommonMessage;
import com.bridalin.DatabaseHandler.PriceDatabaseHandler;
import com.bridalin.Dialog.FarmDetailsDialog;
import com.bridalin.Dialog.FarmListDialog;
import com.bridalin.Helper.FlurryUtil;
import com.bridalin.Helper.RMLAppFlurryAgent;
import com.bridalin.Helper.StringUtils;
import com.bridalin.Helper.Translator;
import com.bridalin.Infosets.FarmListInfoset;
import com.bridalin.Interface.LoadWebPageListener;
import com.bridalin.MainActivity;
import com.bridalin.Pojo.FarmManagement.FarmDetails.FarmDetailsModel;
import com.bridalin.network.ResponseListener;
import com.bridalin.network.ServerCallWrapper.FarmDetailsServerWrapper;
import com.bridalin.network.ServerCallWrapper.ProfileServerCallWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FarmMainFragment extends AppBaseFragment implements View.OnClickListener, LoadWebPageListener, FarmDetailsDialog.FarmDetailsDialogListener {
    public static final String TAG = "FarmMainFragment";
    /**
     * Static, so it is shared by every instance. It holds the Java default 0 until a successful
     * getFarms response parses the server's max_allowed into it.
     */
    private static int MAX_ALLOWED;
    private Context mContext;
    private Activity mActivity;
    private TextView mOfflineMsg;
    private SharedPreferences spUserData;
    private RecyclerView recyclerViewFarm;
    /**
     * Replaced wholesale by each successful server response, so it can become null if the response
     * result is null. addBlankFarm compares the entered count against its size.
     */
    private List<FarmListInfoset> farmList;
    private FloatingActionButton mFabAddNewActivity;
    private LinearLayout llRegComplete;
    /**
     * Both flags are rewritten from the fragment arguments each time getCLC runs, which happens in
     * initUI and again in onResume.
     */
    private boolean isInit;
    private boolean  isDiagnosis;
    private Button btnAddFarm, btnCompleteReg;
    private TextView tvDiagnosisMsg;
    private EditText etFarmArea, etFarmCount;
    /**
     * -1 means no farm count is known yet. It is filled from the saved "fm_farm_count", from the
     * size of the first non-empty server list, or from an accepted entry in addBlankFarm.
     */
    private int farmCount = -1;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_farm_main, container, false);
        mActivity = getActivity();
        mContext = getActivity();
        // mContext must be set before initUI, because initUI opens the shared preferences through
        // it.
        initUI(view);
        return view;
    }

    /**
     * @param view instance of view of the layout {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}}
     */
    private void initUI(View view) {
        spUserData = mContext.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        farmList = new ArrayList<>();
        mOfflineMsg = (TextView) view.findViewById(R.id.offlinemsg);
        tvDiagnosisMsg = (TextView) view.findViewById(R.id.textDiagnosisMsg);
        llRegComplete = (LinearLayout) view.findViewById(R.id.layoutRegComplete);
        btnAddFarm = (Button) view.findViewById(R.id.buttonRegAddFarm);
        btnCompleteReg = (Button) view.findViewById(R.id.buttonRegComplete);
        final Button btnAddFarms = (Button) view.findViewById(R.id.buttonAddFarms);
        etFarmArea = (EditText) view.findViewById(R.id.editFarmArea);
        etFarmCount = (EditText) view.findViewById(R.id.editFarmCount);
        // The area field first shows "Land_Size"; a non-empty "farm_area" saved by addBlankFarm
        // replaces it a few lines below.
        etFarmArea.setText(spUserData.getString("Land_Size", ""));
        TextView textFarmLabel = (TextView) view.findViewById(R.id.textFarmSize);
        textFarmLabel.setText(Translator.getLocalizedText("farm_area", mContext, Profile.getInstance().getLanguageId()));
        TextView textFarmCount = (TextView) view.findViewById(R.id.textFarmNo);
        textFarmCount.setText(Translator.getLocalizedText("farm_no", mContext, Profile.getInstance().getLanguageId()));

        // This local shadows the farmCount field, so the field is set explicitly through
        // this.farmCount.
        String farmCount = spUserData.getString("fm_farm_count","");
        String farmArea = spUserData.getString("farm_area","");

        if(!StringUtils.isEmpty(farmCount)){
            etFarmCount.setText(farmCount);
            this.farmCount = Integer.valueOf(farmCount);
        }

        if(!StringUtils.isEmpty(farmArea)){
            etFarmArea.setText(farmArea);
        }

        btnAddFarms.setOnClickListener(this);
        recyclerViewFarm = (RecyclerView) view.findViewById(R.id.recycler_view_farm);
        recyclerViewFarm.setLayoutManager(new LinearLayoutManager(mContext));
        btnAddFarm.setOnClickListener(this);
        btnCompleteReg.setOnClickListener(this);
        tvDiagnosisMsg.setText(Translator.getLocalizedText("select_crop_diagnosis_msg", mActivity, Profile.getInstance().getLanguageId()));
        btnAddFarm.setText(Translator.getLocalizedText("add_farm", mActivity, Profile.getInstance().getLanguageId()));
        btnCompleteReg.setText(Translator.getLocalizedText("complete_registration", mActivity, Profile.getInstance().getLanguageId()));

        mFabAddNewActivity = (FloatingActionButton) view.findViewById(R.id.fabAddNewFarm);
        mFabAddNewActivity.setOnClickListener(this);

        LinearLayout layout = (LinearLayout) view.findViewById(R.id.linearLayoutAddFarms);

        // getCLC also sets isInit and isDiagnosis as a side effect. The area and count inputs are
        // hidden for CLC farms only.
        if(getCLC())
            layout.setVisibility(View.GONE);
        else
            layout.setVisibility(View.VISIBLE);
    }

    /**
     * Missing arguments make all three flags false. IsDiagnosis has an explicit false default, and
     * the other two keys fall back to false when absent.
     */
    private boolean getCLC(){
        Bundle b = getArguments();
        this.isInit = b != null && b.getBoolean("IsInit");
        this.isDiagnosis = b != null && b.getBoolean("IsDiagnosis", false);
        return b != null && b.getBoolean("IS_CLC_FARM");
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            boolean isCLC = getCLC();

            // Title priority is diagnosis, then CLC, then the user's own farms. A diagnosis
            // request with IS_CLC_FARM still gets the crop-doctor title but loads CLC farms below.
            if(isDiagnosis) {
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(Translator.getLocalizedText("crop_doctor_title", mActivity, Profile.getInstance().getLanguageId()));
                tvDiagnosisMsg.setVisibility(View.VISIBLE);
            }else if(isCLC){
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(Translator.getLocalizedText("view_clc_farms", mActivity, Profile.getInstance().getLanguageId()));
                tvDiagnosisMsg.setVisibility(View.GONE);
            }
            else {
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(Translator.getLocalizedText("my_farm", mActivity, Profile.getInstance().getLanguageId()));
                tvDiagnosisMsg.setVisibility(View.GONE);
            }

            // The CLC list has no internet check here and does not enable the options menu.
            if(isCLC) {
                getCLCFarms(isCLC);
            }else {
                // The menu enabled here is emptied again in onCreateOptionsMenu.
                setHasOptionsMenu(true);
                getFarms(isCLC);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //Adding Flurry Logs
        RMLAppFlurryAgent.logTimedEventWithParam("FM Access",
                FlurryUtil.addParam(
                        null, "MENU_ACCESSED_BY",
                        CommonFunctions.getArgumentValue(getArguments())));
    }


    /**
     * With no connection, only the message text changes and the list and registration layout are
     * hidden; the message's visibility is left as it was. On status 200 the list is shown through
     * setRecyclerAdapter. An empty list falls back to the saved count, and status 102 shows the
     * other-device message.
     */
    public void getFarms(final boolean isCLC) {
        if (CommonMessage.isInternetOn(mActivity)) {
            recyclerViewFarm.setVisibility(View.VISIBLE);
            showProgressBar();
            FarmDetailsServerWrapper.getFarms(mContext, TAG, isDiagnosis, new ResponseListener<FarmDetailsModel>() {
                @Override
                public void onError(VolleyError error) {
                    hideProgressBar();
                    showError(error);
                }

                @Override
                public void onSuccess(FarmDetailsModel response) {
                    hideProgressBar();
                    if (response.getStatusCode() == 200) {
                        farmList = response.getResult();

                        // farmCount is only initialised from the list when no count was saved. For
                        // example, with farmCount -1 and 3 farms returned, farmCount becomes 3;
                        // with a saved count of 5 it stays 5.
                        if(farmCount == -1 && farmList != null && !farmList.isEmpty()){
                            farmCount = farmList.size();
                        }

                        // This updates the shared limit that addFarm and addBlankFarm check.
                        MAX_ALLOWED = Integer.parseInt(response.getMax_allowed());
                        if (farmList != null && farmList.size() != 0) {
                            mOfflineMsg.setText(Translator.getLocalizedText("add_farm_reg", mContext, Profile.getInstance().getLanguageId()));
                            // The "add_farm_reg" text is set before setRecyclerAdapter, which
                            // makes the message visible only when isInit is true.
                            setRecyclerAdapter(isCLC);
                        } else {


                            // With an empty list, the saved count decides the view. With farmCount
                            // 4, addBlankFarm re-reads the count field (filled with "4" by
                            // initUI), saves it again if it fits the limit and redraws. With -1 or
                            // 0, only the no-farms message shows.
                            if(farmCount <= 0) {
                                mOfflineMsg.setText(Translator.getLocalizedText("no_farms_added_msg_2", mContext, Profile.getInstance().getLanguageId()));
                                mOfflineMsg.setVisibility(View.VISIBLE);
                                tvDiagnosisMsg.setVisibility(View.GONE);
                            }else{
                                addBlankFarm();
                            }

                            if(isInit) {
                                llRegComplete.setVisibility(View.VISIBLE);
                            }
                        }
                    } else if (response.getStatusCode() == 102) {
                        CommonMessage.other_device_inuse_Message(mActivity, Profile.getInstance().getLanguageId());
                    } else {
                        showMsg(response.getMsg());
                    }
                }
            });
        } else {
            mOfflineMsg.setText(Translator.getLocalizedText("no_internet", mContext, Profile.getInstance().getLanguageId()));
            llRegComplete.setVisibility(View.GONE);
            recyclerViewFarm.setVisibility(View.GONE);

        }

        // The keyboard is hidden whether or not a request was sent.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(recyclerViewFarm.getWindowToken(), 0);
    }

    /**
     * The limit message shows only when the list has reached MAX_ALLOWED and no farm count is set.
     * Otherwise DialogActivity is opened. "###" in the localized text is replaced by the limit,
     * for example "5".
     */
    private void addFarm() {
        if (farmList.size() >= MAX_ALLOWED && farmCount < 0) {
            showMsg(Translator.getLocalizedText("add_farm_limit", mContext, Profile.getInstance().getLanguageId()).replace("###", String.valueOf(MAX_ALLOWED)));
        } else {

            Intent intent = new Intent(mContext, DialogActivity.class);
            startActivity(intent);
        }
    }

    /**
     * After a farm is selected in the dialog, the non-CLC list is reloaded from the server.
     */
    private void showAddFarmDialog() {

        FarmDetailsDialog farmDetailsDialog = new FarmDetailsDialog(mContext, null, this, this, new FarmListDialog.FarmSelectedCallback() {
            @Override
            public void onFarmSelected(FarmListInfoset farmListInfoset) {
                getFarms(false);
            }
        });
        farmDetailsDialog.show();
    }


    /**
     * Set Recycler view adapter
     */
    public void setRecyclerAdapter(final boolean isCLC) {
        try {

            // The offline-message view doubles as the registration hint, so it and the
            // complete-registration layout are shown together only during registration.
            if (isInit) {
                mOfflineMsg.setVisibility(View.VISIBLE);
                llRegComplete.setVisibility(View.VISIBLE);
            } else {
                mOfflineMsg.setVisibility(View.GONE);
                llRegComplete.setVisibility(View.GONE);
            }

            if (isDiagnosis) {
                tvDiagnosisMsg.setVisibility(View.VISIBLE);
            }

            // The adapter receives farmCount as an int at construction, so a later change to the
            // field has no effect until this method builds a new adapter. addBlankFarm relies on
            // that.
            FarmListAdapterV2 adapter = new FarmListAdapterV2(mContext, farmList, isCLC, isInit,isDiagnosis, farmCount,
                    new FarmListAdapterV2.OnItemClickListerner() {
                        @Override
                        public void onItemClick(int position) {
                            // During registration, any row click loads the profile and then opens
                            // MainActivity. Otherwise row 0 opens STRTrackRequestDetails as a CLC
                            // request with source 5, and an add-farm slot opens the map to mark the
                            // new farm, whose details dialog then adds it.
                            if (isInit) {
                                loadProfile();
                            } else {
                                if(position == 0) {

                                    Intent intent = new Intent(mContext, STRTrackRequestDetails.class);
                                    intent.putExtra("Source", 5);
                                    intent.putExtra("IS_CLC_FARM", true);
                                    mContext.startActivity(intent);

                                }else {
                                    startActivity(new Intent(mContext, MarkaNewFarmActivity.class));
                                }
                            }
                        }
                    });
            recyclerViewFarm.setAdapter(adapter);
            hideProgressBar();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * To get the farm List in CLC Farm.
     */
    private void getCLCFarms(final boolean isCLC) {
        // The progress bar is hidden in both callbacks. The complete-registration layout is hidden
        // before the request because CLC farms take no part in registration.
        showProgressBar();
        llRegComplete.setVisibility(View.GONE);
        FarmDetailsServerWrapper.getCLCFarms(mContext, TAG, new ResponseListener<FarmDetailsModel>() {
            @Override
            public void onError(VolleyError error) {
                hideProgressBar();
                showError(error);
            }

            @Override
            public void onSuccess(FarmDetailsModel response) {
                hideProgressBar();
                if (response.getStatusCode() == 200) {
                    farmList = response.getResult();
                    // An empty or null CLC result shows the no-CLC-farms message, and the adapter
                    // from any earlier load is left in place.
                    if (farmList != null && farmList.size() != 0) {
                        setRecyclerAdapter(isCLC);
                    } else {
                        mOfflineMsg.setVisibility(View.VISIBLE);
                        mOfflineMsg.setText(Translator.getLocalizedText("no_clc_farms_msg", mContext, Profile.getInstance().getLanguageId()));
                    }
                } else if (response.getStatusCode() == 102) {
                    CommonMessage.other_device_inuse_Message(mActivity, Profile.getInstance().getLanguageId());
                } else {
                    showMsg(response.getMsg());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The add-farm button and the floating button share the same path, so both go through the
        // MAX_ALLOWED check in addFarm.
        switch (v.getId()) {
            case R.id.buttonRegAddFarm:
            case R.id.fabAddNewFarm:
                addFarm();
                break;
            case R.id.buttonRegComplete:
                // CLEAR_TOP removes any activities above an existing MainActivity in the task.
                // finish() then closes the host so that back does not return to this screen.
                Intent intent = new Intent(mContext, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                getActivity().finish();
                break;
            case R.id.buttonAddFarms:
                // This saves the typed area and count and redraws the list without a server call.
                addBlankFarm();
                break;
        }


    }

    /**
     * Saves the entered area and count, then redraws the list. The count is saved only when
     * farmList.size() <= count <= MAX_ALLOWED. For example, with MAX_ALLOWED 5 and 2 farms, 6 and
     * 1 are rejected and 3 is saved. farmCount takes the entered value only when it is saved.
     * An empty count shows "selectallDetails", and only the area is saved.
     */
    private void addBlankFarm() {
        try {
            // All edits are applied once at the end. If parsing the count throws, the catch skips
            // the apply, so the area is not saved either and the keyboard stays up.
            SharedPreferences.Editor editor = spUserData.edit();

            String area = etFarmArea.getText().toString();
            String count = etFarmCount.getText().toString();

            // A blank area leaves any previously saved "farm_area" unchanged.
            if (!StringUtils.isEmpty(area)) {
                editor.putString("farm_area", area.trim());
            }

            if (!StringUtils.isEmpty(count)) {
                // The raw text is trimmed before parsing, and the same trimmed text is what gets
                // stored under "fm_farm_count".
                int enteredCount = Integer.valueOf(count.trim());

                if(enteredCount > MAX_ALLOWED){
                    showMsg(Translator.getLocalizedText("max_farm_limit_msg", mContext, Profile.getInstance().getLanguageId()).replace("###", "" + MAX_ALLOWED));
                }else if(enteredCount < farmList.size()){
                    showMsg(Translator.getLocalizedText("add_farm_limit_msg", mContext, Profile.getInstance().getLanguageId()));
                }else {
                    farmCount = enteredCount;
                    editor.putString("fm_farm_count", count.trim());

                    if(farmCount == -1) {
                        mOfflineMsg.setText(Translator.getLocalizedText("no_farms_added_msg_2", mContext, Profile.getInstance().getLanguageId()));
                        mOfflineMsg.setVisibility(View.VISIBLE);
                        tvDiagnosisMsg.setVisibility(View.GONE);
                        recyclerViewFarm.setVisibility(View.GONE);
                    }else{
                        recyclerViewFarm.setVisibility(View.VISIBLE);
                        setRecyclerAdapter(false);
                        // This scrolls to index farmList.size(), the first position after the
                        // fetched farms; for 3 farms it is position 3.
                        recyclerViewFarm.scrollToPosition(farmList.size());
                    }
                }

                // Focus leaves the count field whether the count was accepted or rejected.
                etFarmCount.clearFocus();
                btnAddFarm.requestFocus();
            } else {
                showMsg(Translator.getLocalizedText("selectallDetails", mContext, Profile.getInstance().getLanguageId()));
            }
            editor.apply();


            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etFarmCount.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        RMLAppFlurryAgent.endTimedEvent("FM Access");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The menu is cleared after the superclass adds its items, so this fragment shows no menu
        // items.
        menu.clear();
    }

    /**
     * To get the profile data.
     */
    private void loadProfile() {
        // Stored price data is deleted before the profile request is made. Only a non-empty stored
        // "user_key" leads to the profile request.
        showProgressBar();
        new PriceDatabaseHandler(mContext).removeAll();
        String userId = "";
        if (spUserData != null) {
            if (spUserData.contains("user_key")) {
                userId = spUserData.getString("user_key", "");
            }

            if (!TextUtils.isEmpty(userId)) {
                ProfileServerCallWrapper.getProfileData(userId, mContext, TAG, new ResponseListener<JSONObject>() {
                    @Override
                    public void onError(VolleyError error) {
                        hideProgressBar();
                        showError(error);
                        Log.e("error-getProfileTimeSt", "" + error);
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        hideProgressBar();
                        try {
                            // fillProfile handles every status and always opens MainActivity.
                            fillProfile(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * The cached weather date is cleared first and applied on its own, so it is reset for every
     * response, including failures. Status is read as a string. "200" passes the "profile" object
     * to CommonFunctions.fillProfileFromJson with a fresh editor, "102" shows the other-device
     * message, and any other value shows the timeout message. The finally block then opens
     * MainActivity with CLEAR_TOP and finishes the host, even when "status" or "profile" is
     * missing and a JSONException is caught.
     */
    private void fillProfile(JSONObject response) {
        try {
            SharedPreferences.Editor editor = spUserData.edit();
            editor.putString("weatherLastUpdated_Date", "");
            editor.apply();
            String statuscode = response.getString("status");
            if (statuscode.equalsIgnoreCase("200")) {
                JSONObject profile = response.getJSONObject("profile");
                SharedPreferences.Editor profileEditor = spUserData.edit();
                CommonFunctions.fillProfileFromJson(mContext, profileEditor, profile);
            } else if (statuscode.equalsIgnoreCase("102")) {
                CommonMessage.other_device_inuse_Message(mContext, Profile.getInstance().getLanguageId());
            } else {
                CommonMessage.getTimeout(mContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Intent intent = new Intent(mContext, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            getActivity().finish();
        }
    }

    /*
    * showWebPageLoading
    */
    @Override
    public void showWebPageLoading() {
        // The web-page loading callbacks reuse the fragment's progress bar, so they share it with
        // the server requests.
        showProgressBar();
    }

    @Override
    public void dialogDismis() {

    }


    /*
    * hide Webpage Loading
    */
    @Override
    public void hideWebPageLoading() {
        hideProgressBar();
    }
}
