/*
 * Checks the timeline feed cards built from stub-server data and the screen each card starts. farm
 * builds a farm that each test puts into the store itself. card scrolls through the feed row by
 * row, polling through waitFor, until a row's TimelinePrime tag has the wanted card type. tap
 * clicks a card and returns the next activity the application was asked to start, so each check
 * reads that intent's component and extras. Other test classes import farm and card.
 */
package com.bridalin.home;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bridalin.Activities.DiseaseDetailActivity;
import com.bridalin.Activities.FullScreenImageSliderActivity;
import com.bridalin.Activities.NPKRecommendationDetailsActivity;
import com.bridalin.Activities.NewsDetailActivity;
import com.bridalin.Activities.PriceDetailActivity;
import com.bridalin.Activities.ProfileOptionsLandingActivity;
import com.bridalin.Activities.R;
import com.bridalin.Activities.WebViewActivity;
import com.bridalin.AppTest;
import com.bridalin.Fragments.MyProfileFragment;
import com.bridalin.MainActivity;
import com.bridalin.Pojo.TimelineView.TimelinePrime;
import com.bridalin.stubserver.Store;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The timeline feed and what each card opens. */
public class TimelineTest extends AppTest {

    /** A farm sown 40 days ago, linked to the nutrient service, with one photo. */
    static Store.Farm farm(AppTest t, Store.User u, String cdId) {
        // The ids are fixed at 501 and 502, so one test holds at most one such farm. cdId is
        // passed in because these tests show it decides the crop doctor card's target: 0 leads to
        // the subscription page and 12 to disease detail.
        Store.Farm f = new Store.Farm();
        f.id = "501";
        f.cropLifeCycleId = "502";
        f.userKey = u.key;
        f.name = "North field";
        f.cropCode = "ONI";
        f.area = "2";
        // 40L keeps the product long: 40 × 86,400,000 = 3,456,000,000 ms, which would overflow an
        // int.
        f.sowingDate = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date(System.currentTimeMillis() - 40L * 86400000));
        f.cdId = cdId;
        f.fnId = "9";
        f.createdOn = u.createdOn;
        f.images.add("http://localhost:8765/static/images/crops/oni.png");
        return f;
    }

    /** Scrolls the feed to the first card of this type (nested activity cards included) and returns its view. */
    static View card(MainActivity home, String type) {
        RecyclerView feed = home.findViewById(R.id.listTimelineItem);
        // The lambda's result serves only as the wait condition; find runs once more afterwards to
        // return the view.
        waitFor("a " + type + " card", () -> find(feed, type) != null);
        return find(feed, type);
    }

    private static View find(RecyclerView feed, String type) {
        // The adapter is rechecked on each pass because it can still be unset while the feed
        // loads.
        for (int i = 0; feed.getAdapter() != null && i < feed.getAdapter().getItemCount(); i++) {
            feed.scrollToPosition(i);
            // Idling lays out the scrolled row so its holder can be found; a null holder or a row
            // without a TimelinePrime tag is skipped.
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder h = feed.findViewHolderForAdapterPosition(i);
            if (h != null && h.itemView.getTag() instanceof TimelinePrime
                    && type.equals(((TimelinePrime) h.itemView.getTag()).getCardType())) {
                return h.itemView;
            }
        }
        return null;
    }

    /**
     * getNextStartedActivity consumes the intent, so each tap's checks see what that tap started
     * rather than an earlier start.
     */
    static Intent tap(View card) {
        card.performClick();
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void feedShowsTheUsersCardsAndEachOpensItsScreen() {
        Store.User u = signedIn("9876500002");
        Store.Farm f = farm(this, u, "0");
        Store.PricePoint p = new Store.PricePoint();
        // The ric set here must appear in the feed request, which is checked before the price card
        // is tapped.
        p.id = "77"; p.userKey = u.key; p.cropCode = "ONI"; p.varietyId = "101"; p.marketId = "M01"; p.ric = "101-ONI-M01"; p.createdOn = u.createdOn;
        synchronized (server.store()) {
            server.store().farms.put(f.id, f);
            server.store().pricePoints.put(p.id, p);
        }
        MainActivity home = startHome();

        Intent weather = tap(card(home, "weather"));
        assertEquals(WebViewActivity.class.getName(), weather.getComponent().getClassName());
        // The weather link must carry the seeded farm's name and id.
        assertTrue(weather.getStringExtra("info_web_link").contains("hourly_weather?farm_name=North field&farm_id=501"));

        assertTrue(server.requests().toString(), server.requests().toString().contains("/api/get_feeds_for_timeline?rics=101-ONI-M01"));
        Intent price = tap(card(home, "price"));
        assertEquals(PriceDetailActivity.class.getName(), price.getComponent().getClassName());
        assertEquals("101-ONI-M01", price.getStringExtra("ric"));

        Intent npk = tap(card(home, "farmNutri"));
        assertEquals(NPKRecommendationDetailsActivity.class.getName(), npk.getComponent().getClassName());
        assertEquals("9", npk.getStringExtra("add_on_id"));
        // das is 40 because farm() sets sowing 40 days back.
        assertEquals("40", npk.getStringExtra("das"));

        Intent photo = tap(card(home, "image"));
        assertEquals(FullScreenImageSliderActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals(f.images.get(0), photo.getStringArrayExtra("Image")[0]);

        Intent news = tap(card(home, "news"));
        assertEquals(NewsDetailActivity.class.getName(), news.getComponent().getClassName());

        Intent web = tap(card(home, "text_with_link"));
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("info_web_link").startsWith(server.baseUrl() + "/web/"));

        // Without a crop doctor plan the disease card leads to the subscription page.
        Intent cropDoc = tap(card(home, "cropdoc"));
        // With cdId 0 the card starts the landing screen with URL extra cd.
        assertEquals(ProfileOptionsLandingActivity.class.getName(), cropDoc.getComponent().getClassName());
        assertEquals("cd", cropDoc.getStringExtra("URL"));

        // The profile card switches the home's fragment instead of starting an activity, so it is
        // clicked and waited on rather than tapped.
        card(home, "profile").performClick();
        waitFor("my profile", () -> home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MyProfileFragment);
    }

    @Test
    public void aPaidCropDoctorCardOpensTheDiseaseDetail() {
        Store.User u = signedIn("9876500003");
        Store.Farm f = farm(this, u, "12");
        synchronized (server.store()) {
            server.store().farms.put(f.id, f);
        }
        MainActivity home = startHome();
        Intent cropDoc = tap(card(home, "cropdoc"));
        assertEquals(DiseaseDetailActivity.class.getName(), cropDoc.getComponent().getClassName());
        assertEquals("ONI", cropDoc.getStringExtra("crop_code"));
    }

    @Test
    public void aRefreshTheServerRejectsShowsItsMessage() {
        Store.User u = signedIn("9876500004");
        MainActivity home = startHome();
        // Waiting for the weather card first ensures the feed has loaded before the user is
        // removed.
        card(home, "weather");
        synchronized (server.store()) {
            server.store().users.remove(u.key);
        }
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener)
                home.getSupportFragmentManager().findFragmentById(R.id.content_frame)).onRefresh();
        // onRefresh is called directly on the content fragment, and since the user is gone the
        // server's rejection should appear as a toast.
        waitFor("the message", () -> "Unknown user, please register again".equals(lastToast()));
        // The weather card is still found afterwards, so a rejected refresh leaves the feed in
        // place.
        assertTrue(card(home, "weather") != null);
    }
}
