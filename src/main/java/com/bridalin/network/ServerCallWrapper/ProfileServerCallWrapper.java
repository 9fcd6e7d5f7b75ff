/*
 * Static helpers fetch profile lists (languages, land units, irrigation, fertilizers, soil types,
 * seed types, farm mechanisms), read the profile and send profile updates. Each builds a parameter
 * map, wraps it in a typed NetworkRequest and adds it under the caller's tag to the
 * NetworkReqQueue queue. Replies and Volley errors come back through ResponseListener.onSuccess
 * and onError. updateProfile flattens a JSONObject into the map, adds user and device details, and
 * reports only the reply's status string. updateGCMRegistrationId is an instance method that runs
 * an HTTPRequest instead, reads its reply as soon as execute returns, stores any new device token
 * in the "UserInfo" preferences and returns it.
 */
package com.bridalin.network.ServerCallWrapper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.bridalin.Constants.CommonFunctions;
import com.bridalin.Constants.RMLConstantURL;
import com.bridalin.Constants.UtilPushNotification;
import com.bridalin.Helper.Connectivity;
import com.bridalin.Helper.StringUtils;
import com.bridalin.Infosets.LandUnitInfoset;
import com.bridalin.Pojo.Profile.FarmMechanismData;
import com.bridalin.Pojo.Profile.FertilizersData;
import com.bridalin.Pojo.Profile.IrrigationData;
import com.bridalin.Pojo.Profile.LandUnitData;
import com.bridalin.Pojo.Profile.LanguageData;
import com.bridalin.Pojo.Profile.SeedTypeData;
import com.bridalin.Pojo.Profile.SoilTypeData;
import com.bridalin.Services.HTTPRequest;
import com.bridalin.network.NetworkReqQueue;
import com.bridalin.network.NetworkRequest;
import com.bridalin.network.ResponseListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileServerCallWrapper {
    /**
     * Sends only app_version, user_key and state_id. Unlike the other list calls, no language id
     * goes with it, and the reply is parsed as LanguageData.
     */
    public static void getLanguages(String user_key, String stateId, Context context, String tag, final ResponseListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_version", UtilPushNotification.app_version);
        params.put("user_key", user_key);
        params.put("state_id", stateId);
        NetworkRequest req = new NetworkRequest<LanguageData>(Request.Method.GET, RMLConstantURL.GET_LANGUAGE, params, LanguageData.class, new Response.Listener<LanguageData>() {
            @Override
            public void onResponse(LanguageData response) {
                Log.e("getLanguages-Res", "" + response);
                listener.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(error);
            }
        });
        NetworkReqQueue.getInstance(context.getApplicationContext()).addToRequestQueue(req, tag);
    }

    /**
     * Uses the same request shape as the irrigation, fertilizer, soil and seed calls below: a GET
     * with app_version, user_key, state_id and language_id. They differ only in URL and response
     * class, here LandUnitData.
     */
    public static void getLandUnits(String user_key, String stateId, String language_id,
                                    Context context, String tag, final ResponseListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_version", UtilPushNotification.app_version);
        params.put("user_key", user_key);
        params.put("state_id", stateId);
        params.put("language_id", language_id);
        NetworkRequest req = new NetworkRequest<LandUnitData>(Request.Method.GET, RMLConstantURL.GET_LANDUNITS, params, LandUnitData.class, new Response.Listener<LandUnitData>() {
            @Override
            public void onResponse(LandUnitData response) {
                Log.e("getLandUnits-Res", "" + response);
                listener.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(error);
            }
        });
        NetworkReqQueue.getInstance(context.getApplicationContext()).addToRequestQueue(req, tag);
    }

    /**
     * Sends a GET to GET_IRRIGATION with the shared four parameters and parses the reply as
     * IrrigationData.
     */
    public static void getIrrigation(String user_key, String stateId, String language_id,
                                     Context context, String tag, final ResponseListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_version", UtilPushNotification.app_version);
        params.put("user_key", user_key);
        params.put("state_id", stateId);
        params.put("language_id", language_id);
        NetworkRequest req = new NetworkRequest<IrrigationData>(Request.Method.GET, RMLConstantURL.GET_IRRIGATION, params, IrrigationData.class, new Response.Listener<IrrigationData>() {
            @Override
            public void onResponse(IrrigationData response) {
                Log.e("getIrrigation-Res", "" + response);
                listener.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(error);
            }
        });
        NetworkReqQueue.getInstance(context.getApplicationContext()).addToRequestQueue(req, tag);
    }

    /**
     * Sends a GET to GET_FERTILIZER with the shared four parameters and parses the reply as
     * FertilizersData.
     */
    public static void getFertilizers(String user_key, String stateId, String language_id,
                                      Context context, String tag, final ResponseListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_version", UtilPushNotification.app_version);
        params.put("user_key", user_key);
        params.put("state_id", stateId);
        params.put("language_id", language_id);
        NetworkRequest req = new NetworkRequest<FertilizersData>(Request.Method.GET, RMLConstantURL.GET_FERTILIZER, params, FertilizersData.class, new Response.Listener<FertilizersData>() {
            @Override
            public void onResponse(FertilizersData response) {
                Log.e("getFertilizers-Res", "" + response);
                listener.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(error);
            }
        });
        NetworkReqQueue.getInstance(context.getApplicationContext()).addToRequestQueue(req, tag);
    }

    /**
     * Sends a GET to GET_SOILTYPE with the shared four parameters and parses the reply as
     * SoilTypeData.
     */
    public static void getSoilTypes(String user_key, String stateId, String language_id, Context context,
                                    String tag, final ResponseListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_version", UtilPushNotification.app_version);
        params.put("user_key", user_key);
        params.put("state_id", stateId);
        params.put("language_id", language_id);
        NetworkRequest req = new NetworkRequest<SoilTypeData>(Request.Method.GET, RMLConstantURL.GET_SOILTYPE, params, SoilTypeData.class, new Response.Listener<SoilTypeData>() {
            @Override
            public void onResponse(SoilTypeData response) {
                Log.e("getSoilTypes-Res", "" + response);
                listener.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(error);
            }
        });
        NetworkReqQueue.getInstance(context.getApplicationContext()).addToRequestQueue(req, tag);
    }

    /**
     * Sends a GET to GET_SEEDTYPE with the shared four parameters and parses the reply as
     * SeedTypeData.
     */
    public static void getSeedTypes(String user_key, String stateId, String language_id, Context context, String tag,
                                    final ResponseListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_version", UtilPushNotification.app_version);
        params.put("user_key", user_key);
        params.put("state_id", stateId);
        params.put("language_id", language_id);
        NetworkRequest req = new NetworkRequest<SeedTypeData>(Request.Method.GET, RMLConstantURL.GET_SEEDTYPE, params, SeedTypeData.class, new Response.Listener<SeedTypeData>() {
            @Override
            public void onResponse(SeedTypeData response) {
                Log.e("getSeedTypes-Res", "" + response);
                listener.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(error);
            }
        });
        NetworkReqQueue.getInstance(context.getApplicationContext()).addToRequestQueue(req, tag);
    }

    /**
     * farmMechJson must not be null, since has() is called on it first. The map that is sent is
     * built from its top-level keys plus four fields added here.
     */
    public static void updateProfile(String user_key, JSONObject farmMechJson, Context context, String tag,
                                     final ResponseListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        try {
            // With a farmmech key, every top-level key is copied with getString. That turns
            // numbers and nested objects or arrays into their JSON text, so a nested array arrives
            // as one string value.
            if (farmMechJson.has("farmmech") == true) {
                Iterator<String> iter = farmMechJson.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    params.put(key, farmMechJson.getString(key));
                }
            } else {
                // Without farmmech, Gson replaces the map with a raw Map parsed from the JSON
                // text. Gson reads JSON numbers as Double here, so a value 5 becomes 5.0, and
                // nested objects stay maps rather than strings.
                Gson gson = new Gson();
                params = gson.fromJson(farmMechJson.toString(), Map.class);
            }
            // These four keys are put after either branch, so they overwrite any same-named keys
            // that came from the JSON.
            params.put("user_key", user_key);
            params.put("device_token", UtilPushNotification.DEVICETOKEN_STRING);
            // os carries the Android release string, and handset carries the brand and model
            // joined by one space.
            params.put("os", "" + Build.VERSION.RELEASE);
            params.put("handset", Build.BRAND + " " + Build.MODEL);
        } catch (JsonSyntaxException | JSONException e) {
            e.printStackTrace();
        }
        Log.e("JSON:", "" + params);




        NetworkRequest req = new NetworkRequest<JSONObject>(Request.Method.POST, RMLConstantURL.CREATE_ADD_UPDATE_PROFILE, params, JSONObject.class, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("updateProfile", "" + response);
                LandUnitInfoset landUnitInfoset = new LandUnitInfoset();
                // status stays "" when the reply is null or has no status key, because getString
                // throws and the catch leaves the value unchanged.
                String status = "";
                if (response != null) {
                    try {
                        JSONObject jsonObj = new JSONObject(response.toString());
                        landUnitInfoset.setStatus(jsonObj.getString("status"));
                        status = jsonObj.getString("status");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // The listener gets the status string, not the JSON body as in the other calls.
                // Callers must compare against that string and treat "" as no status.
                listener.onSuccess(status);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("updateProfile", "" + error);
                listener.onError(error);
            }
        });
        NetworkReqQueue.getInstance(context.getApplicationContext()).addToRequestQueue(req, tag);
    }

    /**
     * Sends a GET to the same URL that updateProfile posts to, with only app_version and user_key,
     * and passes the raw JSONObject on.
     */
    public static void getProfileData(String user_key, Context context, String tag, final ResponseListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_version", UtilPushNotification.app_version);
        params.put("user_key", user_key);
        NetworkRequest req = new NetworkRequest<JSONObject>(Request.Method.GET, RMLConstantURL.CREATE_ADD_UPDATE_PROFILE, params, JSONObject.class, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("getProfileData", "" + response);
                listener.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("getProfileData", "" + error);
                listener.onError(error);
            }
        });
        NetworkReqQueue.getInstance(context.getApplicationContext()).addToRequestQueue(req, tag);
    }

    /**
     * Only app_version and language_id are sent, and the reply is parsed as FarmMechanismData.
     */
    public static void getFarmMechanismData(String user_key, String language_id,
                                            Context context, String tag, final ResponseListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_version", UtilPushNotification.app_version);
        params.put("language_id", language_id);
        NetworkRequest req = new NetworkRequest<FarmMechanismData>(Request.Method.GET, RMLConstantURL.GET_FARMMECH, params, FarmMechanismData.class, new Response.Listener<FarmMechanismData>() {
            @Override
            public void onResponse(FarmMechanismData response) {
                Log.e("getFarmMechanism-Res", "" + response);
                listener.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(error);
            }
        });
        NetworkReqQueue.getInstance(context.getApplicationContext()).addToRequestQueue(req, tag);
    }

    /**
     * Sends a GET to the profile URL carrying a timestamp, a profile version, and device and
     * location details. The raw JSONObject reply is passed on, and only errors are logged.
     */
    public static void GetProfileTimeStamp(String user_key, String last_updated_on, String language_id, int prof_ver,
                                           String lat,String lng, Context context, String tag,final ResponseListener listener) {

            Map<String, String> params = new HashMap<String, String>();
            // An empty last_updated_on leaves the key out entirely. A null one throws
            // NullPointerException before anything is queued.
            if (!last_updated_on.equalsIgnoreCase(""))
            params.put("last_updated_on", last_updated_on);
            params.put("app_version", UtilPushNotification.app_version);
            params.put("user_key", user_key);
            params.put("language_id", language_id);
            // The device id, operator name and connection type are read from the caller's Context
            // at call time.
            params.put("device_uuid", CommonFunctions.getAndroidID(context));
            params.put("network_operator", CommonFunctions.getTheOperatorName(context));
            params.put("connection_type", Connectivity.getConnectionType(context));
            // Concatenating with "" turns prof_ver into text, e.g. 4 becomes "4", and turns a null
            // lat or lng into the text "null".
            params.put("prof_ver",""+prof_ver);
        params.put("lat",""+lat);
        params.put("long",""+lng);

        NetworkRequest req = new NetworkRequest<JSONObject>(Request.Method.GET, RMLConstantURL.CREATE_ADD_UPDATE_PROFILE, params, JSONObject.class, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                listener.onSuccess(response);
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("GetProfileTimeStamp", "" + error);
                listener.onError(error);

            }

        });
        NetworkReqQueue.getInstance(context.getApplicationContext()).addToRequestQueue(req, tag);

    }
    /**
     * Unlike the static calls, it needs an instance, does not use the queue and returns its
     * result: the new device token, or "" when none comes back.
     */
    public String updateGCMRegistrationId(Context context,String user_key,String device_token) {
        HTTPRequest updateReq = new HTTPRequest(RMLConstantURL.UPDATE_GCM_REG_ID, context);
        String newMobTok = "";
        try {
            JSONObject params = new JSONObject();
            params.put("user_key", user_key);
            params.put("device_token", device_token);
            // The parameters go as one JSON string under the key "JSON:", and a JSON content type
            // header is set first.
            updateReq.addHeader("Content-Type","application/json; charset=utf-8");
            updateReq.addParam("JSON:", params.toString());
            updateReq.execute(HTTPRequest.RequestMethod.POST);
            // The reply is read right after execute returns, and a null reply skips all parsing.
            String response = updateReq.getResponseString();
            if (response != null) {
                JSONObject jobjResp = new JSONObject(response);
                String s_status = jobjResp.optString("status", "");
                // optString converts the value to text, so a status given as either the number 200
                // or the text "200" passes.
                if (s_status.equals("200")) {
                    newMobTok = jobjResp.optString("device_token", "");
                    // An empty token is returned but not stored. A non-empty one overwrites
                    // device_token in "UserInfo", and commit writes it before the method returns.
                    if (!StringUtils.isEmpty(newMobTok)) {
                        SharedPreferences sharedpreferences = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString("device_token", newMobTok);
                        editor.commit();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return newMobTok;
    }

}
