package com.bridalin.Infosets;

/**
 * One seed type (GET_SEEDTYPE, SeedTypeData.result), read by Gson from the keys id, name and status. A list holding a single item whose
 * status is "102" means the account is in use on another device.
 */
public class SeedInfoset {

    private String id = "";
    private String name = "";
    private String status = "";

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }
}
