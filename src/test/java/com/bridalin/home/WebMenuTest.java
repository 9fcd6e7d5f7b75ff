/*
 * Drives the home shell through server-backed menu entries and checks three things: a web menu
 * page's JavaScript bridge (toast, camera round trip and bottom-menu refresh), a tabbed sub-menu
 * whose tabs hold a web page and an API-fed list, and how that list handles a rejected user. Each
 * test signs a user in and starts the home activity. It then navigates with the drawer and
 * bottom-bar helpers shared from HomeShellTest. The stub server's request log and store show what
 * the app asked for, and the store is locked while this file changes it.
 */
package com.bridalin.home;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.bridalin.Activities.CameraActivity;
import com.bridalin.Activities.R;
import com.bridalin.Activities.WebViewActivity;
import com.bridalin.AppTest;
import com.bridalin.Constants.AppConstants;
import com.bridalin.Fragments.CommonAPIFragment;
import com.bridalin.Fragments.CommonTabFragment;
import com.bridalin.Fragments.DynamicMenuFragment;
import com.bridalin.Interface.AppJSInterface;
import com.bridalin.MainActivity;
import com.bridalin.stubserver.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

import static com.bridalin.home.HomeShellTest.content;
import static com.bridalin.home.HomeShellTest.tapBottom;
import static com.bridalin.home.HomeShellTest.tapDrawer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web menu page and its JS bridge, the tabbed sub-menu and the API list page. */
public class WebMenuTest extends AppTest {

    @Test
    public void aWebMenuPageUsesTheBridgeAndGetsTheCameraPhotosBack() {
        signedIn("9876500021");
        // Both permissions are granted on the application shadow before the home starts, so they
        // are already held when the bridge asks for the camera.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity home = startHome();
        // The drawer must hold more than four entries, which shows the server menu has arrived,
        // before Smart tools can be tapped.
        waitFor("the server menu", () -> ((android.widget.ListView) home.findViewById(R.id.lstDrawerMenu)).getCount() > 4);
        tapDrawer(home, "Smart tools");
        WebView page = content(home).getView().findViewById(R.id.webview);
        // The lookup returns the object the app registered on this WebView under the name
        // appJSInterface.
        AppJSInterface bridge = (AppJSInterface) shadowOf(page).getJavascriptInterface("appJSInterface");

        bridge.showToast("Package saved");
        assertEquals("Package saved", lastToast());

        // The JSON argument goes to the camera screen in the PARAM extra and comes back in the
        // result, which is how "tool" reaches the javascript call checked below.
        bridge.openCamera("{\"tool\":\"cd\"}");
        ShadowActivity.IntentForResult camera = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), camera.intent.getComponent().getClassName());
        // receiveResult below replays this same intent, so the result arrives with request code 2.
        assertEquals(2, camera.requestCode);
        String photo = server.baseUrl() + "/uploads/p1.jpg";
        // The result carries the photo URL list under IMAGES_ARRAY and hands PARAM back unchanged.
        shadowOf(home).receiveResult(camera.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(AppConstants.IMAGES_ARRAY, new ArrayList<>(Arrays.asList(photo)))
                .putExtra("PARAM", camera.intent.getStringExtra("PARAM")));
        // The app answers by loading a javascript: URL into the same WebView.
        String js = shadowOf(page).getLastLoadedUrl();
        // Slashes are expected escaped, so baseUrl + "/uploads/p1.jpg" must appear with each /
        // written as \/, e.g. \/uploads\/p1.jpg.
        assertTrue(js, js.startsWith("javascript:responseUrls(") && js.contains(photo.replace("/", "\\/")) && js.contains("tool"));

        // A page that changes the user's services hands the app a new bottom menu.
        bridge.refreshBottomMenu("[{\"eng_name\":\"report\",\"hide_menu\":true}]");
        // The pushed JSON holds one entry marked hide_menu, and the bar must end with three items.
        waitFor("the bar", () -> ((RecyclerView) home.findViewById(R.id.bottomBarRecycler)).getAdapter().getItemCount() == 3);
    }

    /**
     * Switches the pager to tab i and returns what its adapter yields for that position; the cast
     * fails unless the adapter is a FragmentPagerAdapter.
     */
    private static Fragment tab(CommonTabFragment tabs, int i) {
        ViewPager pager = tabs.getView().findViewById(R.id.viewpager);
        pager.setCurrentItem(i);
        // The condition is already true, so this wait only gives waitFor one turn after the page
        // switch.
        waitFor("tab " + i, () -> true);
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i);
    }

    @Test
    public void aSubMenuShowsTabsAndItsListPageOpensARow() {
        signedIn("9876500022");
        MainActivity home = startHome();
        // Market info in the bottom bar opens a tab container rather than a single page.
        tapBottom(home, "Market info");
        CommonTabFragment tabs = (CommonTabFragment) content(home);
        TabLayout tabRow = tabs.getView().findViewById(R.id.tabs);
        assertEquals(2, tabRow.getTabCount());
        assertEquals("Headlines", tabRow.getTabAt(1).getText().toString());

        DynamicMenuFragment news = (DynamicMenuFragment) tab(tabs, 0);
        // The web tab loads a news_list page from the stub server, and the action bar keeps the
        // sub-menu's title.
        assertTrue(shadowOf((WebView) news.getView().findViewById(R.id.webview)).getLastLoadedUrl().startsWith(server.baseUrl() + "/web/news_list?"));
        assertEquals("Market info", home.getSupportActionBar().getTitle());

        CommonAPIFragment headlines = (CommonAPIFragment) tab(tabs, 1);
        RecyclerView rows = headlines.getView().findViewById(R.id.recyclerView);
        // Rows appear only after the list request returns, so the request log is checked once they
        // show.
        waitFor("the rows", () -> rows.getChildCount() > 0);
        assertTrue(server.requests().toString().contains("/api/get_news_cards?days=7"));
        // Tapping a row starts WebViewActivity with the row's details link in info_web_link.
        rows.getChildAt(0).performClick();
        Intent page = shadowOf(app()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("info_web_link").startsWith(server.baseUrl() + "/web/news?details_id="));
    }

    @Test
    public void aListPageTheServerRejectsShowsItsMessage() {
        Store.User u = signedIn("9876500023");
        MainActivity home = startHome();
        // The user is dropped from the stub store only after the home has loaded, so only later
        // requests meet an unknown key; the lock guards the store against concurrent access from
        // the server.
        synchronized (server.store()) {
            server.store().users.remove(u.key);
        }
        tapBottom(home, "Market info");
        // Opening tab 1 sends the list request, and the server's rejection text must appear as the
        // toast.
        tab((CommonTabFragment) content(home), 1);
        waitFor("the message", () -> "Unknown user, please register again".equals(lastToast()));
    }
}
