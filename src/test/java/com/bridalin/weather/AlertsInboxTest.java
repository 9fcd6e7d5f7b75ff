/*
 * Robolectric tests of the alerts inbox, opened from the bottom bar's "Alerts" item. Each test
 * first waits for five adapter entries. Rows are found by their visible alert text. The first test
 * covers row details, the favourite star, sharing, a menu refresh that neither doubles rows nor
 * drops the star, and opening an alert's detail page. The second checks that offline the list
 * stays and refresh only shows a toast, and counts the backend calls to prove nothing was fetched.
 */
package com.bridalin.weather;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.bridalin.Activities.AlertsDetailsActivity;
import com.bridalin.Activities.R;
import com.bridalin.Fragments.NotificationFragment;
import com.bridalin.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Alerts inbox (NotificationFragment, GET_ALERTS_V2) and an alert's detail. */
@Config(qualifiers = "w360dp-h1400dp")
public class AlertsInboxTest extends WeatherAppTest {

    /**
     * Must match the server's alert text exactly, since row() compares the whole text.
     */
    private static final String NEWS_ALERT = "Onion arrivals rise at Lasalgaon; see today's prices.";

    /** Opens the inbox and waits for the server's four alerts (plus the hidden ad row). */
    private ListView openAlerts(MainActivity home) {
        ListView list = tapBottomItem(home, "Alerts", NotificationFragment.class).getView().findViewById(R.id.news_list);
        // Five entries: the four alerts and the ad row.
        waitFor("the alerts", () -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
        return list;
    }

    /**
     * Scans only the list's laid-out children, not the adapter, so the row must be on screen; the
     * tall screen set by the class's Config gives the list room. Rows whose text view is hidden,
     * such as the ad row, are passed over.
     */
    private static View row(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.news_text).isShown() && text(row, R.id.news_text).equals(text)) {
                return row;
            }
        }
        // Fails the test with the missing text, instead of returning null.
        throw new AssertionError("no row " + text);
    }

    @Test
    public void alertsListFavouriteShareAndDetail() {
        signedIn("9800000001");
        MainActivity home = startHome();
        ListView list = openAlerts(home);
        View news = row(list, NEWS_ALERT);
        assertEquals(View.VISIBLE, news.findViewById(R.id.arrow).getVisibility());
        // The experts row shows no date, while the news row shows its arrow.
        assertEquals(View.GONE, row(list, "Ask our experts any question about your farm.").findViewById(R.id.news_date).getVisibility());

        news.findViewById(R.id.markasfavourite).performClick();
        assertEquals("Added to favourites", lastToast());

        news.findViewById(R.id.news_share).performClick();
        // The share button starts an ACTION_SEND whose text begins with the alert and a line
        // break.
        Intent share = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(NEWS_ALERT + "\n"));

        // Refresh asks for what is new since the last fetch; nothing is doubled, the star is kept.
        Object drawn = list.getAdapter();
        shadowOf(home).clickMenuItem(R.id.refresh);
        // A new adapter instance shows that the list was drawn again after the refresh.
        waitFor("the list drawn again", () -> list.getAdapter() != drawn);
        assertEquals(5, list.getAdapter().getCount());
        // One fetch when the inbox opened and one for the refresh, with still five rows, so
        // nothing was added twice.
        assertEquals(2, calls("/api/get_alerts_v2"));
        news = row(list, NEWS_ALERT);
        // The star set before the refresh is still full on the redrawn row.
        assertEquals(R.drawable.star_full,
                shadowOf(((ImageView) news.findViewById(R.id.markasfavourite)).getDrawable()).getCreatedFromResId());

        // The click needs the row's current position, taken from the view itself.
        list.performItemClick(news, list.getPositionForView(news), 0);
        AlertsDetailsActivity detail = next(AlertsDetailsActivity.class);
        // The detail page URL carries the alert's id, N1.
        assertEquals(server.baseUrl() + "/web/news?details_id=N1", loadedUrl(detail));
    }

    @Test
    public void offlineTheInboxKeepsItsAlertsAndRefreshSaysNoInternet() {
        signedIn("9800000001");
        MainActivity home = startHome();
        openAlerts(home);

        // Reopening the tab while offline gives the toast but keeps the five rows already shown.
        goOffline();
        ListView list = tapBottomItem(home, "Alerts", NotificationFragment.class).getView().findViewById(R.id.news_list);
        assertEquals("No internet connection", lastToast());
        assertEquals(5, list.getAdapter().getCount());
        // Cleared so that the next lastToast() can only come from the refresh.
        ShadowToast.reset();
        shadowOf(home).clickMenuItem(R.id.refresh);
        assertEquals("No internet connection", lastToast());
        // Still only the first fetch: neither the offline reopen nor the refresh reached the
        // backend.
        assertEquals(1, calls("/api/get_alerts_v2"));
    }
}
