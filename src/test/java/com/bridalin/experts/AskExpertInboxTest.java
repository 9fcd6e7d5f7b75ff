/*
 * Drives the ask-expert inbox through the profile hub against the stub server and checks which
 * rows appear and in what status. Each test seeds a signed-in user and stored tickets through the
 * shared steps, starts the home screen, then opens the inbox activity. firstRow polls the inbox
 * list until row zero shows the wanted status text. Blocks synchronized on the server store let a
 * test change or read the store without the server's answers mixing in part-way.
 */
package com.bridalin.experts;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bridalin.Activities.ProfileOptionsLandingActivity;
import com.bridalin.Activities.R;
import com.bridalin.MainActivity;
import com.bridalin.stubserver.Store;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The ask-expert inbox (TalkToExpertFragment) shows the stored questions, then the server's. */
public class AskExpertInboxTest extends ExpertSteps {

    @Test
    public void theInboxShowsTheStoredQuestionsFirstThenTheServerList() {
        Store.User u = signedIn("9876500201");
        // The ticket's type is set after it is stored and shows as the row's title. The row's date
        // is the ticket's stored creation time, reformatted to day, full month name and year.
        ticket(u, 1001, "Onion leaves turn yellow").type = "Content - Weather";
        MainActivity home = startHome();

        ProfileOptionsLandingActivity inbox = openFromHub(home, "Ask expert");
        assertEquals("Ask expert", inbox.getSupportActionBar().getTitle());
        // firstRow waits until the adapter has a first row whose status reads New, so this also
        // waits for the list to load.
        View row = firstRow(inbox, "New");
        assertEquals("#1001", text(row, R.id.txtQncId));
        assertEquals("Content - Weather", text(row, R.id.txtTitle));
        assertEquals(View.VISIBLE, row.findViewById(R.id.txtTitle).getVisibility());
        assertEquals("Onion leaves turn yellow", text(row, R.id.txtMessage));
        assertEquals("15 December 2026", text(row, R.id.txtDate));
        // Finishing the inbox leaves the home screen with the profile hub still showing, so the
        // next tap can go straight to the option row.
        inbox.finish();

        // The expert answers and closes the question; while the server is still answering, the
        // inbox shows the question as it was stored on the phone.
        server.answerTicket(1001, "Spray mancozeb after the rain", true);
        // Inside the lock the reopened inbox must still read New, even though the store now holds
        // the answered ticket.
        synchronized (server.store()) {
            tapRow(home.findViewById(R.id.recyclerViewProfileOptions), R.id.txtOptionName, "Ask expert");
            inbox = next(ProfileOptionsLandingActivity.class);
            assertEquals("New", text(firstRow(inbox, "New"), R.id.txtQncStatus));
        }
        // Once the lock is released, the first row must turn Closed. The last argument of
        // answerTicket above was true, so this status comes from the server's list.
        firstRow(inbox, "Closed");
    }

    @Test
    public void anAccountInUseElsewhereKeepsTheStoredQuestionsAndSaysWhy() {
        Store.User u = signedIn("9876500202");
        ticket(u, 1002, "When to sow wheat?");
        MainActivity home = startHome();
        ProfileOptionsLandingActivity first = openFromHub(home, "Ask expert");
        firstRow(first, "New");
        first.finish();

        synchronized (server.store()) {
            // Removing the user and recording its key as retired, with another key, gives the
            // account-in-use case. Doing both under the lock means no request sees only one of the
            // two changes.
            server.store().users.remove(u.key);
            server.store().retiredKeys.put(u.key, "other-device-key");
        }
        tapRow(home.findViewById(R.id.recyclerViewProfileOptions), R.id.txtOptionName, "Ask expert");
        ProfileOptionsLandingActivity inbox = next(ProfileOptionsLandingActivity.class);
        // The toast is the answer to the retired key. The row checked below is the ticket kept
        // from the first opening.
        waitFor("the message", () -> "Your account is in use on another device".equals(lastToast()));
        assertEquals("When to sow wheat?", text(firstRow(inbox, "New"), R.id.txtMessage));
    }

    @Test
    public void withNoQuestionsTheInboxInvitesTheFirstOne() {
        signedIn("9876500203");
        ProfileOptionsLandingActivity inbox = openFromHub(startHome(), "Ask expert");
        // Waiting for the list request first means the empty text is checked after the server's
        // answer, not on the screen as it was before loading.
        waitFor("the server list", () -> server.requests().toString().contains("/api/get_feedback_list"));
        waitFor("the invitation", () -> inbox.findViewById(R.id.txtNoData).isShown());
        assertEquals("No questions yet", text(inbox, R.id.txtNoData));
        // The add button opens the chat screen set up for a new question.
        inbox.findViewById(R.id.fabAddnewticket).performClick();
        assertEquals("New question", next(com.bridalin.Activities.QueriesChatViewActivity.class).getTitle().toString());
    }

    /** The inbox's first row once its status reads as given. */
    static View firstRow(android.app.Activity inbox, String status) {
        RecyclerView list = inbox.findViewById(R.id.lstinbox);
        // The condition checks that the adapter exists and has an item before it reads row 0, so
        // polling is harmless while the fragment is still loading. The row is fetched again after
        // the wait because the view read inside the lambda is not kept.
        waitFor("a question that is " + status, () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0
                && status.equals(text(row(list, 0), R.id.txtQncStatus)));
        return row(list, 0);
    }
}
