/*
 * No-op implementation of Twilio's Room.Listener. Connection, reconnection, disconnection,
 * participant, dominant-speaker and recording events all have empty bodies. The class is public
 * and not final, so a subclass can override only what it needs.
 */
package com.pelsarix.sdk;

import com.twilio.video.RemoteParticipant;
import com.twilio.video.Room;
import com.twilio.video.TwilioException;

public class DefaultRoomListener implements Room.Listener {

    @Override
    public void onConnected(Room room) {

    }

    /**
     * A failed connection is ignored here, and the TwilioException is discarded.
     */
    @Override
    public void onConnectFailure(Room room, TwilioException twilioException) {

    }

    @Override
    public void onReconnecting(Room room, TwilioException twilioException) {

    }

    @Override
    public void onReconnected(Room room) {

    }

    /**
     * The exception passed on disconnect is dropped here.
     */
    @Override
    public void onDisconnected(Room room, TwilioException twilioException) {

    }

    @Override
    public void onParticipantConnected(Room room, RemoteParticipant remoteParticipant) {

    }

    @Override
    public void onParticipantDisconnected(Room room, RemoteParticipant remoteParticipant) {

    }

    @Override
    public void onDominantSpeakerChanged(Room room, RemoteParticipant remoteParticipant) {

    }

    @Override
    public void onRecordingStarted(Room room) {

    }

    @Override
    public void onRecordingStopped(Room room) {

    }
}
