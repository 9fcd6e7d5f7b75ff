/*
 * Verifies a mobile number with a PIN: the number arrives as the "mobile_no" intent extra, and the
 * PIN is either typed or filled in from a local "RML_PIN_RECEIVED" broadcast, which then starts
 * verification by itself. Verification sends the PIN, the number and the stored user key to the
 * server; on status 200 the number is saved as "Phone" in the "UserInfo" preferences and
 * MainActivity is opened. The PIN receiver is registered on create and before each regeneration,
 * and unregistered before each verification and on destroy. ProcessWaitingTimer keeps the
 * regenerate button disabled for 30 seconds after start and after each successful regeneration.
 */
package com.bridalin.Activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bridalin.R;
import com.bridalin.Constants.CommonMessage;
import com.bridalin.Constants.UtilPushNotification;
import com.bridalin.Helper.RMLAppFlurryAgent;
import com.bridalin.Helper.Translator;
import com.bridalin.Infosets.IPINInfoset;
import com.bridalin.MainActivity;
import com.bridalin.Model.BaseResponse;
import com.bridalin.network.ResponseListener;
import com.bridalin.network.ServerCallWrapper.RegistrationServerCallWrapper;
import com.bridalin.network.ServerCallWrapper.VerificationServerCallWrapper;

public class MobileNumberVerifyActivity extends BaseAppCompatActivity implements View.OnClickListener {
	
	private EditText			edtIpinNumber;
	private Button				btnVerify;
	private Button	 			btnRegeneratePin;
	private TextView 			txtPinMsg;
	private TextView 			txtMsgRegenerate,txtDlgTitle;
	private String 				mobile_no = "";
	private Context 			activityContext,context;
	SharedPreferences 			settings;
	private String 				user_key = "";
	public static final String TAG = MobileNumberVerifyActivity.class.getSimpleName();
    /**
     * Sent with every regeneration request and raised by one only after a successful one, so the
     * first request sends 1, the next sends 2, and so on.
     */
    private int 				regenerate_code = 1;
	/**
	 * Holds the running lockout timer, or null when none runs; the receiver cancels it through
	 * stopProcessWaitingTimer.
	 */
	private ProcessWaitingTimer processWaitingTimer;
	private String LanguageId;
	/**
	 * These four dialog strings are filled in by setTranslatedText so the permission dialog can
	 * use them later.
	 */
	private String change_permission;
	private String cancel;
	private String permissionTitle;
	private String permissionDescription;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.verify_mobile_no_activity);
		ActionBar supportActionBar = getSupportActionBar();
		if (supportActionBar != null) {
			ColorDrawable cd = new ColorDrawable(getResources().getColor(R.color.app_toolbar_color));
			supportActionBar.setBackgroundDrawable(cd);
		}
		activityContext = this;
		context = activityContext;
		Intent intent = getIntent();
		mobile_no = intent.getStringExtra("mobile_no");
		txtPinMsg = (TextView) findViewById(R.id.txtPinMsg);
		txtMsgRegenerate = (TextView) findViewById(R.id.txtMsgRegenerate);

		edtIpinNumber = (EditText) findViewById(R.id.edtIpinNumber);
		btnVerify = (Button) findViewById(R.id.btnVerify);
		btnRegeneratePin = (Button) findViewById(R.id.btnRegeneratePin);
		txtDlgTitle=(TextView)findViewById(R.id.txtDlgTitle);
		txtDlgTitle.setVisibility(View.INVISIBLE);

		btnVerify.setOnClickListener(this);
		btnRegeneratePin.setOnClickListener(this);
		// Must run before any click, because it loads settings and user_key, which storeMobileNo
		// and verification rely on.
		setTranslatedText();
		registerPinReceiver();
		// startTimer is a field initialiser, so it already exists here; posting it defers the
		// first 30-second lockout until the button's message queue runs.
		btnRegeneratePin.post(startTimer);
	}

	@Override
	protected void onDestroy() {
		unregisterPinReceiver();
		super.onDestroy();
	}
	@TargetApi(23)
	@Override
	public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions,@NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		switch (requestCode) {
			case 1: {
				// Only request code 1 is handled, and only when its first result was denied.
				if (grantResults.length>0 && grantResults[0] != PackageManager.PERMISSION_GRANTED){
					// When Android will not show a rationale, the dialog offers a route to the
					// app's details screen in system settings instead.
					if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_SMS)) {
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle(permissionTitle)
                                .setMessage(permissionDescription)
								.setPositiveButton(change_permission, new DialogInterface.OnClickListener() {
									@TargetApi(23)
									@Override
									public void onClick(DialogInterface dialog, int which) {
										Intent mIntent = new Intent();
										mIntent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
										mIntent.addCategory(Intent.CATEGORY_DEFAULT);
										// The "package:" URI selects this app's own settings page.
										mIntent.setData(Uri.parse("package:" + getPackageName()));
										mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										mIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
										mIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
										startActivity(mIntent);
									}
								});
						builder.setNegativeButton(cancel, null);
						AlertDialog alert = builder.create();
						alert.show();
						// The dialog's buttons are only available after show(), so they are
						// coloured after that call.
						alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.profile_orange));
						alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.profile_orange));
					}
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btnRegeneratePin:
			// The number is parsed as a double and must be above zero; "9876543210" passes, while
			// "0" shows the valid-number message.
			if (Double.parseDouble(mobile_no) > 0) {
				if (CommonMessage.isInternetOn(context)) {
					RegenerateIPIN(mobile_no+"");				
					} else {
					CommonMessage.noInternetConnection_Message(context,UtilPushNotification.language_id);
				}
			} else {
				CommonMessage.validPhoneNum_Message(context,UtilPushNotification.language_id);
			}
			break;
		case R.id.btnVerify:
            if (CommonMessage.isInternetOn(context)) {
            	verifyMobileNo();					
            } else {
				CommonMessage.noInternetConnection_Message(context,UtilPushNotification.language_id);
            }
            break;
		}
	}
	
	private void setTranslatedText() {
		// Loads the shared "UserInfo" preferences and the user key that verification sends with
		// the PIN.
		settings = context.getSharedPreferences("UserInfo", MODE_PRIVATE);
		user_key = settings.getString("user_key", "");
		LanguageId=UtilPushNotification.language_id;
        txtDlgTitle.setText(Translator.getVerifyPhoneNumText(activityContext, UtilPushNotification.language_id));
        edtIpinNumber.setHint(Translator.getLocalizedText("pin", this, LanguageId));
		txtPinMsg.setText(Translator.getLocalizedText("getstarted_text", this, LanguageId));
        btnVerify.setText(Translator.getLocalizedText("verify", this, LanguageId));
        btnRegeneratePin.setText(Translator.getLocalizedText("regenerate_code", this, LanguageId));
        txtMsgRegenerate.setText(Translator.getLocalizedText("regenerate_code_msg", this, LanguageId));

		 cancel=Translator.getLocalizedText("cancel",this,LanguageId);
		 change_permission=Translator.getLocalizedText("change_permission",this,LanguageId);
		 permissionTitle=Translator.getLocalizedText("sms_permission_title",this,LanguageId);
		 permissionDescription=Translator.getLocalizedText("sms_permission_description",this,LanguageId);
	}
	
	/**
	 * Keeps the regenerate button disabled for the wait period. onFinish re-enables it; a cancelled
	 * timer never reaches onFinish, so a received PIN re-enables it directly.
	 */
	public class ProcessWaitingTimer extends CountDownTimer {

		ProcessWaitingTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			btnRegeneratePin.setEnabled(true);
			btnRegeneratePin.setBackgroundResource(R.drawable.round_corner_button_drawable);
		}

		/**
		 * Ticks are ignored; only the end of the countdown matters.
		 */
		@Override
		public void onTick(long millisUntilFinished) {
		}
	}
	
	public void startProcessWaitingTimer(){
		// Cancelling first leaves at most one timer running, so a second successful regeneration
		// restarts the full wait instead of ending early.
		stopProcessWaitingTimer();
		btnRegeneratePin.setEnabled(false);
		btnRegeneratePin.setBackgroundResource(R.drawable.rectangular_background);
		// 30 * 1000 ms gives a 30-second lockout, with 1-second ticks that do nothing.
		processWaitingTimer = new ProcessWaitingTimer(30 * 1000, 1000);
		processWaitingTimer.start();
	}
	
	private void stopProcessWaitingTimer(){
		if(processWaitingTimer != null) {
			processWaitingTimer.cancel();
			// Clearing the reference makes later stops no-ops.
			processWaitingTimer = null;
        }
	}

	//Regenerate IPIN
	private void RegenerateIPIN(String mobile_no){
		// Verification unregisters the receiver, so registering again here lets a regenerated PIN
		// still be auto-filled and verified.
		registerPinReceiver();
		showProgressBar();
		RegistrationServerCallWrapper.getIpinData(mobile_no,regenerate_code,context,TAG,new ResponseListener<IPINInfoset>() {
			@Override
			public void onError(VolleyError e) {
				hideProgressBar();
				showError(e,MobileNumberVerifyActivity.this,LanguageId);
				Log.e("error-RegenerateIPIN",""+e);
			}

			@Override
			public void onSuccess(IPINInfoset ipinInfoset) {
				hideProgressBar();
				Log.e("Resp-RegenerateIPIN",ipinInfoset.toString());

				// The status string is matched ignoring case: "200" means success, "0" shows the
				// timeout message and any other value shows the generic failure.
				if(ipinInfoset.getStatus().equalsIgnoreCase("200"))
				{
					regenerate_code = regenerate_code + 1;
					// Only a successful regeneration restarts the lockout; errors and failures
					// leave the button as it was.
					startProcessWaitingTimer();
					RMLAppFlurryAgent.logEvent("Pin Re-generation Request");
				} else if(ipinInfoset.getStatus().equalsIgnoreCase("0")){
					CommonMessage.getTimeout(context);
				} else {
					CommonMessage.failed_Message(context, UtilPushNotification.language_id);
				}
			}
		});
	}

	//Service call for Verifying the IPIN
	public void verifyMobileNo(){
		// Whatever is in the field is sent as typed, empty text included.
		String ipin_no = edtIpinNumber.getText().toString()+"";
		verifyIPIN(ipin_no, mobile_no, user_key);
	}

	private void verifyIPIN(String ipinno, String mobile_no, String user_key){
		// With the receiver removed, a broadcast that arrives during this request cannot start a
		// second verification.
		unregisterPinReceiver();
		showProgressBar();
		VerificationServerCallWrapper.verifyMobNumber(ipinno,mobile_no,user_key,this, TAG, new ResponseListener<BaseResponse>() {
			@Override
			public void onError(VolleyError error) {
				hideProgressBar();
				showError(error,MobileNumberVerifyActivity.this,LanguageId);
				Log.e("error-verifyIPIN", ""+error);
			}

			@Override
			public void onSuccess(BaseResponse baseResponse) {
				hideProgressBar();
				Log.e("Resp-verifyIPIN", "" + baseResponse);

				// A null response is treated as a timeout.
				if(baseResponse!=null){
					try {
						Log.v("RESPONSE",""+baseResponse);
						int i = baseResponse.getStatusCode();
						// On 200 the number is stored and MainActivity is opened with CLEAR_TOP;
						// 102 shows the other-device message, 400 shows the server's own message
						// and any other code shows the PIN-failed message.
						if (i==200) {
							storeMobileNo();
							Toast.makeText(context, Translator.getMobileVerifySucessText(activityContext,UtilPushNotification.language_id), Toast.LENGTH_LONG).show();
							finish();

							Intent go_to_home = new Intent();
							go_to_home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							go_to_home.setClass(MobileNumberVerifyActivity.this, MainActivity.class);
							startActivity(go_to_home);

						} else if(i==102){
							CommonMessage.other_device_inuse_Message(context, UtilPushNotification.language_id);
						} else if(i==400){
							CommonMessage.showTheToast(context,baseResponse.getMsg());
						} else {
							CommonMessage.IPINfailed_Message(context,UtilPushNotification.language_id);
						}
					}catch(Exception e){
						CommonMessage.failed_Message(context,UtilPushNotification.language_id);
						e.printStackTrace();
					}
				} else {
					CommonMessage.getTimeout(context);
				}
			}
		});
	}

	//Updating the Mobile no in preference after the successful verification
	public void storeMobileNo(){
		// Uses the preferences loaded in setTranslatedText; commit() writes synchronously, so
		// "Phone" is saved before MainActivity starts.
		SharedPreferences.Editor editor = settings.edit();
	    editor.putString("Phone", mobile_no);  
	    editor.commit();
	}

	/**
	 * Tracks whether the receiver is registered, so repeated register and unregister calls have no
	 * effect.
	 */
	private boolean pinReceiverFlag = false;
	private Runnable startTimer = new Runnable() {
		public void run() {
			try {
			     startProcessWaitingTimer();					
		    }catch(Exception e) {
		    	e.printStackTrace();
			}
		}
	};
	
	/*PIN auto retrive code***********************************/
	public void registerPinReceiver(){
		// Listens only for the "RML_PIN_RECEIVED" action on the app's local broadcast channel.
		if(!pinReceiverFlag){
			IntentFilter intentFilter = new IntentFilter();
		    intentFilter.addAction("RML_PIN_RECEIVED");
		    LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
		    pinReceiverFlag = true;
		}
	}
	
	/**
	 * Called both before verification and in onDestroy; the flag makes the second call harmless.
	 */
	public void unregisterPinReceiver(){
		if(pinReceiverFlag){
	    	LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
	    	pinReceiverFlag = false;
		}
	}
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("RML_PIN_RECEIVED")) {
            	// The PIN arrives as the serializable "VerificationPin" extra and is shown as
            	// text.
            	edtIpinNumber.setText( intent.getSerializableExtra("VerificationPin").toString() );
            	// Cancelling here skips onFinish, so the regenerate button is re-enabled directly.
            	stopProcessWaitingTimer();
            	btnRegeneratePin.setEnabled(true);
            	btnRegeneratePin.setBackgroundResource(R.drawable.round_corner_button_drawable);
				// The filled PIN is verified right away, so the user does not need to press
				// verify.
				if (CommonMessage.isInternetOn(context)) {
	            	verifyMobileNo();
                } else {
					CommonMessage.noInternetConnection_Message(context,UtilPushNotification.language_id);
                }
	        }
		}
	};
	
}
