/*
 * Robolectric tests of the farm diary tab, whose feed holds cards and activities for each farm,
 * and of the fertiliser (NPK) plan that its fertiliser card opens. Both tests add a farm sown 46
 * days ago with fnId "77", then open the diary from the bottom bar. The second test checks the
 * plan's texts in screen order and the request the app sent for them.
 */
package com.bridalin.farms;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bridalin.Activities.NPKRecommendationDetailsActivity;
import com.bridalin.Activities.R;
import com.bridalin.Fragments.FarmFragment;
import com.bridalin.MainActivity;
import com.bridalin.stubserver.Store;

import org.junit.Test;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The farm diary (FarmFragment) and the fertiliser (NPK) plan its card opens. */
public class FarmTimelineTest extends FarmsTest {

    /**
     * Taps "Farm diary" in the bottom bar and casts whatever fragment then fills the content
     * frame.
     */
    private static FarmFragment diary(MainActivity home) {
        tapBottom(home, "Farm diary");
        return (FarmFragment) content(home);
    }

    @Test
    public void theFarmDiaryShowsEachFarmsCardsAndActivities() {
        Store.User u = signedIn("9811100091");
        // The fnId is what the plan request later sends as add_on_id=77.
        farm(u, "North field", "ONI", daysAgo(46), "2.00").fnId = "77";
        MainActivity home = startHome();
        RecyclerView feed = diary(home).getView().findViewById(R.id.listTimelineItem);
        assertEquals("Farm diary", home.getSupportActionBar().getTitle());
        // The feed fills in after the tab opens; titles are read only once it has rows.
        waitFor("the cards", () -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < feed.getAdapter().getItemCount(); i++) {
            titles.add(text(row(feed, i), R.id.txtSectionTitle));
        }
        // The feed's titles are expected in exactly this order, the two farm cards before the
        // activities.
        assertEquals(Arrays.asList("Purple blotch in North field", "Fertiliser plan for North field",
                "Bulb formation", "Sowing", "Vegetative"), titles);
    }

    @Test
    public void theFertiliserCardOpensThePlanForTheCropsAge() {
        Store.User u = signedIn("9811100092");
        farm(u, "North field", "ONI", daysAgo(46), "2.00").fnId = "77";
        timelineCard(diary(startHome()), "Fertiliser plan for North field").performClick();
        NPKRecommendationDetailsActivity npk = next(NPKRecommendationDetailsActivity.class);
        View plan = npk.findViewById(R.id.recommendations_main_linear_layout);
        waitFor("the plan and its deficiencies", () -> texts(plan).contains("Nitrogen deficiency"));
        assertTrue(npk.getSupportActionBar().getTitle().toString().endsWith(" - North field"));
        // The apply-on date is worked out from today so the check holds whatever day the test
        // runs, written as "dd MMMM" in English.
        String applyOn = LocalDate.now().minusDays(16).format(DateTimeFormatter.ofPattern("dd MMMM", Locale.ENGLISH));
        assertEquals(Arrays.asList(applyOn, "Place near the plant row and irrigate.", "Top dressing for 2 acre",
                "Option 1", "Urea", "50.0 kg", "Nitrogen", "12.0 kg/acre", "Deficiency", "Nitrogen deficiency"),
                texts(plan).subList(0, 10));
        // das=46 matches the sowing date of daysAgo(46).
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("GET /api/get_recommendation_as_per_das?add_on_id=77&das=46")));
    }
}
