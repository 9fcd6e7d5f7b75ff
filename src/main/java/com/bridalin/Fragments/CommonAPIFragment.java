/*
 * Fetches a list from the API URL and parameter in the fragment arguments, shows it in a vertical
 * RecyclerView, and opens WebViewActivity when an item with a link is tapped. onCreateView sets up
 * the list and starts the request. The callback builds the adapter on status 200, shows a
 * device-in-use message on 102, and otherwise passes the server message to showMsg. When the
 * arguments carry a flurry event name, onResume starts a timed analytics event and onPause ends
 * it, so each visible period is logged once.
 */
package com.bridalin.Fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.bridalin.Activities.R;
import com.bridalin.Activities.WebViewActivity;
import com.bridalin.Adapter.CommonAdapter;
import com.bridalin.Application.Profile;
import com.bridalin.Constants.AppConstants;
import com.bridalin.Constants.CommonFunctions;
import com.bridalin.Constants.CommonMessage;
import com.bridalin.Constants.UtilPushNotification;
import com.bridalin.Helper.FlurryUtil;
import com.bridalin.Helper.RMLAppFlurryAgent;
import com.bridalin.Helper.StringUtils;
import com.bridalin.Pojo.TimelineView.CommonResponse;
import com.bridalin.Pojo.TimelineView.TimelinePrime;
import com.bridalin.network.ResponseListener;
import com.bridalin.network.ServerCallWrapper.CommonServerWrapper;

import java.util.List;

public class CommonAPIFragment extends AppBaseFragment implements CommonAdapter.onItemClickListener {

    private static final String TAG = CommonAPIFragment.class.getSimpleName();
    private Context mContext;
    RecyclerView mRecyclerView;
    private CommonAdapter mAdapter;
    private String flurryEvent;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.common_fragment_api, container, false);

        // CommonTabFragment always puts CALLED_FROM in the bundle, so tab pages skip this block
        // and leave the action bar to the tab screen; a screen opened directly sets its title from
        // the "title" argument.
        if (!getArguments().containsKey(AppConstants.CALLED_FROM)) {
            setHasOptionsMenu(true);
            AppCompatActivity appCompatActivity = ((AppCompatActivity) this.getActivity());
            appCompatActivity.getSupportActionBar().setTitle((String) getArguments().getSerializable("title"));
        }
        Bundle bundle = getArguments();

        // Set before initUI and getResult, which both use it, for the layout manager and the
        // request.
        mContext = getActivity();


        flurryEvent = bundle.getString("flurryEvent");
        initUI(v);
        getResult();
        return v;
    }

    public void getResult() {
        // The dialog stays up until one of the two callbacks hides it.
        showProgressBar();
        String url = (String) getArguments().getSerializable("api_url");
        String param = (String) getArguments().getSerializable("PARAM");

        // Results arrive only through the listener, so the adapter is set only when a response
        // with status 200 comes back.
        CommonServerWrapper.getList(mContext, url, param, TAG, new ResponseListener<CommonResponse>() {
            @Override
            public void onError(VolleyError error) {
                hideProgressBar();
                showError(error);
            }

            @Override
            public void onSuccess(CommonResponse response) {
                hideProgressBar();
                if (response.getStatusCode() == 200) {
                    setAdapter(response.getResult());
                } else if (response.getStatusCode() == 102) {
                    CommonMessage.other_device_inuse_Message(mContext, Profile.getInstance().getLanguageId());
                } else {
                    // An empty server message makes showMsg fall back to the timeout message
                    // instead of a toast.
                    showMsg(response.getMsg());
                }
            }
        });
    }

    /**
     * Each successful response replaces the whole adapter rather than adding to the current list.
     */
    private void setAdapter(List<TimelinePrime> data) {
        mAdapter = new CommonAdapter(getActivity(), data);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initUI(View v) {
        mRecyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        // Tells the RecyclerView that content changes do not change its own size, sparing extra
        // layout passes.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onItemClick(View view, TimelinePrime obj) {
        // Items without a link ignore the tap.
        if (!StringUtils.isEmpty(obj.getLink())) {
            Intent intent = new Intent(mContext, WebViewActivity.class);

            StringBuilder link = new StringBuilder();
            StringBuilder title = new StringBuilder();

            if (!StringUtils.isEmpty(obj.getLink())) {
                link.append(obj.getLink());
                // relative links are resolved against the server base URL
                if (!obj.getLink().startsWith("http://") && !obj.getLink().startsWith("https://"))
                    link.insert(0, UtilPushNotification.BASE_URL);
            }

            // The page title falls back from the item title to its description text, then to a
            // fixed name when both are empty.
            if (!StringUtils.isEmpty(obj.getTitle())) title.append(obj.getTitle());
            else if (!StringUtils.isEmpty(obj.getDescText())) title.append(obj.getDescText());

            intent.putExtra("info_web_link", link.toString());

            String t = title.toString();
            intent.putExtra("nutrient_name_title", StringUtils.isEmpty(t) ? "FarmBee" : t);
            mContext.startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports which menu path opened the screen as the MENU_ACCESSED_BY parameter.
        if (!StringUtils.isEmpty(flurryEvent))
            RMLAppFlurryAgent.logTimedEventWithParam(flurryEvent, FlurryUtil.addParam(null,
                    "MENU_ACCESSED_BY", CommonFunctions.getArgumentValue(getArguments())));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the event begun in onResume; both calls use the same flurryEvent name.
        if (!StringUtils.isEmpty(flurryEvent)) RMLAppFlurryAgent.endTimedEvent(flurryEvent);
    }
}
