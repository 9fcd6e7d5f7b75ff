// Stand-in for com.flurry.android.FlurryAgent (Flurry Analytics SDK). That SDK is not served here.
// Nothing is sent anywhere: every call is written to the Android log under the tag "FlurryAgent"
// (timed events with the time they ran).
package com.flurry.android;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * A timed logEvent stores its start time under the event name in the locked map, and endTimedEvent
 * removes it and logs the milliseconds since; starting the same name twice keeps only the later
 * start.
 */
public final class FlurryAgent {

    private static final String TAG = "FlurryAgent";
    private static final Map<String, Long> timedEvents = new HashMap<>();

    private FlurryAgent() {
    }

    public static void init(Context context, String apiKey) {
        Log.i(TAG, "init " + apiKey);
    }

    public static void setContinueSessionMillis(long millis) {
        Log.i(TAG, "continue session millis " + millis);
    }

    public static void logEvent(String eventName, Map<String, String> parameters) {
        Log.i(TAG, "event " + eventName + " " + parameters);
    }

    public static void logEvent(String eventName, Map<String, String> parameters, boolean timed) {
        if (timed) {
            synchronized (timedEvents) {
                timedEvents.put(eventName, SystemClock.elapsedRealtime());
            }
            Log.i(TAG, "timed event started " + eventName + " " + parameters);
        } else {
            logEvent(eventName, parameters);
        }
    }

    public static void endTimedEvent(String eventName) {
        Long start;
        synchronized (timedEvents) {
            start = timedEvents.remove(eventName);
        }
        if (start != null) {
            Log.i(TAG, "timed event ended " + eventName + " after " + (SystemClock.elapsedRealtime() - start) + " ms");
        } else {
            Log.i(TAG, "timed event ended " + eventName + " (not started)");
        }
    }

    public static void onEndSession(Context context) {
        Log.i(TAG, "end session " + context.getClass().getSimpleName());
    }
}
