/*
 * Robolectric tests of sending crop photos to an expert. A push opens CameraActivity; photos are
 * picked from the gallery strip or taken, then reviewed in CapturedDiseaseImageDetailActivity with
 * a message, uploaded and filed as a ticket in the stub server's Store. galleryPhoto writes a real
 * JPEG into the public Pictures/Camera folder, and cameraFromPush grants camera and storage
 * permissions before tapping the push. The tests check the upload's name and size, the ticket's
 * text and crop code, the files a capture leaves, and the path taken when the image server URL is
 * empty.
 */
package com.bridalin.cropdoc;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bridalin.Activities.CameraActivity;
import com.bridalin.Activities.CapturedDiseaseImageDetailActivity;
import com.bridalin.Activities.R;
import com.bridalin.stubserver.Store;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Photos of a diseased crop: taken or picked in the camera screen, reviewed, uploaded and sent to the expert. */
public class PhotosToExpertTest extends CropDocAppTest {

    /** A photo in the phone's gallery, as the media store lists it. */
    private static File galleryPhoto() throws IOException {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Camera");
        // mkdirs creates the Camera folder when the public Pictures folder lacks it, and does
        // nothing when it already exists.
        dir.mkdirs();
        File photo = new File(dir, "IMG_0001.jpg");
        // A blank 1600 by 1200 RGB image, encoded as JPEG, gives a real file whose bytes the
        // upload can be compared with.
        java.awt.image.BufferedImage leaf = new java.awt.image.BufferedImage(1600, 1200, java.awt.image.BufferedImage.TYPE_INT_RGB);
        javax.imageio.ImageIO.write(leaf, "jpg", photo);
        inGallery(photo);
        return photo;
    }

    /** The expert asks for photos by a push; its notification opens the camera. */
    private CameraActivity cameraFromPush() throws Exception {
        // Both permissions are granted before the camera screen starts.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The param value is JSON carrying the crop code, which ends up in the ticket's meta.
        tapPush("Send photos of your onion leaves", "mode", "qnc", "param", "{\"crop_code\":\"ONI\"}");
        return next(CameraActivity.class);
    }

    @Test
    public void aPickedPhotoIsUploadedAndSentToTheExpertLeavingTheOriginalAsItWas() throws Exception {
        Store.User u = signedIn("9800001341");
        startHome().finish();
        File photo = galleryPhoto();
        // The bytes are read before any upload, so the file can be compared afterwards.
        byte[] original = Files.readAllBytes(photo.toPath());
        CameraActivity camera = cameraFromPush();
        assertEquals(1, ((ViewGroup) camera.findViewById(R.id.camera_view)).getChildCount());

        RecyclerView strip = camera.findViewById(R.id.recyclerViewImages);
        waitFor("the gallery", () -> strip.getChildCount() == 1);
        strip.getChildAt(0).performClick();
        // Tapping the gallery photo selects it, and the counter shows one.
        assertEquals("1", ((TextView) camera.findViewById(R.id.txtCount)).getText().toString());
        camera.findViewById(R.id.imgeChecked).performClick();

        CapturedDiseaseImageDetailActivity review = next(CapturedDiseaseImageDetailActivity.class);
        RecyclerView photos = review.findViewById(R.id.recyclerViewImages);
        waitFor("the photos", () -> photos.getChildCount() == 1);
        ((EditText) review.findViewById(R.id.txtChatMessage)).setText("Purple spots on the leaves");
        review.findViewById(R.id.btnSendMessage).performClick();

        // The review finishes once the ticket is filed, with RESULT_OK.
        waitFor("the ticket", () -> review.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(review).getResultCode());
        // There is only one upload, so the first value is the one sent. Its file name carries the
        // signed-in user's number.
        Store.Upload upload = server.store().uploads.values().iterator().next();
        assertEquals("RML9800001341.jpg", upload.fileName);
        Store.Ticket ticket = server.store().ticketsOf(u.key).get(0);
        // The complaint is the message, a tab, and the upload URL in square brackets.
        assertEquals("Purple spots on the leaves\t[" + upload.url + "]", ticket.complaint);
        assertEquals("ONI", ticket.meta.get("crop_code"));
        // The photo sent is a smaller copy; the one in the gallery is not touched.
        assertTrue(upload.bytes.length < original.length);
        assertArrayEquals(original, Files.readAllBytes(photo.toPath()));
    }

    @Test
    public void aTakenPhotoIsKeptAndAQuestionNeedsAMessage() throws Exception {
        Store.User u = signedIn("9800001342");
        startHome().finish();
        galleryPhoto();
        CameraActivity camera = cameraFromPush();

        camera.findViewById(R.id.imgCapture).performClick();
        // Each capture raises the counter: 1 after the first tap, 2 after the second.
        waitFor("the photo", () -> "1".equals(((TextView) camera.findViewById(R.id.txtCount)).getText().toString()));
        // A second photo taken within the same second is kept beside the first.
        camera.findViewById(R.id.imgCapture).performClick();
        waitFor("the second photo", () -> "2".equals(((TextView) camera.findViewById(R.id.txtCount)).getText().toString()));
        File[] taken = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "FarmBee").listFiles();
        // Two files are written into the Pictures folder the app saves to.
        assertEquals(2, taken.length);
        // At least one name must be Picture_ followed by fourteen digits and .jpeg. The other name
        // is not checked.
        assertTrue(Arrays.stream(taken).anyMatch(f -> f.getName().matches("Picture_\\d{14}\\.jpeg")));
        camera.findViewById(R.id.imgeChecked).performClick();

        CapturedDiseaseImageDetailActivity review = next(CapturedDiseaseImageDetailActivity.class);
        // With an empty message, sending stops at the toast and nothing reaches the server: no
        // ticket and no upload.
        review.findViewById(R.id.btnSendMessage).performClick();
        assertEquals("Type a message", lastToast());
        assertTrue(server.store().ticketsOf(u.key).isEmpty());
        assertTrue(server.store().uploads.isEmpty());
    }

    @Test
    public void withoutAnImageServerThePhotoGoesThroughCloudinary() throws Exception {
        Store.User u = signedIn("9800001343");
        startHome().finish();
        galleryPhoto();
        // With image_server_url emptied, the photo takes the other path. The complaint then holds
        // a file: path under rml-farmer, and the store gets no upload.
        userInfo().edit().putString("image_server_url", "").commit();
        CameraActivity camera = cameraFromPush();
        RecyclerView strip = camera.findViewById(R.id.recyclerViewImages);
        waitFor("the gallery", () -> strip.getChildCount() == 1);
        strip.getChildAt(0).performClick();
        camera.findViewById(R.id.imgeChecked).performClick();

        CapturedDiseaseImageDetailActivity review = next(CapturedDiseaseImageDetailActivity.class);
        ((EditText) review.findViewById(R.id.txtChatMessage)).setText("Purple spots on the leaves");
        review.findViewById(R.id.btnSendMessage).performClick();

        waitFor("the ticket", () -> review.isFinishing());
        String complaint = server.store().ticketsOf(u.key).get(0).complaint;
        // The pattern allows any folder before rml-farmer and any name ending in .jpg, inside
        // square brackets after the tab.
        assertTrue(complaint, complaint.matches("Purple spots on the leaves\t\\[file:.*rml-farmer/.*\\.jpg]"));
        assertTrue(server.store().uploads.isEmpty());
    }
}
