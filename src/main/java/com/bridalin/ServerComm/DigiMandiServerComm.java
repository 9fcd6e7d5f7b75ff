/*
 * Fetches market prices with coordinates and route distances from remote services. Each public
 * method builds an HTTPRequest with a JSON content-type header and query parameters, runs a GET,
 * and parses the JSON reply into LocationDetails objects or a map. getMarkets lists markets with
 * coordinates and prices, and getCurrentLocation resolves a taluka id to coordinates. getDistance
 * and getDistanceMMI take coordinate strings the caller has gathered and ask two different
 * services for route distance and duration. Every method catches all exceptions, prints the trace
 * and returns whatever it had built so far, so callers get an empty or partial result rather than
 * an error.
 */
package com.bridalin.ServerComm;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bridalin.Constants.RMLConstantURL;
import com.bridalin.Constants.UtilPushNotification;
import com.bridalin.Model.LocationDetails;
import com.bridalin.Services.HTTPRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DigiMandiServerComm {

    public ArrayList<LocationDetails> getMarkets(String variety_code, String state_code, String taluka_code, String user_key, String language_id, Activity activity) {
        ArrayList<LocationDetails> markets = new ArrayList<>();
        HTTPRequest h = new HTTPRequest(RMLConstantURL.GET_MARKETS_DIGI + "?", activity);

        h.addHeader("Content-Type", "application/json; charset=utf-8");
        h.addParam("app_version", UtilPushNotification.app_version);
        h.addParam("variety_code", variety_code);
        h.addParam("state_code", state_code);
        h.addParam("taluka_code", taluka_code);
        h.addParam("language_id", language_id);
        h.addParam("user_key", user_key);

        try {
            h.execute(HTTPRequest.RequestMethod.GET);
            String response = h.getResponseString();
            // A null response string leaves markets empty.
            if (response != null) {
                JSONObject jobj = new JSONObject(response);
                // Only a reply whose status string is "200" produces entries; any other status
                // returns an empty list.
                if (jobj.getString("status").equals("200")) {
                    JSONArray results = jobj.getJSONArray("result");
                    if (results != null) {
                        // Each result object must carry all eight fields read below; a missing one
                        // throws, ends the loop and returns only the markets added before it.
                        for (int i = 0; i < results.length(); i++) {
                            LocationDetails m = new LocationDetails();
                            JSONObject marketObject = results.getJSONObject(i);
                            double latitude = marketObject.getDouble("lat");
                            double longitude = marketObject.getDouble("lng");
                            String taluka_name = marketObject.getString("taluka_name");
                            String taluka_code1 = marketObject.getString("taluka_code");
                            String avgPrice = marketObject.getString("average_price");
                            String punit = marketObject.getString("punit");
                            String creationDate = marketObject.getString("creation_date");
                            String cropCode = marketObject.getString("crop_code");

                            m.setLatitude(latitude);
                            m.setLongitude(longitude);
                            m.setAverage_price(avgPrice);
                            m.setTaluka_name(taluka_name);
                            // The server's punit value is stored through setVunit.
                            m.setVunit(punit);
                            m.setCreationDate(creationDate);
                            m.setTalukaCode(taluka_code1);
                            m.setCropCode(cropCode);
                            markets.add(m);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return markets;
    }

    public Map getCurrentLocation( String talukaId, Activity activity) {
        // Stays empty unless the reply has status "200" and a complete result object.
        Map<String, Object> currentLocation = new HashMap<>();
        HTTPRequest h = new HTTPRequest(RMLConstantURL.GET_CURRENTLOCATION + "?", activity);

        h.addHeader("Content-Type", "application/json; charset=utf-8");
        h.addParam("app_version", UtilPushNotification.app_version);
        h.addParam("taluka_id", talukaId);

        try {
            h.execute(HTTPRequest.RequestMethod.GET);
            String response = h.getResponseString();
            if (response != null) {
                JSONObject jobj = new JSONObject(response);
                if (jobj.getString("status").equals("200")) {
                    JSONObject results = jobj.getJSONObject("result");
                    double latitude = results.getDouble("lat");
                    // This endpoint names the longitude key "long", unlike the "lng" read in
                    // getMarkets.
                    double longitude = results.getDouble("long");
                    String taluka_name = results.getString("taluka");
                    // Coordinates go in as boxed Double values under "latitude" and "longitude",
                    // and the taluka name as a String under "taluka".
                    currentLocation.put("latitude", latitude);
                    currentLocation.put("longitude", longitude);
                    currentLocation.put("taluka", taluka_name);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentLocation;
    }

    public ArrayList<LocationDetails> getDistance(ArrayList<String> latlong, String origins , Context context) {
        HTTPRequest h = new HTTPRequest(RMLConstantURL.GET_ACTUAL_DISTANCE_BY_LATLONG + "?", context);

        h.addHeader("Content-Type", "application/json; charset=utf-8");

        String marketLatLong="";
        ArrayList<LocationDetails> locationDetails=new ArrayList<>();
        // Each entry is followed by a pipe, so ["18.5,73.8","19.0,72.8"] becomes
        // "18.5,73.8|19.0,72.8|" with a trailing separator; an empty list sends an empty
        // destinations value.
        for (String ll : latlong){
            marketLatLong=marketLatLong+ll+"|";
        }

        h.addParam("origins", origins);
        h.addParam("destinations", marketLatLong);

        try {
            h.execute(HTTPRequest.RequestMethod.GET);
            String response = h.getResponseString();
            if (response != null) {
                JSONObject jobj = new JSONObject(response);
                // The reply has one row per origin and one element per destination, so the output
                // list holds one entry per element, in row order.
                JSONArray results = jobj.getJSONArray("rows");
                for (int i = 0; i < results.length(); i++) {
                    JSONArray elements = results.getJSONObject(i).getJSONArray("elements");
                    for (int j = 0; j < elements.length(); j++){
                        LocationDetails distance = new LocationDetails();
                        // An element with status ZERO_RESULTS still adds an entry with distance
                        // "0", keeping the list aligned with the destinations sent.
                        if (elements.getJSONObject(j).getString("status").equalsIgnoreCase("ZERO_RESULTS")) {
                            Log.e("DistanceMatrixAPI:", "No route could be found between the origin and destination.");
                            distance.setDistance(String.valueOf(0));
                            locationDetails.add(distance);
                        }else {
                            JSONObject distanceobj = elements.getJSONObject(j).getJSONObject("distance");
                            JSONObject durationobj = elements.getJSONObject(j).getJSONObject("duration");
                            String distanceInMeters = distanceobj.getString("text");
                            String durationInMeters = durationobj.getString("text");
                            // Commas are stripped from the display text, e.g. "1,234 km" becomes
                            // "1234 km"; the duration text is stored as it arrives.
                            distance.setDistance(String.valueOf(distanceInMeters.replaceAll(",","")));
                            distance.setCalculatedDuration(durationInMeters);
                            locationDetails.add(distance);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return locationDetails;
    }

    public ArrayList<LocationDetails> getDistanceMMI(ArrayList<String> latlong, String center , Context context) {
        HTTPRequest h = new HTTPRequest(RMLConstantURL.GET_ACTUAL_DISTANCE_BY_LATLONG_MMI + "YOUR_MMI_API_KEY" + "/distance?", context);

        h.addHeader("Content-Type", "application/json; charset=utf-8");

        String marketLatLong = "";
        ArrayList<LocationDetails> locationDetails = new ArrayList<>();
        for (String ll : latlong) {
            marketLatLong = marketLatLong + ll + "|";
        }
        // center is the origin point and pts the pipe-joined destinations, built the same way as
        // in getDistance.
        h.addParam("center", center);
        h.addParam("pts", marketLatLong);

        try {
            h.execute(HTTPRequest.RequestMethod.GET);
            String response = h.getResponseString();
            if (response != null) {
                JSONObject jobj = new JSONObject(response);
                // Each item in results yields one entry, so the list follows the order of the
                // reply.
                JSONArray results = jobj.getJSONArray("results");
                for (int i = 0; i < results.length(); i++) {
                    LocationDetails distance = new LocationDetails();
                    JSONObject elements = results.getJSONObject(i);
                    // Only an item whose status equals "6" is read for length and duration; any
                    // other status records distance "0" and no duration.
                    if (!elements.getString("status").equalsIgnoreCase("6")) {
                        Log.e("MMI-DistanceMatrixAPI:", "No route could be found between the origin and destination.");
                        distance.setDistance(String.valueOf(0));
                        locationDetails.add(distance);
                    } else {
                        double distanceInMeters = elements.getDouble("length");
                        double durationInMeters = elements.getDouble("duration");
                        // Length is divided by 1000 and truncated, e.g. 12345.0 gives "12 km" and
                        // 999.0 gives "0 km".
                        String distanceInKms = String.valueOf((int) (distanceInMeters / 1000.0)) + " km";
                        String durationInHoursMin = getDurationString(durationInMeters);
                        distance.setDistance(String.valueOf(distanceInKms));
                        distance.setCalculatedDuration(durationInHoursMin);
                        locationDetails.add(distance);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return locationDetails;
    }

    /*
 * This Method Converts duration inputted as seconds value to hours : minutes
 */
    private String getDurationString(double durationInMeters) {
        // The cast drops any fraction of a second.
        int seconds = (int) durationInMeters;
        int hours = seconds / 3600;
        // Leftover seconds under a minute are discarded, e.g. 5000 gives 1 hour and (5000 - 3600)
        // / 60 = 23 minutes, so "1 hours 23 minutes".
        int minutes = (seconds - (hours * 3600)) / 60;
        return hours + " hours " + minutes + " minutes";
    }

}
