package com.bridalin.Infosets;

/**
 * One soil type (GET_SOILTYPE, SoilTypeData.result and SoilType.result), read by Gson from the keys id and name.
 */
public class SoilInfoset {

    private String id = "";
    private String name = "";

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
