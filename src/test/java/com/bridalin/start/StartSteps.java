package com.bridalin.start;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.bridalin.AppTest;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** Steps the account tests share: picking from the app's list dialogs, typing into fields. */
abstract class StartSteps extends AppTest {

    /** Waits for the app's list dialog to offer an item containing this text and taps it. */
    static void pick(String text) {
        int[] at = {-1};
        waitFor("a list offering " + text, () -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            if (d == null || !d.isShowing() || d.getListView() == null) {
                return false;
            }
            ListAdapter items = d.getListView().getAdapter();
            for (int i = 0; items != null && i < items.getCount(); i++) {
                if (String.valueOf(items.getItem(i)).contains(text)) {
                    at[0] = i;
                    return true;
                }
            }
            return false;
        });
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(at[0]);
        waitFor("the pick to apply", () -> true);
    }

    static void type(android.app.Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    static void tap(android.app.Activity a, int id) {
        a.findViewById(id).performClick();
        waitFor("the tap to be handled", () -> true);
    }

    /** Waits for a dialog of the app holding this view to be showing and returns it. */
    static Dialog shownDialog(int viewId) {
        waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for a view showing this text and taps it, or the nearest tappable view holding it. */
    static void tapText(android.app.Activity a, String text) {
        View[] found = {null};
        waitFor("\"" + text + "\" on screen", () -> (found[0] = find(a.getWindow().getDecorView(), text)) != null
                || scrollDown(a.getWindow().getDecorView()));
        View v = found[0];
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        waitFor("the tap to be handled", () -> true);
    }

    /** Scrolls the lists on screen one step further down (from the top again at the end), as a user looking for an item would. */
    private static boolean scrollDown(View v) {
        if (v instanceof android.support.v7.widget.RecyclerView && v.isShown()) {
            if (v.canScrollVertically(1)) {
                v.scrollBy(0, 300);
            } else {
                ((android.support.v7.widget.RecyclerView) v).scrollToPosition(0);
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                scrollDown(((ViewGroup) v).getChildAt(i));
            }
        }
        return false;
    }

    /** Starts the app for the signed-in user and opens the profile hub from the home timeline's card. */
    com.bridalin.MainActivity openHub() {
        com.bridalin.MainActivity home = startHome();
        tapText(home, "Complete your profile");
        waitFor("the hub header", () -> home.findViewById(com.bridalin.Activities.R.id.txtMyProfileName) != null
                && text(home, com.bridalin.Activities.R.id.txtMyProfileName).equals("Ramesh"));
        return home;
    }

    static void waitForToast(String text) {
        try {
            waitFor("toast", () -> text.equals(lastToast()));
        } catch (AssertionError e) {
            throw new AssertionError("no toast \"" + text + "\"; last shown: " + lastToast());
        }
    }
}
