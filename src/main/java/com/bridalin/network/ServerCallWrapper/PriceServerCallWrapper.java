/*
 * Static helpers that each build a parameter map for one price, market, trader or crop-variety
 * endpoint, wrap it in a typed NetworkRequest bound to a response class, and add it under the
 * caller's tag to the queue from NetworkReqQueue. Results reach the caller only through the
 * ResponseListener: parsed bodies go to onSuccess and Volley errors go to onError. The class keeps
 * no state of its own. Some calls read shared state, namely the Profile singleton and the
 * "UserInfo" preferences, and getEditCropVarietyData writes UtilPushNotification.language_id.
 * getPriceDetails is the only call that changes the parsed body: it fills each result's change
 * field before handing the list on.
 */
package com.bridalin.network.ServerCallWrapper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bridalin.Application.Profile;
import com.bridalin.Constants.RMLConstantURL;
import com.bridalin.Constants.UtilPushNotification;
import com.bridalin.Helper.StringUtils;
import com.bridalin.Pojo.Digimandi.DMVariety;
import com.bridalin.Pojo.Price.CropVarietyPointList;
import com.bridalin.Pojo.Price.MarketPointList;
import com.bridalin.Pojo.Price.PricePointList;
import com.bridalin.Pojo.Price.TraderPointList;
import com.bridalin.network.NetworkReqQueue;
import com.bridalin.network.NetworkRequest;
import com.bridalin.network.ResponseListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Price handling for Mandi
 *
 */
public class PriceServerCallWrapper
{

    /**
     * State and taluka ids come from the Profile singleton rather than from arguments, so Profile
     * must already hold them when this runs. Only crop_id and reqSource are taken from the caller.
     * The body is parsed as DMVariety. getEditCropVarietyData calls the same URL with other
     * parameters and parses CropVarietyPointList instead.
     */
    public static void getVarietyData(String crop_id, String reqSource, Context context, String tag,final ResponseListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_version", UtilPushNotification.app_version);
        params.put("state_id", Profile.getInstance().getStateId());
        params.put("crop_id", crop_id);
        params.put("taluka_id", Profile.getInstance().getTalukaId());
        params.put("reqSource", reqSource);
        NetworkRequest req = new NetworkRequest<DMVariety>(Request.Method.GET, RMLConstantURL.GET_CROP_VARIETY, params, DMVariety.class, new Response.Listener<DMVariety>()
        {
            @Override
            public void onResponse(DMVariety response) {
                Log.e("CropVarietyResponse", "" + response);
                listener.onSuccess(response);
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(error);
            }
        });
        // Passing the application context means the queue never receives the caller's own Context
        // object. The tag is handed to the queue together with the request.
        NetworkReqQueue.getInstance(context.getApplicationContext()).addToRequestQueue(req, tag);
    }
    /**
     * Unlike getVarietyData, every location id is supplied by the caller, and user_key and
     * language_id are sent as well.
     */
    public static void getMarketdata(String user_key,String stateid, String language_id,String crop_id, String taluka_id, String district_id, Context context, String tag, final ResponseListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_version", UtilPushNotification.app_version);
        params.put("user_key", user_key);
        params.put("state_id", stateid);
        params.put("language_id", language_id);
        params.put("crop_id", crop_id);
        params.put("taluka_id", taluka_id);
        params.put("district_id", district_id);
        NetworkRequest req = new NetworkRequest<MarketPointList>(Request.Method.GET, RMLConstantURL.GET_MARKET, params, MarketPointList.class, new Response.Listener<MarketPointList>() {
            @Override
            public void onResponse(MarketPointList response) {
                // The success log reuses the CropVarietyResponse tag, so filtering logs by that
                // tag shows both market and variety replies.
                Log.e("CropVarietyResponse", "" + response);
                listener.onSuccess(response);
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(error);
            }
        });
        NetworkReqQueue.getInstance(context.getApplicationContext()).addToRequestQueue(req, tag);
    }
    /**
     * The caller's rs value is never sent as given; it is only used to choose a short code below.
     */
    public static void getTraderData(String marketcode, String crop_id,String variety_id,String language_id,String state_id,String district_id, String taluk_id, String userkey
    ,String rs,String other_data,  Context context, String tag, final ResponseListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("market_code", marketcode);
        params.put("crop_id", crop_id);
        params.put("veriety_id", variety_id);
        params.put("language_id", language_id);
        params.put("state_id", state_id);
        params.put("district_id", district_id);
        params.put("taluk_id", taluk_id);
        params.put("other_data", other_data);
        params.put("user_key", userkey);
        // "CropDoc" maps to rs=cd and "FM" maps to rs=fm. Any other value leaves rs out of the
        // request. A null rs throws NullPointerException here, before anything is queued.
        if(rs.equals("CropDoc"))
        params.put("rs","cd");
        else if(rs.equals("FM"))
        params.put("rs", "fm");


        NetworkRequest req = new NetworkRequest<TraderPointList>(Request.Method.GET, RMLConstantURL.GET_MARKET_PLAYER_INFO, params, TraderPointList.class, new Response.Listener<TraderPointList>() {
            @Override
            public void onResponse(TraderPointList response) {
                Log.e("TraderPointListResponse", "" + response);
                listener.onSuccess(response);
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(error);
            }
        });
        NetworkReqQueue.getInstance(context.getApplicationContext()).addToRequestQueue(req, tag);
    }



    /**
     * crop is left out of the map when it is null, while cropVariety, market and user_key are put
     * in without any check.
     */
    public static void addPricedata(String user_key,String crop,String cropVariety,String market, Context context, String tag, final ResponseListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        if (crop != null)
        params.put("crop",crop);
        params.put("crop_variety", cropVariety);
        params.put("market",market);
        params.put("app_version", UtilPushNotification.app_version);
        params.put("user_key", user_key);

        // Sends PUT to GET_PRICE. updatePricePoint sends POST to the same URL with a price_points
        // value, so the two calls differ only in HTTP method and parameters. Errors here are
        // logged before being passed on.
        NetworkRequest req = new NetworkRequest<JSONObject>(Request.Method.PUT, RMLConstantURL.GET_PRICE, params, JSONObject.class, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("getaddPricedata", "" + response);
                listener.onSuccess(response);
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("err-getaddPricedata", "" + error);
                listener.onError(error);
            }
        });
        NetworkReqQueue.getInstance(context.getApplicationContext()).addToRequestQueue(req, tag);
    }

    public static void getEditCropVarietyData(String user_key,String stateid,String language_id,String taluka_id,String reqSource, Context context, String tag, final ResponseListener listener) {
         // Writes the caller's language id into a static field before the request is built. Other
         // code reading UtilPushNotification.language_id sees the new value even if the request
         // later fails.
         UtilPushNotification.language_id = language_id;
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_version", UtilPushNotification.app_version);
        params.put("user_key", user_key);
        params.put("state_id", stateid);
        params.put("language_id", language_id);
        params.put("taluka_id", taluka_id);
        params.put("reqSource", reqSource);
        NetworkRequest req = new NetworkRequest<CropVarietyPointList>(Request.Method.GET, RMLConstantURL.GET_CROP_VARIETY, params, CropVarietyPointList.class, new Response.Listener<CropVarietyPointList>() {
            @Override
            public void onResponse(CropVarietyPointList response) {
                Log.e("getEditCropVarietyResp", "" + response);
                listener.onSuccess(response);
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(error);
            }
        });
        NetworkReqQueue.getInstance(context.getApplicationContext()).addToRequestQueue(req, tag);
    }

    /**
     * Sends only price_points, with no app_version or user_key. Neither the reply nor the error is
     * logged.
     */
    public static void deletePrice(String price_point, Context context, String tag, final ResponseListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("price_points", price_point);
        NetworkRequest req = new NetworkRequest<JSONObject>(Request.Method.POST, RMLConstantURL.DELETE_PRICE, params, JSONObject.class, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                listener.onSuccess(response);
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(error);
            }
        });
        NetworkReqQueue.getInstance(context.getApplicationContext()).addToRequestQueue(req, tag);
    }

    /**
     * price_points is passed through as the caller's string, and the request adds app_version and
     * user_key alongside it.
     */
    public static void updatePricePoint(String user_key, String pricePoint, Context context, String tag, final ResponseListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("price_points", pricePoint);
        params.put("app_version", UtilPushNotification.app_version);
        params.put("user_key", user_key);
        NetworkRequest req = new NetworkRequest<JSONObject>(Request.Method.POST, RMLConstantURL.GET_PRICE, params, JSONObject.class, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("updatePricePoint", "" + response);
                listener.onSuccess(response);
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("updatePricePoint", "" + error);
                listener.onError(error);
            }
        });
        NetworkReqQueue.getInstance(context.getApplicationContext()).addToRequestQueue(req, tag);
    }
    public static void getPriceDetails(String user_key, String language_id, String last_updated_on, String app_version, String ric, Context context, String tag, final ResponseListener listener) {

        // Reads the "UserInfo" preferences on the calling thread on every call. The state id comes
        // from here, not from Profile or from the caller.
        SharedPreferences sharedpreferences = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        // Falls back to 1 market when the preference is absent. The count is sent as text, e.g. 3
        // becomes "3".
        int NUM_MARKET_LIST = sharedpreferences.getInt("num_market_data", 1);
        final int NUM_MARKET_DATA = NUM_MARKET_LIST;
        final String STATE_ID = sharedpreferences.getString("State_id", "MH"); // By Default MH

        Map<String, String> params = new HashMap<String, String>();
        params.put("app_version", UtilPushNotification.app_version);
        params.put("user_key", user_key);
        params.put("state_id", STATE_ID);
        params.put("language_id", language_id);
        params.put("last_updated_on", last_updated_on);
        params.put("rics", ric);
        params.put("num_market_data", Integer.toString(NUM_MARKET_DATA));


        NetworkRequest req = new NetworkRequest<PricePointList>(Request.Method.GET, RMLConstantURL.GET_PRICE_DETAILS, params, PricePointList.class, new Response.Listener<PricePointList>() {
            @Override
            public void onResponse(PricePointList response) {

                // The change field is filled only for a 200 status. Any other status skips the
                // loop but still delivers the list to onSuccess below.
                if (response.getStatusCode() == 200) {
                    double li_price_difference = 0.0;
                    int size = response.getResult().size();
                    for (int i = 0; i < size; i++) {
                        try {

                            // Entries with an empty price_diff or an empty average are left
                            // untouched.
                            if (!StringUtils.isEmpty(response.getResult().get(i).getPrice_diff())) {
                                String str_price_modal = response.getResult().get(i).getAverage();
                                String str_variation_per = response.getResult().get(i).getPrice_diff();


                                if (!StringUtils.isEmpty(str_price_modal)) {

                                    double variation_per = Double.parseDouble(str_variation_per);

                                    // price_diff is treated as a percentage of the average.
                                    // Average "2000" with price_diff "5" gives 0.05 * 2000 = 100
                                    // and change "100". Average "1234" with "-2.5" gives -30.85,
                                    // which Math.round turns into "-31".
                                    double PriceVariation = variation_per / 100;
                                    double Price_modal = Double.parseDouble(str_price_modal);
                                    li_price_difference = PriceVariation * Price_modal;
                                    response.getResult().get(i).setChange("" + Math.round(li_price_difference));
                                    System.out.println("PriceServerCallWrapper: Price difference is " + li_price_difference);
                                }
                            }
                        } catch (final NumberFormatException e) {
                            Log.e("NumberFormatException:", e.getMessage());
                            e.printStackTrace();
                            // An entry that fails to parse keeps its old change. Later entries
                            // are still processed, and the list is delivered through onSuccess.
                            continue;
                        } catch (final Exception e) {
                            // Any other failure, such as a null entry in the result list, stops
                            // the loop. That entry and all later ones keep their old change, and
                            // the list is still delivered.
                            Log.e("Exception:", e.getMessage());
                            e.printStackTrace();
                            break;

                        }
                    }
                }

                // Runs whatever the status, so the caller gets the same PricePointList object,
                // changed in place wherever the loop succeeded.
                Log.e("getPriceDetailsResponse", "" + response);
                listener.onSuccess(response);
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(error);
            }
        });
        NetworkReqQueue.getInstance(context.getApplicationContext()).addToRequestQueue(req, tag);
    }


}
