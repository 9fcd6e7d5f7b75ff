/*
 * Receives the broadcasts sent by the notification buttons built in AppFcmService. Each one first
 * cancels the notification whose id it carries, then, by action compared ignoring case with string
 * resources, either hands a like ("1") or dislike ("0") rating to PostFeedbackService or opens a
 * plain-text share, limited to WhatsApp for that button.
 */
package com.bridalin.notification;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bridalin.Activities.R;
import com.bridalin.Constants.CommonFunctions;
import com.bridalin.Helper.DateUtil;

import java.util.Date;

public class NotificationAction extends BroadcastReceiver {
    public static String PKG_ID_WHATS_APP = "com.whatsapp";
    private String Language_id;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Read on each broadcast so the date in the share text follows the user's current
        // language.
        Language_id = context.getSharedPreferences("UserInfo", 0).getString("Language_id", "EN");

        cancelNotification(context, intent);
        String action = intent.getAction();
        Log.v("NotificationAction", action + "");
        if (action.equalsIgnoreCase(context.getResources().getString(R.string.ACTION_NOTI_LIKE_QNC_RESPONSE))) {
            notiLikeDislike(context, intent, "1");
        } else if (action.equalsIgnoreCase(context.getResources().getString(R.string.ACTION_NOTI_DISLIKE_QNC_RESPONSE))) {
            notiLikeDislike(context, intent, "0");
        } else if (action.equalsIgnoreCase(context.getResources().getString(R.string.ACTION_NOTI_SHARE_WHATS_APP))) {

            shareContent(context, intent.getStringExtra("notiRating"), intent.getStringExtra("title"), true);
        } else if (action.equalsIgnoreCase(context.getResources().getString(R.string.ACTION_NOTI_SHARE))) {

            shareContent(context, intent.getStringExtra("notiRating"), intent.getStringExtra("title"), false);
        }
    }

    private void cancelNotification(Context context, Intent intent) {

        // A broadcast without notiId cancels id 0, the id AppFcmService gives price notifications.
        int notiId = intent.getIntExtra("notiId", 0);
        NotificationManager manager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

        manager.cancel(notiId);
    }

    private void notiLikeDislike(Context context, Intent intent, String rating) {
        Intent feedbackIntent = new Intent(context, PostFeedbackService.class);
        feedbackIntent.putExtra("qandcTaskId", intent.getStringExtra("qandcTaskId"));
        feedbackIntent.putExtra("notiRating", rating);
        context.startService(feedbackIntent);
    }


    private Intent getTextShareIntent(Context context, String text, String title) {

        //build the share message from the notification title, date and text
        String date = DateUtil.getLocalisedDate(new Date(), Language_id, DateUtil.LOCALE_dd_MMMM);
        // The message is the English app name and title, then today's localised date, then the
        // text, each on its own line.
        String message = context.getResources().getString(R.string.app_name_english) + " " + title + "\n" + date + "\n" + text;

        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);

        share.putExtra(Intent.EXTRA_TEXT, CommonFunctions.buildShareText(context, message));
        share.setType("text/plain");

        return share;
    }

    private void shareContent(Context context, String text, String title, boolean isWhatsApp) {
        Intent share = getTextShareIntent(context, text, title);
        // A receiver's context has no activity task, so the share screen must start in a new one;
        // setPackage sends it straight to WhatsApp, whose presence was checked when the button was
        // added.
        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (isWhatsApp) {
            share.setPackage(PKG_ID_WHATS_APP);
        }
        context.startActivity(share);
    }

}
