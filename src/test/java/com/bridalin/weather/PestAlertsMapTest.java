/*
 * Tests the pest alerts map, reached from the drawer's "Pest alerts" web page. The helper clicks
 * that drawer item, waits for the page, and calls the page's JavaScript bridge method openAlertMap
 * directly, as the page's button would, then returns the screen that opens. With Play services the
 * map shows the user's marker and one per reported pest, and the filter panel's bridge narrows
 * them by crop. Without them a dialog appears and no pest alerts are fetched.
 */
package com.bridalin.weather;

import android.webkit.WebView;
import android.widget.ListView;

import com.bridalin.Activities.CommonActivity;
import com.bridalin.Activities.R;
import com.bridalin.Fragments.DynamicMenuFragment;
import com.bridalin.Interface.AppJSInterface;
import com.bridalin.MainActivity;
import com.bridalin.appmenu.TaMenuItem;
import com.google.android.gms.maps.MapSurfaceView;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Pest alerts map (PestAlertsMapFragment), opened from the pest alerts page through the JS bridge. */
public class PestAlertsMapTest extends WeatherAppTest {

    /** The drawer's "Pest alerts" page, and its "Open map" button (the page calls the app's bridge). */
    private static CommonActivity openMapFromThePage(MainActivity home) {
        ListView drawer = home.findViewById(R.id.lstDrawerMenu);
        // More than four drawer entries is taken as the sign that the server's menu has arrived.
        waitFor("the server menu", () -> drawer.getCount() > 4);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            // Does not stop at the first match: every item with this title is clicked.
            if ("Pest alerts".equals(((TaMenuItem) drawer.getAdapter().getItem(i)).getMenuTitle())) {
                drawer.performItemClick(null, i, i);
            }
        }
        waitFor("the pest alerts page", () -> content(home) instanceof DynamicMenuFragment && content(home).getView() != null);
        // The first WebView of the page is the one carrying the bridge.
        WebView page = find(content(home).getView(), WebView.class, v -> true);
        AppJSInterface bridge = (AppJSInterface) shadowOf(page).getJavascriptInterface("appJSInterface");
        // Arguments: title, a filter with no crop and 30 days, the page path, the map centre as
        // latitude and longitude, and the user's marker icon.
        bridge.openAlertMap("Pest alerts", "{\"crop\":\"\",\"days\":\"30\"}", "/web/pest_alerts", "20.5937", "78.9629",
                "/static/images/icons/me.png");
        return next(CommonActivity.class);
    }

    /**
     * Marker titles in marker order; the tests compare them as sets, so order does not matter.
     */
    private static List<String> titles(List<Marker> markers) {
        List<String> out = new ArrayList<>();
        for (Marker m : markers) {
            out.add(m.getTitle());
        }
        return out;
    }

    @Test
    public void pestAlertsAreShownOnTheMapAndFiltered() {
        signedIn("9800000001");
        // The other test leaves this out and expects the dialog instead of a map.
        playServicesInstalled();
        CommonActivity screen = openMapFromThePage(startHome());
        MapSurfaceView map = find(screen.getWindow().getDecorView(), MapSurfaceView.class, v -> true);
        // Four markers: the untitled one for the user and three pests.
        waitFor("the markers", () -> map.getMarkers().size() == 4);
        // The user's own marker (untitled) and one per reported pest.
        assertEquals(new HashSet<>(Arrays.asList("", "Thrips", "Early blight", "Yellow mosaic")), new HashSet<>(titles(map.getMarkers())));

        // The filter panel above the map applies a crop.
        WebView panel = (WebView) screen.findViewById(R.id.webView);
        ((AppJSInterface) shadowOf(panel).getJavascriptInterface("appJSInterface")).applyMapFilter("{\"crop\":\"ONI\",\"days\":\"30\"}");
        // Filtering by the ONI crop leaves the user's marker and Thrips.
        waitFor("the filtered markers", () -> map.getMarkers().size() == 2);
        assertEquals(new HashSet<>(Arrays.asList("", "Thrips")), new HashSet<>(titles(map.getMarkers())));
    }

    @Test
    public void withoutPlayServicesTheMapSaysSoAndFetchesNothing() {
        signedIn("9800000001");
        openMapFromThePage(startHome());
        waitFor("the dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Without Play services the map never asks the backend for pest alerts.
        assertEquals(0, calls("/api/get_pest_alerts"));
    }
}
