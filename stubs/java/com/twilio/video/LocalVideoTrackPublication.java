// Stand-in for Twilio Video for Android (com.twilio.video, not served by Maven Central): only the members the SDK calls.
package com.twilio.video;

public class LocalVideoTrackPublication {
    private final LocalVideoTrack localVideoTrack;

    LocalVideoTrackPublication(LocalVideoTrack localVideoTrack) {
        this.localVideoTrack = localVideoTrack;
    }

    public LocalVideoTrack getLocalVideoTrack() {
        return localVideoTrack;
    }
}
