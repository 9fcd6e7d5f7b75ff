/*
 * Shows the user's payment transactions in a list, or a localized no-data text in its place when
 * there are none. onCreateView sets up the list, the no-data text and the action bar title in
 * initUI, then starts the server request. Both reply callbacks hide the progress bar before doing
 * anything else. The title and the no-data text use the profile's current language.
 */
package com.bridalin.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bridalin.Activities.R;
import com.bridalin.Adapter.TransactionHistoryListAdapter;
import com.bridalin.Application.Profile;
import com.bridalin.Constants.CommonMessage;
import com.bridalin.Helper.Translator;
import com.bridalin.Pojo.Subscription.TransactionHistory;
import com.bridalin.Pojo.Subscription.UserTransaction;
import com.bridalin.network.ResponseListener;
import com.bridalin.network.ServerCallWrapper.UserSubscriptionsCallWrapper;

import java.util.List;

/**
 * The user's payment transactions, loaded from the server each time the screen opens.
 */
public class TransactionHistoryFragment extends AppBaseFragment {
    public static final String TAG = TransactionHistoryFragment.class.getSimpleName();
    private Activity mActivity;
    private RecyclerView mRecyclerView;
    private TextView mTxtNoData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_transaction_history, container, false);
        // mActivity must be set before initUI and the request, since both use it as their context.
        mActivity = getActivity();
        initUI(v);
        // The request starts only after initUI, because the reply callback writes into
        // mRecyclerView and mTxtNoData.
        getTransactions();
        return v;
    }

    private void initUI(View v) {
        mRecyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mTxtNoData = (TextView) v.findViewById(R.id.txtNoData);
        // The no-data text stays hidden until a 200 reply brings no rows, so an error or a non-200
        // reply never shows it.
        mTxtNoData.setVisibility(View.GONE);
        ((AppCompatActivity) mActivity).getSupportActionBar().setTitle(Translator.getLocalizedText("Transactions", mActivity, Profile.getInstance().getLanguageId()));
    }

    /**
     * 200 with rows shows them, 200 with none or a null list shows the no-data text, 102 shows
     * the other-device message and any other code the server's message.
     */
    private void getTransactions() {
        showProgressBar();
        UserSubscriptionsCallWrapper.getTransactionHistory(mActivity, TAG, new ResponseListener<TransactionHistory>() {
            @Override
            public void onError(VolleyError error) {
                // The progress bar is hidden before the error is shown, so a failed request does
                // not leave it spinning.
                hideProgressBar();
                showError(error);
            }

            @Override
            public void onSuccess(TransactionHistory response) {
                hideProgressBar();
                if (response.getStatusCode() == 200) {
                    List<UserTransaction> transactions = response.getResult();
                    if (transactions != null && transactions.size() > 0) {
                        // The adapter gets the fragment as well as the activity; rows are shown
                        // only when the list is non-null and has at least one entry.
                        mRecyclerView.setAdapter(new TransactionHistoryListAdapter(TransactionHistoryFragment.this, mActivity, transactions));
                        mRecyclerView.setVisibility(View.VISIBLE);
                        // Both views are set on each branch, so the list and the no-data text
                        // never show at the same time.
                        mTxtNoData.setVisibility(View.GONE);
                    } else {
                        mTxtNoData.setText(CommonMessage.getNoDataAvailableMsg(mActivity, Profile.getInstance().getLanguageId()));
                        mTxtNoData.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    }
                } else if (response.getStatusCode() == 102) {
                    // This branch and the next leave the list and the no-data text as they were.
                    CommonMessage.other_device_inuse_Message(mActivity, Profile.getInstance().getLanguageId());
                } else {
                    showMsg(response.getMsg());
                }
            }
        });
    }
}
