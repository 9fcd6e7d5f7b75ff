/*
 * Base fragment that gives subclasses one shared progress dialog and toast helpers, each guarded
 * so it does nothing once the fragment is detached or its activity is finishing. A network failure
 * that reaches onError hides the dialog, then turns the VolleyError into a localized toast.
 * showMsg toasts a message or, when the message is blank, hands off to CommonMessage.getTimeout.
 * Each helper catches and logs its own exceptions, so failures in these UI calls never propagate
 * to callers.
 */
package com.bridalin.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bridalin.Activities.R;
import com.bridalin.Application.Profile;
import com.bridalin.Constants.CommonMessage;
import com.bridalin.Helper.StringUtils;
import com.bridalin.Helper.VolleyErrorHelper;
import com.bridalin.Interface.ProgressInterface;
import com.bridalin.Interface.ToastMsgInterface;
import com.bridalin.network.NetworkListener;

public class AppBaseFragment extends Fragment implements ProgressInterface, ToastMsgInterface,
        NetworkListener.Error {
    /**
     * The one dialog this fragment shows; showProgress replaces it and hideProgressBar dismisses
     * it.
     */
    private ProgressDialog pDialog;

    /**
     * Whitespace-only text counts as empty: null, "" and "  " all return true.
     */
    public static boolean isEmpty(String str) {
        return (str == null || str.trim().length() == 0);
    }

    @Override
    public void showProgressBar() {
        showProgress(false);
    }

    @Override
    public void showProgressBarCancelable() {
        showProgress(true);
    }

    @Override
    public void hideProgressBar() {
        try {
            // A detached fragment has no window to dismiss from, so the dismiss is skipped.
            if (getActivity() != null && isAdded())
                if (pDialog != null) pDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            Log.v("AppBaseFragment", "Error while hiding progress bar");
        }
    }

    /**
     * Any dialog already open is dismissed first, so repeated calls leave at most one dialog on
     * screen.
     */
    private void showProgress(boolean cancelable) {
        try {
            if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
                if (pDialog != null) {
                    pDialog.dismiss();
                    pDialog = null;
                }
                if (getActivity() == null || !isAdded()) return;
                pDialog = new ProgressDialog(getActivity());
                // setContentView comes after show() so the custom spinner layout replaces the
                // dialog's default content, drawn on a transparent window background.
                pDialog.show();
                pDialog.setCancelable(cancelable);
                pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                pDialog.setContentView(R.layout.design_lay_progressbar);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.v("AppBaseFragment", "Error while showing progress bar");
        }
    }

    @Override
    public void showToast(String msg) {
        try {
            if (getActivity() != null && isAdded() && !StringUtils.isEmpty(msg))
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Log.v("AppBaseFragment", "Error while showing msg toast");
        }
    }

    @Override
    public void onError(VolleyError error) {
        hideProgressBar();
        showError(error);
    }

    /**
     * The context and sent-to-server arguments are not used; this behaves exactly like
     * showError(error).
     */
    public void showError(VolleyError error, Context mContext, String sentToServer) {
        showError(error);
    }

    public void showError(VolleyError error) {
        try {
            if (getActivity() != null && isAdded() && error != null) {
                // The message is localized with the profile's language id, and an empty result
                // shows nothing.
                String msg = VolleyErrorHelper.getMessage(error, getActivity().getApplicationContext(),
                        Profile.getInstance().getLanguageId());
                if (!StringUtils.isEmpty(msg)) showToast(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.v("AppBaseFragment", "Error while showing error toast");
        }
    }

    public void showMsg(String msg) {
        try {
            if (getActivity() != null && isAdded()) {
                // Blank or whitespace-only messages go to CommonMessage.getTimeout instead of a
                // toast.
                if (isEmpty(msg)) {
                    CommonMessage.getTimeout(getActivity());

                } else showToast(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.v("AppBaseFragment", "Error while showing msg");
        }
    }
}
