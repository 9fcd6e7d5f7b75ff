/*
 * Response carrying a list of NPKCropItemInfoset entries and, alongside them, a base_url string.
 */
package com.bridalin.Pojo.NPK;

import com.bridalin.Infosets.NPKCropItemInfoset;
import com.bridalin.Model.BaseResponse;

import java.util.List;

public class NPKMetaCrop extends BaseResponse {

    private List<NPKCropItemInfoset> result;
    /**
     * base_url is a plain string held apart from the items, and this class combines it with
     * nothing.
     */
    private String base_url;

    public List<NPKCropItemInfoset> getResult() {
        return result;
    }

    public void setResult(List<NPKCropItemInfoset> result) {
        this.result = result;
    }

    public String getBase_url() {
        return base_url;
    }

    public void setBase_url(String base_url) {
        this.base_url = base_url;
    }

    @Override
    public String toString() {
        return "MetaCrop{" +
                "result=" + result +
                ", base_url='" + base_url + '\'' +
                '}';
    }
}
