/*
 * Sends the farm-management requests to the server and hands each parsed reply back to the caller.
 * Each static method follows the same steps: it builds a map of string parameters, builds a
 * NetworkRequest from an HTTP method, a URL constant from RMLConstantURL and the class to parse
 * the reply into, and adds that request to the NetworkReqQueue singleton under the caller's tag.
 * The method returns at once, and the result arrives later through the ResponseListener. Some
 * values are read from shared state, namely the Profile singleton and the "UserInfo" shared
 * preferences, rather than taken as arguments.
 */
package com.bridalin.network.ServerCallWrapper;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bridalin.Application.Profile;
import com.bridalin.Constants.RMLConstantURL;
import com.bridalin.Helper.StringUtils;
import com.bridalin.Model.BaseResponse;
import com.bridalin.Pojo.CropDoc.MetaCrop;
import com.bridalin.Pojo.FarmManagement.AddFarm;
import com.bridalin.Pojo.FarmManagement.FarmActivity.FarmActivityExpenseTypesPrime;
import com.bridalin.Pojo.FarmManagement.FarmActivity.FarmActivityStagesPrime;
import com.bridalin.Pojo.FarmManagement.FarmDetails.FarmDetailsModel;
import com.bridalin.Pojo.FarmManagement.FarmDetails.FarmDetailsPrime;
import com.bridalin.Pojo.FarmManagement.FarmReports;
import com.bridalin.Pojo.NPKRecommendations.NPKMetadataPrime;
import com.bridalin.Pojo.StringResponse;
import com.bridalin.network.NetworkReqQueue;
import com.bridalin.network.NetworkRequest;
import com.bridalin.network.ResponseListener;

import java.util.HashMap;
import java.util.Map;

/**
 * The class holds no fields, so calls do not depend on each other's order. The only shared state
 * is what each method reads from Profile or from preferences at the moment it is called.
 */
public class FarmDetailsServerWrapper {

    /**
     * Fetches the details of one farm, parsed as FarmDetailsPrime. The int mr is sent as its
     * decimal string, so 2 becomes "2".
     */
    public static void getFarmDetailsData(int mr, Context context, String farmId, String crop_life_cycle_id, boolean isPickBy, final String tag, final ResponseListener<FarmDetailsPrime> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("farm_id",farmId);
        params.put("mr", String.valueOf(mr));
        // crop_life_cycle_id is added only when isPickBy is true. Otherwise the argument is
        // ignored, even if it is set, and the key is left out of the request.
        if(isPickBy){
            params.put("crop_life_cycle_id", crop_life_cycle_id);
        }
        // Both callbacks only forward to the caller's listener. Success passes the parsed object
        // unchanged, and failure passes the VolleyError unchanged.
        NetworkRequest jsObjRequest = new NetworkRequest<>(Request.Method.GET, RMLConstantURL.GET_USER_FARM_DETAILS,
                params, FarmDetailsPrime.class,
                new Response.Listener<FarmDetailsPrime>() {
                    @Override
                    public void onResponse(FarmDetailsPrime response) {
                        listener.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onError(error);
                    }
                });

        // Enqueuing is the last step, so the request goes out only after its parameters and
        // callbacks are fully set.
        NetworkReqQueue.getInstance(context).addToRequestQueue(jsObjRequest, tag);
    }

    /**
     * Builds the same parameters, with the same isPickBy rule, as getFarmDetailsData. The only
     * difference is that it targets the GET_USER_FARM_DETAILS_V3 URL, and the reply is still
     * parsed as FarmDetailsPrime.
     */
    public static void getFarmDetailsDataV2(int mr, Context context, String farmId, String crop_life_cycle_id, boolean isPickBy, final String tag, final ResponseListener<FarmDetailsPrime> listener) {

        Map<String, String> params1 = new HashMap<>();
        params1.put("farm_id",farmId);
        params1.put("mr", String.valueOf(mr));
        if(isPickBy){
            params1.put("crop_life_cycle_id", crop_life_cycle_id);
        }

        NetworkRequest jsObjRequest = new NetworkRequest<>(Request.Method.GET, RMLConstantURL.GET_USER_FARM_DETAILS_V3,
                params1, FarmDetailsPrime.class,
                new Response.Listener<FarmDetailsPrime>() {
                    @Override
                    public void onResponse(FarmDetailsPrime response) {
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

    /**
     * Loads the crop list for the user's state and language, parsed as MetaCrop.
     */
    public static void getMetaCropData(final Context context, final String tag, final ResponseListener<MetaCrop> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("state_id", Profile.getInstance().getStateId());
        params.put("language_id", Profile.getInstance().getLanguageId());
        // The source is fixed to "advisory" for every call from this method.
        params.put("reqSource","advisory");
        NetworkRequest jsObjRequest = new NetworkRequest<>(Request.Method.GET, RMLConstantURL.GET_CROPS,
                params, MetaCrop.class,
                new Response.Listener<MetaCrop>() {
                    @Override
                    public void onResponse(MetaCrop response) {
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

    /**
     * Sends the caller's parameter map as a PUT to the timeline update URL. The map is passed on
     * as given, so the caller must supply every field the server needs.
     */
    public static void updateActivity(Context context, final Map<String, String> params, final String tag, final ResponseListener<BaseResponse> listener) {
        NetworkRequest jsObjRequest = new NetworkRequest<>(Request.Method.PUT, RMLConstantURL.UPDATE_ACTIVITY_FOR_TIMELINE,
                params, BaseResponse.class,
                new Response.Listener<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response) {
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

    /**
     * Like updateActivity, but it POSTs to the add-activity URL. It takes a raw Map, so the
     * compiler does not check the key and value types.
     */
    public static void addNewActivity(Context context, final Map params, final String tag, final ResponseListener<BaseResponse> listener) {
        NetworkRequest jsObjRequest = new NetworkRequest<>(Request.Method.POST, RMLConstantURL.ADD_ACTIVITY_FOR_TIMELINE,
                params, BaseResponse.class,
                new Response.Listener<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response) {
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

    /**
     * Fetches the activity stages for the stored user key and language, parsed as
     * FarmActivityStagesPrime.
     */
    public static void getActivityStages(Context context, final String tag, final ResponseListener<FarmActivityStagesPrime> listener) {
        SharedPreferences userPref = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        String user_key = userPref.getString("user_key", "");
        // The preference keys are "user_key" and "Language_id", with a capital L. If a key is
        // missing, its value falls back to "", and that empty string is still sent.
        String language_id = userPref.getString("Language_id", "");
        Map<String, String> params = new HashMap<>();
        params.put("user_key", user_key);
        params.put("language_id", language_id);
        NetworkRequest jsObjRequest = new NetworkRequest<>(Request.Method.GET, RMLConstantURL.GET_ACTIVITY_STAGES,
                params, FarmActivityStagesPrime.class,
                new Response.Listener<FarmActivityStagesPrime>() {
                    @Override
                    public void onResponse(FarmActivityStagesPrime response) {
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

    /**
     * The listener is a raw ResponseListener, so the FarmActivityExpenseTypesPrime reply reaches
     * onSuccess without a compile-time type check.
     */
    public static void getExpenseTypes(final Context context, final String tag, final ResponseListener listener){
        Map<String, String> params = new HashMap<>();
        // The map stays empty, so the request carries no parameters of its own.
        NetworkRequest jsObjRequest = new NetworkRequest<>(Request.Method.GET, RMLConstantURL.GET_EXPENSE_TYPES,
                params, FarmActivityExpenseTypesPrime.class,
                new Response.Listener<FarmActivityExpenseTypesPrime>() {
                    @Override
                    public void onResponse(FarmActivityExpenseTypesPrime response) {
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

    /**
     * Picks one of two URLs and parses the reply as FarmDetailsModel in both cases. When
     * isDiagnosticFarm is true it uses the diagnostic-farm URL, and otherwise the user-farms URL.
     */
    public static void getFarms(final Context context, final String tag, final boolean isDiagnosticFarm, final ResponseListener<FarmDetailsModel> listener) {
        String url = "";
        if (isDiagnosticFarm) {
            url = RMLConstantURL.GET_DIGNOSTIC_FARM;
        } else {
            url = RMLConstantURL.GET_USER_FARMS;
        }

        // The parameters are null rather than an empty map, so whatever the server needs to
        // identify the user must come from inside NetworkRequest.
        NetworkRequest jsObjRequest = new NetworkRequest<>(Request.Method.GET, url,
                null, FarmDetailsModel.class,
                new Response.Listener<FarmDetailsModel>() {
                    @Override
                    public void onResponse(FarmDetailsModel response) {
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

    /**
     * Fetches the user's CLC farms. Like getFarms, it sends null parameters and parses the reply
     * as FarmDetailsModel.
     */
    public static void getCLCFarms(final Context context, final String tag, final ResponseListener<FarmDetailsModel> listener) {
        NetworkRequest jsObjRequest = new NetworkRequest<>(Request.Method.GET, RMLConstantURL.GET_USER_CLC_FARMS,
                null, FarmDetailsModel.class,
                new Response.Listener<FarmDetailsModel>() {
                    @Override
                    public void onResponse(FarmDetailsModel response) {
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

    /**
     * Deletes a farm with a GET request and parses the reply as StringResponse.
     */
    public static void deleteFarm(final Context context, final String farm_id, final String tag, final ResponseListener<StringResponse> listener) {
        SharedPreferences userPref = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        String userKey = userPref.getString("user_key", "");

        Map<String, String> params = new HashMap<>();
        // The user_key sent comes from the Profile singleton.
        params.put("user_key", Profile.getInstance().getUserKey());
        params.put("farm_id", farm_id);

        NetworkRequest jsObjRequest = new NetworkRequest<>(Request.Method.GET, RMLConstantURL.DELETE_FARM,
                params, StringResponse.class,
                new Response.Listener<StringResponse>() {
                    @Override
                    public void onResponse(StringResponse response) {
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

    /**
     * POSTs a new farm built from the caller's map and parses the reply as AddFarm.
     */
    public static void postFarmDetails(final Map<String, String> params, Context context, final String tag, final ResponseListener<AddFarm> listener) {
        NetworkRequest jsObjRequest = new NetworkRequest<>(Request.Method.POST, RMLConstantURL.ADD_NEW_FARM, params,
                AddFarm.class, new Response.Listener<AddFarm>() {
            @Override
            public void onResponse(AddFarm response) {
                listener.onSuccess(response);
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onError(error);
                    }
                });
        // Adding request to request queue
        NetworkReqQueue.getInstance(context.getApplicationContext()).addToRequestQueue(jsObjRequest, tag);

    }
    /**
     * POSTs the changed farm fields and parses the reply as BaseResponse. Like postFarmDetails, it
     * reaches the queue through the application context, and it takes a raw Map.
     */
    public static void updateFarmDetails(final Map params, Context context, final String tag, final ResponseListener<BaseResponse> listener) {
        NetworkRequest jsObjRequest = new NetworkRequest<>(Request.Method.POST, RMLConstantURL.UPDATE_FARM_DETAILS, params,
                BaseResponse.class, new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                listener.onSuccess(response);
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onError(error);
                    }
                });
        // Adding request to request queue
        NetworkReqQueue.getInstance(context.getApplicationContext()).addToRequestQueue(jsObjRequest, tag);

    }

    /**
     * Fetches the irrigation options, parsed as NPKMetadataPrime.
     */
    public static void getIrrigationList(final Context context, final String tag, final ResponseListener<NPKMetadataPrime> listener) {
        Map<String, String> params = new HashMap<>();
        // "Source".toLowerCase() gives "source", so the key sent is "source" with the value
        // "FARM_MANAGEMENT".
        params.put("Source".toLowerCase(), "FARM_MANAGEMENT");
        NetworkRequest jsObjRequest = new NetworkRequest<>(Request.Method.GET, RMLConstantURL.GET_NPK_IRRIGATIONS,
                params, NPKMetadataPrime.class,
                new Response.Listener<NPKMetadataPrime>() {
                    @Override
                    public void onResponse(NPKMetadataPrime response) {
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

    /**
     * Fetches the crop-age options for one crop code. It uses the same "source" parameter and the
     * same NPKMetadataPrime reply type as getIrrigationList.
     */
    public static void getCropAgeList(String cropCode, final Context context, final String tag, final ResponseListener<NPKMetadataPrime> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("crop_code", cropCode);
        params.put("Source".toLowerCase(), "FARM_MANAGEMENT");
        NetworkRequest jsObjRequest = new NetworkRequest<>(Request.Method.GET, RMLConstantURL.GET_CROP_AGE,
                params, NPKMetadataPrime.class,
                new Response.Listener<NPKMetadataPrime>() {
                    @Override
                    public void onResponse(NPKMetadataPrime response) {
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

    /**
     * Fetches diseases for the given crop in the user's state, taken from Profile. The reply is
     * parsed as FarmActivityStagesPrime, the same type used for activity stages.
     */
    public static void getDiseaseList(Context context, final String tag, String cropCode, final ResponseListener<FarmActivityStagesPrime> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("crop_code", cropCode);
        params.put("state_id", Profile.getInstance().getStateId());
        NetworkRequest jsObjRequest = new NetworkRequest<>(Request.Method.GET, RMLConstantURL.DISEASE_LIST,
                params, FarmActivityStagesPrime.class,
                new Response.Listener<FarmActivityStagesPrime>() {
                    @Override
                    public void onResponse(FarmActivityStagesPrime response) {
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

    /**
     * Fetches farm reports, and either filter may be left out.
     */
    public static void getReports(final Context context, final String farmId, final String addon_id, final String tag, final ResponseListener<FarmReports> listener) {
        Map<String, String> params = new HashMap<>();

        // Each id is added only when StringUtils.isEmpty does not report it empty. If both are
        // empty, the request goes out with no parameters.
        if (!StringUtils.isEmpty(farmId)) {
            params.put("farm_id", farmId);
        }
        if (!StringUtils.isEmpty(addon_id)) {
            params.put("addon_id", addon_id);
        }

        // The reply is parsed as FarmReports and passed to the listener unchanged.
        NetworkRequest jsObjRequest = new NetworkRequest<>(Request.Method.GET, RMLConstantURL.GET_USER_FARM_REPORTS,
                params, FarmReports.class,
                new Response.Listener<FarmReports>() {
                    @Override
                    public void onResponse(FarmReports response) {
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
