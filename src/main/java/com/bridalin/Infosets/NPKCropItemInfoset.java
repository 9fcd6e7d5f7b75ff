/*
 * Plain holder for a crop entry with id, name, crop age and image name, all kept as strings that
 * stay null until set. No accessor checks or converts its value.
 */
package com.bridalin.Infosets;

public class NPKCropItemInfoset {
    String id;
    String name;
    String crop_age;
    private String img_name;

    public String getCrop_age() {
        return crop_age;
    }

    public void setCrop_age(String crop_age) {
        this.crop_age = crop_age;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImg_name(String img_name) {
        this.img_name = img_name;
    }

    public String getId() {
        return id;
    }

    public String getImg_name() {
        return img_name;
    }

    public String getName() {
        return name;
    }
}
