package com.bridalin.Infosets;

/**
 * One taluka (GET_TALUKA, TalukaData.result), read by Gson from the keys id and name.
 */
public class TalukaInfoset {

    private String id = "";
    private String name = "";

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
