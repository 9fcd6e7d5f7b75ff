/*
 * Robolectric tests of DiseaseDetailActivity when it is opened from outside the menus: by a Crop
 * Doctor push, and by a launchFeature extra on MainActivity. The first test walks the detail's
 * cards, its offline copy, the where-to-buy button, and the two image screens that follow. The
 * second checks that a launch without the disease extras leaves the detail empty and shows the
 * server's message.
 */
package com.bridalin.cropdoc;

import android.content.Intent;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bridalin.Activities.DiseaseDetailActivity;
import com.bridalin.Activities.FullScreenImageListActivity;
import com.bridalin.Activities.FullScreenImageSliderActivity;
import com.bridalin.Activities.R;
import com.bridalin.Activities.TradersDirectoryActivity;
import com.bridalin.DatabaseHandler.OfflineDataDBHandler;
import com.bridalin.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Disease detail: its cards, images and where-to-buy button, and the image viewer. */
public class DiseaseDetailTest extends CropDocAppTest {

    @Test
    public void aCropDoctorPushOpensTheProblemsDetailWithItsCardsAndImages() throws Exception {
        signedIn("9800001321");
        startHome().finish();
        // The pairs after the message are the push's data. The detail takes its title from
        // diseaseName, and the traders screen later gets the crop code.
        tapPush("Purple blotch may appear on your onion now", "mode", "crop_doc_das",
                "cropCode", "ONI", "diseaseId", "D01", "diseaseName", "Purple blotch");

        DiseaseDetailActivity detail = next(DiseaseDetailActivity.class);
        assertEquals("Purple blotch", ((CollapsingToolbarLayout) detail.findViewById(R.id.collapsing_toolbar)).getTitle().toString());
        ViewGroup cards = detail.findViewById(R.id.main_linear_layout_disease_details);
        waitFor("the cards", () -> cards.getChildCount() > 0);
        assertEquals("Symptoms Small water-soaked spots on leaves that turn purple with a yellow margin.",
                DiseaseLibraryTest.texts(cards.getChildAt(0)));
        // Card 2 is the time of appearance. Card 1 is not checked.
        assertEquals("Time Of Appearance July, August, September", DiseaseLibraryTest.texts(cards.getChildAt(2)));
        // The detail is kept for reading offline.
        assertTrue(OfflineDataDBHandler.getInstance(detail).isExist(null, "CropDocOffline", "D01"));

        // Where to buy lists the traders of the crop.
        Button buy = (Button) cards.getChildAt(5);
        // Card 5 is a Button, so the cards container holds text cards and the button side by side.
        assertEquals("Where to buy", buy.getText().toString());
        buy.performClick();
        Intent traders = shadowOf(app()).getNextStartedActivity();
        assertEquals(TradersDirectoryActivity.class.getName(), traders.getComponent().getClassName());
        assertEquals("ONI", traders.getStringExtra("crop_code"));

        // The photo strip opens the list of the problem's photos, and a photo opens the full-screen viewer there.
        RecyclerView strip = detail.findViewById(R.id.recyclerViewDD);
        waitFor("the photos", () -> strip.getChildCount() > 0);
        strip.getChildAt(0).performClick();
        FullScreenImageListActivity list = next(FullScreenImageListActivity.class);
        RecyclerView photos = list.findViewById(R.id.recyclerViewFSImageList);
        // The list shows two photos. Tapping the second opens the slider with both pages, at index
        // 1.
        waitFor("the photo list", () -> photos.getChildCount() == 2);
        photos.getChildAt(1).performClick();
        FullScreenImageSliderActivity viewer = next(FullScreenImageSliderActivity.class);
        ViewPager slider = viewer.findViewById(R.id.slider_homework_images);
        assertEquals(2, slider.getAdapter().getCount());
        assertEquals(1, slider.getCurrentItem());
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.indicator_homework_image).getVisibility());
    }

    @Test
    public void openedWithoutItsExtrasAsLaunchAppFeatureDoesItShowsTheServersMessage() {
        signedIn("9800001322");
        Intent launch = new Intent(app(), MainActivity.class).putExtra("launchFeature", "CROP_DOC_DAS");
        // setup drives MainActivity through create, start and resume. By then it has started the
        // detail, which next picks up.
        Robolectric.buildActivity(MainActivity.class, launch).setup();

        DiseaseDetailActivity detail = next(DiseaseDetailActivity.class);
        // Waits for any toast, then checks that it is the server's message and that no card was
        // added.
        waitFor("the answer", () -> lastToast() != null);
        assertEquals("Unknown problem", lastToast());
        assertEquals(0, ((ViewGroup) detail.findViewById(R.id.main_linear_layout_disease_details)).getChildCount());
    }
}
