/*
 * Robolectric tests of the Crop Doctor tab on the home screen, run against the stub server's
 * Store: a paid user's grid of linked crops and free slots, linking a farm to a slot through a
 * farm-picker dialog, saving size and unit, opening a crop's disease library, and what a user
 * without the paid package sees. Each test seeds the store with signedIn, markPaid and farm before
 * the home screen starts, since the screens read that data when they load. openCropDoctor and
 * timelineCard find the views the assertions read, and text reads one TextView of a row.
 */
package com.bridalin.cropdoc;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.webkit.WebView;
import android.widget.TextView;

import com.bridalin.Activities.CropDiseaseActivity;
import com.bridalin.Activities.ProfileOptionsLandingActivity;
import com.bridalin.Activities.R;
import com.bridalin.Fragments.CropDoctorGridFragment;
import com.bridalin.MainActivity;
import com.bridalin.Pojo.TimelineView.TimelinePrime;
import com.bridalin.stubserver.Store;
import com.bridalin.stubserver.TestPayments;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Crop Doctor home: the user's crops, linking a farm to a bought slot, and opening a crop's library. */
public class CropDoctorHomeTest extends CropDocAppTest {

    /**
     * Opens the home screen and switches to the Crop Doctor tab. It returns the grid only once its
     * adapter is set, so callers can count items at once.
     */
    private RecyclerView openCropDoctor() {
        CropDoctorGridFragment f = tapBottomItem(startHome(), "Crop Doctor", CropDoctorGridFragment.class);
        RecyclerView list = f.getView().findViewById(R.id.recyclerViewGridList);
        waitFor("the crops", () -> list.getAdapter() != null);
        return list;
    }

    /**
     * Casts the view with this id to TextView, so a wrong id fails with an exception rather than
     * with an assertion message.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void linkingAFarmToABoughtSlotSavesItAndItsDetails() {
        Store.User u = signedIn("9800001301");
        TestPayments.markPaid(server, u.key);
        // In this test the farm passed "1" appears as the linked crop in row 0. The farm passed
        // "0" is the one later picked for the free slot.
        farm(u, "101", "North field", "ONI", "1");
        Store.Farm river = farm(u, "102", "River plot", "TOM", "0");
        // Sowing date and irrigation are set on the store's farm directly, so the asserts after
        // saving can show that the save keeps them.
        river.sowingDate = "15-10-2026";
        river.irrigationId = "3";
        RecyclerView list = openCropDoctor();

        // The linked crop, one free slot of the package, and the tile to buy more.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("North field - Onion", text(row(list, 0), R.id.crop_name));
        // The size reads as area plus unit, here with two decimals. The saved slot later shows the
        // typed 2.5 as it was entered.
        assertEquals("2.00 Acre", text(row(list, 0), R.id.farm_size_text_view));
        View slot = row(list, 1);
        assertEquals("Choose your crop", text(slot, R.id.crop_name));

        // The slot's title lists the farms; the one not yet linked is picked.
        slot.findViewById(R.id.crop_name).performClick();
        // The dialog is found by the farm list it holds. The rows get their own wait, because the
        // dialog can be showing before they are laid out.
        Dialog farms = dialogWith(R.id.recyclerViewCDFarmList);
        RecyclerView farmRows = farms.findViewById(R.id.recyclerViewCDFarmList);
        waitFor("the farms", () -> farmRows.getChildCount() == 2);
        // Row 1 is River plot, the second of the two farms. Picking it closes the dialog and fills
        // the slot with the Tomato crop and its seed variety.
        farmRows.getChildAt(1).performClick();
        assertFalse(farms.isShowing());
        assertEquals("Tomato", text(slot, R.id.crop_name));
        assertEquals("Bhima Super", text(slot, R.id.edit_text_seed_variety));

        // The farm gives no unit: the user picks one and types the size, then saves; the unit is kept.
        slot.findViewById(R.id.text_view_farm_unit).performClick();
        choose("Hectare");
        assertEquals("Hectare", text(slot, R.id.text_view_farm_unit));
        ((EditText) slot.findViewById(R.id.edit_text_farm_size)).setText("2.5");
        // The save is started from the slot's disease-list button, and the success toast is the
        // sign that the store was written.
        slot.findViewById(R.id.open_disease_list_button).performClick();

        waitFor("the saved details", () -> "Data updated successfully".equals(lastToast()));
        // The farm is stored against slot id "2" and takes the typed area. Sowing date and
        // irrigation keep the values seeded above.
        assertEquals("2", river.cdId);
        assertEquals("2.5", river.area);
        assertEquals("15-10-2026", river.sowingDate);
        assertEquals("3", river.irrigationId);
        // The grid reloads with the same three items, and the linked farm now fills row 1 with its
        // name and crop.
        waitFor("the reloaded crops", () -> list.getAdapter().getItemCount() == 3
                && "River plot - Tomato".equals(text(row(list, 1), R.id.crop_name)));
        assertEquals("2.5 Hectare", text(row(list, 1), R.id.farm_size_text_view));

        // A crop's card opens its disease library.
        row(list, 1).findViewById(R.id.crop_doc_card_layout).performClick();
        // getNextStartedActivity takes the intent the card started, so the library is checked
        // through its extras.
        Intent library = shadowOf(app()).getNextStartedActivity();
        assertEquals(CropDiseaseActivity.class.getName(), library.getComponent().getClassName());
        assertEquals("TOM", library.getStringExtra("crop_code"));
        assertEquals("15-10-2026", library.getStringExtra("sowing_date"));
    }

    @Test
    public void aSlotWithoutAFarmCannotBeEdited() {
        Store.User u = signedIn("9800001302");
        TestPayments.markPaid(server, u.key);
        farm(u, "101", "North field", "ONI", "1");
        RecyclerView list = openCropDoctor();
        // Row 1 is the package's free slot, since only one farm is linked.
        View slot = row(list, 1);

        slot.findViewById(R.id.edit_button).performClick();

        assertEquals("Add your crop", lastToast());
        // The size section stays hidden, so tapping edit on an empty slot only shows the toast.
        assertEquals(View.GONE, slot.findViewById(R.id.farm_size_linear_layout).getVisibility());
    }

    @Test
    public void withoutCropDoctorTheCropsCardOpensTheWhyPage() {
        Store.User u = signedIn("9800001303");
        // markPaid is not called here, so this user has no paid package.
        farm(u, "101", "North field", "ONI", "0");
        savedPricePoint(u, "101", "ONI", "M02");
        MainActivity home = startHome();

        // The timeline's Crop Doctor card tells an unsubscribed user why to get it.
        RecyclerView feed = home.findViewById(R.id.listTimelineItem);
        // A one-element array lets the lambda hand back the card it finds, because a lambda cannot
        // assign a local variable.
        View[] card = new View[1];
        waitFor("the crop doctor card", () -> (card[0] = timelineCard(feed, "cropdoc")) != null);
        card[0].performClick();
        ProfileOptionsLandingActivity why = next(ProfileOptionsLandingActivity.class);
        assertEquals("Crop Doctor", why.getSupportActionBar().getTitle().toString());
        WebView page = why.findViewById(R.id.tools_link);
        // The loaded URL is the failure message, so a mismatch prints what was loaded. Only its
        // start and the state and variety fragment are checked, not the whole query.
        assertTrue(shadowOf(page).getLastLoadedUrl(),
                shadowOf(page).getLastLoadedUrl().startsWith(server.baseUrl() + "/web/why_cropdoc?user_key=" + u.key)
                        && shadowOf(page).getLastLoadedUrl().contains("&State_id=MH&variety_id=101&"));

        // Crop Doctor itself has no crops to show.
        why.finish();
        CropDoctorGridFragment f = tapBottomItem(home, "Crop Doctor", CropDoctorGridFragment.class);
        waitFor("the answer", () -> "No data available".equals(lastToast()));
        // With no crops the adapter is never set, so null shows that the grid stayed empty.
        assertEquals(null, ((RecyclerView) f.getView().findViewById(R.id.recyclerViewGridList)).getAdapter());
    }

    /**
     * Walks the feed one position at a time, because a RecyclerView only binds holders for items
     * on screen. Each position is scrolled to, then measured and laid out at 1080 by 1920 so that
     * its holder exists. Returns the first item whose tag is a TimelinePrime of the given card
     * type, or null when none matches or the adapter is unset.
     */
    private static View timelineCard(RecyclerView feed, String type) {
        for (int i = 0; feed.getAdapter() != null && i < feed.getAdapter().getItemCount(); i++) {
            feed.scrollToPosition(i);
            feed.measure(0, 0);
            feed.layout(0, 0, 1080, 1920);
            RecyclerView.ViewHolder h = feed.findViewHolderForAdapterPosition(i);
            if (h != null && h.itemView.getTag() instanceof TimelinePrime
                    && type.equals(((TimelinePrime) h.itemView.getTag()).getCardType())) {
                return h.itemView;
            }
        }
        return null;
    }
}
