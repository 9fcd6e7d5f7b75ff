/*
 * Checks the bottom bar's Help entry, which opens only for a paid user. For a subscriber, the help
 * fragment fills the main content frame; its FAQ row leads to the FAQ fragment, and Write to us
 * opens the inbox activity hosting the talk-to-expert fragment. For an unpaid user, a toast
 * appears and the content frame does not become the help fragment. The static helpers content and
 * tapHelp are also used by other test classes.
 */
package com.bridalin.experts;

import android.support.v7.widget.RecyclerView;

import com.bridalin.Activities.ProfileOptionsLandingActivity;
import com.bridalin.Activities.R;
import com.bridalin.Application.Profile;
import com.bridalin.Fragments.ContactUsFragment;
import com.bridalin.Fragments.FAQfragment;
import com.bridalin.Fragments.TalkToExpertFragment;
import com.bridalin.MainActivity;
import com.bridalin.stubserver.Store;
import com.bridalin.stubserver.TestPayments;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The help menu (ContactUsFragment, FCContactUsAdapter), each option opening what it names. */
public class HelpOptionsTest extends ExpertSteps {

    /**
     * Returns the fragment currently in the main content frame, or null when none is attached.
     */
    static android.support.v4.app.Fragment content(MainActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    static void tapHelp(MainActivity home) {
        tapRow(home.findViewById(R.id.bottomBarRecycler), R.id.txtMenuTitle, "Help");
    }

    @Test
    public void aSubscriberFindsTheFaqAndWritesToTheExperts() {
        Store.User u = signedIn("9876500701");
        TestPayments.markPaid(server, u.key);
        MainActivity home = startHome();
        // markPaid only changes the server, so the test waits until the app's profile singleton
        // reports paid before it taps Help.
        waitFor("the paid profile", () -> Profile.getInstance().isPaid());

        tapHelp(home);
        waitFor("the help screen", () -> content(home) instanceof ContactUsFragment);
        assertEquals("Help", home.getSupportActionBar().getTitle());
        RecyclerView options = content(home).getView().findViewById(R.id.recyclerView);
        assertEquals("Answers to common questions", text(row(options, 0), R.id.textDesc));
        // tapText climbs from the label to the nearest view with a click listener, so the whole
        // option row is tapped.
        tapText(home, "FAQ");
        waitFor("the FAQ page", () -> content(home) instanceof FAQfragment);

        // Opening the FAQ replaced the help fragment, so Help is tapped again before the second
        // option.
        tapHelp(home);
        waitFor("the help screen", () -> content(home) instanceof ContactUsFragment);
        tapText(home, "Write to us");
        ProfileOptionsLandingActivity inbox = next(ProfileOptionsLandingActivity.class);
        waitFor("the inbox", () -> inbox.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof TalkToExpertFragment);
        assertEquals("Ask expert", inbox.getSupportActionBar().getTitle());
    }

    @Test
    public void withoutASubscriptionHelpSaysHowToGetIt() {
        signedIn("9876500702");
        MainActivity home = startHome();
        // Waiting for the profile request means the app has its profile before Help is tapped. The
        // toast is then read at once, with no wait.
        waitFor("the profile", () -> server.requests().toString().contains("create_add_update_profile"));
        tapHelp(home);
        assertEquals("Subscribe to talk to our experts", lastToast());
        assertFalse(content(home) instanceof ContactUsFragment);
    }
}
