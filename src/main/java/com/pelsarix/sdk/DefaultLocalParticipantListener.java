/*
 * No-op implementation of Twilio's LocalParticipant.Listener. Every callback for the success or
 * failure of publishing audio, video and data tracks has an empty body. Because the class is not
 * final, a subclass can override only the events it needs.
 */
package com.pelsarix.sdk;

import com.twilio.video.LocalAudioTrack;
import com.twilio.video.LocalAudioTrackPublication;
import com.twilio.video.LocalDataTrack;
import com.twilio.video.LocalDataTrackPublication;
import com.twilio.video.LocalParticipant;
import com.twilio.video.LocalVideoTrack;
import com.twilio.video.LocalVideoTrackPublication;
import com.twilio.video.TwilioException;

class DefaultLocalParticipantListener implements LocalParticipant.Listener {
    @Override
    public void onAudioTrackPublished(LocalParticipant localParticipant, LocalAudioTrackPublication localAudioTrackPublication) {

    }

    /**
     * Publication failures are ignored here as well. The TwilioException is dropped unless a
     * subclass overrides this method.
     */
    @Override
    public void onAudioTrackPublicationFailed(LocalParticipant localParticipant, LocalAudioTrack localAudioTrack, TwilioException twilioException) {

    }

    @Override
    public void onVideoTrackPublished(LocalParticipant localParticipant, LocalVideoTrackPublication localVideoTrackPublication) {

    }

    @Override
    public void onVideoTrackPublicationFailed(LocalParticipant localParticipant, LocalVideoTrack localVideoTrack, TwilioException twilioException) {

    }

    @Override
    public void onDataTrackPublished(LocalParticipant localParticipant, LocalDataTrackPublication localDataTrackPublication) {

    }

    @Override
    public void onDataTrackPublicationFailed(LocalParticipant localParticipant, LocalDataTrack localDataTrack, TwilioException twilioException) {

    }
}
