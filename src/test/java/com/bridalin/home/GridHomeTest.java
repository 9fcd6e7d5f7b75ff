/*
 * Covers switching the home between the timeline and a grid of server tiles through the toolbar
 * menu. offers rebuilds the options menu and reports whether an item with the given id is present.
 * The first test goes from timeline to grid, opens a tile's web page, returns with Back and
 * switches back. The second test turns f_switch off and checks that the grid option disappears.
 */
package com.bridalin.home;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bridalin.Activities.R;
import com.bridalin.AppTest;
import com.bridalin.Fragments.DynamicMenuFragment;
import com.bridalin.Fragments.TimelineFragment;
import com.bridalin.MainActivity;

import org.junit.Test;

import static com.bridalin.home.HomeShellTest.content;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The grid home. */
public class GridHomeTest extends AppTest {

    static boolean offers(MainActivity home, int option) {
        // Invalidating forces the menu to be rebuilt, so a preference changed after start, like
        // f_switch in the second test, is reflected.
        home.invalidateOptionsMenu();
        // The always-true condition makes this call serve only as a pass through waitFor, letting
        // the rebuild run before the menu is read.
        waitFor("the options", () -> true);
        return ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().findItem(option) != null;
    }

    @Test
    public void switchingToTheGridShowsTheMenuTilesThatOpenTheirScreens() {
        signedIn("9876500011");
        MainActivity home = startHome();
        assertTrue(content(home) instanceof TimelineFragment);
        assertTrue(offers(home, R.id.tl_grid));
        shadowOf(home).clickMenuItem(R.id.tl_grid);
        waitFor("the grid", () -> content(home) instanceof MainActivity.GridHomeFragment);
        // The choice is saved as launch_mode GRID in the user preferences.
        assertEquals("GRID", userInfo().getString("launch_mode", ""));

        RecyclerView grid = content(home).getView().findViewById(R.id.mainGridRecycler);
        // The stub server is expected to supply exactly four tiles. The loop below keeps the last
        // child labelled Pest alerts, and leaves pests null if no child has that label.
        waitFor("the server tiles", () -> grid.getChildCount() == 4);
        View pests = null;
        for (int i = 0; i < grid.getChildCount(); i++) {
            if ("Pest alerts".equals(((TextView) grid.getChildAt(i).findViewById(R.id.txtNewsSource)).getText().toString())) {
                pests = grid.getChildAt(i);
            }
        }
        pests.performClick();
        waitFor("the page", () -> content(home) instanceof DynamicMenuFragment);
        WebView page = content(home).getView().findViewById(R.id.webview);
        // The tile's page is opened with the signed-in user's key in its query.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(server.baseUrl() + "/web/pest_alerts?user_key=key9876500011"));

        home.onBackPressed();
        waitFor("the grid again", () -> content(home) instanceof MainActivity.GridHomeFragment);
        assertTrue(offers(home, R.id.grid_tl));
        shadowOf(home).clickMenuItem(R.id.grid_tl);
        waitFor("the timeline", () -> content(home) instanceof TimelineFragment);
    }

    @Test
    public void withoutTheProfilesSwitchTheTimelineOffersNoGrid() {
        signedIn("9876500012");
        MainActivity home = startHome();
        // content is called only to wait until the home has a screen before the preference is
        // changed.
        content(home);
        userInfo().edit().putBoolean("f_switch", false).commit();
        assertTrue(!offers(home, R.id.tl_grid));
    }
}
