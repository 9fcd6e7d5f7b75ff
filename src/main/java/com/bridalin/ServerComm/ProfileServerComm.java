/*
 * Sends the user's push registration token to the server and caches the token the server echoes
 * back. updateGCMRegistrationId posts a JSON body of user_key and device_token. If the reply has
 * status "200" and a non-empty device_token, that token is saved under "device_token" in the
 * private UserInfo preferences. The method returns that echoed token, or an empty string on any
 * other outcome.
 */
package com.bridalin.ServerComm;

import android.content.Context;
import android.content.SharedPreferences;

import com.bridalin.Constants.RMLConstantURL;
import com.bridalin.Helper.StringUtils;
import com.bridalin.Services.HTTPRequest;

import org.json.JSONObject;

public class ProfileServerComm {

    public String updateGCMRegistrationId(Context context, String userKey, String gcmid) {

        HTTPRequest h = new HTTPRequest(RMLConstantURL.UPDATE_GCM_REG_ID, context);
        String mobileNumber = "";
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("user_key", userKey);
            jObject.put("device_token", gcmid);
            h.addHeader("Content-Type", "application/json; charset=utf-8");
            // The whole JSON body goes in as one parameter named "JSON:", the same key the
            // feedback posts use.
            h.addParam("JSON:", jObject.toString());

            h.execute(HTTPRequest.RequestMethod.POST);
            String response = h.getResponseString();
            if (response != null) {
                JSONObject jObj = new JSONObject(response);
                String status = jObj.optString("status", "");
                if (status.equals("200")) {
                    // mobileNumber holds the device_token read from the reply; optString yields ""
                    // when the key is absent, which skips the save.
                    mobileNumber = jObj.optString("device_token","");
                    if(!StringUtils.isEmpty(mobileNumber)){
                        SharedPreferences prefs = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("device_token", mobileNumber);
                        editor.commit();
                    }
                }
            }
        } catch (Exception ex1) {
            ex1.printStackTrace();
        }
        return mobileNumber;
    }

}
