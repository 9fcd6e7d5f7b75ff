/*
 * Maps each dialog TYPE to a fixed English title, returning "Select" for any other case.
 */
package com.bridalin.Dialog;

public class AppDlg {
	public enum TYPE {
		CROP, CATEGORY, PICK_POINT;
	}

	public static String getTitle(TYPE type) {
		switch (type) {
		case CROP:
			return "Crops";
		case CATEGORY:
			return "Category";
		case PICK_POINT:
			return "Pickup points";
		default:
			return "Select";
		}
	}
}
