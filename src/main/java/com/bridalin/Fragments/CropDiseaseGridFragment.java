/*
 * Shows a crop's diseases as a three-column grid of images and opens a disease's detail screen
 * when one is tapped. Data comes from the diagnosis service whenever the fragment becomes visible
 * with a new label from its host activity. A second loader fetches the disease list, caches it as
 * JSON under the crop code, and falls back to that cache on a network error. Each load path fills
 * diseaseImageList, sets each item's offline flag through setOfflineStatus, and then rebuilds the
 * grid with setGridAdapter. In onItemClick, that flag decides whether the detail screen opens or a
 * localized unavailable toast shows.
 */
package com.bridalin.Fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridalin.Activities.CropDiseaseActivity;
import com.bridalin.Activities.DiseaseDetailActivity;
import com.bridalin.Activities.R;
import com.bridalin.Adapter.DiseaseImageGridAdapter;
import com.bridalin.Application.Profile;
import com.bridalin.Constants.CommonMessage;
import com.bridalin.DatabaseHandler.OfflineDataDBHandler;
import com.bridalin.Helper.RMLAppFlurryAgent;
import com.bridalin.Helper.StringUtils;
import com.bridalin.Helper.Translator;
import com.bridalin.Infosets.CropDiseaseInfoset;
import com.bridalin.Model.CDOfflineData;
import com.bridalin.Pojo.CropDoc.DiseaseSymptomData;
import com.bridalin.Pojo.Diagnostic.DiagnosticDiseases;
import com.bridalin.network.ResponseListener;
import com.bridalin.network.ServerCallWrapper.CropDoctorServerCallWrapper;
import com.bridalin.network.ServerCallWrapper.DiagnosisServerCallWrapper;

import java.util.ArrayList;
import java.util.List;

public class CropDiseaseGridFragment extends AppBaseFragment implements DiseaseImageGridAdapter.OnItemClickListener {
    public static final String TAG = CropDiseaseGridFragment.class.getSimpleName();
    private RecyclerView recyclerView;
    private Context mContext;
    private String sowingDate = null, cropCode = null;
    /**
     * Starts as TAG rather than empty, so a first visible call whose label is null or empty still
     * differs and triggers a load.
     */
    private String mSelectedLabel = TAG;
    /**
     * Shared by both loaders, loadOfflineData, setOfflineStatus, setGridAdapter and
     * addDataToOffline. It is replaced whole on each successful response or cache read.
     */
    private List<CropDiseaseInfoset> diseaseImageList = null;
    private TextView tvOfflineMsg,tvDiagnosisMsg;

    /**
     * Read from the "type" argument. Together with a "CD" disease type it makes onItemClick send
     * the PROBLEMS source.
     */
    private boolean isPaid;
    private String farmId;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_grid_list, container, false);
        // Needs an arguments bundle. These values feed every server call, the cache key and the
        // detail intent.
        cropCode = getArguments().getString("crop_code");
        farmId=getArguments().getString("farm_id");
        sowingDate = getArguments().getString("sowing_date");
        isPaid=getArguments().getBoolean("type");

        mContext = getActivity();
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerViewGridList);
        tvOfflineMsg = (TextView) v.findViewById(R.id.textOfflineModeCDGrid);
        tvDiagnosisMsg=(TextView)v.findViewById(R.id.textDiagnosisMsg);
        tvOfflineMsg.setText(Translator.getLocalizedText("currently_offline", mContext, Profile.getInstance().getLanguageId()));
        tvDiagnosisMsg.setText(Translator.getLocalizedText("dignosis_grid_msg", mContext, Profile.getInstance().getLanguageId()));
        // The offline notice stays hidden until a disease-list load fails.
        tvOfflineMsg.setVisibility(View.GONE);
        return v;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Reloads only when the host's selected label has changed since the last load, so
        // returning to this page with the same label keeps the current grid. The label serves only
        // this comparison, because getDiagnosisData does not receive it.
        if (isVisibleToUser) {
            // The cast means this fragment must be hosted by CropDiseaseActivity.
            String label = ((CropDiseaseActivity)getActivity()).getSelectedLabel();
            label = (label == null) ? "" : label;
            if(!mSelectedLabel.equals(label)) {
                mSelectedLabel = label;

                getDiagnosisData();
            }
        } else {
            Log.e("RML", "CropGridFragment already visible");
        }

    }


    /**
     * Fetches the crop-doctor disease list. On error it shows the offline notice and, if a cached
     * copy exists, replaces the grid with it. On status 200 it marks every item openable, rebuilds
     * the grid and overwrites the cache. Any other status only shows the server message and leaves
     * the current grid.
     */
    private void getDiseaseListData(String cropCode, String pageId, String sowingDate, String label, Boolean isFilterd, Boolean isSilent,String farmId){
        showProgressBar();
        CropDoctorServerCallWrapper.getDiseaseListData(mContext, cropCode, sowingDate, pageId, label, isFilterd, isSilent,farmId, TAG, new ResponseListener<DiseaseSymptomData>() {
             @Override
             public void onError(VolleyError error) {
                 hideProgressBar();
                 Log.e("err-getDiseaseListData", error + "");
                 tvOfflineMsg.setVisibility(View.VISIBLE);
                 showError(error, mContext, Profile.getInstance().getLanguageId());
                 loadOfflineData();
             }

             @Override
             public void onSuccess(DiseaseSymptomData response) {
                 hideProgressBar();
                 tvOfflineMsg.setVisibility(View.GONE);
                 if (response.getStatusCode() == 200) {
                     diseaseImageList = response.getResult().getDiseases();
                     // Live items are all treated as openable. Per-item database checks apply only
                     // to the cached path.
                     setOfflineStatus(false);
                     setGridAdapter();
                     // Caching comes after the grid is built, so the stored copy matches what is
                     // shown.
                     addDataToOffline();
                 }
                 else {
                     showMsg(response.getMsg());
                 }
             }});}

    /**
     * Loads diagnosis diseases for the "grid" page. Status 200 replaces the list and grid, 102
     * shows the shared message that the account is in use on another device, and any other status
     * shows the server message. A network error only shows the error: this path neither reads nor
     * writes the cache.
     */
    private void getDiagnosisData(){
        showProgressBar();
        DiagnosisServerCallWrapper.getDiagnosticDiseaseData(mContext,cropCode,sowingDate,"grid",farmId,TAG,  new ResponseListener<DiagnosticDiseases>() {
            @Override
            public void onError(VolleyError error) {
                hideProgressBar();
                showError(error);
            }

            @Override
            public void onSuccess(DiagnosticDiseases response) {
                hideProgressBar();
                if (response.getStatusCode()==200){
                    diseaseImageList=response.getResult();
                    setOfflineStatus(false);
                    setGridAdapter();
                }
                else if(response.getStatusCode()==102){
                    CommonMessage.other_device_inuse_Message(mContext,Profile.getInstance().getLanguageId());
                }
                else{
                    showMsg(response.getMsg());
                }
            }
        });
    }

    /**
     * Stores the current list as JSON in CropDocOffline under the crop code plus "-Grid", with TAG
     * as the page. For example, crop code "abc" gives key "abc-Grid", which loadOfflineData reads
     * back.
     */
    private void addDataToOffline(){
        String response=new Gson().toJson(diseaseImageList);
        CDOfflineData cdOfflineData=new CDOfflineData();
        cdOfflineData.setKey(cropCode+"-Grid");
        cdOfflineData.setPage(TAG);
        cdOfflineData.setResponse(response);
        OfflineDataDBHandler.getInstance(mContext).addOfflineData("CropDocOffline",cdOfflineData);
    }

    /**
     * Restores the grid from this crop's cached JSON. A missing or empty entry leaves the grid
     * untouched, and any database or parse exception is printed and swallowed.
     */
    private void loadOfflineData(){
        try{
            CDOfflineData cdOfflineData=OfflineDataDBHandler.getInstance(mContext).getCDOfflineData("CropDocOffline",cropCode+"-Grid");
            if (cdOfflineData!=null && !TextUtils.isEmpty(cdOfflineData.getResponse())){
                String response=cdOfflineData.getResponse();
                Log.e("RML", "Cached result " + cdOfflineData.getKey() + " " + response);
                // The TypeToken keeps the generic element type, so Gson builds CropDiseaseInfoset
                // objects instead of plain maps.
                diseaseImageList =new Gson().fromJson(response, new TypeToken<ArrayList<CropDiseaseInfoset>>(){}.getType());
                // Offline, an item is openable only if the database holds an entry for its id.
                setOfflineStatus(true);
                setGridAdapter();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sets the flag that onItemClick reads as "details can be opened". With isChecked true, each
     * id is looked up in CropDocOffline. With false, every item is marked openable because the
     * data came live. Expects diseaseImageList to be non-null.
     */
    private void setOfflineStatus(boolean isChecked) {
        if(isChecked) {
            for(CropDiseaseInfoset diseaseInfoset:diseaseImageList) {
                boolean isOffline = OfflineDataDBHandler.getInstance(mContext).isExist(null, "CropDocOffline", diseaseInfoset.getId());
                Log.e("RML", "Grid offline status " + isOffline);
                diseaseInfoset.setOffline(isOffline);
            }
        } else {
            for(CropDiseaseInfoset diseaseInfoset:diseaseImageList) {
                diseaseInfoset.setOffline(true);
            }
        }
    }

    /**
     * Builds a new adapter and a fresh three-column layout on each call, so a reload replaces the
     * previous grid entirely. If the list is null or empty, or cropCode is empty, the old adapter
     * stays as it was.
     */
    public void setGridAdapter() {
        try {
            if (diseaseImageList != null && !diseaseImageList.isEmpty() && !TextUtils.isEmpty(cropCode)) {
                Log.e("RML", "Crop Code Grid " + cropCode);
                DiseaseImageGridAdapter adapter = new DiseaseImageGridAdapter(mContext, diseaseImageList);
                GridLayoutManager mLayoutManager = new GridLayoutManager(mContext, 3);
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(this);
            } else {
                Log.e("RML", "Disease Grid Fragment Empty Crop Code NULL");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(View view, CropDiseaseInfoset diseaseInfoset) {
        if(diseaseInfoset!=null) {
            try {
                String diseaseType=diseaseInfoset.getType();
                if (StringUtils.isEmpty(diseaseType)==false && diseaseType.equalsIgnoreCase("CD") && isPaid==true) {
                    if (diseaseInfoset.isOffline()) {
                        Intent intent = new Intent(mContext, DiseaseDetailActivity.class);
                        intent.putExtra("disease_id", diseaseInfoset.getId());
                        intent.putExtra("disease_name", diseaseInfoset.getDiseaseName());
                        intent.putExtra("sowing_date", sowingDate);
                        intent.putExtra("crop_code", cropCode);
                        intent.putExtra("Source", "PROBLEMS");
                        startActivity(intent);
                    }
                    else {
                        Toast.makeText(mContext, Translator.getLocalizedText("offilne_unavailable", mContext, Profile.getInstance().getLanguageId()), Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    if (diseaseInfoset.isOffline()) {
                        Intent intent = new Intent(mContext, DiseaseDetailActivity.class);
                        intent.putExtra("disease_id", diseaseInfoset.getId());
                        intent.putExtra("disease_name", diseaseInfoset.getDiseaseName());
                        intent.putExtra("sowing_date", sowingDate);
                        intent.putExtra("crop_code", cropCode);
                        intent.putExtra("Source", "DIGNOSIS");
                        intent.putExtra("type", diseaseType);
                        startActivity(intent);
                        RMLAppFlurryAgent.logEvent("Diagnosis Disease Details Access");

                    } else {
                        Toast.makeText(mContext, Translator.getLocalizedText("offilne_unavailable", mContext, Profile.getInstance().getLanguageId()), Toast.LENGTH_SHORT).show();
                    }
                }
            }
            catch (Exception ex){
              ex.printStackTrace();
            }
        }
    }
}
