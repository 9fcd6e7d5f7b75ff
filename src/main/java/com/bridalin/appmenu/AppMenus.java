/*
 * Builds the item lists for the app's drawer and grid menus, and turns a chosen item into a screen
 * change or an immediate action. buildTheMenu takes four fixed items and keeps those that pass the
 * profile and hidden-menu checks for the requested menu type. It then inserts server-defined items
 * read from a JSON array. openMenu is reached directly or through the two openMenuFragment
 * wrappers: it packs the item's parameters into a Bundle, picks a fragment or starts an activity
 * for the item's ITEM id, and swaps any chosen fragment into R.id.content_frame. The checks read
 * the "UserInfo" shared preferences through the static settings field, which is reassigned before
 * each use.
 */
package com.bridalin.appmenu;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.bridalin.Activities.EditPriceActivity;
import com.bridalin.Activities.R;
import com.bridalin.Application.Profile;
import com.bridalin.Constants.CommonFunctions;
import com.bridalin.Fragments.CommonAPIFragment;
import com.bridalin.Fragments.CommonTabFragment;
import com.bridalin.Fragments.ContactUsFragment;
import com.bridalin.Fragments.CropDoctorGridFragment;
import com.bridalin.Fragments.DMNewFragment;
import com.bridalin.Fragments.DynamicMenuFragment;
import com.bridalin.Fragments.FAQfragment;
import com.bridalin.Fragments.FarmFragment;
import com.bridalin.Fragments.FarmMainFragment;
import com.bridalin.Fragments.MyProfileFragment;
import com.bridalin.Fragments.NotificationFragment;
import com.bridalin.Fragments.PestAlertsMapFragment;
import com.bridalin.Fragments.ProfileFragment;
import com.bridalin.Fragments.RMLAppSettingsFragment;
import com.bridalin.Fragments.ReportsFragment;
import com.bridalin.Fragments.TalkToExpertFragment;
import com.bridalin.Fragments.TimelineFragment;
import com.bridalin.Fragments.WeatherFragment;
import com.bridalin.Helper.AppFeatures;
import com.bridalin.Helper.AppModeUtil;
import com.bridalin.Helper.RMLAppFlurryAgent;
import com.bridalin.Helper.StringUtils;
import com.bridalin.Helper.Translator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppMenus
{
    /**
     * Menu ids that openMenu switches on. Constant names are matched by Enum.valueOf against
     * app_menu strings and by toString against the stored hidden_menus list, so renaming a
     * constant changes which stored strings select or hide it.
     */
    public enum ITEM
    {
        HOME, PRICE, WEATHER, NEWS, ADVISORY, ALERTS, LIBRARY, PROFILE, EDITPROFILE, CONTACT_US, TNC, CHAT, EVENTS, CLASSIFIED, SETTINGS, FAQ, UPGRADE, CROP_DOC, DIGIMANDI, FARM_MANAGEMENT, NUTRITION_MANAGEMENT, SOIL_TEST, DIAGNOSIS, RATEUS, SHARE, REPORTS, ASKEXPERT, TIMELINE, TIMELINE_ACTIONS, DEFAULT, GRID, OLD_SEASONS, HELP, ALERT_MAP, FARM, AROUNDME;
    }
    
    /**
     * Which menu a list is built for. applyFilter and appendDynamicMenuItems only set visibility
     * for DRAWER and GRID, so for BOTTOM both keep no item.
     */
    public enum TYPE
    {
        DRAWER, GRID, BOTTOM;
    }
    
    /**
     * JSON keys read from each dynamic menu object; the sample structure in appendDynamicMenuItems
     * shows them together.
     */
    private static final String DM_NAME = "name";
    private static final String DM_ISDWMENU = "isDrawerMenu";
    private static final String DM_ISGDENU = "isGridMenu";
    private static final String DM_GDLINK = "gdIcLink";
    private static final String DM_DWLINK = "dwIcLink";
    private static final String DM_ARTICLE_LINK = "link";
    private static final String DM_DRAWER_ORDER = "orderDrawer";
    private static final String DM_FLURRY_EVENT = "flurryEvent";
    private static final String DM_GRID_ORDER = "orderGrid";
    private static final String NO_SUBSCRIPTION_CONSTANT = "0";
    /**
     * Shared by staticMenus and checkProfileConfig, each of which reassigns it from the "UserInfo"
     * preferences before reading it.
     */
    private static SharedPreferences settings;
    
    /**
     * Fixed items are upgrade, share, rate us and terms, each with a localized title. Their order
     * here is the base order that dynamic items are later inserted into by position.
     */
    private static List<TaMenuItem> staticMenus(Context i_context, String i_language)
    {
        List<TaMenuItem> menuItems = new ArrayList<TaMenuItem>();
        menuItems.add(new TaMenuItem(R.drawable.update_icon, R.drawable.update_icon, Translator.getUpgradeText(i_context, i_language), false, true, ITEM.UPGRADE));
        menuItems.add(new TaMenuItem(R.drawable.rml_share, R.drawable.rml_share, Translator.getLocalizedText("share_menu", i_context, i_language), false, true, ITEM.SHARE));
        menuItems.add(new TaMenuItem(R.drawable.star_full, R.drawable.star_full, Translator.getLocalizedText("rate_us", i_context, i_language), false, true, ITEM.RATEUS));
        menuItems.add(new TaMenuItem(R.drawable.tnc, R.drawable.tnc, Translator.getTNCText(i_context, i_language), false, true, ITEM.TNC));
        settings = i_context.getSharedPreferences("UserInfo", 0);
        return menuItems;
    }
    
    /**
     * Check whether the menu has to be displayed or not based on profile
     * configurations
     */
    private static boolean checkProfileConfig(Context context, TaMenuItem item, List hiddenMenus)
    {
        boolean isShowMenu = false;
        settings = context.getSharedPreferences("UserInfo", 0);
        ITEM itemId = item.getMenuItemID();
        // Each id has its own rule, and only the default branch consults the hidden list, so CHAT,
        // CONTACT_US, UPGRADE and LIBRARY cannot be hidden through hidden_menus.
        switch (itemId)
        {
            case CHAT:
                // Stays hidden unless the show_chat preference has been stored as true.
                isShowMenu = settings.getBoolean("show_chat", false);
                break;
            case CONTACT_US:
                isShowMenu = Profile.getInstance().isPaid();
                break;
            case UPGRADE:
                // Shown when the version check fails
                isShowMenu = true;
                try
                {
                    String latestVer = Profile.getInstance().getAppVersion();
                    // An unset stored version reads as an empty string, and the comparison result
                    // alone then decides visibility.
                    String curVer = settings.getString("cur_app_ver", "");
                    isShowMenu = CommonFunctions.versionCompare(latestVer, curVer);
                    CommonFunctions.log("versions", latestVer + "\t" + curVer);
                }
                catch (Exception ex)
                {
                    CommonFunctions.log(AppMenus.class.getName(), "Ex:" + ex.toString());
                }
                break;
            case LIBRARY:
                String popUrl = settings.getString("pop_url", "");
                // Shown only when a non-empty pop_url has been stored.
                isShowMenu = popUrl.length() != 0 ? true : false;
                break;
            default:
                // An item is hidden only when its enum name appears in the list. For example,
                // hidden_menus of ["SHARE"] drops SHARE but keeps RATEUS and TNC.
                isShowMenu = hiddenMenus.isEmpty() ? true : hiddenMenus.contains(itemId.toString()) ? false : true;
                break;
        }
        return isShowMenu;
    }
    
    /**
     * Static Menu based on Profile configuration and Filtered Based on Menu
     * Type(Drawer, Grid and Bottom)
     */
    private static List<TaMenuItem> getFilteredStaticMenus(Context i_context, String i_language, TYPE i_menuType)
    {
        List<TaMenuItem> staticMenus = AppMenus.staticMenus(i_context, i_language);
        List<TaMenuItem> finalMenuList = AppMenus.applyFilter(i_context, staticMenus, i_menuType);
        return finalMenuList;
    }
    
    /**
     * Apply Menu Filter based on Menu Type
     */
    private static List<TaMenuItem> applyFilter(Context i_context, List<TaMenuItem> i_menus, TYPE i_menuType)
    {
        
        List<TaMenuItem> displayMenuItems = new ArrayList<TaMenuItem>();
        
        // hidden_menus holds a JSON array of ITEM names. When it is absent or empty the list stays
        // empty, and checkProfileConfig shows every item that reaches its default branch.
        String hiddenMenusJson = i_context.getSharedPreferences("UserInfo", 0).getString("hidden_menus", "");
        
        ArrayList<String> hiddedMenuitems = new ArrayList<String>();
        if (!StringUtils.isEmpty(hiddenMenusJson))
        {
            hiddedMenuitems = (ArrayList<String>) CommonFunctions.fromJson(hiddenMenusJson, new TypeToken<ArrayList<String>>()
            {
            }.getType());
        }
        
        for (int i = 0, size = i_menus.size(); i < size; i++)
        {
            TaMenuItem menuItem = i_menus.get(i);
            // An item needs both the profile check and its own flag for the requested menu type.
            // For BOTTOM, displayMenu stays false and the result is empty.
            boolean addItem = checkProfileConfig(i_context, menuItem, hiddedMenuitems);
            boolean displayMenu = false;
            
            if (i_menuType == TYPE.DRAWER)
            {
                displayMenu = menuItem.isDrawerMenu();
            }
            else if (i_menuType == TYPE.GRID)
            {
                displayMenu = menuItem.isGridMenu();
            }
            
            if (addItem && displayMenu)
            {
                displayMenuItems.add(menuItem);
            }
            
        }
        return displayMenuItems;
    }
    
    /**
     * Append Dynamic Menu Items
     */
    private static void appendDynamicMenuItems(Context i_context, List<TaMenuItem> i_menus, TYPE i_menuType)
    {
        // Dynamic items come from a JSON array supplied by CommonFunctions.getDynamicMenu; a null
        // array adds nothing.
        JSONArray dynamicMenuArr = CommonFunctions.getDynamicMenu(i_context);
        
        if (dynamicMenuArr == null || dynamicMenuArr.length() < 0)
        {
            return;
        }
        
        for (int count = 0; count < dynamicMenuArr.length(); count++)
        {
            // Sample Structure for Dynamic Menu
            // {"name":"...","flurryEvent":"...","link":"...","dwIcLink":"...","gdIcLink":"...","isGridMenu":true,"isDrawerMenu":true,"orderGrid":0,"orderDrawer":0}
            
            try
            {
                JSONObject menuObj = null;
                TaMenuItem newMenuItem = new TaMenuItem();
                // optString, optBoolean and optInt return an empty string, false and 0 for missing
                // keys. So an object without isDrawerMenu is never shown in the drawer, and a
                // missing order appends the item at the end.
                menuObj = dynamicMenuArr.getJSONObject(count);
                newMenuItem.setMenuTitle(menuObj.optString(DM_NAME));
                newMenuItem.setArticleLink(menuObj.optString(DM_ARTICLE_LINK));
                newMenuItem.setDrawerMenuIconLink(menuObj.optString(DM_DWLINK));
                newMenuItem.setGridMenuIconLink(menuObj.optString(DM_GDLINK));
                newMenuItem.setGridMenu(menuObj.optBoolean(DM_ISGDENU));
                newMenuItem.setDrawerMenu(menuObj.optBoolean(DM_ISDWMENU));
                newMenuItem.setFlurryEvent(menuObj.optString(DM_FLURRY_EVENT));
                // DEFAULT makes openMenu route the item by its app parameters rather than to a
                // fixed screen.
                newMenuItem.setMenuItemID(ITEM.DEFAULT);
                
                boolean markVisible = false;
                int order = 0;
                if (i_menuType == TYPE.DRAWER)
                {
                    markVisible = newMenuItem.isDrawerMenu();
                    order = menuObj.optInt(DM_DRAWER_ORDER);
                }
                else if (i_menuType == TYPE.GRID)
                {
                    markVisible = newMenuItem.isGridMenu();
                    order = menuObj.optInt(DM_GRID_ORDER);
                }
                
                if (markVisible)
                {
                    // order counts positions in the list built so far. With three items, order 2
                    // inserts at index 2 and shifts the third item down, while order 0, a negative
                    // value or order 5 appends at the end. Later dynamic items see the list
                    // already grown by earlier ones.
                    if (order >= 1 && i_menus.size() >= order)
                    {
                        
                        i_menus.add(order, newMenuItem);
                    }
                    else
                    {
                        i_menus.add(newMenuItem);
                    }
                    
                }
            }
            catch (Exception ex)
            {
                // A malformed entry is logged and skipped, and the remaining entries are still
                // processed.
                ex.printStackTrace();
            }
        }
    }
    
    /**
     * Menu Will invoke Here
     */
    
    public static List<TaMenuItem> buildTheMenu(Context i_Context, String i_Language, TYPE i_menuType)
    {
        // Static items are filtered first, so dynamic order values index into the filtered list
        // rather than the full static list.
        List<TaMenuItem> menuItems = AppMenus.getFilteredStaticMenus(i_Context, i_Language, i_menuType);
        AppMenus.appendDynamicMenuItems(i_Context, menuItems, i_menuType);
        return menuItems;
    }
    
    /**
     * Open Menu Fragment
     */
    public static void openMenuFragment(Fragment fragment, AppCompatActivity i_ActionBarActivity, ITEM i_Menu, String i_title, Intent i_extra, Map<String, String> i_appParams)
    {
        // Starts from an empty Bundle, which openMenu fills from the title and i_appParams.
        Bundle args = new Bundle();
        AppMenus.openMenu(fragment, i_ActionBarActivity, i_Menu, i_title, i_appParams, args);
    }
    
    /**
     * Open Menu from a menu item, resolving its app menu id first
     */
    public static void openMenuFragmentV2(Fragment fragment, AppCompatActivity i_ActionBarActivity, TaMenuItem i_menu)
    {
        
        // A non-empty app_menu string overrides the item's id. Enum.valueOf is case-sensitive; a
        // string matching no ITEM constant keeps the item's existing id.
        if (!StringUtils.isEmpty(i_menu.getApp_menu()))
        {
            try
            {
                i_menu.setMenuItemID(ITEM.valueOf(i_menu.getApp_menu()));
            }
            catch (IllegalArgumentException ex)
            {
                CommonFunctions.log(AppMenus.class.getName(), "Ex:" + ex.toString());
            }
        }
        // Both the title and the app parameters are taken from the menu item itself.
        Bundle args = new Bundle();
        AppMenus.openMenu(fragment, i_ActionBarActivity, i_menu.getMenuItemID(), i_menu.getMenuTitle(), i_menu.getAppParams(), args);
    }
    
    /**
     * Pops entries one at a time with popBackStackImmediate until none remain, so the stack is
     * empty on return; a null manager is ignored.
     */
    private static void clearBackStack(FragmentManager i_fragmentManager)
    {
        if (i_fragmentManager == null)
        {
            return;
        }
        
        while (i_fragmentManager.getBackStackEntryCount() != 0)
        {
            i_fragmentManager.popBackStackImmediate();
        }
    }
    
    /**
     * Fills the caller's Bundle in place, or a new one when that is null. Nothing is added when
     * i_AppParams is null, not even the title. A url param is stored as LINK with the title as
     * NAME, and api_url also copies PARAM, which is null when that key is absent.
     */
    private static Bundle buildArgBundle(Bundle i_Args, Map<String, String> i_AppParams, String i_title)
    {
        
        Bundle args = i_Args;
        if (i_Args == null)
        {
            args = new Bundle();
        }
        
        if (i_AppParams != null)
        {
            args.putString("title", i_title);
            if (i_AppParams.containsKey("MENU_ACCESSED_BY"))
            {
                args.putString("MENU_ACCESSED_BY", i_AppParams.get("MENU_ACCESSED_BY"));
            }
            if (i_AppParams.containsKey("SUBMENU"))
            {
                args.putString("SUBMENU", i_AppParams.get("SUBMENU"));
            }
            if (i_AppParams.containsKey("url"))
            {
                args.putString("LINK", i_AppParams.get("url"));
                args.putString("NAME", i_title);
            }
            if (i_AppParams.containsKey("api_url"))
            {
                args.putString("api_url", i_AppParams.get("api_url"));
                args.putString("PARAM", i_AppParams.get("PARAM"));
            }
            if (i_AppParams.containsKey("flurryEvent"))
            {
                args.putString("flurryEvent", i_AppParams.get("flurryEvent"));
            }
        }
        return args;
    }
    
    /**
     * Common to open Menu from Drawer and from Grid
     */
    public static void openMenu(Fragment fragment, AppCompatActivity i_ActionBarActivity, ITEM i_Menu, String i_Title, Map<String, String> i_AppParams, Bundle args)
    {
        Fragment newFragment = null;
        String title = i_Title;
        args = buildArgBundle(args, i_AppParams, i_Title);
        // Each case either sets newFragment, to be shown after the switch, or acts at once by
        // starting an activity, sharing or showing a message. In the second case newFragment stays
        // null and no transaction runs.
        switch (i_Menu)
        {
            case EDITPROFILE:
                newFragment = new ProfileFragment();
                break;
            case PROFILE:
                newFragment = new MyProfileFragment();
                break;
            case SETTINGS:
                newFragment = new RMLAppSettingsFragment();
                break;
            case FARM_MANAGEMENT:
                newFragment = new FarmMainFragment();
                break;
            case OLD_SEASONS:
                // Opens the same fragment as FARM_MANAGEMENT, told apart only by the IS_CLC_FARM
                // and IsInit flags in its arguments.
                args.putBoolean("IS_CLC_FARM", true);
                args.putBoolean("IsInit", false);
                newFragment = new FarmMainFragment();
                break;
            case CROP_DOC:
                newFragment = new CropDoctorGridFragment();
                break;
            case DIGIMANDI:
                newFragment = new DMNewFragment();
                break;
            case PRICE:
                // My price points: the screen that adds, replaces and deletes them.
                i_ActionBarActivity.startActivity(new Intent(i_ActionBarActivity, EditPriceActivity.class));
                break;
            case CONTACT_US:
                // A MAIN parameter equal to main, ignoring case, opens the expert screen in place
                // with the title as param. Otherwise the ask-expert flow is launched from the
                // activity, or from the fragment when no activity is given, and a title of MENU is
                // replaced by an empty string.
                String mainParam = i_AppParams != null ? i_AppParams.get("MAIN") : null;
                if (!TextUtils.isEmpty(mainParam) && mainParam.equalsIgnoreCase("main"))
                {
                    args.putString("param", i_Title);
                    newFragment = new TalkToExpertFragment();
                    newFragment.setArguments(args);
                }
                else if (i_ActionBarActivity != null)
                {
                    if (title.equalsIgnoreCase("MENU"))
                    {
                        AppFeatures.launchAskExpert(i_ActionBarActivity, "", args);
                    }
                    else
                    {
                        AppFeatures.launchAskExpert(i_ActionBarActivity, title, args);
                    }
                }
                else
                {
                    AppFeatures.launchAskExpert(fragment, title, args);
                }
                break;
            case UPGRADE:
                String appPackageName = i_ActionBarActivity.getPackageName();
                RMLAppFlurryAgent.logEvent("Update App Click");
                try
                {
                    // A market: URI opens the store app. When no activity can handle it,
                    // startActivity throws ActivityNotFoundException and the https store page is
                    // opened instead.
                    i_ActionBarActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                }
                catch (ActivityNotFoundException anfe)
                {
                    i_ActionBarActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                break;
            case TNC:
                newFragment = AppFeatures.launchTNC();
                break;
            case RATEUS:
                String packageName = i_ActionBarActivity.getPackageName();
                try
                {
                    // Uses the same store fallback as UPGRADE, without the analytics event.
                    i_ActionBarActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                }
                catch (ActivityNotFoundException anfe)
                {
                    i_ActionBarActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
                break;
            case FAQ:
                newFragment = new FAQfragment();
                // PAGE comes from the MAIN parameter when present, and from the title otherwise.
                if (i_AppParams != null && i_AppParams.containsKey("MAIN"))
                {
                    args.putString("PAGE", i_AppParams.get("MAIN"));
                }
                else
                {
                    args.putString("PAGE", i_Title);
                }
                break;
            case SHARE:
                CommonFunctions.shareContent(i_ActionBarActivity, "");
                break;
            case REPORTS:
                newFragment = new ReportsFragment();
                break;
            case HOME:
                // HOME only changes the screen in TIMELINE mode; in any other mode newFragment
                // stays null and nothing happens.
                String appMode = AppModeUtil.getAppMode(i_ActionBarActivity);
                if (appMode.equals("TIMELINE"))
                {
                    FragmentManager fragmentManager = i_ActionBarActivity.getSupportFragmentManager();
                    clearBackStack(fragmentManager);
                    // After the stack is cleared, an existing timeline screen is kept as it is and
                    // the method returns before any transaction.
                    if (fragmentManager.findFragmentById(R.id.content_frame) instanceof TimelineFragment)
                    {
                        return;
                    }
                    newFragment = new TimelineFragment();
                }
                break;
            case AROUNDME:
                newFragment = new TimelineFragment();
                break;
            case FARM:
                newFragment = new FarmFragment();
                break;
            case TIMELINE:
                newFragment = new TimelineFragment();
                break;
            case DIAGNOSIS:
                newFragment = new FarmMainFragment();
                // Reuses the farm screen with IsDiagnosis set in its arguments.
                args.putBoolean("IsDiagnosis", true);
                newFragment.setArguments(args);
                break;
            case WEATHER:
                newFragment = new WeatherFragment();
                break;
            case ALERTS:
                newFragment = new NotificationFragment();
                break;
            case HELP:
                // Without an activity there is nothing to show a message on, so HELP does nothing.
                if (i_ActionBarActivity == null)
                {
                    break;
                }
                // Only paid profiles get the contact screen; other profiles see the tte_msg text
                // instead.
                if (Profile.getInstance().isPaid())
                {
                    newFragment = new ContactUsFragment();
                }
                else
                {
                    CommonFunctions.showMsg(i_ActionBarActivity, Translator.getLocalizedText("tte_msg", i_ActionBarActivity, Profile.getInstance().getLanguageId()));
                }
                break;
            case ALERT_MAP:
                newFragment = new PestAlertsMapFragment();
                break;
            case ASKEXPERT:
                newFragment = new TalkToExpertFragment();
                break;
            case DEFAULT:
                // Parameter keys are checked in the order SUBMENU, url, api_url, and the first one
                // present picks the fragment. With none of them, or with no params, nothing opens.
                // These keys are the ones set by BottomMenus.getMenuParams.
                if (i_AppParams != null)
                {
                    if (i_AppParams.containsKey("SUBMENU"))
                    {
                        args.putString("SUBMENU", i_AppParams.get("SUBMENU"));
                        args.putString("title", i_Title);
                        newFragment = new CommonTabFragment();
                    }
                    else if (i_AppParams.containsKey("url"))
                    {
                        args.putString("LINK", i_AppParams.get("url"));
                        args.putString("NAME", i_Title);
                        newFragment = new DynamicMenuFragment();
                    }
                    else if (i_AppParams.containsKey("api_url"))
                    {
                        args.putString("api_url", i_AppParams.get("api_url"));
                        args.putString("PARAM", i_AppParams.get("PARAM"));
                        args.putString("title", i_Title);
                        newFragment = new CommonAPIFragment();
                    }
                    
                    if (i_AppParams.containsKey("flurryEvent"))
                    {
                        args.putString("flurryEvent", i_AppParams.get("flurryEvent"));
                    }
                    
                }
                break;
            default:
                break;
        }
        
        if (newFragment != null)
        {
            newFragment.setArguments(args);
        }
        try
        {
            // When an activity is given, the whole back stack is popped and the new fragment
            // replaces the content without adding a back stack entry.
            if (newFragment != null && i_ActionBarActivity != null)
            {
                FragmentManager fragmentManager = i_ActionBarActivity.getSupportFragmentManager();
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.content_frame, newFragment);
                transaction.commit();
            }
            else if (newFragment != null && fragment != null)
            {
                // Without an activity, the host fragment's activity is used, and the new fragment
                // is tagged with its title so later transactions can find it.
                FragmentManager fragmentManager = fragment.getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.content_frame, newFragment, title);
                
                // Queues removal of the back stack entry named FAQfragment and everything above
                // it.
                fragmentManager.popBackStack("FAQfragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                // A screen whose title equals the localized home text gets no back stack entry.
                // Otherwise the entry is named after the tag of the fragment currently in
                // content_frame, which is still the one being replaced because the transaction has
                // not been committed yet.
                if (!title.equals(Translator.getLocalizedText("home", i_ActionBarActivity, Profile.getInstance().getLanguageId())))
                {
                    transaction.addToBackStack(fragmentManager.findFragmentById(R.id.content_frame).getTag());
                }
                transaction.commit();
            }
            
        }
        catch (Exception e)
        {
            // Any failure while switching screens is printed and ignored, leaving the current
            // screen in place.
            e.printStackTrace();
        }
    }
}
