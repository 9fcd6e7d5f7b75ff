/*
 * Posts feedback and ratings to the server and reports the numeric status each call gets back.
 * Each of the three methods fills a JSONObject, sends it as the single "JSON:" parameter in a POST
 * to its own endpoint, and reads the integer "status" field from the reply. The status stays 0
 * when there is no reply, the reply cannot be parsed or it lacks a numeric status, so 0 means no
 * confirmed result.
 */
package com.bridalin.ServerComm;

import android.content.Context;

import com.bridalin.Constants.RMLConstantURL;
import com.bridalin.Infosets.IPINInfoset;
import com.bridalin.Services.HTTPRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class SendFeedbackServerComm {

    public int sendFeedback(Context context, String user_key, String mobile_no,
                            int rating, String mode, String id) {
        int status = 0;
        HTTPRequest h = new HTTPRequest(RMLConstantURL.SEND_FEEDBACK, context);
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("user_key", user_key);
            jObject.put("mobile_no", mobile_no);
            jObject.put("rating", rating);
            jObject.put("mode", mode);
            jObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        h.addHeader("Content-Type", "application/json; charset=utf-8");
        h.addParam("JSON:", jObject.toString());

        try {
            h.execute(HTTPRequest.RequestMethod.POST);
            String response = h.getResponseString();
            if (response != null) {
                try {
                    JSONObject jMessage = new JSONObject(response);
                    status = jMessage.getInt("status");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception ex1) {
            ex1.printStackTrace();
        }
        return status;
    }

    /**
     * Sends a rating in the fixed mode "QNC"; the mobile_no argument carries the rating and must
     * be a decimal integer string.
     */
    public int postFeedbackRating(String user_key, String mobile_no, String id, Context context) {


        int status = 0;
        IPINInfoset iPinInfoset = new IPINInfoset();
        HTTPRequest h = new HTTPRequest(RMLConstantURL.FEEDBACK, context);
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("id", id);
            jObject.put("mode", "QNC");
            // Integer.parseInt throws NumberFormatException, which the JSONException handler does
            // not catch, so a value such as "five" leaves the method before any request is made.
            jObject.put("rating", Integer.parseInt(mobile_no));
            jObject.put("user_key", user_key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        h.addHeader("Content-Type", "application/json; charset=utf-8");
        h.addParam("JSON:", jObject.toString());

        try {
            h.execute(HTTPRequest.RequestMethod.POST);
            String response = h.getResponseString();
            if (response != null) {
                try {
                    JSONObject jMessage = new JSONObject(response);
                    // The status is kept as a string on iPinInfoset and then read as an int; a
                    // non-numeric status makes getInt throw, and the method returns 0.
                    iPinInfoset.setStatusString(jMessage.getString("status"));
                    status = jMessage.getInt("status");

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception ex1) {
            ex1.printStackTrace();
        }

        return status;
    }

    /**
     * Unlike the other two methods, this one sends the mode under the key "type" and adds lang,
     * content and attachmentUrl.
     */
    public int postFeedback(String user_key, String mode, String content, String lang, Context context, String attachmentUrl) {

        HTTPRequest h = new HTTPRequest(RMLConstantURL.SEND_FEEDBACK_EMAIL, context);
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("user_key", user_key);
            jObject.put("lang", lang);
            jObject.put("type", mode);
            jObject.put("content", content);
            jObject.put("attachmentUrl", attachmentUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        h.addHeader("Content-Type", "application/json; charset=utf-8");
        h.addParam("JSON:", jObject.toString());
        int status = 0;

        try {
            h.execute(HTTPRequest.RequestMethod.POST);
            String response = h.getResponseString();
            if (response != null) {
                try {
                    JSONObject jMessage = new JSONObject(response);
                    status = jMessage.getInt("status");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception ex1) {
            ex1.printStackTrace();
        }
        return status;
    }
}
