/*
 * Describes one group of nutrients: names and labels as strings, a list of NutrientInfoset
 * entries, a type and a display unit. The class implements Serializable, but Java serialization of
 * an instance succeeds only if the NutrientInfoset objects in the list are serializable too.
 */
package com.bridalin.Pojo.NPK;

import com.bridalin.Infosets.NutrientInfoset;

import java.io.Serializable;
import java.util.List;

public class NutrientTypes implements Serializable {

    private String display_name;
    private String name;
    private List<NutrientInfoset> nutrients;
    /**
     * The field is named primary_values, but its accessors are getPrimary_value and
     * setPrimary_value. A mapper keyed on field names looks for primary_values, while one keyed on
     * bean properties sees primary_value.
     */
    private String primary_values;
    private String type;
    private String card_title;
    private String display_unit;

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<NutrientInfoset> getNutrients() {
        return nutrients;
    }

    public void setNutrients(List<NutrientInfoset> nutrients) {
        this.nutrients = nutrients;
    }

    public String getPrimary_value() {
        return primary_values;
    }

    public void setPrimary_value(String primary_values) {
        this.primary_values = primary_values;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCard_title() {
        return card_title;
    }

    public void setCard_title(String card_title) {
        this.card_title = card_title;
    }

    public String getDisplay_unit() {
        return display_unit;
    }

    public void setDisplay_unit(String display_unit) {
        this.display_unit = display_unit;
    }
}
