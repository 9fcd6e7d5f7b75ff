/*
 * Issues the three diagnosis requests. Each builds its parameter map, enqueues a typed GET
 * NetworkRequest under the caller's tag and forwards the parsed body or VolleyError to the
 * ResponseListener unchanged. Nothing is read from or written to SharedPreferences: the state
 * comes from the Profile singleton, and the metadata response is not used to store a base URL.
 * Metadata and disease details are parsed into the same MetaCrop and CDDetailsPrime types that the
 * crop-doctor calls use.
 */
package com.bridalin.network.ServerCallWrapper;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bridalin.Application.Profile;
import com.bridalin.Constants.RMLConstantURL;
import com.bridalin.Pojo.CropDoc.CDDetails.CDDetailsPrime;
import com.bridalin.Pojo.CropDoc.MetaCrop;
import com.bridalin.Pojo.Diagnostic.DiagnosticDiseases;
import com.bridalin.network.NetworkReqQueue;
import com.bridalin.network.NetworkRequest;
import com.bridalin.network.ResponseListener;

import java.util.HashMap;
import java.util.Map;

public class DiagnosisServerCallWrapper {

    /**
     * Fetches the diagnosable crops for the profile's current state; state_id is the only
     * parameter.
     */
    public static void getDiagnosticMetaCropData(Context context, String tag, final ResponseListener responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("state_id", Profile.getInstance().getStateId());

        NetworkRequest<MetaCrop> dignmeta_crop_req = new NetworkRequest<>(Request.Method.GET,
                RMLConstantURL.GET_DIAGNOSTIC_METADATA_CROPS, params, MetaCrop.class,
                new Response.Listener<MetaCrop>() {
                    @Override
                    public void onResponse(MetaCrop response) {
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
        NetworkReqQueue.getInstance(context).addToRequestQueue(dignmeta_crop_req,tag);
    }

    /**
     * Lists diseases and deficiencies for a crop. Every argument is sent as given, with state_code
     * read from Profile at call time, so sowing_date is not cut at its first space here the way
     * the crop-doctor calls cut it.
     */
    public static void getDiagnosticDiseaseData(Context context, String crop_code, String sowing_date,String type,String farm_id,
                                                String tag, final ResponseListener responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("crop_code", crop_code);
        params.put("state_code", Profile.getInstance().getStateId());
        params.put("sowing_date", sowing_date);
        params.put("farm_id", farm_id);
        params.put("type", type);

        NetworkRequest<DiagnosticDiseases> diagoses_disease_req = new NetworkRequest<>(Request.Method.GET,
                RMLConstantURL.GET_DIAGNOSTIC_DISEASES_N_DIFICIENCY, params, DiagnosticDiseases.class,
                new Response.Listener<DiagnosticDiseases>() {
                    @Override
                    public void onResponse(DiagnosticDiseases response) {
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
        NetworkReqQueue.getInstance(context).addToRequestQueue(diagoses_disease_req,tag);
    }

    /**
     * Fetches the details of a disease or deficiency. The identifier goes out under the parameter
     * name "id", with type sent unchanged beside it.
     */
    public static void getDiagnosisDiseaseDetailsData(Context context, String disease_id, String type, String tag, final ResponseListener responseListener) {
        Map<String, String> params = new HashMap<>();

        params.put("id", disease_id);
        params.put("type", type);


        NetworkRequest<CDDetailsPrime> diagnosisDisease_req = new NetworkRequest<>(Request.Method.GET,
                RMLConstantURL.GET_DIAGNOSIS_DISEASE_DETAIL, params, CDDetailsPrime.class,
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
        NetworkReqQueue.getInstance(context).addToRequestQueue(diagnosisDisease_req,tag);
    }
}
