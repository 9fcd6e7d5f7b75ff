/*
 * Describes a user's crop list response: a list of CropDocTileItemInfoset tiles together with
 * several string fields (sc_url, base_url, number, ife, max_allowed), on top of the inherited
 * status, message and user key. None of the fields has an annotation, so Gson matches each JSON
 * key to the exact field name.
 */
package com.bridalin.Pojo.CropDoc;

import com.bridalin.Infosets.CropDocTileItemInfoset;
import com.bridalin.Model.BaseResponse;

import java.util.List;

public class UserSpecificCrop extends BaseResponse {

    private String sc_url;

    public String getSc_url() {
        return sc_url;
    }

    public void setSc_url(String sc_url) {
        this.sc_url = sc_url;
    }

    public String getBase_url() {
        return base_url;
    }

    public void setBase_url(String base_url) {
        this.base_url = base_url;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getIfe() {
        return ife;
    }

    public void setIfe(String ife) {
        this.ife = ife;
    }

    public String getMax_allowed() {
        return max_allowed;
    }

    public void setMax_allowed(String max_allowed) {
        this.max_allowed = max_allowed;
    }

    /**
     * These fields are plain strings taken as they come from the JSON, so none of them is checked
     * or converted to a number here.
     */
    private String base_url;
    private String number;
    private String ife;
    /**
     * Kept as text even though it is read like a count. Turning it into a number is left to the
     * code that uses it.
     */
    private String max_allowed;

    public List<CropDocTileItemInfoset> getResult() {
        return result;
    }

    public void setResult(List<CropDocTileItemInfoset> result) {
        this.result = result;
    }

    /**
     * Stays null when the response has no result key, so callers should check for null before
     * iterating.
     */
    private List<CropDocTileItemInfoset> result;

    /**
     * Includes all fields declared here but leaves out the inherited status, message and user key.
     */
    @Override
    public String toString() {
        return "UserSpecificCrop{" +
                "sc_url='" + sc_url + '\'' +
                ", base_url='" + base_url + '\'' +
                ", number='" + number + '\'' +
                ", ife='" + ife + '\'' +
                ", max_allowed='" + max_allowed + '\'' +
                ", result=" + result +
                '}';
    }
}
