package com.bridalin.farms;

import android.support.v7.widget.RecyclerView;

import com.bridalin.Activities.NPKRecommendationDetailsActivity;
import com.bridalin.Activities.R;
import com.bridalin.Fragments.FarmFragment;
import com.bridalin.MainActivity;
import com.bridalin.stubserver.Store;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 8: the farm diary (FarmFragment): the farms' cards and activities; a card opens its screen. */
public class FarmTimelineTest extends FarmsTest {

    @Test
    public void theFarmDiaryShowsEachFarmsCardsAndActivities() {
        Store.User u = signedIn("9811100091");
        farm(u, "North field", "ONI", daysAgo(46), "2.00").fnId = "77";
        MainActivity home = startHome();
        tapBottom(home, "Farm diary");
        FarmFragment diary = (FarmFragment) content(home);
        assertEquals("Farm diary", home.getSupportActionBar().getTitle());
        RecyclerView feed = diary.getView().findViewById(R.id.listTimelineItem);
        waitFor("the cards", () -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < feed.getAdapter().getItemCount(); i++) {
            titles.add(text(row(feed, i), R.id.txtSectionTitle));
        }
        assertEquals(Arrays.asList("Purple blotch in North field", "Fertiliser plan for North field",
                "Bulb formation", "Sowing", "Vegetative"), titles);
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("GET /api/get_farm_timeline?")));

        timelineCard(diary, "Fertiliser plan for North field").performClick();
        NPKRecommendationDetailsActivity npk = next(NPKRecommendationDetailsActivity.class);
        waitFor("the plan", () -> texts(npk.findViewById(R.id.recommendations_main_linear_layout)).contains("Urea"));
    }
}
