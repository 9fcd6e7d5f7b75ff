package com.bridalin.farms;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bridalin.Activities.R;
import com.bridalin.Activities.MarkaNewFarmActivity;
import com.bridalin.AppTest;
import com.bridalin.Fragments.FarmMainFragment;
import com.bridalin.MainActivity;
import com.bridalin.stubserver.Store;
import com.google.android.gms.maps.MapSurfaceView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the farm tests: farms the user has, the home shell's items and the farm list. */
abstract class FarmsTest extends AppTest {

    /** A farm the user added earlier (stored by the backend). */
    Store.Farm farm(Store.User user, String name, String crop, String sowingDate, String area) {
        Store.Farm f = new Store.Farm();
        synchronized (server.store()) {
            f.id = String.valueOf(9000 + server.store().farms.size());
            f.cropLifeCycleId = "8" + f.id;
            f.userKey = user.key;
            f.name = name;
            f.cropCode = crop;
            f.sowingDate = sowingDate;
            f.area = area;
            f.irrigationId = "1";
            f.seedVariety = "Local";
            f.cropAge = "NA";
            f.createdOn = user.createdOn;
            server.store().farms.put(f.id, f);
        }
        return f;
    }

    /** The date that many days before today (or after, when negative), as the server keeps dates. */
    static String daysAgo(int days) {
        return java.time.LocalDate.now().minusDays(days).format(java.time.format.DateTimeFormatter.ofPattern("dd-MM-yyyy"));
    }

    /** The closed crop cycle of a farm (an old season). */
    Store.Farm oldSeason(Store.Farm f, String crop, String sowingDate, String closedDate) {
        Store.Farm c = new Store.Farm();
        c.id = f.id;
        c.userKey = f.userKey;
        c.cropLifeCycleId = "7" + f.id;
        c.name = f.name;
        c.cropCode = crop;
        c.sowingDate = sowingDate;
        c.area = f.area;
        c.closed = true;
        c.closedDate = closedDate;
        synchronized (server.store()) {
            server.store().closedCycles.add(c);
        }
        return c;
    }

    /** Opens "My Farm" from the home bottom bar and waits for the user's farms. */
    static FarmMainFragment myFarms(MainActivity home) {
        tapBottom(home, "My Farm");
        FarmMainFragment farms = (FarmMainFragment) content(home);
        waitFor("the farm list", () -> list(farms).getAdapter() != null || farms.getView().findViewById(R.id.offlinemsg).isShown());
        return farms;
    }

    static RecyclerView list(Fragment f) {
        return f.getView().findViewById(R.id.recycler_view_farm);
    }

    /** The row at this position of a list, scrolled into view as a user would. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The card of a timeline screen whose title is this, scrolled into view. */
    static View timelineCard(Fragment screen, String title) {
        RecyclerView feed = screen.getView().findViewById(R.id.listTimelineItem);
        waitFor("the cards", () -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 0);
        for (int i = 0; i < feed.getAdapter().getItemCount(); i++) {
            View card = row(feed, i);
            TextView t = card.findViewById(R.id.txtSectionTitle);
            if (t != null && title.contentEquals(t.getText())) {
                return card;
            }
        }
        throw new AssertionError("no card " + title);
    }

    /** Every text shown inside this view, in layout order. */
    static java.util.List<String> texts(View v) {
        java.util.List<String> out = new java.util.ArrayList<>();
        if (v instanceof TextView && v.isShown()) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    static Fragment content(MainActivity home) {
        waitFor("the screen", () -> home.getSupportFragmentManager().findFragmentById(R.id.content_frame) != null);
        return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Taps the bottom-bar item with this title, scrolling the bar to it as a user would. */
    static void tapBottom(MainActivity home, String title) {
        waitFor("the bottom bar", () -> bottomBar(home.getWindow().getDecorView()) != null);
        RecyclerView bar = bottomBar(home.getWindow().getDecorView());
        for (int i = 0; i < bar.getAdapter().getItemCount(); i++) {
            bar.scrollToPosition(i);
            waitFor("the bar", () -> true);
            View item = bar.findViewHolderForAdapterPosition(i).itemView;
            if (title.equals(((TextView) item.findViewById(R.id.txtMenuTitle)).getText().toString())) {
                item.performClick();
                waitFor("the bottom item", () -> true);
                return;
            }
        }
        throw new AssertionError("no bottom item " + title);
    }

    private static RecyclerView bottomBar(View v) {
        if (v.getId() == R.id.bottomBarRecycler && ((RecyclerView) v).getAdapter() != null) {
            return (RecyclerView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = bottomBar(((android.view.ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /** Back on this screen after the one above it closed (paused, then resumed, as Android does). */
    static void returnTo(Activity screen) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        waitFor("the screen to resume", () -> true);
    }

    /** The map of a map screen (the stand-in's view inside its SupportMapFragment). */
    static MapSurfaceView map(FragmentActivity screen) {
        waitFor("the map", () -> screen.getSupportFragmentManager().findFragmentById(R.id.map).getView() != null);
        return (MapSurfaceView) screen.getSupportFragmentManager().findFragmentById(R.id.map).getView();
    }

    /** The phone's location fix reaching the map screen (as the fused location provider delivers it). */
    static void locatedAt(MarkaNewFarmActivity screen, double lat, double lng) {
        waitFor("the map to be ready", () -> map(screen).getMap().getCameraPosition().target.latitude > 20);
        Location fix = new Location("fused");
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        screen.onLocationChanged(fix);
        waitFor("the camera", () -> true);
    }

    /** A finger tap on the map at this point of the screen. */
    static void tapMap(MapSurfaceView map, int x, int y) {
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A user pauses between corners, so two taps never make a double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Waits for a new single-choice dialog and picks the entry with this text. */
    static void pick(String entry) {
        waitFor("a picker with " + entry, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && Arrays.asList(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()).toString().contains(entry));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] items = shadowOf(dialog).getItems();
        for (int i = 0; i < items.length; i++) {
            if (entry.contentEquals(items[i])) {
                shadowOf(dialog).clickOnItem(i);
                return;
            }
        }
        throw new AssertionError("no entry " + entry + " in the picker");
    }

    /** Picks a day in the date picker the app opened. */
    static void pickDate(int year, int month, int day) {
        waitFor("the date picker", () -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog
                && ShadowDialog.getLatestDialog().isShowing());
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * What a user does on one of the backend's form pages, done the way its own script does it
     * (the WebView here runs no JavaScript): the typed values and the page's hidden fields are
     * posted to the page's API and, when the server accepts them, a page that talks to the app
     * calls its appJSInterface method with the server's message. Returns the server's message.
     */
    static String submitPage(WebView page, String... typed) {
        try {
            String html = read(new URL(shadowOf(page).getLastLoadedUrl()).openConnection());
            Matcher form = Pattern.compile("send\\(this,'([^']+)',function\\(j\\)\\{(?:if\\(bridge\\(\\)\\)\\{bridge\\(\\)\\.(\\w+)\\(j\\.msg\\))?").matcher(html);
            assertTrue("a form on the page", form.find());
            Map<String, String> fields = new LinkedHashMap<>();
            Matcher hidden = Pattern.compile("<input type=\"hidden\" name=\"([^\"]+)\" value=\"([^\"]*)\">").matcher(html);
            while (hidden.find()) {
                fields.put(hidden.group(1), hidden.group(2).replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&"));
            }
            for (int i = 0; i < typed.length; i += 2) {
                fields.put(typed[i], typed[i + 1]);
            }
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> f : fields.entrySet()) {
                body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(f.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(f.getValue(), "UTF-8"));
            }
            URL page0 = new URL(shadowOf(page).getLastLoadedUrl());
            HttpURLConnection post = (HttpURLConnection) new URL(page0, form.group(1)).openConnection();
            post.setRequestMethod("POST");
            post.setDoOutput(true);
            post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            post.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
            JsonObject reply = JsonParser.parseString(read(post)).getAsJsonObject();
            String msg = reply.has("msg") ? reply.get("msg").getAsString() : "";
            if ("200".equals(reply.get("status").getAsString()) && form.group(2) != null) {
                Object bridge = shadowOf(page).getJavascriptInterface("appJSInterface");
                bridge.getClass().getMethod(form.group(2), String.class).invoke(bridge, msg);
                waitFor("the page's call", () -> true);
            }
            return msg;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String read(URLConnection c) throws IOException {
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static void shot(Activity screen, String name) {
        try {
            View root = screen.getWindow().getDecorView();
            android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                    android.graphics.Bitmap.Config.ARGB_8888);
            b.eraseColor(android.graphics.Color.WHITE);
            root.draw(new android.graphics.Canvas(b));
            java.io.File dir = new java.io.File("/tmp/farmshots");
            dir.mkdirs();
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(new java.io.File(dir, name + ".png"))) {
                b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
