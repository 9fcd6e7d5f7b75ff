/*
 * Carries one saved crop choice as six text fields, each filled through its own setter; the
 * variety id is the only one read back.
 */
package com.bridalin.Infosets;

/**
 * One row of CropsForAdvisoryDatabaseHandler (the user's crop, variety and sowing date).
 */
public class CropAdvisoryDetailInfoset {

    private String advisoryId;
    private String cropId;
    private String varietyId;
    private String cropName;
    private String varietyName;
    private String sowingDate;

    public void setAdvisoryId(String advisoryId) {
        this.advisoryId = advisoryId;
    }

    public void setCropId(String cropId) {
        this.cropId = cropId;
    }

    /**
     * Returns null until setVarietyId runs, because these fields start unset rather than as ""
     * like the other infosets.
     */
    public String getVarietyId() {
        return varietyId;
    }

    public void setVarietyId(String varietyId) {
        this.varietyId = varietyId;
    }

    public void setCropName(String cropName) {
        this.cropName = cropName;
    }

    public void setVarietyName(String varietyName) {
        this.varietyName = varietyName;
    }

    public void setSowingDate(String sowingDate) {
        this.sowingDate = sowingDate;
    }
}
