/*
 * Turns Firebase push messages into system notifications. A data payload with an img_url is first
 * loaded as a bitmap through Glide; with or without a picture, both paths end in handleMessage.
 * handleMessage reads the user's stored language, state and can values, drops the message if the
 * notification switches or topic subscriptions rule it out, maps the mode to a notification id and
 * posts the notification. buildNotification picks the tap target through
 * buildNotificationPendingIntent and adds like/dislike or share buttons that broadcast to
 * NotificationAction. The fields set in handleMessage are read by these later helpers, so it must
 * run first; new tokens go to a registration service.
 */
package com.bridalin.notification;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.bridalin.Activities.AdvisoryDetailActivity;
import com.bridalin.Activities.CameraActivity;
import com.bridalin.Activities.DiseaseDetailActivity;
import com.bridalin.Activities.NewsDetailActivity;
import com.bridalin.Activities.PriceDetailActivity;
import com.bridalin.Activities.R;
import com.bridalin.Activities.Register2Activity;
import com.bridalin.Activities.WebViewActivity;
import com.bridalin.Constants.AppConstants;
import com.bridalin.Constants.CommonFunctions;
import com.bridalin.Constants.CommonMessage;
import com.bridalin.Constants.UtilPushNotification;
import com.bridalin.Helper.AppModeUtil;
import com.bridalin.Helper.FcmUtils;
import com.bridalin.Helper.LaunchAppFeature;
import com.bridalin.Helper.StringUtils;
import com.bridalin.Helper.Translator;
import com.bridalin.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppFcmService extends FirebaseMessagingService {
    public static final String ANDROID_CHANNEL_NAME = "Default";
    /*=======================NOTIFICATION VARIABLES===========================*/
    public static final String ANDROID_CHANNEL_ID = "com.bridalin.Activities.ANDROID";
    private static final String TAG = "AppFcmService";
    /**
     * Filled on each handleMessage call from the "UserInfo" preferences and the caller's context,
     * then read by the channel, link, price and action helpers; they keep the last message's
     * values until the next one arrives.
     */
    NotificationChannel mChannel;
    String State_id;
    String Language_id;
    SharedPreferences settings;
    Context context;
    String userCan;

    /*==========================================================================*/
    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        Log.e(TAG, "From: " + message.getFrom());
        if (message == null)
            return;
        // Only a non-empty data payload reaches processMessage; any exception while building the
        // notification is printed and swallowed, so one malformed message does not end the
        // service.
        if (message.getData() != null) {
            if (message.getData().size() > 0) {
                try {
                    processMessage(message.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e(TAG, "Notification DATA: " + message.getData().toString());
            } else {
                sendNotification(message.getNotification().getBody(), null);
            }
        }
    }


    /*=================================================================================*/
    private void processMessage(Map<String, String> map) {
        if (map != null && map.size() > 0) {
            // A non-empty img_url holds the work back until Glide has fetched the image; otherwise
            // the notification is posted at once with no picture.
            if (map.containsKey("img_url") && !StringUtils.isEmpty(map.get("img_url"))) {
                getBitMap(map, this);
            } else {
                handleMessage(this, map, null);
            }
        }
    }

    private void handleMessage(Context context, Map<String, String> map, Bitmap bmpimg) {
        String title = "";
        String text = "";
        String mode = "";
        this.context = context;
        int notificationType = 0;
        // These reads must come before the channel check and the builders: userCan is compared
        // with a chat message's "can", and Language_id and State_id go into news and advisory
        // links and button labels.
        settings = getSharedPreferences("UserInfo", 0);
        Language_id = settings.getString("Language_id", "EN");
        State_id = settings.getString("State_id", "MH");
        userCan = settings.getString("can", "");

        Log.e("NOTI DATA", "" + map.toString());
        // Without a "text" key the channel check is skipped, and title, text and mode all stay
        // empty strings.
        if (map.containsKey("text")) {
            // Check, if channel is available
            if (!isShowNoti(context, map)) {
                Log.v("Notification ISSUE", "Channel is not available");
                return;
            } else {
                Log.v("Notification ISSUE", "Channel is available");
            }
            text = map.get("text");
            mode = map.get("mode");
            // A missing mode becomes "" so the case-insensitive comparisons below never see null.
            if (StringUtils.isEmpty(mode))
                mode = "";
            if (map.containsKey("title")) {
                title = map.get("title");
            } else {
                // With no explicit title, one is derived from the stored language and the mode.
                title = CommonMessage.getNotificationTitle(context, Language_id, mode);
            }
        }

        // The notification type is also used as the notification id
        if (mode.equalsIgnoreCase("price")) {
            // Fixed ids make a newer message of the same kind replace the one already shown: two
            // price messages both use id 0, so only the latest stays in the tray; subscription,
            // offer and general share id 4.
            notificationType = 0;
        } else if (mode.equalsIgnoreCase("weather")) {
            notificationType = 1;
        } else if (mode.equalsIgnoreCase("news")) {
            notificationType = 2;
        } else if (mode.equalsIgnoreCase("advisory")) {
            notificationType = 3;
        } else if (mode.equalsIgnoreCase("SUBSCRIPTION") || mode.equalsIgnoreCase("OFFER") || mode.equalsIgnoreCase("GENERAL")) {
            notificationType = 4;
        } else {
            notificationType = LaunchAppFeature.getNotificationIdentifier(mode);
        }
        // Unknown types get a random id so each of them is shown
        if (notificationType == -1) {
            // nextInt(8999) yields 0 to 8998, so ids fall in 1000 to 9998, clear of the fixed ids
            // 0 to 4; two random ids can still coincide and replace each other.
            notificationType = new Random().nextInt(8999) + 1000;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; creating a channel whose id already exists does not add
        // a second one, so this repeats per message without side effects on the user's channel
        // settings.
        if (Build.VERSION.SDK_INT >= 26) {
            mChannel = new NotificationChannel(ANDROID_CHANNEL_ID, ANDROID_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.setDescription("All Notifications");
            notificationManager.createNotificationChannel(mChannel);
        }
        Notification notification = buildNotification(bmpimg, "" + text, map, context, notificationType, title);
        if (notificationType != -1) {
            notificationManager.notify(notificationType, notification);
            // The wake lock turns the screen on for the new notification; acquiring with a timeout
            // releases it by itself after 10000 ms, 10 seconds.
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                    "APP:AppFcmService");
            wakeLock.acquire(10000);
        }
    }

    private boolean isShowNoti(Context context, Map<String, String> map) {
        // Both switches default to true; when the user has turned both off the message is dropped
        // without looking at its channel.
        boolean isShowNotiN = false, isShowChatN = false;
        //get notification info from shared pref
        SharedPreferences preferences = context.getSharedPreferences("userNotiSettings", 0);
        isShowChatN = preferences.getBoolean("showChatNoti", true);
        isShowNotiN = preferences.getBoolean("showContentNoti", true);
        return isShowChatN || isShowNotiN ? checkChannelPresence(context, map, isShowNotiN, isShowChatN) : false;
    }

    /**
     * A message without channelId is always shown. Otherwise a channel not containing "CHAT" needs
     * content notifications on, one containing "CHAT" needs chat notifications on, and either must
     * equal, ignoring case, one of the topics saved by FcmUtils; a null topic list drops the
     * message.
     */
    private boolean checkChannelPresence(Context context, Map<String, String> map, boolean isShowNotiN, boolean isShowChatN) {
        if (map.containsKey("channelId")) {
            String channel = map.get("channelId");
            boolean show = false;

            List<String> topics = FcmUtils.getTopicsFromPrefs(context);
            if (topics == null)
                return false;

            if (isShowNotiN && !channel.contains("CHAT")) { //content channel
                Log.v("Notification ISSUE", "Show only content notification");
                for (int i = 0; i < topics.size(); i++) {
                    if (channel.equalsIgnoreCase(topics.get(i) + "")) {
                        show = true;
                        break;
                    }
                }
            } else if (isShowChatN && channel.contains("CHAT")) { //chat channel
                Log.v("Notification ISSUE", "Show only chat notification");
                String userCanId = "";
                ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                // Only the front task is requested; its top activity tells whether a chat screen
                // is currently open.
                List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
                // With the app closed there is no task, so no chat screen is on top.
                String topActivity = tasks.isEmpty() ? "" : tasks.get(0).topActivity.getClassName();
                if (map.containsKey("can")) {
                    userCanId = map.get("can");
                }
                // A chat notification is suppressed while either chat screen is in front, where
                // the message is already visible, and when the message's "can" equals the user's
                // own stored value.
                if (topActivity.equals("com.bridalin.Chat.ChatRoomIndexActivity") || topActivity.equals("com.bridalin.Chat.AChatRoomActivity") || userCanId.equals(userCan)) {
                    show = false;
                } else {

                    for (int i = 0; i < topics.size(); i++) {
                        if (channel.equalsIgnoreCase(topics.get(i) + "")) {
                            show = true;
                            break;
                        }
                    }
                }

            } else {
                show = false;
            }
            return show;
        } else {
            return true;
        }
    }

    /**
     * Chooses the screen a tap opens. Users whose user_key is empty or "0", or whose
     * profileCompleted is "N", go to registration; otherwise the first match among camera for
     * "qnc", web link, news, advisory, price and crop doctor wins, falling back to MainActivity.
     * Targets given a parent stack are wrapped by TaskStackBuilder so Back walks through their
     * declared parents.
     */
    private PendingIntent buildNotificationPendingIntent(SharedPreferences settings, Context context, Map<String, String> map, String title) {
        Intent intent;
        String msg = map.get("text");
        String mode = map.get("mode");
        boolean isIntentForTaskStack = true;
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        String userId = settings.getString("user_key", "0");
        String isProfileCompleted = settings.getString("profileCompleted", "N");

        String rich_content_id = "";
        if (map.containsKey("rich_content_id")) {
            rich_content_id = map.get("rich_content_id");
            // A rich_content_id of null, empty or "-1" counts as absent, so such news and advisory
            // messages fall through to the later cases.
            if (rich_content_id == null || rich_content_id.isEmpty() || rich_content_id.equals("-1"))
                rich_content_id = "";
        }

        if (StringUtils.isEmpty(mode))
            mode = "";

        if (userId.equalsIgnoreCase("") || userId.equalsIgnoreCase("0") || isProfileCompleted.equalsIgnoreCase("N")) {
            intent = new Intent(getApplicationContext(), Register2Activity.class);
            isIntentForTaskStack = false;
        } else {
            // In TIMELINE app mode, news, advisory and price messages skip their detail screens
            // and reach the later cases, usually the MainActivity fallback.
            String appMode = AppModeUtil.getAppMode(context);
            // A "qnc" message without both permissions skips the camera and, unless it has a link,
            // ends in the MainActivity fallback, which still passes its param.
            if (mode.equalsIgnoreCase("qnc") && isCamPermited(context)) {
                intent = new Intent(context, CameraActivity.class);
                intent.putExtra(AppConstants.CALLED_FROM, AppConstants.CONVERSATION);
                intent.putExtra("PARAM_REFRESH", true);
                if (map.containsKey("param"))
                    intent.putExtra("PARAM", map.get("param"));
                stackBuilder.addParentStack(CameraActivity.class);
            } else if (map.containsKey("link") && !StringUtils.isEmpty(map.get("link"))) {
                intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("nutrient_name_title", title);
                intent.putExtra("info_web_link", map.get("link"));
                stackBuilder.addParentStack(WebViewActivity.class);
            } else if (mode.equalsIgnoreCase("news") && !rich_content_id.isEmpty() && !appMode.equals("TIMELINE")) {
                intent = new Intent(context, NewsDetailActivity.class);
                stackBuilder.addParentStack(NewsDetailActivity.class);
                intent.putExtra("link", getNewsLink(map.get("rich_content_id")));
            } else if (mode.equalsIgnoreCase("advisory") && !rich_content_id.isEmpty() && !appMode.equals("TIMELINE")) {
                intent = new Intent(context, AdvisoryDetailActivity.class);
                stackBuilder.addParentStack(AdvisoryDetailActivity.class);
                intent.putExtra("link", getAdvisoryLink(map.get("rich_content_id")));
            } else if (mode.equalsIgnoreCase("price") && !appMode.equals("TIMELINE")) {
                intent = getPriceDetailIntent(context, map);
                stackBuilder.addParentStack(PriceDetailActivity.class);
            } else if (mode.equalsIgnoreCase("crop_doc_das")) {
                String crop_code = map.get("cropCode");
                String disease_id = map.get("diseaseId");
                String disease_Name = map.get("diseaseName");

                intent = new Intent(context, DiseaseDetailActivity.class);

                stackBuilder.addParentStack(DiseaseDetailActivity.class);

                intent.putExtra("crop_code", crop_code);
                intent.putExtra("disease_name", disease_Name);
                intent.putExtra("disease_id", disease_id);
                addSowingDatetoIntent(map, intent);

                intent.putExtra("Source", "Noti");
            } else {
                intent = new Intent(context, MainActivity.class);
                if (mode.equalsIgnoreCase("qnc")) {
                    if (map.containsKey("param")) {
                        intent.putExtra("PARAM", map.get("param"));
                    }
                }
                isIntentForTaskStack = false;
            }
        }
        // These extras go on every target, registration included, so whichever screen opens sees
        // the text, mode and title.
        intent.putExtra("text", msg);
        intent.putExtra("type", mode);
        intent.putExtra("launchFeature", mode);
        intent.putExtra("title", title);
        if (map.containsKey("channelId"))
            intent.putExtra("channelId", map.get("channelId"));


        // NEW_TASK is needed to start an activity from outside an activity; CLEAR_TOP reuses an
        // instance already in the stack instead of stacking another.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent;
        if (isIntentForTaskStack) {
            stackBuilder.addNextIntent(intent);
            // The request code is the current time cut to an int, so each notification gets its
            // own PendingIntent instead of FLAG_UPDATE_CURRENT rewriting the extras of an earlier
            // one with the same target.
            pendingIntent = stackBuilder.getPendingIntent((int) System.currentTimeMillis(),
                    PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(),
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        return pendingIntent;
    }

    private boolean isCamPermited(Context context) {
        // Below API 23 permissions are granted at install. PERMISSION_GRANTED is 0 and
        // PERMISSION_DENIED is -1, so the sum equals 0 only when both storage and camera are
        // granted.
        return Build.VERSION.SDK_INT < 23 || ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) + ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    // Crop doctor: the sowing date is the third '_' part of the channel id
    private void addSowingDatetoIntent(Map<String, String> map, Intent intent) {
        try {
            String channelId = map.get("channelId");
            if (!StringUtils.isEmpty(channelId)) {
                // A third part in yyyy-MM-dd form is passed on as dd-MM-yyyy; with fewer than
                // three parts, or a part that fails to parse (logged below), no sowing_date extra
                // is added. Locale.US keeps the digits ASCII whatever the device locale.
                String parts[] = channelId.split("_");
                if (parts.length >= 3) {
                    String SowingDate = parts[2];
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    SimpleDateFormat sdf_new = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                    SowingDate = sdf_new.format(sdf.parse(SowingDate));

                    intent.putExtra("sowing_date", SowingDate);

                }
            }
        } catch (Exception e) {
            Log.e("noti", e.toString());
        }
    }

    @SuppressLint("NewApi")
    private Notification buildNotification(Bitmap bitmap, CharSequence msg, Map<String, String> map, Context context, int notiId, String notiTitle) {

        // Uses the settings field loaded by handleMessage, so this must not run before it.
        PendingIntent pendingIntent = buildNotificationPendingIntent(settings, context, map, notiTitle);

        // The playNoti switch defaults to true; when off, no sound is set on the builder.
        boolean playNoti = context.getSharedPreferences("userNotiSettings", 0).getBoolean("playNoti", true);
        Uri soundUri = null;
        if (playNoti)
            soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // The channel id ties the notification to the channel created in handleMessage on API 26
        // and up; older versions ignore it.
        NotificationCompat.Builder nb = new NotificationCompat.Builder(this, ANDROID_CHANNEL_ID)
                .setContentTitle(notiTitle)
                .setContentText(msg)
                .setSmallIcon(R.drawable.icon_notification)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.rml_logo))
                .setColor(ContextCompat.getColor(context, R.color.app_blue))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        if (playNoti)
            nb.setSound(soundUri);
        // A loaded image gets the expanded picture style with the message as summary; without one,
        // the long-text style lets the full message show when expanded.
        if (bitmap != null) {
            NotificationCompat.BigPictureStyle bigPicutreStyle = new NotificationCompat.BigPictureStyle();
            bigPicutreStyle.bigPicture(bitmap);
            bigPicutreStyle.setSummaryText(msg);
            nb.setStyle(bigPicutreStyle);
        } else {
            NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
            bigStyle.bigText(msg);
            nb.setStyle(bigStyle);
        }
        nb = checkForSummaryNotification(nb, map, notiTitle, notiId);
        return (nb.build());
    }


    /*================================ADD NOTIFICATION ACTIONS================================*/
    private NotificationCompat.Builder checkForSummaryNotification(NotificationCompat.Builder nb, Map<String, String> map, String title, int notiId) {
        String msg = map.get("text");
        String mode = map.get("mode");
        String qandcTaskId = map.get("qandcTaskId");
        // Only a mode of exactly "INBOX", case-sensitive, gets like and dislike buttons carrying
        // the qandcTaskId; every other message gets a share button, plus a WhatsApp button when
        // that app is installed. Labels come from Translator in the stored language.
        if ("INBOX".equals(mode)) {
            PendingIntent pendingLikeIntent = getBroadCastIntent(getString(R.string.ACTION_NOTI_LIKE_QNC_RESPONSE), notiId, qandcTaskId, title);
            PendingIntent pendingDislikeIntent = getBroadCastIntent(getString(R.string.ACTION_NOTI_DISLIKE_QNC_RESPONSE), notiId, qandcTaskId, title);

            nb.addAction(R.drawable.res_like, Translator.getTextLike(context, Language_id), pendingLikeIntent);
            nb.addAction(R.drawable.res_dilike, Translator.getTextDislike(context, Language_id), pendingDislikeIntent);
        } else {
            if (CommonFunctions.isAppInstalledOrNot(NotificationAction.PKG_ID_WHATS_APP, this)) {
                PendingIntent pendingShareWhatsAppIntent = getShareIntent(getString(R.string.ACTION_NOTI_SHARE_WHATS_APP), notiId, msg, title);
                nb.addAction(R.drawable.whatsapp, Translator.getTextWhatsApp(context, Language_id), pendingShareWhatsAppIntent);
            }

            PendingIntent pendingShareTextIntent = getShareIntent(getString(R.string.ACTION_NOTI_SHARE), notiId, msg, title);
            nb.addAction(R.drawable.share_white, Translator.getTextShare(context, Language_id), pendingShareTextIntent);
        }
        return nb;
    }


    /*====================BROADCAST INTENT FOR LIKE/DISLIKE NOTIFICATION======================*/
    private PendingIntent getBroadCastIntent(String action, int notiId, String qanCTaskId, String notiTitle) {
        Intent broadcastIntent = new Intent(this, NotificationAction.class);
        broadcastIntent.setAction(action);
        // NotificationAction cancels the notification with this id before acting on the button.
        broadcastIntent.putExtra("notiId", notiId);
        broadcastIntent.putExtra("qandcTaskId", qanCTaskId);
        broadcastIntent.putExtra("title", notiTitle);
        // The notification id is the request code, so the buttons of each shown notification keep
        // their own extras; FLAG_UPDATE_CURRENT only refreshes those of the one it replaces.
        return PendingIntent.getBroadcast(this, notiId, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /*==================================BROADCAST INTENT TO SHARE NOTIFICATION=========================*/
    private PendingIntent getShareIntent(String action, int notiId, String msg, String notiTitle) {
        Intent broadcastIntent = new Intent(this, NotificationAction.class);
        broadcastIntent.setAction(action);
        broadcastIntent.putExtra("notiId", notiId);
        // The text goes under "notiRating", which NotificationAction reads back as the text to
        // share.
        broadcastIntent.putExtra("notiRating", msg);
        broadcastIntent.putExtra("title", notiTitle);
        // Like, dislike and the two share buttons use the same request code but differ by action,
        // so each stays a separate PendingIntent.
        return PendingIntent.getBroadcast(this, notiId, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }


    private void sendNotification(String messageBody, Bitmap bitmap) {
    }

    private String getNewsLink(String detailsId) {
        // Both links use Language_id and State_id as set by the last handleMessage call, which
        // default to "EN" and "MH".
        return UtilPushNotification.BASE_URL + "/web/news?details_id=" + detailsId + "&language_id=" + Language_id + "&state_code=" + State_id;
    }

    private String getAdvisoryLink(String detailsId) {
        return UtilPushNotification.BASE_URL + "/web/advisory?id=" + detailsId + "&language_id=" + Language_id + "&state_code=" + State_id;
    }

    /**
     * Starts as a MainActivity intent. Each stored price card whose ric is a substring of the
     * channel id replaces it with a PriceDetailActivity intent, so with several matches the last
     * card wins; an empty or unparseable price_points string throws, is printed, and leaves the
     * intent as built so far.
     */
    private Intent getPriceDetailIntent(Context context, Map<String, String> map) {
        Intent intent = new Intent(context, MainActivity.class);
        if (map.containsKey("channelId")) {
            try {
                String ric = map.get("channelId");
                String price_cardsStr = settings.getString("price_points", "");
                JSONArray jsonArray = new JSONArray(price_cardsStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String cardRic = jsonObject.getString("ric");
                    if (ric.contains(cardRic)) {
                        intent = new Intent(context, PriceDetailActivity.class);
                        intent.putExtra("id", jsonObject.getString("id"));
                        intent.putExtra("ric", cardRic);
                        intent.putExtra("crop_code", jsonObject.getJSONObject("crop").getString("id"));
                        intent.putExtra("variety_code", jsonObject.getJSONObject("crop_variety").getString("id"));
                        intent.putExtra("name", jsonObject.getJSONObject("crop_variety").getString("name") + "-" + jsonObject.getJSONObject("market").getString("name"));
                        // displayDate is seven days before now, while date below is the current
                        // time with seconds.
                        intent.putExtra("displayDate", getDate());

                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss", Locale.US);
                        String currentDateTimeString = sdf.format(new Date());
                        intent.putExtra("date", currentDateTimeString);

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return intent;
    }

    /**
     * Returns the moment one week back in 12-hour form with an AM/PM marker, e.g. a call at 15:30
     * yields 03:30 PM on the date seven days earlier.
     */
    private String getDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -7);
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US);
        String currentDateTimeString = sdf.format(calendar.getTime());
        return currentDateTimeString;
    }


    /*=====================================================================================*/
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // The new token is handed to the registration service under PARAM_TOKEN; this method does
        // not wait for it.
        Intent intent = new Intent(this, RmlGcmRegisterIntentService.class);
        intent.putExtra("PARAM_TOKEN", token);
        startService(intent);
    }

    private void getBitMap(final Map<String, String> data, final Context context) {
        String imgUrl = data.get("img_url");
        // Glide loads off the main thread and reports through the target: success builds the
        // notification with the picture, failure builds it without, so a bad URL still shows the
        // message. onLoadCleared has nothing to release since the bitmap is passed straight on.
        Glide.with(this)
                .asBitmap()
                .load(imgUrl)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        handleMessage(context, data, resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        handleMessage(context, data, null);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }
}
