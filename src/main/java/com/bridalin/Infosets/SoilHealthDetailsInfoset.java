/*
 * Carries one soil test record as flat String fields: bookkeeping values such as ids, dates,
 * approval and deletion flags, plus one field for each measured value, named n, p, k, ph and so
 * on. No field carries @SerializedName, so JSON keys must match the field names exactly, including
 * the underscores. Each accessor reads or writes one field without conversion, so readings, flags
 * and dates stay text, and empty or malformed values reach callers unchanged. farm_name is
 * declared after its accessors but otherwise works like every other field.
 */
package com.bridalin.Infosets;

import java.io.Serializable;

public class SoilHealthDetailsInfoset implements Serializable {
    /**
     * These fields are package-private, so classes in com.bridalin.Infosets can read or write them
     * directly without the accessors; all start null.
     */
    String type, type_of_soil, is_approved, modified_date, created_date, subscriber_id, created_by, is_system_generated, is_deleted, modified_by, remarks, soil_test_req_id, media, id, status;
    /**
     * Readings are kept as text: a value such as 6.5 stays the string "6.5", and an empty or
     * non-numeric value is kept as it is rather than failing, so any arithmetic needs a parse and
     * a guard in the caller.
     */
    String n, p, h, ca, ph, cl, zn, k, o, s, fe, mn, mo, cu, b, c, mg;

    /**
     * Returns null until setFarm_name is called or a farm_name key fills the field.
     */
    public String getFarm_name() {
        return farm_name;
    }

    public void setFarm_name(String farm_name) {
        this.farm_name = farm_name;
    }

    /**
     * Its place below the accessors does not affect binding or serialization, which match fields
     * by name.
     */
    String farm_name;

    @Override
    public String toString() {
        // Prints every field except farm_name, in an order unrelated to declaration; a null field
        // prints as 'null' in quotes, so a missing value and the literal text null look the same.
        return "SoilHealthDetailsInfoset{" +
                "status='" + status + '\'' +
                ", zn='" + zn + '\'' +
                ", subscriber_id='" + subscriber_id + '\'' +
                ", ca='" + ca + '\'' +
                ", c='" + c + '\'' +
                ", fe='" + fe + '\'' +
                ", soil_test_req_id='" + soil_test_req_id + '\'' +
                ", remarks='" + remarks + '\'' +
                ", is_deleted='" + is_deleted + '\'' +
                ", id='" + id + '\'' +
                ", cu='" + cu + '\'' +
                ", o='" + o + '\'' +
                ", modified_date='" + modified_date + '\'' +
                ", mg='" + mg + '\'' +
                ", b='" + b + '\'' +
                ", modified_by='" + modified_by + '\'' +
                ", is_approved='" + is_approved + '\'' +
                ", is_system_generated='" + is_system_generated + '\'' +
                ", cl='" + cl + '\'' +
                ", media='" + media + '\'' +
                ", k='" + k + '\'' +
                ", mn='" + mn + '\'' +
                ", created_by='" + created_by + '\'' +
                ", n='" + n + '\'' +
                ", p='" + p + '\'' +
                ", s='" + s + '\'' +
                ", mo='" + mo + '\'' +
                ", created_date='" + created_date + '\'' +
                ", ph='" + ph + '\'' +
                ", h='" + h + '\'' +
                ", type='" + type + '\'' +
                ", type_of_soil='" + type_of_soil + '\'' +
                '}';
    }

    public String getCl() {
        return cl;
    }

    public void setCl(String cl) {
        this.cl = cl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getZn() {
        return zn;
    }

    public void setZn(String zn) {
        this.zn = zn;
    }

    public String getSubscriber_id() {
        return subscriber_id;
    }

    public void setSubscriber_id(String subscriber_id) {
        this.subscriber_id = subscriber_id;
    }

    public String getCa() {
        return ca;
    }

    public void setCa(String ca) {
        this.ca = ca;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getFe() {
        return fe;
    }

    public void setFe(String fe) {
        this.fe = fe;
    }

    /**
     * The request id is text like every other id, so compare it with equals, not ==.
     */
    public String getSoil_test_req_id() {
        return soil_test_req_id;
    }

    public void setSoil_test_req_id(String soil_test_req_id) {
        this.soil_test_req_id = soil_test_req_id;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * The deletion flag is whatever text the source sent; Boolean.parseBoolean gives true only for
     * "true", ignoring case, so a value such as "1" would read as false.
     */
    public String getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(String is_deleted) {
        this.is_deleted = is_deleted;
    }

    /**
     * The identifier is kept as a String and returned exactly as stored, with no trimming or
     * format check.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getO() {
        return o;
    }

    public void setO(String o) {
        this.o = o;
    }

    public String getCu() {
        return cu;
    }

    public void setCu(String cu) {
        this.cu = cu;
    }

    public String getModified_date() {
        return modified_date;
    }

    public void setModified_date(String modified_date) {
        this.modified_date = modified_date;
    }

    public String getMg() {
        return mg;
    }

    public void setMg(String mg) {
        this.mg = mg;
    }

    public String getB() {
        return b;
    }

    public void setB(String b) {
        this.b = b;
    }

    public String getModified_by() {
        return modified_by;
    }

    public void setModified_by(String modified_by) {
        this.modified_by = modified_by;
    }

    /**
     * The approval flag is text as well, with the same parsing caveat as is_deleted.
     */
    public String getIs_approved() {
        return is_approved;
    }

    public void setIs_approved(String is_approved) {
        this.is_approved = is_approved;
    }

    public String getIs_system_generated() {
        return is_system_generated;
    }

    public void setIs_system_generated(String is_system_generated) {
        this.is_system_generated = is_system_generated;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public String getK() {
        return k;
    }

    public void setK(String k) {
        this.k = k;
    }

    public String getMn() {
        return mn;
    }

    public void setMn(String mn) {
        this.mn = mn;
    }

    public String getCreated_by() {
        return created_by;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

    public String getN() {
        return n;
    }

    public void setN(String n) {
        this.n = n;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public String getMo() {
        return mo;
    }

    public void setMo(String mo) {
        this.mo = mo;
    }

    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    /**
     * Returned unparsed; Double.parseDouble throws on null, empty or non-numeric text, so check
     * the value before converting it.
     */
    public String getPh() {
        return ph;
    }

    public void setPh(String ph) {
        this.ph = ph;
    }

    public String getH() {
        return h;
    }

    public void setH(String h) {
        this.h = h;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType_of_soil() {
        return type_of_soil;
    }

    public void setType_of_soil(String type_of_soil) {
        this.type_of_soil = type_of_soil;
    }
}
