/*
 * Drives a horizontal bottom menu bar: BottomMenus builds the items from the current language,
 * menuType and selectedItem, BottomBarAdapter shows them, and each tap becomes a parameter map
 * that is routed to a screen. Callers set menuType, selectedItem and optionally
 * farmDetailsInfoset, then call loadMenu before reloadMenu, setSelected or reSetSelectedItem,
 * because those later calls reuse the list and adapter that loadMenu creates. Clicks from the main
 * bar and the sub-menu bar both come back through the listener methods and go through
 * getMenuParams and openMenu. Depending on the farm details and the host activity, openMenu
 * returns to MainActivity, finishes the current screen, swaps a fragment or starts CommonActivity.
 */
package com.bridalin.Helper.TimelineHelper;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bridalin.Activities.BaseAppCompatActivity;
import com.bridalin.Activities.CommonActivity;
import com.bridalin.Activities.R;
import com.bridalin.Adapter.BottomBarAdapter;
import com.bridalin.Adapter.BottomBarSubMenuAdapter;
import com.bridalin.Application.Profile;
import com.bridalin.Constants.CommonFunctions;
import com.bridalin.Fragments.AppBaseFragment;
import com.bridalin.Helper.StringUtils;
import com.bridalin.Infosets.FarmDetailsInfoset;
import com.bridalin.MainActivity;
import com.bridalin.appmenu.AppMenus;
import com.bridalin.appmenu.BottomMenus;
import com.bridalin.appmenu.TaMenuItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SetBottomBar implements BottomBarAdapter.OnItemClickListener, BottomBarSubMenuAdapter.OnItemClickListener {

    private Context mContext;
    private BaseAppCompatActivity mActivity;

    private RecyclerView mBottomBarRecyclerView, mBottomBarSubMenuRecyclerView;

    /**
     * When non-null, this changes how HOME and FARM_MANAGEMENT taps are handled in openMenu, and
     * it is passed to CommonActivity as the FarmDetails extra.
     */
    private FarmDetailsInfoset farmDetailsInfoset;

    /**
     * Menu type and selected item feed BottomMenus.buildTheMenu on every rebuild, so a change only
     * takes effect on the next loadMenu, reloadMenu or setSelected call.
     */
    private AppMenus.TYPE menuType;

    private LinearLayout mLaySubMenu;

    private BottomBarAdapter bottomBarAdapter;

    /**
     * The list instance handed to BottomBarAdapter; later rebuilds clear and refill this same
     * object instead of replacing it.
     */
    private List<TaMenuItem> list;
    private AppMenus.ITEM selectedItem;

    /**
     * Context and activity come from the fragment, so it must be attached and its activity must be
     * a BaseAppCompatActivity, or the cast throws.
     */
    public SetBottomBar(AppBaseFragment baseFragment, RecyclerView recyclerView, RecyclerView recyclerViewSubMenu,
                        LinearLayout linearLayout) {
        this.mContext = baseFragment.getContext();
        this.mActivity = (BaseAppCompatActivity) baseFragment.getActivity();

        this.mBottomBarRecyclerView = recyclerView;
        this.mBottomBarSubMenuRecyclerView = recyclerViewSubMenu;

        this.mLaySubMenu = linearLayout;
    }

    public SetBottomBar(BaseAppCompatActivity mActivity, RecyclerView recyclerView, RecyclerView recyclerViewSubMenu,
                        LinearLayout linearLayout) {
        this.mContext = mActivity;
        this.mActivity = mActivity;

        this.mBottomBarRecyclerView = recyclerView;
        this.mBottomBarSubMenuRecyclerView = recyclerViewSubMenu;

        this.mLaySubMenu = linearLayout;
    }

    /**
     * Must run before reloadMenu, setSelected and reSetSelectedItem, which use the list and
     * adapter created here.
     */
    public void loadMenu() {
        initBottomBar();
    }


    /**
     * With onResume true, the first selected item of the current list is looked up and the rebuilt
     * item with the same eng_name is selected, so the highlighted tab survives the rebuild; if no
     * name matches, nothing is selected. With onResume false the first rebuilt item is selected.
     */
    public void reloadMenu(boolean onResume) {
        List<TaMenuItem> list = BottomMenus.buildTheMenu(mContext, Profile.getInstance().getLanguageId(),
                menuType, selectedItem);

        if (onResume) {
            TaMenuItem taMenuItem = null;
            for (int i = 0; i < this.list.size(); i++) {
                if (this.list.get(i).isSelected()) {
                    taMenuItem = this.list.get(i);
                    break;
                }
            }

            if (taMenuItem != null && !StringUtils.isEmpty(taMenuItem.getEng_name())) {
                for (int i = 0; i < list.size(); i++) {
                    String eng_name = list.get(i).getEng_name();
                    if (!StringUtils.isEmpty(eng_name) && eng_name.equals(taMenuItem.getEng_name())) {
                        list.get(i).setSelected(true);
                        break;
                    }
                }
            }

        } else {
            if (list != null && list.size() > 0) {
                list.get(0).setSelected(true);
            }
        }

        // The list is refilled in place so the adapter keeps the same instance, and
        // notifyDataSetChanged then redraws every row.
        this.list.clear();
        this.list.addAll(0, list);
        bottomBarAdapter.notifyDataSetChanged();
    }

    public void loadFirst() {
        if (list != null && list.size() > 0) {
            //open the first item by default
            openMenu(getMenuParams(list.get(0)), list.get(0));
        }
    }

    /**
     * buildTheMenu must return at least one item, since index 0 is marked selected without a size
     * check.
     */
    private void initBottomBar() {
        list = BottomMenus.buildTheMenu(mContext, Profile.getInstance().getLanguageId(),
                menuType, selectedItem);

        list.get(0).setSelected(true);

        LinearLayoutManager linearLayoutManager
                = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);


        mBottomBarRecyclerView.setLayoutManager(linearLayoutManager);
        bottomBarAdapter = new BottomBarAdapter(list, mContext);
        bottomBarAdapter.setOnItemClickListener(this);
        mBottomBarRecyclerView.setAdapter(bottomBarAdapter);
    }

    @Override
    public void onItemClick(View view, TaMenuItem taMenuItem) {
        // The sub-menu panel is hidden before any main-bar tap is handled, so a panel opened for
        // another item does not stay visible.
        slideDownSubMenu();
        Map<String, String> params = getMenuParams(taMenuItem);
        openMenu(params, taMenuItem);
    }

    private void initBottomBarSubMenu(List<TaMenuItem> list) {

        LinearLayoutManager linearLayoutManager
                = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);


        mBottomBarSubMenuRecyclerView.setLayoutManager(linearLayoutManager);
        BottomBarSubMenuAdapter bottomBarAdapter = new BottomBarSubMenuAdapter(list, mContext);
        bottomBarAdapter.setOnItemClickListener(this);
        mBottomBarSubMenuRecyclerView.setAdapter(bottomBarAdapter);

        slideUpSubMenu();
    }

    @Override
    public void onSubMenuItemClick(View view, TaMenuItem taMenuItem) {
        Map<String, String> params = getMenuParams(taMenuItem);
        slideDownSubMenu();
        openMenu(params, taMenuItem);
    }

    /**
     * Starts from the timeline base map and adds one group by priority. A non-empty sub-menu is
     * stored as JSON under SUBMENU; otherwise an article link adds url and flurryEvent; otherwise
     * an API path adds api_url, PARAM and flurryEvent. An item with none of these gets only the
     * base entries, and an item with both a sub-menu and an article link gets only SUBMENU.
     */
    private Map<String, String> getMenuParams(TaMenuItem taMenuItem) {
        HashMap<String, String> params = CommonFunctions.getTimelineBottomParam();

        if (taMenuItem.getSub_menu() != null && taMenuItem.getSub_menu().size() > 0) {

            Gson gson = new GsonBuilder().create();
            String json = gson.toJson(taMenuItem.getSub_menu());  // convert sub menu to json

            params.put("SUBMENU", json);
        } else if (!StringUtils.isEmpty(taMenuItem.getArticleLink())) {
            params.put("url", taMenuItem.getArticleLink());
            params.put("flurryEvent", taMenuItem.getFlurryEvent());
        } else if (!StringUtils.isEmpty(taMenuItem.getApi())) {
            params.put("api_url", taMenuItem.getApi());
            params.put("PARAM", taMenuItem.getParam());
            params.put("flurryEvent", taMenuItem.getFlurryEvent());
        }
        return params;
    }

    /**
     * The farm-details cases are checked first. Inside a farm screen, HOME clears back to
     * MainActivity and FARM_MANAGEMENT just finishes the current activity, and neither uses the
     * parameters. Otherwise a MainActivity host opens the item as a fragment with the parameters
     * attached to it, and any other host starts CommonActivity.
     */
    private void openMenu(Map<String, String> params, final TaMenuItem taMenuItem) {
        if (farmDetailsInfoset != null && taMenuItem.getMenuItemID() == AppMenus.ITEM.HOME) {
            Intent i = new Intent(mContext, MainActivity.class);
            // With CLEAR_TOP, activities above an existing MainActivity in the task are closed,
            // and finishing this one as well leaves MainActivity on top.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mContext.startActivity(i);
            mActivity.finish();
        } else if (farmDetailsInfoset != null && taMenuItem.getMenuItemID() == AppMenus.ITEM.FARM_MANAGEMENT) {
            mActivity.finish();
        } else if (mActivity instanceof MainActivity) {
            taMenuItem.setAppParams(params);
            AppMenus.openMenuFragmentV2(null, (MainActivity) mActivity, taMenuItem);
        } else {
            // The cast holds for maps from getMenuParams, whose base map is a HashMap, and it
            // selects the Serializable putExtra overload.
            openCommonActivity((HashMap<String, String>) params, taMenuItem);
        }
    }

    private void slideDownSubMenu() {
        Animation slide = AnimationUtils.loadAnimation(mActivity, R.anim.slide_out_up);

        mLaySubMenu.setVisibility(View.GONE);
        mLaySubMenu.startAnimation(slide);
    }

    private void slideUpSubMenu() {
        Animation slide = AnimationUtils.loadAnimation(mActivity, R.anim.slide_in_up);

        mLaySubMenu.setVisibility(View.VISIBLE);
        mLaySubMenu.startAnimation(slide);
    }

    private void openCommonActivity(HashMap<String, String> params, final TaMenuItem taMenuItem) {
        Intent intent = new Intent(mActivity, CommonActivity.class);
        intent.putExtra("MENU", taMenuItem);
        intent.putExtra("PARAM", params);
        intent.putExtra("FarmDetails", farmDetailsInfoset);
        mActivity.startActivity(intent);
    }

    public AppMenus.ITEM getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(AppMenus.ITEM selectedItem) {
        this.selectedItem = selectedItem;
    }

    /**
     * Unlike setSelectedItem, this also tells the adapter to move its highlight to the given item.
     */
    public void reSetSelectedItem(AppMenus.ITEM selectedItem) {
        this.selectedItem = selectedItem;
        bottomBarAdapter.resetSelectionOnBackPressed(selectedItem);
    }

    public AppMenus.TYPE getMenuType() {
        return menuType;
    }

    public void setMenuType(AppMenus.TYPE menuType) {
        this.menuType = menuType;
    }

    public FarmDetailsInfoset getFarmDetailsInfoset() {
        return farmDetailsInfoset;
    }

    public void setFarmDetailsInfoset(FarmDetailsInfoset farmDetailsInfoset) {
        this.farmDetailsInfoset = farmDetailsInfoset;
    }

    /**
     * Rebuilds the menu and selects the item whose eng_name equals the given one. Entries before
     * the match are explicitly cleared, while the match and any later entries keep what
     * buildTheMenu set. A null item, or one without eng_name, installs the rebuilt list unchanged.
     */
    public void setSelected(TaMenuItem taMenuItem) {
        List<TaMenuItem> list1 = BottomMenus.buildTheMenu(mContext, Profile.getInstance().getLanguageId(),
                menuType, selectedItem);

        if (taMenuItem != null && !StringUtils.isEmpty(taMenuItem.getEng_name())) {
            for (int i = 0; i < list1.size(); i++) {
                String eng_name = list1.get(i).getEng_name();
                if (!StringUtils.isEmpty(eng_name) && eng_name.equals(taMenuItem.getEng_name())) {
                    list1.get(i).setSelected(true);
                    break;
                } else {
                    list1.get(i).setSelected(false);
                }
            }
        }

        this.list.clear();
        this.list.addAll(0, list1);
        bottomBarAdapter.notifyDataSetChanged();
    }
}
