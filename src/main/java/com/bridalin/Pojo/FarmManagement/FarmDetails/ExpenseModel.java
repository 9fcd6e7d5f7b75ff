/*
 * Keeps all six money figures as strings exactly as sent, so any sum or comparison needs a parse
 * first, and a figure missing from the reply is null rather than "0".
 */
package com.bridalin.Pojo.FarmManagement.FarmDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Money summary of a farm's crop cycle, as numeric strings ("0" when nothing is recorded). The
 * keys are the ones the expense page (FARM_EXPENCES) takes as query params: total, expense,
 * income, yield, tn_yield, tn_income.
 */
public class ExpenseModel {

    @SerializedName("expense")
    @Expose
    private String expense;

    @SerializedName("income")
    @Expose
    private String income;

    @SerializedName("yield")
    @Expose
    private String yield;

    /**
     * The tentative fields are the Java names for tn_yield and tn_income, so a search by JSON key
     * will not find them by field name.
     */
    @SerializedName("tn_yield")
    @Expose
    private String tentativeYield;

    @SerializedName("tn_income")
    @Expose
    private String tentativeIncome;

    /**
     * The key total lands in totalAmount; expense and income are separate fields, and nothing here
     * checks that total agrees with them.
     */
    @SerializedName("total")
    @Expose
    private String totalAmount;

    public String getExpense() {
        return expense;
    }

    public void setExpense(String expense) {
        this.expense = expense;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getYield() {
        return yield;
    }

    public void setYield(String yield) {
        this.yield = yield;
    }

    public String getTentativeYield() {
        return tentativeYield;
    }

    public void setTentativeYield(String tentativeYield) {
        this.tentativeYield = tentativeYield;
    }

    public String getTentativeIncome() {
        return tentativeIncome;
    }

    public void setTentativeIncome(String tentativeIncome) {
        this.tentativeIncome = tentativeIncome;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }
}
