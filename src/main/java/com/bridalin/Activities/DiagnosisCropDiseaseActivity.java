/*
 * Lists the diseases of one crop in a grid and opens a detail screen for the disease that is
 * tapped. onCreate reads "crop_code" and "crop_name" from the intent and sets the title. It then
 * either requests the diseases from the server or, when offline, shows the no-internet text in
 * place of the grid. A status 200 response fills the grid, 102 shows the device-in-use message,
 * and any other code shows the server's message. Tapping an item starts DiseaseDetailActivity with
 * that disease's fields and the crop code.
 */
package com.bridalin.Activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bridalin.Adapter.DiagnosisCropDiseaseAdapter;
import com.bridalin.Application.Profile;
import com.bridalin.Constants.AppConstants;
import com.bridalin.Constants.CommonMessage;
import com.bridalin.Helper.RMLAppFlurryAgent;
import com.bridalin.Helper.StringUtils;
import com.bridalin.Helper.Translator;
import com.bridalin.Infosets.CropDiseaseInfoset;
import com.bridalin.Interface.ItemClickListener;
import com.bridalin.Pojo.Diagnostic.DiagnosticDiseases;
import com.bridalin.network.ResponseListener;
import com.bridalin.network.ServerCallWrapper.DiagnosisServerCallWrapper;

import java.util.List;

/**
 * DiagnosisCropDiseaseActivity is used for showing diseases crop wise.
 */
public class DiagnosisCropDiseaseActivity extends BaseAppCompatActivity implements ItemClickListener {

    /**
     * @TAG : String
     */
    public static final String TAG = "DiagnosisCropDiseaseActivity";
    private RecyclerView mCropRecyclerView;
    private TextView mTxtOfflineMsg;
    private String cropCode, cropName;
    /**
     * Set to this in initUI. The internet check in onCreate uses it, so initUI must run first.
     */
    private Context mContext;

    /**
     * @param savedInstanceState : Bundle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diagnose_disease);

        // There is no null check here, so a theme without an action bar would throw a
        // NullPointerException.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_toolbar_color)));

        // getIntentValues must run before initUI because the title uses cropName. A missing extra
        // makes the title start with "null".
        getIntentValues();
        initUI();
        if (CommonMessage.isInternetOn(mContext)) {
            mTxtOfflineMsg.setVisibility(View.GONE);
            mCropRecyclerView.setVisibility(View.VISIBLE);
            getDiseaseData();
        } else {
            mTxtOfflineMsg.setVisibility(View.VISIBLE);
            mCropRecyclerView.setVisibility(View.GONE);
            mTxtOfflineMsg.setText(Translator.getNoInternetConnectionText(mContext, Profile.getInstance().getLanguageId()));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any non-empty AppConstants.IS_DIGNOSIS_PAGE closes this screen when it returns to the
        // foreground. The timed event below is still started, and onPause ends it.
        if (!StringUtils.isEmpty(AppConstants.IS_DIGNOSIS_PAGE)) {
            finish();
        }
        RMLAppFlurryAgent.logTimedEvent("Diagnosis Disease Access");
    }

    @Override
    protected void onPause() {
        super.onPause();
        RMLAppFlurryAgent.endTimedEvent("Diagnosis Disease Access");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Initializing widgets.
     */
    private void initUI() {
        mContext = this;
        mCropRecyclerView = (RecyclerView) findViewById(R.id.recyclerViewGridList);
        mTxtOfflineMsg = (TextView) findViewById(R.id.offlinemsg);
        mTxtOfflineMsg.setVisibility(View.GONE);
        setTitle(cropName + " - " + Translator.getLocalizedText("problem", this, Profile.getInstance().getLanguageId()));
    }

    /**
     * getIntentValues: method to get intent values
     */
    private void getIntentValues() {
        cropCode = getIntent().getStringExtra("crop_code");
        cropName = getIntent().getStringExtra("crop_name");
    }


    /**
     * Set grid cell adapter
     *
     * @param mCropDiseaseList : List<CropDiseaseInfoset>
     */
    public void setGridAdapter(List<CropDiseaseInfoset> mCropDiseaseList) {
        try {
            if (mCropDiseaseList != null && !mCropDiseaseList.isEmpty()) {
                DiagnosisCropDiseaseAdapter mCropDiseaseAdapter = new DiagnosisCropDiseaseAdapter(mContext, mCropDiseaseList, this);
                // With three columns, for example, seven diseases fill rows of 3, 3 and 1.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);//3 columns in row
                mCropRecyclerView.setLayoutManager(gridLayoutManager);
                mCropRecyclerView.setItemAnimator(new DefaultItemAnimator());
                mCropRecyclerView.setAdapter(mCropDiseaseAdapter);
            } else {
                // A null or empty result reuses the offline message view to show the localised
                // "nodata" text.
                android.util.Log.e("RML", "Disease Grid Fragment Empty Crop Code NULL");
                mTxtOfflineMsg.setVisibility(View.VISIBLE);
                mTxtOfflineMsg.setText(Translator.getLocalizedText("nodata", mContext, Profile.getInstance().getLanguageId()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * get disease Data of respective cropCode.
     */
    private void getDiseaseData() {
        // The progress bar is hidden in both callbacks before the response is handled, so it never
        // stays on after a reply.
        showProgressBar();
        DiagnosisServerCallWrapper.getDiagnosticDiseaseData(this, cropCode, null, "grid", "", TAG, new ResponseListener<DiagnosticDiseases>() {
            @Override
            public void onError(VolleyError error) {
                hideProgressBar();
                showError(error);
            }

            @Override
            public void onSuccess(DiagnosticDiseases response) {
                hideProgressBar();
                // Only status 200 fills the grid; 102 and every other code leave the list empty.
                if (response.getStatusCode() == 200) {
                    setGridAdapter(response.getResult());
                } else if (response.getStatusCode() == 102) {
                    CommonMessage.other_device_inuse_Message(DiagnosisCropDiseaseActivity.this, Profile.getInstance().getLanguageId());
                } else {
                    showMsg(response.getMsg());
                }

            }
        });
    }

    /**
     * @param obj       : Object
     * @param viewIndex : Object
     * @see ItemClickListener
     */
    @Override
    public void onItemClicked(Object obj, Object viewIndex) {
        try {
            CropDiseaseInfoset cropDiseaseInfoset = (CropDiseaseInfoset) obj;
            Intent intent = new Intent(mContext, DiseaseDetailActivity.class);
            intent.putExtra("disease_id", cropDiseaseInfoset.getId());
            intent.putExtra("disease_name", cropDiseaseInfoset.getDiseaseName());
            // The detail screen gets the same sowing date string and "DIGNOSIS" source value for
            // every disease opened from here.
            intent.putExtra("sowing_date", "02-02-2017 00:00:00");
            intent.putExtra("crop_code", cropCode);
            intent.putExtra("Source", "DIGNOSIS");
            intent.putExtra("type", cropDiseaseInfoset.getType());
            startActivity(intent);
            // The event is logged only when startActivity returns without throwing, because an
            // exception skips to the catch.
            RMLAppFlurryAgent.logEvent("Diagnosis Disease Details Access");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
