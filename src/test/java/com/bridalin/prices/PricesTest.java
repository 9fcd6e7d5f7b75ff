/*
 * Static helpers shared by the price tests: they find views by id across a whole view tree, tap
 * bottom-bar items and map markers, read the URL last loaded into a WebView and pick entries in
 * single-choice dialogs. Higher steps build on lower ones: chooseVariety uses tapBottomBar and
 * pick, and compareOnMap goes on from chooseVariety to the compare map. tapBottomBar, tapMarker
 * and pick throw AssertionError when their target is missing, while find and loadedPage return
 * null.
 */
package com.bridalin.prices;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Point;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.bridalin.Activities.DMMapsActivity;
import com.bridalin.Activities.R;
import com.google.android.gms.maps.MapSurfaceView;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.bridalin.AppTest;
import com.bridalin.MainActivity;

import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.Predicate;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the market price tests: the home shell, its bottom bar and pickers. */
abstract class PricesTest extends AppTest {

    /** Taps the bottom-bar item with this title on the home shell. */
    static void tapBottomBar(MainActivity home, String title) {
        // The bar is searched for in the whole decor view, matching only a RecyclerView with this
        // id that has an adapter.
        RecyclerView bar = bottomBar(home.getWindow().getDecorView());
        assertNotNull("bottom bar", bar);
        // Scrolling to each position in turn brings off-screen items into the laid-out children,
        // which are the only views checked.
        for (int i = 0; i < bar.getAdapter().getItemCount(); i++) {
            bar.scrollToPosition(i);
            waitFor("the bar to lay out", () -> true);
            for (int c = 0; c < bar.getChildCount(); c++) {
                View item = bar.getChildAt(c);
                // contentEquals compares characters only, so any CharSequence with the same text
                // matches.
                if (title.contentEquals(((TextView) item.findViewById(R.id.txtMenuTitle)).getText())) {
                    item.performClick();
                    waitFor("the screen to settle", () -> true);
                    return;
                }
            }
        }
        // Reached only after every position has been scrolled to without a match.
        throw new AssertionError("no bottom-bar item " + title);
    }

    private static RecyclerView bottomBar(View root) {
        // Without the adapter check, a RecyclerView with the same id but no adapter could be
        // returned first.
        return (RecyclerView) find(root, R.id.bottomBarRecycler, v -> ((RecyclerView) v).getAdapter() != null);
    }

    /** The first view under root with this id that matches, or null. */
    static View find(View root, int id, Predicate<View> match) {
        // Depth-first pre-order: a matching parent wins over its children, and earlier children
        // win over later ones.
        if (root.getId() == id && match.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), id, match);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Mandi screen: picks category and variety and waits for their latest price. */
    static View chooseVariety(MainActivity home, String category, String variety) {
        tapBottomBar(home, "Mandi");
        View screen = content(home).getView();
        AlertDialog[] last = {null};
        screen.findViewById(R.id.layoutEditDMCat).performClick();
        pick(last, category);
        screen.findViewById(R.id.layoutEditDMCrop).performClick();
        pick(last, variety);
        // Waits only for some text in the price view, not for a particular format.
        waitFor("the latest price", () -> ((TextView) screen.findViewById(R.id.textDMLandPrice)).length() > 0);
        return screen;
    }

    /** Chooses the variety on the mandi screen and taps compare. */
    static DMMapsActivity compareOnMap(MainActivity home, String category, String variety) {
        chooseVariety(home, category, variety).findViewById(R.id.buttonDMSubmit).performClick();
        return next(DMMapsActivity.class);
    }

    static MapSurfaceView map(Activity screen) {
        // Both casts must hold: the screen must be a FragmentActivity and the map fragment's view
        // a MapSurfaceView.
        return (MapSurfaceView) ((SupportMapFragment) ((FragmentActivity) screen).getSupportFragmentManager()
                .findFragmentById(R.id.map)).getView();
    }

    /** Taps the map where the marker with this title sits. */
    static void tapMarker(MapSurfaceView map, String titleStart) {
        for (Marker m : map.getMarkers()) {
            if (m.getTitle() != null && m.getTitle().startsWith(titleStart)) {
                // The marker position is turned into screen pixels through the map's projection.
                Point p = map.getMap().getProjection().toScreenLocation(m.getPosition());
                long t = SystemClock.uptimeMillis();
                // Down and up are sent five pixels above that point, 50 ms apart, both with the
                // same down time.
                map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 5, 0));
                map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y - 5, 0));
                waitFor("the tap", () -> true);
                return;
            }
        }
        throw new AssertionError("no marker " + titleStart);
    }

    /** The page last loaded into the first WebView under this view. */
    static String loadedPage(View v) {
        // Depth-first like find; returns null when no WebView lies under v.
        if (v instanceof WebView) {
            return shadowOf((WebView) v).getLastLoadedUrl();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String url = loadedPage(((ViewGroup) v).getChildAt(i));
                if (url != null) {
                    return url;
                }
            }
        }
        return null;
    }

    static Fragment content(MainActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Waits for a new single-choice dialog and picks the entry with this text. */
    static void pick(AlertDialog[] last, String entry) {
        // The dialog must be the latest, showing, list-based and not the one recorded in last[0],
        // so picks sharing a holder never reuse the previous picker.
        waitFor("a picker", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog() != last[0] && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Recorded before the click so the next pick with the same holder waits for a new dialog.
        last[0] = dialog;
        CharSequence[] items = shadowOf(dialog).getItems();
        for (int i = 0; i < items.length; i++) {
            // Exact text match, and only the first matching entry is clicked.
            if (entry.contentEquals(items[i])) {
                shadowOf(dialog).clickOnItem(i);
                return;
            }
        }
        throw new AssertionError("no entry " + entry + " in the picker");
    }
}
