package com.bridalin.farms;

import android.widget.EditText;

import com.bridalin.Activities.EditFarmActivity;
import com.bridalin.Activities.FarmDetailsActivityV2;
import com.bridalin.Activities.R;
import com.bridalin.stubserver.Store;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: edit a farm from its details. */
public class EditFarmTest extends FarmsTest {

    private EditFarmActivity editFarm(Store.Farm f) {
        row(list(myFarms(startHome())), 0).findViewById(R.id.farm_main_card_view).performClick();
        FarmDetailsActivityV2 detail = next(FarmDetailsActivityV2.class);
        waitFor("the details", () -> detail.findViewById(R.id.nested_scrollview_farm_details).isShown());
        shadowOf(detail).clickMenuItem(R.id.edit_farm);
        EditFarmActivity edit = next(EditFarmActivity.class);
        waitFor("the farm's details", () -> text(edit, R.id.edt_farm_name).equals(f.name));
        return edit;
    }

    @Test
    public void editingAFarmSavesTheChangedDetails() {
        Store.User u = signedIn("9811100041");
        Store.Farm f = farm(u, "North field", "ONI", "01-11-2026", "1.50");
        EditFarmActivity edit = editFarm(f);
        assertEquals("Onion", text(edit, R.id.edt_crop));
        assertEquals("01 November 2026", text(edit, R.id.edt_sowing_date));
        assertEquals("Drip", text(edit, R.id.edt_irrigation_type));
        assertEquals("Local", text(edit, R.id.edt_seed_variety));

        ((EditText) edit.findViewById(R.id.edt_farm_name)).setText("North field east");
        edit.findViewById(R.id.edt_irrigation_type).performClick();
        pick("Sprinkler");
        ((EditText) edit.findViewById(R.id.edt_seed_variety)).setText("Bhima Super");
        edit.findViewById(R.id.btn_save).performClick();

        waitFor("the save", () -> edit.isFinishing());
        assertEquals("Data updated successfully", lastToast());
        assertEquals("North field east", f.name);
        assertEquals("2", f.irrigationId);
        assertEquals("Bhima Super", f.seedVariety);
        assertEquals("01-11-2026", f.sowingDate);
    }

    @Test
    public void aFarmCannotBeSavedWithoutAName() {
        Store.User u = signedIn("9811100042");
        Store.Farm f = farm(u, "North field", "ONI", "01-11-2026", "1.50");
        EditFarmActivity edit = editFarm(f);
        ((EditText) edit.findViewById(R.id.edt_farm_name)).setText("");
        edit.findViewById(R.id.btn_save).performClick();
        assertEquals("Please fill all fields", lastToast());
        assertFalse(edit.isFinishing());
        assertEquals("North field", f.name);
    }
}
