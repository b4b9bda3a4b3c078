// Stand-in for Twilio Video for Android (com.twilio.video, not served by Maven Central): only the members the SDK calls.
package com.twilio.video;

import java.util.Collections;
import java.util.List;

public class ConnectOptions {
    final String roomName;
    final List<LocalVideoTrack> videoTracks;

    /**
     * Only the room name and video tracks are kept; the access token and audio tracks are dropped,
     * unlike Twilio's ConnectOptions, which keeps both for connecting.
     */
    private ConnectOptions(Builder builder) {
        roomName = builder.roomName;
        videoTracks = builder.videoTracks;
    }

    public static class Builder {
        private final String accessToken;
        private String roomName;
        private List<LocalAudioTrack> audioTracks = Collections.emptyList();
        private List<LocalVideoTrack> videoTracks = Collections.emptyList();

        public Builder(String accessToken) {
            this.accessToken = accessToken;
        }

        public Builder roomName(String roomName) {
            this.roomName = roomName;
            return this;
        }

        public Builder audioTracks(List<LocalAudioTrack> audioTracks) {
            this.audioTracks = audioTracks;
            return this;
        }

        public Builder videoTracks(List<LocalVideoTrack> videoTracks) {
            this.videoTracks = videoTracks;
            return this;
        }

        public ConnectOptions build() {
            return new ConnectOptions(this);
        }
    }
}
