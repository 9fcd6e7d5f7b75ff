/*
 * Summary section of a recommendation, filled by Gson: titles, an ordering list, a list of NPK
 * blocks, a list of other fertilizer entries and their total. The Java names do not all match the
 * JSON keys, so check the SerializedName value before renaming a field or getter.
 */
package com.bridalin.Pojo.NPKRecommendations;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SummaryModel implements Serializable {
    @SerializedName("title")
    private String title =  null;
    @SerializedName("sub_title")
    private String sub_title =  null;
    @SerializedName("others_title")
    private String others_title ;
    public String getNpk_title() {
        return npk_title;
    }

    public void setNpk_title(String npk_title) {
        this.npk_title = npk_title;
    }

    @SerializedName("npk_title")
    private String npk_title ;

    public List<String> getTile_order() {
        return tile_order;
    }

    public void setTile_order(List<String> tile_order) {
        this.tile_order = tile_order;
    }

    /**
     * Plain strings in the order the server sends; nothing here checks them against the sections
     * present.
     */
    @SerializedName("tile_order")
    private List<String> tile_order =  null;
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public List<NpkSummaryModel> getNpk() {
        return npk;
    }

    public void setNpk(List<NpkSummaryModel> npk) {
        this.npk = npk;
    }

    public List<FertilizerSummaryModel> getOthers() {
        return others;
    }

    public void setOthers(List<FertilizerSummaryModel> others) {
        this.others = others;
    }

    /**
     * Reads the "others_amount" key, so getTotal_amount returns the total for the others list, not
     * for the NPK blocks; each NpkSummaryModel carries its own total_amount.
     */
    @SerializedName("others_amount")
    private String total_amount;
    @SerializedName("npk")
    private List<NpkSummaryModel> npk = null;
    /**
     * Typed as FertilizerSummaryModel, not OtherSummaryModel, so each entry reformats its amount
     * and quantity when read.
     */
    @SerializedName("others")
    private List<FertilizerSummaryModel> others = null;

    public String getOthers_title() {
        return others_title;
    }

    public void setOthers_title(String others_title) {
        this.others_title = others_title;
    }
}
