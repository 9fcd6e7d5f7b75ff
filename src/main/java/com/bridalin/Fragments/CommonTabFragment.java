/*
 * Builds a tabbed screen from a submenu passed as a JSON string in the "SUBMENU" argument.
 * onCreateView parses that JSON into menu items. setUpViewPager turns each item into a page: a
 * DynamicMenuFragment when it has an article link, a CommonAPIFragment when it has only an API
 * URL, and no page when it has neither. getMenuParams builds each page's arguments and always
 * marks them as called from "TAB", so the pages leave the action bar to this screen. The pages sit
 * in a child-fragment pager whose tabs take the items' menu titles.
 */
package com.bridalin.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridalin.Activities.R;
import com.bridalin.Constants.AppConstants;
import com.bridalin.Helper.StringUtils;
import com.bridalin.appmenu.TaMenuItem;

import java.util.ArrayList;
import java.util.List;

public class CommonTabFragment extends AppBaseFragment {

    private static final String TAG = CommonTabFragment.class.getSimpleName();

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private Context mContext;
    private List<TaMenuItem> list;
    private Adapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.common_tab_fragment, container, false);

        // Enabling the options menu makes onCreateOptionsMenu run, which clears the host
        // activity's items for this screen.
        setHasOptionsMenu(true);
        ((AppCompatActivity) this.getActivity()).getSupportActionBar().setTitle((String) getArguments().getSerializable("title"));

        String strList = (String) getArguments().getSerializable("SUBMENU");
        //Parsing the Json to List
        if (!StringUtils.isEmpty(strList)) {
            // A TypeToken is needed because Gson cannot see the element type of a generic
            // ArrayList at runtime.
            list = new Gson().fromJson(strList, new TypeToken<ArrayList<TaMenuItem>>() {
            }.getType());
        }

        mContext = getActivity();

        initUi(v);
        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing after the super call removes every item, so no action bar menu shows while this
        // screen is visible.
        menu.clear();
    }

    private void initUi(View v) {
        mViewPager = (ViewPager) v.findViewById(R.id.viewpager);
        mTabLayout = (TabLayout) v.findViewById(R.id.tabs);
        setUpViewPager();
    }

    private void setUpViewPager() {
        // The child fragment manager is used because the pages are nested inside this fragment.
        adapter = new Adapter(getChildFragmentManager());
        for (int i = 0; i < list.size(); i++) {
            TaMenuItem item = list.get(i);
            // When an item has both an article link and an API URL, the article link wins, the
            // same order getMenuParams follows.
            if (!StringUtils.isEmpty(item.getArticleLink())) {
                Fragment obj = new DynamicMenuFragment();
                obj.setArguments(getMenuParams(item));
                adapter.addFragment(obj, item.getMenuTitle());
            } else if (!StringUtils.isEmpty(list.get(i).getApi())) {
                Fragment obj = new CommonAPIFragment();
                obj.setArguments(getMenuParams(item));
                adapter.addFragment(obj, item.getMenuTitle());
            }
        }
        mViewPager.setAdapter(adapter);
        // Creates one tab per added page, labelled by getPageTitle; skipped items leave no gap
        // because tabs follow the adapter's positions.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    private Bundle getMenuParams(TaMenuItem item) {
        Bundle bundle = new Bundle();
        // CommonAPIFragment checks for this key and, finding it, leaves the action bar title
        // alone.
        bundle.putString(AppConstants.CALLED_FROM, "TAB");
        if (!StringUtils.isEmpty(item.getArticleLink())) {
            bundle.putString("LINK", item.getArticleLink());
            // The page sets the action bar title to NAME, so it keeps this screen's title.
            bundle.putString("NAME", (String) getArguments().getSerializable("title"));
            bundle.putString("flurryEvent", item.getFlurryEvent());
        } else if (!StringUtils.isEmpty(item.getApi())) {
            bundle.putString("api_url", item.getApi());
            bundle.putString("PARAM", item.getParam());
            bundle.putString("title", item.getMenuTitle());
            bundle.putString("flurryEvent", item.getFlurryEvent());

        }
        return bundle;
    }

    /**
     * Keeps pages and titles in two parallel lists that addFragment fills together, so position i
     * always maps to a matching page and title.
     */
    public static class Adapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragments = new ArrayList<>();
        private final List<String> mFragmentTitles = new ArrayList<>();

        public Adapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment, String title) {
            mFragments.add(fragment);
            mFragmentTitles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitles.get(position);
        }
    }

}
