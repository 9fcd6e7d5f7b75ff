/*
 * Fetches notification alerts for a user and location, tidies up each alert's fields, and then
 * hands the response to the caller. It also writes the language id into the static
 * UtilPushNotification.language_id, so other code that reads that field sees this call's value
 * from then on.
 */
package com.bridalin.network.ServerCallWrapper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bridalin.Constants.RMLConstantURL;
import com.bridalin.Constants.UtilPushNotification;
import com.bridalin.Helper.StringUtils;
import com.bridalin.Pojo.Notification.NotificationAlertData;
import com.bridalin.network.NetworkReqQueue;
import com.bridalin.network.NetworkRequest;
import com.bridalin.network.ResponseListener;

import java.util.HashMap;
import java.util.Map;

public class NotificationServerCallWrapper {

    /**
     * The parameters mix the caller's arguments with values from preferences and statics.
     * Everything travels as strings, including last_updated_on and lastWeekNumber.
     */
    public static void getNotificationAlertsData(String user_key, String language_id, String taluka_id,
                                                 String last_updated_on, Context context, String state_id, String district_id, String lastWeekNumber, final String tag, final
                                                 ResponseListener listener) {
        UtilPushNotification.language_id = language_id;
        // Mode 0 is Context.MODE_PRIVATE. distributor_id and retailer_id fall back to "0" when
        // they are not stored, so both keys are always present.
        SharedPreferences userPref = context.getSharedPreferences("UserInfo", 0);
        String distributor_id = userPref.getString("distributor_id", "0");
        String retailer_id = userPref.getString("retailer_id", "0");

        Map<String, String> params = new HashMap<>();

        params.put("app_version", UtilPushNotification.app_version);
        params.put("user_key", user_key);
        params.put("language_id", language_id);
        params.put("taluka_id", taluka_id);
        params.put("state_id", state_id);
        params.put("district_id", district_id);
        params.put("last_week_number", lastWeekNumber);
        params.put("distributor_id", distributor_id);
        params.put("last_updated_on", last_updated_on);
        params.put("retailer_id", retailer_id);

        NetworkRequest jsObjRequest = new NetworkRequest<>(Request.Method.GET, RMLConstantURL.GET_ALERTS_V2,
                params, NotificationAlertData.class, new Response.Listener<NotificationAlertData>() {
            @Override
            public void onResponse(NotificationAlertData response) {
                Log.e("getNotificatioAlert-Res", "" + response);
                // The per-alert clean-up runs only when the status code is 200. The listener is
                // still called for any other code.
                if (response.getStatusCode() == 200) {
                    int iLoop = 0;
                    // A null result list counts as zero alerts, so the loop below does not run.
                    int notificationcount = response.getResult() == null ? 0 : response.getResult().size();

                    for (iLoop = 0; iLoop < notificationcount; iLoop++) {
                        // If the favourite flag's string form is empty, the flag is set to 0.
                        // Otherwise it is set back to its own value.
                        if (StringUtils.isEmpty(String.valueOf(response.getResult().get(iLoop).getIsFavoriteAlert())))
                            response.getResult().get(iLoop).setIsFavoriteAlert(0);
                        else
                            response.getResult().get(iLoop).setIsFavoriteAlert(response.getResult().get(iLoop).getIsFavoriteAlert());

                        // If the link's string form is empty, the link is set to "". Otherwise it
                        // is set back to its own value.
                        if (StringUtils.isEmpty(String.valueOf(response.getResult().get(iLoop).getLink())))
                            response.getResult().get(iLoop).setLink("");
                        else
                            response.getResult().get(iLoop).setLink(response.getResult().get(iLoop).getLink());
                    }
                }
                listener.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(error);
            }
        });

        // The queue is reached through the application context, like the write calls in
        // FarmDetailsServerWrapper.
        NetworkReqQueue.getInstance(context.getApplicationContext()).addToRequestQueue(jsObjRequest, tag);
    }
}
