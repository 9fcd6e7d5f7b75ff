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
import com.bridalin.Adapter.UserSubscriptionsAdapter;
import com.bridalin.Application.Profile;
import com.bridalin.Constants.CommonMessage;
import com.bridalin.Dialog.UnSubsribePackageDialog;
import com.bridalin.Helper.Translator;
import com.bridalin.Pojo.Subscription.UserPackages;
import com.bridalin.network.ResponseListener;
import com.bridalin.network.ServerCallWrapper.UserSubscriptionsCallWrapper;

import org.json.JSONObject;

import java.util.List;

/**
 * "My smart tools": the user's packages, loaded from the server each time the screen opens. The
 * cancel button of an active, cancelable package asks for confirmation with
 * UnSubsribePackageDialog, which calls cancelSubscription; a cancelled package reloads the list.
 */
public class UserSubscriptionsFragment extends AppBaseFragment implements UserSubscriptionsAdapter.OnItemClickListener {
    public static final String TAG = UserSubscriptionsFragment.class.getSimpleName();
    private Activity mActivity;
    private RecyclerView mRecyclerView;
    private TextView mTxtNoData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_user_subscriptions, container, false);
        mActivity = getActivity();
        initUI(v);
        getSubscriptions();
        return v;
    }

    private void initUI(View v) {
        mRecyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mTxtNoData = (TextView) v.findViewById(R.id.txtNoData);
        mTxtNoData.setVisibility(View.GONE);
        ((AppCompatActivity) mActivity).getSupportActionBar().setTitle(Translator.getLocalizedText("MySmartTools", mActivity, Profile.getInstance().getLanguageId()));
    }

    /**
     * 200 with packages shows them, 200 with none shows the no-data text, 102 shows the
     * other-device message and any other code the server's message.
     */
    private void getSubscriptions() {
        showProgressBar();
        UserSubscriptionsCallWrapper.getAllSubscriptions(mActivity, TAG, new ResponseListener<UserPackages>() {
            @Override
            public void onError(VolleyError error) {
                hideProgressBar();
                showError(error);
            }

            @Override
            public void onSuccess(UserPackages response) {
                hideProgressBar();
                if (response.getStatusCode() == 200) {
                    List<UserPackages.Package> packages = response.getResult();
                    if (packages != null && packages.size() > 0) {
                        // A new adapter per load, so a reload after a cancellation shows the new
                        // statuses.
                        UserSubscriptionsAdapter adapter = new UserSubscriptionsAdapter(mActivity, packages);
                        adapter.setOnItemClickListener(UserSubscriptionsFragment.this);
                        mRecyclerView.setAdapter(adapter);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        mTxtNoData.setVisibility(View.GONE);
                    } else {
                        showNoData();
                    }
                } else if (response.getStatusCode() == 102) {
                    CommonMessage.other_device_inuse_Message(mActivity, Profile.getInstance().getLanguageId());
                } else {
                    showMsg(response.getMsg());
                }
            }
        });
    }

    private void showNoData() {
        mTxtNoData.setText(CommonMessage.getNoDataAvailableMsg(mActivity, Profile.getInstance().getLanguageId()));
        mTxtNoData.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    /**
     * The adapter calls this for the cancel button; the package comes from the button's tag.
     */
    @Override
    public void onItemClick(View view, UserPackages.Package pkgData) {
        new UnSubsribePackageDialog(mActivity, Profile.getInstance().getLanguageId(), pkgData, this).show();
    }

    /**
     * Called by UnSubsribePackageDialog on yes. The reply is a JSON object with status and msg;
     * its message is shown, and on 200 the list is loaded again.
     */
    public void cancelSubscription(String pkgId, String subscriptionId) {
        showProgressBar();
        UserSubscriptionsCallWrapper.cancelSubscription(pkgId, subscriptionId, mActivity, TAG, new ResponseListener<JSONObject>() {
            @Override
            public void onError(VolleyError error) {
                hideProgressBar();
                showError(error);
            }

            @Override
            public void onSuccess(JSONObject response) {
                hideProgressBar();
                // optInt also reads a status sent as text, e.g. "200".
                int status = response.optInt("status");
                if (status == 200) {
                    // An empty msg shows nothing here, unlike showMsg's timeout text.
                    showToast(response.optString("msg"));
                    getSubscriptions();
                } else if (status == 102) {
                    CommonMessage.other_device_inuse_Message(mActivity, Profile.getInstance().getLanguageId());
                } else {
                    showMsg(response.optString("msg"));
                }
            }
        });
    }
}
