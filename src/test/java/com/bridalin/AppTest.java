package com.bridalin;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.bridalin.Application.Profile;
import com.bridalin.Constants.CommonMessage;
import com.bridalin.Constants.UtilPushNotification;
import com.bridalin.network.NetworkReqQueue;
import com.bridalin.stubserver.BackendServer;
import com.bridalin.stubserver.Store;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Base of the job tests: the backend replacement runs, and the app starts as a user starts it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected BackendServer server;

    @Before
    public void startBackend() {
        server = BackendServer.start();
        server.reset();
    }

    /**
     * Each test has a fresh application and data directory, as a new install would, but the app's
     * static singletons outlive it: they are set back as a new process would have them (the
     * database handlers would keep the previous test's database, e.g. its cached timeline cards;
     * the request queue would deliver the previous test's late replies; requests would fall back to
     * its user key; local broadcasts would go to the previous test's main thread).
     */
    @Before
    public void startAsANewProcess() throws ReflectiveOperationException {
        for (Class<?> c : new Class<?>[]{com.bridalin.DatabaseHandler.TimelineDBHandler.class,
                com.bridalin.DatabaseHandler.OfflineDataDBHandler.class, NetworkReqQueue.class,
                android.support.v4.content.LocalBroadcastManager.class}) {
            Field instance = c.getDeclaredField("mInstance");
            instance.setAccessible(true);
            Object old = instance.get(null);
            if (old instanceof NetworkReqQueue) {
                Field queue = NetworkReqQueue.class.getDeclaredField("mRequestQueue");
                queue.setAccessible(true);
                ((RequestQueue) queue.get(old)).cancelAll((RequestQueue.RequestFilter) request -> true);
                ((RequestQueue) queue.get(old)).stop();
            }
            instance.set(null, null);
        }
        Profile.setP(null);
        Profile.getInstance().setContext(app());
        UtilPushNotification.user_key = "";
        UtilPushNotification.language_id = "";
        CommonMessage.toast = null;
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static SharedPreferences userInfo() {
        return app().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
    }

    /** Runs the main looper (and its clock) until the condition holds; fails after about 15 s. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** The row at this position of a list, bound and laid out; scrolled to again when a reload sets a new adapter. */
    protected static View row(RecyclerView list, int position) {
        waitFor("row " + position, () -> {
            if (list.findViewHolderForAdapterPosition(position) != null) {
                return true;
            }
            list.scrollToPosition(position);
            return false;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits for the app to start an activity of this class and starts it as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Class<T> type) {
        waitFor(type.getSimpleName(), () -> {
            Intent i = shadowOf(app()).peekNextStartedActivity();
            return i != null && i.getComponent() != null && i.getComponent().getClassName().equals(type.getName());
        });
        Intent intent = shadowOf(app()).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A registered user with a verified mobile number, stored by the backend and on the device. */
    protected Store.User signedIn(String mobile) {
        Store.User u = new Store.User();
        u.key = "key" + mobile;
        u.mobile = mobile;
        u.can = "RML" + mobile;
        u.firstName = "Ramesh";
        u.stateId = "MH";
        u.districtId = "PUN";
        u.talukaId = "HVL";
        u.landUnitId = "31";
        u.createdOn = "17-12-2026 08:00:00";
        u.lastUpdatedOn = u.createdOn;
        synchronized (server.store()) {
            server.store().users.put(u.key, u);
        }
        userInfo().edit().putString("user_key", u.key).putString("profileCompleted", "Y")
                .putString("Phone", mobile).putString("Language_id", "EN").commit();
        // Read as the app reads them when its process starts, here after the sign-in.
        Profile.getInstance().setContext(app());
        return u;
    }

    /** A price point the user saved earlier (the profile hands it to the app at start). */
    protected Store.PricePoint savedPricePoint(Store.User user, String varietyId, String cropCode, String marketId) {
        Store.PricePoint p = new Store.PricePoint();
        p.id = "9" + varietyId + marketId;
        p.userKey = user.key;
        p.varietyId = varietyId;
        p.cropCode = cropCode;
        p.marketId = marketId;
        p.ric = varietyId + "-" + cropCode + "-" + marketId;
        p.createdOn = user.createdOn;
        synchronized (server.store()) {
            server.store().pricePoints.put(p.id, p);
        }
        return p;
    }

    /** Starts the app at its launcher and returns the home shell it opens for a signed-in user. */
    protected MainActivity startHome() {
        Robolectric.buildActivity(com.bridalin.Activities.SplashscreenActivity.class).setup();
        return next(MainActivity.class);
    }

    protected static String lastToast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? null : t.toString();
    }

    protected static String text(Activity a, int id) {
        View v = a.findViewById(id);
        assertTrue("view " + id + " is a TextView", v instanceof TextView);
        return ((TextView) v).getText().toString();
    }

    /** Submits a form page as its script would (no JavaScript runs here); returns the server's msg. */
    protected static String submitPage(WebView page, String... typed) {
        try {
            URL url = new URL(shadowOf(page).getLastLoadedUrl());
            String html = read(url.openConnection());
            Matcher form = Pattern.compile("send\\(this,'([^']+)',function\\(j\\)\\{(?:if\\(bridge\\(\\)\\)\\{bridge\\(\\)\\.(\\w+)\\(j\\.msg\\))?").matcher(html);
            assertTrue("a form on the page", form.find());
            List<String> body = new ArrayList<>();
            Matcher hidden = Pattern.compile("<input type=\"hidden\" name=\"([^\"]+)\" value=\"([^\"]*)\">").matcher(html);
            while (hidden.find()) {
                body.add(hidden.group(1) + "=" + URLEncoder.encode(hidden.group(2), "UTF-8"));
            }
            for (int i = 0; i < typed.length; i += 2) {
                body.add(typed[i] + "=" + URLEncoder.encode(typed[i + 1], "UTF-8"));
            }
            HttpURLConnection post = (HttpURLConnection) new URL(url, form.group(1)).openConnection();
            post.setDoOutput(true);
            post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            post.getOutputStream().write(String.join("&", body).getBytes(StandardCharsets.UTF_8));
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

    private static String read(URLConnection c) throws Exception {
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The phone's media store, listing the photos of the gallery. */
    public static class Gallery extends ContentProvider {
        static String[] photos = {};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA, MediaStore.Images.ImageColumns.DATE_TAKEN});
            for (String p : photos) {
                rows.addRow(new Object[]{p, 1765900000});
            }
            return rows;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Puts these photo files in the phone's gallery, as its media store lists them. */
    protected static void inGallery(File... photos) {
        Gallery.photos = new String[photos.length];
        for (int i = 0; i < photos.length; i++) {
            Gallery.photos[i] = photos[i].getPath();
        }
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
    }

    /**
     * Google Play services and the Play Store as a phone has them: installed, enabled and signed
     * with Google's certificate (the one the Play services library itself carries to check it), so
     * the library's own check, as the app calls it, finds them. No shadow: a shadow would need a
     * sandbox of its own, and the backend replacement runs in the first one.
     */
    protected static void playServicesInstalled() {
        try {
            Field certs = Class.forName("com.google.android.gms.common.zzh").getDeclaredField("zzx");
            certs.setAccessible(true);
            Method bytes = Class.forName("com.google.android.gms.common.zze").getDeclaredMethod("getBytes");
            bytes.setAccessible(true);
            Signature google = new Signature((byte[]) bytes.invoke(((Object[]) certs.get(null))[0]));
            for (String pkg : new String[]{"com.google.android.gms", "com.android.vending"}) {
                PackageInfo info = new PackageInfo();
                info.packageName = pkg;
                info.versionCode = GooglePlayServicesUtil.GOOGLE_PLAY_SERVICES_VERSION_CODE;
                info.signatures = new Signature[]{google};
                info.applicationInfo = new ApplicationInfo();
                info.applicationInfo.packageName = pkg;
                info.applicationInfo.enabled = true;
                shadowOf(app().getPackageManager()).installPackage(info);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The shown TextView under v whose text is exactly this, or null. */
    protected static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }
}
