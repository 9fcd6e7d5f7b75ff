/*
 * Checks the Mandi landing screen. Choosing a category and then a variety shows the latest price
 * with its market, stores the variety id in userInfo and loads a price chart. Choosing a variety
 * first only shows a toast.
 */
package com.bridalin.prices;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bridalin.Activities.R;
import com.bridalin.Fragments.DMNewFragment;
import com.bridalin.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MandiLandingTest extends PricesTest {

    @Test
    public void choosingCategoryAndVarietyShowsTheNearestLatestPrice() {
        signedIn("9800000011");
        MainActivity home = startHome();
        tapBottomBar(home, "Mandi");
        assertTrue(content(home) instanceof DMNewFragment);
        View screen = content(home).getView();

        // One holder is used for both picks, so the variety pick waits for a dialog other than the
        // category one.
        AlertDialog[] last = {null};
        screen.findViewById(R.id.layoutEditDMCat).performClick();
        pick(last, "Vegetables");
        screen.findViewById(R.id.layoutEditDMCrop).performClick();
        pick(last, "Red Onion");
        // The price text ends with "/Quintal" once the markets request has been answered.
        waitFor("the latest price", () -> text(home, R.id.textDMLandPrice).endsWith("/Quintal"));

        assertEquals("Red Onion", text(home, R.id.textDMLandTitle));
        assertTrue(text(home, R.id.textDMLandAddDate).startsWith("Pune APMC, "));
        // The chosen variety id is kept in userInfo under DMVarietyId, and the empty default
        // stands for a missing value.
        assertEquals("101", userInfo().getString("DMVarietyId", ""));
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("GET /api/get_markets_digi?")
                && r.contains("variety_code=101") && r.contains("user_key=key9800000011")));

        // The price chart of the variety's markets.
        ViewGroup chart = screen.findViewById(R.id.layoutDMLandingChart);
        // The chart is the first child of the chart layout and is expected to be a WebView.
        String chartUrl = shadowOf((WebView) chart.getChildAt(0)).getLastLoadedUrl();
        assertTrue(chartUrl, chartUrl.startsWith(server.baseUrl() + "/web/price_chart?") && chartUrl.contains("&ric_id=101-ONI-"));
    }

    @Test
    public void varietyBeforeCategoryAsksForTheCategory() {
        signedIn("9800000012");
        MainActivity home = startHome();
        tapBottomBar(home, "Mandi");
        // Tapping the variety field with no category chosen only shows a toast.
        content(home).getView().findViewById(R.id.layoutEditDMCrop).performClick();
        assertEquals("Select category", lastToast());
    }
}
