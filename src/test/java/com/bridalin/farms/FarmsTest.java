/*
 * Shared steps for the farm tests, built on AppTest's stub server, screen helpers and waitFor.
 * farm() puts a farm straight into the server's store, and the navigation steps (myFarms, details,
 * tapBottom, content) go from the home screen to a screen and wait until it has loaded. The view
 * helpers read texts and find rows and cards, while the map and dialog helpers act as the user:
 * they send location fixes, tap corners, pick list entries and dates. Most steps wait for the view
 * they need before they use it, so tests can chain them straight after a click.
 */
package com.bridalin.farms;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridalin.Activities.FarmDetailsActivityV2;
import com.bridalin.Activities.MarkaNewFarmActivity;
import com.bridalin.Activities.R;
import com.bridalin.AppTest;
import com.bridalin.Fragments.FarmMainFragment;
import com.bridalin.MainActivity;
import com.bridalin.stubserver.Store;
import com.google.android.gms.maps.MapSurfaceView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.SphericalUtil;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the farm tests. */
abstract class FarmsTest extends AppTest {

    /** A farm the user added earlier (stored by the backend). */
    Store.Farm farm(Store.User user, String name, String crop, String sowingDate, String area) {
        // The id is 9000 plus the number of farms already stored: the first farm gets "9000" and
        // its cycle "89000", the next "9001". Doing this and the put under the store's lock keeps
        // the size read and the insert as one step.
        Store.Farm f = new Store.Farm();
        synchronized (server.store()) {
            f.id = String.valueOf(9000 + server.store().farms.size());
            f.cropLifeCycleId = "8" + f.id;
            f.userKey = user.key;
            f.name = name;
            f.cropCode = crop;
            f.sowingDate = sowingDate;
            f.area = area;
            // Defaults that the edit tests read back: irrigation id "1" and seed variety "Local".
            f.irrigationId = "1";
            f.seedVariety = "Local";
            f.cropAge = "NA";
            f.createdOn = user.createdOn;
            server.store().farms.put(f.id, f);
        }
        return f;
    }

    /**
     * Formats the date in the store's dd-MM-yyyy form; a negative count gives a future date, as
     * daysAgo(-10) does.
     */
    static String daysAgo(int days) {
        return LocalDate.now().minusDays(days).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
    }

    /**
     * Waits until either the farm list has an adapter or the offline message shows, so it returns
     * on both outcomes.
     */
    static FarmMainFragment myFarms(MainActivity home) {
        tapBottom(home, "My Farm");
        FarmMainFragment farms = (FarmMainFragment) content(home);
        waitFor("the farm list", () -> list(farms).getAdapter() != null || farms.getView().findViewById(R.id.offlinemsg).isShown());
        return farms;
    }

    /**
     * Opens the first farm's card and waits until the detail scroll view is on screen.
     */
    static FarmDetailsActivityV2 details(MainActivity home) {
        row(list(myFarms(home)), 0).findViewById(R.id.farm_main_card_view).performClick();
        FarmDetailsActivityV2 detail = next(FarmDetailsActivityV2.class);
        waitFor("the details", () -> detail.findViewById(R.id.nested_scrollview_farm_details).isShown());
        return detail;
    }

    static RecyclerView list(Fragment f) {
        return f.getView().findViewById(R.id.recycler_view_farm);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The card of a timeline screen with this title. */
    static View timelineCard(Fragment screen, String title) {
        // Scans the feed's rows in order and returns the first whose section title matches; with
        // no match the test fails with an AssertionError.
        RecyclerView feed = screen.getView().findViewById(R.id.listTimelineItem);
        waitFor("the cards", () -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 0);
        for (int i = 0; i < feed.getAdapter().getItemCount(); i++) {
            if (title.equals(text(row(feed, i), R.id.txtSectionTitle))) {
                return row(feed, i);
            }
        }
        throw new AssertionError("no card " + title);
    }

    /**
     * Depth-first, parent before children, so the list follows screen order; only shown TextViews
     * count, and buttons and edit fields count too as they are TextViews.
     */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.isShown()) {
            out.add(((TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /**
     * Waits until a fragment fills content_frame, since tapping a bottom item swaps it in later.
     */
    static Fragment content(MainActivity home) {
        waitFor("the screen", () -> home.getSupportFragmentManager().findFragmentById(R.id.content_frame) != null);
        return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Finds the bottom bar, clicks the first item whose title matches, then waits on a condition
     * that is already true as a settling step; an unknown title fails the test.
     */
    static void tapBottom(MainActivity home, String title) {
        waitFor("the bottom bar", () -> bottomBar(home.getWindow().getDecorView()) != null);
        RecyclerView bar = bottomBar(home.getWindow().getDecorView());
        for (int i = 0; i < bar.getAdapter().getItemCount(); i++) {
            View item = row(bar, i);
            if (title.equals(text(item, R.id.txtMenuTitle))) {
                item.performClick();
                waitFor("the bottom item", () -> true);
                return;
            }
        }
        throw new AssertionError("no bottom item " + title);
    }

    /**
     * Depth-first search for the first view with the bottom bar's id that already has an adapter;
     * it returns null when none is found, which keeps tapBottom's wait polling.
     */
    private static RecyclerView bottomBar(View v) {
        if (v.getId() == R.id.bottomBarRecycler && ((RecyclerView) v).getAdapter() != null) {
            return (RecyclerView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView r = bottomBar(((ViewGroup) v).getChildAt(i));
            if (r != null) {
                return r;
            }
        }
        return null;
    }

    /** Back on this screen after the one above it closed. */
    static void returnTo(Activity screen) {
        // Calling onPause and then onResume on this screen stands for the screen above it closing,
        // so any reload done on resume runs.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        waitFor("the screen to resume", () -> true);
    }

    static MapSurfaceView map(FragmentActivity screen) {
        // Waits until the map fragment has a view, then hands back that view as the map.
        waitFor("the map", () -> screen.getSupportFragmentManager().findFragmentById(R.id.map).getView() != null);
        return (MapSurfaceView) screen.getSupportFragmentManager().findFragmentById(R.id.map).getView();
    }

    /** The phone's location fix reaching the map screen, as the fused location provider delivers it. */
    static void locatedAt(MarkaNewFarmActivity screen, double lat, double lng) {
        // Waits until the map's camera target latitude is above 20 before sending the fix; the fix
        // goes straight to onLocationChanged.
        waitFor("the map to be ready", () -> map(screen).getMap().getCameraPosition().target.latitude > 20);
        Location fix = new Location("fused");
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        screen.onLocationChanged(fix);
        waitFor("the camera", () -> true);
    }

    /** The area in acres of the marked corners, as the app shows it. */
    static double acresOf(MapSurfaceView map) {
        // Collects the markers' positions and takes the spherical area in square metres, converted
        // to acres and rounded to two places: 4046.86 m² gives 1.00003, times 100 rounds to 100,
        // so 1.0.
        List<LatLng> corners = new ArrayList<>();
        for (Marker m : map.getMarkers()) {
            corners.add(m.getPosition());
        }
        return Math.round(SphericalUtil.computeArea(corners) * 0.00024711 * 100.0) / 100.0;
    }

    /** Taps the map at these points (x1, y1, x2, y2...), pausing between taps as a user does. */
    static void tapMap(MapSurfaceView map, int... xy) {
        // Reads xy in pairs; each tap is a down and an up 50 ms apart, then the main looper idles
        // 500 ms so the tap's delayed work runs before the next. An odd count of values fails on
        // the last one.
        for (int i = 0; i < xy.length; i += 2) {
            long t = SystemClock.uptimeMillis();
            map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[i], xy[i + 1], 0));
            map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, xy[i], xy[i + 1], 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    /** Waits for a single-choice dialog offering this entry and picks it. */
    static void pick(String entry) {
        // Waits for a showing dialog with a list that offers the entry, then clicks that entry by
        // its index.
        waitFor("a picker with " + entry, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && ShadowAlertDialog.getLatestAlertDialog().getListView() != null
                && Arrays.asList(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()).contains(entry));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(Arrays.asList(shadowOf(dialog).getItems()).indexOf(entry));
    }

    static void pickDate(int year, int month, int day) {
        waitFor("the date picker", () -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are given 1-based but DatePicker takes them 0-based, so pickDate(2026, 11, 1)
        // sets month 10, November.
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the date", () -> !picker.isShowing());
    }
}
