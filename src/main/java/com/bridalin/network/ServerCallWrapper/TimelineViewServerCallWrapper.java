/*
 * Builds requests for the timeline feed, for a farm's activities and for linking a farm to a crop
 * life cycle, and queues each one under the caller's tag. The feed request combines location ids
 * from the Profile singleton with id lists read from the local price and crop-advisory databases.
 * Each list is joined into a single string in which later ids follow an "&key=" separator. All
 * reads from the databases and from Profile happen on the calling thread, before the request is
 * queued.
 */
package com.bridalin.network.ServerCallWrapper;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bridalin.Application.Profile;
import com.bridalin.Constants.RMLConstantURL;
import com.bridalin.DatabaseHandler.CropsForAdvisoryDatabaseHandler;
import com.bridalin.DatabaseHandler.PriceDatabaseHandler;
import com.bridalin.Infosets.CropAdvisoryDetailInfoset;
import com.bridalin.Infosets.FarmListInfoset;
import com.bridalin.Pojo.TimelineView.TimelineActions;
import com.bridalin.Pojo.TimelineView.TimelineFeeds;
import com.bridalin.network.NetworkReqQueue;
import com.bridalin.network.NetworkRequest;
import com.bridalin.network.ResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TimelineViewServerCallWrapper {

    /**
     * Sends the feed cursor with the user's state, district and taluka from Profile. The forecast
     * length is fixed at "7" days and the market-data count at "6". The crops, rics and varieties
     * values are built by the three helpers below.
     */
    public static void getFeeds(Context context,String requestTag,String lastUpdatedOn, final ResponseListener<TimelineFeeds> responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("last_updated_on", lastUpdatedOn);
        params.put("state_id", Profile.getInstance().getStateId());
        params.put("district_id", Profile.getInstance().getDistrictId());
        params.put("taluka_id", Profile.getInstance().getTalukaId());
        params.put("num_days_forecast","7");
        // Each joined value holds its first id plainly and every later id after its own key, for
        // example "12&crops=15", so that several ids travel in one map entry.
        params.put("crops",getNewsCrops(context));
        params.put("num_market_data","6");
        params.put("rics",returnRicArray(context));
        params.put("varieties",getAdvisoryName_Variety(context));
        NetworkRequest<TimelineFeeds> request = new NetworkRequest<>
                (Request.Method.GET, RMLConstantURL.GET_FEEDS_FOR_TIMELINE, params, TimelineFeeds.class, new Response.Listener<TimelineFeeds>() {
                    @Override
                    public void onResponse(TimelineFeeds response) {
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
     * Joins the distinct ids from PriceDatabaseHandler and skips entries that are exactly "". For
     * ["A", "", "B"]: "A" becomes the start, "" is skipped and "B" is appended, giving "A&rics=B".
     * An empty list returns "".
     */
    public static String returnRicArray(Context context) {
        String ric_ids = "";
        PriceDatabaseHandler priceDBHandler = new PriceDatabaseHandler(context);
        ArrayList<String> RicIDs = priceDBHandler.getDistinctRIC();
        int size = RicIDs.size();
        for (int i = 0; i < size; i++) {
            // The first non-empty id starts the string without a separator. Any empty entries
            // before it leave ric_ids as "", so the next non-empty id still becomes the start.
            if (ric_ids.equalsIgnoreCase("")) {
                if (!RicIDs.get(i).equalsIgnoreCase(""))
                    ric_ids = RicIDs.get(i);
            } else {
                if (!RicIDs.get(i).equalsIgnoreCase("")) {
                    ric_ids = ric_ids + "&rics=" + RicIDs.get(i);
                }
            }
        }
        return ric_ids;
    }

    /**
     * Works like returnRicArray for distinct crop ids, but it skips any id that is blank after
     * trimming, not just exactly "". Ids that are kept are appended untrimmed. For [" ", "3", "9"]
     * the result is "3&crops=9".
     */
    public static String getNewsCrops(Context context) {
        String NewsCropID = "";
        PriceDatabaseHandler priceCropinAdvisoryDb = new PriceDatabaseHandler(context);
        ArrayList<String> cropID = priceCropinAdvisoryDb.getDistinctCropId();
        Log.v("list::::", "" + cropID);
        if (cropID.size() > 0) {
            for (int i = 0; i < cropID.size(); i++) {
                if (cropID.get(i).trim().length() != 0) {
                    if (NewsCropID.equalsIgnoreCase("")) {
                        NewsCropID = cropID.get(i);
                    } else {
                        NewsCropID = NewsCropID + "&crops="+ cropID.get(i);
                    }
                }
            }
        }
        return NewsCropID;
    }


    /**
     * Joins the variety id of every crop-advisory row and returns "" when the handler gives null.
     * Empty ids are not skipped. An empty id at the start is replaced by the next one, because the
     * string is still "". A later empty id adds a bare separator, so ["5", "", "7"] gives
     * "5&varieties=&varieties=7".
     */
    private static String getAdvisoryName_Variety(Context context) {
        String VarietyId_s = "";
        CropsForAdvisoryDatabaseHandler db = new CropsForAdvisoryDatabaseHandler(context);
        ArrayList<CropAdvisoryDetailInfoset> CropAdvisoryDetail_list = db.getCropAdvisoryDetailList();

        if (CropAdvisoryDetail_list != null) {
            int length = CropAdvisoryDetail_list.size();
            for (int j = 0; j < length; j++) {
                if (VarietyId_s.equalsIgnoreCase("")) {
                    VarietyId_s = CropAdvisoryDetail_list.get(j).getVarietyId();
                } else {
                    VarietyId_s = VarietyId_s + "&varieties=" + CropAdvisoryDetail_list.get(j).getVarietyId();
                }

            }

        }
        return VarietyId_s;
    }

    /**
     * Sends a GET with the farm id and crop life cycle id unchanged. The parsed TimelineActions is
     * passed to the listener.
     */
    public static void getFarmActivities(Context context,String farm_id,String crop_life_cycle_id,String requestTag, final ResponseListener<TimelineActions> responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("farm_id", farm_id);
        params.put("crop_life_cycle_id",crop_life_cycle_id);
        NetworkRequest<TimelineActions> request = new NetworkRequest<>
                (Request.Method.GET, RMLConstantURL.GET_FARM_ACTVITIES_FOR_TIMELINE, params, TimelineActions.class, new Response.Listener<TimelineActions>() {
                    @Override
                    public void onResponse(TimelineActions response) {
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
     * Posts the farm id, crop life cycle id and cropdoc id. farmListInfo does not go into the
     * parameters.
     */
    public static void linkFarmToCD(Context context,String requestTag,FarmListInfoset farmListInfo,String farmId,String cropLifeCycleId,String cropDocId, final ResponseListener<TimelineActions> responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("farm_id", farmId);
        params.put("crop_life_cycle_id", cropLifeCycleId);
        params.put("cropdoc_id",cropDocId);
        NetworkRequest<TimelineActions> request = new NetworkRequest<>
                (Request.Method.POST, RMLConstantURL.LINK_FARM_CD, params, TimelineActions.class, new Response.Listener<TimelineActions>() {
                    @Override
                    public void onResponse(TimelineActions response) {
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
     * Same as linkFarmToCD, but without a cropdoc id and with the LINK_FARM_FN URL.
     */
    public static void linkFarmToFN(Context context,String requestTag,FarmListInfoset farmListInfo,String farmId,String cropLifeCycleId, final ResponseListener<TimelineActions> responseListener) {
        Map<String, String> params = new HashMap<>();
        params.put("farm_id", farmId);
        params.put("crop_life_cycle_id", cropLifeCycleId);
        NetworkRequest<TimelineActions> request = new NetworkRequest<>
                (Request.Method.POST, RMLConstantURL.LINK_FARM_FN, params, TimelineActions.class, new Response.Listener<TimelineActions>() {
                    @Override
                    public void onResponse(TimelineActions response) {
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
