/*
 * Shows the image URLs from the "Image" string-array extra as a vertical list titled with the
 * "class_title" extra. Tapping a row hands the whole array, the title and the tapped position to
 * CommonFunctions.openFullscreenView. A missing or empty array only logs a message and leaves the
 * list without an adapter.
 */
package com.bridalin.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;

import com.bridalin.Adapter.FullScreenImageListAdapter;
import com.bridalin.Constants.CommonFunctions;

public class FullScreenImageListActivity extends AppCompatActivity {

    private RecyclerView recyclerViewImages;

    private Context mContext;
    private String diseaseName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_image_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        mContext = this;
        recyclerViewImages = (RecyclerView) findViewById(R.id.recyclerViewFSImageList);

        Intent intent = getIntent();
        if (intent != null) {
            // Title and up navigation are set only when the layout has a toolbar, and the title
            // read here is also reused for the fullscreen view.
            if (null != toolbar) {
                diseaseName = intent.getStringExtra("class_title");
                toolbar.setTitle(diseaseName);
                setSupportActionBar(toolbar);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeButtonEnabled(true);
            }
            Bundle bundle = intent.getExtras();
            // The array is read from the extras bundle, so it must have been put there as a String
            // array under the key "Image".
            final String[] Images = bundle.getStringArray("Image");

            if (null != Images && Images.length > 0) {
                initImageList(Images);
            } else {
                Log.e("RML", "Img List Empty");
            }
        }
    }

    private void initImageList(final String[] Images) {
        try {
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            recyclerViewImages.setLayoutManager(layoutManager);
            // The click listener captures the whole array, so the fullscreen view always receives
            // every image, not just the one tapped.
            FullScreenImageListAdapter mImageAdapter = new FullScreenImageListAdapter(mContext, Images, new FullScreenImageListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(String item, int position) {
                    Log.e("RML", "Clicked " + item + " " + position);
                    // For example, tapping the third row passes position 2 along with all of the
                    // URLs.
                    CommonFunctions.openFullscreenView(mContext, diseaseName, Images, position);
                }
            });
            recyclerViewImages.setAdapter(mImageAdapter);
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
