/*
 * Builds two GET requests for PIN verification and queues each under the caller's tag.
 * verifyWithoutIPIN sends the PIN with the same profile, device and land-unit fields that
 * registration posts. verifyMobNumber sends only the number, the PIN, a user key and the app
 * version, and expects a BaseResponse. In both methods the listener gets the reply unchanged.
 */
package com.bridalin.network.ServerCallWrapper;

import android.content.Context;
import android.os.Build;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bridalin.Constants.CommonFunctions;
import com.bridalin.Constants.RMLConstantURL;
import com.bridalin.Helper.StringUtils;
import com.bridalin.Constants.UtilPushNotification;
import com.bridalin.Helper.Connectivity;
import com.bridalin.Model.BaseResponse;
import com.bridalin.network.NetworkReqQueue;
import com.bridalin.network.NetworkRequest;
import com.bridalin.network.ResponseListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VerificationServerCallWrapper {

        /**
         * Sends the mobile number and PIN with the full registration profile through a GET to
         * VERIFY_PIN. The device fields and static values are read when the method runs. ReferCode
         * must not be null, because equalsIgnoreCase is called on it.
         */
        public static void verifyWithoutIPIN(String ipin, String mobileNumber, final Context context, String StateId, String LanguageId,
                                             String DistrictId, String TalukaId, String ReferCode, String lat, String lng, String requestTag,
                                             String name, String area, String village, final ResponseListener responseListener) {
            Map<String, String> params = new HashMap<>();
            params.put("mobile_no", mobileNumber);
            params.put("pin_no", ipin);
            params.put("app_version", UtilPushNotification.app_version);
            params.put("device_token", UtilPushNotification.DEVICETOKEN_STRING);
            params.put("os", "" + Build.VERSION.RELEASE);
            params.put("handset", "" + Build.BRAND + " " + Build.MODEL);
            params.put("state_id", StateId);
            params.put("language_id", LanguageId);
            params.put("district_id", DistrictId);
            params.put("taluka_id", TalukaId);
            params.put("device_uuid", CommonFunctions.getAndroidID(context));
            params.put("network_operator", CommonFunctions.getTheOperatorName(context));
            params.put("connection_type", Connectivity.getConnectionType(context));
            params.put("lat", lat);
            params.put("long", lng);
            params.put("first_name", name);
            params.put("area", area);
            params.put("village", village);
            // The unit picked on the registration screen; "31" when none was picked.
            params.put("land_unit", StringUtils.isEmpty(UtilPushNotification.landUnit_id) ? "31" : UtilPushNotification.landUnit_id);

            // The "referral" key is left out entirely when the code is empty, as in registration.
            if (!ReferCode.equalsIgnoreCase("")) {
                params.put("referral", ReferCode);
            }

            // The reply is not inspected here. The raw JSONObject, including any failure status,
            // goes straight to onSuccess.
            NetworkRequest<JSONObject> request = new NetworkRequest<>
                    (Request.Method.GET, RMLConstantURL.VERIFY_PIN, params, JSONObject.class, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            responseListener.onSuccess(response);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            responseListener.onError(error);
                        }
                    });

            NetworkReqQueue.getInstance(context).addToRequestQueue(request, requestTag);
        }


        /**
         * Sends the PIN with the mobile number and the given key as "user_key" to VERIFY_PIN_V2.
         * The reply is parsed as BaseResponse and passed through unchanged.
         */
        public static void verifyMobNumber(String ipin, String mobileNumber, String key, final Context context, String requestTag, final ResponseListener responseListener) {
            Map<String, String> params = new HashMap<>();
            params.put("mobile_no", mobileNumber);
            params.put("pin_no", ipin);
            params.put("user_key", key);
            params.put("app_version", UtilPushNotification.app_version);


            NetworkRequest<BaseResponse> request = new NetworkRequest<>
                    (Request.Method.GET, RMLConstantURL.VERIFY_PIN_V2, params, BaseResponse.class, new Response.Listener<BaseResponse>() {
                        @Override
                        public void onResponse(BaseResponse response) {
                            responseListener.onSuccess(response);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            responseListener.onError(error);
                        }
                    });

            NetworkReqQueue.getInstance(context).addToRequestQueue(request, requestTag);
        }
    }
