package com.bridalin.farms;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.bridalin.Activities.DialogActivity;
import com.bridalin.Activities.MarkaNewFarmActivity;
import com.bridalin.Activities.R;
import com.bridalin.Fragments.FarmMainFragment;
import com.bridalin.MainActivity;
import com.bridalin.stubserver.Store;
import com.google.android.gms.maps.MapSurfaceView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.SphericalUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: add a farm on the add-farm page, or by marking it on the map and filling its details. */
public class AddFarmTest extends FarmsTest {

    @Test
    public void aFarmAddedOnTheAddFarmPageJoinsTheList() {
        Store.User u = signedIn("9811100011");
        farm(u, "North field", "ONI", "01-11-2026", "1.50");
        MainActivity home = startHome();
        FarmMainFragment farms = myFarms(home);

        farms.getView().findViewById(R.id.fabAddNewFarm).performClick();
        DialogActivity page = next(DialogActivity.class);
        WebView web = page.findViewById(R.id.tools_link);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(server.baseUrl()
                + "/static/library/farmManagement/AddFarmPartOne.html?"));
        submitPage(web, "farm_name", "Well field", "crop_code", "SOY", "sowing_date", "05-12-2026",
                "irrigation_type", "4", "area", "2.5", "seed_variety", "JS-335");
        assertTrue(page.isFinishing());

        returnTo(home);
        RecyclerView list = list(farms);
        waitFor("the new farm", () -> list.getAdapter().getItemCount() == 3);
        assertEquals("Well field - 2.50", text(row(list, 1), R.id.farm_main_txt_farm_name));
        assertEquals("Soybean (Sowing date 05-12-2026)", text(row(list, 1), R.id.farm_main_txt_crop_name));
    }

    @Test
    public void theAddFarmPageRefusesAFarmBeyondTheLimit() {
        Store.User u = signedIn("9811100012");
        for (int i = 1; i <= 5; i++) {
            farm(u, "Plot " + i, "ONI", "01-11-2026", "1.00");
        }
        FarmMainFragment farms = myFarms(startHome());
        farms.getView().findViewById(R.id.fabAddNewFarm).performClick();
        DialogActivity page = next(DialogActivity.class);

        String msg = submitPage(page.findViewById(R.id.tools_link), "farm_name", "Sixth", "crop_code", "ONI",
                "sowing_date", "05-12-2026", "irrigation_type", "1", "area", "1", "seed_variety", "Local");
        assertEquals("You can add up to 5 farms", msg);
        assertFalse(page.isFinishing());
        assertEquals(5, server.store().farmsOf(u.key).size());
    }

    @Test
    public void aFarmMarkedOnTheMapIsAddedWithItsDetailsAndArea() {
        signedIn("9811100013");
        MainActivity home = startHome();
        FarmMainFragment farms = myFarms(home);
        ((EditText) farms.getView().findViewById(R.id.editFarmCount)).setText("1");
        farms.getView().findViewById(R.id.buttonAddFarms).performClick();
        row(list(farms), 0).findViewById(R.id.farm_main_add_farm_footer_card_view).performClick();

        MarkaNewFarmActivity mark = next(MarkaNewFarmActivity.class);
        MapSurfaceView map = map(mark);
        locatedAt(mark, 18.52, 73.86);
        tapMap(map, 100, 100);
        tapMap(map, 180, 100);
        tapMap(map, 180, 180);
        tapMap(map, 100, 180);
        List<LatLng> corners = new ArrayList<>();
        for (Marker m : map.getMarkers()) {
            corners.add(m.getPosition());
        }
        assertEquals(4, corners.size());
        double acres = Math.round(SphericalUtil.computeArea(corners) * 0.00024711 * 100.0) / 100.0;
        assertEquals(acres + " Acre", ((TextView) mark.findViewById(R.id.farmArea)).getText().toString());

        mark.findViewById(R.id.btnSaveFarm).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        ((EditText) details.findViewById(R.id.edt_farm_name)).setText("Hill plot");
        details.findViewById(R.id.edt_crop).performClick();
        pick("Pomegranate");
        details.findViewById(R.id.edt_crop_age).performClick();
        pick("3 years");
        details.findViewById(R.id.edt_sowing_date).performClick();
        pickDate(2026, 6, 15);
        details.findViewById(R.id.edt_irrigation_type).performClick();
        pick("Drip");
        ((TextView) details.findViewById(R.id.edt_seed_variety)).setText("Bhagwa");
        details.findViewById(R.id.btn_save).performClick();

        waitFor("the farm to be added", () -> mark.isFinishing());
        assertEquals("Your farm is added successfully", lastToast());
        Store.Farm added = server.store().farmsOf("key9811100013").get(0);
        assertEquals("Hill plot", added.name);
        assertEquals("POM", added.cropCode);
        assertEquals("3", added.cropAge);
        assertEquals("15-06-2026", added.sowingDate);
        assertEquals(4, added.boundary.size());
        assertEquals(acres, Double.parseDouble(added.area), acres * 0.001);
    }

    @Test
    public void saveNeedsThreeCornersAndTheDetailsNeedEveryField() {
        signedIn("9811100014");
        FarmMainFragment farms = myFarms(startHome());
        ((EditText) farms.getView().findViewById(R.id.editFarmCount)).setText("1");
        farms.getView().findViewById(R.id.buttonAddFarms).performClick();
        row(list(farms), 0).findViewById(R.id.farm_main_add_farm_footer_card_view).performClick();
        MarkaNewFarmActivity mark = next(MarkaNewFarmActivity.class);
        MapSurfaceView map = map(mark);
        locatedAt(mark, 18.52, 73.86);
        tapMap(map, 100, 100);
        tapMap(map, 180, 100);

        mark.findViewById(R.id.btnSaveFarm).performClick();
        assertEquals("Please mark your farm first", lastToast());

        tapMap(map, 180, 180);
        mark.findViewById(R.id.btnSaveFarm).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        ((EditText) details.findViewById(R.id.edt_farm_name)).setText("Hill plot");
        details.findViewById(R.id.btn_save).performClick();
        assertEquals("Please fill all fields", lastToast());
        assertTrue(details.isShowing());
        assertTrue(server.store().farmsOf("key9811100014").isEmpty());
    }
}
