/*
 * Shows the image URLs from the "Image" extra in a swipeable ImageSlider with a circle page
 * indicator, titled with "class_title". The slider opens at the "Position" extra, so a screen like
 * the image list can start it at the tapped image. The slide count is given to the slider and an
 * ImageSliderAdapter with the same count, then the indicator is bound to the slider.
 */
package com.bridalin.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.bridalin.Adapter.ImageSliderAdapter;
import com.bridalin.widget.CirclePageIndicator;
import com.bridalin.widget.ImageSlider;

public class FullScreenImageSliderActivity extends AppCompatActivity {

    private Context mContext;
    private ImageSlider mSliderHomePage;
    private ImageSliderAdapter mHomePageSliderAdapter;
    private CirclePageIndicator mIndicator;
    /**
     * Stays 0 unless the "Position" extra sets it, and 0 means the first image.
     */
    private int currentPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_image_slider);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        mContext = this;
        mSliderHomePage = (ImageSlider) findViewById(R.id.slider_homework_images);
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator_homework_image);

        Intent intent = getIntent();
        if (intent != null) {
            if (null != toolbar) {
                // Position is read inside this block, so it stays 0 when the layout has no
                // toolbar.
                currentPosition = intent.getIntExtra("Position", 0);

                String title = intent.getStringExtra("class_title");
                toolbar.setTitle(title);

                setSupportActionBar(toolbar);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeButtonEnabled(true);
            }
            Bundle bundle = intent.getExtras();
            final String[] Images = bundle.getStringArray("Image");

            if (null != Images && Images.length > 0) {
                setSlider(Images);
            } else {
                Log.e("RML", "Img List Empty");
            }
        }
    }

    private void setSlider(String[] Images) {
        try {
            int total = Images.length;
            // The slide count is set before the adapter is attached, and the adapter receives the
            // same total.
            mSliderHomePage.setNumberOfSlide(total);

            mHomePageSliderAdapter = new ImageSliderAdapter(total, mContext, Images, null);

            mSliderHomePage.setAdapter(mHomePageSliderAdapter);
            // The indicator is bound after the adapter is set, so it sees the same number of pages
            // as the slider.
            mIndicator.setViewPager(mSliderHomePage);

            // Position 0 is left to the slider's starting item; for example, Position 3 with five
            // images opens on the fourth one.
            if (0 != currentPosition)
                mSliderHomePage.setCurrentItem(currentPosition);

            // A single image hides the indicator, so the dots only appear when there are at least
            // two images to swipe between.
            if (total > 1)
                mIndicator.setVisibility(View.VISIBLE);
            else
                mIndicator.setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            this.finish();
        }

        // Returning true marks every menu item as handled here, and super is never called for any
        // item.
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
