/*
 * Starts the app from its splash activity in different account states and checks where it lands:
 * registration for a new user, mobile verification when the stored phone is gone, and home
 * otherwise. Reaching home as a signed-in user also fetches the profile from the server and stores
 * it. The remaining tests check the toasts shown when the server reports a replaced key, when it
 * replies for an unknown key, and when there is no network at all.
 */
package com.bridalin.start;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.bridalin.Activities.Register2Activity;
import com.bridalin.Activities.SplashscreenActivity;
import com.bridalin.Activities.VerifyMobileNumberActivity;
import com.bridalin.MainActivity;
import com.bridalin.stubserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher routes a new, an unverified and a registered user, refreshing the profile. */
public class AppStartTest extends StartSteps {

    private static void launch() {
        // setup() runs the splash activity through create, start and resume, as a launch from the
        // home screen would.
        Robolectric.buildActivity(SplashscreenActivity.class).setup();
    }

    @Test
    public void newUserIsSentToRegistration() {
        launch();
        next(Register2Activity.class);
    }

    @Test
    public void leavingTheSplashBeforeItEndsOpensNothing() {
        // Tearing the splash down at once and then letting two seconds of main-looper time pass
        // shows that its delayed start of the next screen does not fire once the activity is gone.
        Robolectric.buildActivity(SplashscreenActivity.class).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void registeredUserWithoutPhoneIsAskedToVerifyIt() {
        signedIn("9876543210");
        // Removing only the Phone key leaves the user otherwise registered, which is the case that
        // routes to mobile verification.
        userInfo().edit().remove("Phone").commit();
        launch();
        next(VerifyMobileNumberActivity.class);
    }

    @Test
    public void registeredUserGetsFreshProfileThenHome() {
        Store.User u = signedIn("9876543210");
        // Changing the server's copy after sign-in makes it differ from what the device holds, so
        // the stored First_Name can only match if start-up fetched the profile again.
        u.firstName = "Suresh";
        u.village = "Wagholi";
        startHome();
        assertEquals("Suresh", userInfo().getString("First_Name", ""));
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("GET /api/create_add_update_profile")));
    }

    @Test
    public void keyReplacedOnAnotherDeviceWarnsButOpensHome() {
        signedIn("9876543210");
        // The stub server maps the old key to the user's current one as retired, and the device is
        // then given the old key, so the start-up refresh meets a retired key.
        server.store().retiredKeys.put("old-key", "key9876543210");
        userInfo().edit().putString("user_key", "old-key").commit();
        startHome();
        assertEquals("Your account is in use on another device", lastToast());
    }

    @Test
    public void unknownUserReplyShowsTimeoutButOpensHome() {
        signedIn("9876543210");
        // A key the stub server has no user for; the reply is reported with the timeout message,
        // yet home still opens.
        userInfo().edit().putString("user_key", "nobody").commit();
        startHome();
        assertEquals("The server took too long to respond", lastToast());
    }

    @Test
    public void offlineStartSkipsRefresh() {
        signedIn("9876543210");
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network and both the mobile and Wi-Fi entries are cleared, so neither
        // connection type reports a network.
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        launch();
        next(MainActivity.class);
        assertEquals("No internet connection", lastToast());
        assertTrue(server.requests().stream().noneMatch(r -> r.contains("create_add_update_profile")));
    }
}
