// Stand-in for Twilio Video for Android (com.twilio.video, not served by Maven Central): only the members the SDK calls.
package com.twilio.video;

import java.util.ArrayList;
import java.util.List;

public class LocalParticipant {
    public interface Listener {
        void onAudioTrackPublished(LocalParticipant localParticipant, LocalAudioTrackPublication localAudioTrackPublication);

        void onAudioTrackPublicationFailed(LocalParticipant localParticipant, LocalAudioTrack localAudioTrack, TwilioException twilioException);

        void onVideoTrackPublished(LocalParticipant localParticipant, LocalVideoTrackPublication localVideoTrackPublication);

        void onVideoTrackPublicationFailed(LocalParticipant localParticipant, LocalVideoTrack localVideoTrack, TwilioException twilioException);

        void onDataTrackPublished(LocalParticipant localParticipant, LocalDataTrackPublication localDataTrackPublication);

        void onDataTrackPublicationFailed(LocalParticipant localParticipant, LocalDataTrack localDataTrack, TwilioException twilioException);
    }

    private final List<LocalVideoTrack> videoTracks;
    private Listener listener;

    LocalParticipant(List<LocalVideoTrack> videoTracks) {
        this.videoTracks = new ArrayList<>(videoTracks);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * With no media server the track is only recorded as published; the listener hears it.
     */
    public boolean publishTrack(LocalVideoTrack localVideoTrack) {
        if (videoTracks.contains(localVideoTrack)) {
            return false;
        }
        videoTracks.add(localVideoTrack);
        if (listener != null) {
            // The listener hears the publication at once, on the calling thread; Twilio's
            // LocalParticipant reports it only after the media server confirms it.
            listener.onVideoTrackPublished(this, new LocalVideoTrackPublication(localVideoTrack));
        }
        return true;
    }

    public boolean unpublishTrack(LocalVideoTrack localVideoTrack) {
        return videoTracks.remove(localVideoTrack);
    }
}
