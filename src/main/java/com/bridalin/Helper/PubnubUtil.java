/*
 * Builds the push-notification channel names for this device from values saved in
 * SharedPreferences, then registers or removes the device token on those channels through one
 * shared Pubnub client. init must run before subscribe or unsubscribe, because the static client
 * and the device token are set only there. The two public entry points call init themselves.
 * initSubscriptionForNotifications derives the topics, requests push on all of them in one call
 * and saves the list under NOTI_TOPICS in UserInfo. cleanSubscriptionForNotifications reads that
 * saved list back and requests push removal for it; results arrive asynchronously and are only
 * printed.
 */
package com.bridalin.Helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.pubnub.api.Callback;
import com.pubnub.api.Pubnub;
import com.pubnub.api.PubnubError;
import com.bridalin.Constants.PubnubConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.json.JSONArray;

public class PubnubUtil {

    /**
     * Shared client for every request in this class; it stays null until init runs.
     */
    static Pubnub gPubnub;
    /**
     * Device token sent with every enable and disable request; each init call replaces it.
     */
    static String gDevToken;
    static String gSubKey;
    private static List<String> gTopics;
    /**
     * Joins the parts of every generated topic, as in RMLNEWS_12_3_NOTI.
     */
    private static final String SEPARATOR = "_";

    public static void init(String pSubKey, String pDeviceToken, String pCan)
    {
        gDevToken = pDeviceToken;
        // The client is rebuilt only when none exists or the subscribe key has changed. With the
        // same key, the old client and its UUID stay, and only the device token is updated.
        if(gPubnub == null || gSubKey == null || !gSubKey.equals(pSubKey)) {
            gSubKey = pSubKey;

            gPubnub = new Pubnub(PubnubConstants.PUB_KEY, pSubKey);
            gPubnub.setUUID(pCan);
        }
    }

    /**
     * Registers the current device token for push on one channel; notifyUser only prints the
     * outcome.
     */
    public static void subscribe(String pTopic) {
        gPubnub.enablePushNotificationsOnChannel(pTopic, gDevToken, new Callback() {
            // Successful Response
            @Override
            public void successCallback(String channel, Object response) {
                notifyUser("GCM ADD : " + response);
            }

            // Error Response
            @Override
            public void errorCallback(String channel, PubnubError error) {
                notifyUser("GCM ADD : " + error);
            }
        });
    }

    /**
     * Counterpart of subscribe: asks for push to stop for the device token on one channel.
     */
    public static void unsubscribe(String pTopic) {
        gPubnub.disablePushNotificationsOnChannel(pTopic, gDevToken, new Callback() {
            // Successful Response
            @Override
            public void successCallback(String channel, Object response) {
                notifyUser("GCM REMOVE : " + response);
            }

            // Error Response
            @Override
            public void errorCallback(String channel, PubnubError error) {
                notifyUser("GCM REMOVE : " + error);
            }
        });
    }
    /**
     * Derives the topics in a fixed order: news, advisory, market, weather, subscription, ADT and
     * misc topics, then host, CD and chat topics taken from stored lists. Missing location ids
     * default to empty and still produce topics, so with State_id 12, Language_id 3 and no
     * Taluka_id, the second topic is RMLNEWS_12_3__NOTI. Duplicates are not removed.
     */
    public static List getTopicsFromPrefs(Context pContext) {
        Log.e("***************","getTopicsFromPrefs");
        List lTopics = new ArrayList();

        SharedPreferences lPrefs = pContext.getSharedPreferences("UserInfo", 0);
        String crop_week_no = lPrefs.getString("current_week", "");
        String lStateId = lPrefs.getString("State_id", "");
        String lTalukaId = lPrefs.getString("Taluka_id", "");
        String lDistrictId = lPrefs.getString("District_id", "");
        String lLanguageId = lPrefs.getString("Language_id", "");
        String lDistributorId = lPrefs.getString("distributor_id", "RML");
        String lSubEndDate = lPrefs.getString("sub_end_date", "");
        String lRetailerId = lPrefs.getString("retailer_id", "RMLRETAIL");
        lPrefs.getString("SowingDate", "");

        lPrefs = pContext.getSharedPreferences("ADVISORY_CROP_NAMES",0);
        String lAdvisoryCrop = lPrefs.getString("VARIETIES","");
        Log.e("ADVISORY DATA",lAdvisoryCrop);
        lPrefs = pContext.getSharedPreferences("NewsInfo", 0);
        String lCrops = lPrefs.getString("CROPS", "");

        lPrefs = pContext.getSharedPreferences("RICInfo", Context.MODE_PRIVATE);
        Map<String, ?> ric_prices = lPrefs.getAll();
        Log.e("RIC DATA",ric_prices.toString());
        StringTokenizer tokens;
        // State and language together, for example 12_3, scope the news and advisory topics and
        // some of the misc topics.
        String lStateLang = lStateId + SEPARATOR + lLanguageId;

        addTopicToList("RMLNEWS", "NOTI", lStateLang, lTopics);
        addTopicToList("RMLNEWS", "NOTI", lStateLang + SEPARATOR + lTalukaId, lTopics);
        addTopicToList("RMLNEWS", "NOTI", lStateLang + SEPARATOR + lDistrictId, lTopics);
        // Each comma-separated crop in NewsInfo CROPS adds one news topic. StringTokenizer skips
        // empty pieces, so "rice,,wheat" gives two topics.
        if (!StringUtils.isEmpty(lCrops)) {
            tokens = new StringTokenizer(lCrops, ",");
            while (tokens.hasMoreTokens()) {
                addTopicToList("RMLNEWS", "NOTI", lStateLang+SEPARATOR+tokens.nextToken(), lTopics);
            }
        }
        addTopicToList("RMLADV", "NOTI", lStateLang, lTopics);
        addTopicToList("RMLADV", "NOTI", lStateLang+SEPARATOR+lTalukaId, lTopics);
        addTopicToList("RMLADV", "NOTI", lStateLang+SEPARATOR+lDistrictId, lTopics);
        if (!StringUtils.isEmpty(lAdvisoryCrop)) {
            tokens = new StringTokenizer(lAdvisoryCrop, ",");
            while (tokens.hasMoreTokens()) {
                addTopicToList("RMLADV", "NOTI", lStateLang+SEPARATOR+tokens.nextToken(), lTopics);
            }
        }
        // Only the keys of RICInfo are used, each giving one market topic
        // RMLMKT_<language>_<key>_NOTI. The stored values are ignored, and the order follows the
        // map's iteration.
        if (ric_prices != null) {
            Set<String> keys = ric_prices.keySet();
            if (keys != null) {
                for (Iterator<String> it = keys.iterator(); it.hasNext(); ) {
                    String key = it.next();
                    addTopicToList("RMLMKT", "NOTI", lLanguageId+SEPARATOR+key, lTopics);
                }
            }
        }

        // Weather, subscription and ADT topics are keyed by language rather than state. The ADT
        // topics widen from language alone to distributor, retailer and taluka, using RML and
        // RMLRETAIL when the distributor or retailer id is not stored.
        addTopicToList("RMLWTH", "NOTI", lLanguageId+SEPARATOR+lTalukaId, lTopics);
        addTopicToList("RMLSUB", "NOTI", lLanguageId+SEPARATOR+lSubEndDate, lTopics);

        addTopicToList("RMLADT", "NOTI", lLanguageId, lTopics);
        addTopicToList("RMLADT", "NOTI", lLanguageId+SEPARATOR+lDistributorId, lTopics);
        addTopicToList("RMLADT", "NOTI", lLanguageId+SEPARATOR+lDistributorId+SEPARATOR+lRetailerId, lTopics);
        addTopicToList("RMLADT", "NOTI", lLanguageId+SEPARATOR+lDistributorId+SEPARATOR+lTalukaId, lTopics);
        addTopicToList("RMLADT", "NOTI", lLanguageId+SEPARATOR+lTalukaId, lTopics);

        addTopicToList("RMLMISC", "NOTI", lLanguageId, lTopics);
        addTopicToList("RMLMISC", "NOTI", lStateLang, lTopics);

        // The week-based misc topics are added only when current_week is non-empty.
        if(crop_week_no.length() > 0) {
            addTopicToList("RMLMISC", "NOTI", lLanguageId + SEPARATOR + crop_week_no, lTopics);
            addTopicToList("RMLMISC", "NOTI", lStateLang + SEPARATOR+crop_week_no, lTopics);
        }
        // These three calls append stored topics after all generated ones, with no prefix; only
        // the chat topics get a _NOTI suffix.
        setHostTopics(pContext, lTopics);


        setCDTopics(pContext,lTopics);

        setChatTopics(pContext, lTopics);
        return lTopics;
    }

    /**
     * Wraps a topic body as prefix_body_suffix and appends it to the list; for example, ("RMLADV",
     * "NOTI", "12_3") becomes RMLADV_12_3_NOTI.
     */
    private static void addTopicToList(String pPrefix, String pSuffix, String pTopic, List pList) {
        String lTopic = pPrefix + SEPARATOR + pTopic + SEPARATOR + pSuffix;
        Log.e("Topic for Noti: ", lTopic);
        pList.add(lTopic);
    }

    /**
     * Appends a ready-made topic name unchanged.
     */
    private static void addTopicToList(String pTopic, List pList) {
        Log.e("Topic for Noti: ", pTopic);
        pList.add(pTopic);
    }

    /**
     * Chat topics are added only when show_chat is true. Each comma-separated entry of
     * NOTI_TOPICS_CHAT becomes <entry>_NOTI, and any exception is swallowed without logging.
     */
    private static void setChatTopics (Context pContext, List pList) {
        SharedPreferences lPrefs = pContext.getSharedPreferences("UserInfo",0);
        if (lPrefs.getBoolean("show_chat", false)) {
            String lTopicChat = lPrefs.getString("NOTI_TOPICS_CHAT", "");
            try {
                String chat_topics[] = getChatTopics(lTopicChat);
                if(chat_topics != null) {
                    for (int chat_indx = 0; chat_indx < chat_topics.length; chat_indx++) {
                        addTopicToList(chat_topics[chat_indx] + SEPARATOR + "NOTI", pList);
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Splits a comma list into names, or returns null for empty input. When the trimmed text
     * starts with a comma, the first character is dropped, so ",a,b" yields a and b with no
     * leading empty entry.
     */
    private static String[] getChatTopics (String pString) {
        String lTopics[] = null;

        if (!StringUtils.isEmpty(pString)) {
            if (pString.trim().indexOf(",") == 0) {
                pString = pString.substring(1); //Remove comma that is in the beginning.
            }
            lTopics = pString.split(",");
        }
        return lTopics;
    }

    /**
     * Reads a JSON array of strings from the UserInfo key topics. An empty or malformed value
     * makes the JSONArray constructor throw, which is caught and logged, so no host topics are
     * added; elements appended before a failure stay in the list.
     */
    private static void setHostTopics(Context pContext, List pList) {
        try {
            SharedPreferences lSharedPrefs = pContext.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
            String h_t = lSharedPrefs.getString("topics", "");
            JSONArray h_t_array = new JSONArray(h_t);
            for (int indx = 0; indx < h_t_array.length(); indx++) {
                addTopicToList(h_t_array.getString(indx),pList);
            }
        } catch (Exception e){
            Log.e("Topic for Noti: ","setHostTopics()");
        }
    }


    /**
     * Works the same way as setHostTopics, but for the cd_t array; a missing value adds nothing.
     */
    private static void setCDTopics(Context pContext, List pList) {
        try {
            SharedPreferences lSharedPrefs = pContext.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
            String h_t = lSharedPrefs.getString("cd_t", "");
            JSONArray h_t_array = new JSONArray(h_t);
            for (int indx = 0; indx < h_t_array.length(); indx++) {
                addTopicToList(h_t_array.getString(indx),pList);
            }
        } catch (Exception e){
            Log.e("Topic for Noti: ","No topics found for CD");
        }
    }

    /**
     * Sends every topic in a single enable request rather than one per channel; a null list sends
     * nothing.
     */
    private static void subscribeAll(List<String> pList) {
        if (pList != null) {
            Log.e("Subscribe from push for device ", gDevToken);
            String lAllTopics[] = pList.toArray(new String[pList.size()]);
            gPubnub.enablePushNotificationsOnChannels(lAllTopics, gDevToken, new Callback() {

                @Override
                public void successCallback(String channel, Object message) {
                    notifyUser("GCM ADD All Success : " + message);
                }

                @Override
                public void errorCallback(String channel, PubnubError error) {
                    notifyUser("GCM ADD All Error : " + error);
                }

            });
        }
    }

    /**
     * Disables push for all given channels in one request. A null array, which getOldTopics
     * returns when nothing was saved, is only logged.
     */
    private static void unsubscribeAll(String pTopics[]){
        Log.e("Unsubscribe from push for device ", gDevToken);
        if(pTopics != null) {
            gPubnub.disablePushNotificationsOnChannels(pTopics, gDevToken, new Callback() {
                // Successful Response
                @Override
                public void successCallback(String channel, Object response) {
                    notifyUser("GCM REMOVE ALL : " + response);
                }

                // Error Response
                @Override
                public void errorCallback(String channel, PubnubError error) {
                    notifyUser("GCM REMOVE ALL : " + error);
                }
            });
        } else {
            Log.e("Unsubscribe from push for device ", "No topics to unsubscribe");
        }
    }

    /**
     * Builds the client from the stored msg_sub_key (defaulting to PubnubConstants.SUB_KEY) and
     * can. It then removes the device from the topics saved by the last
     * initSubscriptionForNotifications.
     */
    public static void cleanSubscriptionForNotifications(Context pContext, String pDeviceToken) {
        SharedPreferences lSharedPrefs = pContext.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        String lSubKey = lSharedPrefs.getString("msg_sub_key", PubnubConstants.SUB_KEY);
        String lCan = lSharedPrefs.getString("can", "");
        Log.e("Sub Key ", lSubKey);
        init(lSubKey,pDeviceToken,lCan);
        unsubscribeAll(getOldTopics(pContext));
    }

    /**
     * Reads back the NOTI_TOPICS string written by setNotiTopicsPrefs and splits it the same way
     * getChatTopics does; an empty value gives null.
     */
    private static String[] getOldTopics(Context pContext) {
        SharedPreferences lPrefs = pContext.getSharedPreferences("UserInfo", 0);
        String lNotiChannels = lPrefs.getString("NOTI_TOPICS", "");
        Log.e("Remove Channels for Noti ", lNotiChannels);
        String lTopics[] = null;

        if (!StringUtils.isEmpty(lNotiChannels)) {
            if (lNotiChannels.trim().indexOf(",") == 0) {
                lNotiChannels = lNotiChannels.substring(1); //Remove comma that is in the beginning.
            }
            lTopics = lNotiChannels.split(",");
        }

        return lTopics;
    }
    /**
     * The order matters: init sets the client and token that subscribeAll uses. The list is saved
     * right after the request is sent, not when it succeeds, so a later clean step also targets
     * topics whose registration failed.
     */
    public static void initSubscriptionForNotifications(Context pContext,String pDeviceToken){
        SharedPreferences lSharedPrefs = pContext.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        String lSubKey = lSharedPrefs.getString("msg_sub_key", PubnubConstants.SUB_KEY);
        String lCan = lSharedPrefs.getString("can", "");
        Log.e("Sub Key ", lSubKey);
        init(lSubKey,pDeviceToken,lCan);
        List lTopics = getTopicsFromPrefs(pContext);
        subscribeAll(lTopics);
        setNotiTopicsPrefs(pContext, lTopics);
    }

    /**
     * Stores the topics as one comma-joined string, the form getOldTopics splits; commit writes
     * synchronously.
     */
    private static void setNotiTopicsPrefs(Context pContext, List pTopicList) {
        SharedPreferences lPrefs = pContext.getSharedPreferences("UserInfo", 0);

        String lString = StringUtils.joinString(pTopicList, ',');

        SharedPreferences.Editor lPrefEditor = lPrefs.edit();
        lPrefEditor.putString("NOTI_TOPICS", lString);
        lPrefEditor.commit();
    }




    //Basic method that will let you know when things happen. A lot will be going on "behind the scenes", but these messages will tell you the basics.
    private static void notifyUser(String pStr) {
        System.out.println(pStr);
        System.err.println(pStr);
    }
}
