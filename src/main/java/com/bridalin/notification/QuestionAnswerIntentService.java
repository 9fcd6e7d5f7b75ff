/*
 * Posts a timeline answer to the server from an intent carrying a serialized TimelinePrime under
 * "TLPrime" and an action type. onHandleIntent runs on the IntentService worker thread and passes
 * both to CommonServerWrapper.postAnswer with this service's tag.
 */
package com.bridalin.notification;

import android.app.IntentService;
import android.content.Intent;

import com.android.volley.VolleyError;
import com.bridalin.Model.BaseResponse;
import com.bridalin.Pojo.TimelineView.TimelinePrime;
import com.bridalin.network.ResponseListener;
import com.bridalin.network.ServerCallWrapper.CommonServerWrapper;

public class QuestionAnswerIntentService extends IntentService {

    public static final String TAG = "QuestionAnswerIntentService";

    public QuestionAnswerIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        TimelinePrime tlPrime = (TimelinePrime) intent.getSerializableExtra("TLPrime");
        String act_actions_type = intent.getStringExtra("act_actions_type");
        postAction(tlPrime, act_actions_type);
    }

    private void postAction(TimelinePrime tlPrime, String act_actions_type) {
        // Both outcomes are dropped here; a failed post is neither retried nor reported to the
        // sender.
        CommonServerWrapper.postAnswer(this, tlPrime, act_actions_type, TAG, new ResponseListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
    }
}
