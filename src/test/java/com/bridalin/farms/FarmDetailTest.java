/*
 * Robolectric tests of a farm's detail screens: the map, report and alert views, the weather,
 * price and expense cards, the edit form, and sending photos from the share card. Every test signs
 * in a user, adds farms straight into the stub server's store, and reaches the screens from the
 * home screen through the shared steps in FarmsTest. The checks read loaded WebView URLs, toasts
 * and view texts on the screens, then compare them with the fields of Store.Farm as the server
 * left them. Some steps expect a given order: editFarm waits for the form to load before fields
 * change, and one test removes the farm from the store before the edit screen opens.
 */
package com.bridalin.farms;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.design.widget.CollapsingToolbarLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.bridalin.Activities.CameraActivity;
import com.bridalin.Activities.CapturedDiseaseImageDetailActivity;
import com.bridalin.Activities.EditFarmActivity;
import com.bridalin.Activities.FarmDetailActivity;
import com.bridalin.Activities.FarmDetailsActivityV2;
import com.bridalin.Activities.MarkaNewFarmActivity;
import com.bridalin.Activities.R;
import com.bridalin.stubserver.Store;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A farm's details and their cards, editing the farm, sending photos of it. */
public class FarmDetailTest extends FarmsTest {

    @Test
    public void aFarmCardOpensItsDetailsWithTheMapAlertsReportAndActivityTabs() {
        Store.User u = signedIn("9811100021");
        Store.Farm f = farm(u, "North field", "ONI", "01-11-2026", "1.50");
        // Three corners are enough for the map URL to carry a boundary; the first latitude,
        // 18.5200, is expected back in the URL as "18.52".
        f.boundary.add(new double[]{18.5200, 73.8600});
        f.boundary.add(new double[]{18.5206, 73.8600});
        f.boundary.add(new double[]{18.5206, 73.8606});
        FarmDetailsActivityV2 detail = details(startHome());
        assertEquals("North field", ((CollapsingToolbarLayout) detail.findViewById(R.id.collapsing_toolbar_farm_details)).getTitle());
        String map = shadowOf((WebView) detail.findViewById(R.id.webview_farm_details)).getLastLoadedUrl();
        // The URL must hold the boundary as JSON, the area exactly as stored and the name with its
        // space encoded as %20.
        assertTrue(map, map.startsWith(server.baseUrl() + "/web/farm_location_map?") && map.contains("lat_lng_json=[{\"lat\":\"18.52\"")
                && map.contains("&area=1.50&farm_name=North%20field"));
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.webViewReport)).getLastLoadedUrl()
                .startsWith(server.baseUrl() + "/web/farm_report?farm_id=" + f.id));
        // The alert text comes from the stub server's data for this farm; only its opening words
        // are checked.
        assertTrue(text(detail.findViewById(R.id.header_linear_layout_farm_details), R.id.farm_alert_text_view).startsWith("Heavy rain"));
    }

    @Test
    public void updatingAFarmFromItsPromptEndsOnItsWeatherPriceAndExpenseCards() {
        Store.User u = signedIn("9811100024");
        // A sowing date ten days after today makes the farm's card show "Update farm details" in
        // place of the crop line, as the next assertion checks.
        Store.Farm f = farm(u, "North field", "ONI", daysAgo(-10), "1.50");
        View card = row(list(myFarms(startHome())), 0);
        assertEquals("Update farm details", text(card, R.id.farm_main_txt_crop_name));
        card.findViewById(R.id.farm_main_txt_crop_name).performClick();
        MarkaNewFarmActivity mark = next(MarkaNewFarmActivity.class);
        // The location fix comes first, then four taps at the corners of an 80-pixel square mark
        // the farm's four corners.
        locatedAt(mark, 18.52, 73.86);
        tapMap(map(mark), 100, 100, 180, 100, 180, 180, 100, 180);
        // The area is read off the markers before saving so it can be compared with what the
        // server stores.
        double acres = acresOf(map(mark));
        mark.findViewById(R.id.btnSaveFarm).performClick();

        EditFarmActivity edit = next(EditFarmActivity.class);
        // The edit screen is ready once its WebView has loaded a URL; tapping the date field
        // before that could find no picker.
        waitFor("the farm's details", () -> shadowOf((WebView) edit.findViewById(R.id.editFarm)).getLastLoadedUrl() != null);
        edit.findViewById(R.id.edt_sowing_date).performClick();
        // Month 11 is given 1-based and ends up as November, stored as "01-11-2026".
        pickDate(2026, 11, 1);
        edit.findViewById(R.id.btn_save).performClick();
        // Saving from this flow lands on FarmDetailActivity, not on the FarmDetailsActivityV2
        // screen that the list opens.
        FarmDetailActivity detail = next(FarmDetailActivity.class);
        assertEquals("01-11-2026", f.sowingDate);
        // Four taps give four boundary points; the area check after this lets the values differ by
        // 0.011, just over the 0.01 step that acresOf rounds to.
        assertEquals(4, f.boundary.size());
        // The area is sent in square metres and stored in acres.
        assertEquals(acres, Double.parseDouble(f.area), 0.011);
        // The cards fill in after the screen opens; "Market price" showing is taken as the sign
        // that all of them are there.
        waitFor("the cards", () -> texts(detail.getWindow().getDecorView()).contains("Market price"));
        assertTrue(texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("Weather", "Humidity", "Pune APMC", "Income", "Expense")));
    }

    /**
     * Opens the edit screen from the detail screen's menu and waits until the name field shows the
     * farm's name, the sign that the form holds the stored details.
     */
    private EditFarmActivity editFarm(Store.Farm f) {
        shadowOf(details(startHome())).clickMenuItem(R.id.edit_farm);
        EditFarmActivity edit = next(EditFarmActivity.class);
        waitFor("the farm's details", () -> text(edit, R.id.edt_farm_name).equals(f.name));
        return edit;
    }

    @Test
    public void editingAFarmSavesTheChangedDetails() {
        Store.User u = signedIn("9811100041");
        Store.Farm f = farm(u, "North field", "ONI", "01-11-2026", "1.50");
        EditFarmActivity edit = editFarm(f);
        assertEquals("Onion", text(edit, R.id.edt_crop));
        // The stored "01-11-2026" is shown as "01 November 2026", and the irrigation id "1" set by
        // farm() is shown as "Drip".
        assertEquals("01 November 2026", text(edit, R.id.edt_sowing_date));
        assertEquals("Drip", text(edit, R.id.edt_irrigation_type));
        assertEquals("Local", text(edit, R.id.edt_seed_variety));

        ((EditText) edit.findViewById(R.id.edt_farm_name)).setText("North field east");
        edit.findViewById(R.id.edt_irrigation_type).performClick();
        // Picking "Sprinkler" in the irrigation dialog is expected to store irrigation id "2".
        pick("Sprinkler");
        ((EditText) edit.findViewById(R.id.edt_seed_variety)).setText("Bhima Super");
        edit.findViewById(R.id.btn_save).performClick();

        // The save is done once the edit screen starts finishing, so the store can be read after
        // this.
        waitFor("the save", () -> edit.isFinishing());
        assertEquals("Data updated successfully", lastToast());
        assertEquals("North field east", f.name);
        assertEquals("2", f.irrigationId);
        assertEquals("Bhima Super", f.seedVariety);
        // The sowing date was not touched, so it keeps its stored form.
        assertEquals("01-11-2026", f.sowingDate);
        // With no boundary the app sends an area of 0, which keeps the stored one.
        assertEquals("1.50", f.area);
    }

    @Test
    public void aBoundaryMarkedWhenTheFarmFailsToLoadReachesTheMapUnderItsWholeName() {
        Store.User u = signedIn("9811100044");
        Store.Farm f = farm(u, "Ram & Sons", "ONI", "01-11-2026", "1.50");
        FarmDetailsActivityV2 detail = details(startHome());
        // Removing the farm under the store's lock after the detail screen is open makes the edit
        // screen's load fail, as the toast below checks.
        synchronized (server.store()) {
            server.store().farms.remove(f.id);
        }
        shadowOf(detail).clickMenuItem(R.id.edit_farm);
        EditFarmActivity edit = next(EditFarmActivity.class);
        waitFor("the failed load", () -> "Unknown farm".equals(lastToast()));
        edit.findViewById(R.id.farm_location_edit_image_button).performClick();
        // Hands the edit screen a result for the activity its location button started: result code
        // 200 and three points under "LatLngJson".
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, 200, new Intent().putExtra("LatLngJson",
                new ArrayList<>(Arrays.asList(new LatLng(18.52, 73.86), new LatLng(18.5206, 73.86), new LatLng(18.5206, 73.8606)))));
        String map = shadowOf((WebView) edit.findViewById(R.id.webview_edit_farm_details)).getLastLoadedUrl();
        // The ampersand must be sent as %26 so that "& Sons" is not cut off into a query parameter
        // of its own.
        assertTrue(map, map.endsWith("&farm_name=Ram%20%26%20Sons"));
    }

    @Test
    public void aFarmCannotBeSavedWithoutAName() {
        Store.User u = signedIn("9811100042");
        Store.Farm f = farm(u, "North field", "ONI", "01-11-2026", "1.50");
        EditFarmActivity edit = editFarm(f);
        ((EditText) edit.findViewById(R.id.edt_farm_name)).setText("");
        edit.findViewById(R.id.btn_save).performClick();
        assertEquals("Please fill all fields", lastToast());
        // A refused save leaves the screen open and the stored name unchanged.
        assertFalse(edit.isFinishing());
        assertEquals("North field", f.name);
    }

    @Test
    public void theShareCardOpensTheCameraOnceItsPermissionsAreGranted() {
        Store.User u = signedIn("9811100082");
        farm(u, "North field", "ONI", "01-11-2026", "1.50");
        FarmDetailsActivityV2 detail = details(startHome());
        detail.findViewById(R.id.shareImgCard).performClick();
        // The share card asks for permissions instead of opening the camera; the test grants what
        // was asked and feeds back two granted results with the same request code.
        ShadowActivity.PermissionsRequest asked = shadowOf(detail).getLastRequestedPermission();
        shadowOf(app()).grantPermissions(asked.requestedPermissions);
        detail.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        next(CameraActivity.class);
    }

    @Test
    public void aPhotoTakenFromTheShareCardIsSentWithTheFarm() {
        Store.User u = signedIn("9811100081");
        farm(u, "North field", "ONI", "01-11-2026", "1.50");
        FarmDetailsActivityV2 detail = details(startHome());
        assertEquals("Share farm photos", text(detail, R.id.txtShareTitle));
        // With both permissions granted before the tap, the share card is expected to go straight
        // to the camera.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        detail.findViewById(R.id.shareImgCard).performClick();

        CameraActivity camera = next(CameraActivity.class);
        camera.findViewById(R.id.imgCapture).performClick();
        // The photo is taken once the counter shows 1; tapping the check mark earlier could send
        // no image.
        waitFor("the photo", () -> "1".equals(text(camera, R.id.txtCount)));
        camera.findViewById(R.id.imgeChecked).performClick();
        CapturedDiseaseImageDetailActivity review = next(CapturedDiseaseImageDetailActivity.class);
        ((EditText) review.findViewById(R.id.txtChatMessage)).setText("Leaves turning yellow");
        review.findViewById(R.id.btnSendMessage).performClick();

        waitFor("the photo to be sent", review::isFinishing);
        assertEquals("Photos of North field are sent to our expert", lastToast());
        // The user has only this farm, so index 0 is it.
        Store.Farm f = server.store().farmsOf(u.key).get(0);
        assertEquals(1, f.images.size());
        assertTrue(f.images.get(0).startsWith(server.baseUrl() + "/uploads/"));
        // The complaint holds more than the typed message; only its first tab-separated field is
        // compared.
        assertEquals("Leaves turning yellow", server.store().ticketsOf(u.key).get(0).complaint.split("\t")[0]);
    }
}
