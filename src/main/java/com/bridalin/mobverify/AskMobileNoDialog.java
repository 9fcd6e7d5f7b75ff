/*
 * Asks the user for a ten-digit mobile number and requests a PIN from the server, with an
 * introduction that depends on the user action passed in. A valid submission, from the button or
 * the keyboard's Done key, hides the keyboard and shows a progress dialog while the request runs.
 * When the server answers "200", the number is saved in UtilPushNotification.mobile, this dialog
 * closes and a VerifyMobileNoDialog opens with the same action, fragment and share text. Other
 * answers and network errors show a message and leave this dialog open.
 */
package com.bridalin.mobverify;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bridalin.Activities.R;
import com.bridalin.Application.Profile;
import com.bridalin.Constants.CommonFunctions;
import com.bridalin.Constants.CommonMessage;
import com.bridalin.Constants.UtilPushNotification;
import com.bridalin.Helper.RMLAppFlurryAgent;
import com.bridalin.Helper.Translator;
import com.bridalin.Infosets.IPINInfoset;
import com.bridalin.network.ResponseListener;
import com.bridalin.network.ServerCallWrapper.RegistrationServerCallWrapper;

/**
 * Dialog asking the user for a mobile number and requesting a verification PIN.
 */
public class AskMobileNoDialog extends Dialog implements View.OnClickListener, TextView.OnEditorActionListener {
	/**
	 * Values callers pass as userAction; getContextualMessage compares them with equals to choose
	 * the introduction text.
	 */
	public static String ACTION_SHARE_CONTENT = "shareContent";
	public static String ACTION_ASK_EXPERT = "askAnExpert";
	public static String ACTION_EDIT_MNO = "editMobileNumber";
	public static String ACTION_CONTACT_US = "contactUs";
	private static String ACTION_CROP_DOC = "cropDoc";
	private static String ACTION_DIGI_MANDI = "digiMandi";
	public static final String TAG = "AskMobileNoDialog";

	private EditText edtPhoneNo;
	private Context activityContext;
	private Button btnGetPin;
	private String userAction;
	private String please_wait_text;
	private String shareText = "";
	private TextView txtMsg;
	private TextView txtDlgTitle;
	private ProgressDialog mProgressDialog;
	private Fragment fragment;


	public AskMobileNoDialog(Activity aActivity, String userAction, String shareText) {
		// If the activity is embedded in a parent, the dialog window is attached to the parent,
		// while activityContext keeps the child for messages and the next dialog.
		super((aActivity.getParent() != null) ? aActivity.getParent() : aActivity);
		// requestWindowFeature has to run before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ask_mobile_no_dialog);
		activityContext = aActivity;
		this.shareText = shareText;
		this.userAction = userAction;
		initDialog(aActivity);
	}

	/**
	 * Instantiates a new dialog.
	 *
	 * @param aActivity the a activity
	 * @param userAction the userAction
	 * @param fragment the fragment
	 */
	public AskMobileNoDialog(Context aActivity, String userAction, Fragment fragment) {
		// The context must be an Activity, because initDialog casts it. shareText keeps its empty
		// default here.
		super(aActivity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ask_mobile_no_dialog);
		this.fragment = fragment;
		activityContext = aActivity;
		this.userAction = userAction;
		initDialog((Activity) aActivity);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnGetPin:
			requestForPin();
			break;

		case R.id.imgBtnClosDlg:
			dismiss();
			break;

		default:
			break;
		}
	}

	/**
	 * Done on the keyboard submits like the PIN button does; returning true consumes the event.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			requestForPin();
			return true;
		}
		return false;
	}

	/**
	 * Inits the dialog.
	 *
	 * @param aActivity the a activity
	 */
	private void initDialog(Activity aActivity) {
		edtPhoneNo = (EditText) findViewById(R.id.edtPhoneNo);
		btnGetPin = (Button) findViewById(R.id.btnGetPin);
		ImageButton imgBtnClosDlg = (ImageButton) findViewById(R.id.imgBtnClosDlg);
		txtMsg = (TextView) findViewById(R.id.txtMsg);
		txtDlgTitle = (TextView) findViewById(R.id.txtDlgTitle);

		btnGetPin.setOnClickListener(this);
		imgBtnClosDlg.setOnClickListener(this);
		edtPhoneNo.setOnEditorActionListener(this);

		// The wait text is read once here and reused by each progress dialog in getIPIN.
		please_wait_text = CommonMessage.please_wait(aActivity, UtilPushNotification.language_id);
		setTranslatedText();

		// Back and outside touches do not close the dialog; only the close button or a successful
		// request closes it.
		setCancelable(false);
	}


	private void setTranslatedText() {
		// The hint and button use the profile's language, while the message and title use the
		// static language_id.
		String language = Profile.getInstance().getLanguageId();
		txtMsg.setText(getContextualMessage());
		txtDlgTitle.setText(Translator.getEnterPhoneNumText(activityContext, UtilPushNotification.language_id));
		edtPhoneNo.setHint(Translator.getLocalizedText("phoneno", activityContext, language));
		btnGetPin.setText(Translator.getLocalizedText("submit", activityContext,language));
	}



	/**
	 * userAction must not be null. Crop-doc and digi-mandi reuse the share wording, and any
	 * unknown action gets the edit-profile wording.
	 */
	private String getContextualMessage() {
		String contextMessage = "";

		if (userAction.equals(ACTION_ASK_EXPERT) || userAction.equals(ACTION_CONTACT_US)) {

			contextMessage = Translator.getMobileVerifyContactUSText(activityContext, UtilPushNotification.language_id);

		} else if (userAction.equals(ACTION_EDIT_MNO)) {

			contextMessage = Translator.getMobileVerifyEditProfileText(activityContext, UtilPushNotification.language_id);

		} else if (userAction.equals(ACTION_SHARE_CONTENT)) {

			contextMessage = Translator.getMobileVerifyShareText(activityContext, UtilPushNotification.language_id);

		}else if (userAction.equals(ACTION_CROP_DOC)) {

			contextMessage = Translator.getMobileVerifyShareText(activityContext, UtilPushNotification.language_id);

		} else if (userAction.equals(ACTION_DIGI_MANDI)) {

			contextMessage = Translator.getMobileVerifyShareText(activityContext, UtilPushNotification.language_id);

		} else {

			contextMessage = Translator.getMobileVerifyEditProfileText(activityContext, UtilPushNotification.language_id);

		}
		return contextMessage;
	}

	/**
	 * Request for pin.
	 */
	public void requestForPin() {
		// Writes a fallback into the shared static, so later screens also see "EN" instead of an
		// empty language.
		if (UtilPushNotification.language_id.equalsIgnoreCase("")) {
			UtilPushNotification.language_id = "EN";
		}
		// The two checks together accept exactly ten characters; both nine and eleven get the
		// length message.
		if (edtPhoneNo.length() >= 10 && edtPhoneNo.length() <= 10) {

			// Re-entering the saved profile number shows an inline error on the field instead of a
			// server call.
			if (edtPhoneNo.getText().toString().equalsIgnoreCase(Profile.getInstance().getMobile_number())) {
				String message = Translator
						.getLocalizedText("SameNumberEditProfile", activityContext, Profile.getInstance().getLanguageId());
				edtPhoneNo.setError(message);
				edtPhoneNo.requestFocus();

			} else if (Double.parseDouble(edtPhoneNo.getText().toString()) > 0) {
				if (CommonMessage.isInternetOn(activityContext)) {
					InputMethodManager imm = (InputMethodManager) activityContext.getSystemService(
							Context.INPUT_METHOD_SERVICE);
					// The keyboard is hidden before the request so the progress dialog is not
					// covered.
					imm.hideSoftInputFromWindow(
							edtPhoneNo.getApplicationWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					getIPIN("" + edtPhoneNo.getText().toString());

				} else {
					CommonMessage.noInternetConnection_Message(activityContext, UtilPushNotification.language_id);
				}
			} else {
				CommonMessage.validPhoneNum_Message(activityContext, UtilPushNotification.language_id);
			}
		} else {
			CommonMessage.maxPhoneNumLength_Message(activityContext, UtilPushNotification.language_id);
		}
	}

	private void getIPIN(String phoneNumber) {
		// The progress dialog is assigned before the request starts, so both callbacks can dismiss
		// it.
		mProgressDialog = ProgressDialog.show(activityContext != null ? activityContext : null, "",
				please_wait_text, true);
		RegistrationServerCallWrapper.getIpinData(phoneNumber, 0, activityContext, TAG, new ResponseListener<IPINInfoset>() {

			@Override
			public void onError(VolleyError exception) {
				Log.e("response", exception.toString());
				// If showing the error fails, a toast with the raw Volley message is shown
				// instead; in both cases the progress dialog is closed afterwards.
				try {
					CommonFunctions.showError(exception, activityContext, Profile.getInstance().getLanguageId());
				} catch (Exception e) {
					Toast.makeText(activityContext, exception.getMessage(),
							Toast.LENGTH_SHORT).show();
					CommonFunctions.log(TAG, "Exception E : " + e.toString());
				}
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
			}

			@Override
			public void onSuccess(IPINInfoset response) {
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				// "200" leads to verification, "0" gets the timeout message, and any other status
				// gets the generic failure message.
				if (response.getStatus().equalsIgnoreCase("200")) {

					UtilPushNotification.mobile = edtPhoneNo.getText().toString();
					RMLAppFlurryAgent.logEvent("Pin Generation Request");

					// The number is read after dismiss(), which hides the window but leaves the
					// EditText's text intact.
					dismiss();
					VerifyMobileNoDialog vfDialog = new VerifyMobileNoDialog(activityContext, fragment,
							""+edtPhoneNo.getText().toString(), userAction, shareText);
					Window vfWindow = vfDialog.getWindow();
					vfWindow.setBackgroundDrawableResource(android.R.color.transparent);
					vfDialog.show();
				} else if (response.getStatus().equalsIgnoreCase("0")) {
					CommonMessage.getTimeout(activityContext);
				} else {
					CommonMessage.failed_Message(activityContext, UtilPushNotification.language_id);
				}
			}
		});
	}

}
