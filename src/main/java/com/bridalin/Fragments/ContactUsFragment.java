/*
 * Shows the help screen: a list of contact options chosen by boolean flags in the "UserInfo"
 * shared preferences. onCreateView sets the localized title, builds the option list and hands it
 * to FCContactUsAdapter together with the activity. The options menu is cleared, so no action bar
 * items show on this screen.
 */
package com.bridalin.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bridalin.Activities.R;
import com.bridalin.Adapter.FCContactUsAdapter;
import com.bridalin.Application.Profile;
import com.bridalin.Helper.Translator;
import com.bridalin.Pojo.Inbox.ContactUsOptions;

import java.util.ArrayList;
import java.util.List;

public class ContactUsFragment extends AppBaseFragment {
    public static final String TAG = ContactUsFragment.class.getSimpleName();
    private Context mContext;
    private Activity mActivity;
    private RecyclerView recyclerView;
    /**
     * Filled by buildOPtions before the adapter is created; the adapter is given this same list.
     */
    private List<ContactUsOptions> list = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_reports, container,
                false);
        setHasOptionsMenu(true);
        mActivity = getActivity();
        mContext = getActivity();

        AppCompatActivity appCompatActivity = ((AppCompatActivity) getActivity());
        appCompatActivity.getSupportActionBar().setTitle(Translator.getLocalizedText("help",
                mContext, Profile.getInstance().getLanguageId()));

        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        // Must run before the adapter is built, because the adapter takes the list as it stands at
        // that moment.
        buildOPtions();

        FCContactUsAdapter mAdapter = new FCContactUsAdapter(list, mActivity);
        recyclerView.setAdapter(mAdapter);
        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
    }

    private void buildOPtions() {
        // Clearing first keeps repeated calls from adding each option twice.
        list.clear();
        // This first object is used only by the FAQ entry; later entries each create their own, so
        // no two list entries share an object.
        ContactUsOptions options = new ContactUsOptions();
        SharedPreferences shardpreference = mContext.getSharedPreferences("UserInfo",
                Context.MODE_PRIVATE);

        // Each flag defaults to false, so a missing preference hides that option, and with all
        // three unset the list is empty. Entries are added in the order FAQ, chat, then message.
        if (shardpreference.getBoolean("fd_faq_v2", false)) {
            options.setType("FAQ");
            // Names and descriptions come from Translator keys in the profile's language, and each
            // option type gets its own icon.
            options.setName(Translator.getLocalizedText("faq",
                    mContext, Profile.getInstance().getLanguageId()));
            options.setDesc(Translator.getLocalizedText("faq_desc",
                    mContext, Profile.getInstance().getLanguageId()));
            options.setIcon(R.drawable.ic_faq);
            list.add(options);
        }

        if (shardpreference.getBoolean("fd_chat", false)) {
            options = new ContactUsOptions();
            options.setType("CHAT");
            options.setName(Translator.getLocalizedText("talk_to_us",
                    mContext, Profile.getInstance().getLanguageId()));
            options.setDesc(Translator.getLocalizedText("talk_to_us_desc",
                    mContext, Profile.getInstance().getLanguageId()));
            options.setIcon(R.drawable.news_interviews);
            list.add(options);
        }

        if (shardpreference.getBoolean("show_ask", false)) {
            options = new ContactUsOptions();
            options.setType("MSG");
            options.setName(Translator.getLocalizedText("write_to_us",
                    mContext, Profile.getInstance().getLanguageId()));
            options.setDesc(Translator.getLocalizedText("write_to_us_desc", mContext,
                    Profile.getInstance().getLanguageId()));
            options.setIcon(R.drawable.experthelp_grid);
            list.add(options);
        }
    }

}
