/*
 * Signs in, starts the home screen and waits until the timeline list has items. It then scrolls
 * the timeline row by row until a weather strip (a nested list backed by SectionListDataAdapter)
 * is bound, and taps that strip's first day. Finally it takes the newest dialog and checks that it
 * is a showing TimelineWeatherDialog whose temperature, sky and date agree with the tapped day and
 * whose wind, humidity and rain fields have their fixed labels and units.
 */
package com.bridalin.weather;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bridalin.Activities.R;
import com.bridalin.Adapter.SectionListDataAdapter;
import com.bridalin.Dialog.TimelineWeatherDialog;
import com.bridalin.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The weather pop-up of a day on the timeline's weather card (TimelineWeatherDialog). */
public class WeatherPopupTest extends WeatherAppTest {

    @Test
    public void tappingADayOfTheWeatherCardShowsItsWeather() {
        signedIn("9800000001");
        MainActivity home = startHome();
        RecyclerView timeline = content(home).getView().findViewById(R.id.listTimelineItem);
        waitFor("the timeline", () -> timeline.getAdapter() != null && timeline.getAdapter().getItemCount() > 0);
        RecyclerView strip = null;
        // RecyclerView binds only rows that are laid out, so each position is scrolled to in turn
        // and the search stops at the first match; if no row yields a strip, strip stays null and
        // the assertion below fails.
        for (int i = 0; strip == null && i < timeline.getAdapter().getItemCount(); i++) {
            timeline.scrollToPosition(i);
            waitFor("the timeline to scroll", () -> true);
            strip = find(timeline, RecyclerView.class, v -> v.getAdapter() instanceof SectionListDataAdapter);
        }
        assertNotNull("the weather card", strip);
        // The first laid-out child of the strip is taken as today.
        View today = strip.getChildAt(0);
        // The card's values are read before the click so the pop-up can be compared with them
        // afterwards.
        String temp = text(today, R.id.txtTemperatureList);
        today.findViewById(R.id.layListItem).performClick();

        // Robolectric's latest dialog is the one most recently created, so the pop-up must be the
        // last dialog made by the click.
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup instanceof TimelineWeatherDialog);
        assertTrue(popup.isShowing());
        View v = popup.getWindow().getDecorView();
        assertEquals(temp, text(v, R.id.txtTemperature));
        assertEquals(text(today, R.id.txtSkyDesc), text(v, R.id.txtSkyDescription));
        // Only a prefix is required, since the pop-up's date text may run on past the card's date.
        assertTrue(text(v, R.id.txtWeatherDate).startsWith(text(today, R.id.txtDateWeatherSection)));
        assertEquals("Wind", text(v, R.id.txtWindText));
        assertEquals("kmph", text(v, R.id.txtWindSpeedUnit));
        assertEquals("%", text(v, R.id.txtHumidityUnit));
        // The humidity view must hold digits only; its % sign is a separate view, checked above.
        assertTrue(text(v, R.id.txtHumidityValue).matches("\\d+"));
        assertTrue(text(v, R.id.txtSkyPrecitext).endsWith("mm"));
    }
}
