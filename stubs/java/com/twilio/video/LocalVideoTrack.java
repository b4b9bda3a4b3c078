// Stand-in for Twilio Video for Android (com.twilio.video, not served by Maven Central): only the members the SDK calls.
// A local video track that captures nothing.
package com.twilio.video;

import android.content.Context;

public class LocalVideoTrack extends VideoTrack {
    private final VideoCapturer videoCapturer;

    private LocalVideoTrack(boolean enabled, VideoCapturer videoCapturer) {
        super(enabled);
        this.videoCapturer = videoCapturer;
    }

    public static LocalVideoTrack create(Context context, boolean enabled, VideoCapturer videoCapturer) {
        return new LocalVideoTrack(enabled, videoCapturer);
    }

    public void enable(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Twilio's release also frees the track; this only drops renderers.
     */
    public void release() {
        renderers.clear();
    }
}
