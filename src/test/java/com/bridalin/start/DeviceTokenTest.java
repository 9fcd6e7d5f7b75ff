/*
 * Checks that starting the app asks the system to start the push registration intent service, and
 * that running that service stores the token on the device and, for a registered user, on the
 * server's user record. Before registration the token is kept only on the device. A last test
 * checks that the referral receiver keeps the URL-decoded referrer and that a later empty referrer
 * does not overwrite it.
 */
package com.bridalin.start;

import android.content.Intent;

import com.bridalin.Activities.Register2Activity;
import com.bridalin.Activities.SplashscreenActivity;
import com.bridalin.Referral.ReferralReceiver;
import com.bridalin.notification.RmlGcmRegisterIntentService;
import com.bridalin.stubserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The push token is registered for the user at start; the rule for the referral value. */
public class DeviceTokenTest extends StartSteps {

    /** Runs the token service the app asked the system to start, as the system would. */
    private static String runTokenService() {
        // Robolectric records a started service without running it, so the helper takes the
        // recorded intent and runs handleIntent itself.
        waitFor("the token service to be started", () -> shadowOf(app()).peekNextStartedService() != null);
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(RmlGcmRegisterIntentService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildIntentService(RmlGcmRegisterIntentService.class, started).create().handleIntent();
        // The token is read from the start intent's extra, so the tests can compare it with what
        // the service stored.
        return started.getStringExtra("PARAM_TOKEN");
    }

    @Test
    public void startRegistersPushTokenForUser() {
        Store.User u = signedIn("9876543210");
        startHome();
        String token = runTokenService();
        // A non-empty token rules out the equality checks below passing on two empty strings.
        assertFalse(token.isEmpty());
        assertEquals(token, u.deviceToken);
        assertEquals(token, userInfo().getString("device_token", ""));
    }

    @Test
    public void tokenWaitsForRegistration() {
        Robolectric.buildActivity(SplashscreenActivity.class).setup();
        next(Register2Activity.class);
        String token = runTokenService();
        assertEquals(token, userInfo().getString("device_token", ""));
        // The token stays on the device only: no update_gcm_reg_id request goes out while the user
        // is unregistered.
        assertTrue(server.requests().stream().noneMatch(r -> r.contains("update_gcm_reg_id")));
    }

    @Test
    public void referralKeepsLastNonEmptyReferrer() {
        app().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source%3Dkisan_mela"));
        waitFor("the referral", () -> true);
        app().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", ""));
        waitFor("the empty referral", () -> true);
        // The kept value is the decoded form, with %3D turned into =, and the empty second
        // referrer left it in place.
        assertEquals("utm_source=kisan_mela", ReferralReceiver.retrieveReferralParams(app()).get("referrer"));
    }
}
