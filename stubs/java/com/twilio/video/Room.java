// Stand-in for Twilio Video for Android (com.twilio.video, not served by Maven Central): only the members the SDK calls.
// The room connects as soon as the connecting thread's looper runs; no other participant ever joins.
package com.twilio.video;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * connect posts a task that, unless disconnect ran first, marks the room CONNECTED, builds the
 * local participant and calls onConnected; disconnect posts onDisconnected once. Unlike Twilio, no
 * participant, reconnect or recording callback ever comes.
 */
public class Room {
    public enum State { CONNECTING, CONNECTED, RECONNECTING, DISCONNECTED }

    public interface Listener {
        void onConnected(Room room);

        void onConnectFailure(Room room, TwilioException twilioException);

        void onReconnecting(Room room, TwilioException twilioException);

        void onReconnected(Room room);

        void onDisconnected(Room room, TwilioException twilioException);

        void onParticipantConnected(Room room, RemoteParticipant remoteParticipant);

        void onParticipantDisconnected(Room room, RemoteParticipant remoteParticipant);

        void onDominantSpeakerChanged(Room room, RemoteParticipant remoteParticipant);

        void onRecordingStarted(Room room);

        void onRecordingStopped(Room room);
    }

    private final ConnectOptions connectOptions;
    private final Listener listener;
    private final Handler handler;
    private final List<RemoteParticipant> remoteParticipants = new ArrayList<>();
    private State state = State.CONNECTING;
    private LocalParticipant localParticipant;

    Room(ConnectOptions connectOptions, Listener listener, Handler handler) {
        this.connectOptions = connectOptions;
        this.listener = listener;
        this.handler = handler;
    }

    void connect() {
        handler.post(() -> {
            if (state == State.CONNECTING) {
                state = State.CONNECTED;
                localParticipant = new LocalParticipant(connectOptions.videoTracks);
                listener.onConnected(this);
            }
        });
    }

    public String getName() {
        return connectOptions.roomName;
    }

    public State getState() {
        return state;
    }

    /**
     * Null until the room has connected, as with Twilio.
     */
    public LocalParticipant getLocalParticipant() {
        return localParticipant;
    }

    public List<RemoteParticipant> getRemoteParticipants() {
        return Collections.unmodifiableList(remoteParticipants);
    }

    public void disconnect() {
        if (state != State.DISCONNECTED) {
            state = State.DISCONNECTED;
            handler.post(() -> listener.onDisconnected(this, null));
        }
    }
}
