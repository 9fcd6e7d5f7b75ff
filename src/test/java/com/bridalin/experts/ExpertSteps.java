package com.bridalin.experts;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridalin.Activities.ProfileOptionsLandingActivity;
import com.bridalin.Activities.QueriesChatViewActivity;
import com.bridalin.Activities.R;
import com.bridalin.AppTest;
import com.bridalin.Fragments.MyProfileFragment;
import com.bridalin.MainActivity;
import com.bridalin.Pojo.TimelineView.TimelinePrime;
import com.bridalin.stubserver.Store;

/** Steps the expert tests share: the profile hub, lists of rows, taps on texts. */
abstract class ExpertSteps extends AppTest {

    /** A question the user asked earlier, as the backend stores it. */
    Store.Ticket ticket(Store.User u, int id, String complaint) {
        Store.Ticket t = new Store.Ticket();
        t.id = id;
        t.userKey = u.key;
        t.authorId = u.can;
        t.mobileNo = u.mobile;
        t.complaint = complaint;
        t.createdOn = "15-12-2026 09:30:00";
        t.updatedOn = t.createdOn;
        synchronized (server.store()) {
            server.store().tickets.put(id, t);
        }
        return t;
    }

    /** Taps the home timeline's first card of this type. */
    static void tapCard(MainActivity home, String cardType) {
        RecyclerView cards = home.findViewById(R.id.listTimelineItem);
        View[] card = {null};
        waitFor("a " + cardType + " card", () -> {
            for (int i = 0; cards.getAdapter() != null && i < cards.getAdapter().getItemCount(); i++) {
                View v = row(cards, i);
                if (v.getTag() instanceof TimelinePrime && cardType.equals(((TimelinePrime) v.getTag()).getCardType())) {
                    card[0] = v;
                    return true;
                }
            }
            return false;
        });
        card[0].performClick();
    }

    /** Opens the home screen's profile card, then the profile hub's option with this label. */
    static ProfileOptionsLandingActivity openFromHub(MainActivity home, String option) {
        tapCard(home, "profile");
        waitFor("the profile hub", () -> home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MyProfileFragment);
        tapRow(home.findViewById(R.id.recyclerViewProfileOptions), R.id.txtOptionName, option);
        return next(ProfileOptionsLandingActivity.class);
    }

    /** Opens the inbox from the profile hub and the question in its first row. */
    QueriesChatViewActivity openQuestion() {
        ProfileOptionsLandingActivity inbox = openFromHub(startHome(), "Ask expert");
        RecyclerView list = inbox.findViewById(R.id.lstinbox);
        waitFor("the questions", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        row(list, 0).performClick();
        return next(QueriesChatViewActivity.class);
    }

    static RecyclerView bubbles(QueriesChatViewActivity chat, int count) {
        RecyclerView list = chat.findViewById(R.id.RecyclerChatList);
        waitFor(count + " bubbles", () -> list.getAdapter().getItemCount() == count);
        return list;
    }

    /** Scrolls the list to the row whose view textId shows this text and taps the row. */
    static void tapRow(RecyclerView list, int textId, String value) {
        waitFor("the list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View r = row(list, i);
            if (value.equals(text(r, textId))) {
                r.performClick();
                waitFor("the tap to be handled", () -> true);
                return;
            }
        }
        throw new AssertionError("no row " + value);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Waits for a shown view with this text and taps it, or the nearest tappable view holding it. */
    static void tapText(Activity a, String text) {
        View[] found = {null};
        waitFor("\"" + text + "\" on screen", () -> (found[0] = find(a.getWindow().getDecorView(), text)) != null);
        View v = found[0];
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        waitFor("the tap to be handled", () -> true);
    }
}
