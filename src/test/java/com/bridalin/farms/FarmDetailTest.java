package com.bridalin.farms;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.bridalin.Activities.FarmDetailsActivityV2;
import com.bridalin.Activities.R;
import com.bridalin.Fragments.FarmMainFragment;
import com.bridalin.stubserver.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: a farm's detail screen and its cards; deleting a farm from the list. */
public class FarmDetailTest extends FarmsTest {

    @Test
    public void aFarmCardOpensItsDetailsWithTheMapAlertsReportAndActivityTabs() {
        Store.User u = signedIn("9811100021");
        Store.Farm f = farm(u, "North field", "ONI", "01-11-2026", "1.50");
        f.boundary.add(new double[]{18.5200, 73.8600});
        f.boundary.add(new double[]{18.5206, 73.8600});
        f.boundary.add(new double[]{18.5206, 73.8606});
        row(list(myFarms(startHome())), 0).findViewById(R.id.farm_main_card_view).performClick();

        FarmDetailsActivityV2 detail = next(FarmDetailsActivityV2.class);
        waitFor("the details", () -> detail.findViewById(R.id.nested_scrollview_farm_details).isShown());
        assertEquals("North field", ((CollapsingToolbarLayout) detail.findViewById(R.id.collapsing_toolbar_farm_details)).getTitle());
        String map = shadowOf((WebView) detail.findViewById(R.id.webview_farm_details)).getLastLoadedUrl();
        assertTrue(map, map.startsWith(server.baseUrl() + "/web/farm_location_map?") && map.contains("lat_lng_json=[{\"lat\":\"18.52\"")
                && map.contains("&area=1.50&farm_name=North field"));
        assertEquals(View.GONE, detail.findViewById(R.id.layoutFarmNotMarkedFD).getVisibility());
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.webViewReport)).getLastLoadedUrl()
                .startsWith(server.baseUrl() + "/web/farm_report?farm_id=" + f.id));
        assertEquals("Heavy rain expected in the next 48 hours; postpone spraying and keep drains open.",
                text(detail.findViewById(R.id.header_linear_layout_farm_details), R.id.farm_alert_text_view));
        assertEquals("Next", text(detail, R.id.btnUpcoming));
        assertEquals("Done", text(detail, R.id.btnCompleted));
        assertEquals("Pending", text(detail, R.id.btnPending));
    }

    @Test
    public void deletingAFarmAsksFirstThenRemovesIt() {
        Store.User u = signedIn("9811100022");
        farm(u, "North field", "ONI", "01-11-2026", "1.50");
        Store.Farm river = farm(u, "River plot", "SOY", "05-12-2026", "0.75");
        FarmMainFragment farms = myFarms(startHome());
        RecyclerView list = list(farms);

        row(list, 1).findViewById(R.id.farm_main_img_delete_farm).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to delete this farm?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the farm to go", () -> "Farm deleted".equals(lastToast()));
        assertEquals("North field - 1.50", text(row(list, 0), R.id.farm_main_txt_farm_name));
        assertEquals("Add details of farm 2", text(row(list, 1), R.id.textViewFarmListAddFarm));
        assertFalse(server.store().farms.containsKey(river.id));
    }

    @Test
    public void aFarmAlreadyDeletedElsewhereStaysWithTheServersMessage() {
        Store.User u = signedIn("9811100023");
        Store.Farm north = farm(u, "North field", "ONI", "01-11-2026", "1.50");
        RecyclerView list = list(myFarms(startHome()));
        server.store().farms.remove(north.id);

        row(list, 0).findViewById(R.id.farm_main_img_delete_farm).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the answer", () -> "Unknown farm".equals(lastToast()));
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
