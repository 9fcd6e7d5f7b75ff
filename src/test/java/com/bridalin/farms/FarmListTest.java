/*
 * Robolectric tests of the My Farm list: its farm rows and footer, the screen of old seasons that
 * the footer opens, the add-farm slots made from the farm count, and deleting a farm after a
 * confirmation. Farms and closed crop cycles are put straight into the stub server's store before
 * the home screen starts. The checks then read rows of the fragment's RecyclerView by position,
 * the toasts and the stored user info.
 */
package com.bridalin.farms;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.bridalin.Activities.R;
import com.bridalin.Activities.STRTrackRequestDetails;
import com.bridalin.Fragments.FarmMainFragment;
import com.bridalin.stubserver.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** List my farms, the add-farm slots up to the farm count, the old seasons; delete a farm. */
public class FarmListTest extends FarmsTest {

    /** A closed crop cycle of the farm (an old season). */
    private void oldSeason(Store.Farm f, String crop, String sowingDate, String closedDate) {
        // Copies the farm's id, owner, name and area so the closed cycle belongs to the same farm;
        // for a farm with id "9000" its cycle id is "79000", not the "89000" that farm() gives the
        // open one.
        Store.Farm c = new Store.Farm();
        c.id = f.id;
        c.userKey = f.userKey;
        c.cropLifeCycleId = "7" + f.id;
        c.name = f.name;
        c.area = f.area;
        c.cropCode = crop;
        c.sowingDate = sowingDate;
        c.closedDate = closedDate;
        // Locked like the puts in farm(), so the closed cycle is added as one step against other
        // code that holds the same lock.
        synchronized (server.store()) {
            server.store().closedCycles.add(c);
        }
    }

    @Test
    public void myFarmsShowsEachFarmAndTheOldSeasonsOpenFromTheFooter() {
        Store.User u = signedIn("9811100001");
        Store.Farm north = farm(u, "North field", "ONI", "01-11-2026", "1.50");
        // With an area of "0.00" the row shows the bare name without " - area", as the assertion
        // on row 1 checks.
        farm(u, "River plot", "SOY", "05-12-2026", "0.00");
        oldSeason(north, "TOM", "01-02-2026", "30-06-2026");

        FarmMainFragment farms = myFarms(startHome());
        RecyclerView list = list(farms);
        assertEquals("North field - 1.50", text(row(list, 0), R.id.farm_main_txt_farm_name));
        assertEquals("Onion (Sowing date 01-11-2026)", text(row(list, 0), R.id.farm_main_txt_crop_name));
        assertEquals("Update activity", text(row(list, 0), R.id.farm_main_expense_text_view));
        assertEquals("River plot", text(row(list, 1), R.id.farm_main_txt_farm_name));

        // The footer row follows the two farm rows, at index 2.
        View footer = row(list, 2);
        assertEquals("View crop life cycle farms", text(footer, R.id.textViewCLCFarm));
        footer.findViewById(R.id.farm_main_footer_card_view).performClick();
        STRTrackRequestDetails seasons = next(STRTrackRequestDetails.class);
        // The old-seasons screen holds its own FarmMainFragment in content_frame; its list fills
        // in later, hence the wait.
        FarmMainFragment old = (FarmMainFragment) seasons.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        waitFor("the old seasons", () -> list(old).getAdapter() != null);
        assertEquals(1, list(old).getAdapter().getItemCount());
        assertEquals("Tomato", text(row(list(old), 0), R.id.farm_main_txt_crop_name));
        // The add-farm controls are hidden on the old-seasons list.
        assertEquals(View.GONE, old.getView().findViewById(R.id.linearLayoutAddFarms).getVisibility());
    }

    @Test
    public void theFarmCountAddsSlotsUpToTheLimit() {
        Store.User u = signedIn("9811100002");
        farm(u, "North field", "ONI", "01-11-2026", "1.50");
        FarmMainFragment farms = myFarms(startHome());
        EditText count = farms.getView().findViewById(R.id.editFarmCount);
        View add = farms.getView().findViewById(R.id.buttonAddFarms);

        // An empty count is refused with a toast.
        add.performClick();
        assertEquals("Please select all details", lastToast());

        // A count of 9 is over the limit of 5 and is refused.
        count.setText("9");
        add.performClick();
        assertEquals("You can add at most 5 farms", lastToast());

        count.setText("3");
        add.performClick();
        RecyclerView list = list(farms);
        // With one farm and a count of 3 the list holds 4 rows, and the row at index 2 is the slot
        // for farm 3.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Add details of farm 3", text(row(list, 2), R.id.textViewFarmListAddFarm));
        // The accepted count is kept in the user info under "fm_farm_count".
        assertEquals("3", userInfo().getString("fm_farm_count", ""));
    }

    @Test
    public void deletingAFarmAsksFirstThenRemovesIt() {
        Store.User u = signedIn("9811100022");
        farm(u, "North field", "ONI", "01-11-2026", "1.50");
        Store.Farm river = farm(u, "River plot", "SOY", "05-12-2026", "0.75");
        FarmMainFragment farms = myFarms(startHome());
        RecyclerView list = list(farms);

        // Deletes River plot, the second row, through its delete icon; the dialog must be
        // confirmed before anything is removed.
        row(list, 1).findViewById(R.id.farm_main_img_delete_farm).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to delete this farm?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the farm to go", () -> "Farm deleted".equals(lastToast()));
        assertEquals("North field - 1.50", text(row(list, 0), R.id.farm_main_txt_farm_name));
        // The slot for farm 2 takes the place of the deleted farm.
        assertEquals("Add details of farm 2", text(row(list, 1), R.id.textViewFarmListAddFarm));
        assertFalse(server.store().farms.containsKey(river.id));
    }
}
