/*
 * Registers a user whose phone reports a location in Haveli, so the form comes up with Maharashtra
 * and that taluka already filled, and submitting it leads to PIN verification. The PIN can be
 * typed from the stub server's record, or delivered by an SMS Retriever broadcast after the
 * regenerate button has re-enabled and been used. A referrer received earlier through the
 * install-referrer broadcast ends up on the new account. The last test checks the ten-digit rule
 * on the number and that a wrong PIN creates no account.
 */
package com.bridalin.start;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.bridalin.Activities.IPINVerificationActivity;
import com.bridalin.Activities.R;
import com.bridalin.Activities.Register2Activity;
import com.bridalin.Activities.SplashscreenActivity;
import com.bridalin.MainActivity;
import com.bridalin.stubserver.Store;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A user located in a state that verifies mobile numbers registers with the PIN sent by SMS;
 * the install referral reaches the new account.
 */
public class RegisterWithPinTest extends StartSteps {

    /** The phone is in Haveli (Pune, Maharashtra); the user fills the form and taps register. */
    private Register2Activity registerInMaharashtra(String mobile) {
        // Location permissions, the enabled network provider and the last known location are all
        // set before the splash starts, so the registration form finds them when it opens.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(18.53);
        here.setLongitude(73.85);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);

        Robolectric.buildActivity(SplashscreenActivity.class).setup();
        Register2Activity reg = next(Register2Activity.class);
        // The taluka comes from the location, so the test waits for it instead of picking it.
        waitFor("the located taluka", () -> text(reg, R.id.step2_taluka).equals("Haveli"));
        assertEquals("Maharashtra(Maharashtra)", text(reg, R.id.step2_state));
        type(reg, R.id.phone_number, mobile);
        type(reg, R.id.editTextFirstName, "Sunita");
        type(reg, R.id.editTextFarmArea, "3");
        type(reg, R.id.editTextVillage, "Loni");
        tap(reg, R.id.step2_terms_conditions);
        tap(reg, R.id.next2);
        // Returns after the tap whether or not the form was accepted, so a caller can read a
        // refusal toast and resubmit the same form.
        return reg;
    }

    @Test
    public void referredUserRegistersWithTypedPin() {
        Intent install = new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source%3Dfarmer42");
        app().sendBroadcast(install); // what the store sends after installing from a referral link
        waitFor("the referral to be kept", () -> true);

        registerInMaharashtra("9822012345");
        IPINVerificationActivity pin = next(IPINVerificationActivity.class);
        // The typed PIN is the last one the stub server generated for this number.
        type(pin, R.id.ipin_number, server.lastPin("9822012345"));
        tap(pin, R.id.btnVerify);
        next(MainActivity.class);

        Store.User u = server.store().userByMobile("9822012345");
        assertEquals("Sunita/Loni/HVL", u.firstName + "/" + u.village + "/" + u.talukaId);
        // The account holds the decoded referrer from the earlier broadcast, with %3D turned into
        // =.
        assertEquals("utm_source=farmer42", u.referral);
        // The completed-profile flag and the verified phone are written to the device once the PIN
        // is accepted.
        assertEquals("Y", userInfo().getString("profileCompleted", ""));
        assertEquals("9822012345", userInfo().getString("Phone", ""));
    }

    @Test
    public void pinArrivesBySmsAfterRegeneration() {
        registerInMaharashtra("9822012345");
        IPINVerificationActivity pin = next(IPINVerificationActivity.class);
        // Regenerate starts disabled; the wait then advances the main looper five seconds per
        // check until the 30 s wait ends and the button is enabled.
        assertFalse(pin.findViewById(R.id.btnRegeneratePin).isEnabled());
        waitFor("the 30 s wait", () -> { shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            return pin.findViewById(R.id.btnRegeneratePin).isEnabled(); });
        tap(pin, R.id.btnRegeneratePin);
        // Two generate_pin requests, one from submitting and one from regenerating, together with
        // the button disabled again show that a new PIN was asked for and the wait restarted.
        waitFor("a new PIN", () -> server.requests().stream().filter(r -> r.contains("/api/generate_pin")).count() == 2
                && !pin.findViewById(R.id.btnRegeneratePin).isEnabled());

        Bundle sms = new Bundle();
        sms.putParcelable(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS));
        // Built in the form the SMS Retriever delivers, with the stub server's latest PIN inside
        // the text.
        sms.putString(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> " + server.lastPin("9822012345") + " is your verification PIN FA+9qCX9VSu");
        // The retrieved-SMS broadcast with a success status completes verification without typing,
        // which the arrival at home then shows.
        app().sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION).putExtras(sms));
        next(MainActivity.class);
        assertEquals("9822012345", server.store().userByMobile("9822012345").mobile);
    }

    @Test
    public void pinChecksNumberAndCode() {
        Register2Activity reg = registerInMaharashtra("98220");
        // A five-digit number is refused with a toast and the form stays open, so the number is
        // corrected and the same form submitted again.
        assertEquals("Phone number must have 10 digits", lastToast());
        type(reg, R.id.phone_number, "9822012345");
        tap(reg, R.id.next2);
        IPINVerificationActivity pin = next(IPINVerificationActivity.class);
        String right = server.lastPin("9822012345");
        // Chooses a PIN that cannot match: 0000, or 1111 when the real PIN happens to be 0000.
        type(pin, R.id.ipin_number, right.equals("0000") ? "1111" : "0000");
        tap(pin, R.id.btnVerify);
        waitForToast("PIN verification failed");
        // The failed PIN check leaves the store without any user.
        assertTrue(server.store().users.isEmpty());
    }
}
