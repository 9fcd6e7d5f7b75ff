package com.bridalin.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bridalin.Activities.ProfileOptionsLandingActivity;
import com.bridalin.Activities.R;
import com.bridalin.Activities.ShowProfileActivity;
import com.bridalin.Adapter.myProfileOptionListAdapter;
import com.bridalin.Application.Profile;
import com.bridalin.Helper.StringUtils;
import com.bridalin.Helper.Translator;
import com.bridalin.Infosets.OptionsData;

import java.util.ArrayList;
import java.util.List;

/**
 * The "My profile" hub: the user's photo, name and mobile number above a list of profile options.
 * A tap on the photo opens ShowProfileActivity to view or change it. A tap on an option opens
 * ProfileOptionsLandingActivity with the option's localized label as "optionName", which is what
 * that activity matches to pick its screen.
 */
public class MyProfileFragment extends AppBaseFragment implements View.OnClickListener, myProfileOptionListAdapter.onItemClickListener {
    public static final String TAG = MyProfileFragment.class.getSimpleName();
    private Activity mActivity;
    private ImageView mImgProfile;
    private TextView mTxtName, mTxtMobile;
    private RecyclerView mRecyclerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my_profile, container, false);
        mActivity = getActivity();
        setHasOptionsMenu(true);
        initUI(v);
        setOptionList();
        return v;
    }

    private void initUI(View v) {
        // The menu passes the localized title in the arguments; without it the "myprofile" label
        // is used.
        String title = getArguments() != null ? getArguments().getString("title") : null;
        if (StringUtils.isEmpty(title)) {
            title = Translator.getMenuTextMyProfie(mActivity, Profile.getInstance().getLanguageId());
        }
        ((AppCompatActivity) mActivity).getSupportActionBar().setTitle(title);
        ((AppCompatActivity) mActivity).getSupportActionBar().setSubtitle(null);

        mImgProfile = (ImageView) v.findViewById(R.id.imgMyProfile);
        mTxtName = (TextView) v.findViewById(R.id.txtMyProfileName);
        mTxtMobile = (TextView) v.findViewById(R.id.txtMyProfileMobile);
        mImgProfile.setOnClickListener(this);

        mRecyclerView = (RecyclerView) v.findViewById(R.id.recyclerViewProfileOptions);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * The header is filled on every resume, so a photo or name changed on another screen shows
     * when the user comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        setProfileHeader();
    }

    private void setProfileHeader() {
        Profile profile = Profile.getInstance();
        String name = "";
        if (!StringUtils.isEmpty(profile.getUserFirstName())) {
            name = profile.getUserFirstName();
        }
        if (!StringUtils.isEmpty(profile.getUserlastName())) {
            name = (name + " " + profile.getUserlastName()).trim();
        }
        mTxtName.setText(name);
        mTxtMobile.setText(StringUtils.isEmpty(profile.getMobile_number()) ? "" : profile.getMobile_number());

        Glide.with(mActivity)
                .load(profile.getProfileImageUrl())
                .centerCrop()
                .error(R.drawable.rml_placeholder_logo)
                .placeholder(R.drawable.rml_placeholder_logo)
                .into(mImgProfile);
    }

    /**
     * The labels are the ones ProfileOptionsLandingActivity compares "optionName" with, in the
     * profile's current language.
     */
    private void setOptionList() {
        String lang = Profile.getInstance().getLanguageId();
        List<OptionsData> options = new ArrayList<>();
        options.add(new OptionsData(Translator.getLocalizedText("EditProfile", mActivity, lang), android.R.drawable.ic_menu_edit));
        options.add(new OptionsData(Translator.getLocalizedText("MySmartTools", mActivity, lang), android.R.drawable.ic_menu_manage));
        options.add(new OptionsData(Translator.getLocalizedText("Transactions", mActivity, lang), android.R.drawable.ic_menu_agenda));
        options.add(new OptionsData(Translator.getLocalizedText("ask_expert_chat", mActivity, lang), android.R.drawable.ic_menu_help));
        options.add(new OptionsData(Translator.getMenuTextNotification(mActivity, lang), android.R.drawable.ic_popup_reminder));
        options.add(new OptionsData(Translator.getMenuTextSettings(mActivity, lang), android.R.drawable.ic_menu_preferences));

        myProfileOptionListAdapter adapter = new myProfileOptionListAdapter(mActivity, options);
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgMyProfile:
                Intent intent = new Intent(mActivity, ShowProfileActivity.class);
                intent.putExtra("ImagePath", Profile.getInstance().getProfileImageUrl());
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onItemClick(View view, OptionsData obj) {
        Intent intent = new Intent(mActivity, ProfileOptionsLandingActivity.class);
        intent.putExtra("optionName", obj.getOptionName());
        startActivity(intent);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes the previous screen's menu items while this screen is shown.
        menu.clear();
    }
}
