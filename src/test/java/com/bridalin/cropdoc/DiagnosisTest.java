/*
 * Robolectric tests of the diagnosis flows, reached two ways: from a farm on the Diagnosis tab,
 * and from the crop picker screen opened with a Source extra of 4. Both end at
 * DiseaseDetailActivity with the Source extra "DIGNOSIS". They reuse DiseaseLibraryTest's name and
 * texts helpers, so rows and cards are read the same way as in the library tests.
 */
package com.bridalin.cropdoc;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.bridalin.Activities.CropDiseaseActivity;
import com.bridalin.Activities.DiagnosisCropDiseaseActivity;
import com.bridalin.Activities.DiseaseDetailActivity;
import com.bridalin.Activities.R;
import com.bridalin.Activities.STRTrackRequestDetails;
import com.bridalin.Fragments.FarmMainFragment;
import com.bridalin.stubserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Diagnosis: picking the crop, its problems and deficiencies, and their detail. */
public class DiagnosisTest extends CropDocAppTest {

    @Test
    public void diagnosisOfAFarmListsItsCropsProblemsAndOpensTheirDetail() {
        Store.User u = signedIn("9800001331");
        farm(u, "101", "North field", "ONI", "0");
        FarmMainFragment farms = tapBottomItem(startHome(), "Diagnosis", FarmMainFragment.class);
        RecyclerView rows = farms.getView().findViewById(R.id.recycler_view_farm);
        // Waits until row 0 holds the farm card itself, since clicking a view that is not there
        // yet would throw.
        waitFor("the farms", () -> rows.getChildCount() > 0 && rows.getChildAt(0).findViewById(R.id.farm_main_card_view) != null);
        rows.getChildAt(0).findViewById(R.id.farm_main_card_view).performClick();

        CropDiseaseActivity library = next(CropDiseaseActivity.class);
        RecyclerView problems = library.findViewById(R.id.recyclerViewFruitList);
        // Diagnosis also lists the crop's nutrient deficiencies.
        waitFor("the problems", () -> problems.getAdapter() != null && problems.getAdapter().getItemCount() == 3);
        // The list has three items here, where the library test has two. The deficiency comes
        // first, followed by the crop's problems.
        assertEquals("Nitrogen deficiency", DiseaseLibraryTest.name(problems, 0, R.id.textViewDiseaseName));
        // Row 1 is the first problem after the deficiency. Its detail shows the same Purple blotch
        // symptoms that the push test reads in card 0.
        problems.getChildAt(1).performClick();

        // Without Crop Doctor for the farm, the problem opens as a diagnosis.
        DiseaseDetailActivity detail = next(DiseaseDetailActivity.class);
        assertEquals("DIGNOSIS", detail.getIntent().getStringExtra("Source"));
        ViewGroup cards = detail.findViewById(R.id.main_linear_layout_disease_details);
        waitFor("the cards", () -> cards.getChildCount() > 0);
        assertEquals("Symptoms Small water-soaked spots on leaves that turn purple with a yellow margin.",
                DiseaseLibraryTest.texts(cards.getChildAt(0)));
    }

    @Test
    public void theDiagnosisCropPickerShowsEachCropsProblems() {
        signedIn("9800001332");
        // The picker is built directly, with the Source extra set to 4, instead of being reached
        // through the menus.
        Intent open = new Intent(app(), STRTrackRequestDetails.class).putExtra("Source", 4);
        STRTrackRequestDetails screen = Robolectric.buildActivity(STRTrackRequestDetails.class, open).setup().get();
        RecyclerView crops = screen.findViewById(R.id.recyclerViewGridList);
        // Four crops are expected. Row 0 is Onion, as the next screen's title shows.
        waitFor("the crops", () -> crops.getChildCount() == 4);
        crops.getChildAt(0).performClick();

        DiagnosisCropDiseaseActivity problems = next(DiagnosisCropDiseaseActivity.class);
        assertEquals("Onion - Problem", problems.getTitle().toString());
        RecyclerView grid = problems.findViewById(R.id.recyclerViewGridList);
        // Row 2 of the three opens disease D02, the same id that the library test's second problem
        // sends.
        waitFor("the problems", () -> grid.getChildCount() == 3);
        grid.getChildAt(2).performClick();
        Intent detail = shadowOf(app()).getNextStartedActivity();
        assertEquals(DiseaseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("D02", detail.getStringExtra("disease_id"));
        assertEquals("DIGNOSIS", detail.getStringExtra("Source"));
    }
}
