/*
 * Checks a question's chat screen. It covers showing an answered conversation, sending a new
 * question and a follow-up, filing a question under the screen it was started from, the send
 * button's rules, and the offer to start over on a closed question. Tests reach the chat through a
 * timeline card, the inbox's add button or its empty text. They type and send through the send
 * helper, then compare the bubbles with what the stub server stored.
 */
package com.bridalin.experts;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.bridalin.Activities.ProfileOptionsLandingActivity;
import com.bridalin.Activities.QueriesChatViewActivity;
import com.bridalin.Activities.R;
import com.bridalin.stubserver.Store;
import com.bridalin.stubserver.TestPayments;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A question's conversation (QueriesChatViewActivity), a new question and a reply. */
public class TicketChatTest extends ExpertSteps {

    /**
     * Computed once when the class loads, in the day, full month name, year form that the bubbles
     * use for today's messages.
     */
    static final String TODAY = new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH).format(new Date());

    static void send(QueriesChatViewActivity chat, String message) {
        ((EditText) chat.findViewById(R.id.txtChatMessage)).setText(message);
        // The send button is shown only once the field holds text, so send waits for it after
        // setting the message and only then taps it.
        waitFor("the send button", () -> chat.findViewById(R.id.btnSendMessage).isShown());
        chat.findViewById(R.id.btnSendMessage).performClick();
    }

    @Test
    public void aQuestionShowsItsConversationWithTheExpertsPhotosAndWithoutPrivateNotes() {
        Store.User u = signedIn("9876500301");
        ticket(u, 1001, "Onion leaves turn yellow");
        // The first answer is then marked private, so the conversation must leave it out. The
        // second answer's text holds a caption, a tab, and a bracketed, comma-separated list of
        // two upload URLs.
        server.answerTicket(1001, "Note for the team: check the soil report", false);
        synchronized (server.store()) {
            server.store().tickets.get(1001).messages.get(0).isPrivate = true;
        }
        server.answerTicket(1001, "Spray mancozeb\t[" + server.baseUrl() + "/uploads/a.jpg, " + server.baseUrl() + "/uploads/b.jpg]", false);

        // The home timeline's card of the answer opens the conversation.
        tapCard(startHome(), "qnc_res");
        QueriesChatViewActivity chat = next(QueriesChatViewActivity.class);
        assertEquals("Conversation #1001", chat.getTitle().toString());
        // Three bubbles are expected: the question, the caption with the first photo, and the
        // second photo on its own. The private note is not among them.
        RecyclerView list = bubbles(chat, 3);
        View question = row(list, 0);
        assertEquals("Onion leaves turn yellow", text(question, R.id.txtChatView_imageText));
        assertEquals("15 December 2026", text(question, R.id.txtMessageDate));
        assertEquals(View.GONE, question.findViewById(R.id.img_chat_attachment).getVisibility());
        // The hidden avatar shows the side: the question hides the receiver image and the answer
        // hides the sender image.
        assertEquals(View.INVISIBLE, question.findViewById(R.id.imgRmlReceiverView_imageText).getVisibility());
        View answer = row(list, 1);
        assertEquals("Spray mancozeb", text(answer, R.id.txtChatView_imageText));
        assertEquals(TODAY, text(answer, R.id.txtMessageDate));
        assertEquals(View.VISIBLE, answer.findViewById(R.id.img_chat_attachment).getVisibility());
        assertEquals(View.INVISIBLE, answer.findViewById(R.id.imgSenderView_imageText).getVisibility());
        View secondPhoto = row(list, 2);
        // A bubble with only a photo hides its text view entirely, with GONE.
        assertEquals(View.GONE, secondPhoto.findViewById(R.id.txtChatView_imageText).getVisibility());
        assertEquals(View.VISIBLE, secondPhoto.findViewById(R.id.img_chat_attachment).getVisibility());
    }

    @Test
    public void aNewQuestionIsSentAndTheReplyJoinsItsConversation() {
        Store.User u = signedIn("9876500302");
        com.bridalin.MainActivity home = startHome();
        ProfileOptionsLandingActivity inbox = openFromHub(home, "Ask expert");
        waitFor("the inbox", () -> inbox.findViewById(R.id.txtNoData).isShown());
        inbox.findViewById(R.id.fabAddnewticket).performClick();
        QueriesChatViewActivity chat = next(QueriesChatViewActivity.class);
        assertEquals("New question", chat.getTitle().toString());

        send(chat, "Onion price is low at Lasalgaon");
        // The first send stores a new ticket on the server, shows one bubble and clears the input.
        RecyclerView list = bubbles(chat, 1);
        assertEquals("Onion price is low at Lasalgaon", text(row(list, 0), R.id.txtChatView_imageText));
        assertEquals(TODAY, text(row(list, 0), R.id.txtMessageDate));
        assertEquals("", text(chat, R.id.txtChatMessage));
        Store.Ticket t;
        synchronized (server.store()) {
            t = server.store().ticketsOf(u.key).get(0);
            assertEquals("Onion price is low at Lasalgaon", t.complaint);
        }

        // The second send is added to the same ticket as an incoming message; it does not open a
        // new ticket.
        send(chat, "Should I store it for a month?");
        bubbles(chat, 2);
        synchronized (server.store()) {
            assertEquals("Should I store it for a month?", t.messages.get(0).text);
            assertTrue(t.messages.get(0).incoming);
        }

        // The inbox opened again lists the new question.
        chat.finish();
        // Both activities are finished so that the hub on the home screen can be tapped again and
        // a fresh inbox opened.
        inbox.finish();
        tapRow(home.findViewById(R.id.recyclerViewProfileOptions), R.id.txtOptionName, "Ask expert");
        View row = AskExpertInboxTest.firstRow(next(ProfileOptionsLandingActivity.class), "New");
        assertEquals("#" + t.id, text(row, R.id.txtQncId));
    }

    @Test
    public void aQuestionWrittenFromTheWeatherScreenIsFiledUnderWeather() {
        Store.User u = signedIn("9876500305");
        TestPayments.markPaid(server, u.key);
        com.bridalin.MainActivity home = startHome();
        waitFor("the paid profile", () -> com.bridalin.Application.Profile.getInstance().isPaid());
        tapRow(home.findViewById(R.id.bottomBarRecycler), R.id.txtMenuTitle, "Weather");
        waitFor("the weather screen", () -> HelpOptionsTest.content(home) instanceof com.bridalin.Fragments.WeatherFragment);
        // The weather screen's write-to-us button opens the inbox. A question started from there
        // is stored with the weather content type.
        HelpOptionsTest.content(home).getView().findViewById(R.id.fab_writeTous).performClick();

        ProfileOptionsLandingActivity inbox = next(ProfileOptionsLandingActivity.class);
        waitFor("the inbox", () -> inbox.findViewById(R.id.txtNoData).isShown());
        inbox.findViewById(R.id.fabAddnewticket).performClick();
        QueriesChatViewActivity chat = next(QueriesChatViewActivity.class);
        send(chat, "Will it rain on Sunday?");
        bubbles(chat, 1);
        synchronized (server.store()) {
            assertEquals("Content - Weather", server.store().ticketsOf(u.key).get(0).type);
        }
    }

    @Test
    public void aMessageIsNeededAndTheSendButtonStaysWhileTextRemains() {
        signedIn("9876500303");
        ProfileOptionsLandingActivity inbox = openFromHub(startHome(), "Ask expert");
        waitFor("the inbox", () -> inbox.findViewById(R.id.txtNoData).isShown());
        // Tapping the empty text also opens a chat for a new question.
        inbox.findViewById(R.id.txtNoData).performClick();
        QueriesChatViewActivity chat = next(QueriesChatViewActivity.class);
        EditText input = chat.findViewById(R.id.txtChatMessage);

        input.setText("Hello!");
        // Deleting the last character still leaves text. After the looper idles for half a second,
        // the send button must still show and the camera button must stay hidden.
        input.getText().delete(5, 6);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(chat.findViewById(R.id.btnSendMessage).isShown());
        assertFalse(chat.findViewById(R.id.btnCamera).isShown());

        input.setText("   ");
        // Text made only of spaces counts as empty: the toast appears and no send request reaches
        // the server.
        chat.findViewById(R.id.btnSendMessage).performClick();
        assertEquals("Type a message", lastToast());
        assertTrue(server.requests().toString(), !server.requests().toString().contains("send_feedback_email"));

        input.setText("");
        // Clearing the field brings the camera button back.
        waitFor("the camera button", () -> chat.findViewById(R.id.btnCamera).isShown());
    }

    @Test
    public void aClosedQuestionOffersANewOne() {
        Store.User u = signedIn("9876500304");
        ticket(u, 1004, "Which seed for rabi onion?");
        server.answerTicket(1004, "Use N-2-4-1", true);
        QueriesChatViewActivity chat = openQuestion();
        bubbles(chat, 2);
        EditText input = chat.findViewById(R.id.txtChatMessage);
        // On a closed question the input cannot be typed into and shows a different hint; the
        // camera is hidden and the rating buttons are shown.
        assertEquals("New note", input.getHint().toString());
        assertFalse(input.isFocusableInTouchMode());
        assertFalse(chat.findViewById(R.id.btnCamera).isShown());
        assertTrue(chat.findViewById(R.id.fabLike).isShown());

        // Tapping the locked input opens the confirm dialog. Accepting turns the same activity
        // into a new question, so the input can be typed into and the old conversation list is
        // hidden.
        input.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("This question is closed. Do you want to ask a new question?", text(d.getWindow().getDecorView(), R.id.txt_dia));
        d.findViewById(R.id.btn_yes).performClick();
        assertEquals("New question", chat.getTitle().toString());
        assertTrue(input.isFocusableInTouchMode());
        assertFalse(chat.findViewById(R.id.RecyclerChatList).isShown());
    }
}
