/*
 * Requests the dynamic menu for a user, state and language, together with the app version held in
 * UtilPushNotification. Before the caller is told of the reply, the "menu" field is saved through
 * CommonFunctions.updateDynamicMenu.
 */
package com.bridalin.network.ServerCallWrapper;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bridalin.Constants.CommonFunctions;
import com.bridalin.Constants.RMLConstantURL;
import com.bridalin.Constants.UtilPushNotification;
import com.bridalin.network.NetworkReqQueue;
import com.bridalin.network.NetworkRequest;
import com.bridalin.network.ResponseListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MainActivityServerCallWrapper {

    /**
     * The listener is a raw ResponseListener and receives the JSONObject itself.
     */
    public static void getMenuItemsData(final Context context, String user_key, String state_id,
                                        String language_id, final String tag,
                                        ResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("user_key", user_key);
        params.put("state_id", state_id);
        // The parameter key is written "Language_id" with a capital L.
        params.put("Language_id", language_id);
        params.put("app_version", UtilPushNotification.app_version);

        NetworkRequest jsObjRequest = new NetworkRequest<>(Request.Method.GET, RMLConstantURL.GET_DYNAMIC_MENU,
                params, JSONObject.class,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A failure while saving the menu is caught and only printed. The caller's
                        // listener is still called with the same response.
                        try {
                            // The menu is updated only when the response is non-null and has a
                            // "menu" key. In every other case the stored menu is left as it was.
                            if (response != null)
                                if (response.has("menu"))
                                    CommonFunctions.updateDynamicMenu(response.getString("menu"), context);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Log.e("resp-getMenuItemsData", "" + response);
                        listener.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("err-getMenuItemsData", "" + error);
                        listener.onError(error);
                    }
                });

        NetworkReqQueue.getInstance(context).addToRequestQueue(jsObjRequest, tag);

    }

}
