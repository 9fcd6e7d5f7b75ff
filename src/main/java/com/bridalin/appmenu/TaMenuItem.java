/*
 * Holds one app menu entry, built either by the two constructors with local drawable IDs or by
 * Gson from JSON through the no-arg constructor. Some fields accept two JSON keys, and each
 * sub_menu entry is itself a TaMenuItem, so menus can nest. Because the class is Serializable,
 * whole menu trees can be passed in Intents or Bundles.
 */
package com.bridalin.appmenu;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class TaMenuItem implements Serializable
{
	/**
	 * Gson reads either "articleLink" or "link" and always writes "articleLink"; the same rule
	 * applies to flurryEvent and menuTitle.
	 */
	@SerializedName(value = "articleLink", alternate ="link")
	private String articleLink;
	private String gridMenuIconLink;
	private String drawerMenuIconLink;
	@SerializedName(value = "flurryEvent", alternate ="flurry_event")
	private String flurryEvent;
	/**
	 * Gson calls the no-arg constructor, so JSON items without this key keep DEFAULT, and
	 * hide_menu, eng_name and app_menu keep their initial values too.
	 */
	private AppMenus.ITEM menuItemID = AppMenus.ITEM.DEFAULT;
	private int menuImage;
	private int gridImage;
	@SerializedName(value = "menuTitle", alternate ="name")
	private String menuTitle;
	private boolean isGridMenu, isDrawerMenu;
	private int selectMenuImage;
	/**
	 * Nested entries of the same type; null when the JSON has no "sub_menu" key. The runtime list
	 * and the appParams map must also be serializable for Java serialization to work.
	 */
	private List<TaMenuItem> sub_menu;
	private String ic_link;
	private int order;
	private String api, param;
	private int menuClickImage;
	private String ic_link_act;
	private boolean isSelected;
	private boolean hide_menu = false;
	private String eng_name = "";
	private Map<String,String> appParams;
	private String app_menu = "";

	/**
	 * Builds an entry that can appear in the grid, the drawer or both; the click image and
	 * eng_name keep their defaults.
	 */
	public TaMenuItem(int img, int gridImage,String menuTitle, boolean isGridMenu, boolean isDrawerMenu, AppMenus.ITEM id)
	{
		this.menuImage = img;
		this.menuTitle = menuTitle;
		this.isGridMenu = isGridMenu;
		this.isDrawerMenu = isDrawerMenu;
		this.menuItemID = id;
		this.gridImage = gridImage;

	}

	/**
	 * Builds an entry that has a clicked-state image and eng_name; both grid and drawer flags stay
	 * false.
	 */
	public TaMenuItem(int img, int imgClick, String eng_name,String menuTitle, AppMenus.ITEM id)
	{
		this.menuImage = img;
		this.menuClickImage = imgClick;
		this.menuTitle = menuTitle;
		this.menuItemID = id;

		this.eng_name = eng_name;

	}
	
	/**
	 * Required by Gson so that field initializers run on deserialized items.
	 */
	public TaMenuItem() {
		
		
	}

	public boolean isGridMenu() {
		return isGridMenu;
	}

	public void setGridMenu(boolean isGridMenu) {
		this.isGridMenu = isGridMenu;
	}

	public boolean isDrawerMenu() {
		return isDrawerMenu;
	}

	public void setDrawerMenu(boolean isDrawerMenu) {
		this.isDrawerMenu = isDrawerMenu;
	}

	public AppMenus.ITEM getMenuItemID() {
		return menuItemID;
	}

	public void setMenuItemID(AppMenus.ITEM menuItemID) {
		this.menuItemID = menuItemID;
	}
	
	public int getMenuImage() {
		return menuImage;
	}

	public void setMenuImage(int menuImage) {
		this.menuImage = menuImage;
	}

	public String getMenuTitle() {
		return menuTitle;
	}

	/**
	 * A null title throws NullPointerException from the length() call, after the field has already
	 * been set to null.
	 */
	public void setMenuTitle(String menuTitle) {
		this.menuTitle = menuTitle;
		menuTitle.length();
	}

	public int getGridImage() {
		return gridImage;
	}

	public void setGridImage(int gridImage) {
		this.gridImage = gridImage;
	}

	public String getArticleLink() {
		return articleLink;
	}

	public void setArticleLink(String articleLink) {
		this.articleLink = articleLink;
	}

	public String getGridMenuIconLink() {
		return gridMenuIconLink;
	}

	public void setGridMenuIconLink(String gridMenuIconLink) {
		this.gridMenuIconLink = gridMenuIconLink;
	}

	public String getDrawerMenuIconLink() {
		return drawerMenuIconLink;
	}

	public void setDrawerMenuIconLink(String drawerMenuIconLink) {
		this.drawerMenuIconLink = drawerMenuIconLink;
	}

	public String getFlurryEvent() {
		return flurryEvent;
	}

	public void setFlurryEvent(String flurryEvent) {
		this.flurryEvent = flurryEvent;
	}

	public int getSelectMenuImage() {
		return selectMenuImage;
	}

	public void setSelectMenuImage(int selectMenuImage) {
		this.selectMenuImage = selectMenuImage;
	}

	public List<TaMenuItem> getSub_menu() {
		return sub_menu;
	}

	public void setSub_menu(List<TaMenuItem> sub_menu) {
		this.sub_menu = sub_menu;
	}

	public String getIc_link() {
		return ic_link;
	}

	public void setIc_link(String ic_link) {
		this.ic_link = ic_link;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}


	public String getApi() {
		return api;
	}

	public void setApi(String api) {
		this.api = api;
	}

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public int getMenuClickImage() {
		return menuClickImage;
	}

	public void setMenuClickImage(int menuClickImage) {
		this.menuClickImage = menuClickImage;
	}

	public String getIc_link_act() {
		return ic_link_act;
	}

	public void setIc_link_act(String ic_link_act) {
		this.ic_link_act = ic_link_act;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public boolean isHide_menu() {
		return hide_menu;
	}

	public void setHide_menu(boolean hide_menu) {
		this.hide_menu = hide_menu;
	}

	public String getEng_name() {
		return eng_name;
	}

	public void setEng_name(String eng_name) {
		this.eng_name = eng_name;
	}

	public Map<String, String> getAppParams() {
		return appParams;
	}

	public void setAppParams(Map<String, String> appParams) {
		this.appParams = appParams;
	}

	public String getApp_menu() {
		return app_menu;
	}

	public void setApp_menu(String app_menu) {
		this.app_menu = app_menu;
	}
}
