/*
 * Holds small helpers for building analytics event parameters as string maps, plus the shared key
 * and value names for them.
 */
package com.bridalin.Helper;

import java.util.HashMap;
import java.util.Map;

public class FlurryUtil {

    /**
     * Creates the map when given null and returns it, so calls can be chained, as in
     * addParam(addParam(null, TAB, x), ACTION, y). A repeated key replaces the earlier value.
     */
    public static Map<String, String> addParam(Map<String, String> keyMap, String key, String value) {
        if (keyMap == null) {
            keyMap = new HashMap<>();
        }
        keyMap.put(key, value);
        return keyMap;
    }

    public interface PARAM_KEYS {
        String TAB = "TAB";
        String ACTION = "ACTION";
        String VARIETY = "VARIETY";
        String RATING = "RATING";
        String CROP = "CROP";
        String SOURCE = "SOURCE";
        String TYPE = "TYPE";
        String MENU_ACCESSED_BY = "MENU_ACCESSED_BY";
    }

    /**
     * These values are sent exactly as written, spelling and case included, so changing one
     * changes the reported value.
     */
    public interface PARAM_VALUES {
        String REFRESH = "Refresh";
        String TRADER_LIST = "Traders List";
        String GRAPH_ACCESS = "Graph Access";
        String DETAILS = "Details";
        String RATING_LIKE = "LIke";
        String RATING_DISLIKE = "DislIke";
        String SHARE = "Share";
        String FAVOURITE = "Favourite";
        String UPLOAD_PHOTO = "Upload Photo";
        String EDIT = "Edit";
        String SEND_MESSAGE = "Send Message";
        String HELP = "Help";
    }

}
