/*
 * Holds one transaction record as eight string fields with plain getters and setters and no checks
 * or conversion, so amounts and dates stay in whatever text form they were set.
 */
package com.bridalin.Pojo.Subscription;

public class UserTransaction {

    private String trn_id;
    private String trn_status;
    private String trn_type;
    private String trn_date;
    private String trn_for;
    /**
     * Amount, paid-by and status code start as empty strings, so an instance whose setter for one
     * of them was never called returns "" for it, while the other five fields return null.
     */
    private String trn_amount = "";
    private String trn_paidby = "";
    private String trn_status_code = "";

    public String getTrn_status_code() {
        return trn_status_code;
    }

    public void setTrn_status_code(String trn_status_code) {
        this.trn_status_code = trn_status_code;
    }

    public String getTrn_amount() {
        return trn_amount;
    }

    public void setTrn_amount(String trn_amount) {
        this.trn_amount = trn_amount;
    }

    public String getTrn_paidby() {
        return trn_paidby;
    }

    public void setTrn_paidby(String trn_paidby) {
        this.trn_paidby = trn_paidby;
    }

    public String getTrn_type() {
        return trn_type;
    }

    public void setTrn_type(String trn_type) {
        this.trn_type = trn_type;
    }

    public String getTrn_id() {
        return trn_id;
    }

    public void setTrn_id(String trn_id) {
        this.trn_id = trn_id;
    }

    public String getTrn_status() {
        return trn_status;
    }

    public void setTrn_status(String trn_status) {
        this.trn_status = trn_status;
    }

    public String getTrn_date() {
        return trn_date;
    }

    public void setTrn_date(String trn_date) {
        this.trn_date = trn_date;
    }

    public String getTrn_for() {
        return trn_for;
    }

    public void setTrn_for(String trn_for) {
        this.trn_for = trn_for;
    }

    /**
     * Builds a readable one-line string of the fields listed in it, quoting each value, so a null
     * field prints as null inside the quotes.
     */
    @Override
    public String toString() {
        return "UserTransaction{" +
                "trn_id='" + trn_id + '\'' +
                ", trn_status='" + trn_status + '\'' +
                ", trn_type='" + trn_type + '\'' +
                ", trn_date='" + trn_date + '\'' +
                ", trn_for='" + trn_for + '\'' +
                ", trn_amount='" + trn_amount + '\'' +
                ", trn_paidby='" + trn_paidby + '\'' +
                '}';
    }
}
