package com.bridalin.Infosets;

/**
 * One crop of CropsForAdvisoryDatabaseHandler.getCropAdvisoryList: id, "crop-variety" name and
 * sowing date.
 */
public class CropAdvisoryInfoset {

    private String id;
    private String name;
    private String sowing_date;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSowing_date(String sowing_date) {
        this.sowing_date = sowing_date;
    }
}
