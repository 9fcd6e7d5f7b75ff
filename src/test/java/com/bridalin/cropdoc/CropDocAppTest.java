/*
 * Helpers that the crop doctor tests share on top of AppTest: farms written directly into the
 * backend replacement's store, and drivers for the home screen that wait on the main looper
 * through waitFor. tapBottomItem finds the shown bottom bar and scrolls through it until a row's
 * title matches, then checks that the content frame holds the expected fragment. dialogWith and
 * choose search Robolectric's list of shown dialogs. tapPush hands a message to the app's
 * messaging service and fires the notification it posts.
 */
package com.bridalin.cropdoc;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridalin.Activities.R;
import com.bridalin.AppTest;
import com.bridalin.MainActivity;
import com.bridalin.stubserver.Store;

/** What the crop doctor and diagnosis tests share: a user's farms and the home screen's bottom bar. */
abstract class CropDocAppTest extends AppTest {

    /** dd-MM-yyyy of the day this many days from today. */
    static String day(int fromToday) {
        // The offset is multiplied by a long literal, so the product is computed in long and does
        // not overflow int; -40 gives the date forty days back, in the JVM's default time zone.
        return new java.text.SimpleDateFormat("dd-MM-yyyy", java.util.Locale.US)
                .format(new java.util.Date(System.currentTimeMillis() + fromToday * 86400000L));
    }

    /** A farm of the user sown 40 days ago, every detail filled in; cdId "0" when no Crop Doctor slot holds it. */
    Store.Farm farm(Store.User u, String id, String name, String crop, String cdId) {
        Store.Farm f = new Store.Farm();
        f.id = id;
        // The crop life-cycle id is built from the farm id, e.g. farm "12" gets "c12".
        f.cropLifeCycleId = "c" + id;
        f.userKey = u.key;
        f.name = name;
        f.cropCode = crop;
        f.sowingDate = day(-40);
        f.irrigationId = "1";
        f.seedVariety = "Bhima Super";
        f.area = "2.00";
        f.cdId = cdId;
        // Creation time is 08:00 on the sowing day, in the same dd-MM-yyyy HH:mm:ss form used for
        // the stored users.
        f.createdOn = f.sowingDate + " 08:00:00";
        // The store is shared with the server's threads, so writes lock on it, as AppTest's
        // helpers do.
        synchronized (server.store()) {
            server.store().farms.put(f.id, f);
        }
        return f;
    }

    /** Taps the bottom bar item with this title and waits for the screen it opens. */
    static <T extends Fragment> T tapBottomItem(MainActivity home, String title, Class<T> screen) {
        // A one-element array lets the lambda hand back the bar it found, since a lambda can only
        // capture effectively final locals.
        RecyclerView[] bar = new RecyclerView[1];
        // The search runs again on each pass, because the bar may not exist yet or may be
        // replaced; it waits until a shown bar has at least one item.
        waitFor("the bottom bar", () -> (bar[0] = shownBar(home.getWindow().getDecorView())) != null
                && bar[0].getAdapter() != null && bar[0].getAdapter().getItemCount() > 0);
        for (int i = 0; i < bar[0].getAdapter().getItemCount(); i++) {
            // A RecyclerView has children only for rows that are laid out, so each position is
            // scrolled into view and given a looper step before the children are scanned.
            bar[0].scrollToPosition(i);
            waitFor("the bottom bar", () -> true);
            for (int c = 0; c < bar[0].getChildCount(); c++) {
                View item = bar[0].getChildAt(c);
                // The title must match exactly; a row without a txtMenuTitle view throws a
                // NullPointerException here.
                if (title.equals(((TextView) item.findViewById(R.id.txtMenuTitle)).getText().toString())) {
                    item.performClick();
                    // Fails after about 15 s if the tap leaves a fragment of another class in the
                    // content frame.
                    waitFor(screen.getSimpleName(), () -> screen.isInstance(content(home)));
                    return screen.cast(content(home));
                }
            }
        }
        // Reached only when no position's visible rows carried the title.
        throw new AssertionError("no bottom item " + title);
    }

    private static RecyclerView shownBar(View v) {
        // Only a shown bar with this id counts, so hidden copies elsewhere in the tree are
        // skipped; the search is depth-first and the first match wins.
        if (v instanceof RecyclerView && v.getId() == R.id.bottomBarRecycler && v.isShown()) {
            return (RecyclerView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView found = shownBar(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The showing dialog that holds this view. */
    static android.app.Dialog dialogWith(int viewId) {
        android.app.Dialog[] d = new android.app.Dialog[1];
        waitFor("a dialog with " + viewId, () -> {
            // The shown-dialogs list can still hold dialogs that have since closed, hence the
            // isShowing check.
            for (android.app.Dialog shown : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                if (shown.isShowing() && shown.findViewById(viewId) != null) {
                    d[0] = shown;
                    return true;
                }
            }
            return false;
        });
        // The loop stored the dialog before returning true, so it is set once waitFor returns.
        return d[0];
    }

    /** Waits for a showing list dialog that offers this choice, and picks it. */
    static void choose(String choice) {
        waitFor("the choice " + choice, () -> {
            for (android.app.Dialog shown : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                if (shown.isShowing() && shown instanceof android.app.AlertDialog
                        && ((android.app.AlertDialog) shown).getListView() != null) {
                    android.widget.ListAdapter items = ((android.app.AlertDialog) shown).getListView().getAdapter();
                    for (int i = 0; i < items.getCount(); i++) {
                        // Items are compared through String.valueOf, so an item's string form must
                        // equal the choice exactly.
                        if (choice.equals(String.valueOf(items.getItem(i)))) {
                            // Clicks the row as a user's tap would; only the first matching dialog
                            // and row are picked.
                            org.robolectric.Shadows.shadowOf((android.app.AlertDialog) shown).clickOnItem(i);
                            return true;
                        }
                    }
                }
            }
            return false;
        });
    }

    /** A push arrives (as the push service delivers it), its notification shows this text, and the user taps it. */
    static void tapPush(String text, String... kv) throws android.app.PendingIntent.CanceledException {
        android.os.Bundle data = new android.os.Bundle();
        // The sender field names a topic, as it does for a topic message.
        data.putString("from", "/topics/test");
        data.putString("text", text);
        // Extra data comes as key, value pairs; an odd number of arguments throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < kv.length; i += 2) {
            data.putString(kv[i], kv[i + 1]);
        }
        // setupService creates the service and runs its onCreate, and the message is then handled
        // directly on the test thread.
        org.robolectric.Robolectric.setupService(com.bridalin.notification.AppFcmService.class)
                .onMessageReceived(new com.google.firebase.messaging.RemoteMessage(data));
        android.app.NotificationManager nm = (android.app.NotificationManager) app().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // Takes the first notification the manager lists; it fails if none was posted.
        android.app.Notification n = org.robolectric.Shadows.shadowOf(nm).getAllNotifications().get(0);
        // Checks that the notification shows the pushed text before tapping it.
        org.junit.Assert.assertEquals(text, org.robolectric.Shadows.shadowOf(n).getContentText());
        // Sending the content intent does what a tap on the notification does; whatever activity
        // it starts is left for next or waitFor to pick up.
        n.contentIntent.send();
    }

    static Fragment content(MainActivity home) {
        // The fragment now in content_frame, or null when the frame is empty.
        return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }
}
