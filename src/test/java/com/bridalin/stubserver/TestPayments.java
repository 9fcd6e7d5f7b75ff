/*
 * Grants one user on the stub backend every package listed in the reference data. Each package
 * gets a subscription and a matching successful transaction, all built under the store's lock. A
 * package the user already has active is skipped, so a repeated call adds nothing for it. The
 * user's profVer is raised once per call.
 */
package com.bridalin.stubserver;

import com.google.gson.JsonObject;

import java.util.Date;

import static com.bridalin.stubserver.Json.str;

/**
 * Test-only payment on the backend replacement, which otherwise answers unpaid: every package of
 * the data file becomes active for the user, with its transaction.
 */
public final class TestPayments {

    private TestPayments() {
    }

    public static void markPaid(BackendServer server, String userKey) {
        Store store = server.store();
        RefData ref = server.ref;
        // The same lock the tests take when they read the store.
        synchronized (store) {
            Store.User u = store.users.get(userKey);
            // An unknown key fails at once, before anything is added.
            if (u == null) {
                throw new IllegalArgumentException("no user " + userKey);
            }
            // One timestamp serves every package, so all start dates and transaction dates match.
            Date now = new Date();
            for (JsonObject pkg : ref.list("packages")) {
                if (ExpertApi.activeCount(store, ref, u.key, str(pkg, "code")) > 0) {
                    continue;
                }
                Store.Subscription s = new Store.Subscription();
                s.id = String.valueOf(store.nextId());
                s.userKey = u.key;
                s.pkgId = str(pkg, "id");
                s.startDate = Store.format(now, Store.DATE_TIME);
                // The end date is validity_days after now; the number is cast to int, so a
                // fraction of a day is dropped.
                s.endDate = Store.format(RefData.daysFrom(now, (int) Json.num(pkg, "validity_days")), Store.DATE_TIME);
                store.subscriptions.add(s);
                Store.Transaction t = new Store.Transaction();
                t.id = String.valueOf(store.nextId());
                t.userKey = u.key;
                t.date = s.startDate;
                t.forWhat = str(pkg, "name");
                t.type = "Subscription";
                t.amount = str(pkg, "price");
                t.paidBy = "Test payment";
                t.statusCode = "1";
                t.status = "Success";
                store.transactions.add(t);
            }
            // Raised even when every package was skipped and nothing was added.
            u.profVer++;
        }
    }
}
