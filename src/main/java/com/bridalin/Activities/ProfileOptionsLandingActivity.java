/*
 * Shows one profile-related screen inside a single frame container. The screen is chosen by
 * comparing the incoming "optionName" extra with menu labels translated into the profile's current
 * language. onCreate sets up the toolbar, looks up each label through Translator, and hands the
 * matching fragment to setFragment, which swaps it into the container. Only the talk-to-expert and
 * cropDocFragment branches pass arguments on from the intent, and the home arrow goes through the
 * normal back handling.
 */
package com.bridalin.Activities;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.bridalin.Application.Profile;
import com.bridalin.Fragments.CropDocFragment;
import com.bridalin.Fragments.NotificationFragment;
import com.bridalin.Fragments.ProfileFragment;
import com.bridalin.Fragments.RMLAppSettingsFragment;
import com.bridalin.Fragments.TalkToExpertFragment;
import com.bridalin.Fragments.TransactionHistoryFragment;
import com.bridalin.Fragments.UserSubscriptionsFragment;
import com.bridalin.Helper.StringUtils;
import com.bridalin.Helper.Translator;

/*
* This class loads different profile and other options
* */
public class ProfileOptionsLandingActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_options_landing);
        Toolbar toolbar = findViewById(R.id.toolbarProfileOptions);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.app_toolbar_color)));
        }

        // The option name arrives as a display label, so a match needs the caller to have used the
        // same language as the profile. This extra must be present, because every comparison below
        // calls equalsIgnoreCase on it.
        String strOptionName = getIntent().getStringExtra("optionName");
        String strOption = Profile.getInstance().getLanguageId();
        String strMySmartTools = Translator.getLocalizedText("MySmartTools", this, strOption);
        String strTransactions = Translator.getLocalizedText("Transactions", this, strOption);
        String strNotifications = Translator.getMenuTextNotification(this, strOption);
        String strSettings = Translator.getMenuTextSettings(this, strOption);
        String strMyProfile = Translator.getLocalizedText("EditProfile", this, strOption);
        String strTalkToExpert = Translator.getLocalizedText("ask_expert_chat", this, strOption);

        // Branches are tested in order and the first case-insensitive match wins, so if two
        // translated labels were equal, only the earlier fragment would load. A name that matches
        // nothing leaves the container empty.
        if (strOptionName.equalsIgnoreCase(strMySmartTools)) {
            UserSubscriptionsFragment objUserSubs = new UserSubscriptionsFragment();
            setFragment(objUserSubs);
        } else if (strOptionName.equalsIgnoreCase(strTransactions)) {
            TransactionHistoryFragment objTrans = new TransactionHistoryFragment();
            setFragment(objTrans);
        } else if (strOptionName.equalsIgnoreCase(strNotifications)) {
            NotificationFragment objNotif = new NotificationFragment();
            setFragment(new NotificationFragment());
            setFragment(objNotif);
        } else if (strOptionName.equalsIgnoreCase(strSettings)) {
            RMLAppSettingsFragment objSettings = new RMLAppSettingsFragment();
            setFragment(objSettings);
        } else if (strOptionName.equalsIgnoreCase(strMyProfile)) {
            ProfileFragment objProfileFmt = new ProfileFragment();
            setFragment(objProfileFmt);
        } else if (strOptionName.equalsIgnoreCase(strTalkToExpert)) {
            // A missing or empty "param" extra becomes "", so TalkToExpertFragment always receives
            // a non-null string under that key.
            String type = getIntent().getStringExtra("param");
            if (StringUtils.isEmpty(type)) {
                type = "";
            }

            String openWhat = "";
            if (!StringUtils.isEmpty(getIntent().getStringExtra("tab"))) {
                openWhat = getIntent().getStringExtra("tab");
            }

            Bundle args = new Bundle();
            args.putString("param", type);

            Fragment fragment = new TalkToExpertFragment();
            fragment.setArguments(args);

            setFragment(fragment);
        } else if (strOptionName.equalsIgnoreCase("cropDocFragment")) {
            Fragment fragment = new CropDocFragment();
            Bundle args = new Bundle();
            args.putString("URL", getIntent().getStringExtra("URL"));
            fragment.setArguments(args);
            setFragment(fragment);
        }
    }

    /**
     * Replaces whatever is in frame_container without adding to the back stack, so back leaves the
     * activity rather than returning to an earlier fragment.
     */
    protected void setFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_container, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow behaves like the system back button, and returning false reports the
            // item as not consumed.
            case android.R.id.home:
                onBackPressed();
                return false;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
