/*
 * Robolectric tests of CropDiseaseActivity for one onion crop: its three ViewPager tabs (problem
 * list, symptom grid, time table), opening a problem's detail, and the filter dialog with its
 * labels. openOnionLibrary seeds a paid user with one linked onion farm and opens the library from
 * the Crop Doctor grid. tab switches the page and finds that page's fragment, while filter and
 * radio drive the dialog. name and texts are package-visible so that DiagnosisTest and
 * DiseaseDetailTest read rows and cards the same way.
 */
package com.bridalin.cropdoc;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bridalin.Activities.CropDiseaseActivity;
import com.bridalin.Activities.DiseaseDetailActivity;
import com.bridalin.Activities.R;
import com.bridalin.Fragments.CropDiseaseGridFragment;
import com.bridalin.Fragments.CropDiseaseTimeTableFragment;
import com.bridalin.Fragments.CropDoctorGridFragment;
import com.bridalin.stubserver.Store;
import com.bridalin.stubserver.TestPayments;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The disease library of one crop: list, symptom grid and time table tabs, and the filter. */
public class DiseaseLibraryTest extends CropDocAppTest {

    /**
     * Signs in the same user on every call, so each test calls this once. Row 0 of the grid is the
     * only linked crop, so its card opens the onion library.
     */
    private CropDiseaseActivity openOnionLibrary() {
        Store.User u = signedIn("9800001311");
        TestPayments.markPaid(server, u.key);
        farm(u, "101", "North field", "ONI", "1");
        CropDoctorGridFragment home = tapBottomItem(startHome(), "Crop Doctor", CropDoctorGridFragment.class);
        RecyclerView crops = home.getView().findViewById(R.id.recyclerViewGridList);
        waitFor("the crops", () -> crops.getChildCount() > 0);
        crops.getChildAt(0).findViewById(R.id.crop_doc_card_layout).performClick();
        return next(CropDiseaseActivity.class);
    }

    /**
     * Reads from a laid-out child, so row indexes the children on screen, not adapter positions.
     */
    static String name(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    static <T extends Fragment> View tab(CropDiseaseActivity library, int index, Class<T> type) {
        ((ViewPager) library.findViewById(R.id.viewpager)).setCurrentItem(index);
        // The wait has a condition that is already true. It is used only to give the page change a
        // turn before the fragments are searched.
        waitFor("tab " + index, () -> true);
        // Returns the view of the first attached fragment of the type, and fails the test when
        // there is none.
        for (Fragment f : library.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    @Test
    public void cropCardOpensTheCropsProblemsSymptomsAndTimeTable() {
        CropDiseaseActivity library = openOnionLibrary();
        assertEquals("Onion", library.getTitle().toString());

        RecyclerView problems = library.findViewById(R.id.recyclerViewFruitList);
        // Two problems are shown, in this order: Purple blotch, then Thrips.
        waitFor("the problems", () -> problems.getChildCount() == 2);
        assertEquals("Purple blotch", name(problems, 0, R.id.textViewDiseaseName));
        assertEquals("Thrips", name(problems, 1, R.id.textViewDiseaseName));

        RecyclerView symptoms = tab(library, 1, CropDiseaseGridFragment.class).findViewById(R.id.recyclerViewGridList);
        waitFor("the symptoms", () -> symptoms.getChildCount() == 3);
        assertEquals("Nitrogen deficiency", name(symptoms, 0, R.id.titleFruitGrid));
        // The offline marker is not shown on the first symptom.
        assertFalse(symptoms.getChildAt(0).findViewById(R.id.textCDDiseaseGridOffline).isShown());

        // The time table dates the crop's tasks from the sowing date: upcoming first, then the past ones, newest first.
        View timeTable = tab(library, 2, CropDiseaseTimeTableFragment.class);
        ViewGroup cards = timeTable.findViewById(R.id.linearLayoutTimeTable);
        // Five cards: a heading and one dated task for upcoming, then a heading and one task for
        // past, and a fifth card that is not checked.
        waitFor("the time table", () -> cards.getChildCount() == 5);
        // Dates come from day(): sowing 40 days back, one task 20 forward and one 10 back. That
        // spread is what puts the tasks under upcoming and past.
        assertEquals("Sowing date : " + day(-40), ((TextView) timeTable.findViewById(R.id.textViewTTSowingDate)).getText().toString());
        assertEquals("Upcoming activities", texts(cards.getChildAt(0)));
        assertEquals(day(20) + " Stop nitrogen; irrigate lightly at 8-10 day intervals.", texts(cards.getChildAt(1)));
        assertEquals("Past activities", texts(cards.getChildAt(2)));
        assertEquals(day(-10) + " Watch for purple blotch after rain; first protective spray.", texts(cards.getChildAt(3)));

        // A problem opens its Crop Doctor detail.
        tab(library, 0, com.bridalin.Fragments.CropDiseaseListFragment.class);
        // Going back to tab 0 lays the list out again, so its rows are awaited before the click.
        waitFor("the problems", () -> problems.getChildCount() == 2);
        problems.getChildAt(1).performClick();
        Intent detail = shadowOf(app()).getNextStartedActivity();
        assertEquals(DiseaseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("D02", detail.getStringExtra("disease_id"));
        // The Source extra here is PROBLEMS, against DIGNOSIS from the diagnosis screens.
        assertEquals("PROBLEMS", detail.getStringExtra("Source"));

        // The time table left for the problems tab is shown again on coming back.
        ViewGroup again = tab(library, 2, CropDiseaseTimeTableFragment.class).findViewById(R.id.linearLayoutTimeTable);
        waitFor("the time table again", () -> again.getChildCount() == 5);
    }

    @Test
    public void theFilterNarrowsTheProblemsAndClearAllBringsThemBack() {
        CropDiseaseActivity library = openOnionLibrary();
        RecyclerView problems = library.findViewById(R.id.recyclerViewFruitList);
        waitFor("the problems", () -> problems.getChildCount() == 2);

        // January keeps only Thrips. The activity then holds the label as 1##January, and as an
        // empty string once cleared.
        filter(library, "January", R.id.buttonApply);
        waitFor("the filtered problems", () -> problems.getChildCount() == 1);
        assertEquals("Thrips", name(problems, 0, R.id.textViewDiseaseName));
        assertEquals("1##January", library.getSelectedLabel());

        // Clear All, even when then cancelled, drops the filter.
        filter(library, null, R.id.buttonCancel);
        waitFor("all problems", () -> problems.getChildCount() == 2);
        assertEquals("", library.getSelectedLabel());

        // Once the screen is recreated, as on rotation, the filter narrows the problems shown.
        Bundle state = new Bundle();
        // Saves the state the way the system does before recreating. The new activity is built
        // from the same intent and that bundle.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(library, state);
        CropDiseaseActivity again = Robolectric.buildActivity(CropDiseaseActivity.class, library.getIntent()).setup(state).get();
        RecyclerView shown = again.findViewById(R.id.recyclerViewFruitList);
        waitFor("the problems again", () -> shown.getChildCount() == 2);
        // Filtering on the recreated screen must still narrow the list from two to one.
        filter(again, "January", R.id.buttonApply);
        waitFor("the filtered problems again", () -> shown.getChildCount() == 1);
    }

    @Test
    public void aLabelChosenAfterAnotherOneOutOfViewIsTheOnlyOneChecked() {
        CropDiseaseActivity library = openOnionLibrary();
        RecyclerView problems = library.findViewById(R.id.recyclerViewFruitList);
        waitFor("the problems", () -> problems.getChildCount() == 2);
        filter(library, "Bulb formation", R.id.buttonApply);
        waitFor("the filtered problems", () -> problems.getChildCount() == 1);

        // The filter opens at its top, with the chosen stage below the fold.
        shadowOf(library).clickMenuItem(R.id.action_filter);
        android.app.Dialog dialog = dialogWith(R.id.recyclerViewFilterType);
        // Picking January must uncheck Bulb formation, even though that row is off screen.
        radio(dialog, "January").performClick();
        assertFalse(radio(dialog, "Bulb formation").isChecked());
    }

    /** Opens the filter, taps the label (Clear All when null) and closes it with this button. */
    private static void filter(CropDiseaseActivity library, String label, int button) {
        shadowOf(library).clickMenuItem(R.id.action_filter);
        android.app.Dialog dialog = dialogWith(R.id.recyclerViewFilterType);
        // A null label stands for Clear All, which is the dismiss image.
        if (label == null) {
            dialog.findViewById(R.id.imageDismiss).performClick();
        } else {
            radio(dialog, label).performClick();
        }
        // The button is pressed after the label, so Apply or Cancel acts on that choice.
        dialog.findViewById(button).performClick();
    }

    /** The filter's radio button of this label, scrolled to the end of the list when not in view. */
    private static CompoundButton radio(android.app.Dialog dialog, String label) {
        RecyclerView labels = dialog.findViewById(R.id.recyclerViewFilterType);
        waitFor("the labels", () -> labels.getChildCount() > 0);
        // Two passes: first the rows already on screen, then the same search after scrolling to
        // the last item.
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < labels.getChildCount(); i++) {
                View radio = labels.getChildAt(i).findViewById(R.id.radioButtonFilterItem);
                // Rows without the radio view are skipped.
                if (radio != null && label.equals(((TextView) radio).getText().toString())) {
                    return (CompoundButton) radio;
                }
            }
            // Scrolling to the last position brings the later labels into the laid-out children.
            labels.scrollToPosition(labels.getAdapter().getItemCount() - 1);
            // An always-true wait lets the scroll settle before the second pass.
            waitFor("the end of the labels", () -> true);
        }
        throw new AssertionError("label " + label);
    }

    /** The texts of a card, joined by spaces. */
    static String texts(View v) {
        // A TextView gives its own text, even when it is empty.
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        // Depth-first over the children. Empty texts are skipped, so no double spaces appear: a
        // title and a body give "Symptoms Small water-soaked…". A view that is neither a TextView
        // nor a ViewGroup gives an empty string.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String t = texts(((ViewGroup) v).getChildAt(i));
            if (!t.isEmpty()) {
                all.append(all.length() == 0 ? "" : " ").append(t);
            }
        }
        return all.toString();
    }
}
