/*
 * Holds one selectable tile with an id, an image name, a display name and an optional crop age,
 * plus a selected flag that starts false.
 */
package com.bridalin.Infosets;

public class GeneralTileItemInfoset {

    private String id ;
    private String name;
    private String img_name;
    private String crop_age;

    /**
     * Only setSelected changes this; the constructor does not set it.
     */
    private boolean selected = false;

    /**
     * Parameters come in the order id, img_name, name. All three are strings, so swapping the last
     * two compiles silently and stores the image name as the name.
     */
    public GeneralTileItemInfoset(String id,String img_name,String name){   //constructor
        this.id=id;
        this.img_name=img_name;
        this.name=name;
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

    public boolean isSelected() {
        return this.selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getCrop_age() {
        return this.crop_age;
    }

    public void setCrop_age(String crop_age) {
        this.crop_age = crop_age;
    }

    /**
     * crop_age and selected are not printed.
     */
    @Override
    public String toString() {
        return "GeneralTileItemInfoset{" +
                "id='" + this.id + '\'' +
                ", name='" + this.name + '\'' +
                ", img_name='" + this.img_name + '\'' +
                '}';
    }
}
