/*
 * Checks the market map screens reached from the Mandi screen: the compare map with its per-market
 * markers and chart pop-up, the toast when compare is tapped too early, and the markets map opened
 * from the latest price card. Play services are marked installed before a map is shown. The
 * expected marker counts include one marker for the user besides the markets.
 */
package com.bridalin.prices;

import android.app.AlertDialog;
import android.view.View;

import com.bridalin.Activities.DMMapsActivity;
import com.bridalin.Activities.MapsActivity;
import com.bridalin.Activities.R;
import com.bridalin.Fragments.DMChartPopupFragment;
import com.google.android.gms.maps.MapSurfaceView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CompareOnMapTest extends PricesTest {

    @Test
    public void marketsOfTheVarietyAppearOnTheMapAndAMarkerOpensItsChart() {
        playServicesInstalled();
        signedIn("9800000031");
        DMMapsActivity compare = compareOnMap(startHome(), "Vegetables", "Red Onion");

        MapSurfaceView map = map(compare);
        // Red Onion has three markets in the stub data, hence four markers.
        waitFor("a marker per market and one for the user", () -> map.getMarkers().size() == 4);
        // The tap has to land on the marker's screen position; tapMarker finds that position
        // through the map projection.
        tapMarker(map, "Baramati APMC");
        waitFor("the chart pop-up", () -> compare.getSupportFragmentManager()
                .findFragmentById(R.id.container_first) instanceof DMChartPopupFragment);
        assertEquals("Baramati APMC", text(compare, R.id.textPopTitle));
        assertTrue(text(compare, R.id.textPopPrice).endsWith("/Quintal"));
        // The compare flow also sends get_currentlocation, with taluka_id=HVL among its
        // parameters.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("GET /api/get_currentlocation?") && r.contains("taluka_id=HVL")));
        String chart = loadedPage(compare.findViewById(R.id.container_first));
        // The chart URL must list the variety name twice, separated by a comma, and end with the
        // tapped market's ric, 101-ONI-M02.
        assertTrue(chart, chart.contains("variety_name=Red%20Onion,Red%20Onion&") && chart.endsWith(",101-ONI-M02"));
    }

    @Test
    public void comparingBeforeChoosingAsksForTheCategory() {
        signedIn("9800000033");
        com.bridalin.MainActivity home = startHome();
        tapBottomBar(home, "Mandi");
        View screen = content(home).getView();
        // Nothing has been chosen yet, so the compare button only shows a toast.
        screen.findViewById(R.id.buttonDMSubmit).performClick();
        assertEquals("Select category", lastToast());
    }

    @Test
    public void latestPriceOpensTheMarketsMapOfTheVariety() {
        playServicesInstalled();
        signedIn("9800000034");
        // Tapping the latest-price card title opens MapsActivity, not the compare map.
        chooseVariety(startHome(), "Vegetables", "Red Onion").findViewById(R.id.cardDMTitle).performClick();

        MapsActivity markets = next(MapsActivity.class);
        assertEquals("Red Onion", text(markets, R.id.edtcrop));
        MapSurfaceView map = map(markets);
        waitFor("a marker per market and one for the user", () -> map.getMarkers().size() == 4);
        assertTrue(map.getMarkers().stream().anyMatch(m -> m.getTitle().startsWith("Lasalgaon APMC")));
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("GET /api/get_markets_digi?")
                && r.contains("crop_code=101") && r.contains("user_key=key9800000034")));

        // Another crop picked on the map brings its own markets.
        markets.findViewById(R.id.edtcrop).performClick();
        // A fresh holder is enough here because only one picker opens.
        pick(new AlertDialog[]{null}, "White Onion");
        assertEquals("White Onion", text(markets, R.id.edtcrop));
        // White Onion has one market, so two markers remain.
        waitFor("its one market and the user", () -> map.getMarkers().size() == 2);
    }
}
