/*
 * Opens the menu screen chosen by the launching intent. It reads the serialized "MENU" item and
 * uses its title for the toolbar. It then passes the item's id and title, the "PARAM" map and an
 * argument bundle to AppMenus.openMenu, which opens the content. The bundle is the intent's
 * "bundle" extra, or a new empty one, filled with farm fields when a "FarmDetails" extra is
 * present. The up arrow and Back both finish the activity.
 */
package com.bridalin.Activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.bridalin.Application.Profile;
import com.bridalin.Helper.Translator;
import com.bridalin.Infosets.FarmDetailsInfoset;
import com.bridalin.appmenu.AppMenus;
import com.bridalin.appmenu.TaMenuItem;

import java.util.HashMap;

public class CommonActivity extends BaseAppCompatActivity {

    /**
     * ON CREATE
     *
     * @param savedInstanceState : Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            // The "MENU" extra is required: if it is missing the cast gives null and getMenuTitle
            // throws a NullPointerException. The same happens again in openFragment.
            toolbar.setTitle(((TaMenuItem) getIntent().getSerializableExtra("MENU")).getMenuTitle());
            setSupportActionBar(toolbar);
        }
        // This is checked on its own because setSupportActionBar only runs when the toolbar view
        // exists; without a toolbar the action bar can be null.
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // This runs on every creation, including recreation from saved state, because onCreate
        // does not check savedInstanceState before opening the menu content.
        openFragment();

    }

    /**
     * openFragment : opens menu fragment
     */

    private void openFragment() {
        TaMenuItem selectedMenuItem = (TaMenuItem) getIntent().getSerializableExtra("MENU");

        HashMap params = (HashMap) getIntent().getSerializableExtra("PARAM");


        FarmDetailsInfoset farmDetailsInfoset = (FarmDetailsInfoset) getIntent().getSerializableExtra("FarmDetails");

        Bundle bundle = (Bundle) getIntent().getParcelableExtra("bundle");

        // A bundle supplied by the caller is reused, so its keys reach the menu screen together
        // with the farm fields added below.
        if (null == bundle)
            bundle = new Bundle();
        // Farm fields are stored under fixed keys such as "farm_id" and "crop_id". If the caller's
        // bundle already holds one of these keys, putString replaces that value with the farm
        // value.
        if (null != farmDetailsInfoset) {
            bundle.putString("farm_id", farmDetailsInfoset.getFarm_id());
            bundle.putString("add_on_id", farmDetailsInfoset.getFn_add_on_id());
            bundle.putString("strJson", farmDetailsInfoset.getJson_str());
            bundle.putString("crop_id", farmDetailsInfoset.getCrop_code());
            bundle.putString("crop_name", farmDetailsInfoset.getCrop_name());
            bundle.putString("DMCategoryName", farmDetailsInfoset.getCategory_name());
            bundle.putString("DMCategoryId", farmDetailsInfoset.getCategory_id());

        }
        AppMenus.openMenu(null, this, selectedMenuItem.getMenuItemID(), selectedMenuItem.getMenuTitle(), params,bundle );

        // HELP opens no screen for unpaid users (they get a message), so this activity closes
        // instead of staying empty.
        if (selectedMenuItem.getMenuItemID() == AppMenus.ITEM.HELP && !Profile.getInstance().isPaid())
            finish();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow closes this activity instead of navigating to a declared
            // parent.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

}
