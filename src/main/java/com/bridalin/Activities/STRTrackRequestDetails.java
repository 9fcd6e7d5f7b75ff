/*
 * Hosts one of several feature fragments in content_frame, chosen by the integer "Source" extra,
 * and adds a shared floating action button. onCreate maps each source value to a fragment and its
 * arguments. Sources 3 and 6 first read a subscription counter from the "UserInfo" preferences,
 * and source 5 hands off to loadFarmListFragment, which also sets isClc and isInit. isInit then
 * decides whether the up arrow is shown, and onCreateOptionsMenu reads isClc and source to hide
 * the help item, so the menu depends on onCreate having run first. Up and back both finish the
 * activity.
 */
package com.bridalin.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.bridalin.Application.Profile;
import com.bridalin.Constants.CommonFab;
import com.bridalin.Fragments.AppBaseFragment;
import com.bridalin.Fragments.CropDocFragment;
import com.bridalin.Fragments.CropDoctorGridFragment;
import com.bridalin.Fragments.DMNewFragment;
import com.bridalin.Fragments.DiagnosisFragment;
import com.bridalin.Fragments.FAQfragment;
import com.bridalin.Fragments.FarmMainFragment;
import com.bridalin.Fragments.ReportsFragment;
import com.bridalin.Fragments.STRTrackDetailsFragment;
import com.bridalin.Helper.Translator;

public class STRTrackRequestDetails extends BaseAppCompatActivity {

    public final String TAG = STRTrackRequestDetails.class.getSimpleName();
    /**
     * Category string passed to CommonFab together with the "str_details" key.
     */
    private static final String ONC_CAT = "SoDoc";
    private boolean isClc;
    private MenuItem menuHelp;
    private static final String PREF_FIRSTLAUNCH_HELP_STR_TRACK_DETAIL = "strrequestdetail";
    /**
     * Default and sentinel value for the subscription counters. A stored "0", or a missing key,
     * selects the unsubscribed CropDocFragment path.
     */
    private static final String NO_SUBSCRIPTION_CONSTANT = "0";
    /**
     * Set only by loadFarmListFragment (source 5); when true, the up arrow is left disabled.
     */
    private boolean isInit;
    /**
     * Kept after onCreate so that onCreateOptionsMenu can hide help for source 8.
     */
    private int source;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_str_track_request);

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            // Default translated title; sources 0 and 5 overwrite it inside the switch below.
            toolbar.setTitle(Translator.getLocalizedText("soil_test_request", this, com.bridalin.Application.Profile.getInstance().getLanguageId()));
            setSupportActionBar(toolbar);
        }

        AppBaseFragment fragment = null;
        Intent intent = getIntent();
        // getExtras() must not be null here. An absent "Source" key reads as 0, which selects the
        // track-details screen.
        source = intent.getExtras().getInt("Source");
        Bundle bundle = new Bundle();
        // Source 7 and any value outside 0 to 9 fall to default and leave fragment null. Sources 3
        // and 6 also leave it null when the stored counter parses to zero or less but is not the
        // literal "0", e.g. "00".
        switch (source) {
            case 0:
                if (toolbar != null) {
                    toolbar.setTitle(intent.getStringExtra("class_title"));
                }
                fragment = new STRTrackDetailsFragment();
                bundle.putString("STR_SHC_ID", intent.getExtras().getString("STR_SHC_ID"));
                bundle.putString("SubType", intent.getExtras().getString("SubType"));
                fragment.setArguments(bundle);
                break;
            case 1:
                fragment = new CropDocFragment();
                bundle.putString("URL", "cd");
                fragment.setArguments(bundle);
                break;
            case 2:
                fragment = new CropDocFragment();
                bundle.putString("URL", "nm");
                fragment.setArguments(bundle);
                break;
            case 3:
                SharedPreferences preferences = getApplicationContext().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
                if (preferences != null) {
                    // The counter is held as text. "0" opens CropDocFragment with "dm", a positive
                    // value such as "2" opens DMNewFragment, and non-numeric text makes
                    // Integer.valueOf throw NumberFormatException.
                    String activeDigiMandi = preferences.getString("activeDigiMandi", NO_SUBSCRIPTION_CONSTANT);
                    if (activeDigiMandi.equalsIgnoreCase(NO_SUBSCRIPTION_CONSTANT)) {
                        fragment = new CropDocFragment();
                        bundle.putString("URL", "dm");
                        fragment.setArguments(bundle);
                    } else if (Integer.valueOf(activeDigiMandi) > 0) {
                        fragment = new DMNewFragment();
                        // The four crop and category values are copied only when "crop_id" is
                        // present; otherwise DMNewFragment gets an empty bundle.
                        if (intent.getExtras().containsKey("crop_id")) {
                            bundle.putString("crop_id", intent.getExtras().getString("crop_id"));
                            bundle.putString("crop_name", intent.getExtras().getString("crop_name"));
                            bundle.putString("DMCategoryName", intent.getExtras().getString("DMCategoryName"));
                            bundle.putString("DMCategoryId", intent.getExtras().getString("DMCategoryId"));
                        }
                        fragment.setArguments(bundle);
                    }
                }
                break;
            case 4:
                fragment = new DiagnosisFragment();
                break;
            case 5:
                //FarmManagement
                fragment = loadFarmListFragment(toolbar, intent, bundle);
                break;
            case 6:
                SharedPreferences myPref = getApplicationContext().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
                // Same rule as source 3, using "activeCropdoc": "0" shows CropDocFragment with its
                // own bundle, and a positive count shows CropDoctorGridFragment with no arguments.
                String activeCropdoc = myPref.getString("activeCropdoc", NO_SUBSCRIPTION_CONSTANT);
                if (activeCropdoc.equalsIgnoreCase(NO_SUBSCRIPTION_CONSTANT)) {
                    fragment = new CropDocFragment();
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("URL", "cd");
                    fragment.setArguments(bundle1);
                } else if (Integer.valueOf(activeCropdoc) > 0) {
                    fragment = new CropDoctorGridFragment();
                }
                break;
            case 8:
                fragment = new ReportsFragment();
                bundle.putString("farm_id", intent.getExtras().getString("farm_id"));
                bundle.putString("add_on_id", intent.getExtras().getString("add_on_id"));
                bundle.putString("strJson", intent.getExtras().getString("strJson"));
                fragment.setArguments(bundle);
                break;
            case 9:
                fragment = new FAQfragment();
                break;
            default:
                break;
        }
        if (getSupportActionBar() != null) {
            // isInit is set only on the source 5 path, so the up arrow is enabled for every other
            // source.
            if (isInit) {
                //disable back press
            } else {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, fragment).addToBackStack(null);
        transaction.commit();

        // The first child of the content view is the root of the inflated layout, which is what
        // CommonFab receives.
        final View root = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        //Custom FAB
        CommonFab fab = new CommonFab();
        fab.fabaction(this, root, null, "str_details", ONC_CAT);
    }

    @NonNull
    private AppBaseFragment loadFarmListFragment(Toolbar toolbar, Intent intent, Bundle bundle) {
        // Both flags are stored on the activity so the up-arrow check in onCreate and
        // onCreateOptionsMenu can read them after this returns.
        isClc = intent.getExtras().getBoolean("IS_CLC_FARM");
        isInit = intent.getExtras().getBoolean("IsInit");
        String strTitle = Translator.getLocalizedText("farm_management", STRTrackRequestDetails.this, com.bridalin.Application.Profile.getInstance().getLanguageId());
        // CLC farms get a suffixed title, e.g. "Farm Management - CLC" when the translation is
        // "Farm Management".
        if (isClc) {
            strTitle = strTitle + " - " + "CLC";
        }
        if (toolbar != null) {
            toolbar.setTitle(strTitle);
        }

        // The activity's own FAB container is hidden for farm management; the layout must contain
        // this view.
        View layoutFAB = findViewById(R.id.layoutSTRTrackFAB);
        layoutFAB.setVisibility(View.GONE);

        // The same flags are copied into the arguments, so FarmMainFragment sees the values the
        // activity uses.
        bundle.putBoolean("IS_CLC_FARM", isClc);
        bundle.putBoolean("IsInit", isInit);
        AppBaseFragment fragment = new FarmMainFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The help item is consumed without any further action.
            case R.id.help:
                return true;
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_price_edit, menu);
        menuHelp = menu.findItem(R.id.help);
        // Help is hidden for CLC farm screens and for reports (source 8). This relies on the menu
        // being created after onCreate has set both fields.
        if (isClc || source == 8) {
            menuHelp.setVisible(false);
        }
        setMenuLanguagePrefs();
        return true;
    }

    /**
     * menuHelp must already be assigned, which onCreateOptionsMenu does just before calling this.
     */
    private void setMenuLanguagePrefs() {
        String languageId = com.bridalin.Application.Profile.getInstance().getLanguageId();
        String strHelp = Translator.getLocalizedText("help", this, languageId);
        menuHelp.setTitle(strHelp);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Finishing first means the activity closes on back, even though onCreate pushed its
        // fragment onto the back stack.
        finish();
        super.onBackPressed();
    }

}
