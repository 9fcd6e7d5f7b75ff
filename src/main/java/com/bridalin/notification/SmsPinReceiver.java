package com.bridalin.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives the verification SMS from the SMS Retriever that IPINVerificationActivity starts. The
 * PIN is the first stand-alone group of 4 to 8 digits in the message; it is passed on as the
 * "RML_PIN_RECEIVED" broadcast with the extra "VerificationPin", which the verification screens
 * register for. A timeout or a message without a PIN sends nothing.
 */
public class SmsPinReceiver extends BroadcastReceiver {
    public static final String TAG = "SmsPinReceiver";

    /**
     * Word boundaries keep digits inside the app hash at the end of the message from matching.
     */
    private static final Pattern PIN_PATTERN = Pattern.compile("\\b(\\d{4,8})\\b");

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        if (status == null || status.getStatusCode() != CommonStatusCodes.SUCCESS) {
            Log.d(TAG, "No SMS retrieved");
            return;
        }

        String message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE);
        if (message == null) {
            return;
        }
        Matcher matcher = PIN_PATTERN.matcher(message);
        if (matcher.find()) {
            Intent pinIntent = new Intent("RML_PIN_RECEIVED");
            pinIntent.putExtra("VerificationPin", matcher.group(1));
            // Sent in-process only: the PIN is for this app's screens, which listen locally.
            LocalBroadcastManager.getInstance(context).sendBroadcast(pinIntent);
        }
    }
}
