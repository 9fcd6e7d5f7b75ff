/*
 * Opens the profile hub from home and checks the signed-in mobile number in its header and that
 * each option label opens the options landing screen holding the matching fragment. It then uses
 * the settings fragment's checkboxes to turn off content notifications and notification sound, and
 * checks both flags in the userNotiSettings preferences. News pushes are then fed straight into
 * the messaging service to see that content notifications are dropped while off and posted without
 * sound once content is back on.
 */
package com.bridalin.start;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.CheckBox;

import com.bridalin.Activities.ProfileOptionsLandingActivity;
import com.bridalin.Activities.R;
import com.bridalin.Fragments.NotificationFragment;
import com.bridalin.Fragments.ProfileFragment;
import com.bridalin.Fragments.RMLAppSettingsFragment;
import com.bridalin.Fragments.TalkToExpertFragment;
import com.bridalin.Fragments.TransactionHistoryFragment;
import com.bridalin.Fragments.UserSubscriptionsFragment;
import com.bridalin.MainActivity;
import com.bridalin.notification.AppFcmService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile hub and the screens of its options; the notification settings. */
public class ProfileHubTest extends StartSteps {

    private MainActivity hub() {
        signedIn("9876543210");
        return openHub();
    }

    /**
     * Taps the option by its visible label and returns the fragment placed in the landing screen's
     * frame container, so a caller can check its type or reach its views.
     */
    private static Fragment option(MainActivity hub, String label) {
        tapText(hub, label);
        ProfileOptionsLandingActivity landing = next(ProfileOptionsLandingActivity.class);
        return landing.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    @Test
    public void hubShowsUserAndOpensEachOption() {
        // The same hub is tapped again for each option, and each tap yields a new landing
        // activity.
        MainActivity hub = hub();
        assertEquals("9876543210", text(hub, R.id.txtMyProfileMobile));
        assertTrue(option(hub, "Edit profile") instanceof ProfileFragment);
        assertTrue(option(hub, "My smart tools") instanceof UserSubscriptionsFragment);
        assertTrue(option(hub, "Transactions") instanceof TransactionHistoryFragment);
        assertTrue(option(hub, "Ask expert") instanceof TalkToExpertFragment);
        assertTrue(option(hub, "Notifications") instanceof NotificationFragment);
        assertTrue(option(hub, "Settings") instanceof RMLAppSettingsFragment);
    }

    private static void push(String text) {
        Bundle data = new Bundle();
        data.putString("mode", "news");
        data.putString("text", text);
        data.putString("channelId", "RMLNEWS_MH_EN_NOTI");
        // The push is built in the data-bundle form the messaging service receives and handed
        // straight to onMessageReceived on a service set up by Robolectric, with no real delivery
        // involved.
        Robolectric.setupService(AppFcmService.class).onMessageReceived(new RemoteMessage(data));
    }

    @Test
    public void notificationSettingsPersistAndFilterPushes() {
        Fragment settings = option(hub(), "Settings");
        CheckBox content = settings.getView().findViewById(R.id.chkContentNoti);
        CheckBox sound = settings.getView().findViewById(R.id.chkNotiSound);
        // Both boxes start checked, so one click on each turns it off.
        assertTrue(content.isChecked() && sound.isChecked());
        content.performClick();
        sound.performClick();
        // Reading with a default of true means a missing key fails the check; only a stored false
        // passes.
        assertFalse(app().getSharedPreferences("userNotiSettings", 0).getBoolean("showContentNoti", true));
        assertFalse(app().getSharedPreferences("userNotiSettings", 0).getBoolean("playNoti", true));

        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        push("Onion arrivals rise in Pune");
        // With content notifications off the push reaches the service but nothing is posted.
        assertEquals(0, shadowOf(nm).size());

        // Only content is turned back on; sound stays off, which the null sound on the posted
        // notification then shows.
        content.performClick();
        push("Onion arrivals rise in Pune");
        // The notification is looked up by the id 2 it was posted under.
        Notification n = shadowOf(nm).getNotification(2);
        assertNotNull(n);
        assertNull(n.sound);
    }
}
