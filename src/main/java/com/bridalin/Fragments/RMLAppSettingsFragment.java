/*
 * Lets the user switch two notification preferences, content notifications and notification sound,
 * stored as booleans in the "userNotiSettings" preferences. onCreateView binds the checkboxes,
 * loads the stored values (true when absent) and sets the labels in the language read from
 * "UserInfo". Each later toggle is written back at once by onCheckedChanged. onResume relabels the
 * screen, sets the title and logs a timed analytics event.
 */
package com.bridalin.Fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bridalin.Activities.R;
import com.bridalin.Constants.CommonFunctions;
import com.bridalin.Helper.FlurryUtil;
import com.bridalin.Helper.RMLAppFlurryAgent;
import com.bridalin.Helper.Translator;

public class RMLAppSettingsFragment extends Fragment implements CompoundButton.OnCheckedChangeListener{

	private CheckBox chkContentNoti,chkNotiSound;
	private SharedPreferences userNotiSettings;


	private String actionbar_title = "";
	private TextView txtNotificationSettings;
	private String Language_id;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_rmlapp_settings, container, false);
		(((AppCompatActivity) getActivity()).getSupportActionBar()).setSubtitle(null);
		SharedPreferences userInfoSharedPrefs = this.getActivity().getSharedPreferences("UserInfo", 0);
		// A missing language id defaults to "EN", which selects the bundled English label in
		// setLabels_LanguagePrefs.
		Language_id = userInfoSharedPrefs.getString("Language_id","EN");
		userNotiSettings = this.getActivity().getSharedPreferences("userNotiSettings", 0);
		txtNotificationSettings =(TextView) v.findViewById(R.id.txtNotificationSettings);
		chkContentNoti = (CheckBox) v.findViewById(R.id.chkContentNoti);
		chkNotiSound = (CheckBox) v.findViewById(R.id.chkNotiSound);

		// Listeners are attached before setChecked, so restoring a stored value that differs from
		// the layout's initial state fires onCheckedChanged and commits that same value back.
		chkContentNoti.setOnCheckedChangeListener(this);
		chkNotiSound.setOnCheckedChangeListener(this);
		chkContentNoti.setChecked(userNotiSettings.getBoolean("showContentNoti", true));
		chkNotiSound.setChecked(userNotiSettings.getBoolean("playNoti", true));
		setLabels_LanguagePrefs();
		return v;
	}
	

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up/Home finishes the whole host activity instead of popping this fragment.
		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
			case android.R.id.home:
				getActivity().finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	public void onResume(){
		super.onResume();
		// Labels and the title are set again on each resume, and actionbar_title is refreshed
		// before it is used.
		setLabels_LanguagePrefs();
		getActivity().setTitle(actionbar_title);
		(((AppCompatActivity) getActivity()).getSupportActionBar()).setTitle(actionbar_title);
		// The event parameter records who opened the menu, taken from the fragment arguments.
		RMLAppFlurryAgent.logTimedEventWithParam("Settings Access", FlurryUtil.addParam(null, "MENU_ACCESSED_BY",
                CommonFunctions.getArgumentValue(getArguments())));
	}
	private void setLabels_LanguagePrefs()
	{
		actionbar_title =Translator.getLocalizedText("noti_setting",getActivity(), Language_id);
		getActivity().setTitle(actionbar_title);

		// English uses the bundled string resource; any other language takes the Translator text
		// under the same key as the title.
		if (Language_id.equalsIgnoreCase("EN"))
			txtNotificationSettings.setText(R.string.noti_setting_english);
		else
			txtNotificationSettings
					.setText(Translator.getLocalizedText("noti_setting", getActivity(), Language_id));

		chkContentNoti.setText(Translator.getLocalizedText("show_content_noti_setting", getActivity(), Language_id));
		chkNotiSound.setText(Translator.getLocalizedText("noti_sound_setting",getActivity(), Language_id));
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		SharedPreferences.Editor editor = userNotiSettings.edit();
		switch (buttonView.getId()) {
			case R.id.chkContentNoti:
				editor.putBoolean("showContentNoti", isChecked);
				// commit writes synchronously, so the new value is stored before the handler
				// returns.
				editor.commit();
				break;
			case R.id.chkNotiSound:
				editor.putBoolean("playNoti", isChecked);
				editor.commit();
				break;
		}
	}
}
