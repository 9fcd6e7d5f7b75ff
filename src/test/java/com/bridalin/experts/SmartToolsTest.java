/*
 * Checks the smart tools list and the transactions list, which both open from the profile hub into
 * the same landing activity. For a paid user, packages and transactions come from the server state
 * set by markPaid. rowWith finds a row by its visible name, and the tests check its status, dates
 * and buttons. Cancelling walks through the confirm dialog, then reads both the reloaded list and
 * the server's active subscriptions. An unpaid user gets the empty text on both screens.
 */
package com.bridalin.experts;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bridalin.Activities.ProfileOptionsLandingActivity;
import com.bridalin.Activities.R;
import com.bridalin.stubserver.Store;
import com.bridalin.stubserver.TestPayments;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My smart tools (UserSubscriptionsFragment) and transactions (TransactionHistoryFragment). */
public class SmartToolsTest extends ExpertSteps {

    /** The row of the list whose view textId shows this text. */
    static View rowWith(RecyclerView list, int textId, String value) {
        // rowWith waits only for a non-empty list, then scans the rows once. A name that is not
        // there fails at once instead of waiting longer.
        waitFor("a row " + value, () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (value.equals(text(row(list, i), textId))) {
                return row(list, i);
            }
        }
        throw new AssertionError("no row " + value);
    }

    @Test
    public void aPaidUserSeesThePackagesAndCancelsOne() {
        Store.User u = signedIn("9876500501");
        TestPayments.markPaid(server, u.key);
        ProfileOptionsLandingActivity tools = openFromHub(startHome(), "My smart tools");
        assertEquals("My smart tools", tools.getSupportActionBar().getTitle());
        RecyclerView list = tools.findViewById(R.id.recyclerView);
        View cropDoc = rowWith(list, R.id.txtPkgName, "Crop Doctor");
        assertEquals("Active", text(cropDoc, R.id.txtPkgStatus));
        String today = new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH).format(new Date());
        // The active range begins with today's date in day, full month, year form followed by a
        // spaced dash, so only that prefix is compared. The message argument shows the full text
        // if the check fails.
        assertTrue(text(cropDoc, R.id.txtPkgActiveDate), text(cropDoc, R.id.txtPkgActiveDate).startsWith(today + " - "));
        // The grid inside the row is expected to hold three entries for this package.
        assertEquals(3, ((android.widget.GridView) cropDoc.findViewById(R.id.gridPackageInfo)).getAdapter().getCount());

        cropDoc.findViewById(R.id.btnUnsubscribePackage).performClick();
        // getLatestDialog gives the most recently shown dialog, here the confirm box opened by the
        // unsubscribe button.
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to unsubscribe?", text(d.getWindow().getDecorView(), R.id.txt_dia));
        d.findViewById(R.id.btn_yes).performClick();

        waitFor("the cancellation", () -> "Crop Doctor is cancelled".equals(lastToast()));
        // rowWith runs again inside the wait because the list reloads, and the earlier row view
        // may no longer show this package.
        waitFor("the reloaded list", () -> "Cancelled".equals(text(rowWith(list, R.id.txtPkgName, "Crop Doctor"), R.id.txtPkgStatus)));
        // The cancelled package's unsubscribe button becomes INVISIBLE, which keeps its space in
        // the row.
        assertEquals(View.INVISIBLE, rowWith(list, R.id.txtPkgName, "Crop Doctor").findViewById(R.id.btnUnsubscribePackage).getVisibility());
        assertEquals("Active", text(rowWith(list, R.id.txtPkgName, "DigiMandi"), R.id.txtPkgStatus));
        synchronized (server.store()) {
            // Only the cancelled package leaves the server's active set; two subscriptions remain.
            assertEquals(2, server.store().activeSubscriptions(u.key).size());
        }
    }

    @Test
    public void anUnpaidUserHasNoPackagesNorTransactions() {
        signedIn("9876500502");
        com.bridalin.MainActivity home = startHome();
        ProfileOptionsLandingActivity tools = openFromHub(home, "My smart tools");
        waitFor("the empty list", () -> tools.findViewById(R.id.txtNoData).isShown());
        assertEquals("No data available", text(tools, R.id.txtNoData));
        tools.finish();

        // The hub is still on the home screen after the tools activity finishes, so Transactions
        // is tapped there directly.
        tapRow(home.findViewById(R.id.recyclerViewProfileOptions), R.id.txtOptionName, "Transactions");
        ProfileOptionsLandingActivity history = next(ProfileOptionsLandingActivity.class);
        waitFor("the empty history", () -> history.findViewById(R.id.txtNoData).isShown());
        assertEquals("No data available", text(history, R.id.txtNoData));
    }

    @Test
    public void theTransactionsShowWhatWasPaidAndWhen() {
        Store.User u = signedIn("9876500503");
        TestPayments.markPaid(server, u.key);
        synchronized (server.store()) {
            // The first transaction's date is set in the server's dash-separated
            // day-month-year-time form. This lets the test check that the list shows it as day,
            // month name and 12-hour time, without the year.
            server.store().transactions.get(0).date = "16-12-2026 12:30:00";
        }
        ProfileOptionsLandingActivity history = openFromHub(startHome(), "Transactions");
        assertEquals("Transactions", history.getSupportActionBar().getTitle());
        RecyclerView list = history.findViewById(R.id.recyclerView);
        View first = rowWith(list, R.id.txt_TransactionFor, "Crop Doctor");
        synchronized (server.store()) {
            assertEquals("#" + server.store().transactions.get(0).id, text(first, R.id.txtTrnID));
        }
        assertEquals("16 December 12:30 PM", text(first, R.id.txtTrnDate));
        // The amount is shown as the rupee sign, a space and the whole number.
        assertEquals("\u20B9 499", text(first, R.id.txt_TransactionAmountPaid));
        assertEquals("Subscription", text(first, R.id.txt_TransactionType));
        assertEquals("Success", text(first, R.id.txtTrnStatus));
        assertEquals("Test payment", text(first, R.id.txt_Transaction_PaidBy));
        // Three rows are expected in the transaction list for this user.
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
