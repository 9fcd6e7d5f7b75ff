/*
 * Shows crop-disease filter labels as a sectioned three-column grid and sends the chosen label
 * back to CropDiseaseActivity. The activity's filter list is marked selected on construction. Taps
 * only record mSelectedLabelName. Apply, Cancel and Clear All decide whether that name and the
 * radio flags in mLabelList are passed to updateDiseaseListWithFilter. Clear All keeps the dialog
 * open and sets isClearAll, which changes what Cancel does.
 */
package com.bridalin.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.bridalin.Activities.CropDiseaseActivity;
import com.bridalin.Activities.R;
import com.bridalin.Adapter.FilterItemSimpleAdapter;
import com.bridalin.Adapter.SectionedGridRecyclerViewAdapter;
import com.bridalin.Application.Profile;
import com.bridalin.Constants.DateFormatter;
import com.bridalin.Helper.Translator;
import com.bridalin.Infosets.CDFilterLabelModel;
import com.bridalin.Infosets.CropDiseaseFiltersInfoset;

import java.util.ArrayList;
import java.util.List;

public class FilterDialog extends Dialog implements
    android.view.View.OnClickListener,
    FilterItemSimpleAdapter.OnItemClickListener{

    /**
     * The constructor casts this to CropDiseaseActivity, so any other Activity throws
     * ClassCastException.
     */
    public Activity context;
    private RecyclerView recyclerView;
    private String viewType;
    private String mSelectedLabelName = "";
    /**
     * Holds the caller's list, not a copy, so radio flags set here are visible to the activity.
     */
    private ArrayList<CropDiseaseFiltersInfoset> mLabelList = null;
    /**
     * Set by Clear All so that a later Cancel still applies the cleared state instead of undoing
     * it.
     */
    private boolean isClearAll = false;
    private String languageID;
    private CropDiseaseActivity mActivity;

    public FilterDialog(Activity context, ArrayList<CropDiseaseFiltersInfoset> mLabelList, String selectedName, String viewType) {
        super(context);
        this.context = context;
        mActivity = (CropDiseaseActivity)context;
        languageID = Profile.getInstance().getLanguageId();
        this.mLabelList = mLabelList;
        this.mSelectedLabelName = selectedName;
        this.viewType = viewType;
        updateLabelList();
    }

    /**
     * Marks every label whose name equals the incoming selection, across all sections; a null
     * selection marks none.
     */
    private void updateLabelList() {
        for (CropDiseaseFiltersInfoset labelSet : mLabelList) {
            List<CDFilterLabelModel> modelList = labelSet.getLabelList();
            for (CDFilterLabelModel model : modelList) {
                if (mSelectedLabelName != null && mSelectedLabelName.equals(model.getName())) {
                    model.setRadioSelected(true);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_filter);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView textView = (TextView) findViewById(R.id.filter_alert_header_text_view);
        textView.setText(Translator.getFilterHeaderText(context, languageID));

        Button btnApply = (Button) findViewById(R.id.buttonApply);
        btnApply.setText(Translator.getApplyFiltersText(context, languageID));
        btnApply.setOnClickListener(this);

        Button btnCancel = (Button) findViewById(R.id.buttonCancel);
        btnCancel.setText(Translator.getCancelText(context, languageID));
        btnCancel.setOnClickListener(this);

        TextView imgDismiss = (TextView) findViewById(R.id.imageDismiss);
        imgDismiss.setText(Translator.getClearAllText(context, languageID));
        imgDismiss.setOnClickListener(FilterDialog.this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewFilterType);
        recyclerView.setHasFixedSize(true);
        // Three labels per row; section headers are added by the sectioned adapter.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        setRecyclerAdapter();
    }

    /**
     * Flattens all sections into one list and records where each section starts in it. For
     * example, sections of 3 and 2 labels give headers at positions 0 and 3 over 5 items.
     */
    private void setRecyclerAdapter() {
        try {
            List<CDFilterLabelModel> modelList = new ArrayList<>();
            List<SectionedGridRecyclerViewAdapter.Section> sections = new ArrayList<SectionedGridRecyclerViewAdapter.Section>();
            for (int i = 0; i < mLabelList.size(); i++) {
                // get(0) needs every section to have at least one label; an empty section throws,
                // which the catch below prints, and then no adapter is set.
                ArrayList<CDFilterLabelModel> labelList = mLabelList.get(i).getLabelList();
                // Section header uses the category name of the section's first label
                sections.add(new SectionedGridRecyclerViewAdapter.Section(modelList.size(), mLabelList.get(i).getLabelList().get(0).getCat_name()));

                // Builds a new list each pass from the previous items plus this section's labels.
                List<CDFilterLabelModel> tempList = new ArrayList<CDFilterLabelModel>(modelList);
                tempList.addAll(labelList);
                modelList = tempList;
            }

            FilterItemSimpleAdapter filterAdapter = new FilterItemSimpleAdapter(context, modelList);
            // Sizes the array to match the sections, so toArray fills it directly.
            SectionedGridRecyclerViewAdapter.Section[] dummy = new SectionedGridRecyclerViewAdapter.Section[sections.size()];
            SectionedGridRecyclerViewAdapter mSectionedAdapter = new SectionedGridRecyclerViewAdapter(context, R.layout.section, R.id.section_text, recyclerView, filterAdapter);
            mSectionedAdapter.setSections(sections.toArray(dummy));
            filterAdapter.setOnItemClickListener(FilterDialog.this);
            recyclerView.setAdapter(mSectionedAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonApply:
                // Apply always sends the current selection, and resets the clear flag for the next
                // time the dialog opens.
                if(isClearAll){
                    isClearAll = false;
                }
                mActivity.updateDiseaseListWithFilter(mSelectedLabelName, mLabelList,viewType);
                dismiss();
                break;
            case R.id.buttonCancel:
                if(isClearAll){
                    // After Clear All, cancelling still applies the cleared selection
                    mActivity.updateDiseaseListWithFilter(mSelectedLabelName, mLabelList,viewType);
                }else {

                    // Drop the pending selection
                    mSelectedLabelName = "";
                    // Clears the radio flag on every label whose name differs from the now-empty
                    // selection.
                    for (CropDiseaseFiltersInfoset labelSet : mLabelList) {
                        List<CDFilterLabelModel> modelList = labelSet.getLabelList();
                        for (CDFilterLabelModel model : modelList) {
                            if (mSelectedLabelName != null && !mSelectedLabelName.equals(model.getName())) {
                                model.setRadioSelected(false);
                            }
                        }
                    }
                }
                dismiss();
                break;
            case R.id.imageDismiss:
                clearAllFilter();
                // The dialog stays open after Clear All; Apply or Cancel then sends the empty
                // selection.
                mSelectedLabelName = "";
                break;
        }

    }

    /**
     * Unselects every label in the shared list, then rebuilds the adapter so the grid redraws
     * without checks.
     */
    private void clearAllFilter() {
        isClearAll = true;
        for (CropDiseaseFiltersInfoset labelSet : mLabelList) {
            List<CDFilterLabelModel> modelList = labelSet.getLabelList();
            for (CDFilterLabelModel model : modelList) {
                model.setRadioSelected(false);
            }
        }
        setRecyclerAdapter();
    }

    @Override
    public void onItemClick(CDFilterLabelModel item) {
        // Month labels carry the month plus its localized names joined by "##", so the activity
        // receives both in one string; other labels pass their name alone.
        if(item.getId().equals("month")) {
            String monthNames = DateFormatter.getMonthNames(languageID, item.getName());
            mSelectedLabelName = item.getName() + "##" + monthNames;
        } else {
            mSelectedLabelName = item.getName();
        }
    }
}
