package com.bridalin.farms;

import android.view.View;

import com.bridalin.Activities.NPKRecommendationDetailsActivity;
import com.bridalin.Activities.R;
import com.bridalin.MainActivity;
import com.bridalin.stubserver.Store;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 11: the fertiliser (NPK) recommendation of a farm for its crop's age, from its timeline card. */
public class NpkRecommendationTest extends FarmsTest {

    @Test
    public void theFertiliserCardOpensThePlanForTheCropsAge() {
        Store.User u = signedIn("9811100071");
        Store.Farm f = farm(u, "North field", "ONI", daysAgo(46), "2.00");
        f.fnId = "77";
        MainActivity home = startHome();
        timelineCard(content(home), "Fertiliser plan for North field").performClick();
        NPKRecommendationDetailsActivity npk = next(NPKRecommendationDetailsActivity.class);
        View plan = npk.findViewById(R.id.recommendations_main_linear_layout);
        waitFor("the plan and its deficiencies", () -> texts(plan).contains("Nitrogen deficiency"));
        assertTrue(npk.getSupportActionBar().getTitle().toString().endsWith(" - North field"));
        String applyOn = java.time.LocalDate.now().minusDays(16).format(java.time.format.DateTimeFormatter.ofPattern("dd MMMM", java.util.Locale.ENGLISH));
        assertEquals(Arrays.asList(applyOn, "Place near the plant row and irrigate.", "Top dressing for 2 acre",
                "Option 1", "Urea", "50.0 kg", "Nitrogen", "12.0 kg/acre", "Deficiency", "Nitrogen deficiency"),
                texts(plan).subList(0, 10));
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("GET /api/get_recommendation_as_per_das?add_on_id=77&das=46")));
    }

    @Test
    public void aCropWithoutAPlanYetSaysSo() {
        Store.User u = signedIn("9811100072");
        farm(u, "River plot", "TOM", "01-11-2026", "1.00").fnId = "78";
        timelineCard(content(startHome()), "Fertiliser plan for River plot").performClick();
        NPKRecommendationDetailsActivity npk = next(NPKRecommendationDetailsActivity.class);
        waitFor("the answer", () -> "No fertiliser advice for this crop yet".equals(lastToast()));
        assertTrue(texts(npk.findViewById(R.id.recommendations_main_linear_layout)).isEmpty());
    }
}
