/*
 * Checks the two footer actions of activity cards on the timeline: Done on an upcoming activity
 * and Update on a completed one. The test seeds a farm sown 28 days ago and a completed sowing
 * done two days ago. activityButton finds each card by searching the nested lists inside the feed
 * rows. Done opens a pop-up page whose bridge call closes it and flags the farm as edited. Update
 * opens the activity page, and submitting its form must change the stored sowing in place.
 */
package com.bridalin.home;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.bridalin.Activities.DoneDialogActivity;
import com.bridalin.Activities.FarmDetailActivity;
import com.bridalin.Activities.R;
import com.bridalin.Activities.TimelineActionDetailsActivity;
import com.bridalin.AppTest;
import com.bridalin.Interface.AppJSInterface;
import com.bridalin.MainActivity;
import com.bridalin.Pojo.TimelineView.TimelinePrime;
import com.bridalin.stubserver.Store;

import org.junit.Test;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recording and updating a farm activity from the timeline. */
public class TimelineActivityTest extends AppTest {

    private static String daysAgo(int days) {
        // Locale.US keeps the digits independent of the default locale, and the long constant
        // keeps the product from overflowing int. For example, 2 gives the date 172,800,000 ms
        // before now.
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date(System.currentTimeMillis() - days * 86400000L));
    }

    /** The footer button of the activity card ("upcoming", "missed" or "completed") inside the feed's activity sections. */
    private static Button activityButton(MainActivity home, String type) {
        RecyclerView feed = home.findViewById(R.id.listTimelineItem);
        // A one-element array lets the lambda record the match, since the locals it captures must
        // be effectively final.
        View[] found = new View[1];
        waitFor("a " + type + " activity", () -> {
            // The scan stops after the first row containing a match. The adapter is rechecked on
            // each pass because it may not be set yet on early polls.
            for (int i = 0; feed.getAdapter() != null && i < feed.getAdapter().getItemCount() && found[0] == null; i++) {
                feed.scrollToPosition(i);
                // Idling the main looper after each scroll lays the row out so its holder can be
                // found.
                shadowOf(Looper.getMainLooper()).idle();
                RecyclerView.ViewHolder h = feed.findViewHolderForAdapterPosition(i);
                RecyclerView inner = h == null ? null : h.itemView.findViewById(R.id.recyclerView);
                // Within one row, each matching child overwrites the previous one, so the last
                // match in that row is kept.
                for (int j = 0; inner != null && j < inner.getChildCount(); j++) {
                    Object tag = inner.getChildAt(j).getTag();
                    if (tag instanceof TimelinePrime && type.equals(((TimelinePrime) tag).getType())) {
                        found[0] = inner.getChildAt(j);
                    }
                }
            }
            return found[0] != null;
        });
        return found[0].findViewById(R.id.btnOption1Timeline);
    }

    private static String page(WebView web) throws Exception {
        // The URL is decoded so the JSON inside it can be matched as plain text, quotes included.
        return URLDecoder.decode(shadowOf(web).getLastLoadedUrl(), "UTF-8");
    }

    @Test
    public void aDueActivityIsMarkedDoneAndARecordedOneUpdated() throws Exception {
        Store.User u = signedIn("9876500041");
        Store.Farm f = TimelineTest.farm(this, u, "0");
        // The sowing date is moved back to 28 days before the home starts; farm() would otherwise
        // set it 40 days back.
        f.sowingDate = daysAgo(28);
        Store.Activity sowing = new Store.Activity();
        sowing.id = "601"; sowing.userKey = u.key; sowing.farmId = f.id; sowing.cropLifeCycleId = f.cropLifeCycleId;
        // The recorded sowing's refId ends in 0, while the upcoming card's page is expected to
        // carry tt-ONI-30.
        sowing.title = "Sowing"; sowing.refId = "tt-ONI-0"; sowing.doneDate = daysAgo(2); sowing.recordDate = sowing.doneDate;
        sowing.completed = true; sowing.createdOn = u.createdOn;
        synchronized (server.store()) {
            server.store().farms.put(f.id, f);
            server.store().activities.put(sowing.id, sowing);
        }
        MainActivity home = startHome();

        // The vegetative stage is due in two days: "Done" opens the pop-up page for it.
        Button done = activityButton(home, "upcoming");
        assertEquals("Done", done.getText().toString());
        done.performClick();
        DoneDialogActivity popup = next(DoneDialogActivity.class);
        WebView popupPage = popup.findViewById(R.id.dialog_link);
        String url = page(popupPage);
        assertTrue(url, url.startsWith(server.baseUrl() + "/web/done_activity_popup?") && url.contains("&action_type=MARKASDONE&json=")
                && url.contains("\"ref_id\":\"tt-ONI-30\""));
        // The page saved the activity and tells the app.
        FarmDetailActivity.isFarmEdited = false;
        ((AppJSInterface) shadowOf(popupPage).getJavascriptInterface("appJSInterface")).farmAddedVTwo("Activity saved");
        assertEquals("Activity saved", lastToast());
        assertTrue(popup.isFinishing());
        // The flag was cleared before the bridge call, so it being true shows that the call set
        // it.
        assertTrue(FarmDetailActivity.isFarmEdited);

        // The sowing recorded two days ago can be updated on the activity page.
        Button update = activityButton(home, "completed");
        assertEquals("Update", update.getText().toString());
        update.performClick();
        TimelineActionDetailsActivity details = next(TimelineActionDetailsActivity.class);
        WebView detailsPage = details.findViewById(R.id.webViewAddActivity);
        url = page(detailsPage);
        assertTrue(url, url.startsWith(server.baseUrl() + "/web/add_farm_activity?") && url.contains("&action_type=UPDATE&json=")
                && url.contains("\"activity_id\":\"601\""));
        // Its form changes the recorded sowing, adds no second one, and the page closes.
        assertEquals("Activity updated", submitPage(detailsPage, "lb_cost", "350"));
        assertTrue(details.isFinishing());
        // The seeded sowing object itself must now hold the new cost, and the farm's crop cycle
        // must still have exactly one activity.
        synchronized (server.store()) {
            assertEquals("350", sowing.labourCost);
            assertEquals(1, server.store().activitiesOf(f.id, f.cropLifeCycleId).size());
        }
    }
}
