package com.bridalin.farms;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bridalin.Activities.FarmDetailsActivityV2;
import com.bridalin.Activities.MarkaNewFarmActivity;
import com.bridalin.Activities.R;
import com.bridalin.stubserver.Store;
import com.google.android.gms.maps.MapSurfaceView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.SphericalUtil;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: mark the boundary of a farm on the map from its details, see its area, start over. */
public class MarkBoundaryTest extends FarmsTest {

    @Test
    public void markingTheFarmFromItsDetailsSavesTheBoundaryAndItsArea() {
        Store.User u = signedIn("9811100031");
        Store.Farm f = farm(u, "North field", "ONI", "01-11-2026", "");
        row(list(myFarms(startHome())), 0).findViewById(R.id.farm_main_card_view).performClick();
        FarmDetailsActivityV2 detail = next(FarmDetailsActivityV2.class);
        waitFor("the details", () -> detail.findViewById(R.id.layoutFarmNotMarkedFD).isShown());
        assertEquals("Mark the boundary of your farm on the map", text(detail, R.id.textFarmNotMarkedFD));

        detail.findViewById(R.id.buttonMarkFarmFD).performClick();
        MarkaNewFarmActivity mark = next(MarkaNewFarmActivity.class);
        assertEquals("Mark your farm", mark.getTitle().toString());
        MapSurfaceView map = map(mark);
        locatedAt(mark, 18.52, 73.86);
        tapMap(map, 60, 60);
        tapMap(map, 250, 60);
        tapMap(map, 250, 250);
        assertEquals(View.VISIBLE, mark.findViewById(R.id.farmArea).getVisibility());
        mark.findViewById(R.id.btnClearMap).performClick();
        assertTrue(map.getMarkers().isEmpty() && map.getPolygons().isEmpty());
        assertEquals(View.INVISIBLE, mark.findViewById(R.id.farmArea).getVisibility());

        tapMap(map, 100, 100);
        tapMap(map, 180, 100);
        tapMap(map, 180, 180);
        tapMap(map, 100, 180);
        List<LatLng> corners = new ArrayList<>();
        for (Marker m : map.getMarkers()) {
            corners.add(m.getPosition());
        }
        double acres = Math.round(SphericalUtil.computeArea(corners) * 0.00024711 * 100.0) / 100.0;
        assertEquals(acres + " Acre", ((TextView) mark.findViewById(R.id.farmArea)).getText().toString());
        mark.findViewById(R.id.btnSaveFarm).performClick();
        waitFor("the boundary to be saved", () -> mark.isFinishing());
        assertEquals("Data updated successfully", lastToast());
        assertEquals(4, f.boundary.size());
        assertEquals(acres, Double.parseDouble(f.area), 0.011);

        returnTo(detail);
        waitFor("the marked farm", () -> detail.findViewById(R.id.webview_farm_details).isShown());
        String url = shadowOf((WebView) detail.findViewById(R.id.webview_farm_details)).getLastLoadedUrl();
        assertTrue(url, url.contains("lat_lng_json=[{\"lat\":\"" + corners.get(0).latitude + "\""));
    }
}
