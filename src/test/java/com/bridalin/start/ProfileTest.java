/*
 * Opens the edit-profile screen from the profile hub, waits until it shows the server's profile,
 * and checks saving: changed fields reach the server's user record and the device, and show again
 * when the screen is reopened. Choosing another taluka ends in a restart dialog whose button
 * reopens the splash screen with the new taluka saved. Land size is checked for a missing unit, a
 * too-large value and non-numeric text. Changing the mobile number goes through a dialog that
 * rejects the current number, then a PIN dialog whose code comes from the stub server.
 */
package com.bridalin.start;

import android.app.Activity;
import android.app.ProgressDialog;

import com.bridalin.Activities.ProfileOptionsLandingActivity;
import com.bridalin.Activities.R;
import com.bridalin.Activities.SplashscreenActivity;
import com.bridalin.MainActivity;
import com.bridalin.stubserver.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/** View and edit the profile (hub -> Edit profile), and change the mobile number from it. */
public class ProfileTest extends StartSteps {

    /**
     * The signed-in user's record on the stub server; tests change it before opening the screen
     * and read it afterwards to see what the save sent.
     */
    private Store.User user;

    /**
     * Kept across calls so that reopening the edit screen reuses the same hub instead of starting
     * home again.
     */
    private MainActivity hub;

    private Activity editProfile() {
        // Only the first call starts home and opens the hub.
        if (hub == null) {
            hub = openHub();
        }
        tapText(hub, "Edit profile");
        Activity edit = next(ProfileOptionsLandingActivity.class);
        // The stored profile fills the fields first; the server's copy fills them again once its
        // progress dialog closes.
        waitFor("the loaded profile", () -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog
                && ShadowDialog.getLatestDialog().isShowing())
                && text(edit, R.id.profile_first).equals("Ramesh") && text(edit, R.id.profile_taluka).equals("Haveli"));
        // Returned only after the wait, so callers read and type into fields that the server's
        // copy will not fill again.
        return edit;
    }

    @Test
    public void editsAndSavesProfile() {
        user = signedIn("9876543210");
        // Set on the server copy after sign-in, so the village shown on screen must come from a
        // fetch made after that.
        user.village = "Loni";
        Activity edit = editProfile();
        assertEquals("RML9876543210", text(edit, R.id.txtCustomerNumber));
        assertEquals("Loni", text(edit, R.id.profile_village));
        type(edit, R.id.profile_last, "Patil");
        type(edit, R.id.profile_village, "Uruli");
        tap(edit, R.id.profile_gender);
        pick("Female");
        tap(edit, R.id.profile_irrigation);
        pick("Drip");
        type(edit, R.id.profile_landsize, "5");
        tap(edit, R.id.save_profile);
        waitForToast("Success");

        // Worked example: the save sent the typed last name and village, the gender stored as F
        // for Female, the irrigation stored as id 1 for Drip and land size 5, joined with slashes
        // so one assertion covers every field.
        assertEquals("Patil/Uruli/F/1/5", user.lastName + "/" + user.village + "/" + user.gender + "/"
                + user.irrigationId + "/" + user.landSize);
        // On the device the irrigation is kept by its label, not its id.
        assertEquals("Drip", userInfo().getString("irrigation", ""));
        // The screen is finished before it is reopened so the new one loads the saved values; the
        // hub is reused through the field above.
        edit.finish();
        Activity again = editProfile();
        assertEquals("Uruli", text(again, R.id.profile_village));
        assertEquals("Drip", text(again, R.id.profile_irrigation));
    }

    @Test
    public void movingToAnotherTalukaRestartsTheApp() {
        user = signedIn("9876543210");
        Activity edit = editProfile();
        tap(edit, R.id.profile_taluka);
        pick("Baramati");
        type(edit, R.id.profile_landsize, "2");
        tap(edit, R.id.save_profile);
        // The restart dialog's button uses the add_reminder id, and clicking it must bring up the
        // splash screen again.
        shownDialog(R.id.add_reminder).findViewById(R.id.add_reminder).performClick(); // "Restart now"
        next(SplashscreenActivity.class);
        // Picking Baramati saved BRM both on the server and on the device.
        assertEquals("BRM", user.talukaId);
        assertEquals("BRM", userInfo().getString("Taluka_id", ""));
    }

    @Test
    public void saveChecksLandSize() {
        user = signedIn("9876543210");
        // With the unit cleared, the first save fails on the unit check even though a valid size
        // is typed.
        user.landUnitId = "";
        Activity edit = editProfile();
        type(edit, R.id.profile_landsize, "5");
        tap(edit, R.id.save_profile);
        assertEquals("Please select land unit", lastToast());
        tap(edit, R.id.profile_landsize_unit);
        pick("Hectare");
        type(edit, R.id.profile_landsize, "500");
        tap(edit, R.id.save_profile);
        // Worked example: 500 with the Hectare unit is refused as too large, and the next try with
        // text after the number is refused as no land size at all.
        assertEquals("Land size is too large", lastToast());
        type(edit, R.id.profile_landsize, "5 acres");
        tap(edit, R.id.save_profile);
        assertEquals("Please enter land size", lastToast());
        // None of the three refused saves reached the server, whose land size is still empty.
        assertEquals("", user.landSize);
    }

    @Test
    public void changesMobileNumberWithPin() {
        user = signedIn("9876543210");
        Activity edit = editProfile();
        tap(edit, R.id.btnEditMobileNum);
        android.app.Dialog ask = shownDialog(R.id.btnGetPin);
        ((android.widget.TextView) ask.findViewById(R.id.edtPhoneNo)).setText("9876543210");
        ask.findViewById(R.id.btnGetPin).performClick();
        assertEquals("This is already your number",
                ((android.widget.TextView) ask.findViewById(R.id.edtPhoneNo)).getError().toString());
        ((android.widget.TextView) ask.findViewById(R.id.edtPhoneNo)).setText("9123456780");
        ask.findViewById(R.id.btnGetPin).performClick();

        android.app.Dialog verify = shownDialog(R.id.edtIpinNumber);
        ((android.widget.TextView) verify.findViewById(R.id.edtIpinNumber)).setText(server.lastPin("9123456780"));
        verify.findViewById(R.id.btnVerify).performClick();
        // The profile field changes only after the server replies, so the test waits for it before
        // reading the user record.
        waitFor("the new number on the profile", () -> text(edit, R.id.profile_phone_number).equals("9123456780"));
        assertEquals("9123456780", user.mobile);
        assertEquals("9123456780", userInfo().getString("Phone", ""));
    }
}
