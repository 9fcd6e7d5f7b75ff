/*
 * Opens the profile picture screen by tapping the hub's picture, then drives its edit button
 * through a gallery pick whose result the test supplies itself. Saving after a pick uploads the
 * image, sets the server's profile image URL, stores the same URL on the device and closes the
 * screen after a toast. Saving with no new pick closes the screen without any profile update
 * request.
 */
package com.bridalin.start;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bridalin.Activities.R;
import com.bridalin.Activities.ShowProfileActivity;
import com.bridalin.MainActivity;
import com.bridalin.stubserver.Store;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user changes the profile picture from the hub (gallery pick, upload, profile update). */
public class ProfilePictureTest extends StartSteps {

    private ShowProfileActivity openPicture() {
        MainActivity hub = openHub();
        tap(hub, R.id.imgMyProfile);
        return next(ShowProfileActivity.class);
    }

    /** The gallery answers the pick with one of its photos. */
    private static Intent galleryPhoto() throws IOException {
        // A small real JPEG is written to the cache directory so the picked content URI points at
        // bytes that can be decoded and uploaded.
        File photo = new File(app().getCacheDir(), "IMG_0001.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        inGallery(photo);
        return new Intent().setData(Uri.parse("content://media/external/images/media/1"));
    }

    @Test
    public void picksUploadsAndSavesNewPicture() throws IOException {
        Store.User u = signedIn("9876543210");
        // READ_EXTERNAL_STORAGE is granted first so reading the picked image is not held up by a
        // permission prompt.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ShowProfileActivity show = openPicture();
        tap(show, R.id.buttonProfileEdit);
        // The picker intent is taken from the activity's started-for-result record so the result
        // is delivered against the same request.
        Intent picker = shadowOf(show).getNextStartedActivityForResult().intent;
        shadowOf(show).receiveResult(picker, Activity.RESULT_OK, galleryPhoto());
        tap(show, R.id.buttonProfileOk);
        waitForToast("Profile picture changed");

        assertTrue(show.isFinishing());
        // Only the extension is checked; the rest of the URL is left to the server.
        assertTrue(u.profileImgUrl.endsWith(".jpg"));
        assertEquals(u.profileImgUrl, userInfo().getString("profile_img_url", ""));
    }

    @Test
    public void saveWithoutNewPictureJustCloses() {
        signedIn("9876543210");
        ShowProfileActivity show = openPicture();
        tap(show, R.id.buttonProfileOk);
        assertTrue(show.isFinishing());
        // Only POST requests count here, because the GET profile refresh made at start-up uses the
        // same path.
        assertTrue(server.requests().stream().noneMatch(r -> r.startsWith("POST /api/create_add_update_profile")));
    }
}
