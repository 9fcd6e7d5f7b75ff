/*
 * Holds the navigation helpers the other home tests import, plus a test of the shell itself.
 * content waits until the content frame holds a fragment and returns it. tapDrawer and tapBottom
 * find an entry by its shown title and click it, throwing an AssertionError when no entry matches.
 * The test walks through drawer items and bottom items, then presses Back twice: the first press
 * returns to the timeline and the second finishes the activity.
 */
package com.bridalin.home;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.bridalin.Activities.R;
import com.bridalin.AppTest;
import com.bridalin.Fragments.DMNewFragment;
import com.bridalin.Fragments.DynamicMenuFragment;
import com.bridalin.Fragments.TermsandConditionsfragment;
import com.bridalin.Fragments.TimelineFragment;
import com.bridalin.Fragments.WeatherFragment;
import com.bridalin.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home shell — drawer, bottom bar, content switching and Back. */
public class HomeShellTest extends AppTest {

    static Fragment content(MainActivity a) {
        waitFor("the screen", () -> a.getSupportFragmentManager().findFragmentById(R.id.content_frame) != null);
        // The fragment is looked up again after the wait, so the one returned is the current one.
        return a.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    static void tapDrawer(MainActivity a, String title) {
        ListView drawer = a.findViewById(R.id.lstDrawerMenu);
        // A fresh row view is built for each position so entries not on screen can match.
        // performItemClick on the list then passes the position as both position and id.
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            View row = drawer.getAdapter().getView(i, null, drawer);
            if (title.equals(((TextView) row.findViewById(R.id.itemName)).getText().toString())) {
                drawer.performItemClick(row, i, i);
                waitFor("the drawer item", () -> true);
                return;
            }
        }
        throw new AssertionError("no drawer item " + title);
    }

    /** Taps the bottom bar item with this title, scrolling the bar to it as a user would. */
    static void tapBottom(MainActivity a, String title) {
        RecyclerView bar = a.findViewById(R.id.bottomBarRecycler);
        for (int i = 0; i < bar.getAdapter().getItemCount(); i++) {
            // Each item is scrolled to first because findViewHolderForAdapterPosition finds only
            // laid-out holders; without it an off-screen item would yield null on the next line.
            bar.scrollToPosition(i);
            waitFor("the bar", () -> true);
            View item = bar.findViewHolderForAdapterPosition(i).itemView;
            if (title.equals(((TextView) item.findViewById(R.id.txtMenuTitle)).getText().toString())) {
                item.performClick();
                waitFor("the bottom item", () -> true);
                return;
            }
        }
        throw new AssertionError("no bottom item " + title);
    }

    @Test
    public void drawerAndBottomBarSwitchTheContentAndBackReturnsHome() {
        signedIn("9876500001");
        MainActivity home = startHome();
        assertTrue(content(home) instanceof TimelineFragment);
        assertEquals("Home", home.getSupportActionBar().getTitle());

        // A server item of the drawer opens its web page with the user's details.
        waitFor("the server menu", () -> ((ListView) home.findViewById(R.id.lstDrawerMenu)).getCount() > 4);
        // The wait for more than four drawer entries just above makes sure the server's items,
        // News among them, are present before tapping.
        tapDrawer(home, "News");
        assertTrue(content(home) instanceof DynamicMenuFragment);
        assertEquals("News", home.getSupportActionBar().getTitle());
        WebView page = content(home).getView().findViewById(R.id.webview);
        String url = shadowOf(page).getLastLoadedUrl();
        // The page URL must carry the user's key and the language id.
        assertTrue(url, url.startsWith(server.baseUrl() + "/web/news_list?user_key=key9876500001&language_id=EN"));

        tapDrawer(home, "Terms and conditions");
        assertTrue(content(home) instanceof TermsandConditionsfragment);
        assertEquals("Terms and conditions", home.getSupportActionBar().getTitle());
        String terms = shadowOf((WebView) content(home).getView().findViewById(R.id.tools_link)).getLastLoadedUrl();
        assertTrue(terms, terms.startsWith(server.baseUrl() + "/web/terms_conditions?user_key=key9876500001&language_id=EN"));

        tapBottom(home, "Mandi");
        assertTrue(content(home) instanceof DMNewFragment);
        tapBottom(home, "Weather");
        assertTrue(content(home) instanceof WeatherFragment);

        // This Back goes from Weather straight to the timeline, not to Mandi, and the next Back on
        // the timeline finishes the home.
        home.onBackPressed();
        waitFor("home", () -> content(home) instanceof TimelineFragment);
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
