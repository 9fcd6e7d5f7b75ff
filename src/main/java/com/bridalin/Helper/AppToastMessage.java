package com.bridalin.Helper;

import android.content.Context;
import android.widget.Toast;

/**
 * Short confirmation toasts.
 */
public class AppToastMessage {

    /**
     * Confirms that a message was added to or removed from the favourites.
     */
    public static void showToastForFavoriteAction(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
