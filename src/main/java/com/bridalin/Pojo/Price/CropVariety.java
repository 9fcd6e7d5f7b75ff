package com.bridalin.Pojo.Price;

/**
 * The variety of a price point, nested under the key "crop_variety".
 */
public class CropVariety {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
