/*
 * Adds two strings, a status and an IPIN value, both starting empty, to whatever is inherited from
 * BaseResponse.
 */
package com.bridalin.Infosets;

import com.bridalin.Model.BaseResponse;

public class IPINInfoset extends BaseResponse {

    /**
     * Neither field has an explicit key, so Gson matches them by field name under the default
     * naming policy.
     */
    private String statusString = "";
    private String IPINString = "";

    public String getStatusString() {
        return this.statusString;
    }

    public void setStatusString(String statusString) {
        this.statusString = statusString;
    }

    public String getIPINString() {
        return this.IPINString;
    }

    public void setIPINString(String IPINString) {
        this.IPINString = IPINString;
    }

    /**
     * Prints only the two fields declared here, nothing inherited from BaseResponse.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder("IPINInfoset{");
        sb.append("statusString='").append(this.statusString).append('\'');
        sb.append(", IPINString='").append(this.IPINString).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
