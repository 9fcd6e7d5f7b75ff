package com.bridalin.Activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * Hosts one fragment named by class: "class_name" is the full class name of the fragment and
 * "class_title" the toolbar title. The fragment gets the intent extras as arguments, plus the
 * title under "title", which is where fragments read their screen title.
 */
public class BaseActivity extends BaseAppCompatActivity {
    public static final String TAG = BaseActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);

        String classTitle = getIntent().getStringExtra("class_title");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle(classTitle);
            setSupportActionBar(toolbar);
        }
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            openFragment(getIntent().getStringExtra("class_name"), classTitle);
        }
    }

    /**
     * An unknown class name or a class that is not a Fragment is logged, and the screen stays
     * empty.
     */
    private void openFragment(String className, String classTitle) {
        try {
            Bundle args = getIntent().getExtras();
            args.putString("title", classTitle);
            Fragment fragment = Fragment.instantiate(this, className, args);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content_frame, fragment);
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
