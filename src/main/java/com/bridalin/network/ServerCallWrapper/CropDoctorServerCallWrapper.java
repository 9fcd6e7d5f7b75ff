/*
 * Wraps the crop-doctor endpoints as static calls. Each call collects request parameters, builds a
 * typed NetworkRequest and enqueues it under a caller-supplied key, then hands the parsed result
 * or VolleyError straight to the given ResponseListener. Most calls read user_key, State_id and
 * Language_id from the private "UserInfo" preferences, while getDataForFilter takes the state from
 * the Profile singleton. Two responses also write values back before the listener is told: the
 * user-specific-crop call stores the base URL and four other settings, and the metadata call
 * stores the base URL. So whatever the listener triggers can already read them.
 */
package com.bridalin.network.ServerCallWrapper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bridalin.Application.Profile;
import com.bridalin.Constants.CommonFunctions;
import com.bridalin.Constants.RMLConstantURL;
import com.bridalin.Constants.UtilPushNotification;
import com.bridalin.Helper.StringUtils;
import com.bridalin.Infosets.CropDiseaseFiltersInfoset;
import com.bridalin.Pojo.CropDoc.CDAdviseTimeTable;
import com.bridalin.Pojo.CropDoc.CDDetails.CDDetailsPrime;
import com.bridalin.Pojo.CropDoc.DiseaseSymptomData;
import com.bridalin.Pojo.CropDoc.MetaCrop;
import com.bridalin.Pojo.CropDoc.UserSpecificCrop;
import com.bridalin.network.NetworkReqQueue;
import com.bridalin.network.NetworkRequest;
import com.bridalin.network.ResponseListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CropDoctorServerCallWrapper {

    /**
     * Fetches the crops tied to the current user. user_key and State_id fall back to an empty
     * string and Language_id falls back to "MH"; getMetaCropData instead defaults State_id to
     * "MH", so the two calls can send different states when nothing is stored.
     */
    public static void getUserSpecificCropData(final Context context,String tag,
                                               final ResponseListener responseListener) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("UserInfo",
                Context.MODE_PRIVATE);
        final String user_key = sharedPreferences.getString("user_key", "");
        String state_id = sharedPreferences.getString("State_id", "");
        String language_id = sharedPreferences.getString("Language_id", "MH");
        Map<String, String> params = new HashMap<>();
        params.put("user_key", user_key);
        params.put("state_id", state_id);
        params.put("language_id", language_id);

        NetworkRequest<UserSpecificCrop> uspecCrop_request = new NetworkRequest<>(
                Request.Method.GET, RMLConstantURL.GET_CROP_DOC_USER_SPEC_CROPS, params,
                UserSpecificCrop.class,
                new Response.Listener<UserSpecificCrop>() {
                    @Override
                    public void onResponse(UserSpecificCrop response) {
                        Log.e("getUserSpecifiCrop-Resp", "" + response);
                        // This runs before onSuccess, so the listener, and anything it starts,
                        // already finds the new base URL, crop change limit, call number, filter
                        // flag and sc_url in preferences.
                        addBaseURLToSharedPref(response.getBase_url(),response.getMax_allowed(),context,response.getNumber(),response.getIfe(),response.getSc_url());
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
        // Results arrive only through responseListener; the tag travels with the request into the
        // NetworkReqQueue singleton, which is obtained through the application context.
        NetworkReqQueue.getInstance(context.getApplicationContext()).addToRequestQueue(uspecCrop_request,tag);
    }

    /**
     * Persists five response fields through CommonFunctions.addDataToSharedPref, one key each.
     * "base_url_crop_doc" is the same key name that updateSharedPrefForBaseURL writes, so the
     * later of the two responses sets the stored base URL.
     */
    private static void addBaseURLToSharedPref(String base_url, String max_allowed, Context context, String number,String ife,String scUrl) {
        CommonFunctions.addDataToSharedPref(context,"base_url_crop_doc",base_url);
        CommonFunctions.addDataToSharedPref(context,"crop_change_restriction",max_allowed);
        CommonFunctions.addDataToSharedPref(context,"call_number",number);
        CommonFunctions.addDataToSharedPref(context,"is_filter_enabled",ife);
        CommonFunctions.addDataToSharedPref(context,"sc_url",scUrl);
    }

    /**
     * Fetches crop metadata for the stored state and language, both defaulting to "MH" when unset.
     * On success it records the returned base URL in the same "UserInfo" preferences before
     * calling onSuccess.
     */
    public static void getMetaCropData(final Context context, String cacheKey, final ResponseListener responseListener) {
        final SharedPreferences settings = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        String state_id = settings.getString("State_id", "MH");
        String language_id = settings.getString("Language_id", "MH");
        Map<String, String> params = new HashMap<>();
        params.put("state_id", state_id);
        params.put("language_id", language_id);
        NetworkRequest<MetaCrop> metacrop_request = new NetworkRequest<>(Request.Method.GET,
                RMLConstantURL.GET_CROP_DOC_METADATA_CROPS, params, MetaCrop.class,
                new Response.Listener<MetaCrop>() {
                    @Override
                    public void onResponse(MetaCrop response) {
                        updateSharedPrefForBaseURL(response.getBase_url(),settings);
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

        // Unlike getUserSpecificCropData, the context is given to the queue as passed, not through
        // getApplicationContext.
        NetworkReqQueue.getInstance(context).addToRequestQueue(metacrop_request, cacheKey);
    }

    /**
     * Writes only the base URL into the given preferences object; its one caller passes the
     * "UserInfo" preferences read in getMetaCropData.
     */
    private static void updateSharedPrefForBaseURL(String base_url, SharedPreferences settings) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("base_url_crop_doc" , base_url);
        // commit() writes synchronously and reports success as a boolean, which is not checked
        // here. Finishing the write before responseListener.onSuccess means the listener reads the
        // new value.
        editor.commit();
    }

    /**
     * Posts crop-doctor changes. Each top-level field of jsonObject becomes one request parameter,
     * and the JSONObject response is passed on unchanged.
     */
    public static void updateCropDocData(Context context, JSONObject jsonObject, String cacheKey, final ResponseListener responseListener) {
        Log.e("JSON:",jsonObject.toString());
        // The JSON goes through its string form into a map built by Gson; with the raw Map class,
        // the value types are whatever Gson produces and are not checked as String.
        Map<String, String> params = new Gson().fromJson(jsonObject.toString(), Map.class);

        NetworkRequest<JSONObject> updatedata_request = new NetworkRequest<>(Request.Method.POST,
                RMLConstantURL.UPDATE_CROP_DOC_CROPS, params,
                JSONObject.class,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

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
        NetworkReqQueue.getInstance(context).addToRequestQueue(updatedata_request,cacheKey);
    }

    /**
     * Fetches the disease filter options for one crop. The state comes from Profile rather than
     * preferences and app_version from UtilPushNotification's static field, so both reflect
     * whatever those hold at call time.
     */
    public static void getDataForFilter(String crop_code, Context context, String tag, final ResponseListener responseListener) {

        Map<String, String> params = new HashMap<>();
        params.put("app_version", UtilPushNotification.app_version);
        params.put("state_id", Profile.getInstance().getStateId());
        params.put("crop_code", crop_code);
        NetworkRequest<CropDiseaseFiltersInfoset> diseaseDetail_req = new NetworkRequest<>(Request.Method.GET,
                RMLConstantURL.GET_CROP_DOC_FILTERS, params, CropDiseaseFiltersInfoset.class,

                new Response.Listener<CropDiseaseFiltersInfoset>() {
                    @Override
                    public void onResponse(CropDiseaseFiltersInfoset response) {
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
        NetworkReqQueue.getInstance(context).addToRequestQueue(diseaseDetail_req,tag);
    }


    /**
     * Lists diseases or symptoms for a crop. state_code, language_id and user_key come from
     * "UserInfo", with defaults "MH", "MH" and an empty string. cropStage is sent as "type" and
     * selectedIFE as "farm_id".
     */
    public static void getDiseaseListData(Context context, String crop_code, String sowing_date, String cropStage,
                                          String diseaseOrSymptom,boolean urlEncode,boolean isFilter,String selectedIFE,String cachingKey,
                                          final ResponseListener responseListener) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("UserInfo",
                Context.MODE_PRIVATE);
        String state_code = sharedPreferences.getString("State_id", "MH");
        String language_id = sharedPreferences.getString("Language_id", "MH");
        String user_key = sharedPreferences.getString("user_key", "");
        Map<String, String> params = new HashMap<>();
        params.put("crop_code", crop_code);
        params.put("sowing_date", sowing_date);
        params.put("state_code", state_code);
        params.put("language_id", language_id);
        params.put("user_key", user_key);
        params.put("type", cropStage);
        params.put("farm_id", selectedIFE);
        // "key" is added only when urlEncode is true and diseaseOrSymptom is non-empty. With
        // urlEncode false, even a non-empty term is left out rather than sent raw.
        if(urlEncode&&!TextUtils.isEmpty(diseaseOrSymptom)){
            String tempKey ;
            try {
                // Encodes the term as UTF-8 form data. For example, "leaf spot" becomes
                // "leaf+spot", and characters outside letters, digits and a few marks become %XX
                // escapes.
                tempKey = URLEncoder.encode(diseaseOrSymptom,"utf-8");
                params.put("key", tempKey);
                Log.e("tempKey:",diseaseOrSymptom+" "+tempKey);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        NetworkRequest<DiseaseSymptomData> diseaseSymptom_req = new NetworkRequest<>(Request.Method.GET,
                RMLConstantURL.CROP_DOC_DISEASES, params, DiseaseSymptomData.class,
                new Response.Listener<DiseaseSymptomData>() {
                    @Override
                    public void onResponse(DiseaseSymptomData response) {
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
        NetworkReqQueue.getInstance(context).addToRequestQueue(diseaseSymptom_req,cachingKey);
    }

    /**
     * Fetches the advice timetable for a crop and sowing date. User, state and language come from
     * "UserInfo", and state and language default to "MH". sowingDate must be non-null because it
     * is split before sending.
     */
    public static void getCropDocAdviseTimeTable(Context context, String crop_id,String sowingDate, String cachingKey, final ResponseListener responseListener) {

        SharedPreferences mSharedPreferences = context.getSharedPreferences("UserInfo",
                Context.MODE_PRIVATE);

        String userKey = mSharedPreferences.getString("user_key", "");
        String mstateId = mSharedPreferences.getString("State_id", "MH");
        String languageid = mSharedPreferences.getString("Language_id", "MH");
        Map<String,String> params =new HashMap<>();

        params.put("user_key", userKey);
        params.put("crop_id", crop_id);
        // only the date part of the sowing date is sent
        params.put("sowing_date", sowingDate.split(" ")[0]);
        params.put("state_id", mstateId);
        params.put("language_id", languageid);

        NetworkRequest<CDAdviseTimeTable> crop_doc_adivse_request =
                new NetworkRequest<>(Request.Method.GET,
                        RMLConstantURL.CROP_DOC_DISEASE_TIME_TABLE, params,
                        CDAdviseTimeTable.class,
                        new Response.Listener<CDAdviseTimeTable>() {
                            @Override
                            public void onResponse(CDAdviseTimeTable response) {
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
        NetworkReqQueue.getInstance(context).addToRequestQueue(crop_doc_adivse_request,cachingKey);

    }

    /**
     * Fetches the details of one disease. Language_id defaults to an empty string here, not "MH"
     * as in the other crop-doctor calls.
     */
    public static void getDiseaseDetailsData(Context context, String disease_id,String sowing_date, String tag, final ResponseListener responseListener) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("UserInfo",
                Context.MODE_PRIVATE);
        String user_key = sharedPreferences.getString("user_key", "");
        String language_id = sharedPreferences.getString("Language_id", "");
        Map<String, String> params = new HashMap<>();
        params.put("disease_id", disease_id);
        // sowing_date is optional. When StringUtils.isEmpty reports it empty, the parameter is
        // omitted. Otherwise only the text before the first space is sent, so "<date> <time>"
        // becomes "<date>", and a value without a space is sent whole.
        if(!StringUtils.isEmpty(sowing_date))
            params.put("sowing_date", sowing_date.split(" ")[0]);
        params.put("user_key", user_key);
        params.put("language_id", language_id);

        NetworkRequest<CDDetailsPrime> diseasedata_req = new NetworkRequest<>(Request.Method.GET,
                RMLConstantURL.CROP_DOC_DISEASE_DETAIL, params, CDDetailsPrime.class,
                new Response.Listener<CDDetailsPrime>() {
                    @Override
                    public void onResponse(CDDetailsPrime response) {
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

        NetworkReqQueue.getInstance(context).addToRequestQueue(diseasedata_req,tag);
    }

}
