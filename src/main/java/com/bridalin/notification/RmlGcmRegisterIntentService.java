package com.bridalin.notification;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.bridalin.Constants.AppConstants;
import com.bridalin.Constants.ProfileConstants;
import com.bridalin.Constants.UtilPushNotification;
import com.bridalin.Helper.StringUtils;
import com.bridalin.network.ServerCallWrapper.ProfileServerCallWrapper;

/**
 * Registers a push token, one intent at a time on the IntentService worker thread. The token
 * arrives under PARAM_TOKEN (from GcmUtils and AppFcmService.onNewToken). It is saved as the
 * UserInfo preference device_token and in UtilPushNotification.DEVICETOKEN_STRING, which the
 * registration and profile calls send, and then sent to the server for the stored user_key.
 */
public class RmlGcmRegisterIntentService extends IntentService {
    public static final String TAG = "RmlGcmRegisterIntentService";

    public RmlGcmRegisterIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String token = intent.getStringExtra(AppConstants.PARAM_TOKEN);
        if (StringUtils.isEmpty(token)) {
            return;
        }

        SharedPreferences settings = getSharedPreferences("UserInfo", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(ProfileConstants.GCM_DEVICE_TOKEN, token);
        editor.commit();
        UtilPushNotification.DEVICETOKEN_STRING = token;

        // Before registration there is no user to attach the token to. Registration sends the
        // stored token itself.
        String user_key = settings.getString("user_key", "");
        if (!StringUtils.isEmpty(user_key)) {
            // Blocking call; it stores the token the server echoes back on status 200.
            String registeredToken = new ProfileServerCallWrapper().updateGCMRegistrationId(this, user_key, token);
            Log.v(TAG, "Token registered: " + !StringUtils.isEmpty(registeredToken));
        }
    }
}
