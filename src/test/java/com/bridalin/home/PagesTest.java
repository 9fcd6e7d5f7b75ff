/*
 * Tests screens that show web pages and images, and the JavaScript bridge that pages use to open
 * app screens. The first test seeds one farm and opens the news, link and image cards from the
 * timeline, checking what each viewer loads. The second test opens the Smart tools drawer page and
 * takes the appJSInterface object registered on its WebView. It calls that object's methods
 * directly and checks the activity or intent each call starts.
 */
package com.bridalin.home;

import android.Manifest;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.bridalin.Activities.CommonActivity;
import com.bridalin.Activities.FullScreenImageSliderActivity;
import com.bridalin.Activities.NewsDetailActivity;
import com.bridalin.Activities.R;
import com.bridalin.Activities.TradersDirectoryActivity;
import com.bridalin.Activities.WebViewActivity;
import com.bridalin.AppTest;
import com.bridalin.Fragments.DMNewFragment;
import com.bridalin.Fragments.MyProfileFragment;
import com.bridalin.Interface.AppJSInterface;
import com.bridalin.MainActivity;
import com.bridalin.Pojo.TimelineView.TimelinePrime;
import com.bridalin.stubserver.Store;

import org.junit.Test;

import static com.bridalin.home.HomeShellTest.content;
import static com.bridalin.home.HomeShellTest.tapDrawer;
import static com.bridalin.home.TimelineTest.card;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** News and web pages, the image viewer and the common screen host. */
public class PagesTest extends AppTest {

    @Test
    public void newsLinkAndPhotoCardsOpenTheirViewers() {
        Store.User u = signedIn("9876500051");
        Store.Farm f = TimelineTest.farm(this, u, "0");
        // Writes to the stub store are made while holding its lock, as in the other tests here.
        synchronized (server.store()) {
            server.store().farms.put(f.id, f);
        }
        MainActivity home = startHome();

        card(home, "news").performClick();
        NewsDetailActivity news = next(NewsDetailActivity.class);
        assertEquals("News", news.getTitle().toString());
        // The article WebView is the first child of link_lay and has no id of its own.
        WebView article = (WebView) ((ViewGroup) news.findViewById(R.id.link_lay)).getChildAt(0);
        assertTrue(shadowOf(article).getLastLoadedUrl().startsWith(server.baseUrl() + "/web/news?details_id="));

        View linkCard = card(home, "text_with_link");
        // The card's tag holds the TimelinePrime it was bound to, which supplies the expected
        // title and link.
        TimelinePrime alert = (TimelinePrime) linkCard.getTag();
        linkCard.performClick();
        WebViewActivity web = next(WebViewActivity.class);
        assertEquals(alert.getDescText(), web.getSupportActionBar().getTitle());
        String url = shadowOf((WebView) web.findViewById(R.id.tools_link)).getLastLoadedUrl();
        // Parameters are appended with & when the link already has a query and with ? otherwise.
        // For example, a link ending in ?a=1 must load as ?a=1&…, while a link with no query must
        // load as link?….
        assertTrue(url, url.startsWith(alert.getLink() + (alert.getLink().contains("?") ? "&" : "?")) && url.contains("user_key=key9876500051"));

        card(home, "image").performClick();
        FullScreenImageSliderActivity viewer = next(FullScreenImageSliderActivity.class);
        assertEquals("North field", viewer.getSupportActionBar().getTitle());
        // The seeded farm has one photo, so the pager holds one page and its indicator is hidden.
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.slider_homework_images)).getAdapter().getCount());
        assertEquals(View.GONE, viewer.findViewById(R.id.indicator_homework_image).getVisibility());
    }

    @Test
    public void aWebPageOpensAppScreensInTheCommonScreenUnderTheirOwnTitle() {
        signedIn("9876500052");
        MainActivity home = startHome();
        waitFor("the server menu", () -> ((ListView) home.findViewById(R.id.lstDrawerMenu)).getCount() > 4);
        tapDrawer(home, "Smart tools");
        // The bridge is read from the shadow WebView under the name a page would call it by, then
        // invoked directly.
        AppJSInterface bridge = (AppJSInterface) shadowOf((WebView) content(home).getView().findViewById(R.id.webview))
                .getJavascriptInterface("appJSInterface");

        bridge.openDgMandi();
        CommonActivity mandi = next(CommonActivity.class);
        // Both screens open in CommonActivity, and which screen it is shows only in the fragment
        // it hosts.
        waitFor("the mandi", () -> mandi.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof DMNewFragment);

        bridge.openProfileSettings();
        CommonActivity profile = next(CommonActivity.class);
        waitFor("my profile", () -> profile.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MyProfileFragment);
        assertEquals("My profile", String.valueOf(((Toolbar) profile.findViewById(R.id.toolbar)).getTitle()));

        // The traders of a variety (Hybrid Tomato), and a call to a number on the page.
        bridge.openTradersDirectory("NPH", "201");
        ListView traders = next(TradersDirectoryActivity.class).findViewById(R.id.trader_list);
        waitFor("the traders", () -> traders.getAdapter() != null);
        assertEquals(2, traders.getAdapter().getCount());
        // The trader list must come from a request carrying the variety id that was passed to the
        // bridge.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("GET /api/get_market_player_info?") && r.contains("veriety_id=201")));
        // CALL_PHONE is granted first, and the call is then expected to start ACTION_CALL on the
        // given number.
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        bridge.phoneCall("18002000000");
        Intent call = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:18002000000", call.getDataString());
    }
}
