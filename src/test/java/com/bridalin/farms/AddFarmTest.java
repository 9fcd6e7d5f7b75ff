/*
 * Checks three ways to create or mark a farm. One is the add-farm web page inside a dialog
 * activity. Another is marking corners on the map from an empty farm slot, then filling the
 * details dialog. The third is marking the boundary of an existing farm from its details screen.
 * Map taps are screen points that become markers, and both the shown area and the area the server
 * stores are compared with the value acresOf computes from the map. Helpers from the farms base
 * class seed farms and open My farms and the details screen.
 */
package com.bridalin.farms;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.bridalin.Activities.DialogActivity;
import com.bridalin.Activities.FarmDetailsActivityV2;
import com.bridalin.Activities.MarkaNewFarmActivity;
import com.bridalin.Activities.R;
import com.bridalin.Fragments.FarmMainFragment;
import com.bridalin.MainActivity;
import com.bridalin.stubserver.Store;
import com.google.android.gms.maps.MapSurfaceView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Add a farm on the add-farm page, or by marking it on the map and filling its
 * details; mark the boundary of a farm from its details and see its area.
 */
public class AddFarmTest extends FarmsTest {

    /** Asks for one farm and taps its add-farm slot, which opens the map. */
    private static MarkaNewFarmActivity markNewFarm(FarmMainFragment farms) {
        ((EditText) farms.getView().findViewById(R.id.editFarmCount)).setText("1");
        // Asking for a count adds that many empty slots. The first row's add card then opens the
        // map screen, and the position is set so the map has a location before any marking.
        farms.getView().findViewById(R.id.buttonAddFarms).performClick();
        row(list(farms), 0).findViewById(R.id.farm_main_add_farm_footer_card_view).performClick();
        MarkaNewFarmActivity mark = next(MarkaNewFarmActivity.class);
        locatedAt(mark, 18.52, 73.86);
        return mark;
    }

    @Test
    public void aFarmAddedOnTheAddFarmPageJoinsTheList() {
        Store.User u = signedIn("9811100011");
        farm(u, "North field", "ONI", "01-11-2026", "1.50");
        MainActivity home = startHome();
        FarmMainFragment farms = myFarms(home);
        // A count above the limit is refused, and the list keeps its slots.
        ((EditText) farms.getView().findViewById(R.id.editFarmCount)).setText("9");
        farms.getView().findViewById(R.id.buttonAddFarms).performClick();
        assertEquals("You can add at most 5 farms", lastToast());

        farms.getView().findViewById(R.id.fabAddNewFarm).performClick();
        DialogActivity page = next(DialogActivity.class);
        WebView web = page.findViewById(R.id.tools_link);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/farmManagement/AddFarmPartOne.html?"));
        // submitPage fills the web form's named fields and submits them. Crop and irrigation go in
        // as codes, while the list later shows the crop's full name.
        submitPage(web, "farm_name", "Well field", "crop_code", "SOY", "sowing_date", "05-12-2026",
                "irrigation_type", "4", "area", "2.5", "seed_variety", "JS-335");
        assertTrue(page.isFinishing());

        returnTo(home);
        RecyclerView list = list(farms);
        // Three rows are expected once the farm is added, with the new farm in the second row.
        waitFor("the new farm", () -> list.getAdapter().getItemCount() == 3);
        // The name line adds the area with two decimals.
        assertEquals("Well field - 2.50", text(row(list, 1), R.id.farm_main_txt_farm_name));
        assertEquals("Soybean (Sowing date 05-12-2026)", text(row(list, 1), R.id.farm_main_txt_crop_name));
    }

    @Test
    public void aFarmMarkedOnTheMapIsAddedWithItsDetailsAndArea() {
        signedIn("9811100013");
        MarkaNewFarmActivity mark = markNewFarm(myFarms(startHome()));
        MapSurfaceView map = map(mark);
        // Four screen points form a square. acresOf computes its acreage from the markers, and
        // that value must match the text on the map screen.
        tapMap(map, 100, 100, 180, 100, 180, 180, 100, 180);
        double acres = acresOf(map);
        assertEquals(acres + " Acre", ((TextView) mark.findViewById(R.id.farmArea)).getText().toString());

        mark.findViewById(R.id.btnSaveFarm).performClick();
        // With at least three corners, save opens the details dialog, taken here as the latest
        // dialog.
        Dialog details = ShadowDialog.getLatestDialog();
        ((EditText) details.findViewById(R.id.edt_farm_name)).setText("Hill plot");
        details.findViewById(R.id.edt_crop).performClick();
        pick("Pomegranate");
        details.findViewById(R.id.edt_crop_age).performClick();
        pick("3 years");
        details.findViewById(R.id.edt_sowing_date).performClick();
        pickDate(2026, 6, 15);
        details.findViewById(R.id.edt_irrigation_type).performClick();
        // Each field opens a picker: the crop and irrigation are picked by name, the age by its
        // label, and the date by year, month and day.
        pick("Drip");
        ((TextView) details.findViewById(R.id.edt_seed_variety)).setText("Bhagwa");
        details.findViewById(R.id.btn_save).performClick();

        waitFor("the farm to be added", () -> mark.isFinishing());
        assertEquals("Your farm is added successfully", lastToast());
        Store.Farm added = server.store().farmsOf("key9811100013").get(0);
        assertEquals("Hill plot", added.name);
        // The crop picked by name is stored as its code, and the age label as its number.
        assertEquals("POM", added.cropCode);
        assertEquals("3", added.cropAge);
        assertEquals("15-06-2026", added.sowingDate);
        // The four markers become four boundary points, and the stored area is compared within a
        // tenth of a percent of the computed acres.
        assertEquals(4, added.boundary.size());
        assertEquals(acres, Double.parseDouble(added.area), acres * 0.001);
    }

    @Test
    public void saveNeedsThreeCornersAndTheDetailsNeedEveryField() {
        signedIn("9811100014");
        MarkaNewFarmActivity mark = markNewFarm(myFarms(startHome()));
        MapSurfaceView map = map(mark);
        // Two corners are too few, so save shows only a toast.
        tapMap(map, 100, 100, 180, 100);

        mark.findViewById(R.id.btnSaveFarm).performClick();
        assertEquals("Please mark your farm first", lastToast());

        // A third corner lets the dialog open. Saving with only the name filled keeps the dialog
        // showing and adds nothing on the server.
        tapMap(map, 180, 180);
        mark.findViewById(R.id.btnSaveFarm).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        ((EditText) details.findViewById(R.id.edt_farm_name)).setText("Hill plot");
        details.findViewById(R.id.btn_save).performClick();
        assertEquals("Please fill all fields", lastToast());
        assertTrue(details.isShowing());
        assertTrue(server.store().farmsOf("key9811100014").isEmpty());
    }

    @Test
    public void markingTheFarmFromItsDetailsSavesTheBoundaryAndItsArea() {
        Store.User u = signedIn("9811100031");
        // The farm is seeded with an empty area, so its details screen shows the prompt to mark
        // the boundary.
        Store.Farm f = farm(u, "North field", "ONI", "01-11-2026", "");
        FarmDetailsActivityV2 detail = details(startHome());
        assertEquals("Mark the boundary of your farm on the map", text(detail, R.id.textFarmNotMarkedFD));

        detail.findViewById(R.id.buttonMarkFarmFD).performClick();
        MarkaNewFarmActivity mark = next(MarkaNewFarmActivity.class);
        assertEquals("Mark your farm", mark.getTitle().toString());
        MapSurfaceView map = map(mark);
        locatedAt(mark, 18.52, 73.86);
        tapMap(map, 60, 60, 250, 60, 250, 250);
        // Clearing the map removes every marker and hides the area text, before the real corners
        // are tapped.
        mark.findViewById(R.id.btnClearMap).performClick();
        assertTrue(map.getMarkers().isEmpty() && !mark.findViewById(R.id.farmArea).isShown());
        tapMap(map, 100, 100, 180, 100, 180, 180, 100, 180);
        double acres = acresOf(map);
        assertEquals(acres + " Acre", ((TextView) mark.findViewById(R.id.farmArea)).getText().toString());
        mark.findViewById(R.id.btnSaveFarm).performClick();
        waitFor("the boundary to be saved", () -> mark.isFinishing());
        assertEquals("Data updated successfully", lastToast());
        assertEquals(4, f.boundary.size());
        // Here the stored area may differ from the computed acres by up to 0.011, an absolute
        // margin.
        assertEquals(acres, Double.parseDouble(f.area), 0.011);

        returnTo(detail);
        waitFor("the marked farm", () -> detail.findViewById(R.id.webview_farm_details).isShown());
        String url = shadowOf((WebView) detail.findViewById(R.id.webview_farm_details)).getLastLoadedUrl();
        // Back on the details screen, the map web view loads a URL with the boundary as a JSON
        // list of latitude and longitude strings. Its first latitude must equal the first
        // marker's.
        assertTrue(url, url.contains("lat_lng_json=[{\"lat\":\"" + map.getMarkers().get(0).getPosition().latitude + "\""));
    }
}
