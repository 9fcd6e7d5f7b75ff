package com.bridalin.farms;

import android.Manifest;
import android.content.pm.PackageManager;
import android.widget.EditText;

import com.bridalin.Activities.CameraActivity;
import com.bridalin.Activities.CapturedDiseaseImageDetailActivity;
import com.bridalin.Activities.FarmDetailsActivityV2;
import com.bridalin.Activities.R;
import com.bridalin.stubserver.Store;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: photos of a farm sent to the expert from its details. */
public class FarmImagesTest extends FarmsTest {

    private FarmDetailsActivityV2 details(Store.User u) {
        farm(u, "North field", "ONI", "01-11-2026", "1.50");
        row(list(myFarms(startHome())), 0).findViewById(R.id.farm_main_card_view).performClick();
        FarmDetailsActivityV2 detail = next(FarmDetailsActivityV2.class);
        waitFor("the details", () -> detail.findViewById(R.id.shareImgCard).isShown());
        return detail;
    }

    @Test
    public void aPhotoTakenFromTheShareCardIsSentWithTheFarm() {
        Store.User u = signedIn("9811100081");
        FarmDetailsActivityV2 detail = details(u);
        assertEquals("Share farm photos", text(detail, R.id.txtShareTitle));
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        detail.findViewById(R.id.shareImgCard).performClick();

        CameraActivity camera = next(CameraActivity.class);
        camera.findViewById(R.id.imgCapture).performClick();
        waitFor("the photo", () -> "1".equals(text(camera, R.id.txtCount)));
        camera.findViewById(R.id.imgeChecked).performClick();
        CapturedDiseaseImageDetailActivity review = next(CapturedDiseaseImageDetailActivity.class);
        ((EditText) review.findViewById(R.id.txtChatMessage)).setText("Leaves turning yellow");
        review.findViewById(R.id.btnSendMessage).performClick();

        waitFor("the photo to be sent", review::isFinishing);
        assertEquals("Photos of North field are sent to our expert", lastToast());
        Store.Farm f = server.store().farmsOf(u.key).get(0);
        assertEquals(1, f.images.size());
        assertTrue(f.images.get(0).startsWith(server.baseUrl() + "/uploads/"));
        assertEquals("Leaves turning yellow", server.store().ticketsOf(u.key).get(0).complaint.split("\t")[0]);
    }

    @Test
    public void theCameraWaitsForItsPermissions() {
        FarmDetailsActivityV2 detail = details(signedIn("9811100082"));
        detail.findViewById(R.id.shareImgCard).performClick();
        assertEquals(2, shadowOf(detail).getLastRequestedPermission().requestedPermissions.length);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app()).getNextStartedActivity().getAction());
        assertEquals(null, shadowOf(app()).getNextStartedActivity());
    }
}
