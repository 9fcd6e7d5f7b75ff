/*
 * Settings screen with two checkboxes that store notification choices in the "userNotiSettings"
 * preferences file. onCreate binds the views, registers this activity as their listener and
 * restores each box from storage, defaulting to checked. onResume translates the labels and title
 * for the stored language. Every toggle is written to storage at once.
 */
package com.bridalin.Application;

import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bridalin.Activities.R;
import com.bridalin.Helper.Translator;

public class RMLAppSettings extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener { 

	private TextView txtNotificationSettings;
	private CheckBox chkContentNoti;
	private CheckBox chkNotiSound;
	private SharedPreferences userNotiSettings;

	private String Language_id = "";

	/**
	 * Null during onCreate, so the first setTitle there has no text; onResume fills it through
	 * setLabels_LanguagePrefs and sets the title again.
	 */
	private String actionbarTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rmlapp_settings);

		// Get the default translated language
		SharedPreferences shareP = getSharedPreferences("UserInfo",
				MODE_PRIVATE);
		// Falls back to English when no language has been saved.
		Language_id = shareP.getString("Language_id", "EN");

		// Seting action bar as back button
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_toolbar_color)));        
		// Setting Action Bar Title
		setTitle(actionbarTitle);

		// Kept apart from "UserInfo"; only the two notification keys are written here.
		userNotiSettings = getSharedPreferences("userNotiSettings", MODE_PRIVATE);

		txtNotificationSettings = (TextView) findViewById(R.id.txtNotificationSettings);
		chkContentNoti = (CheckBox) findViewById(R.id.chkContentNoti);
		chkNotiSound = (CheckBox) findViewById(R.id.chkNotiSound);

		// Registered before the boxes are restored below, so if restoring changes a box's state,
		// onCheckedChanged runs and writes back the value that was just read, leaving storage
		// unchanged.
		chkContentNoti.setOnCheckedChangeListener(this);
		chkNotiSound.setOnCheckedChangeListener(this);

		//setting the value for the checkboxes
		chkContentNoti.setChecked(userNotiSettings.getBoolean("showContentNoti", true));
		chkNotiSound.setChecked(userNotiSettings.getBoolean("playNoti", true));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		setLabels_LanguagePrefs();

		// Setting Action Bar Title
		setTitle(actionbarTitle);
	}

	/**
	 * Language_id is read once in onCreate, so a language change made elsewhere shows here only
	 * after the activity is recreated.
	 */
	private void setLabels_LanguagePrefs() {
		actionbarTitle = Translator.getLocalizedText("settings", this, Language_id);
		txtNotificationSettings.setText(Translator.getLocalizedText("noti_setting", this, Language_id));
		chkContentNoti.setText(Translator.getLocalizedText("show_content_noti_setting", this, Language_id));
		chkNotiSound.setText(Translator.getLocalizedText("noti_sound_setting", this, Language_id));		
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		SharedPreferences.Editor editor = userNotiSettings.edit();

		// Either view id maps to one preference key; any other id writes nothing.
		switch (buttonView.getId()) {

		case R.id.chkContentNoti:
			editor.putBoolean("showContentNoti", isChecked);
			// commit writes synchronously, so the value is on disk before the handler returns.
			editor.commit();
			break;

		case R.id.chkNotiSound:
			editor.putBoolean("playNoti", isChecked);
			editor.commit();
			break;
		default:
			break;

		}		
	}
}
