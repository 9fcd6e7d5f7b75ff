/*
 * Shows three settings rows whose labels are translated using the "Language_id" stored in the
 * "UserInfo" preferences, with "EN" as the default. onCreate binds the rows and labels and
 * registers the activity as their click listener. It then fills the text through
 * setLabels_LanguagePrefs, which must run after the TextViews are found. The up arrow finishes the
 * activity, and onResume sets the window title.
 */
package com.bridalin.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridalin.Helper.Translator;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {
    TextView mTxtProfile, mTxtMyAccount, mTxtOtherSettigs, mTxtMoreMyProfile;

    SharedPreferences sharedPref;
    LinearLayout profile, myaccount, otherSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_myprofile);
        // There is no null check here, so this relies on the activity theme supplying an action
        // bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_toolbar_color)));
        SharedPreferences myPreferences
                = getSharedPreferences("UserInfo", MODE_PRIVATE);
        // Unlike the other screens, which ask Profile, this reads the language straight from
        // preferences.
        String languageId = myPreferences.getString("Language_id", "EN");
        profile = (LinearLayout) findViewById(R.id.layoutSettingsProfile);
        myaccount = (LinearLayout) findViewById(R.id.layoutSettingsMyAccount);
        otherSettings = (LinearLayout) findViewById(R.id.layoutSettingsOther);
        mTxtProfile = (TextView) findViewById(R.id.textSettingsProfile);
        mTxtMyAccount = (TextView) findViewById(R.id.textSettingsMyAccount);
        mTxtOtherSettigs = (TextView) findViewById(R.id.textSettingsOther);
        profile.setOnClickListener(this);
        myaccount.setOnClickListener(this);
        otherSettings.setOnClickListener(this);
        setLabels_LanguagePrefs(languageId);
    }


    @Override
    public void onClick(View view) {

        Intent i = new Intent();

        view.getId();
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

    /**
     * Needs the three TextViews bound in onCreate; each key is looked up in the given language.
     */
    private void setLabels_LanguagePrefs(String languageId) {
        mTxtProfile.setText(Translator.getLocalizedText("personal_heading", this, languageId));
        mTxtMyAccount.setText(Translator.getLocalizedText("myaccount", this, languageId));
        mTxtOtherSettigs.setText(Translator.getLocalizedText("settings", this, languageId));
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so this fixed title replaces any title set earlier.
        setTitle("MyProfile");

    }
}
