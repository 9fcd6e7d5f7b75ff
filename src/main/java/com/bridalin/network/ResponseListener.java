package com.bridalin.network;

import com.android.volley.VolleyError;

/**
 * Callback of the server call wrappers: onSuccess gets the parsed reply, onError the Volley
 * failure. Both run on the main thread, where Volley delivers.
 */
public interface ResponseListener<T> {

    void onSuccess(T result);

    void onError(VolleyError error);
}
