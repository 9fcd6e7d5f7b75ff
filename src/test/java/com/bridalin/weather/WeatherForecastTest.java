/*
 * Tests the weather tab, opened from the bottom bar. Opening counts as done once main_lay turns
 * visible. The first test checks location, temperature unit, the alert ticker headed by today's
 * date, the forecast list, the rows stored in the weather database, a menu refresh, and sharing.
 * The second reopens the tab offline and expects the stored forecast, the same ticker alert and
 * the no-internet toast. Backend calls are counted to tell fetches apart.
 */
package com.bridalin.weather;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bridalin.Activities.R;
import com.bridalin.DatabaseHandler.WeatherDatabaseHandler;
import com.bridalin.Fragments.WeatherFragment;
import com.bridalin.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Weather forecast with its alert ticker (WeatherFragment). */
public class WeatherForecastTest extends WeatherAppTest {

    /**
     * Must match the server's alert text, since the ticker text is compared in full.
     */
    private static final String ALERT = "Heavy rain expected in the next 48 hours; postpone spraying and keep drains open.";

    private View openWeather(MainActivity home) {
        View v = tapBottomItem(home, "Weather", WeatherFragment.class).getView();
        // main_lay turning visible marks the forecast as drawn.
        waitFor("the forecast", () -> v.findViewById(R.id.main_lay).getVisibility() == View.VISIBLE);
        return v;
    }

    @Test
    public void weatherItemShowsTheForecastAndTheAlertTicker() {
        signedIn("9800000001");
        MainActivity home = startHome();
        View v = openWeather(home);

        assertEquals("Haveli, Pune, Maharashtra", text(v, R.id.location));
        assertTrue(text(v, R.id.temp).endsWith("℃"));
        // The ticker is today's date, one space and the alert, for example "17-12-2026 Heavy rain
        // expected...".
        String today = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date());
        assertEquals(today + " " + ALERT, text(v, R.id.marqueeText));
        assertEquals(View.VISIBLE, v.findViewById(R.id.tickerLayout).getVisibility());
        // Seven days (the server's num_days_forecast) and the adapter's hidden ad slot.
        assertEquals(8, ((RecyclerView) v.findViewById(R.id.weather_recyclerView)).getAdapter().getItemCount());
        String now = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).format(new Date());
        // The current date and time are passed in, and seven stored days come back.
        assertEquals(7, new WeatherDatabaseHandler(app()).getLastSevenDaysWeather(now).size());
        // The hourly table was filled as well.
        assertFalse(new WeatherDatabaseHandler(app()).isCurrentHourWeatherTableEmpty());

        // Refresh from the menu fetches alerts and forecast again and draws the same tile.
        String temp = text(v, R.id.temp);
        shadowOf(home).clickMenuItem(R.id.refresh);
        // Done when the second forecast call has been made and the progress dialog is hidden; the
        // same server data then gives the same temperature.
        waitFor("the refreshed forecast", () -> calls("/api/get_weather_variable") == 2 && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(temp, text(v, R.id.temp));

        // The shared text holds the location on a line of its own.
        v.findViewById(R.id.weather_share).performClick();
        String shared = shadowOf(app()).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.contains("\nHaveli, Pune, Maharashtra\n"));
    }

    @Test
    public void offlineTheStoredForecastIsShownWithTheNoInternetMessage() {
        signedIn("9800000001");
        MainActivity home = startHome();
        openWeather(home);
        // Temperature taken while online, to compare with the stored forecast.
        String temp = text(content(home).getView(), R.id.temp);

        goOffline();
        // Reopening the tab offline draws from what was stored.
        View v = tapBottomItem(home, "Weather", WeatherFragment.class).getView();
        waitFor("the stored forecast", () -> v.findViewById(R.id.main_lay).getVisibility() == View.VISIBLE);

        assertEquals("No internet connection", lastToast());
        assertEquals("Haveli, Pune, Maharashtra", text(v, R.id.location));
        assertEquals(temp, text(v, R.id.temp));
        // Only the alert is checked, not the date in front of it.
        assertTrue(text(v, R.id.marqueeText).endsWith(ALERT));
        // Still one forecast call: the offline reopen fetched nothing.
        assertEquals(1, calls("/api/get_weather_variable"));
    }
}
