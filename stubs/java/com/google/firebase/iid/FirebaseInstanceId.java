// Stand-in for com.google.firebase.iid.FirebaseInstanceId (Firebase Instance ID, firebase-iid).
// That library is not served here in a form this app can use.
// The token is made on the device the first time it is asked for (random, in the shape of an FCM
// registration token) and kept in the shared preferences file
// "com.google.android.gms.appid", so the same token comes back until the app's data is cleared.
// getInstanceId returns an already completed play-services Task.
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;

public class FirebaseInstanceId {

    private final SharedPreferences store;

    private FirebaseInstanceId(Context context) {
        store = context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
    }

    /**
     * The real one belongs to the default FirebaseApp; this one works on the running application's
     * preferences, so every instance sees the same state.
     */
    public static FirebaseInstanceId getInstance() {
        return new FirebaseInstanceId(ActivityThread.currentApplication());
    }

    public Task<InstanceIdResult> getInstanceId() {
        String token = store.getString("token", null);
        if (token == null) {
            token = randomPart(8) + ":APA91b" + randomPart(100);
            store.edit().putString("token", token).apply();
        }
        final String result = token;
        return Tasks.<InstanceIdResult>forResult(new InstanceIdResult() {
            @Override
            public String getToken() {
                return result;
            }
        });
    }

    private static String randomPart(int bytes) {
        byte[] random = new byte[bytes];
        new SecureRandom().nextBytes(random);
        return Base64.encodeToString(random, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
