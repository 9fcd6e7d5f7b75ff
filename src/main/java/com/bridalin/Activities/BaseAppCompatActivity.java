/*
 * Common base for the app's screens, providing one reusable progress dialog, long toasts and
 * display of Volley network errors. Subclasses call showProgressBar or showProgressBarCancelable
 * before work and hideProgressBar after it. onError, from NetworkListener.Error, hides the dialog
 * and then shows a message localized with the Profile language ID. Each UI helper catches its own
 * exceptions and logs them at verbose level instead of letting them propagate.
 */
package com.bridalin.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bridalin.Application.Profile;
import com.bridalin.Constants.CommonMessage;
import com.bridalin.Helper.StringUtils;
import com.bridalin.Helper.VolleyErrorHelper;
import com.bridalin.Interface.ProgressInterface;
import com.bridalin.Interface.ToastMsgInterface;
import com.bridalin.network.NetworkListener;

public class BaseAppCompatActivity extends AppCompatActivity implements ProgressInterface, ToastMsgInterface, NetworkListener.Error {

    /**
     * Holds at most one dialog at a time and is null whenever none is showing.
     */
    private ProgressDialog pDialog;

    /**
     * Treats null and whitespace-only text as empty; for example, "  " trims to length 0 and
     * returns true.
     */
    public static boolean isEmpty(String text){
        return ((text == null) || (text.trim().length()==0)) ? true : false;
    }

    @Override
    public void showProgressBar() {
        showProgress(false);
    }

    @Override
    public void showProgressBarCancelable() {
        showProgress(true);
    }

    /**
     * Any earlier dialog is dismissed first so that repeated calls never stack dialogs. Nothing is
     * shown while the activity is finishing. show() runs before setContentView so that the custom
     * layout replaces the default dialog content, and color 0 makes the window background fully
     * transparent.
     */
    private void showProgress(boolean isCancelable) {
        try {
            if (!isFinishing()) {
                if (pDialog != null) {
                    pDialog.dismiss();
                    pDialog = null;
                }
                pDialog = new ProgressDialog(this);
                pDialog.show();
                pDialog.setCancelable(isCancelable);
                pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                pDialog.setContentView(R.layout.design_lay_progressbar);
            }
        } catch (Exception e) {
            Log.v(BaseAppCompatActivity.class.getSimpleName(), "Error while showing progress bar");
        }
    }

    @Override
    public void hideProgressBar() {
        try {
            if (pDialog != null) {
                // dismiss() releases the dialog window, and the next showProgress creates a new
                // one.
                pDialog.dismiss();
                pDialog = null;
            }
        } catch (Exception e) {
            Log.v(BaseAppCompatActivity.class.getSimpleName(), "Error while hiding progress bar");
        }
    }

    @Override
    public void showToast(String msg) {
        // Null or empty messages produce no toast.
        if(!StringUtils.isEmpty(msg)){
            try {
                Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                Log.v(BaseAppCompatActivity.class.getSimpleName(), "Error while showing toast");
            }
        }
    }

    @Override
    public void onError(VolleyError error) {
        // The dialog is dismissed first so it does not stay on screen after a failed request.
        hideProgressBar();
        showError(error);
    }

    /**
     * The context and TAG arguments are ignored; this activity is used for both.
     */
    public void showError(VolleyError error, Context context, String TAG) {
        showError(error);
    }

    public void showError(VolleyError error) {
        try {
            // A null error or a finishing activity produces no message.
            if(error != null && !isFinishing()) {
                String message = VolleyErrorHelper.getMessage(error, this, Profile.getInstance().getLanguageId());
                if(!StringUtils.isEmpty(message)) {
                    showToast(message);
                }
            }
        } catch (Exception e) {
            Log.v(BaseAppCompatActivity.class.getSimpleName(), "Error while showing error toast");
        }
    }

    public void showMsg(String msg) {
        try {
            // An empty message goes to CommonMessage.getTimeout instead of showing a toast.
            if (BaseAppCompatActivity.isEmpty(msg)) {
                CommonMessage.getTimeout(this);
            } else {
                showToast(msg);
            }
        } catch (Exception e) {
            Log.v(BaseAppCompatActivity.class.getSimpleName(), "Error while showing msg toast");
        }
    }
}
