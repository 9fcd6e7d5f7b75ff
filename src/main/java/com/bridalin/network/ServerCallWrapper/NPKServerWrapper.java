/*
 * Sends the two NPK recommendation requests and passes each parsed result, or the VolleyError,
 * straight to the caller's listener. Both methods take an Activity, which serves as the Context
 * for the request queue.
 */
package com.bridalin.network.ServerCallWrapper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bridalin.Constants.RMLConstantURL;
import com.bridalin.Pojo.NPKRecommendations.DeficiencyPrime;
import com.bridalin.Pojo.NPKRecommendations.RecommendationAsPerDASPrime;
import com.bridalin.network.NetworkReqQueue;
import com.bridalin.network.NetworkRequest;
import com.bridalin.network.ResponseListener;

import java.util.HashMap;
import java.util.Map;

public class NPKServerWrapper {

    /**
     * Fetches deficiency data for the given nutrient codes and crop code, parsed as
     * DeficiencyPrime.
     */
    public static void getNutrientDeficiency(Activity context , String nutrientCodes, String cropCode, final String tag, final ResponseListener<DeficiencyPrime> listener) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        // The state code is read from the "UserInfo" preferences under "State_id". If it is
        // missing, "" is sent.
        String stateCode = sharedPreferences.getString("State_id", "");
        Map<String, String> params = new HashMap<>();
        params.put("nutrient_codes", nutrientCodes);
        params.put("crop_code", cropCode);
        params.put("state_code", stateCode);
        NetworkRequest jsObjRequest = new NetworkRequest<>(Request.Method.GET, RMLConstantURL.GET_NUTRIENT_DEFICIENCY,
                params, DeficiencyPrime.class, new Response.Listener<DeficiencyPrime>() {
            @Override
            public void onResponse(DeficiencyPrime response) {
                listener.onSuccess(response);
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onError(error);
                    }
                });

        // The request is added under the caller's tag, and the method returns before any reply
        // arrives.
        NetworkReqQueue.getInstance(context).addToRequestQueue(jsObjRequest, tag);
    }

    /**
     * Fetches the recommendation details for one add-on at a given das value. Both arguments are
     * sent unchanged, and the reply is parsed as RecommendationAsPerDASPrime.
     */
    public static void getRecommendationDetailsAsPerDas(Activity context , String addOnId, String das, final String tag, final ResponseListener<RecommendationAsPerDASPrime> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("add_on_id", addOnId);
        params.put("das", das);
        NetworkRequest jsObjRequest = new NetworkRequest<>(Request.Method.GET, RMLConstantURL.GET_RECOMMENDATION_AS_PER_DAS,
                params, RecommendationAsPerDASPrime.class, new Response.Listener<RecommendationAsPerDASPrime>() {
            @Override
            public void onResponse(RecommendationAsPerDASPrime response) {
                listener.onSuccess(response);
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onError(error);
                    }
                });

        NetworkReqQueue.getInstance(context).addToRequestQueue(jsObjRequest, tag);
    }
}
