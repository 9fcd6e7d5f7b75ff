/*
 * Connects the Firebase device token to the app's push setup. setDeviceToken fetches the current
 * token asynchronously and, when it is non-empty, passes it to RmlGcmRegisterIntentService in the
 * "PARAM_TOKEN" extra. The subscription helpers use a token only as a guard: they skip the work
 * when it is empty and otherwise call FcmUtils, which builds topics from stored preferences rather
 * than from the token.
 */
package com.bridalin.Helper;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.bridalin.notification.RmlGcmRegisterIntentService;

public class GcmUtils {
    public static final String TAG = "GcmUtils";

    /**
     * The try block covers only starting the token request. An exception thrown inside the
     * completion callback is not caught here.
     */
    public static void setDeviceToken(final Context context, final boolean isForceUpdate) {

        try {
            FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                @Override
                public void onComplete(@NonNull Task<InstanceIdResult> task) {
                    if (!task.isSuccessful()) {
                        Log.w(TAG, "getInstanceId failed", task.getException());
                        return;
                    }

                    // The token reaches the service only on a successful task with a non-empty
                    // value, so a failed request logs a warning and starts nothing.
                    String token = task.getResult().getToken();
                    Log.v(TAG, "GENERATED TOKEN =>" + token);
                    if (!StringUtils.isEmpty(token)) {
                        Intent intent = new Intent(context, RmlGcmRegisterIntentService.class);
                        intent.putExtra("PARAM_TOKEN", token);
                        context.startService(intent);
                    }
                }
            });

        }catch (Exception e){
            Log.e("GcmUtils", "Error : " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * The token is only checked and logged here. The topics themselves come from the preferences
     * read by FcmUtils, and any exception from that pass is logged and swallowed.
     */
    public static void initSubscriptionForNotifications(Context context, String GcmToken) {
        if (!StringUtils.isEmpty(GcmToken)) {
            try {
                Log.e("init", GcmToken+"");
                FcmUtils.fcmSubscriptionForNotifications(context);
            } catch (Exception e) {
                Log.e("GcmUtils", "Push Noti int failed ", e);
            }
        } else {
            Log.e("GcmUtils", "Push Noti int failed. Device Token in empty ");
        }
    }

    public static void cleanSubscriptionForNotifications(Context context, String GcmToken) {
        if (!StringUtils.isEmpty(GcmToken)) {
            try {
                FcmUtils.cleanSubscriptionForNotification(context);
            } catch (Exception e) {
                Log.e("GcmUtils", "Push Noti int failed ", e);
            }
        } else {
            Log.e("GcmUtils", "Push Noti int failed. Device Token in empty ");
        }
    }

    private static String regAndSetDeviceToken(final Context context, final boolean isForceUpdate) {
        return "";
    }

}
