package com.bridalin.Activities;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.bridalin.Application.Profile;
import com.bridalin.Constants.AppConstants;
import com.bridalin.Constants.CommonFunctions;
import com.bridalin.Constants.CommonMessage;
import com.bridalin.Dialog.FilterDialog;
import com.bridalin.Fragments.CommonTabFragment;
import com.bridalin.Fragments.CropDiseaseGridFragment;
import com.bridalin.Fragments.CropDiseaseListFragment;
import com.bridalin.Fragments.CropDiseaseTimeTableFragment;
import com.bridalin.Helper.Translator;
import com.bridalin.Infosets.CDFilterLabelModel;
import com.bridalin.Infosets.CropDiseaseFiltersInfoset;
import com.bridalin.Infosets.CropDiseaseInfoset;
import com.bridalin.Pojo.CropDoc.DiseaseSymptomData;
import com.bridalin.network.ResponseListener;
import com.bridalin.network.ServerCallWrapper.CropDoctorServerCallWrapper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Disease library of one crop, in three tabs: the problems list, the symptom image grid and the
 * advisory time table. Each tab loads its own data when it becomes visible.
 * Extras: crop_code, crop_name (title), sowing_date, and optionally farm_id, IsDiagnosis (the list
 * comes from the diagnosis service), type (true when the crop doctor is paid for this farm) and
 * Source (set by the Crop Doctor cards, whose crops are paid for).
 * When the crop doctor data enables filters (preference is_filter_enabled), the list and grid
 * tabs have a filter: its labels come from the server once, grouped by category for FilterDialog,
 * and the chosen label is read back by the grid tab through getSelectedLabel.
 */
public class CropDiseaseActivity extends BaseAppCompatActivity {

    public static final String TAG = CropDiseaseActivity.class.getSimpleName();

    private static final int TAB_LIST = 0;
    private static final int TAB_GRID = 1;
    private static final int TAB_TIME_TABLE = 2;

    private Context mContext;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private String cropCode, cropName, sowingDate, farmId;
    private boolean isDiagnosis, isPaid;
    private CropDiseaseListFragment mListFragment;
    private CropDiseaseGridFragment mGridFragment;
    /**
     * The applied filter label; "" means no filter. Month labels carry their localized month
     * names after "##".
     */
    private String mSelectedLabel = "";
    /**
     * Filter sections, one per category, kept with their radio selections between dialogs. Null
     * until first loaded.
     */
    private ArrayList<CropDiseaseFiltersInfoset> mFilterList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_disease);
        mContext = this;

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_toolbar_color)));

        getIntentValues();
        setTitle(cropName);
        initUI();
    }

    private void getIntentValues() {
        cropCode = getIntent().getStringExtra("crop_code");
        cropName = getIntent().getStringExtra("crop_name");
        sowingDate = getIntent().getStringExtra("sowing_date");
        farmId = getIntent().getStringExtra("farm_id");
        isDiagnosis = getIntent().getBooleanExtra("IsDiagnosis", false);
        // Crop Doctor's own cards (which pass a Source) hold only crops the user has paid for.
        isPaid = getIntent().getBooleanExtra("type", false) || getIntent().hasExtra("Source");
    }

    private void initUI() {
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mTabLayout = (TabLayout) findViewById(R.id.tabs);
        String languageId = Profile.getInstance().getLanguageId();

        Adapter adapter = new Adapter(getSupportFragmentManager());

        mListFragment = new CropDiseaseListFragment();
        Bundle listArgs = new Bundle();
        listArgs.putString("crop_code", cropCode);
        listArgs.putString("farm_id", farmId);
        listArgs.putString("sowing_date", sowingDate);
        listArgs.putBoolean("IsDiagnosis", isDiagnosis);
        listArgs.putBoolean("type", isPaid);
        mListFragment.setArguments(listArgs);
        adapter.addFragment(mListFragment, Translator.getProblemsText(mContext, languageId));

        mGridFragment = new CropDiseaseGridFragment();
        Bundle gridArgs = new Bundle();
        gridArgs.putString("crop_code", cropCode);
        gridArgs.putString("farm_id", farmId);
        gridArgs.putString("sowing_date", sowingDate);
        gridArgs.putBoolean("type", isPaid);
        mGridFragment.setArguments(gridArgs);
        adapter.addFragment(mGridFragment, Translator.getSympotomsText(mContext, languageId));

        CropDiseaseTimeTableFragment timeTableFragment = new CropDiseaseTimeTableFragment();
        Bundle timeTableArgs = new Bundle();
        timeTableArgs.putString("crop_code", cropCode);
        timeTableArgs.putString("sowing_date", sowingDate);
        timeTableFragment.setArguments(timeTableArgs);
        adapter.addFragment(timeTableFragment, Translator.getTimeTableText(mContext, languageId));

        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // The filter is offered on the list and grid tabs only.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                supportInvalidateOptionsMenu();
            }
        });
    }

    /**
     * The crop doctor data stores its filter flag ("ife") as text; "1" or "true" turns it on.
     */
    private boolean isFilterEnabled() {
        String ife = CommonFunctions.getDataFromSharedPref(mContext, AppConstants.IS_FILTER_ENABLED);
        return "1".equals(ife) || "true".equalsIgnoreCase(ife);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (isFilterEnabled() && mViewPager.getCurrentItem() != TAB_TIME_TABLE) {
            getMenuInflater().inflate(R.menu.menu_crop_disease, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_filter:
                openFilter(mViewPager.getCurrentItem() == TAB_GRID ? "grid" : "list");
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Loads the filter labels the first time, then opens the filter for the given tab.
     */
    private void openFilter(final String viewType) {
        if (mFilterList != null) {
            new FilterDialog(this, mFilterList, mSelectedLabel, viewType).show();
            return;
        }
        showProgressBar();
        CropDoctorServerCallWrapper.getDataForFilter(cropCode, mContext, TAG, new ResponseListener<CropDiseaseFiltersInfoset>() {
            @Override
            public void onError(VolleyError error) {
                hideProgressBar();
                showError(error);
            }

            @Override
            public void onSuccess(CropDiseaseFiltersInfoset response) {
                hideProgressBar();
                if (response.getStatusCode() == 200) {
                    ArrayList<CropDiseaseFiltersInfoset> sections = getFilterSections(response.getLabelList());
                    if (sections.isEmpty()) {
                        showMsg(Translator.getLocalizedText("nodata", mContext, Profile.getInstance().getLanguageId()));
                    } else {
                        mFilterList = sections;
                        new FilterDialog(CropDiseaseActivity.this, mFilterList, mSelectedLabel, viewType).show();
                    }
                } else if (response.getStatusCode() == 102) {
                    CommonMessage.other_device_inuse_Message(mContext, Profile.getInstance().getLanguageId());
                } else {
                    showMsg(response.getMsg());
                }
            }
        });
    }

    /**
     * The server sends one flat list of labels, each with its category name. FilterDialog shows
     * one section per entry, headed by the category of its first label, so the labels are
     * grouped by category in the order the categories first appear.
     */
    private ArrayList<CropDiseaseFiltersInfoset> getFilterSections(List<CDFilterLabelModel> labels) {
        ArrayList<CropDiseaseFiltersInfoset> sections = new ArrayList<>();
        if (labels == null) {
            return sections;
        }
        Map<String, ArrayList<CDFilterLabelModel>> categories = new LinkedHashMap<>();
        for (CDFilterLabelModel label : labels) {
            ArrayList<CDFilterLabelModel> category = categories.get(label.getCat_name());
            if (category == null) {
                category = new ArrayList<>();
                categories.put(label.getCat_name(), category);
            }
            category.add(label);
        }
        for (ArrayList<CDFilterLabelModel> category : categories.values()) {
            CropDiseaseFiltersInfoset section = new CropDiseaseFiltersInfoset();
            section.setLabelList(category);
            sections.add(section);
        }
        return sections;
    }

    /**
     * The label the filter last applied; "" when none. Read by the grid tab, which loads again
     * when it changed.
     */
    public String getSelectedLabel() {
        return mSelectedLabel;
    }

    /**
     * Called by FilterDialog on apply (or on cancel after Clear All) with the chosen label, ""
     * for none. The list tab is reloaded with the diseases matching the label; the grid tab, which
     * is showing, loads again since the label changed.
     */
    public void updateDiseaseListWithFilter(String label, ArrayList<CropDiseaseFiltersInfoset> labels, String viewType) {
        mSelectedLabel = label == null ? "" : label;
        mFilterList = labels;
        if (viewType.equals("grid")) {
            mGridFragment.setUserVisibleHint(true);
        } else {
            getFilteredDiseaseList(mSelectedLabel);
        }
    }

    /**
     * Asks the disease list with the label as key ("" sends no key, so the whole list comes) and
     * shows the result in the list tab. A filter that matches nothing keeps the current list and
     * says so.
     */
    private void getFilteredDiseaseList(String label) {
        showProgressBar();
        CropDoctorServerCallWrapper.getDiseaseListData(mContext, cropCode, sowingDate, "list", label.trim(), true, false, farmId, TAG, new ResponseListener<DiseaseSymptomData>() {
            @Override
            public void onError(VolleyError error) {
                hideProgressBar();
                showError(error);
            }

            @Override
            public void onSuccess(DiseaseSymptomData response) {
                hideProgressBar();
                if (response.getStatusCode() == 200) {
                    List<CropDiseaseInfoset> diseases = response.getResult() != null ? response.getResult().getDiseases() : null;
                    if (diseases == null || diseases.isEmpty()) {
                        showMsg(Translator.getLocalizedText("nodata", mContext, Profile.getInstance().getLanguageId()));
                    } else {
                        // Live data: every disease can be opened, as in the list tab's own load.
                        for (CropDiseaseInfoset disease : diseases) {
                            disease.setOffline(true);
                        }
                        mListFragment.setUpList(diseases);
                    }
                } else if (response.getStatusCode() == 102) {
                    CommonMessage.other_device_inuse_Message(mContext, Profile.getInstance().getLanguageId());
                } else {
                    showMsg(response.getMsg());
                }
            }
        });
    }

    /**
     * The tab fragments, in tab order, with their titles.
     */
    class Adapter extends CommonTabFragment.Adapter {

        public Adapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * After the activity is recreated the pager shows the fragments it restored, not the ones
         * just added, so the filter's references follow the fragments really shown.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object fragment = super.instantiateItem(container, position);
            if (position == TAB_LIST) {
                mListFragment = (CropDiseaseListFragment) fragment;
            } else if (position == TAB_GRID) {
                mGridFragment = (CropDiseaseGridFragment) fragment;
            }
            return fragment;
        }

        /**
         * The tabs load from setUserVisibleHint(true) and need their context and views by then.
         * The pager makes a page primary before it commits the pages it just added, so the
         * pending pages are committed first.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            finishUpdate(container);
            super.setPrimaryItem(container, position, object);
        }
    }
}
