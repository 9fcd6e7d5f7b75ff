/*
 * Opens PriceDetailActivity by tapping a saved price point on the home timeline, then checks its
 * title and daily list, its offline path and its Price chart menu item. tapTimelinePrice finds the
 * price card by scrolling the timeline and forcing layout. firstDay builds the first history row
 * straight from the list adapter. Request counts from the stub server show whether the detail
 * screen fetched data.
 */
package com.bridalin.prices;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bridalin.Activities.PriceChartActivity;
import com.bridalin.Activities.PriceDetailActivity;
import com.bridalin.Activities.R;
import com.bridalin.MainActivity;
import com.bridalin.stubserver.Store;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PriceDetailTest extends PricesTest {

    /** Taps the first price of the price card on the timeline and returns its shown price. */
    private static String tapTimelinePrice(MainActivity home) {
        RecyclerView timeline = home.findViewById(R.id.listTimelineItem);
        // An array holds the found row because the lambda can only assign through an effectively
        // final reference.
        View[] row = {null};
        waitFor("the price card", () -> {
            // Stops at the first position whose laid-out views contain a price card that has
            // children.
            for (int i = 0; i < timeline.getAdapter().getItemCount() && row[0] == null; i++) {
                timeline.scrollToPosition(i);
                // Measure and layout run by hand so the scrolled-to position gets its views before
                // find walks them.
                timeline.measure(timeline.getWidth(), timeline.getHeight());
                timeline.layout(timeline.getLeft(), timeline.getTop(), timeline.getRight(), timeline.getBottom());
                row[0] = find(timeline, R.id.recycleHorizontalPrice, v -> ((RecyclerView) v).getChildCount() > 0);
            }
            return row[0] != null;
        });
        View price = ((RecyclerView) row[0]).getChildAt(0);
        price.performClick();
        // The text is read after the click and later compared with the detail list.
        return ((TextView) price.findViewById(R.id.txtPrice)).getText().toString();
    }

    private long priceDetailRequests() {
        // Counts GET requests for get_price_details in the server log; the offline test uses it to
        // prove no request was made.
        return server.requests().stream().filter(r -> r.startsWith("GET /api/get_price_details?")).count();
    }

    private static String[] firstDay(PriceDetailActivity detail) {
        ListView days = detail.findViewById(R.id.priceDetailList);
        waitFor("the price history", () -> days.getAdapter() != null && days.getAdapter().getCount() > 0);
        // getView with a null convertView builds the first row without the ListView laying it out.
        View day = days.getAdapter().getView(0, null, days);
        // Element 0 is the avgtxt value and element 1 the voltxt value.
        return new String[]{((TextView) day.findViewById(R.id.avgtxt)).getText().toString(),
                ((TextView) day.findViewById(R.id.voltxt)).getText().toString()};
    }

    @Test
    public void timelinePriceOpensTheDailyPricesOfThatMarket() {
        Store.User user = signedIn("9800000051");
        savedPricePoint(user, "101", "ONI", "M02");
        String shown = tapTimelinePrice(startHome());

        PriceDetailActivity detail = next(PriceDetailActivity.class);
        assertEquals("Red Onion Baramati APMC", text(detail, R.id.name));
        String[] day = firstDay(detail);
        // The timeline price must contain the average followed by a slash; an average of "2400",
        // for example, needs " 2400/" in the shown text.
        assertTrue(day[0] + " in " + shown, shown.contains(" " + day[0] + "/"));
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("GET /api/get_price_details?")
                && r.contains("rics=101-ONI-M02")));
    }

    @Test
    public void offlineTheDetailShowsTheStoredPricesAndSaysSo() {
        Store.User user = signedIn("9800000052");
        savedPricePoint(user, "101", "ONI", "M02");
        MainActivity home = startHome();
        tapTimelinePrice(home);
        String[] online = firstDay(next(PriceDetailActivity.class));

        // All three network sources are cleared, so the connectivity shadow reports no network
        // however it is asked.
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        // The count taken before the second tap must still match afterwards, because offline the
        // detail reads stored prices instead of sending a request.
        long asked = priceDetailRequests();
        tapTimelinePrice(home);
        PriceDetailActivity offline = next(PriceDetailActivity.class);
        assertEquals("No internet connection", lastToast());
        // The stored first-day average must equal the one shown online.
        assertEquals(online[0], firstDay(offline)[0]);
        assertEquals(asked, priceDetailRequests());
    }

    @Test
    public void priceChartOfThePricePointOpensFromTheDetailMenu() {
        Store.User user = signedIn("9800000053");
        savedPricePoint(user, "201", "TOM", "M01");
        tapTimelinePrice(startHome());
        PriceDetailActivity detail = next(PriceDetailActivity.class);
        // The options menu is inflated into a hand-made MenuBuilder, and its items are fired
        // through performItemAction.
        MenuBuilder menu = new MenuBuilder(detail);
        detail.onCreateOptionsMenu(menu);
        // Every item titled Price chart is fired, because the loop does not stop at the first
        // match.
        for (int i = 0; i < menu.size(); i++) {
            if ("Price chart".contentEquals(menu.getItem(i).getTitle())) {
                menu.performItemAction(menu.getItem(i), 0);
            }
        }

        PriceChartActivity chart = next(PriceChartActivity.class);
        assertEquals("Price chart", chart.getTitle().toString());
        String page = loadedPage(chart.findViewById(R.id.pricechartmainlayout));
        // The chart URL must carry the user's key and end with the point's ric.
        assertTrue(page, page.startsWith(server.baseUrl() + "/web/price_chart?") && page.contains("user_key=key9800000053")
                && page.endsWith("&rics=201-TOM-M01"));
    }
}
