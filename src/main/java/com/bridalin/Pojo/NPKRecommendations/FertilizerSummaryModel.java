package com.bridalin.Pojo.NPKRecommendations;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FertilizerSummaryModel implements Serializable{
    @SerializedName("name")
    private String name ;
    @SerializedName("e_name")
    private String english_name ;

    @SerializedName("amount")
    private String amount;
    @SerializedName("quantity")
    private String totalQuantity;
    @SerializedName("unit")
    private String unit;

    public String getEnglish_name() {
        return english_name;
    }

    public void setEnglish_name(String english_name) {
        this.english_name = english_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Reformats on every call and writes the result back into the field, so later serialization
     * stores the formatted text, always with US separators. For example, "1234.567" becomes
     * "1,234.57", and "12.50" becomes "12.5".
     */
    public String getAmount() {
        try {
        // Commas are stripped first because the formatted value carries grouping separators, and
        // Double.parseDouble rejects them.
        if (amount.contains(",")){
            amount=amount.replaceAll(",","");
        }
        DecimalFormat decimalFormat=new DecimalFormat("#,##0.###", new DecimalFormatSymbols(Locale.US));
        decimalFormat.setMaximumFractionDigits(2);
        amount=decimalFormat.format(Double.parseDouble(amount));

        } catch (Exception e) {
            // keep the raw value when it is missing or not a number
        }
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * Applies the same reformatting and write-back as getAmount, here to the quantity.
     */
    public String getTotalQuantity() {
        try{


        if (totalQuantity.contains(",")){
            totalQuantity=totalQuantity.replaceAll(",","");
        }

        DecimalFormat decimalFormat=new DecimalFormat("#,##0.###", new DecimalFormatSymbols(Locale.US));

        decimalFormat.setMaximumFractionDigits(2);
        totalQuantity=decimalFormat.format(Double.parseDouble(totalQuantity));

        } catch (Exception e) {
            // keep the raw value when it is missing or not a number
        }
        return totalQuantity;
    }

    public void setTotalQuantity(String totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
