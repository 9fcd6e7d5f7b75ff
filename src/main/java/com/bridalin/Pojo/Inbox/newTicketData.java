/*
 * Response wrapper that carries a single Inboxinfoset as its result, unlike FeedBackData, which
 * carries a list of them.
 */
package com.bridalin.Pojo.Inbox;

import com.bridalin.Infosets.Inboxinfoset;
import com.bridalin.Model.BaseResponse;

public class newTicketData extends BaseResponse {
    private Inboxinfoset result;

    public Inboxinfoset getResult() {
        return result;
    }

    public void setResult(Inboxinfoset result) {
        this.result = result;
    }
}
