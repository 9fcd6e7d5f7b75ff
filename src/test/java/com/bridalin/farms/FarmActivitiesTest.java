/*
 * Robolectric tests of a farm's Pending activities tab and of marking one activity Done through
 * the web page in DoneDialogActivity. Each test signs in a user, sets up one farm sown 46 days ago
 * through pendingActivities, and clicks the Done button on a row. The first test checks that the
 * activity and its labour and input costs reach the stub server's store and leave the list; the
 * second checks that a non-numeric cost is refused and nothing is stored.
 */
package com.bridalin.farms;

import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.bridalin.Activities.DoneDialogActivity;
import com.bridalin.Activities.FarmActionActivity;
import com.bridalin.Activities.R;
import com.bridalin.stubserver.Store;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A farm's activities by tab, and recording one that was done with its costs. */
public class FarmActivitiesTest extends FarmsTest {

    /**
     * Adds a farm sown 46 days before today, opens its details from the home screen and taps
     * Pending. It returns only once the timeline list has an adapter, so callers can count and
     * read its rows without racing the load.
     */
    private FarmActionActivity pendingActivities(Store.User u) {
        farm(u, "North field", "ONI", daysAgo(46), "1.50");
        details(startHome()).findViewById(R.id.btnPending).performClick();
        FarmActionActivity actions = next(FarmActionActivity.class);
        waitFor("the activities", () -> ((RecyclerView) actions.findViewById(R.id.listTimelineItem)).getAdapter() != null);
        return actions;
    }

    @Test
    public void aPendingActivityMarkedDoneIsRecordedWithItsCosts() {
        Store.User u = signedIn("9811100051");
        FarmActionActivity actions = pendingActivities(u);
        assertEquals("Pending", actions.getSupportActionBar().getTitle());
        assertEquals("North field", actions.getSupportActionBar().getSubtitle());
        RecyclerView list = actions.findViewById(R.id.listTimelineItem);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Vegetative", text(row(list, 1), R.id.txtSectionTitle));

        assertEquals("Done", text(row(list, 1), R.id.btnOption1Timeline));
        row(list, 1).findViewById(R.id.btnOption1Timeline).performClick();
        DoneDialogActivity done = next(DoneDialogActivity.class);
        WebView page = done.findViewById(R.id.dialog_link);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(server.baseUrl() + "/web/done_activity_popup?"));
        // Fills the page's lb_cost, in_cost and comment fields with these values and submits them;
        // the dialog is then expected to close with a toast.
        submitPage(page, "lb_cost", "500", "in_cost", "1200", "comment", "Sprayed mancozeb");
        assertTrue(done.isFinishing());
        assertEquals("Activity saved", lastToast());

        // Pausing and resuming the activities screen stands for the dialog above it closing; the
        // list is expected to drop from 2 rows to 1 only after this.
        returnTo(actions);
        waitFor("the list without it", () -> list.getAdapter().getItemCount() == 1);
        // Takes whichever activity the iterator yields first, so the check expects the store to
        // hold only the one just saved.
        Store.Activity a = server.store().activities.values().iterator().next();
        assertEquals("tt-ONI-30", a.refId);
        assertEquals("500", a.labourCost);
        assertEquals("1200", a.inputCost);
    }

    @Test
    public void costsMustBeNumbers() {
        Store.User u = signedIn("9811100052");
        RecyclerView list = pendingActivities(u).findViewById(R.id.listTimelineItem);
        row(list, 0).findViewById(R.id.btnOption1Timeline).performClick();
        DoneDialogActivity done = next(DoneDialogActivity.class);
        // A labour cost of "five hundred" makes the submit return the page's error message instead
        // of closing the dialog.
        assertEquals("Amounts must be numbers", submitPage(done.findViewById(R.id.dialog_link), "lb_cost", "five hundred"));
        assertFalse(done.isFinishing());
        assertTrue(server.store().activities.isEmpty());
    }
}
