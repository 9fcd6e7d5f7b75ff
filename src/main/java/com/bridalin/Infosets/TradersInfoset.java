/*
 * Describes one trader read from JSON, where @SerializedName binds each short API key, such as id,
 * name or address, to a field prefixed trader_ or spelled as the API spells it. The accessors use
 * camel-case Trader names while the fields keep snake-case names, so reflection or JSON code must
 * go by the field and key names, not the accessor names. Every value, including the certified and
 * verified flags and the location codes, is a String and starts null.
 */
package com.bridalin.Infosets;

import com.google.gson.annotations.SerializedName;

public class TradersInfoset {

    /**
     * Each annotation names the JSON key that fills the field below it; changing the annotation
     * changes the key read, while renaming the field does not.
     */
    @SerializedName("id")
    private String trader_id;

    @SerializedName("name")
    private String trader_name;

    @SerializedName("contact_no")
    private String trader_contact_no;

    @SerializedName("contact_person")
    private String trader_contact_person;

    @SerializedName("address")
    private String trader_address;

    @SerializedName("state_code")
    private String state_code;

    @SerializedName("district_code")
    private String district_code;

    /**
     * The JSON key is taluk_code while the field and accessors say taluka; the annotation, not the
     * field name, decides which key fills it.
     */
    @SerializedName("taluk_code")
    private String taluka_code;

    /**
     * The flag is stored as text; Boolean.parseBoolean returns true only for "true", ignoring
     * case, so a value such as "1" would read as false.
     */
    @SerializedName("is_certified")
    private String is_certified;

    public String getIs_certified() {
        return is_certified;
    }

    public void setIs_certified(String is_certified) {
        this.is_certified = is_certified;
    }

    @SerializedName("is_verified")
    private String is_verified;

    public String getIs_verified() {
        return is_verified;
    }

    public void setIs_verified(String is_verified) {
        this.is_verified = is_verified;
    }

    public String getTraderId() {
        return trader_id;
    }

    public void setTraderId(String trader_id) {
        this.trader_id = trader_id;
    }

    public String getTraderName() {
        return trader_name;
    }

    public void setTraderName(String trader_name) {
        this.trader_name = trader_name;
    }

    public String getTraderContactNo() {
        return trader_contact_no;
    }

    public void setTraderContactNo(String trader_contact_no) {
        this.trader_contact_no = trader_contact_no;
    }

    public String getTraderContactPerson() {
        return trader_contact_person;
    }

    public void setTraderContactPerson(String trader_contact_person) {
        this.trader_contact_person = trader_contact_person;
    }

    /**
     * The matching getter is getTraderAddres, spelled as it stands, and both touch trader_address.
     */
    public void setTraderAddress(String trader_address) {
        this.trader_address = trader_address;
    }

    public String getTraderAddres() {
        return trader_address;
    }

    /**
     * These accessor names add a Trader prefix that the field and its JSON key state_code lack.
     */
    public String getTraderStateCode() {
        return state_code;
    }

    public void setTraderStateCode(String state_code) {
        this.state_code = state_code;
    }

    public String getTraderDistrictCode() {
        return district_code;
    }

    public void setTraderDistrictCode(String district_code) {
        this.district_code = district_code;
    }

    public String getTraderTalukaCode() {
        return taluka_code;
    }

    public void setTraderTalukaCode(String taluka_code) {
        this.taluka_code = taluka_code;
    }

    @Override
    public String toString() {
        // Prints the identity, contact and location fields plus is_verified; is_certified and
        // iconUrlCer are not printed, so read them directly when checking a trader.
        return "TradersInfoset{" +
                "trader_id='" + trader_id + '\'' +
                ", trader_name='" + trader_name + '\'' +
                ", trader_contact_no='" + trader_contact_no + '\'' +
                ", trader_contact_person='" + trader_contact_person + '\'' +
                ", trader_address='" + trader_address + '\'' +
                ", state_code='" + state_code + '\'' +
                ", district_code='" + district_code + '\'' +
                ", taluka_code='" + taluka_code + '\'' +
                ", is_verified='" + is_verified + '\'' +
                '}';
    }


    /**
     * Filled from the icon_url_cer key and null when that key is absent.
     */
    @SerializedName("icon_url_cer")
    private String iconUrlCer;

    public String getIconUrlCer() {
        return iconUrlCer;
    }

    public void setIconUrlCer(String iconUrlCer) {
        this.iconUrlCer = iconUrlCer;
    }
}
