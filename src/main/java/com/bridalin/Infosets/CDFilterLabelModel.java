package com.bridalin.Infosets;

/**
 * One crop-doctor filter label, read by Gson from CropDiseaseFiltersInfoset.result (keys id, name,
 * cat_name). An id of "month" marks a month label whose name is a month number.
 */
public class CDFilterLabelModel {

    private String id = "";
    private String name = "";
    /**
     * Name of the filter category; FilterDialog uses it as the section heading.
     */
    private String cat_name = "";
    /**
     * Local selection state of the filter dialog.
     */
    private boolean radioSelected = false;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCat_name() {
        return cat_name;
    }

    public boolean isRadioSelected() {
        return radioSelected;
    }

    public void setRadioSelected(boolean radioSelected) {
        this.radioSelected = radioSelected;
    }
}
