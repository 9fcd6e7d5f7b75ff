/*
 * Checks how the mode in a push message decides where the app goes once its notification is
 * tapped. pushAndTap feeds a data-only message to the messaging service and asserts that exactly
 * one notification was posted. It then fires that notification's content intent and returns the
 * MainActivity that starts. Cancelling all notifications afterwards keeps the one-notification
 * check valid for the next push in the same test. Each test signs in and starts and finishes a
 * home screen before any push arrives.
 */
package com.bridalin.home;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bridalin.Activities.ProfileOptionsLandingActivity;
import com.bridalin.Activities.R;
import com.bridalin.AppTest;
import com.bridalin.Fragments.TermsandConditionsfragment;
import com.bridalin.Fragments.TimelineFragment;
import com.bridalin.MainActivity;
import com.bridalin.notification.AppFcmService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static com.bridalin.home.HomeShellTest.content;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A feature launched from a notification, through the home shell. */
public class FeatureLaunchTest extends AppTest {

    /** The push arrives, and the user taps its notification; the home shell it opens is returned. */
    private MainActivity pushAndTap(String mode, String text) throws Exception {
        Bundle data = new Bundle();
        data.putString("mode", mode);
        data.putString("text", text);
        Robolectric.setupService(AppFcmService.class).onMessageReceived(new RemoteMessage(data));
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        // One push must produce exactly one notification; an earlier one left behind would break
        // this count, hence the cancelAll below.
        assertEquals(1, shown.size());
        shown.get(0).contentIntent.send();
        nm.cancelAll();
        return next(MainActivity.class);
    }

    @Test
    public void notificationsLaunchTermsAskExpertAndTheStore() throws Exception {
        signedIn("9876500061");
        startHome().finish();

        MainActivity terms = pushAndTap("TNC", "Our terms have changed");
        waitFor("the terms", () -> content(terms) instanceof TermsandConditionsfragment);

        pushAndTap("INBOX", "Our expert answered you");
        // Ask expert and the store are separate activity starts, not fragments of the home, so the
        // check peeks at the next started activity without consuming it.
        waitFor("ask expert", () -> {
            Intent i = shadowOf(app()).peekNextStartedActivity();
            return i != null && ProfileOptionsLandingActivity.class.getName().equals(i.getComponent().getClassName());
        });

        pushAndTap("UPGRADE", "A new version is out");
        waitFor("the store", () -> {
            Intent i = shadowOf(app()).peekNextStartedActivity();
            // The store is reached through a market URI naming this app's package.
            return i != null && ("market://details?id=" + app().getPackageName()).equals(i.getDataString());
        });
    }

    @Test
    public void aModeThatIsNoFeatureJustOpensHome() throws Exception {
        signedIn("9876500062");
        startHome().finish();
        MainActivity home = pushAndTap("weather", "Rain tonight");
        assertTrue(content(home) instanceof TimelineFragment);
        // An unknown mode must not switch screens later either. After this pause, 25 more passes
        // through waitFor give a delayed launch a chance to run before both checks are repeated.
        waitFor("the launch delay", () -> true);
        for (int i = 0; i < 25; i++) {
            waitFor("a moment", () -> true);
        }
        assertTrue(content(home) instanceof TimelineFragment);
        // Null means no further activity was queued to start.
        assertEquals(null, shadowOf(app()).peekNextStartedActivity());
    }
}
