/*
 * Robolectric tests of the start flow for a signed-in user whose mobile number is blank on the
 * stub server and missing from local preferences, so the splash screen leads to the number screen.
 * There a PIN request opens the verify screen, and the PIN the stub server recorded is typed back.
 * One test checks that success ends on the main screen with the number saved locally and on the
 * server. The other checks the ten-digit rule and the refusal of a number another account already
 * holds.
 */
package com.bridalin.start;

import com.bridalin.Activities.MobileNumberVerifyActivity;
import com.bridalin.Activities.R;
import com.bridalin.Activities.SplashscreenActivity;
import com.bridalin.Activities.VerifyMobileNumberActivity;
import com.bridalin.MainActivity;
import com.bridalin.stubserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** A registered user without a mobile number verifies one at the next start. */
public class VerifyMobileNumberTest extends StartSteps {

    /**
     * Clears the number in both places, the server's user record and the "Phone" preference,
     * before the splash screen runs, so the start flow finds no number.
     */
    private VerifyMobileNumberActivity startWithoutNumber() {
        Store.User u = signedIn("9876543210");
        u.mobile = "";
        userInfo().edit().remove("Phone").commit();
        Robolectric.buildActivity(SplashscreenActivity.class).setup();
        return next(VerifyMobileNumberActivity.class);
    }

    @Test
    public void verifiesNumberWithPin() {
        VerifyMobileNumberActivity ask = startWithoutNumber();
        type(ask, R.id.edtPhoneNo, "9890011122");
        tap(ask, R.id.btnGetPin);
        MobileNumberVerifyActivity verify = next(MobileNumberVerifyActivity.class);
        // Waits until the regenerate button turns disabled, which marks the start of its wait,
        // before reading the PIN the server sent.
        waitFor("the regenerate wait to start", () -> !verify.findViewById(R.id.btnRegeneratePin).isEnabled());
        type(verify, R.id.edtIpinNumber, server.lastPin("9890011122"));
        tap(verify, R.id.btnVerify);
        next(MainActivity.class);
        assertEquals("Your phone number is added successfully", lastToast());
        assertEquals("9890011122", userInfo().getString("Phone", ""));
        // The server record is keyed by the number used to sign in, not by the new mobile.
        assertEquals("9890011122", server.store().users.get("key9876543210").mobile);
    }

    @Test
    public void numberMustHaveTenDigitsAndBeFree() {
        VerifyMobileNumberActivity ask = startWithoutNumber();
        type(ask, R.id.edtPhoneNo, "989001");
        tap(ask, R.id.btnGetPin);
        assertEquals("Phone number must have 10 digits", lastToast());

        // A second account already holds the number: the PIN is still sent, and the refusal comes
        // only at verification.
        Store.User other = new Store.User();
        other.key = "other";
        other.mobile = "9890011122";
        server.store().users.put(other.key, other);
        type(ask, R.id.edtPhoneNo, "9890011122");
        tap(ask, R.id.btnGetPin);
        MobileNumberVerifyActivity verify = next(MobileNumberVerifyActivity.class);
        type(verify, R.id.edtIpinNumber, server.lastPin("9890011122"));
        tap(verify, R.id.btnVerify);
        waitForToast("This mobile number is registered to another account");
        // After the refusal no "Phone" preference has been written.
        assertFalse(userInfo().contains("Phone"));
    }
}
