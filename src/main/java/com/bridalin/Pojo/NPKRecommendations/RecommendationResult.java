/*
 * One recommendation record as Gson reads it: identifiers, a list of RecommendationModel steps, a
 * SoilHealthDetailsInfoset under "shc", a SummaryModel, a blanket flag and farm details, plus
 * inherited BaseResponse fields. Farm details come twice, as the flat farm_name string and as the
 * nested farm object, and nothing here keeps them in step.
 */
package com.bridalin.Pojo.NPKRecommendations;

import com.google.gson.annotations.SerializedName;
import com.bridalin.Infosets.SoilHealthDetailsInfoset;
import com.bridalin.Model.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class RecommendationResult extends BaseResponse implements Serializable {
    @SerializedName("id")
    public String id ;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<RecommendationModel> getRecommendations() {
        return recommendations;
    }

    public void setRecommendations(List<RecommendationModel> recommendations) {
        this.recommendations = recommendations;
    }

    @SerializedName("recommendations")
    public List<RecommendationModel> recommendations =  null;

    public String getFarmName() {
        return farmName;
    }

    public void setFarmName(String farmName) {
        this.farmName = farmName;
    }

    @SerializedName("farm_name")
    public String farmName ;

    public String getStrId() {
        return strId;
    }

    public void setStrId(String strId) {
        this.strId = strId;
    }

    /**
     * str_id is a second identifier kept apart from id; nothing here relates the two.
     */
    @SerializedName("str_id")
    public String strId;

    public SoilHealthDetailsInfoset getShc() {
        return shc;
    }

    public void setShc(SoilHealthDetailsInfoset shc) {
        this.shc = shc;
    }

    @SerializedName("shc")
    public SoilHealthDetailsInfoset shc = null;

    public String getBase_url() {
        return base_url;
    }

    public void setBase_url(String base_url) {
        this.base_url = base_url;
    }

    /**
     * RecommendationPrime also has a base_url; the two are separate fields and nothing copies one
     * into the other.
     */
    @SerializedName("base_url")
    public String base_url ;

    /**
     * Returns the boxed Boolean, which is null when "is_blanket" is absent; test it against
     * Boolean.TRUE rather than unboxing it in a condition.
     */
    public Boolean getBlanket() {
        return isBlanket;
    }

    public void setBlanket(Boolean blanket) {
        isBlanket = blanket;
    }

    public SummaryModel getSummary() {
        return summary;
    }

    public void setSummary(SummaryModel summary) {
        this.summary = summary;
    }

    @SerializedName("summary")
    public SummaryModel summary = null;


    @SerializedName("is_blanket")
    public Boolean isBlanket = null;


    public String getTab_name() {
        return tab_name;
    }

    public void setTab_name(String tab_name) {
        this.tab_name = tab_name;
    }

    public String getEn_tab_name() {
        return en_tab_name;
    }

    public void setEn_tab_name(String en_tab_name) {
        this.en_tab_name = en_tab_name;
    }

    public String getStr_status() {
        return str_status;
    }

    public void setStr_status(String str_status) {
        this.str_status = str_status;
    }

    @SerializedName("tab_name")
    public String tab_name ;
    @SerializedName("en_tab_name")
    public String en_tab_name ;

    /**
     * Has no SerializedName, so Gson reads it from a "str_status" key if one is present;
     * setStr_status lets code fill it after parsing.
     */
    public String str_status ;

    public Farm getFarm() {
        return farm;
    }

    public void setFarm(Farm farm) {
        this.farm = farm;
    }

    @SerializedName("farm")
    public Farm farm = null;

    /**
     * Its fields carry no SerializedName, so Gson matches the JSON keys "id" and "farm_name" by
     * field name.
     */
    public class Farm implements Serializable{
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFarm_name() {
            return farm_name;
        }

        public void setFarm_name(String farm_name) {
            this.farm_name = farm_name;
        }

        private String farm_name;

    }
}
