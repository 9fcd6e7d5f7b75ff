package com.bridalin.Infosets;

/**
 * One market (GET_MARKET, MarketPointList.result), read by Gson from the keys id and name.
 */
public class MarketInfoset {

    private String id = "";
    private String name = "";

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
