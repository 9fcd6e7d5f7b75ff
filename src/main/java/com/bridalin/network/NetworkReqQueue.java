package com.bridalin.network;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * The app's one Volley queue. It keeps only the application context, so any Activity, Service or
 * application context may be passed to getInstance.
 */
public class NetworkReqQueue {

    public static final String TAG = "NetworkReqQueue";

    private static NetworkReqQueue mInstance;

    private final RequestQueue mRequestQueue;

    private NetworkReqQueue(Context context) {
        // The queue Volley.newRequestQueue builds, made here: the Volley class also links the
        // Apache HttpClient stack of old Android versions, which this platform no longer has.
        mRequestQueue = new RequestQueue(new DiskBasedCache(new File(context.getApplicationContext().getCacheDir(), "volley")),
                new BasicNetwork(new HurlStack()));
        mRequestQueue.start();
    }

    public static synchronized NetworkReqQueue getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new NetworkReqQueue(context);
        }
        return mInstance;
    }

    /**
     * Queues the request under tag (a screen TAG or a cache key), or under TAG when tag is empty,
     * so cancelPendingRequests can drop it later.
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        mRequestQueue.add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        mRequestQueue.add(req);
    }

    /**
     * Cancels every queued or running request with this tag; their listeners are not called.
     */
    public void cancelPendingRequests(Object tag) {
        mRequestQueue.cancelAll(tag);
    }
}
