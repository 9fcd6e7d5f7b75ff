package com.bridalin.weather;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridalin.Activities.R;
import com.bridalin.AppTest;
import com.bridalin.MainActivity;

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
    private static RecyclerView bottomBar(View v) {
        if (v.getId() == R.id.bottomBarRecycler && v.isShown() && ((RecyclerView) v).getAdapter() != null) {
            return (RecyclerView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView bar = bottomBar(((ViewGroup) v).getChildAt(i));
            if (bar != null) {
                return bar;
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

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
