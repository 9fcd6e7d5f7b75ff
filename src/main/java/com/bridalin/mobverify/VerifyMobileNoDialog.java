/*
 * Shows a dialog where the user enters a PIN sent to a mobile number, checks it with the server,
 * and allows a new PIN to be requested after a 30-second wait. The constructor builds the views,
 * loads translated texts and the stored user key, and starts listening for local
 * "RML_PIN_RECEIVED" broadcasts. The PIN can be submitted from the Verify button or the keyboard
 * Done action. A PIN arriving in a broadcast fills the field and is submitted automatically. A 200
 * reply stores the number, runs the follow-up step chosen by userAction and dismisses the dialog.
 * pinReceiverFlag keeps the receiver registered at most once; it is removed before each verify
 * request and on dismiss, and added again when a PIN is regenerated.
 */
package com.bridalin.mobverify;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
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
import com.bridalin.Activities.ProfileActivity;
import com.bridalin.Activities.R;
import com.bridalin.Application.Profile;
import com.bridalin.Constants.CommonFunctions;
import com.bridalin.Constants.CommonMessage;
import com.bridalin.Constants.UtilPushNotification;
import com.bridalin.Fragments.ProfileFragment;
import com.bridalin.Helper.AppFeatures;
import com.bridalin.Helper.RMLAppFlurryAgent;
import com.bridalin.Helper.Translator;
import com.bridalin.Infosets.IPINInfoset;
import com.bridalin.Model.BaseResponse;
import com.bridalin.network.ResponseListener;
import com.bridalin.network.ServerCallWrapper.RegistrationServerCallWrapper;
import com.bridalin.network.ServerCallWrapper.VerificationServerCallWrapper;

class VerifyMobileNoDialog extends Dialog implements View.OnClickListener, TextView.OnEditorActionListener {
   
	public static final String TAG = "VerifyMobileNoDialog";
	private TextView txtPinMsg;
	private TextView txtMsgRegenerate;
	private EditText edtIpinNumber;
	private Button btnVerify;
	private Button btnRegeneratePin;
	private TextView txtDlgTitle;
	private ProgressDialog mProgressDialog;
	private String please_wait=  "";
	/**
	 * Sent with every regenerate request; it starts at 1 and rises by one after each "200" reply,
	 * so the second request sends 2.
	 */
	private int regenerate_code = 1;
	private String mobile_no="";
	private Fragment fragment;
	private Context context;
	/**
	 * Filled from the "UserInfo" preferences in setTranslatedText and sent with the verify
	 * request; it is empty when no key is stored.
	 */
	private String user_key = "";
	private String userAction;
	private String shareText;
	private SharedPreferences settings;
	private static Handler durationHandler = new Handler();
	/**
	 * Lets register and unregister be called repeatedly: each one only acts when the registration
	 * state actually changes.
	 */
	private boolean pinReceiverFlag = false;
	
	VerifyMobileNoDialog(Context context, Fragment fragment, String mobile_no, String userAction, String shareText ) {
		super(context);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.verify_mobile_no_dialog);
		this.context = context;
		this.mobile_no = mobile_no;
		this.shareText = shareText;
		this.userAction = userAction;
		this.fragment = fragment;
		txtPinMsg = (TextView) findViewById(R.id.txtPinMsg);
		txtMsgRegenerate = (TextView) findViewById(R.id.txtMsgRegenerate);
		edtIpinNumber = (EditText) findViewById(R.id.edtIpinNumber);
		btnVerify = (Button) findViewById(R.id.btnVerify);
		btnRegeneratePin = (Button) findViewById(R.id.btnRegeneratePin);
		ImageButton imgBtnClosDlg = (ImageButton) findViewById(R.id.imgBtnClosDlg);
		txtDlgTitle = (TextView) findViewById(R.id.txtDlgTitle);
		
		btnVerify.setOnClickListener(this);
		btnRegeneratePin.setOnClickListener(this);
		imgBtnClosDlg.setOnClickListener(this);
		edtIpinNumber.setOnEditorActionListener(this);
		// Every way the dialog closes (close button, a 200 reply or a 400 reply) goes through
		// dismiss, so the PIN receiver is always removed here.
		setOnDismissListener(new OnDismissListener(){
            public void onDismiss(DialogInterface dialog){
               unregisterPinReceiver();
            }
         });
		setTranslatedText();
		// Back and outside touches cannot close the dialog, so the user must use the close button
		// or finish verification.
		setCancelable(false);
		// Registered in the constructor, before the dialog is shown, so a PIN broadcast that
		// arrives early is still caught.
		registerPinReceiver();
		 
	}

	@Override
	protected void onStart(){
		super.onStart();
		// Regenerate button stays disabled until the waiting timer ends
		durationHandler.postDelayed(startTimer, 500);
	}
	
	@Override
	public void onClick(View view) {
		
		switch( view.getId() ) {
		case R.id.imgBtnClosDlg :
			dismiss();
			break;
		case R.id.btnVerify :
			if(CommonMessage.isInternetOn(context)){
				verifyMobileNo();
			}else{
				CommonMessage.noInternetConnection_Message(context,UtilPushNotification.language_id);
			}
			break;
		case R.id.btnRegeneratePin :
			// Only a number that parses to more than zero is sent; for example, "0000000000"
			// parses to 0 and shows the invalid-number message instead.
			if(Double.parseDouble(mobile_no) > 0){
				if(CommonMessage.isInternetOn(context)){
					regenerateIPIN(""+mobile_no);
				}else{
					CommonMessage.noInternetConnection_Message(context,UtilPushNotification.language_id);
				}
			}else{
				CommonMessage.validPhoneNum_Message(context,UtilPushNotification.language_id);
			}
			break;
		}
	}
	
	private void regenerateIPIN(String mob_num) {
		// verifyIPIN removes the receiver, so it is added again here so that the new PIN can be
		// filled in automatically.
		registerPinReceiver();
		// A new progress dialog is stored each call; both callbacks dismiss whichever one is
		// current.
		mProgressDialog = ProgressDialog.show(context, "", please_wait, true);
		RegistrationServerCallWrapper.getIpinData(mob_num,regenerate_code,context,TAG,new ResponseListener<IPINInfoset>() {
            @Override
            public void onSuccess(IPINInfoset ipinInfoset) {
            	if(mProgressDialog.isShowing())
    				mProgressDialog.dismiss();
		
				// A status of "200" restarts the 30 s wait with the button disabled, "0" is shown
				// as a timeout, and any other status shows a generic failure.
				if(ipinInfoset.getStatus().equalsIgnoreCase("200")){
					regenerate_code = regenerate_code + 1;
					startProcessWaitingTimer();
					RMLAppFlurryAgent.logEvent("Pin Re-generation Request");
				}else if(ipinInfoset.getStatus().equalsIgnoreCase("0")){
					CommonMessage.getTimeout(context);
				}else{
					CommonMessage.failed_Message(context, UtilPushNotification.language_id);
				}
            }

            @Override
            public void onError(VolleyError volleyError) {

                try {
                    // If building the localized error fails, the raw Volley message is shown in a
                    // toast and the exception is logged.
                    CommonFunctions.showError(volleyError,context, Profile.getInstance().getLanguageId());
                }catch (Exception e){
                    Toast.makeText(context, volleyError.getMessage(), Toast.LENGTH_SHORT).show();
                    CommonFunctions.log(TAG, "Exception E : " + e.toString());
                }
                if(mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
            }
        });
	}
	
	
	private void setTranslatedText(){
		
		// The loaded preferences are kept in settings because storeMobileNo writes to them later,
		// so this must run before any successful verify.
		settings =context.getSharedPreferences("UserInfo", Activity.MODE_PRIVATE);
		user_key = settings.getString("user_key", "");
		
		txtDlgTitle.setText(Translator.getVerifyPhoneNumText(context,UtilPushNotification.language_id));
		please_wait =  CommonMessage.please_wait(context,UtilPushNotification.language_id);
		CommonMessage.verifyingYourPhoneNymber(context,UtilPushNotification.language_id);
		
		// The title and wait texts use UtilPushNotification.language_id, while the hint, labels
		// and messages use the profile's language id.
		String langId = Profile.getInstance().getLanguageId();
		edtIpinNumber.setHint(Translator.getLocalizedText("pin", context, langId));
		txtPinMsg.setText(Translator.getLocalizedText("getstarted_text", context, langId));
		btnVerify.setText(Translator.getLocalizedText("verify", context, langId));
		btnRegeneratePin.setText(Translator.getLocalizedText("regenerate_code", context, langId));
		txtMsgRegenerate.setText(Translator.getLocalizedText("regenerate_code_msg", context, langId));
		
	}
	
	/**
	 * Catches and logs any exception from starting the countdown, so the delayed post cannot throw
	 * out of the handler.
	 */
	private Runnable startTimer = new Runnable(){
		@Override
		public void run() {
			try{
				startProcessWaitingTimer();
			}catch (Exception e){
				CommonFunctions.log(TAG, "Ex:"+e.toString());
			}
		}
	};
	
	private ProcessWaitingTimer processWaitingTimer;
	/**
	 * Cancels any running countdown first, so only one timer controls the button. The button is
	 * then disabled and given the flat background for 30000 ms; onTick does nothing, so only
	 * onFinish changes the button.
	 */
	private void startProcessWaitingTimer() {

		stopProcessWaitingTimer();
		btnRegeneratePin.setEnabled(false);
		btnRegeneratePin.setBackgroundResource(R.drawable.rectangular_background);
		processWaitingTimer = new ProcessWaitingTimer(30000, 1000);
		processWaitingTimer.start();
	}
	
	private void stopProcessWaitingTimer() {

		if (processWaitingTimer != null) {
			processWaitingTimer.cancel();
			processWaitingTimer = null;
		}
	}
	
	private class ProcessWaitingTimer extends CountDownTimer {

		ProcessWaitingTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		public void onFinish() {
			btnRegeneratePin.setEnabled(true);
			btnRegeneratePin.setBackgroundResource(R.drawable.round_corner_button_drawable);

		}

		public void onTick(long millisUntilFinished) {

		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		// Only the Done action submits the PIN; returning false for other actions leaves them to
		// the default handling.
		if(actionId == EditorInfo.IME_ACTION_DONE){
			verifyMobileNo();
			return true;
		}
		return false;
	}

	private void verifyMobileNo() {

		// The text is sent as typed, with no trimming and no empty check, so the server's status
		// code decides the outcome.
		String ipinNo = edtIpinNumber.getText().toString();
		verifyIPIN(ipinNo,mobile_no,user_key);
	}
	
	private void verifyIPIN(String mKey, String mno, String userKey) {
		
		
		// Removing the receiver first means a PIN broadcast that arrives while this request is
		// pending cannot start a second verify.
		unregisterPinReceiver();
		mProgressDialog = ProgressDialog.show(context, "", please_wait, true);
		VerificationServerCallWrapper.verifyMobNumber(mKey, mno, userKey,context,TAG, new ResponseListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse stringResult) {

                if(mProgressDialog != null && mProgressDialog.isShowing()){
                    mProgressDialog.dismiss();
                }
                if (stringResult != null) {

                    try{
                        Log.v("RESPONSE", ""+stringResult);
                        int statusCode = stringResult.getStatusCode();
                        // On 200 the dialog closes after finishAction. On 102 the other-device
                        // message is shown and the dialog stays open. On 400 the dialog closes and
                        // the server's message is shown. Any other code shows the PIN-failed
                        // message so the user can retry.
                        if (statusCode == 200) {

                            // finishAction runs before dismiss, while the stored settings, context
                            // and fragment are still used for the follow-up step.
                            finishAction();
                            Toast.makeText(context,Translator.getMobileVerifySucessText(context,UtilPushNotification.language_id), Toast.LENGTH_LONG).show();
                            Profile.getInstance().setMobile_number(mobile_no);
                            hideSoftKeyboard();
                            dismiss();

                        }else if(statusCode == 102){
                            CommonMessage.other_device_inuse_Message(context,UtilPushNotification.language_id);
                        }else if(statusCode == 400){
                            dismiss();
                            hideSoftKeyboard();
                            CommonMessage.showTheToast(context, stringResult.getMsg());
                        }else {
                            CommonMessage.IPINfailed_Message(context,UtilPushNotification.language_id);
                        }
                    }catch(Exception e){
                        CommonMessage.failed_Message(context,UtilPushNotification.language_id);
                        e.printStackTrace();
                    }

                }else{
                    // A null response body is reported as a timeout, not as a failure.
                    CommonMessage.getTimeout(context);
                }

            }

            @Override
            public void onError(VolleyError volleyError) {
                try {
                    CommonFunctions.showError(volleyError, context, Profile.getInstance().getLanguageId());
                }catch (Exception e){
                    Toast.makeText(context,""+volleyError, Toast.LENGTH_SHORT).show();
                    CommonFunctions.log(TAG, "Exception E : " + e.toString());
                }
                if(mProgressDialog != null && mProgressDialog.isShowing()){
                    mProgressDialog.dismiss();
                }
            }

        });
	}
	  private void hideSoftKeyboard() {
		  // Uses the dialog window's focused view; if nothing has focus, there is no keyboard
		  // token to hide.
		  View view = getCurrentFocus();
		  if (view != null) {
			  InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
			  imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		  }
	  }

	private void storeMobileNo(){
    	// Writes to the same "UserInfo" preferences that supplied user_key; commit writes
    	// synchronously before the follow-up step runs.
    	SharedPreferences.Editor editor = settings.edit();
  		editor.putString("Phone", mobile_no);
  		editor.commit();
    }

	private void finishAction(){
		storeMobileNo();
		// The first matching branch wins. An edit of the number refreshes the profile if the host
		// is ProfileActivity, otherwise if it is ProfileFragment. Other actions open contact us,
		// ask expert (matched with endsWith) or share. userAction must not be null, and the casts
		// require the context to be an AppCompatActivity or an Activity.
		if(context instanceof ProfileActivity && userAction.equals(AskMobileNoDialog.ACTION_EDIT_MNO)){
			((ProfileActivity)context).getProfile();

		}else if(fragment instanceof ProfileFragment && userAction.equals(AskMobileNoDialog.ACTION_EDIT_MNO)){
			((ProfileFragment)fragment).getProfile();

		}else if(userAction.equals(AskMobileNoDialog.ACTION_CONTACT_US)){
 			CommonFunctions.launchContactUsPage(context);
 			
 		}else if(userAction.endsWith(AskMobileNoDialog.ACTION_ASK_EXPERT)){
 			AppFeatures.launchAskExpert((AppCompatActivity) context, "MENU", null);
 			
 		}else if(userAction.equals(AskMobileNoDialog.ACTION_SHARE_CONTENT)){
 			CommonFunctions.shareContent((Activity)context, shareText);
 		}
	}
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // On a PIN broadcast, the "VerificationPin" extra is written into the field, the
            // countdown is cancelled and regenerate is enabled again. The PIN is then submitted at
            // once if the device is online.
            if(intent.getAction().equals("RML_PIN_RECEIVED")){

                edtIpinNumber.setText(intent.getSerializableExtra("VerificationPin").toString());
                stopProcessWaitingTimer();
                btnRegeneratePin.setEnabled(true);
                btnRegeneratePin.setBackgroundResource(R.drawable.round_corner_button_drawable);
                
                if (CommonMessage.isInternetOn(context)) {
					verifyMobileNo();
				} else {
					CommonMessage.noInternetConnection_Message(context,UtilPushNotification.language_id);
				}
            }
        }
    };
    
    private void registerPinReceiver(){
    	// The filter matches only the "RML_PIN_RECEIVED" action on the app-local broadcast
    	// manager.
    	if(!pinReceiverFlag){
            IntentFilter filter=new IntentFilter();
            filter.addAction("RML_PIN_RECEIVED");
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver,filter);
            pinReceiverFlag = true;
        }
    }
    
    private void unregisterPinReceiver(){
		 if(pinReceiverFlag){
			 LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
			 pinReceiverFlag = false;
         }
    }
}
