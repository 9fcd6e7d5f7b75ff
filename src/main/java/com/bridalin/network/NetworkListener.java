package com.bridalin.network;

import com.android.volley.VolleyError;

/**
 * Listener types for screens that receive network failures.
 */
public interface NetworkListener {

    /**
     * Implemented by the base activity and base fragment, which turn a VolleyError into a message.
     */
    interface Error {
        void onError(VolleyError error);
    }
}
