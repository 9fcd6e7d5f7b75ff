/*
 * Works out the Firebase Cloud Messaging topics this device should follow, subscribes to them and
 * records them for a later unsubscribe. getTopicsFromPrefs builds topic names from the location
 * and language ids in the "UserInfo" preferences, then adds any extra topics stored there as a
 * JSON array under "topics". fcmSubscriptionForNotifications subscribes to that list and saves it
 * comma-joined under "NOTI_FCM_TOPICS". cleanSubscriptionForNotification reads that saved list
 * back and unsubscribes from each entry. Because every subscription pass overwrites the saved
 * list, a cleanup reaches only the topics saved by the latest pass.
 */
package com.bridalin.Helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class FcmUtils {
    private static final String SEPARATOR = "_";

    /**
     * The list is saved even while the subscribe calls are still pending, because their results
     * are only logged and do not change what is stored.
     */
    public static void fcmSubscriptionForNotifications(Context context) {
        List newTopics = getTopicsFromPrefs(context);

        if (newTopics != null) {
            for (String topic : (List<String>) newTopics) {
                subscribeToTopic(topic);
            }
        }
        setNotiTopicsPrefs(context, newTopics);
    }

    /**
     * The subscription runs asynchronously. Success or failure is only logged and nothing is
     * retried.
     */
    private static void subscribeToTopic(final String topic) {
        FirebaseMessaging.getInstance().subscribeToTopic(topic)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            Log.v("SUB", "SUCCESS " + topic);
                        } else {
                            Log.v("SUB", "FAIL " + topic);
                        }
                    }
                });
    }

    public static void cleanSubscriptionForNotification(Context context) {
        List oldTopics = getOldTopics(context);

        if (oldTopics != null) {
            for (String topic : (List<String>) oldTopics) {
                unsubscribeFromTopic(topic);
            }
        }
    }

    private static void unsubscribeFromTopic(final String topic) {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            Log.v("UNSUB", "SUCCESS " + topic);
                        } else {
                            Log.v("UNSUB", "FAIL " + topic);
                        }
                    }
                });
    }

    /**
     * Topics have the form TYPE_key_NOTI. For example, state "3", language "2" and taluka "7" give
     * RMLNEWS_3_2_NOTI, RMLWTH_2_7_NOTI, RMLMISC_2_NOTI and RMLMISC_3_2_NOTI. Missing ids read as
     * "", so the names still get built, such as RMLMISC__NOTI. The "RICInfo" entries are only
     * logged and are not used to build topics.
     */
    public static List getTopicsFromPrefs(Context context) {
        Log.e("***************", "getTopicsFromPrefs");
        List<String> notiTopicList = new ArrayList<String>();
        SharedPreferences prefs = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        String stateId = prefs.getString("State_id", "");
        String talukaId = prefs.getString("Taluka_id", "");
        String districtId = prefs.getString("District_id", "");
        String languageId = prefs.getString("Language_id", "");

        SharedPreferences ricPrefs = context.getSharedPreferences("RICInfo", Context.MODE_PRIVATE);
        Map<String, ?> allEntries = ricPrefs.getAll();
        Log.e("RIC DATA", allEntries.toString());

        String stateLangKey = stateId + SEPARATOR + languageId;

        addTopicToList("RMLNEWS", "NOTI", stateLangKey, notiTopicList);
        addTopicToList("RMLWTH", "NOTI", languageId + SEPARATOR + talukaId, notiTopicList);
        addTopicToList("RMLMISC", "NOTI", languageId, notiTopicList);
        addTopicToList("RMLMISC", "NOTI", stateLangKey, notiTopicList);

        setHostTopics(context, notiTopicList);

        Log.v("FCM Topics", StringUtils.joinString(notiTopicList, ','));
        return notiTopicList;
    }

    /**
     * The underscore separator sits between the type, the key and the subtype, in that order.
     */
    private static void addTopicToList(String type, String subType, String key, List topicList) {
        String topic = type + SEPARATOR + key + SEPARATOR + subType;
        Log.e("Topic for Noti: ", topic);
        topicList.add(topic);
    }

    private static void addTopicToList(String topic, List topicList) {
        Log.e("Topic for Noti: ", topic);
        topicList.add(topic);
    }

    /**
     * Host topics are added as stored, without the type and subtype wrapping. An empty or invalid
     * "topics" value makes the JSONArray constructor throw, and that is only logged. A failure
     * part-way through keeps the topics already added.
     */
    private static void setHostTopics(Context context, List topicList) {
        try {
            SharedPreferences prefs = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
            String topicStr = prefs.getString("topics", "");

            JSONArray topicsArray = new JSONArray(topicStr);
            String topic;
            for (int i = 0; i < topicsArray.length(); i++) {
                topic = topicsArray.getString(i);
                addTopicToList(topic, topicList);
            }
        } catch (Exception e) {
            Log.e("Topic for Noti: ", "setHostTopics()");
        }
    }

    /**
     * commit writes synchronously, so the saved list can be read back as soon as this returns.
     */
    private static void setNotiTopicsPrefs(Context context, List topicList) {
        SharedPreferences prefs = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        String notiFcmTopics = StringUtils.joinString(topicList, ',');
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("NOTI_FCM_TOPICS", notiFcmTopics);
        editor.commit();
    }

    /**
     * Splits on commas, the separator passed to joinString when the list was saved. A single
     * leading comma is dropped first so the list does not start with an empty topic. With nothing
     * saved, this returns an empty list. Otherwise the result comes from Arrays.asList and has a
     * fixed size.
     */
    private static List<String> getOldTopics(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        String oldTopicStr = prefs.getString("NOTI_FCM_TOPICS", "");
        Log.e("UNSUB", oldTopicStr + "");
        List<String> oldTopicList = new ArrayList<String>();
        String[] topicArray = null;

        if (!StringUtils.isEmpty(oldTopicStr)) {
            if (oldTopicStr.trim().indexOf(",") == 0) {
                oldTopicStr = oldTopicStr.substring(1);
            }
            topicArray = oldTopicStr.split(",");
        }

        if (topicArray != null) {
            oldTopicList = Arrays.asList(topicArray);
        }

        return oldTopicList;
    }
}
