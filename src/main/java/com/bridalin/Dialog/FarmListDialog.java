/*
 * Lists the user's farms in a dialog so one can be picked, or opens FarmDetailsDialog to create or
 * complete a farm. Construction inflates the layout and starts getFarms(), but the dialog does not
 * show itself then: onSuccess calls show() only when the server returns a non-empty list. With an
 * empty list it goes straight to a new-farm FarmDetailsDialog and dismisses itself. A tapped farm
 * reaches mCallback only if its required fields are filled and it is not already paid for.
 * Otherwise a popup offers to edit the farm, or a toast says it is linked. farmDetailsArrayList
 * and MAX_ALLOWED are shared by the fetch, the add button and the adapter.
 */
package com.bridalin.Dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bridalin.Activities.R;
import com.bridalin.Adapter.CDFarmListAdapter;
import com.bridalin.Application.Profile;
import com.bridalin.Constants.CommonFunctions;
import com.bridalin.Constants.CommonMessage;
import com.bridalin.Helper.StringUtils;
import com.bridalin.Helper.Translator;
import com.bridalin.Infosets.FarmListInfoset;
import com.bridalin.Interface.ItemClickListener;
import com.bridalin.Interface.LoadWebPageListener;
import com.bridalin.Interface.RMLDialogCallBack;
import com.bridalin.Pojo.FarmManagement.FarmDetails.FarmDetailsModel;
import com.bridalin.network.ResponseListener;
import com.bridalin.network.ServerCallWrapper.FarmDetailsServerWrapper;

import java.util.List;

/**
 * Implements LoadWebPageListener so the network call and the child FarmDetailsDialog can drive
 * this dialog's progress spinner.
 */
public class FarmListDialog extends Dialog implements
        LoadWebPageListener,
        FarmDetailsDialog.FarmDetailsDialogListener {
    public static final String TAG = FarmListDialog.class.getSimpleName();
    private Context mContext = null;
    /**
     * Filled only by a successful fetch; stays null while the request is pending, offline, or
     * failed.
     */
    private List<FarmListInfoset> farmDetailsArrayList = null;
    /**
     * Chooses which product's rules apply to a tapped farm: 0 checks cd_id and seed variety,
     * anything else checks fn_id and crop age.
     */
    private int which;
    private ProgressDialog mProgressDialog = null;
    private FarmSelectedCallback mCallback;
    private RecyclerView recyclerView;
    /**
     * Starts at 0 and is set from the server's max_allowed only when a non-empty list arrives, so
     * the add-farm limit is enforced only after that.
     */
    private int MAX_ALLOWED;

    /**
     * The fetch starts here, so callers should not call show() themselves; the dialog appears from
     * the response handler.
     */
    public FarmListDialog(@NonNull Context context, int which,FarmSelectedCallback mCallback) {
        super(context);
        this.mContext = context;
        this.which = which;
        this.mCallback = mCallback;

        // Must run before setContentView; Android rejects window features requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_cd_farm_list);
        initUI();
        getFarms();
    }

    private void initUI() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewCDFarmList);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Disables nested scrolling so the list scrolls smoothly inside the dialog's own layout.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        TextView textView = (TextView) findViewById(R.id.textSelectFarmCDFarmList);
        textView.setText(Translator.getLocalizedText("select_farm", mContext, Profile.getInstance().getLanguageId()));

        textView = (TextView) findViewById(R.id.textOrCDFarmList);
        textView.setText(Translator.getLocalizedText("or_msg", mContext, Profile.getInstance().getLanguageId()));

        Button button = (Button) findViewById(R.id.buttonCreateFarmList);
        button.setText(Translator.getLocalizedText("add_farm", mContext, Profile.getInstance().getLanguageId()));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null list, such as before the fetch returns, always allows adding. Otherwise
                // the count must be below MAX_ALLOWED: with 3 farms and a limit of 3, the toast is
                // shown instead.
                if(farmDetailsArrayList == null || farmDetailsArrayList.size() < MAX_ALLOWED) {
                    // The wrapper callback forwards a farm created in the details dialog to this
                    // dialog's caller, since this dialog is dismissed right after.
                    new FarmDetailsDialog(mContext, null, FarmListDialog.this, FarmListDialog.this, new FarmSelectedCallback() {
                        @Override
                        public void onFarmSelected(FarmListInfoset farmInfoset) {
                            if (mCallback != null) {
                                mCallback.onFarmSelected(farmInfoset);
                            }
                        }
                    }).show();
                    dismiss();
                }else{
                    // The "###" placeholder in the localized text is replaced with the limit, e.g.
                    // 5.
                    Toast.makeText(mContext,Translator.getLocalizedText("add_farm_limit",mContext,Profile.getInstance().getLanguageId()).replace("###", String.valueOf(MAX_ALLOWED)),Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void getFarms() {
        // With no connection nothing is requested and nothing is shown, so the dialog never
        // appears.
        if (CommonMessage.isInternetOn(mContext)) {
            showWebPageLoading();
            FarmDetailsServerWrapper.getFarms(mContext, TAG, false, new ResponseListener<FarmDetailsModel>() {
                @Override
                public void onError(VolleyError e) {
                    hideWebPageLoading();
                    // Only the spinner is cleared on error; the list dialog stays hidden because
                    // show() was never called.
                    Toast.makeText(mContext, e.toString(), Toast.LENGTH_LONG).show();
                }

                @Override
                public void onSuccess(FarmDetailsModel response) {
                    hideWebPageLoading();
                    // Only 200 fills the list; 102 routes to the other-device-in-use message, and
                    // any other code shows the server's message.
                    if (response.getStatusCode() == 200) {
                        farmDetailsArrayList = response.getResult();

                        if (farmDetailsArrayList != null && !farmDetailsArrayList.isEmpty()) {
                            // show() comes before setRecyclerAdapter so the dialog becomes visible
                            // as soon as data exists.
                            show();
                            setRecyclerAdapter();
                            // Integer.parseInt throws NumberFormatException if max_allowed is
                            // missing or not numeric.
                            MAX_ALLOWED = Integer.parseInt(response.getMax_allowed());
                        } else {
                            // An empty farm list skips the picker and opens the create-farm dialog
                            // directly.
                            new FarmDetailsDialog(mContext, null, FarmListDialog.this, FarmListDialog.this, new FarmSelectedCallback() {
                                @Override
                                public void onFarmSelected(FarmListInfoset farmInfoset) {
                                    if (mCallback != null) {
                                        mCallback.onFarmSelected(farmInfoset);
                                    }
                                }
                            }).show();
                            dismiss();
                        }

                    }else if (response.getStatusCode() == 102) {
                        CommonMessage.other_device_inuse_Message(mContext, Profile.getInstance().getLanguageId());
                    } else
                        Toast.makeText(mContext, response.getMsg(), Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Any exception while building the adapter is printed and the list stays empty rather than
     * crashing the dialog.
     */
    private void setRecyclerAdapter() {
        try {
            CDFarmListAdapter adapter = new CDFarmListAdapter(mContext, farmDetailsArrayList,
                    new ItemClickListener() {
                        @Override
                        public void onItemClicked(Object item, Object extra) {
                            if (mCallback != null) {
                                FarmListInfoset data = (FarmListInfoset) item;
                                if (data != null) {
                                    String cd_id = data.getCd_id();
                                    String fn_id = data.getFn_id();
                                    // Both branches follow the same pattern: an already-paid id
                                    // gives a "farm_linked" toast, a farm missing required fields
                                    // gives the edit popup, and only a complete farm reaches
                                    // mCallback.
                                    if (which == 0) {
                                        if (!CommonFunctions.checkIsPaid(cd_id)) {
                                            // For this product, irrigation, farm area, seed
                                            // variety and sowing date must all be non-empty before
                                            // the farm can be selected.
                                            if (StringUtils.isEmpty(data.getIrrigation()) ||
                                                    StringUtils.isEmpty(data.getFarm_area()) ||
                                                    StringUtils.isEmpty(data.getSeed_variety()) ||
                                                    StringUtils.isEmpty(data.getSowing_date())) {
                                                showPopUp(Translator.getLocalizedText("farm_details_not_updated",
                                                        mContext, Profile.getInstance().getLanguageId()), 1, data);
                                                // The list dialog closes as the popup opens; the
                                                // popup's buttons decide what follows.
                                                dismiss();
                                            } else {
                                                mCallback.onFarmSelected(data);
                                            }
                                        } else {
                                            // The "###" placeholder is filled with the localized
                                            // product title "crop_doctor_title".
                                            String message = Translator.getLocalizedText("farm_linked", mContext,
                                                    Profile.getInstance().getLanguageId()).replace("###",
                                                    Translator.getLocalizedText("crop_doctor_title", mContext,
                                                            Profile.getInstance().getLanguageId()));
                                            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        if (!CommonFunctions.checkIsPaid(fn_id)) {
                                            // This branch needs crop age where the other needs
                                            // seed variety; irrigation, farm area and sowing date
                                            // are required in both.
                                            if (StringUtils.isEmpty(data.getIrrigation()) ||
                                                    StringUtils.isEmpty(data.getFarm_area()) ||
                                                    StringUtils.isEmpty(data.getCrop_age()) ||
                                                    StringUtils.isEmpty(data.getSowing_date())) {
                                                showPopUp(Translator.getLocalizedText("farm_details_not_updated",
                                                        mContext, Profile.getInstance().getLanguageId()), 1, data);
                                                dismiss();
                                            } else {
                                                mCallback.onFarmSelected(data);
                                            }
                                        } else {
                                            // Same linked-farm message as above, but with the
                                            // "farmnutri" title.
                                            String message = Translator.getLocalizedText("farm_linked", mContext,
                                                    Profile.getInstance().getLanguageId()).replace("###",
                                                    Translator.getLocalizedText("farmnutri", mContext,
                                                            Profile.getInstance().getLanguageId()));
                                            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            }
                        }
                    });
            recyclerView.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The positive button opens the details editor for the same farm. The negative button also
     * dismisses this list dialog.
     */
    private void showPopUp(String text, int which, final FarmListInfoset data) {
        new RMLAlertDialog(mContext, null, text, "0", new RMLDialogCallBack() {
            @Override
            public void dialogPositiveClick(DialogInterface dialog) {
                dialog.dismiss();
                showFarmDetailsDialog(data);
            }

            @Override
            public void dialogNegativeClick(DialogInterface dialog) {
                dialog.dismiss();
                FarmListDialog.this.dismiss();
            }
        });

    }

    private void showFarmDetailsDialog(FarmListInfoset data) {
        // Passes null where the create flow passes a FarmSelectedCallback, and adds the existing
        // farm as the final argument.
        new FarmDetailsDialog(mContext, null, FarmListDialog.this, FarmListDialog.this, null, data).show();
    }

    private void showProgressDialog() {
        // Keeps the returned dialog so hideProgressDialog can close it later.
        mProgressDialog = CommonFunctions.getProgressDialog(mContext);
    }

    private void hideProgressDialog() {
        // The null and isShowing checks make hiding harmless before any spinner exists or after it
        // has closed.
        if(mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
    }

    @Override
    public void showWebPageLoading() {
        showProgressDialog();
    }

    @Override
    public void hideWebPageLoading() {
        hideProgressDialog();
    }

    @Override
    public void dialogDismis() {
    }

    /**
     * Receives the farm the user finally settles on, from either the list or a details dialog
     * opened from this one.
     */
    public interface FarmSelectedCallback{
        void onFarmSelected(FarmListInfoset data);
    }
}
