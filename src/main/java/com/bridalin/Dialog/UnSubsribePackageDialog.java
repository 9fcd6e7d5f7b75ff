/*
 * Asks the user to confirm cancelling a subscription package. On yes, it hands the package's ids
 * to UserSubscriptionsFragment.cancelSubscription. The constructor stores the package, language id
 * and fragment. onCreate inflates the layout, wires both buttons to this dialog's onClick and sets
 * their localized texts. Either button closes the dialog; no does nothing else.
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
import com.bridalin.Fragments.UserSubscriptionsFragment;
import com.bridalin.Helper.Translator;
import com.bridalin.Pojo.Subscription.UserPackages;

public class UnSubsribePackageDialog extends Dialog implements View.OnClickListener {

    private TextView mTxtDialog;
    private Button mBtnYes, mBtnNo;
    private String Language_id;
    private UserPackages.Package mPackage;
    private Context mContext;
   /**
    * This fragment receives the cancel request; the dialog only passes the ids and leaves the
    * cancellation itself to the fragment.
    */
   private UserSubscriptionsFragment fragmentcontext;

    public UnSubsribePackageDialog(Context context, String languageId, UserPackages.Package mPackage, UserSubscriptionsFragment activityContext) {
        super(context);
        this.fragmentcontext=activityContext;
        this.mContext=context;
        this.Language_id = languageId;
        this.mPackage = mPackage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout must provide txt_dia, btn_yes and btn_no, because the lookups and listener
        // wiring below depend on them.
        setContentView(R.layout.close_app_dialog);
        mTxtDialog = (TextView) findViewById(R.id.txt_dia);
        mBtnYes = (Button) findViewById(R.id.btn_yes);
        mBtnNo = (Button) findViewById(R.id.btn_no);
        mBtnYes.setOnClickListener(this);
        mBtnNo.setOnClickListener(this);
        setLabels_LanguagePrefs();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_yes:
                // The package id and subscription id are read from the stored package at click
                // time, and the call runs before dismiss.
                fragmentcontext.cancelSubscription(mPackage.getPkg_id(),mPackage.getSubscription_id());
                dismiss();
                break;
            case R.id.btn_no:
                dismiss();
                break;
        }
        dismiss();
    }

    private void setLabels_LanguagePrefs() {
        // The texts use the language id passed to the constructor rather than the profile's, so
        // the caller controls the language.
        mTxtDialog.setText(Translator.getLocalizedText("Unsubscribe_Confirmation", mContext, Language_id));
        mBtnYes.setText(Translator.getLocalizedText("yes", mContext, Language_id));
        mBtnNo.setText(Translator.getLocalizedText("no", mContext, Language_id));
    }
}
