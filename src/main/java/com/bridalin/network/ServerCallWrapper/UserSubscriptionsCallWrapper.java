/*
 * Builds three GET requests: transaction history, the user's subscription packages, and cancelling
 * a subscription. Each one is queued under the caller's tag. The two list requests send an empty
 * parameter map, and the cancel request sends the package and subscription ids. Results reach an
 * untyped ResponseListener, so callers must cast what onSuccess gives them to TransactionHistory,
 * UserPackages or JSONObject, depending on the method.
 */
package com.bridalin.network.ServerCallWrapper;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bridalin.Constants.RMLConstantURL;
import com.bridalin.Pojo.Subscription.TransactionHistory;
import com.bridalin.Pojo.Subscription.UserPackages;
import com.bridalin.network.NetworkReqQueue;
import com.bridalin.network.NetworkRequest;
import com.bridalin.network.ResponseListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserSubscriptionsCallWrapper {

    /**
     * Sends no parameters of its own, so whatever identifies the user has to come from the request
     * object or the URL. The reply is parsed as TransactionHistory.
     */
    public static void getTransactionHistory(Context context, String requestTag, final ResponseListener responseListener) {
        HashMap<String, String> postParam = new HashMap<>();
        NetworkRequest<TransactionHistory> request = new NetworkRequest<>
                (Request.Method.GET, RMLConstantURL.GET_USER_TRANSACTION_HISTORY, postParam, TransactionHistory.class, new Response.Listener<TransactionHistory>() {
                    @Override
                    public void onResponse(TransactionHistory response) {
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
     * Like getTransactionHistory, this sends an empty map, but the reply is parsed as
     * UserPackages.
     */
    public static void getAllSubscriptions(Context context, String requestTag, final ResponseListener responseListener) {
        HashMap<String, String> postParam = new HashMap<>();
        NetworkRequest<UserPackages> request = new NetworkRequest<>
                (Request.Method.GET, RMLConstantURL.GET_USER_SUBSCRIPTION, postParam, UserPackages.class, new Response.Listener<UserPackages>() {
                    @Override
                    public void onResponse(UserPackages response) {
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
     * Cancels a subscription with a GET rather than a POST, sending pkg_id and subscription_id as
     * given. The reply is handed to the listener as a raw JSONObject, without any check of its
     * status.
     */
    public static void cancelSubscription(String pkgId, String subscriptionId, Context context, String requestTag, final ResponseListener responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("pkg_id", pkgId);
        params.put("subscription_id", subscriptionId);

        NetworkRequest<JSONObject> request = new NetworkRequest<>
                (Request.Method.GET, RMLConstantURL.USER_CANCEL_SUBSCRIPTION, params, JSONObject.class, new Response.Listener<JSONObject>() {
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
}
