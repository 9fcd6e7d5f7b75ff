/*
 * Builds one GET request for the details of a soil-test request by its id and sub-type, and queues
 * it under the caller's tag. The parsed RequestDetail or the VolleyError is passed to the typed
 * ResponseListener.
 */
package com.bridalin.network.ServerCallWrapper;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bridalin.Constants.RMLConstantURL;
import com.bridalin.Helper.StringUtils;
import com.bridalin.Pojo.SoilTest.RequestDetail;
import com.bridalin.network.NetworkReqQueue;
import com.bridalin.network.NetworkRequest;
import com.bridalin.network.ResponseListener;

import java.util.HashMap;
import java.util.Map;

public class SoilTestServerWrapper {

    /**
     * sub_type is sent as "" whenever StringUtils.isEmpty reports reqSubType empty, so the key is
     * always present. requestId is passed through unchanged. The request is a GET, even though it
     * goes to the SOIL_TEST_ADD_REQUEST URL.
     */
    public static void getRequestDetails(Context context, String requestId, String reqTag, String reqSubType, final ResponseListener<RequestDetail> responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("str_id", requestId);
        params.put("sub_type", StringUtils.isEmpty(reqSubType) ? "" : reqSubType);
        NetworkRequest<RequestDetail> request = new NetworkRequest<>
                (Request.Method.GET, RMLConstantURL.SOIL_TEST_ADD_REQUEST, params, RequestDetail.class, new Response.Listener<RequestDetail>() {
                    @Override
                    public void onResponse(RequestDetail response) {
                        responseListener.onSuccess(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        responseListener.onError(error);
                    }
                });

        NetworkReqQueue.getInstance(context).addToRequestQueue(request, reqTag);
    }
}
