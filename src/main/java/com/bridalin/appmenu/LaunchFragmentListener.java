/*
 * Callback a host implements to open a screen chosen from a menu.
 */
package com.bridalin.appmenu;

import android.content.Intent;

import java.util.Map;

public interface LaunchFragmentListener {
	void launchFragment(AppMenus.ITEM menuItemID, Intent intent, Map<String,String> params, String title);
}
