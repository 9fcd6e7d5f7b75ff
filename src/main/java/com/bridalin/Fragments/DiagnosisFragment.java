/*
 * Shows a three-column grid of crops for diagnosis, fetched from the server only when the device
 * is online. onCreateView sets the localized title. If there is a connection, getMetaCropsData
 * fetches the crops and passes the 200 result and its base URL to setGridAdapter. Otherwise an
 * offline message replaces the grid. Tapping a tile opens DiagnosisCropDiseaseActivity with that
 * crop's id and name. On each resume, a pending AppConstants.IS_DIGNOSIS_PAGE value sends the user
 * to another menu screen and is then cleared.
 */
package com.bridalin.Fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bridalin.Activities.DiagnosisCropDiseaseActivity;
import com.bridalin.Activities.R;
import com.bridalin.Adapter.DiagnosisCropAdapter;
import com.bridalin.Application.Profile;
import com.bridalin.Constants.AppConstants;
import com.bridalin.Constants.CommonFunctions;
import com.bridalin.Constants.CommonMessage;
import com.bridalin.Helper.FlurryUtil;
import com.bridalin.Helper.RMLAppFlurryAgent;
import com.bridalin.Helper.StringUtils;
import com.bridalin.Helper.Translator;
import com.bridalin.Infosets.GeneralTileItemInfoset;
import com.bridalin.Interface.ItemClickListener;
import com.bridalin.Pojo.CropDoc.MetaCrop;
import com.bridalin.appmenu.AppMenus;
import com.bridalin.network.ResponseListener;
import com.bridalin.network.ServerCallWrapper.DiagnosisServerCallWrapper;

import java.util.List;

public class DiagnosisFragment extends AppBaseFragment implements ItemClickListener {

    public static final String TAG = "DiagnosisFragment";
    private Context mContext;
    private RecyclerView mCropRecyclerView;
    /**
     * A single message view, used for both the no-internet text and the no-data text.
     */
    TextView mTxtOfflineMsg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View rootView = inflater.inflate(R.layout.fragment_grid_list, container, false);
        mContext = getActivity();
        initUI(rootView);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(Translator.getLocalizedText("diagnosis", mContext, Profile.getInstance().getLanguageId()));

        // Connectivity is checked once, when the view is created. There is no cached fallback, so
        // offline users see only the message until the view is recreated.
        if (CommonMessage.isInternetOn(mContext)) {
            mTxtOfflineMsg.setVisibility(View.GONE);
            mCropRecyclerView.setVisibility(View.VISIBLE);
            getMetaCropsData();
        } else {
            mTxtOfflineMsg.setVisibility(View.VISIBLE);
            mCropRecyclerView.setVisibility(View.GONE);
            mTxtOfflineMsg.setText(Translator.getNoInternetConnectionText(mContext,Profile.getInstance().getLanguageId()));
        }
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing removes any items added by the host activity, so this screen shows no options
        // menu entries.
        menu.clear();
    }

    private void initUI(View v) {
        mCropRecyclerView = (RecyclerView) v.findViewById(R.id.recyclerViewGridList);
        mTxtOfflineMsg = (TextView) v.findViewById(R.id.textOfflineModeCDGrid);
        mTxtOfflineMsg.setVisibility(View.GONE);
    }

    /**
     * The adapter gets the base URL together with the tiles. A null or empty list shows the
     * localized "nodata" text and leaves the RecyclerView without an adapter.
     */
    public void setGridAdapter(List<GeneralTileItemInfoset> cropList, String base_url) {
        try {
            if (cropList != null && !cropList.isEmpty()) {
                DiagnosisCropAdapter cadapter = new DiagnosisCropAdapter(mContext, cropList, this, base_url);
                GridLayoutManager mGridLayoutManager = new GridLayoutManager(mContext, 3);
                mCropRecyclerView.setLayoutManager(mGridLayoutManager);
                mCropRecyclerView.setItemAnimator(new DefaultItemAnimator());
                mCropRecyclerView.setAdapter(cadapter);
            } else {
                Log.e("RML", "Disease Grid Fragment Empty Crop Code NULL");
                mTxtOfflineMsg.setVisibility(View.VISIBLE);
                mTxtOfflineMsg.setText(Translator.getLocalizedText("nodata", mContext, Profile.getInstance().getLanguageId()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // IS_DIGNOSIS_PAGE is a static flag that other code can set. "CD" opens the crop doctor
        // screen and "DM" opens nutrition management, both matched ignoring case. Any non-empty
        // value is reset to "" afterwards, so the redirect happens once.
        if (!StringUtils.isEmpty(AppConstants.IS_DIGNOSIS_PAGE)) {
            if (AppConstants.IS_DIGNOSIS_PAGE.equalsIgnoreCase("CD")) {
                AppMenus.openMenuFragment(null,(AppCompatActivity)
                        getActivity(), AppMenus.ITEM.CROP_DOC,  Translator.getCropDocTitle(getActivity(),
                        com.bridalin.Application.Profile.getInstance().getLanguageId()),null,null);
            } else if (AppConstants.IS_DIGNOSIS_PAGE.equalsIgnoreCase("DM")) {
                AppMenus.openMenuFragment(null,(AppCompatActivity)
                        getActivity(), AppMenus.ITEM.NUTRITION_MANAGEMENT , Translator.getLocalizedText("farmnutri", getActivity(),
                        com.bridalin.Application.Profile.getInstance().getLanguageId()),null,null);
            }

            AppConstants.IS_DIGNOSIS_PAGE = "";
        }
        // This timed event starts on each resume and is closed in onPause, tagged with the menu
        // source from the arguments.
        RMLAppFlurryAgent.logTimedEventWithParam("Diagnosis Access", FlurryUtil.addParam(null, "MENU_ACCESSED_BY",
                CommonFunctions.getArgumentValue(getArguments())));
    }

    @Override
    public void onPause() {
        super.onPause();
        RMLAppFlurryAgent.endTimedEvent("Diagnosis Access");
    }

    private void getMetaCropsData() {
        showProgressBar();
        DiagnosisServerCallWrapper.getDiagnosticMetaCropData(mContext,
                TAG, new ResponseListener<MetaCrop>() {

                    @Override
                    public void onError(VolleyError error) {
                        hideProgressBar();
                        // An error only shows a message. The grid stays empty, because this screen
                        // keeps no offline copy.
                        showError(error);
                    }

                    @Override
                    public void onSuccess(MetaCrop response) {
                        hideProgressBar();
                        // Status 200 fills the grid and 102 means the account is in use on another
                        // device. Any other code shows the server's message.
                        if (response.getStatusCode() == 200){
                            setGridAdapter(response.getResult(),response.getBase_url());
                        } else if (response.getStatusCode() == 102) {
                            CommonMessage.other_device_inuse_Message
                                    (getActivity(), Profile.getInstance().getLanguageId());
                        } else {
                            showMsg(response.getMsg());
                        }
                    }
                });
    }

    @Override
    public void onItemClicked(Object object, Object obj1) {
        // The object is cast without a check, so the adapter must pass a GeneralTileItemInfoset as
        // the first argument. The second argument is ignored.
        GeneralTileItemInfoset cropTile = (GeneralTileItemInfoset) object;
        Intent intentDiagCropDisease = new Intent(getActivity(), DiagnosisCropDiseaseActivity.class);
        intentDiagCropDisease.putExtra("crop_code", cropTile.getId());
        intentDiagCropDisease.putExtra("crop_name", cropTile.getName());
        startActivity(intentDiagCropDisease);
    }

}
