/*
 * Checks the cards the Mandi screen builds from saved price points: one card per point, their
 * crop, market and price texts, a get_rics_prices request naming both rics, and the compare link
 * on a card, which starts DMMapsActivity.
 */
package com.bridalin.prices;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridalin.Activities.DMMapsActivity;
import com.bridalin.Activities.R;
import com.bridalin.MainActivity;
import com.bridalin.stubserver.Store;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SavedPriceCardsTest extends PricesTest {

    @Test
    public void mandiScreenShowsACardForEachSavedPricePoint() {
        Store.User user = signedIn("9800000021");
        savedPricePoint(user, "101", "ONI", "M02");
        savedPricePoint(user, "301", "SOY", "M04");
        MainActivity home = startHome();
        tapBottomBar(home, "Mandi");

        ViewGroup cards = content(home).getView().findViewById(R.id.linearLayoutPricesDM);
        // Cards appear only after the prices arrive, so the test waits for their count.
        waitFor("two price cards", () -> cards.getChildCount() == 2);
        assertEquals("Onion - Red Onion", card(cards, 0, R.id.textViewDMCardCrop));
        assertEquals("Baramati APMC", card(cards, 0, R.id.textViewDMCardMarket));
        assertTrue(card(cards, 0, R.id.textViewDMCardPrice).endsWith("/Quintal"));
        assertEquals("Ahmedabad APMC", card(cards, 1, R.id.textViewDMCardMarket));
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("GET /api/get_rics_prices?")
                && r.contains("rics=101-ONI-M02") && r.contains("301-SOY-M04")));

        cards.getChildAt(0).findViewById(R.id.textViewDMCardCompMarket).performClick();
        // peek leaves the intent queued, and getNextStartedActivity then takes it.
        waitFor("the compare map", () -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent compare = shadowOf(app()).getNextStartedActivity();
        assertEquals(DMMapsActivity.class.getName(), compare.getComponent().getClassName());
        assertEquals("101", compare.getStringExtra("DMVarietyId"));
        // The intent must carry the first card's variety id and three LocationDetails entries.
        assertEquals(3, compare.getParcelableArrayListExtra("LocationDetails").size());
    }

    /**
     * Text of the view with this id inside the card at index.
     */
    private static String card(ViewGroup cards, int index, int id) {
        return ((TextView) cards.getChildAt(index).findViewById(id)).getText().toString();
    }
}
