package com.bridalin.Infosets;

/**
 * One fertilizer (GET_FERTILIZER, FertilizersData.result), read by Gson from the keys id and name.
 */
public class FertilizerInfoset {

    private String id = "";
    private String name = "";

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
