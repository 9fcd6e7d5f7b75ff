/*
 * Drives the reports screen against the stub server. A signed-in user with one farm opens the
 * Report tab and books a soil test through the web form reached from its last row. The user then
 * finds a tracking row for that booking and opens it. The helper reports re-enters the tab through
 * the bottom bar and waits for the list's adapter. The test calls it a second time after booking,
 * so the second list reflects what the server now stores.
 */
package com.bridalin.farms;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.bridalin.Activities.R;
import com.bridalin.Activities.STRTrackRequestDetails;
import com.bridalin.Activities.WebViewActivity;
import com.bridalin.Fragments.ReportsFragment;
import com.bridalin.MainActivity;
import com.bridalin.stubserver.Store;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Farm reports, booking a soil test from them and tracking the request. */
public class ReportsTest extends FarmsTest {

    /**
     * Each call taps the tab again rather than reusing an earlier list, so the rows come from a
     * fresh load.
     */
    private static RecyclerView reports(MainActivity home) {
        tapBottom(home, "Report");
        ReportsFragment reports = (ReportsFragment) content(home);
        RecyclerView list = reports.getView().findViewById(R.id.recyclerView);
        waitFor("the reports", () -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void aSoilTestBookedFromTheReportsIsListedAndTracked() {
        Store.User u = signedIn("9811100061");
        Store.Farm f = farm(u, "North field", "ONI", "01-11-2026", "1.50");
        MainActivity home = startHome();
        RecyclerView list = reports(home);
        assertEquals("Report", home.getSupportActionBar().getTitle());
        // Before any booking there are three rows. After the booking the same tab shows four, and
        // the new last row is the tracked request.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Farm summary", text(row(list, 0), R.id.textTitle));
        assertEquals("Request a soil test", text(row(list, 2), R.id.textTitle));

        row(list, 2).findViewById(R.id.cardView).performClick();
        WebViewActivity booking = next(WebViewActivity.class);
        WebView page = booking.findViewById(R.id.tools_link);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(server.baseUrl() + "/web/soil_test_request"));
        // submitPage fills farm_id with the seeded farm's id and returns the message the app
        // shows. The test then takes the first stored soil test as the one just booked, which
        // holds only while the store starts with none.
        String msg = submitPage(page, "farm_id", f.id);
        Store.SoilTest test = server.store().soilTests.values().iterator().next();
        assertEquals("Soil test booked: " + test.uniqueId, msg);

        RecyclerView again = reports(home);
        assertEquals(4, again.getAdapter().getItemCount());
        View tracked = row(again, 3);
        assertEquals("Soil test " + test.uniqueId, text(tracked, R.id.textTitle));
        assertEquals("Request received", text(tracked, R.id.textDesc));
        tracked.findViewById(R.id.cardView).performClick();

        STRTrackRequestDetails track = next(STRTrackRequestDetails.class);
        // The parent layout must be shown before the title, id and step list are read, otherwise
        // the checks could see views not yet filled.
        waitFor("the request", () -> track.findViewById(R.id.layoutSTRRelativeParent).isShown());
        assertEquals("Soil test " + test.uniqueId, track.getSupportActionBar().getTitle());
        assertEquals(test.uniqueId, text(track, R.id.textSTRSuccessRID));
        RecyclerView steps = track.findViewById(R.id.recyclerSTRTrackList);
        assertEquals(4, steps.getAdapter().getItemCount());
        assertEquals("Sample collected", text(row(steps, 1), R.id.textTrackListRemark));
        // The tracking screen must also have sent its request with the stored test's id as str_id
        // and sub_type STR.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("GET /api/soil_test_add_request?")
                && r.contains("str_id=" + test.id) && r.contains("sub_type=STR")));
    }
}
