/*
 * Registers a new user in a state without mobile verification by choosing the state, letting the
 * app fill the single district and taluka, choosing the land unit and filling the form. After the
 * subscription dialog is closed the app shows home, the stub server holds the new user with the
 * chosen ids, and the device stores the user's key. The next launch goes to mobile verification
 * instead of registration. A second test checks the form's error toasts and that no user is
 * created while the terms are not accepted.
 */
package com.bridalin.start;

import com.bridalin.Activities.R;
import com.bridalin.Activities.Register2Activity;
import com.bridalin.Activities.SplashscreenActivity;
import com.bridalin.Activities.VerifyMobileNumberActivity;
import com.bridalin.MainActivity;
import com.bridalin.stubserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A new user in a state without mobile verification registers directly. */
public class RegisterTest extends StartSteps {

    private Register2Activity openRegistration() {
        // The splash screen routes an unregistered device to registration, which is how the form
        // is reached here.
        Robolectric.buildActivity(SplashscreenActivity.class).setup();
        return next(Register2Activity.class);
    }

    @Test
    public void registersDirectlyAndStaysRegistered() {
        Register2Activity reg = openRegistration();
        tap(reg, R.id.step2_state);
        pick("Gujarat");
        tap(reg, R.id.step2_district);
        // The district is filled in by the app after the tap rather than picked from a list, so
        // the test waits for its text.
        waitFor("the only district", () -> text(reg, R.id.step2_district).equals("Ahmedabad"));
        tap(reg, R.id.step2_taluka);
        waitFor("the only taluka", () -> text(reg, R.id.step2_taluka).equals("Daskroi"));
        tap(reg, R.id.textArea);
        pick("Hectare");
        type(reg, R.id.editTextFirstName, "Ramesh");
        type(reg, R.id.editTextFarmArea, "4");
        type(reg, R.id.editTextVillage, "Bopal");
        tap(reg, R.id.step2_terms_conditions);
        tap(reg, R.id.next2);

        shownDialog(R.id.close).findViewById(R.id.close).performClick(); // the subscription page
        next(MainActivity.class);
        // The first user in the store is taken as the new one, which relies on the store holding
        // no other user.
        Store.User u = server.store().users.values().iterator().next();
        assertEquals("GJ/AHM/DSK", u.stateId + "/" + u.districtId + "/" + u.talukaId);
        // Worked example: first name, village, land size 4 and the land unit id 32 that the picked
        // Hectare was saved as.
        assertEquals("Ramesh/Bopal/4/32", u.firstName + "/" + u.village + "/" + u.landSize + "/" + u.landUnitId);
        assertEquals(u.key, userInfo().getString("user_key", ""));

        // The next start no longer asks to register; it asks for the mobile number the state skipped.
        Robolectric.buildActivity(SplashscreenActivity.class).setup();
        next(VerifyMobileNumberActivity.class);
    }

    @Test
    public void registrationChecksItsFields() {
        Register2Activity reg = openRegistration();
        tap(reg, R.id.step2_district);
        // Tapping district before a state is chosen only shows a toast.
        assertEquals("Select state", lastToast());
        tap(reg, R.id.next2);
        // Submitting the empty form gives one general message rather than a message for a single
        // field.
        assertEquals("Please select all details", lastToast());

        tap(reg, R.id.step2_state);
        pick("Gujarat");
        tap(reg, R.id.step2_district);
        waitFor("the only district", () -> text(reg, R.id.step2_district).equals("Ahmedabad"));
        tap(reg, R.id.step2_taluka);
        waitFor("the only taluka", () -> text(reg, R.id.step2_taluka).equals("Daskroi"));
        type(reg, R.id.editTextFirstName, "Ramesh");
        type(reg, R.id.editTextFarmArea, "4");
        type(reg, R.id.editTextVillage, "Bopal");
        // Everything is filled except the terms box, so the terms message is what stops the save,
        // and no user reaches the server.
        tap(reg, R.id.next2);
        assertEquals("Please accept the terms and conditions", lastToast());
        assertTrue(server.store().users.isEmpty());
    }
}
