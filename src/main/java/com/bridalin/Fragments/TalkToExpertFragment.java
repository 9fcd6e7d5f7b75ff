/*
 * Lists the user's expert-query tickets, first from the local feedback table and then from the
 * server. onCreateView wires the views in initUI, translates the category labels, paints the
 * cached rows through loadOfflineData and then fires feedBack. A 200 reply that has rows replaces
 * the table contents and rebuilds the adapter. Swipe-to-refresh, the refresh menu item and a set
 * AppConstants.IS_REFRESH_TTE flag on resume all reach the same request through updateInbox. The
 * ticketType resolved from the "param" argument goes to QueriesChatViewActivity both when a new
 * ticket is opened and when an existing one is tapped.
 */
package com.bridalin.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bridalin.Activities.QueriesChatViewActivity;
import com.bridalin.Activities.R;
import com.bridalin.Adapter.TalkToExpertAdapter;
import com.bridalin.Application.Profile;
import com.bridalin.Constants.AppConstants;
import com.bridalin.Constants.CommonMessage;
import com.bridalin.Constants.UtilPushNotification;
import com.bridalin.DatabaseHandler.FeedbackDbHandler;
import com.bridalin.Helper.RMLAppFlurryAgent;
import com.bridalin.Helper.Translator;
import com.bridalin.Infosets.Inboxinfoset;
import com.bridalin.Pojo.Inbox.FeedBackData;
import com.bridalin.network.ResponseListener;
import com.bridalin.network.ServerCallWrapper.WriteToUsServerCallWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TalkToExpertFragment extends AppBaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, TalkToExpertAdapter.onItemClickListener {
    public static final String TAG = TalkToExpertFragment.class.getSimpleName();
    private RecyclerView mRecyclerView;
    private ArrayList<Inboxinfoset> mList = new ArrayList<>();
    private TalkToExpertAdapter adapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView mTxtNoData;
    private FeedbackDbHandler feddbackDB;
    FloatingActionButton mFabAddnewticket;
    private Activity mActivity;
    /**
     * Category sent with every QueriesChatViewActivity launch; it stays empty unless onResume maps
     * a "param" argument to a server category.
     */
    private String ticketType = "";
    /**
     * Default labels. setLanguageSpecificData overwrites price through offer and library with
     * localized text, while other keeps "Other"; checkTypeExist compares incoming arguments
     * against these values by position.
     */
    private String price = "price";
    private String weather = "weather";
    private String bulletin = "bulletin";
    private String advisory = "advisory";
    private String offer = "offer";
    private String library = "Library";
    private String other = "Other";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.talk_to_expert_fragment, container, false);
        mActivity = getActivity();
        setHasOptionsMenu(true);
        // initUI has to run before loadOfflineData and feedBack, because it creates the database
        // handler and finds the views both of them touch.
        initUI(v);
        // The labels must be localized before onResume calls checkTypeExist, or an argument in the
        // user's language would not match.
        setLanguageSpecificData();
        loadOfflineData();
        // Cached rows are on screen first; feedBack(false) then shows the blocking progress bar
        // while the server copy is fetched.
        feedBack(false);
        return v;
    }

    /**
     * The lookup key for bulletin is "news". For English, library comes from a string resource;
     * other languages use the "pop" key.
     */
    private void setLanguageSpecificData() {
        price = Translator.getLocalizedText("price", mActivity, Profile.getInstance().getLanguageId());
        weather = Translator.getLocalizedText("weather", mActivity, Profile.getInstance().getLanguageId());
        bulletin = Translator.getLocalizedText("news", mActivity, Profile.getInstance().getLanguageId());
        advisory = Translator.getLocalizedText("advisory", mActivity, Profile.getInstance().getLanguageId());
        offer = Translator.getLocalizedText("offer", mActivity, Profile.getInstance().getLanguageId());
        if (Profile.getInstance().getLanguageId().equalsIgnoreCase("EN")) {
            library = getResources().getString(R.string.nav_library);
        } else {
            library = Translator.getLocalizedText("pop", mActivity, Profile.getInstance().getLanguageId());
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        RMLAppFlurryAgent.logTimedEvent("Inbox Access");

        // The flag is consumed once: it triggers a reload, then is cleared so later resumes do not
        // fetch again unless something sets it anew.
        if (AppConstants.IS_REFRESH_TTE) {
            updateInbox(false);
        }
        AppConstants.IS_REFRESH_TTE = false;

        // Arguments are read again on every resume. An empty param leaves ticketType alone, but a
        // non-empty param that matches no label resets it to an empty string.
        Bundle bundle = getArguments();
        if (null != bundle) {
            String ticketTypeEcom = bundle.getString("param");
            if (!TextUtils.isEmpty(ticketTypeEcom))
                ticketType = checkTypeExist(ticketTypeEcom);

        }
    }

    /**
     * Finds the argument's position among the localized labels and returns the server category at
     * the same key in getArrayType. For example, an argument equal to the weather label is at
     * index 1, which maps to "Content - Weather". The match is exact and case-sensitive, and if
     * two labels translate to the same text, indexOf picks the earlier one.
     */
    private String checkTypeExist(String ticketTypeEcom) {
        String ticketType = "";
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(price);
        arrayList.add(weather);
        arrayList.add(bulletin);
        arrayList.add(advisory);
        arrayList.add(offer);
        arrayList.add(library);
        arrayList.add("CropDoc");
        arrayList.add("SoDoc");
        arrayList.add("FarmNutri");
        arrayList.add("Diagnosis");
        arrayList.add(other);
        if (arrayList.contains(ticketTypeEcom)) {
            int indexof = arrayList.indexOf(ticketTypeEcom);
            ticketType = getArrayType().get(indexof);
        }
        return ticketType;
    }

    /**
     * Keys 0 to 10 must stay in step with the list order in checkTypeExist; adding or moving an
     * entry in only one of them shifts every later mapping.
     */
    private Map<Integer, String> getArrayType() {
        Map<Integer, String> getType = new HashMap<>();
        getType.put(0, "Content - Price");
        getType.put(1, "Content - Weather");
        getType.put(2, "Content - News");
        getType.put(3, "Content - Advisory");
        getType.put(4, "Share and Incentive");
        getType.put(5, "Content - Library");
        getType.put(6, "Content - CropDoc");
        getType.put(7, "Content - SoDoc");
        getType.put(8, "Content - FarmNutri");
        getType.put(9, "Content - Diagnosis");
        getType.put(10, "Other");
        return getType;
    }


    private void initUI(View v) {
        // The writable database is requested up front, before loadOfflineData reads from the
        // handler.
        feddbackDB = new FeedbackDbHandler(mActivity);
        feddbackDB.getWritableDatabase();
        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swiperefreshTTE);
        mTxtNoData = (TextView) v.findViewById(R.id.txtNoData);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.lstinbox);
        mFabAddnewticket = (FloatingActionButton) v.findViewById(R.id.fabAddnewticket);
        mFabAddnewticket.setOnClickListener(this);
        mTxtNoData.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mSwipeRefreshLayout.setColorSchemeColors(Color.GREEN, Color.RED, Color.BLUE, ContextCompat.getColor(mActivity,
                R.color.profile_orange));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(Translator.getLocalizedText("ask_expert_chat", getActivity(), Profile.getInstance().getLanguageId()));
    }

    @Override
    public void onRefresh() {
        // When offline, the spinner the swipe just started is stopped at once. The message uses
        // UtilPushNotification.language_id rather than the Profile language.
        if (!CommonMessage.isInternetOn(mActivity)) {
            mSwipeRefreshLayout.setRefreshing(false);
            String lang = UtilPushNotification.language_id;
            CommonMessage.noInternetConnection_Message(mActivity, lang);
        } else {
            mSwipeRefreshLayout.setRefreshing(true);
            updateInbox(true);
        }
    }

    /**
     * This Method is used to call Feedback API
     */
    private void feedBack(final boolean isRefresh) {

        // A swipe already shows its own spinner, so the blocking progress bar is shown only for
        // calls that are not swipes.
        if (!isRefresh)
            showProgressBar();

        WriteToUsServerCallWrapper.GetFeedBack("", mActivity, TAG, new ResponseListener<FeedBackData>() {

            @Override
            public void onError(VolleyError volleyError) {
                // Failure clears both indicators, the progress bar and any swipe spinner, after
                // the error is shown.
                hideProgressBar();
                showError(volleyError);
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }

            }

            @Override
            public void onSuccess(FeedBackData feedBackData) {
                try {

                    // A 200 reply with rows refreshes the cache and the list, and a 200 reply with
                    // an empty list shows the no-data prompt. A null result changes nothing. Code
                    // 102 shows the other-device-in-use message, and any other code shows the
                    // server's message.
                    if (feedBackData.getStatusCode() == 200) {
                        List<Inboxinfoset> mListTemp = feedBackData.getResult();
                        if (mListTemp != null) {
                            if (mListTemp.size() > 0) {

                                mRecyclerView.setVisibility(View.VISIBLE);
                                // The table is cleared before the new rows are written, so tickets
                                // absent from the server reply do not linger in the cache.
                                feddbackDB.clearData();
                                feddbackDB.addUpdateFeedbackData(mListTemp);

                                refreshInbox(mListTemp);


                                mTxtNoData.setVisibility(View.GONE);
                            } else {
                                mTxtNoData.setText(Translator.getLocalizedText("new_Ticket_NoData", mActivity, Profile.getInstance().getLanguageId()));
                                mTxtNoData.setVisibility(View.VISIBLE);
                                mRecyclerView.setVisibility(View.GONE);
                            }

                        }
                    } else if (feedBackData.getStatusCode() == 102) {
                        CommonMessage.other_device_inuse_Message(mActivity, Profile.getInstance().getLanguageId());

                    } else {
                        showMsg(feedBackData.getMsg());
                    }
                    if (mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This sits outside the try, so the progress bar is dismissed even if handling the
                // reply throws.
                hideProgressBar();

            }
        });


    }

    @Override
    public void onPause() {
        super.onPause();
        RMLAppFlurryAgent.endTimedEvent("Inbox Access");
    }


    private void refreshInbox(List<Inboxinfoset> mListTemp) {

        // The result list must be an ArrayList for this cast. It is sorted in place by
        // Inboxinfoset's natural ordering, and a fresh adapter replaces the old one rather than
        // being updated.
        mList = (ArrayList<Inboxinfoset>) mListTemp;
        Collections.sort(mList);
        adapter = new TalkToExpertAdapter(getActivity(), mList);
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }

    }


    /**
     * This method is used to load Feedback data from table if its exists.
     */
    private void loadOfflineData() {
        // Uses the same sorting and adapter setup as refreshInbox. With an empty table, the
        // no-data text is shown instead, and tapping it starts a new ticket through onClick.
        if (!feddbackDB.isEmpty()) {
            mList = feddbackDB.getFeedbackData();
            Collections.sort(mList);
            adapter = new TalkToExpertAdapter(getActivity(), mList);
            adapter.setOnItemClickListener(this);
            mRecyclerView.setAdapter(adapter);
            mTxtNoData.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mTxtNoData.setText(Translator.getLocalizedText("new_Ticket_NoData", mActivity, Profile.getInstance().getLanguageId()));
            mTxtNoData.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * isRefresh is true only from a swipe, which keeps the blocking progress bar hidden; the menu
     * item and the resume flag pass false.
     */
    private void updateInbox(boolean isRefresh) {
        feedBack(isRefresh);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The floating button and the empty-list prompt both lead to creating a new ticket.
            case R.id.fabAddnewticket:
            case R.id.txtNoData:
                navigateToNextScreen();
                break;
        }
    }

    private void navigateToNextScreen() {
        Intent intent = new Intent(mActivity, QueriesChatViewActivity.class);
        // Marks the launch as a new ticket and carries the category resolved in onResume, which
        // may be empty.
        intent.putExtra(AppConstants.TICKET_STATE, "createNewTicket");
        intent.putExtra("ticketType", ticketType);
        intent.putExtra("AskExpertTile", true);
        startActivity(intent);
    }

    @Override
    public void onItemClick(View view, Inboxinfoset item) {
        Intent intent = new Intent(mActivity, QueriesChatViewActivity.class);
        intent.putExtra(AppConstants.TICKET_ID, String.valueOf(item.getId()));
        // The complaint and the solution are trimmed, so both getters must return non-null text or
        // this throws.
        intent.putExtra(AppConstants.COMPLAINT, item.getComplaint().trim());
        intent.putExtra(AppConstants.SOLUTION_TO_CUSTOMER, item.getSolutionToCustomer().trim());
        intent.putExtra(AppConstants.TICKET_CREATED_ON, item.getCreatedOn());
        intent.putExtra(AppConstants.TICKET_USER_ID, item.getAuthorId());
        intent.putExtra(AppConstants.MOBILE_NO, item.getMobileNo());
        intent.putExtra(AppConstants.TICKET_STATUS, item.getStatusId());
        intent.putExtra("ticketType", ticketType);
        // An existing ticket is opened in the "oldTicket" state with its id, texts, dates, author
        // and status.
        intent.putExtra(AppConstants.TICKET_STATE, "oldTicket");
        intent.putExtra("AskExpertTile", true);
        startActivity(intent);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        try {
            // The menu is cleared before inflating so only this screen's items show. Any
            // exception, such as a missing item, is swallowed, and the menu then keeps whatever
            // was inflated.
            menu.clear();
            inflater.inflate(R.menu.menu_talk_to_expert, menu);
            MenuItem refresh = menu.findItem(R.id.refresh);
            String language_id = Profile.getInstance().getLanguageId();
            String refresh_text = Translator.getLocalizedText("refresh", mActivity, language_id);
            refresh.setTitle(refresh_text);

        } catch (Exception ex) {

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {


            case R.id.refresh:
                // Reloads with the blocking progress bar, then returns false, so the selection is
                // not reported as consumed.
                updateInbox(false);
                return false;

        }
        return super.onOptionsItemSelected(item);
    }
}
