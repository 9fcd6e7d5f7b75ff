/*
 * Drives the price comparison map to the Baramati market's chart pop-up and checks what its
 * call-trader button does for a paying and for a non-paying user. For a paid user the button opens
 * a trader directory that the app fills from the server's market-player query for the crop and
 * taluk, and tapping a trader's call view starts a dialer intent. For an unpaid user the button
 * only shows a subscribe toast and opens nothing.
 */
package com.bridalin.prices;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bridalin.Activities.DMMapsActivity;
import com.bridalin.Activities.R;
import com.bridalin.Activities.TradersDirectoryActivity;
import com.bridalin.stubserver.Store;
import com.bridalin.stubserver.TestPayments;
import com.google.android.gms.maps.MapSurfaceView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TradersDirectoryTest extends PricesTest {

    /**
     * Opens the Red Onion comparison from home and waits until all four market markers are on the
     * map. It then taps the Baramati marker and waits for the pop-up's call button to exist, so
     * callers can click it at once.
     */
    private DMMapsActivity chartOfBaramati(Store.User user) {
        DMMapsActivity compare = compareOnMap(startHome(), "Vegetables", "Red Onion");
        MapSurfaceView map = map(compare);
        waitFor("the markets", () -> map.getMarkers().size() == 4);
        tapMarker(map, "Baramati APMC");
        waitFor("the chart pop-up", () -> compare.findViewById(R.id.buttonDMPopupCallTrader) != null);
        return compare;
    }

    @Test
    public void paidUserListsTradersOfTheCropNearTheMarketAndCallsOne() {
        playServicesInstalled();
        Store.User user = signedIn("9800000041");
        TestPayments.markPaid(server, user.key);
        // CALL_PHONE is granted up front so the call flow is not held at a permission request.
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        chartOfBaramati(user).findViewById(R.id.buttonDMPopupCallTrader).performClick();

        TradersDirectoryActivity traders = next(TradersDirectoryActivity.class);
        ListView list = traders.findViewById(R.id.trader_list);
        waitFor("the traders", () -> list.getAdapter() != null && list.getChildCount() > 0);
        // The count is read from the adapter, which holds every trader in the reply, while
        // getChildCount only counts the rows that have been inflated.
        assertEquals(3, list.getAdapter().getCount());
        View first = list.getChildAt(0);
        assertEquals("Krishi Seva Kendra\nStation Road, Baramati", ((TextView) first.findViewById(R.id.trader_name)).getText().toString());
        // The recorded request line must carry both the crop and the taluk of the tapped market.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("GET /api/get_market_player_info?")
                && r.contains("crop_id=ONI") && r.contains("taluk_id=BRM")));

        first.findViewById(R.id.call_text_view).performClick();
        Intent dial = shadowOf(app()).getNextStartedActivity();
        // ACTION_DIAL only opens the dialer with the number filled in, taken here from the first
        // trader's row.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9800000002", dial.getDataString());
    }

    @Test
    public void unpaidUserIsAskedToSubscribeInsteadOfSeeingTraders() {
        playServicesInstalled();
        Store.User user = signedIn("9800000042");
        chartOfBaramati(user).findViewById(R.id.buttonDMPopupCallTrader).performClick();
        assertEquals("Subscribe to talk to our experts", lastToast());
        // No started activity is queued, so the directory screen never opens for the unpaid user.
        assertNull(shadowOf(app()).peekNextStartedActivity());
    }
}
