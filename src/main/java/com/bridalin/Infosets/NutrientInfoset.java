/*
 * Describes one nutrient entry: optimal value, range slab, mandatory flag, value, type, entered
 * value, unit, input type, display name, name, and a list of option maps. The accessors only store
 * and return fields, and the class is marked Serializable.
 */
package com.bridalin.Infosets;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class NutrientInfoset implements Serializable {
    String optimal_value;
    String range_slab;
    /**
     * Primitive, so it reads false whenever it was never set.
     */
    boolean is_mandatory;
    String value;
    String type;
    String inputedVal;
    String unit;
    String input_type;
    String display_name;
    String name;
    /**
     * Starts as an empty list, so getOptions returns a list rather than null unless setOptions is
     * given null.
     */
    private ArrayList<Map<String, String>> options = new ArrayList<>();

    public String getOptimal_value() {
        return optimal_value;
    }

    public void setOptimal_value(String optimal_value) {
        this.optimal_value = optimal_value;
    }

    public String getRange_slab() {
        return range_slab;
    }

    public void setRange_slab(String range_slab) {
        this.range_slab = range_slab;
    }

    public boolean is_mandatory() {
        return is_mandatory;
    }

    public void setIs_mandatory(boolean is_mandatory) {
        this.is_mandatory = is_mandatory;
    }

    /**
     * Reads and writes the same optimal_value field as getOptimal_value and setOptimal_value, so
     * each pair sees changes made through the other.
     */
    public String getOptimal() {
        return optimal_value;
    }

    public void setOptimal(String optimal_string) {
        this.optimal_value = optimal_string;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getInputedVal() {
        return inputedVal;
    }

    public void setInputedVal(String inputedVal) {
        this.inputedVal = inputedVal;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Prints only input type, display name, name and options; the value fields, unit, range slab
     * and mandatory flag are left out.
     */
    @Override
    public String toString() {
        return "NutrientInfoset{" +
                "input_type='" + input_type + '\'' +
                ", display_name='" + display_name + '\'' +
                ", name='" + name + '\'' +
                ", options=" + options +
                '}';
    }

    public ArrayList<Map<String, String>> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<Map<String, String>> options) {
        this.options = options;
    }

    public String getInput_type() {
        return input_type;
    }

    public void setInput_type(String input_type) {
        this.input_type = input_type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }
}
