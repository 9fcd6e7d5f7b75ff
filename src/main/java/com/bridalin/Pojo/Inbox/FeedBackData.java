/*
 * Response carrying a list of Inboxinfoset entries plus the strings can and subscriberId, on top
 * of the fields from BaseResponse.
 */
package com.bridalin.Pojo.Inbox;

import com.bridalin.Infosets.Inboxinfoset;
import com.bridalin.Model.BaseResponse;

import java.util.List;

public class FeedBackData extends BaseResponse {
    /**
     * result stays null when it is never set, so callers that iterate it must check for null
     * first.
     */
    private List<Inboxinfoset> result;
    private String can;
    private String subscriberId;


    public String getCan() {
        return can;
    }

    public void setCan(String can) {
        this.can = can;
    }

    public String getSubscriberId() {
        return subscriberId;
    }

    public void setSubscriberId(String subscriberId) {
        this.subscriberId = subscriberId;
    }

    public List<Inboxinfoset> getResult() {
        return result;
    }

    public void setResult(List<Inboxinfoset> result) {
        this.result = result;
    }

    /**
     * toString lists all three fields declared here but none of those inherited from BaseResponse.
     */
    @Override
    public String toString() {
        return "FeedBackData{" +
                "result=" + result +
                ", can='" + can + '\'' +
                ", subscriberId='" + subscriberId + '\'' +
                '}';
    }
}
