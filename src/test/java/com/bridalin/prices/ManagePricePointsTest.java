/*
 * Exercises the price point editor reached from the My prices bottom item: adding a point from the
 * row after a saved one, deleting a point, replacing one by editing it, and replacing when four
 * points already fill the list. Rows are read by position through helpers that wait for the
 * RecyclerView to lay them out. Results are checked both on screen and in the stub store, which is
 * read under its lock.
 */
package com.bridalin.prices;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bridalin.Activities.EditPriceActivity;
import com.bridalin.Activities.R;
import com.bridalin.stubserver.Store;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ManagePricePointsTest extends PricesTest {

    /**
     * Waits until at least index + 1 children exist; children are laid-out views, so index counts
     * among rows on screen.
     */
    private static View row(EditPriceActivity screen, int index) {
        RecyclerView rows = screen.findViewById(R.id.recyclerViewEditPrice);
        waitFor("the rows", () -> rows.getChildCount() > index);
        return rows.getChildAt(index);
    }

    /**
     * The row's txtCrop text, shaped "variety - market".
     */
    private static String shown(EditPriceActivity screen, int index) {
        return ((TextView) row(screen, index).findViewById(R.id.txtCrop)).getText().toString();
    }

    /**
     * Searches only the first two rows and returns -1 if neither matches; each check waits for its
     * row to exist, so with one row shown the second check keeps waiting.
     */
    private static int rowOf(EditPriceActivity screen, String text) {
        for (int i = 0; i < 2; i++) {
            if (text.equals(shown(screen, i))) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void addingReplacingAndDeletingChangeTheSavedPricePoints() {
        Store.User user = signedIn("9800000061");
        // One saved point shows as row 0, which leaves row 1 for adding a new one.
        savedPricePoint(user, "101", "ONI", "M02");
        tapBottomBar(startHome(), "My prices");
        EditPriceActivity screen = next(EditPriceActivity.class);
        assertEquals("Red Onion - Baramati APMC", shown(screen, 0));

        row(screen, 1).findViewById(R.id.btnEdit).performClick();
        // Picking a variety with a single market fills in that market without a second picker.
        pick(new android.app.AlertDialog[]{null}, "White Onion");
        waitFor("the only market", () -> "Lasalgaon APMC".contentEquals(
                ((TextView) row(screen, 1).findViewById(R.id.txtShowMarketPP)).getText()));
        row(screen, 1).findViewById(R.id.btnAddPP).performClick();
        waitFor("the new price point", () -> rowOf(screen, "White Onion - Lasalgaon APMC") >= 0);
        assertEquals("Price point added", lastToast());

        // The Red Onion row may sit at either position after the add, so it is found by its text.
        row(screen, rowOf(screen, "Red Onion - Baramati APMC")).findViewById(R.id.btnDelete).performClick();
        waitFor("the deletion", () -> "Price point removed".equals(lastToast()));
        assertEquals("White Onion - Lasalgaon APMC", shown(screen, 0));

        // Editing a saved row and choosing variety and then market replaces that point; the shared
        // holder makes the market pick wait for a second, new dialog.
        row(screen, 0).findViewById(R.id.btnEdit).performClick();
        android.app.AlertDialog[] last = {null};
        pick(last, "Hybrid Tomato");
        pick(last, "Pune APMC");
        row(screen, 0).findViewById(R.id.btnAddPP).performClick();
        waitFor("the replaced price point", () -> "Hybrid Tomato - Pune APMC".equals(shown(screen, 0)));
        synchronized (server.store()) {
            // Only one point remains, and its ric is 201-TOM-M01.
            assertEquals(1, server.store().pricePointsOf(user.key).size());
            assertEquals("201-TOM-M01", server.store().pricePointsOf(user.key).get(0).ric);
        }
    }

    @Test
    public void aPricePointIsReplacedWhenAllSlotsAreFull() {
        Store.User user = signedIn("9800000062");
        // Four saved points fill the list: the adapter count is 4, with no extra row.
        savedPricePoint(user, "101", "ONI", "M01");
        savedPricePoint(user, "101", "ONI", "M02");
        savedPricePoint(user, "101", "ONI", "M03");
        savedPricePoint(user, "201", "TOM", "M01");
        tapBottomBar(startHome(), "My prices");
        EditPriceActivity screen = next(EditPriceActivity.class);
        assertEquals(4, ((RecyclerView) screen.findViewById(R.id.recyclerViewEditPrice)).getAdapter().getItemCount());

        row(screen, 0).findViewById(R.id.btnEdit).performClick();
        pick(new android.app.AlertDialog[]{null}, "White Onion");
        waitFor("the only market", () -> "Lasalgaon APMC".contentEquals(
                ((TextView) row(screen, 0).findViewById(R.id.txtShowMarketPP)).getText()));
        row(screen, 0).findViewById(R.id.btnAddPP).performClick();
        // The store is polled under its lock until a point with ric 102-ONI-M03 appears.
        waitFor("the replaced price point", () -> {
            synchronized (server.store()) {
                return server.store().pricePointsOf(user.key).stream().anyMatch(p -> "102-ONI-M03".equals(p.ric));
            }
        });
        // The total stays 4, so the new point took an existing place rather than growing the list.
        assertEquals(4, server.store().pricePointsOf(user.key).size());
    }
}
