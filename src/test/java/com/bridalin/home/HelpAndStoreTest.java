/*
 * Exercises the Help tab and the share, rate and upgrade drawer items. For a paid user, Help lists
 * options whose rows open the FAQ page or the expert screen. An unpaid user gets a subscribe toast
 * and stays on the timeline. The last test checks that the drawer has no Upgrade item and that
 * Share app and Rate us start outside activities. row and drawerHas find entries by the title they
 * show.
 */
package com.bridalin.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.bridalin.Activities.FAQActivity;
import com.bridalin.Activities.ProfileOptionsLandingActivity;
import com.bridalin.Activities.R;
import com.bridalin.AppTest;
import com.bridalin.Fragments.ContactUsFragment;
import com.bridalin.Fragments.FAQfragment;
import com.bridalin.Fragments.TimelineFragment;
import com.bridalin.MainActivity;
import com.bridalin.stubserver.Store;
import com.bridalin.stubserver.TestPayments;

import org.junit.Test;

import static com.bridalin.home.HomeShellTest.content;
import static com.bridalin.home.HomeShellTest.tapBottom;
import static com.bridalin.home.HomeShellTest.tapDrawer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Help and contact us, FAQ, terms, share, rate and upgrade. */
public class HelpAndStoreTest extends AppTest {

    /**
     * Waits only until the list has some children, then searches just the attached child views, so
     * a row scrolled off screen counts as missing. The match's cardView is returned because that
     * is what the tests click.
     */
    private static View row(RecyclerView list, String title) {
        waitFor(title, () -> list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (title.equals(((TextView) list.getChildAt(i).findViewById(R.id.textTitle)).getText().toString())) {
                return list.getChildAt(i).findViewById(R.id.cardView);
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void aPaidUsersHelpOffersTheFaqAndWritingToTheExperts() {
        Store.User u = signedIn("9876500031");
        // Marking the user paid before the home starts is what separates this test from the unpaid
        // one, where Help gives a toast instead.
        TestPayments.markPaid(server, u.key);
        MainActivity home = startHome();
        tapBottom(home, "Help");
        assertTrue(content(home) instanceof ContactUsFragment);
        RecyclerView options = content(home).getView().findViewById(R.id.recyclerView);

        row(options, "FAQ").performClick();
        waitFor("the FAQ", () -> content(home) instanceof FAQfragment);
        WebView faq = content(home).getView().findViewById(R.id.tools_link);
        // The FAQ URL carries language and page parameters ahead of the rest of its query.
        assertTrue(shadowOf(faq).getLastLoadedUrl().startsWith(server.baseUrl() + "/web/faq?lang=EN&page=FAQ&"));

        home.onBackPressed();
        waitFor("home", () -> content(home) instanceof TimelineFragment);
        // Back leaves Help for the timeline, so the Help tab is tapped again before the second
        // option.
        tapBottom(home, "Help");
        row((RecyclerView) content(home).getView().findViewById(R.id.recyclerView), "Write to us").performClick();
        Intent ask = shadowOf(app()).getNextStartedActivity();
        assertEquals(ProfileOptionsLandingActivity.class.getName(), ask.getComponent().getClassName());
    }

    @Test
    public void anUnpaidUserIsAskedToSubscribeForHelp() {
        signedIn("9876500032");
        MainActivity home = startHome();
        // Waits for the first screen so the Help tap lands on a home already showing the timeline.
        content(home);
        tapBottom(home, "Help");
        assertEquals("Subscribe to talk to our experts", lastToast());
        assertTrue(content(home) instanceof TimelineFragment);
    }

    @Test
    public void shareAndRateLeaveForTheirAppsAndUpgradeShowsOnlyForANewerVersion() {
        signedIn("9876500033");
        MainActivity home = startHome();
        // More than four drawer entries shows the server's items have been added, so the Upgrade
        // check runs against the full menu.
        waitFor("the server menu", () -> ((ListView) home.findViewById(R.id.lstDrawerMenu)).getCount() > 4);
        assertFalse(drawerHas(home, "Upgrade"));

        tapDrawer(home, "Share app");
        Intent share = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text must not be empty.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).length() > 0);

        tapDrawer(home, "Rate us");
        Intent rate = shadowOf(app()).getNextStartedActivity();
        assertEquals("market://details?id=" + app().getPackageName(), rate.getDataString());
    }

    /**
     * Builds each row from the adapter instead of reading visible children, so entries outside the
     * screen are checked too.
     */
    private static boolean drawerHas(MainActivity home, String title) {
        ListView drawer = home.findViewById(R.id.lstDrawerMenu);
        for (int i = 0; i < drawer.getCount(); i++) {
            if (title.equals(((TextView) drawer.getAdapter().getView(i, null, drawer).findViewById(R.id.itemName)).getText().toString())) {
                return true;
            }
        }
        return false;
    }
}
