package com.bridalin.start;

import android.app.AlertDialog;
import android.app.Dialog;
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

    static void waitForToast(String text) {
        waitFor("toast \"" + text + "\"", () -> text.equals(lastToast()));
    }
}
