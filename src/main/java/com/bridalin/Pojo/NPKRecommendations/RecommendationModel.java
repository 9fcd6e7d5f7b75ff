/*
 * One step of a recommendation, filled by Gson: id, day, das, date_of_app, method and method_name,
 * an image name, instructions, a list of NPK options and a list of NPKRecProcedureModel entries.
 * The fields are public and also have getters and setters, so code may read them either way. Two
 * JSON keys are easy to mix up: the "nutrient" array lands in procedure, while the
 * "nutrient_codes" string lands in nutrient.
 */
package com.bridalin.Pojo.NPKRecommendations;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RecommendationModel implements Serializable {
    @SerializedName("id")
    public String id ;

    @SerializedName("day")
    public String day ;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    /**
     * Raw text from "date_of_app"; it is not parsed or checked against das.
     */
    @SerializedName("date_of_app")
    public String dateOfApp;

    public List<NpkOptionModel> getNpkOptions() {
        return npkOptions;
    }

    public void setNpkOptions(List<NpkOptionModel> npkOptions) {
        this.npkOptions = npkOptions;
    }

    @SerializedName("npk_options")
    public List<NpkOptionModel> npkOptions =  null;

    public List<NPKRecProcedureModel> getProcedure() {
        return procedure;
    }

    public void setProcedure(List<NPKRecProcedureModel> procedure) {
        this.procedure = procedure;
    }

    /**
     * Mapped from the JSON key "nutrient", not "procedure"; getNutrient returns a different field.
     */
    @SerializedName("nutrient")
    public List<NPKRecProcedureModel> procedure =  null;

    public Integer getDas() {
        return das;
    }

    public void setDas(Integer das) {
        this.das = das;
    }

    public String getDateOfApp() {
        return dateOfApp;
    }

    public void setDateOfApp(String dateOfApp) {
        this.dateOfApp = dateOfApp;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getInstructions() {
        return instructions;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public String getNutrient() {
        return nutrient;
    }

    public void setNutrient(String nutrient) {
        this.nutrient = nutrient;
    }

    /**
     * Integer rather than int, so it is null when the key is absent; unboxing it without a check
     * throws NullPointerException.
     */
    @SerializedName("das")
    public Integer das;

    @SerializedName("method")
    public String method;
    @SerializedName("method_name")
    public String method_name;

    public String getImg_name() {
        return img_name;
    }

    public void setImg_name(String img_name) {
        this.img_name = img_name;
    }

    @SerializedName("img_name")
    public String img_name;


    /**
     * Holds the "nutrient_codes" string; the "nutrient" array goes to procedure instead.
     */
    @SerializedName("nutrient_codes")
    public String nutrient;

    @SerializedName("instructions")
    public String instructions;

    public String getMethod_name() {
        return method_name;
    }

    public void setMethod_name(String method_name) {
        this.method_name = method_name;
    }
}
