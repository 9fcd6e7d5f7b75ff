/*
 * Posts a like or dislike rating for a question task to the server on the IntentService worker
 * thread, taking the task id and rating from the intent and adding the stored user_key, which is
 * empty when absent.
 */
package com.bridalin.notification;

import android.app.IntentService;
import android.content.Intent;

import com.bridalin.ServerComm.SendFeedbackServerComm;

public class PostFeedbackService extends IntentService {
    public static final String TAG = "PostFeedbackService";

    public PostFeedbackService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        String user_key = getSharedPreferences("UserInfo", 0).getString("user_key", "");
        String qanCTaskId = intent.getStringExtra("qandcTaskId");
        String notiRating = intent.getStringExtra("notiRating");

        new SendFeedbackServerComm().postFeedbackRating(user_key, notiRating, qanCTaskId, this);
    }
}
