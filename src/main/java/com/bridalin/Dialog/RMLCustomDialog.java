/*
 * Shows a confirmation dialog with a custom layout of one message and two buttons, all labelled
 * with caller-supplied text. The constructor only stores values. Views are looked up in onCreate,
 * which runs when the dialog is first shown, and are then filled by setLabels_LanguagePrefs. A
 * click on either button reports to the RMLDialogCallBack with this dialog and then closes it.
 */
package com.bridalin.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.bridalin.Activities.R;
import com.bridalin.Interface.RMLDialogCallBack;

public class RMLCustomDialog extends Dialog implements View.OnClickListener {
	
	private String strDialogText;
	private TextView mTxtDialog;
	private Button mBtnYes, mBtnNo;
	private String strDlgPositiveBtnTitle,strDlgNegativeBtnTitle;
	private boolean isDialogCancelable;
	private RMLDialogCallBack mDialogCallBack;
	
	public RMLCustomDialog(Context context,String strDialogText,String strDlgPositiveBtnTitle,String strDlgNegativeBtnTitle,
			boolean isDialogCancelable,RMLDialogCallBack mDialogCallBack) {
		super(context);
		this.strDialogText=strDialogText;
		this.strDlgPositiveBtnTitle=strDlgPositiveBtnTitle;
		this.strDlgNegativeBtnTitle=strDlgNegativeBtnTitle;
		this.isDialogCancelable=isDialogCancelable;
		this.mDialogCallBack=mDialogCallBack;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rml_custom_dialog);
		mTxtDialog=(TextView) findViewById(R.id.txt_dia);
		mBtnYes=(Button) findViewById(R.id.btn_yes);
		mBtnNo=(Button) findViewById(R.id.btn_no);
		mBtnYes.setOnClickListener(this);
		mBtnNo.setOnClickListener(this);
		// A transparent window background lets the layout's own shape show instead of the default
		// dialog frame.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		// The caller decides whether a back press or an outside touch may close the dialog; such a
		// close calls neither callback method here.
		setCancelable(isDialogCancelable);
		setLabels_LanguagePrefs();
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_yes:
			// The callback runs before dismiss, so it receives the dialog while it is still
			// showing.
			mDialogCallBack.dialogPositiveClick(this);
			dismiss();
			break;
		case R.id.btn_no:
			mDialogCallBack.dialogNegativeClick(this);
			dismiss();
			break;
		}
		dismiss();
	}

	private void setLabels_LanguagePrefs(){
		mTxtDialog.setText(strDialogText);


		mBtnYes.setText(strDlgPositiveBtnTitle);
		mBtnNo.setText(strDlgNegativeBtnTitle);

	}
}
