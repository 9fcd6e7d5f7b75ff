package com.bridalin.network.ServerCallWrapper;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bridalin.Constants.RMLConstantURL;
import com.bridalin.Constants.UtilPushNotification;
import com.bridalin.Helper.StringUtils;
import com.bridalin.Model.BaseResponse;
import com.bridalin.Pojo.FarmManagement.PestAlert;
import com.bridalin.Pojo.TimelineView.CommonResponse;
import com.bridalin.Pojo.TimelineView.TimelineFeeds;
import com.bridalin.Pojo.TimelineView.TimelinePrime;
import com.bridalin.network.NetworkReqQueue;
import com.bridalin.network.NetworkRequest;
import com.bridalin.network.ResponseListener;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Calls driven by server-made menus and cards. "param" is the JSON object text that came with the
 * menu item, card or web page (the "PARAM" argument); each of its keys is sent as a query param,
 * its value URL-encoded as CommonFunctions.getParamUrl does.
 */
public class CommonServerWrapper {

    /**
     * List page of a menu item's "api" url. A url without http:// or https:// is on BASE_URL.
     */
    public static void getList(Context context, String url, String param, String tag,
                               final ResponseListener<CommonResponse> listener) {
        send(context, Request.Method.GET, absoluteUrl(url), paramsFromJson(param), CommonResponse.class, tag, listener);
    }

    /**
     * Same as getList, for pages that show timeline cards (activities and msg_list).
     */
    public static void getListV2(Context context, String url, String param, String tag,
                                 final ResponseListener<TimelineFeeds> listener) {
        send(context, Request.Method.GET, absoluteUrl(url), paramsFromJson(param), TimelineFeeds.class, tag, listener);
    }

    /**
     * Pest/problem alerts for the map, filtered by the params the alert web page passed.
     */
    public static void getPestAlertList(Context context, String param, String tag,
                                        final ResponseListener<PestAlert> listener) {
        send(context, Request.Method.GET, RMLConstantURL.GET_PEST_ALERTS, paramsFromJson(param), PestAlert.class, tag, listener);
    }

    /**
     * Posts the user's answer to a question card: the chosen action type and the card's json_str,
     * under the same names the done-activity page receives them (action_type, json).
     */
    public static void postAnswer(Context context, TimelinePrime prime, String actType, String tag,
                                  final ResponseListener<BaseResponse> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("action_type", actType);
        params.put("json", prime.getJson_str());
        send(context, Request.Method.POST, RMLConstantURL.POST_TIMELINE_ANSWER, params, BaseResponse.class, tag, listener);
    }

    /** Queues the request under tag and hands its answer or error to the listener. */
    private static <T> void send(Context context, int method, String url, Map<String, String> params, Class<T> type,
                                 String tag, final ResponseListener<T> listener) {
        NetworkRequest<T> request = new NetworkRequest<>(method, url, params, type, new Response.Listener<T>() {
            @Override
            public void onResponse(T response) {
                listener.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(error);
            }
        });
        NetworkReqQueue.getInstance(context.getApplicationContext()).addToRequestQueue(request, tag);
    }

    private static String absoluteUrl(String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return UtilPushNotification.BASE_URL + url;
        }
        return url;
    }

    /**
     * Keys of the JSON object text with their values URL-encoded (the GET url takes them as they
     * are). Empty or unreadable text gives no params.
     */
    private static Map<String, String> paramsFromJson(String param) {
        Map<String, String> params = new HashMap<>();
        if (!StringUtils.isEmpty(param)) {
            try {
                JSONObject jsonObject = new JSONObject(param);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    params.put(key, URLEncoder.encode(String.valueOf(jsonObject.get(key)), "UTF-8"));
                }
            } catch (Exception e) {
                Log.e("CommonServerWrapper", "PARAM is not a JSON object: " + param);
            }
        }
        return params;
    }
}
