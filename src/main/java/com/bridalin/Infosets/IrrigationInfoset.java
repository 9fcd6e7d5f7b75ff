package com.bridalin.Infosets;

/**
 * One irrigation type (GET_IRRIGATION, IrrigationData.result), read by Gson from the keys id and name.
 */
public class IrrigationInfoset {

    private String id = "";
    private String name = "";

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
