/*
 * Keeps a bounded list of recent "event" tracks in SDKProvider, each stored as a one-entry map
 * from event name to its arguments.
 */
package com.pelsarix.sdk;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

final class MostRecentTrackEngine extends TrackEngine {

    private static final int FIRST_TRACK = 0;
    private static final int MAX_RECENT_TRACKS = 50;

    @Override
    protected void log(String event, HashMap<String, Object> args) {
        Map<String, Object> track = Collections.singletonMap(event, args);

        // A missing type skips the event; a non-String type throws ClassCastException.
        if ("event".equalsIgnoreCase((String) args.get("type"))) {
            SDKProvider.addRecentTrack(track);

            // Past 50 entries the one at index 0 is removed, so one add per call holds the size at
            // 50.
            if (SDKProvider.mostRecentTracks().size() > MAX_RECENT_TRACKS) {
                SDKProvider.mostRecentTracks().remove(FIRST_TRACK);
            }
        }
    }
}
