package com.bridalin.Infosets;

/**
 * One farm mechanism (GET_FARMMECH, FarmMechanismData.result), read by Gson from the keys id and name.
 */
public class FarmMechanismInfoset {

    private String id = "";
    private String name = "";

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
