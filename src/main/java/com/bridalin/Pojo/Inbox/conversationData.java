/*
 * Response wrapper whose result is a list of ConversationInfoset items. That type resolves from
 * this same package, since no import names it.
 */
package com.bridalin.Pojo.Inbox;

import com.bridalin.Model.BaseResponse;

import java.util.List;

public class conversationData extends BaseResponse {
    private List<ConversationInfoset> result;

    public List<ConversationInfoset> getResult() {
        return result;
    }

    public void setResult(List<ConversationInfoset> result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "conversationData{" +
                "result=" + result + "'" +
                '}';
    }
}
