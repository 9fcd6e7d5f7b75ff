/*
 * Shows a crop's diseases as a vertical list and opens a disease's detail screen when one is
 * tapped. It first shows any list passed in its arguments. Each time it becomes visible, it
 * reloads from either the diagnosis service or the crop-doctor disease list, chosen by the
 * IsDiagnosis argument. Successful disease-list loads are cached as JSON under the crop code. A
 * network error on that path shows the cached copy, with per-item availability looked up in the
 * offline database. The resulting per-item flag decides in onItemClick whether the detail screen
 * opens or a localized toast appears.
 */
package com.bridalin.Fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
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
import com.bridalin.Activities.DiseaseDetailActivity;
import com.bridalin.Activities.R;
import com.bridalin.Adapter.CropDiseaseListAdapter;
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

public class CropDiseaseListFragment extends AppBaseFragment implements CropDiseaseListAdapter.OnItemClickListener {
    public static final String TAG = CropDiseaseListFragment.class.getSimpleName();
    private RecyclerView recyclerView;
    private Context mContext;
    /**
     * Never changed here, so getDiseaseList always sends an empty label.
     */
    String label = "";
    private String sowingDate, cropCode = null;
    private String mSelectedLabel = TAG;
    /**
     * Reset to the argument list on every getIntentData call and replaced by each successful
     * server response. The offline fallback shows its list without storing it here.
     */
    private List<CropDiseaseInfoset> diseaseList = null;
    private TextView tvOfflineMode;
    /**
     * isPaid comes from the "type" argument and, with a "CD" disease type, selects the PROBLEMS
     * source. isDiagnosis picks which server call runs on each visible load.
     */
    private boolean isPaid,isDiagnosis;
    private String farmId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_cd_disease_list, container, false);
        getData(v);
        return v;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        getIntentData();

        if (isVisibleToUser) {
            if(isDiagnosis){
                getDiagnosisData();
            }
            else {
                getDiseaseList();
            }
        }
        Log.e("RML", "CropListFragment Visible");
    }

    private void getDiseaseList(){
        // Requests the "list" page, passing true for isFilterd and false for isSilent.
        getDiseaseListData(cropCode, "list", sowingDate, label.trim(), true,false,farmId);
    }

    /**
     * Fetches the crop-doctor disease list. On error it shows the offline notice and the cached
     * copy. On status 200 it marks all items openable, shows them and caches them. Any other
     * status shows the server message and leaves the list as it was.
     */
    private void getDiseaseListData(String cropCode, String pageId, String sowingDate, String label, Boolean isFilterd, Boolean isSilent,String farmId){
        showProgressBar();
        CropDoctorServerCallWrapper.getDiseaseListData(mContext, cropCode, sowingDate, pageId, label, isFilterd, isSilent,farmId, TAG, new ResponseListener<DiseaseSymptomData>() {
            @Override
            public void onError(VolleyError error) {
                hideProgressBar();
                Log.e("err-getDiseaseListData", error+"");
                tvOfflineMode.setVisibility(View.VISIBLE);
                showError(error, mContext, Profile.getInstance().getLanguageId());
                //Load Offline List
                ArrayList<CropDiseaseInfoset> offlineList = null;
                // Returns null when nothing is cached. setOfflineStatus and setUpList both skip a
                // null list, so the screen keeps its previous contents.
                offlineList = getOfflineData();
                // Offline, an item is openable only when its id has its own entry in
                // CropDocOffline.
                setOfflineStatus(offlineList, true);
                setUpList(offlineList);
            }

            @Override
            public void onSuccess(DiseaseSymptomData response) {
                hideProgressBar();
                tvOfflineMode.setVisibility(View.GONE);
                if (response.getStatusCode() == 200) {
                    diseaseList = new ArrayList<>();
                    diseaseList = response.getResult().getDiseases();
                    // Flags are set before the adapter is built so rows reflect them. Caching
                    // follows so the error path can read this list back.
                    setOfflineStatus(diseaseList, false);
                    setUpList(diseaseList);
                    addDataToOffline();
                } else {
                    showMsg(response.getMsg());
                }
            }});}

    private void getDiagnosisData(){
        showProgressBar();
        // Uses the "list" page. Status 200 replaces the list, 102 shows the shared
        // in-use-on-another-device message, and any other status shows the server message. A
        // network error only shows the error, and nothing is cached or read from the cache here.
        DiagnosisServerCallWrapper.getDiagnosticDiseaseData(mContext,cropCode,sowingDate,"list",farmId,TAG,  new ResponseListener<DiagnosticDiseases>() {
            @Override
            public void onError(VolleyError error) {
                hideProgressBar();
                showError(error);
            }

            @Override
            public void onSuccess(DiagnosticDiseases response) {
                hideProgressBar();
                if (response.getStatusCode()==200) {
                        diseaseList = new ArrayList<>();
                        diseaseList = response.getResult();
                        setOfflineStatus(diseaseList, false);
                        setUpList(diseaseList);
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
     * Stores the list as JSON under the crop code plus "-List"; for example, "abc" gives
     * "abc-List". This key is separate from the grid fragment's "-Grid" key, so the two views
     * cache independently.
     */
    private void addDataToOffline(){
        String response = new Gson().toJson(diseaseList);
        CDOfflineData cdOfflineData= new CDOfflineData();
        cdOfflineData.setKey(cropCode + "-List");
        cdOfflineData.setPage(TAG);
        cdOfflineData.setResponse(response);
        OfflineDataDBHandler.getInstance(mContext).addOfflineData("CropDocOffline", cdOfflineData);
    }

    /**
     * Returns the cached list parsed through a TypeToken. It returns null when there is no entry,
     * the stored response is empty, or reading or parsing throws.
     */
    public ArrayList<CropDiseaseInfoset> getOfflineData(){
        ArrayList<CropDiseaseInfoset> diseaseInfosetList = null;
        try{
            CDOfflineData cdOfflineData = OfflineDataDBHandler.getInstance(mContext).getCDOfflineData("CropDocOffline", cropCode + "-List");
            if (cdOfflineData != null && !TextUtils.isEmpty(cdOfflineData.getResponse())){
                String response = cdOfflineData.getResponse();
                Log.e("RML", "Cached result " + cdOfflineData.getKey()+" "+ response);
                diseaseInfosetList = new Gson().fromJson(response, new TypeToken<ArrayList<CropDiseaseInfoset>>(){}.getType());
                return diseaseInfosetList;
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Called from getData and on every visibility change, so the fields always mirror the current
     * arguments bundle.
     */
    private void getIntentData(){
        cropCode = getArguments().getString("crop_code");
        farmId=getArguments().getString("farm_id");
        sowingDate = getArguments().getString("sowing_date");
        diseaseList = getArguments().getParcelableArrayList("DiseaseList");
        isDiagnosis=getArguments().getBoolean("IsDiagnosis");
        isPaid=getArguments().getBoolean("type");
    }

    /**
     * Binds the views and shows the argument list at once. mContext and recyclerView are set only
     * when cropCode is non-empty, and the loaders and setUpList rely on both.
     */
    private void getData(View v){
        try {
            getIntentData();
            tvOfflineMode = (TextView) v.findViewById(R.id.textOfflineModeCDList);
            tvOfflineMode.setText(Translator.getLocalizedText("currently_offline", getActivity(), Profile.getInstance().getLanguageId()));
            tvOfflineMode.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(cropCode)) {
                Log.e("RML", "Crop Code ListFrag " + cropCode);
                mContext = getActivity();
                recyclerView = (RecyclerView) v.findViewById(R.id.recyclerViewFruitList);
                setUpList(diseaseList);
            } else {
                Log.e("RML", "Disease List Fragment Crop Code NULL");
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Shows the list passed in rather than the field, which lets the offline path display cached
     * items. Each call creates a new adapter and linear layout. A null or empty list leaves the
     * current adapter in place.
     */
    public void setUpList(List<CropDiseaseInfoset> diseaseList) {
        try {
            if (diseaseList != null && !diseaseList.isEmpty()) {
                CropDiseaseListAdapter adapter = new CropDiseaseListAdapter(mContext, diseaseList, Profile.getInstance().getLanguageId());
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(this);
            } else {
                Log.e("RML", "Disease List NULL");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Does nothing for a null or empty list. With isChecked true, it looks up each id in the
     * database. With false, it marks every item openable.
     */
    private void setOfflineStatus(List<CropDiseaseInfoset> diseaseList, boolean isChecked) {
        if(diseaseList != null && !diseaseList.isEmpty()) {
            if(isChecked) {
                for(CropDiseaseInfoset diseaseInfoset:diseaseList) {
                    diseaseInfoset.setOffline(OfflineDataDBHandler.getInstance(mContext).isExist(null, "CropDocOffline", diseaseInfoset.getId()));
                }
            } else {
                for(CropDiseaseInfoset diseaseInfoset:diseaseList) {
                    diseaseInfoset.setOffline(true);
                }
            }
        }
    }

    @Override
    public void onItemClick(View view, CropDiseaseInfoset disease) {
        try {
            if (disease != null) {
                String diseaseType=disease.getType();
                if (StringUtils.isEmpty(diseaseType)==false && diseaseType.equalsIgnoreCase("CD") && isPaid==true) {
                    if (disease.isOffline()) {
                        Intent intent = new Intent(mContext, DiseaseDetailActivity.class);
                        intent.putExtra("disease_id", disease.getId());
                        intent.putExtra("disease_name", disease.getDiseaseName());
                        intent.putExtra("sowing_date", sowingDate);
                        intent.putExtra("crop_code", cropCode);
                        intent.putExtra("Source", "PROBLEMS");
                        startActivity(intent);
                    } else {
                        Toast.makeText(mContext, Translator.getLocalizedText("offilne_unavailable", mContext, Profile.getInstance().getLanguageId()), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (disease.isOffline()) {
                        Intent intent = new Intent(mContext, DiseaseDetailActivity.class);
                        intent.putExtra("disease_id", disease.getId());
                        intent.putExtra("disease_name", disease.getDiseaseName());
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
        }
        catch (Exception ex){
            ex.printStackTrace();
        }

    }
}
