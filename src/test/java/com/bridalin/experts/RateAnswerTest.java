/*
 * Checks the like and dislike buttons of a closed question's chat. closedQuestion seeds a ticket,
 * answers and closes it on the server, opens it from the inbox and waits for the question and
 * answer bubbles. The tests then tap a button and read the toast and the server's stored rating.
 */
package com.bridalin.experts;

import com.bridalin.Activities.QueriesChatViewActivity;
import com.bridalin.Activities.R;
import com.bridalin.stubserver.Store;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Rating the expert's answer of a closed question (like / dislike, SEND_FEEDBACK). */
public class RateAnswerTest extends ExpertSteps {

    QueriesChatViewActivity closedQuestion(Store.User u) {
        ticket(u, 1001, "Onion leaves turn yellow");
        server.answerTicket(1001, "Spray mancozeb after the rain", true);
        QueriesChatViewActivity chat = openQuestion();
        bubbles(chat, 2);
        return chat;
    }

    @Test
    public void aLikeRatesTheAnswer() {
        Store.User u = signedIn("9876500601");
        QueriesChatViewActivity chat = closedQuestion(u);
        assertTrue(chat.findViewById(R.id.fabDisLike).isShown());
        // A like is stored as rating 1 on the ticket. A separate rating record carries mode QNC
        // and the ticket id as a string.
        chat.findViewById(R.id.fabLike).performClick();

        waitFor("the thanks", () -> "Thank you for your feedback".equals(lastToast()));
        synchronized (server.store()) {
            assertEquals(1, server.store().tickets.get(1001).rating);
            Store.Rating r = server.store().ratings.get(0);
            assertEquals("QNC", r.mode);
            assertEquals("1001", r.id);
        }
    }

    @Test
    public void aRatingTheServerRefusesSaysItWasNotSent() {
        Store.User u = signedIn("9876500602");
        QueriesChatViewActivity chat = closedQuestion(u);
        synchronized (server.store()) {
            // Deleting the ticket after the chat is open makes the server refuse the rating, and
            // the app reports this with a toast.
            server.store().tickets.remove(1001);
        }
        chat.findViewById(R.id.fabDisLike).performClick();
        waitFor("the message", () -> "Feedback could not be sent".equals(lastToast()));
    }
}
