/*
 * Builds the query or form parameters for location lookup, PIN generation and new-user
 * registration, wraps each set in a NetworkRequest typed to the class the reply is parsed into,
 * and adds it to the NetworkReqQueue under the caller's request tag. Each method returns as soon
 * as the request is queued, and the outcome arrives later through the ResponseListener: onSuccess
 * gets the parsed reply and onError gets the VolleyError. App version, device token and land unit
 * are read from static fields of UtilPushNotification when the method is called, so values set
 * after that are not sent with the request.
 */
package com.bridalin.network.ServerCallWrapper;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bridalin.Constants.CommonFunctions;
import com.bridalin.Constants.CommonMessage;
import com.bridalin.Constants.RMLConstantURL;
import com.bridalin.Helper.StringUtils;
import com.bridalin.Constants.UtilPushNotification;
import com.bridalin.Helper.Connectivity;
import com.bridalin.Infosets.IPINInfoset;
import com.bridalin.Infosets.IPINVerificationInfoset;
import com.bridalin.Pojo.Registration.LocationRegistrationData;
import com.bridalin.network.NetworkReqQueue;
import com.bridalin.network.NetworkRequest;
import com.bridalin.network.ResponseListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RegistrationServerCallWrapper {

    /**
     * Sends a GET with the app version and the coordinates as the caller passes them; the strings
     * are not checked or reformatted here. Unlike the other two methods, this one looks up the
     * queue through the application context rather than the context it was given.
     */
    public static void getLocationsData(String latitude, String longitude, final Context context, String requestTag, final ResponseListener responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("app_version", UtilPushNotification.app_version);
        params.put("lat", latitude);
        params.put("long", longitude);
        NetworkRequest<LocationRegistrationData> request = new NetworkRequest<>
                (Request.Method.GET, RMLConstantURL.GET_LOCATION, params, LocationRegistrationData.class, new Response.Listener<LocationRegistrationData>() {
                    @Override
                    public void onResponse(LocationRegistrationData response) {
                        Log.e("getLocationsData-Resp", "" + response.toString());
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


    /**
     * Posts the mobile number with its surrounding whitespace trimmed, so mobileNumber must not be
     * null. IsCallFromSms goes out as its decimal text under "regenerate_code", so 1 is sent as
     * "1" and 0 as "0".
     */
    public static void getIpinData(String mobileNumber, int IsCallFromSms, final Context context, String requestTag, final ResponseListener responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("app_version", UtilPushNotification.app_version);
        params.put("mobile_no", mobileNumber.trim());
        params.put("regenerate_code", String.valueOf(IsCallFromSms));

        NetworkRequest<IPINInfoset> request = new NetworkRequest<>
                (Request.Method.POST, RMLConstantURL.GENERATE_PIN, params, IPINInfoset.class, new Response.Listener<IPINInfoset>() {
                    @Override
                    public void onResponse(IPINInfoset response) {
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
     * Posts the profile picked during registration together with device details from Build,
     * CommonFunctions and Connectivity, which are read when the method runs. promoCode is always
     * sent, even when empty. ReferCode must not be null, because equalsIgnoreCase is called on it.
     */
    public static void RegisterNewUser(final Context context, String StateId, String LanguageId, String DistrictId,
                                       String TalukaId, String ReferCode, String promoCode, String lat, String lng, String requestTag,
                                       String name, String area, String village, final ResponseListener responseListener) {
        Map<String, String> params = new HashMap<>();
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
        params.put("promo_cd", promoCode);
        params.put("lat", lat);
        params.put("long", lng);
        params.put("first_name", name);
        params.put("area", area);
        params.put("village", village);
        // Whenever StringUtils.isEmpty reports the stored land unit as empty, "31" is sent
        // instead, so the land_unit key is always present.
        params.put("land_unit", StringUtils.isEmpty(UtilPushNotification.landUnit_id) ? "31" : UtilPushNotification.landUnit_id);
        // An empty referral code leaves the "referral" key out of the request rather than sending
        // it with an empty value.
        if (!ReferCode.equalsIgnoreCase("")) {
            params.put("referral", ReferCode);
        }

        NetworkRequest<JSONObject> request = new NetworkRequest<>
                (Request.Method.POST, RMLConstantURL.REGISTER_USER, params, JSONObject.class, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The reply fields are read in a fixed order inside one try block. If
                        // "status" or "user_key" is missing, getString throws, the catch prints
                        // the stack trace, and any fields after that point are not read.
                        IPINVerificationInfoset ipinVerificationInfoset = new  IPINVerificationInfoset();
                        if(response != null) {
                            try {
                                ipinVerificationInfoset.setStatusString(response.getString("status"));

                                // Status "101", compared without regard to case, shows the
                                // PIN-failure message in the language held in
                                // UtilPushNotification.language_id. The listener is still called
                                // afterwards.
                                if (response.getString("status").equalsIgnoreCase("101")) {
                                    CommonMessage.IPINfailed_Message(context, UtilPushNotification.language_id);
                                }

                                ipinVerificationInfoset.setUser_key(response.getString("user_key"));

                                // "profile" is optional, so has() is checked first to keep a
                                // missing key from throwing.
                                if (response.has("profile")) {
                                    ipinVerificationInfoset.setProfileString(response.getString("profile"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The listener always gets the raw JSONObject, even when it is null or one
                        // of the reads above failed.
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
