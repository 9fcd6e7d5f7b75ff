/*
 * Builds the bottom bar from four fixed items, merged with and extended by items parsed from the
 * bottom_menu preference. Stored entries that share a fixed item's English name first replace that
 * item, move it by order or hide it, and the item matching the selected id is then marked. The
 * remaining stored entries are appended as DEFAULT items, whose parameters tell AppMenus.openMenu
 * which generic screen to open. The stored JSON is parsed afresh for each of these two passes.
 */
package com.bridalin.appmenu;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.bridalin.Activities.R;
import com.bridalin.Constants.CommonFunctions;
import com.bridalin.Helper.StringUtils;
import com.bridalin.Helper.Translator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BottomMenus
{
    
    /**
     * Base order of the fixed bar items, each with a localized title and its own ITEM id.
     */
    private static List<TaMenuItem> staticMenus(Context i_context, String i_language)
    {
        List<TaMenuItem> menuItems = new ArrayList<TaMenuItem>();
        menuItems.add(new TaMenuItem(R.drawable.ic_price, R.drawable.ic_price_clk, "mandi", Translator.getLocalizedText("mandi", i_context, i_language), AppMenus.ITEM.DIGIMANDI));
        menuItems.add(new TaMenuItem(R.drawable.ic_reports, R.drawable.ic_reports_clk, "report", Translator.getLocalizedText("report", i_context, i_language), AppMenus.ITEM.REPORTS));
        menuItems.add(new TaMenuItem(R.drawable.ic_your_farm, R.drawable.ic_your_farm_clk, "my_farm", Translator.getLocalizedText("my_farm", i_context, i_language), AppMenus.ITEM.FARM_MANAGEMENT));
        menuItems.add(new TaMenuItem(R.drawable.ic_queries, R.drawable.ic_queries_clk, "help", Translator.getLocalizedText("help", i_context, i_language), AppMenus.ITEM.HELP));
        return menuItems;
    }
    
    private static List<TaMenuItem> getDynamicMenus(Context i_context)
    {
        // bottom_menu holds a JSON array that Gson parses into TaMenuItem objects; an empty or
        // missing value gives an empty list.
        String dynamicMenu = CommonFunctions.getDataFromSharedPref(i_context, "bottom_menu");
        List<TaMenuItem> lst = new ArrayList<TaMenuItem>();
        if (!StringUtils.isEmpty(dynamicMenu))
        {
            lst = (List<TaMenuItem>) CommonFunctions.fromJson(dynamicMenu, new TypeToken<List<TaMenuItem>>()
            {
            }.getType());
        }
        return lst;
    }
    
    /**
     * English names reserved for the fixed bar. Stored entries with these names are never appended
     * as extra items by appendDynamicMenuItems.
     */
    public static final String[] staticMenusArr = { "home", "mandi", "report", "my_farm", "help" };
    
    private static void appendDynamicMenuItems(Context i_context, List<TaMenuItem> i_menus, AppMenus.TYPE i_menuType)
    {
        List<TaMenuItem> dynamicMenuArr = getDynamicMenus(i_context);
        
        if (dynamicMenuArr == null || dynamicMenuArr.size() < 0)
        {
            return;
        }
        
        for (int count = 0; count < dynamicMenuArr.size(); count++)
        {
            try
            {
                TaMenuItem newMenuItem = null;
                newMenuItem = dynamicMenuArr.get(count);
                newMenuItem.setMenuItemID(AppMenus.ITEM.DEFAULT);
                // An entry is appended only when hide_menu is false and its English name is not
                // reserved.
                boolean markVisible = !newMenuItem.isHide_menu();
                if (Arrays.asList(staticMenusArr).contains(newMenuItem.getEng_name()))
                {
                    markVisible = false;
                }
                int order = newMenuItem.getOrder();
                
                if (markVisible)
                {
                    newMenuItem.setAppParams(getMenuParams(newMenuItem));
                    
                    // Unlike AppMenus, order 0 is honoured here. With four items, order 0 inserts
                    // at the front, order 4 goes at the end, and order 6 also goes at the end.
                    if (order >= 0 && i_menus.size() >= order)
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
                ex.printStackTrace();
            }
        }
    }
    
    private static Map<String, String> getMenuParams(TaMenuItem item)
    {
        // Starts from the shared timeline parameters and adds one target: a submenu list
        // serialized to JSON, else an article link, else an API URL with its PARAM. flurryEvent is
        // carried only with the last two.
        HashMap<String, String> appParams = CommonFunctions.getTimelineBottomParam();
        if (item.getSub_menu() != null && item.getSub_menu().size() > 0)
        {
            Gson gson = new GsonBuilder().create();
            String json = gson.toJson(item.getSub_menu());
            appParams.put("SUBMENU", json);
            
        }
        else if (!StringUtils.isEmpty(item.getArticleLink()))
        {
            appParams.put("url", item.getArticleLink());
            appParams.put("flurryEvent", item.getFlurryEvent());
        }
        else if (!StringUtils.isEmpty(item.getApi()))
        {
            appParams.put("api_url", item.getApi());
            appParams.put("PARAM", item.getParam());
            appParams.put("flurryEvent", item.getFlurryEvent());
        }
        
        return appParams;
    }
    
    private static List<TaMenuItem> getFilteredStaticMenus(Context i_context, String i_language, AppMenus.TYPE i_menuType, AppMenus.ITEM i_selItem)
    {
        List<TaMenuItem> staticMenus = BottomMenus.staticMenus(i_context, i_language);
        List<TaMenuItem> dynamicMenuArr = getDynamicMenus(i_context);
        
        if (dynamicMenuArr != null && dynamicMenuArr.size() > 0)
        {
            for (int count = 0; count < dynamicMenuArr.size(); count++)
            {
                try
                {
                    TaMenuItem newMenuItem = null;
                    newMenuItem = dynamicMenuArr.get(count);
                    for (int j = 0; j < staticMenus.size(); j++)
                    {
                        // A matching stored entry takes over the fixed item's ITEM id and replaces
                        // it. The fixed item is removed, and the entry is put back at its order
                        // when that lies between 1 and the shrunken list size, at the end
                        // otherwise, or left out when hide_menu is set. For example, a matching
                        // report entry with order 1 lands at index 1.
                        if (newMenuItem.getEng_name().equals(staticMenus.get(j).getEng_name()))
                        {
                            newMenuItem.setMenuItemID(staticMenus.get(j).getMenuItemID());
                            staticMenus.remove(j);
                            boolean hideMenu = newMenuItem.isHide_menu();
                            int order = newMenuItem.getOrder();
                            
                            if (!hideMenu)
                            {
                                if (order >= 1 && staticMenus.size() >= order)
                                {
                                    staticMenus.add(order, newMenuItem);
                                }
                                else
                                {
                                    staticMenus.add(newMenuItem);
                                }
                                
                            }
                        }
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        }
        
        // Runs before dynamic-only items are appended, so only fixed or merged items can be marked
        // selected here.
        staticMenus = setActiveMenu(staticMenus, i_selItem);
        return staticMenus;
    }
    
    private static List<TaMenuItem> setActiveMenu(List<TaMenuItem> i_staticMenus, AppMenus.ITEM i_selItem)
    {
        // A null selection marks nothing, and every item whose id matches is marked, not just the
        // first.
        if (i_selItem != null)
        {
            for (int i = 0; i < i_staticMenus.size(); i++)
            {
                if (i_staticMenus.get(i).getMenuItemID() == i_selItem)
                {
                    i_staticMenus.get(i).setSelected(true);
                }
            }
        }
        return i_staticMenus;
    }
    
    public static List<TaMenuItem> buildTheMenu(Context i_Context, String i_Language, AppMenus.TYPE i_menuType, AppMenus.ITEM i_selItem)
    {
        List<TaMenuItem> menuItems = BottomMenus.getFilteredStaticMenus(i_Context, i_Language, i_menuType, i_selItem);
        // Fixed and merged items come first, so stored order values for new items index into that
        // list.
        BottomMenus.appendDynamicMenuItems(i_Context, menuItems, i_menuType);
        return menuItems;
    }
}
