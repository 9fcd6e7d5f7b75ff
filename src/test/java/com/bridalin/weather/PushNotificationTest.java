/*
 * Tests that feed FCM data messages into AppFcmService and check which notifications are posted
 * and what tapping them starts. The static helpers push, notifications, tap, underneath and tapped
 * are also used by NotificationButtonsTest. Each mode lands under the id the tests expect: 1
 * weather, 2 news, 3 advisory, 4 GENERAL, 5 CHAT, 13 CROP_DOC_DAS. Most tests sign in and start
 * and finish the home screen first, so pushes arrive with the app closed. The last test pushes
 * before any sign-in.
 */
package com.bridalin.weather;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bridalin.Activities.AdvisoryDetailActivity;
import com.bridalin.Activities.DiseaseDetailActivity;
import com.bridalin.Activities.NewsDetailActivity;
import com.bridalin.Activities.Register2Activity;
import com.bridalin.Activities.WebViewActivity;
import com.bridalin.MainActivity;
import com.bridalin.notification.AppFcmService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Receiving a push (AppFcmService.onMessageReceived) and opening its screen from the notification. */
public class PushNotificationTest extends WeatherAppTest {

    /** Delivers a data message as the push service would. */
    static void push(String... kv) {
        // Builds the message data from key and value pairs, after a fixed "from" topic;
        // push("mode", "weather", "text", "Rain") gives mode=weather and text=Rain. An odd count
        // fails on kv[i + 1].
        Bundle data = new Bundle();
        data.putString("from", "/topics/test");
        for (int i = 0; i < kv.length; i += 2) {
            data.putString(kv[i], kv[i + 1]);
        }
        // A freshly set up service receives the message directly, as the push service would
        // deliver it.
        Robolectric.setupService(AppFcmService.class).onMessageReceived(new RemoteMessage(data));
    }

    static NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The user taps the notification with this id. */
    static void tap(int id) throws PendingIntent.CanceledException {
        // Fails clearly when no notification has this id, then sends its content intent; the
        // screen it starts is read afterwards by next() or getNextStartedActivity().
        Notification n = shadowOf(notifications()).getNotification(id);
        assertNotNull("notification " + id, n);
        n.contentIntent.send();
    }

    /** The screen a tap on notification id starts under the one it opens. */
    static String underneath(int id) {
        // The content intent must hold exactly two intents, a back stack; the first one is the
        // screen left underneath.
        Intent[] stack = shadowOf(shadowOf(notifications()).getNotification(id).contentIntent).getSavedIntents();
        assertEquals(2, stack.length);
        return stack[0].getComponent().getClassName();
    }

    @Test
    public void weatherPushIsShownAndOpensTheApp() throws Exception {
        signedIn("9800000001");
        startHome().finish();
        // Shown for this channel, while the ..._NPH_... channel in the next test is not.
        push("mode", "weather", "text", "Heavy rain tonight in Haveli", "channelId", "RMLWTH_EN_HVL_NOTI");

        Notification n = shadowOf(notifications()).getNotification(1);
        assertEquals("Heavy rain tonight in Haveli", shadowOf(n).getContentText());
        // Share is the notification's last action.
        assertEquals("Share", n.actions[n.actions.length - 1].title.toString());
        tap(1);
        MainActivity home = next(MainActivity.class);
        // The home screen learns from the launchFeature extra which feature to open.
        assertEquals("weather", home.getIntent().getStringExtra("launchFeature"));
    }

    @Test
    public void pushesOfUnsubscribedTopicsOrSwitchedOffNotificationsAreNotShown() {
        signedIn("9800000001");
        startHome().finish();
        push("mode", "weather", "text", "Rain in Nashik", "channelId", "RMLWTH_EN_NPH_NOTI");
        assertEquals(0, shadowOf(notifications()).size());

        // Switching off content and chat notifications in these settings also suppresses a news
        // push.
        app().getSharedPreferences("userNotiSettings", 0).edit()
                .putBoolean("showContentNoti", false).putBoolean("showChatNoti", false).commit();
        push("mode", "news", "text", "Onion arrivals rise", "rich_content_id", "N1");
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void advisoryAndNewsPushesOpenTheirDetailPages() throws Exception {
        signedIn("9800000001");
        startHome().finish();
        // Cleared so that the next() calls below can only find screens started by the taps.
        shadowOf(app()).clearNextStartedActivities();
        // The pushes below run with launch_mode set to GRID.
        userInfo().edit().putString("launch_mode", "GRID").commit();

        push("mode", "advisory", "text", "Onion: protect from purple blotch", "rich_content_id", "AD1");
        // The home screen is started under the page, so Back leads into the app.
        assertEquals(MainActivity.class.getName(), underneath(3));
        tap(3);
        AdvisoryDetailActivity advisory = next(AdvisoryDetailActivity.class);
        assertEquals("Advisory detail", advisory.getTitle().toString());
        // The page URL carries the rich_content_id, AD1, plus language and state parameters.
        assertEquals(server.baseUrl() + "/web/advisory?id=AD1&language_id=EN&state_code=MH", loadedUrl(advisory));

        push("mode", "news", "text", "Onion arrivals rise at Lasalgaon", "rich_content_id", "N1");
        assertEquals(MainActivity.class.getName(), underneath(2));
        // Cleared again so that next() finds the news screen, not one left over from the advisory
        // tap.
        shadowOf(app()).clearNextStartedActivities();
        tap(2);
        NewsDetailActivity news = next(NewsDetailActivity.class);
        assertEquals(server.baseUrl() + "/web/news?details_id=N1&language_id=EN&state_code=MH", loadedUrl(news));
    }

    /** The screen the tap on notification id starts (checked as started, not drawn). */
    static Intent tapped(int id) throws PendingIntent.CanceledException {
        // Reads the intent the tap started without building the activity.
        tap(id);
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertNotNull("a screen for notification " + id, started);
        return started;
    }

    @Test
    public void pushesWithALinkOrAboutADiseaseOpenTheirScreens() throws Exception {
        signedIn("9800000001");
        startHome().finish();
        shadowOf(app()).clearNextStartedActivities();

        // A GENERAL push with a link opens WebViewActivity, which gets the link and the push title
        // as extras.
        push("mode", "GENERAL", "title", "New in the app", "text", "See the new soil test page", "link", server.baseUrl() + "/web/why?page=st");
        Intent page = tapped(4);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/web/why?page=st", page.getStringExtra("info_web_link"));
        assertEquals("New in the app", page.getStringExtra("nutrient_name_title"));

        // A CROP_DOC_DAS push opens the disease screen with the crop and disease ids and the
        // source "Noti".
        push("mode", "CROP_DOC_DAS", "text", "Watch for thrips on your onion", "cropCode", "ONI", "diseaseId", "D1", "diseaseName", "Thrips");
        Intent disease = tapped(13);
        assertEquals(DiseaseDetailActivity.class.getName(), disease.getComponent().getClassName());
        assertEquals("ONI", disease.getStringExtra("crop_code"));
        assertEquals("D1", disease.getStringExtra("disease_id"));
        assertEquals("Noti", disease.getStringExtra("Source"));
    }

    @Test
    public void pushesWithoutAModeOrToAChatRoomWhileTheAppIsClosedAreShown() {
        signedIn("9800000001");
        startHome().finish();
        // A push with no mode is still shown: exactly one notification.
        push("text", "Mandi closed tomorrow");
        assertEquals(1, shadowOf(notifications()).size());

        // Adding the chat room to the stored topics lets the CHAT push for that channel through
        // while the app is closed.
        userInfo().edit().putString("topics", "[\"RMLCHAT_EN_ROOM1\"]").commit();
        push("mode", "CHAT", "text", "New message in Onion growers", "channelId", "RMLCHAT_EN_ROOM1", "can", "RML9800000002");
        assertEquals("New message in Onion growers", shadowOf(shadowOf(notifications()).getNotification(5)).getContentText());
    }

    @Test
    public void aTapBeforeRegistrationOpensRegistration() throws Exception {
        // With no signed-in user, the tap leads to registration.
        push("mode", "weather", "text", "Heavy rain tonight");
        assertEquals(Register2Activity.class.getName(), tapped(1).getComponent().getClassName());
    }
}
