/*
 * Builds GET requests for weather alerts and for current weather plus forecast, and queues each
 * one on the queue taken from the application context. Both send the app version, user key,
 * language, taluka and last-update cursor. The forecast request also reads its day count from
 * shared preferences and, as a side effect, stores the requested language in
 * UtilPushNotification.language_id, which other code reads later. Parsed replies go to onSuccess
 * after being logged.
 */
package com.bridalin.network.ServerCallWrapper;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bridalin.Constants.RMLConstantURL;
import com.bridalin.Constants.UtilPushNotification;
import com.bridalin.Pojo.Weather.WeatherAlert;
import com.bridalin.Pojo.Weather.WeatherPrimePojo;
import com.bridalin.network.NetworkReqQueue;
import com.bridalin.network.NetworkRequest;
import com.bridalin.network.ResponseListener;

import java.util.HashMap;
import java.util.Map;

public class WeatherServerCallWrapper {

    /**
     * Passes every string through unchanged and adds the state and district ids, which
     * getWeatherData does not send.
     */
    public static void getWeatherAlertData(String userKey, String languageId, String talukaId, String lastUpdatedOn, final Context context, String stateId, String districtId, String requestTag, final ResponseListener responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("app_version", UtilPushNotification.app_version);
        params.put("user_key", userKey);
        params.put("language_id", languageId);
        params.put("taluka_id", talukaId);
        params.put("last_updated_on", lastUpdatedOn);
        params.put("state_id", stateId);
        params.put("district_id", districtId);

        NetworkRequest<WeatherAlert> request = new NetworkRequest<>
                (Request.Method.GET, RMLConstantURL.GET_WEATHER_ALERTS, params, WeatherAlert.class, new Response.Listener<WeatherAlert>() {
                    @Override
                    public void onResponse(WeatherAlert response) {
                        Log.e("getWeathrAlertData-Resp", "" + response);
                        responseListener.onSuccess(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        responseListener.onError(error);
                    }
                });

        NetworkReqQueue.getInstance(context.getApplicationContext()).addToRequestQueue(request, requestTag);
    }

    public static void getWeatherData(String userKey, String language_id, String talukaId, String last_updated_on, final Context context, String requestTag, final ResponseListener responseListener) {
        // The day count comes from the private "UserInfo" preferences and falls back to 6 when the
        // key is absent. A stored 10 is sent as "10".
        int num_days_forecast = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getInt("num_days_forecast",6);

        Map<String, String> params = new HashMap<>();
        params.put("app_version", UtilPushNotification.app_version);
        params.put("user_key", userKey);
        params.put("language_id", language_id);
        params.put("taluka_id", talukaId);
        params.put("last_updated_on", last_updated_on);

        // String.valueOf of the char '1' yields the one-character string "1", which asks for
        // current conditions as well.
        params.put("show_current", String.valueOf('1'));
        params.put("num_days_forecast", Integer.toString(num_days_forecast));

        // Stored before the request is queued, so the value changes even if the request fails.
        // RegisterNewUser's status "101" message reads this field to choose its language.
        UtilPushNotification.language_id = language_id;
        NetworkRequest<WeatherPrimePojo> request = new NetworkRequest<>
                (Request.Method.GET, RMLConstantURL.GET_WEATHER_VARIABLE, params,  WeatherPrimePojo.class, new Response.Listener<WeatherPrimePojo>() {
                    @Override
                    public void onResponse(WeatherPrimePojo response) {
                        Log.e("getWeatherData-Resp", "" + response);
                        responseListener.onSuccess(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        responseListener.onError(error);
                    }
                });

        NetworkReqQueue.getInstance(context.getApplicationContext()).addToRequestQueue(request, requestTag);
    }


}
