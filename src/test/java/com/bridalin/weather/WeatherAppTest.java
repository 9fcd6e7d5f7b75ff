package com.bridalin.weather;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.bridalin.Activities.R;
import com.bridalin.AppTest;
import com.bridalin.MainActivity;

import java.util.function.Predicate;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the weather and alerts tests share: the user's taps on the home screen. */
abstract class WeatherAppTest extends AppTest {

    /** Taps the bottom bar item with this title and waits for the screen it opens. */
    static <T extends Fragment> T tapBottomItem(MainActivity home, String title, Class<T> screen) {
        RecyclerView bar = bottomBar(home.getWindow().getDecorView());
        for (int i = 0; i < bar.getAdapter().getItemCount(); i++) {
            bar.scrollToPosition(i);
            waitFor("the bottom bar", () -> true);
            for (int c = 0; c < bar.getChildCount(); c++) {
                View item = bar.getChildAt(c);
                if (title.equals(((TextView) item.findViewById(R.id.txtMenuTitle)).getText().toString())) {
                    item.performClick();
                    waitFor(screen.getSimpleName(), () -> screen.isInstance(content(home)));
                    return screen.cast(content(home));
                }
            }
        }
        fail("no bottom bar item " + title);
        return null;
    }

    /** The shown bottom bar that holds items (the home shell's, or its content's own). */
    private static RecyclerView bottomBar(View root) {
        return find(root, RecyclerView.class, v -> v.getId() == R.id.bottomBarRecycler && v.isShown() && v.getAdapter() != null);
    }

    /** The first view of this type under root (root included) that matches. */
    static <T extends View> T find(View root, Class<T> type, Predicate<T> match) {
        if (type.isInstance(root) && match.test(type.cast(root))) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type, match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static Fragment content(MainActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The phone loses its network (wifi, mobile and any other). */
    static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
    }

    /** How many requests the backend had for this path. */
    int calls(String path) {
        int n = 0;
        for (String request : server.requests()) {
            n += request.contains(" " + path + "?") ? 1 : 0;
        }
        return n;
    }

    /** The page a detail screen (news_detail layout) loaded into its web view. */
    static String loadedUrl(Activity detail) {
        WebView page = (WebView) ((ViewGroup) detail.findViewById(R.id.link_lay)).getChildAt(0);
        return shadowOf(page).getLastLoadedUrl();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
