/*
 * Checks photos sent with a question. takePhoto grants the permissions and goes from the chat's
 * camera button through the camera screen to the review screen. It keeps the camera activity in a
 * field, because the test later passes the review's result back through it. Results between the
 * three activities are delivered by hand with Robolectric shadows. The server gets the JPEG as an
 * upload, and the message text holds the caption, a tab and the upload URL in brackets.
 */
package com.bridalin.experts;

import android.Manifest;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.bridalin.Activities.CameraActivity;
import com.bridalin.Activities.CapturedDiseaseImageDetailActivity;
import com.bridalin.Activities.ProfileOptionsLandingActivity;
import com.bridalin.Activities.QueriesChatViewActivity;
import com.bridalin.Activities.R;
import com.bridalin.stubserver.Store;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Photos for a question (chat, CameraActivity, CapturedDiseaseImageDetailActivity). */
public class TicketPhotosTest extends ExpertSteps {

    /**
     * Set by takePhoto and used after the review finishes, to pass results on; it holds the most
     * recent camera screen.
     */
    private CameraActivity camera;

    /** Taps the chat's camera button (camera and storage allowed), takes a photo and confirms it. */
    CapturedDiseaseImageDetailActivity takePhoto(QueriesChatViewActivity chat) {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        chat.findViewById(R.id.btnCamera).performClick();
        camera = next(CameraActivity.class);
        camera.findViewById(R.id.imgCapture).performClick();
        // The count turns to 1 once a photo is captured, and only then is the check button tapped.
        waitFor("the photo", () -> "1".equals(text(camera, R.id.txtCount)));
        camera.findViewById(R.id.imgeChecked).performClick();
        CapturedDiseaseImageDetailActivity review = next(CapturedDiseaseImageDetailActivity.class);
        assertEquals("Share images", review.getTitle().toString());
        return review;
    }

    @Test
    public void aPhotoWithACaptionIsAddedToTheQuestion() {
        Store.User u = signedIn("9876500401");
        ticket(u, 1001, "Onion leaves turn yellow");
        QueriesChatViewActivity chat = openQuestion();
        bubbles(chat, 1);

        CapturedDiseaseImageDetailActivity review = takePhoto(chat);
        ((EditText) review.findViewById(R.id.txtChatMessage)).setText("Leaves of the north plot");
        review.findViewById(R.id.btnSendMessage).performClick();
        // The test waits until the review screen finishes itself after sending.
        waitFor("the photo to be sent", review::isFinishing);

        // The photo screen's answer goes back through the camera screen to the conversation.
        shadowOf(camera).receiveResult(shadowOf(camera).getNextStartedActivityForResult().intent,
                shadowOf(review).getResultCode(), shadowOf(review).getResultIntent());
        assertTrue(camera.isFinishing());
        // The camera screen has finished after getting the review's result. Its own result now
        // goes to the chat, which adds a second bubble with the caption and the photo.
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent,
                shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        RecyclerView list = bubbles(chat, 2);
        View photo = row(list, 1);
        assertEquals("Leaves of the north plot", text(photo, R.id.txtChatView_imageText));
        assertEquals(View.VISIBLE, photo.findViewById(R.id.img_chat_attachment).getVisibility());

        synchronized (server.store()) {
            // This test makes only one upload, so the first stored value is the photo.
            Store.Upload up = server.store().uploads.values().iterator().next();
            assertEquals("image/jpeg", up.contentType);
            assertTrue(up.bytes.length > 0);
            Store.Message m = server.store().tickets.get(1001).messages.get(0);
            // The message joins the caption and the bracketed upload URL with a tab, the same form
            // as the answers the chat splits into caption and photo bubbles.
            assertEquals("Leaves of the north plot\t[" + up.url + "]", m.text);
        }
    }

    @Test
    public void aPhotoForANewQuestionNeedsAMessage() {
        Store.User u = signedIn("9876500402");
        ProfileOptionsLandingActivity inbox = openFromHub(startHome(), "Ask expert");
        waitFor("the inbox", () -> inbox.findViewById(R.id.txtNoData).isShown());
        inbox.findViewById(R.id.fabAddnewticket).performClick();
        CapturedDiseaseImageDetailActivity review = takePhoto(next(QueriesChatViewActivity.class));

        // For a new question, sending without a caption is refused with a toast.
        review.findViewById(R.id.btnSendMessage).performClick();
        assertEquals("Type a message", lastToast());

        ((EditText) review.findViewById(R.id.txtChatMessage)).setText("Is this leaf blight?");
        review.findViewById(R.id.btnSendMessage).performClick();
        waitFor("the question to be sent", review::isFinishing);
        synchronized (server.store()) {
            Store.Ticket t = server.store().ticketsOf(u.key).get(0);
            assertNotNull(t);
            // The new ticket's text begins with the caption, a tab and the server's uploads
            // prefix. The file name after it is not fixed, so only the start is compared.
            assertTrue(t.complaint, t.complaint.startsWith("Is this leaf blight?\t[" + server.baseUrl() + "/uploads/"));
        }
    }
}
