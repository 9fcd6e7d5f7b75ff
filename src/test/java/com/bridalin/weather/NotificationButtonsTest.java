/*
 * Tests the action buttons on posted notifications and the background post of a card answer.
 * Notifications come from PushNotificationTest's push() and are read through its notifications().
 * press() finds an action by its title and sends its PendingIntent. Services the app starts are
 * not run on their own here, so runStartedService() takes the started intent and runs the service
 * through Robolectric. Every read of server.store() is made under the store's lock, the same one
 * TestPayments.markPaid takes.
 */
package com.bridalin.weather;

import android.app.Notification;
import android.content.Intent;

import com.bridalin.Pojo.TimelineView.TimelinePrime;
import com.bridalin.notification.PostFeedbackService;
import com.bridalin.notification.QuestionAnswerIntentService;
import com.bridalin.stubserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.bridalin.weather.PushNotificationTest.notifications;
import static com.bridalin.weather.PushNotificationTest.push;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The notification buttons (NotificationAction, PostFeedbackService) and the background answer post. */
public class NotificationButtonsTest extends WeatherAppTest {

    /** Runs the service the app started last, as the system would. */
    private static void runStartedService(Class<? extends android.app.Service> type) {
        // Drains the queue of started services, discarding intents for other classes, until one
        // for this type turns up or the queue is empty.
        Intent intent;
        do {
            intent = shadowOf(app()).getNextStartedService();
        } while (intent != null && !intent.getComponent().getClassName().equals(type.getName()));
        assertNotNull(type.getSimpleName() + " started", intent);
        // Creates the service and delivers the intent once, with flags 0 and start id 1.
        Robolectric.buildService(type, intent).create().startCommand(0, 1);
    }

    private static void press(int notificationId, String button) throws Exception {
        Notification n = shadowOf(notifications()).getNotification(notificationId);
        for (Notification.Action a : n.actions) {
            if (a.title.toString().equals(button)) {
                a.actionIntent.send();
                waitFor("the button", () -> true);
                return;
            }
        }
        // No action on that notification has this title.
        throw new AssertionError("no button " + button);
    }

    @Test
    public void likingAnExpertAnswerFromItsNotificationRatesIt() throws Exception {
        Store.User u = signedIn("9800000001");
        // Ticket 41 is put in the store under its lock and answered on the server before the app
        // starts.
        Store.Ticket t = new Store.Ticket();
        t.id = 41;
        t.userKey = u.key;
        t.complaint = "Leaves of my onion turn yellow";
        t.createdOn = "17-12-2026 07:00:00";
        t.updatedOn = t.createdOn;
        synchronized (server.store()) {
            server.store().tickets.put(t.id, t);
        }
        server.answerTicket(41, "Spray mancozeb after the rain", false);
        // Starts the app once and closes it, so the push arrives while no screen is open.
        startHome().finish();

        // The push carries the ticket id in qandcTaskId; this mode's notification is expected
        // under id 12.
        push("mode", "INBOX", "title", "Our expert answered", "text", "Spray mancozeb after the rain", "qandcTaskId", "41");
        press(12, "Like");

        // Pressing Like removes the notification.
        assertNull(shadowOf(notifications()).getNotification(12));
        // The button only started PostFeedbackService; running it here sends the rating.
        runStartedService(PostFeedbackService.class);
        waitFor("the rating", () -> {
            synchronized (server.store()) {
                return !server.store().ratings.isEmpty();
            }
        });
        synchronized (server.store()) {
            // Like is stored as rating "1", and the ticket's own rating becomes 1.
            assertEquals("1", server.store().ratings.get(0).rating);
            assertEquals(1, t.rating);
        }
    }

    @Test
    public void eachNotificationSharesItsOwnMessage() throws Exception {
        signedIn("9800000001");
        startHome().finish();
        // Two pushes of different modes land under different ids, 1 for weather and 2 for news,
        // and each Share must carry its own text between line breaks.
        push("mode", "weather", "text", "Heavy rain tonight in Haveli");
        push("mode", "news", "text", "Onion arrivals rise at Lasalgaon");

        press(1, "Share");
        Intent share = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).contains("\nHeavy rain tonight in Haveli\n"));
        press(2, "Share");
        assertTrue(shadowOf(app()).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).contains("\nOnion arrivals rise at Lasalgaon\n"));
    }

    @Test
    public void anAnswerToACardIsPostedInTheBackground() {
        signedIn("9800000001");
        startHome().finish();
        TimelinePrime card = new TimelinePrime();
        // The card's JSON gives the ref_id the server stores as the answer's id.
        card.setJson_str("{\"ref_id\":\"tt-ONI-30\",\"answer\":\"yes\"}");
        Intent intent = new Intent(app(), QuestionAnswerIntentService.class)
                .putExtra("TLPrime", card).putExtra("act_actions_type", "ANSWER");
        // The service is run directly with the card and the ANSWER action type, with no screen
        // involved.
        Robolectric.buildService(QuestionAnswerIntentService.class, intent).create().startCommand(0, 1);

        waitFor("the stored answer", () -> {
            synchronized (server.store()) {
                return !server.store().ratings.isEmpty();
            }
        });
        synchronized (server.store()) {
            Store.Rating a = server.store().ratings.get(0);
            // The stored record keeps the action type as its mode and the card's ref_id as its id.
            assertEquals("ANSWER", a.mode);
            assertEquals("tt-ONI-30", a.id);
        }
    }
}
