/*
 * Tracking engine that writes events to Logcat at debug level under one tag. It logs the
 * uppercased event name, then one key: value line per attribute, in the HashMap's unspecified
 * iteration order.
 */
package com.pelsarix.sdk;

import android.util.Log;

import java.util.HashMap;
import java.util.Set;

final class DebugTrackEngine extends TrackEngine {

    private static final String TAG = "Pager-sdk";

    @Override protected void log(String eventName, HashMap<String, Object> attributes) {
        boolean empty = attributes.isEmpty();
        Log.d(TAG, eventName.toUpperCase());
        if (!empty) {
            final Set<String> keys = attributes.keySet();
            for (String key : keys) {
                Log.d(TAG, String.format("%s: %s", key, attributes.get(key)));
            }
        }
    }
}
