/*
 * Wraps the endpoints for states, districts, talukas, markets, categories, varieties, location and
 * prices as static calls. Each call builds a parameter map, enqueues a typed GET NetworkRequest on
 * the NetworkReqQueue singleton under the caller's tag, and passes the parsed object or
 * VolleyError to the given ResponseListener. Identifiers come from the arguments or from the
 * Profile singleton, depending on the method. Only getStates changes a response, setting one MNV
 * flag on every state before handing it on, and only it adds a custom header. Every call queues
 * through the application context of the Context or Activity it receives.
 */
package com.bridalin.network.ServerCallWrapper;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bridalin.Application.Profile;
import com.bridalin.Constants.RMLConstantURL;
import com.bridalin.Constants.UtilPushNotification;
import com.bridalin.Helper.StringUtils;
import com.bridalin.Infosets.StateInfoset;
import com.bridalin.Pojo.Digimandi.CategoryList;
import com.bridalin.Pojo.Digimandi.CurrentLocationData;
import com.bridalin.Pojo.Digimandi.DMVariety;
import com.bridalin.Pojo.Digimandi.DistrictData;
import com.bridalin.Pojo.Digimandi.MapMarketData;
import com.bridalin.Pojo.Digimandi.StateData;
import com.bridalin.Pojo.Digimandi.TalukaData;
import com.bridalin.network.NetworkReqQueue;
import com.bridalin.network.NetworkRequest;
import com.bridalin.network.ResponseListener;

import java.util.HashMap;
import java.util.Map;

public class DigimandiServerCallWrapper {

    /**
     * Fetches the state list through the NetworkRequest constructor that takes no parameter map,
     * so no query values are sent.
     */
    public static void getStates(Context context, String tag, final ResponseListener responseListener) {
        NetworkRequest<StateData> state_req = new NetworkRequest<StateData>(Request.Method.GET,
                RMLConstantURL.GET_STATE, StateData.class,

                new Response.Listener<StateData>() {
                    @Override
                    public void onResponse(StateData response) {
                        Log.e("getStates-Resp", "" + response.toString());
                        // MNV is required only when the server asks for it and the "mnv" system property is set
                        boolean enableMnv = false;
                        // Boolean.getBoolean is true only when the JVM system property "mnv"
                        // equals "true", ignoring case. An unset property gives false, whatever
                        // the server says.
                        if (response.getMnv() && Boolean.getBoolean("mnv"))
                            enableMnv = true;
                        // All states get the same flag value. For example, if the server sets mnv
                        // but the property is unset, every state gets false. An empty result skips
                        // the loop, and the response is passed on either way.
                        if (!response.getResult().isEmpty()) {
                            for (int i = 0; i < response.getResult().size(); i++) {
                                response.getResult().get(i).setIsMnvRequired(enableMnv);
                            }
                        }
                        responseListener.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        responseListener.onError(error);

                    }
                }
        ) {
            // Adds an "api-key" header on top of the headers NetworkRequest already supplies; no
            // other request in this file sets its own headers.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = super.getHeaders();
                headers.put("api-key", "YOUR_API_KEY");
                return headers;
            }
        };

        NetworkReqQueue.getInstance(context.getApplicationContext()).addToRequestQueue(state_req,tag);
    }

    /**
     * Fetches the districts of a state. user_key, state and language come from the arguments
     * rather than Profile or preferences, and the app version is added to them.
     */
    public static void getDistricts(String user_key, String State_id, String Language_id, final Context context,
                                    String tag, final ResponseListener responseListener) {

        Map<String, String> params = new HashMap<>();
        params.put("app_version", UtilPushNotification.app_version);
        params.put("user_key", user_key);
        params.put("state_id", State_id);
        params.put("language_id", Language_id);

        NetworkRequest<DistrictData> district_req = new NetworkRequest<>(Request.Method.GET,
                RMLConstantURL.GET_DISTRICT, params, DistrictData.class,
                new Response.Listener<DistrictData>() {
                    @Override
                    public void onResponse(DistrictData response) {
                        Log.e("getDistricts-Resp", "" + response.toString());
                        responseListener.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        responseListener.onError(error);
                    }
                }
        );
        NetworkReqQueue.getInstance(context.getApplicationContext()).addToRequestQueue(district_req,tag);

    }

    /**
     * Fetches the talukas of a district. User and language come from the arguments, as in
     * getDistricts, together with the app version.
     */
    public static void getTaluka(String user_key, String districtId, String Language_id,
                                 final Context context, String tag, final ResponseListener responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("app_version", UtilPushNotification.app_version);
        params.put("user_key", user_key);
        params.put("district_id", districtId);
        params.put("language_id", Language_id);

        NetworkRequest<TalukaData> taluka_req = new NetworkRequest<>(Request.Method.GET,
                RMLConstantURL.GET_TALUKA, params, TalukaData.class,

                new Response.Listener<TalukaData>() {
                    @Override
                    public void onResponse(TalukaData response) {
                        Log.e("getTaluka-Resp", "" + response.toString());
                        responseListener.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        responseListener.onError(error);
                    }
                }
        );
        NetworkReqQueue.getInstance(context.getApplicationContext()).addToRequestQueue(taluka_req,tag);

    }

    /**
     * Fetches markets for a crop in the given state and taluka, with every identifier supplied by
     * the caller. The Activity is used only for its application context when queuing.
     */
    public static void getMarkets(String crop_Code, String state_id, String taluka_id, String user_key,
                                  String Language_id, final Activity activity, String tag, final ResponseListener responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("app_version", UtilPushNotification.app_version);
        params.put("crop_code", crop_Code);
        params.put("state_code", state_id);
        params.put("taluka_code", taluka_id);
        params.put("language_id", Language_id);
        params.put("user_key", user_key);
        NetworkRequest<MapMarketData> marketreq = new NetworkRequest<>(Request.Method.GET,
                RMLConstantURL.GET_MARKETS_DIGI, params, MapMarketData.class,
                new Response.Listener<MapMarketData>() {
                    @Override
                    public void onResponse(MapMarketData response) {
                        Log.e("getMarkets-Resp", "" + response.toString());
                        responseListener.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        responseListener.onError(error);

                    }
                }
        );
        NetworkReqQueue.getInstance(activity.getApplicationContext()).addToRequestQueue(marketreq,tag);

    }

    /**
     * This overload fills state, taluka, language and user key from Profile and adds the category
     * and variety. It calls the same GET_MARKETS_DIGI endpoint and yields the same MapMarketData
     * type as the other getMarkets.
     */
    public static void getMarkets(String category_Code, String crop_Code, String
            varietycode, final Activity activity, String tag, final ResponseListener responseListener) {


        String user_key = Profile.getInstance().getUserKey();

        Map<String, String> params = new HashMap<>();
        params.put("state_code", Profile.getInstance().getStateId());
        params.put("taluka_code", Profile.getInstance().getTalukaId());
        params.put("language_id", Profile.getInstance().getLanguageId());
        // category_id is left out when StringUtils.isEmpty reports it empty, while variety_code
        // and crop_code are always put as given.
        if (!StringUtils.isEmpty(category_Code))
            params.put("category_id", category_Code);
        params.put("variety_code", varietycode);
        params.put("crop_code", crop_Code);
        params.put("user_key", user_key);
        NetworkRequest<MapMarketData> marketreq = new NetworkRequest<>(Request.Method.GET,
                RMLConstantURL.GET_MARKETS_DIGI, params, MapMarketData.class,
                new Response.Listener<MapMarketData>() {
                    @Override
                    public void onResponse(MapMarketData response) {
                        Log.e("getMarkets-Resp", "" + response.toString());
                        responseListener.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        responseListener.onError(error);

                    }
                }
        );
        NetworkReqQueue.getInstance(activity.getApplicationContext()).addToRequestQueue(marketreq,tag);

    }

    /**
     * Fetches the categories for a state, with "type" fixed to "FA" on every call.
     */
    public static void getCategoryList(String stateId, final Context context, String tag,
                                       final ResponseListener responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("state_id", stateId);
        params.put("type", "FA");

        NetworkRequest<CategoryList> category_list_request = new NetworkRequest(Request.Method.GET,
                RMLConstantURL.GET_CATEGORY, params, CategoryList.class,

                new Response.Listener<CategoryList>() {
                    @Override
                    public void onResponse(CategoryList response) {
                        responseListener.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        responseListener.onError(error);
                    }
                }
        );
        NetworkReqQueue.getInstance(context.getApplicationContext()).addToRequestQueue(category_list_request,tag);
    }

    /**
     * Fetches the varieties in a category for the profile's state; the listener is typed to
     * DMVariety, the same class the response is parsed into.
     */
    public static void getVarietyOnCategory(final Context context, String category_id, String tag,
                                            final ResponseListener<DMVariety> responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("state_id", Profile.getInstance().getStateId());
        params.put("category_id", category_id);


        NetworkRequest<DMVariety> category_request = new NetworkRequest(Request.Method.GET,
                RMLConstantURL.GET_VARIETY, params, DMVariety.class,
                new Response.Listener<DMVariety>() {
                    @Override
                    public void onResponse(DMVariety response) {
                        responseListener.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        responseListener.onError(error);

                    }
                }
        );
        NetworkReqQueue.getInstance(context.getApplicationContext()).addToRequestQueue(category_request,tag);

    }

    /**
     * Fetches location data for a taluka id plus the app version, and logs the result before
     * passing it on.
     */
    public static void getCurrentLocation(String taluka_id, final Activity activity, String tag,
                                          final ResponseListener responseListener) {

        Map<String, String> params = new HashMap<>();
        params.put("app_version", UtilPushNotification.app_version);
        params.put("taluka_id", taluka_id);

        NetworkRequest<CurrentLocationData> current_location_request = new NetworkRequest(Request.Method.GET,
                RMLConstantURL.GET_CURRENTLOCATION, params, CurrentLocationData.class,

                new Response.Listener<CurrentLocationData>() {

                    @Override
                    public void onResponse(CurrentLocationData response) {
                        Log.e("getCurrentLocation-Resp", "" + response.toString());
                        responseListener.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        responseListener.onError(error);

                    }
                }
        );
        NetworkReqQueue.getInstance(activity.getApplicationContext()).addToRequestQueue(current_location_request,tag);

    }


    /**
     * Fetches prices for the given rics value in the profile's state, parsed into MapMarketData,
     * the same type the market lookups return.
     */
    public static void getPricesForRics(final Context context, String ricsId, String tag,
                                        final ResponseListener<MapMarketData> responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("state_code", Profile.getInstance().getStateId());
        params.put("rics", ricsId);
        NetworkRequest<MapMarketData> priceForRICs_request = new NetworkRequest<>(Request.Method.GET,
                RMLConstantURL.GET_RICS_PRICES, params, MapMarketData.class,
                new Response.Listener<MapMarketData>() {
                    @Override
                    public void onResponse(MapMarketData response) {
                        responseListener.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        responseListener.onError(error);
                    }
                }
        );
        NetworkReqQueue.getInstance(context.getApplicationContext()).addToRequestQueue(priceForRICs_request,tag);

    }
}
