package com.bridalin.Pojo.TimelineView;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One product (input) to apply for an activity card, shown as "name = quantity unit" with its
 * info below. The vernac_ values are shown instead when present; id and name open the product's
 * details page. Serializable because TimelinePrime, which holds the list, travels in Intents.
 */
public class Product implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("vernac_name")
    @Expose
    private String vernac_name;

    @SerializedName("unit")
    @Expose
    private String unit;

    @SerializedName("vernac_unit")
    @Expose
    private String vernac_unit;

    @SerializedName("quantity")
    @Expose
    private String quantity;

    @SerializedName("info")
    @Expose
    private String info;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVernac_name() {
        return vernac_name;
    }

    public void setVernac_name(String vernac_name) {
        this.vernac_name = vernac_name;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getVernac_unit() {
        return vernac_unit;
    }

    public void setVernac_unit(String vernac_unit) {
        this.vernac_unit = vernac_unit;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
