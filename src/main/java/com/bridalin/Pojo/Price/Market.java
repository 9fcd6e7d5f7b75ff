package com.bridalin.Pojo.Price;

/**
 * The market of a price point, nested under the key "market".
 */
public class Market {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
