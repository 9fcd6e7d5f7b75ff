package com.bridalin.Infosets;

/**
 * One district (GET_DISTRICT, DistrictData.result), read by Gson from the keys id and name.
 */
public class DistrictInfoset {

    private String id = "";
    private String name = "";

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
