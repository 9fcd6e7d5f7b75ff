/*
 * Carries a list of AlertsInfoset entries alongside whatever BaseResponse holds; the list is
 * stored and handed back as the same reference.
 */
package com.bridalin.Pojo.Notification;

import com.bridalin.Infosets.AlertsInfoset;
import com.bridalin.Model.BaseResponse;

import java.util.List;

public class NotificationAlertData extends BaseResponse {

    private List<AlertsInfoset> result;

    public List<AlertsInfoset> getResult() {
        return result;
    }

    public void setResult(List<AlertsInfoset> result) {
        this.result = result;
    }

    /**
     * Prints only the result list, using each element's own toString.
     */
    @Override
    public String toString() {
        return "NotificationAlertData{" +
                "result=" + result +
                '}';
    }
}
