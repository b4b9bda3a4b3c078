package com.pelsarix.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.twilio.video.CameraCapturer;
import com.twilio.video.ConnectOptions;
import com.twilio.video.LocalAudioTrack;
import com.twilio.video.LocalParticipant;
import com.twilio.video.LocalVideoTrack;
import com.twilio.video.RemoteParticipant;
import com.twilio.video.RemoteVideoTrack;
import com.twilio.video.RemoteVideoTrackPublication;
import com.twilio.video.Room;
import com.twilio.video.TwilioException;
import com.twilio.video.Video;
import com.twilio.video.VideoView;

import java.util.Collections;

/**
 * The video call with the clinic: joins the room named by the encounter with the call token,
 * shows the other side full screen and this camera in a thumbnail, lets the patient flip the
 * camera, turn the camera and the microphone off and hang up. While connected,
 * PagerVideoCallService keeps the ongoing-call notification; its "end call" action comes back here
 * as END_VIDEO_CALL_ACTION and hangs up.
 */
public class PagerVideoCallActivity extends SDKBaseActivity {

  private static final String EXTRA_ROOM_NAME = "EXTRA_ROOM_NAME";
  private static final String EXTRA_IDENTITY = "EXTRA_IDENTITY";
  private static final String EXTRA_TOKEN = "EXTRA_TOKEN";
  private static final String EXTRA_CALLER_NAME = "EXTRA_CALLER_NAME";

  private VideoView primaryVideoView;
  private VideoView thumbnailVideoView;
  private View disabledMessageView;
  private FloatingActionButton localVideoButton;
  private FloatingActionButton muteButton;

  private CameraCapturer cameraCapturer;
  private LocalVideoTrack localVideoTrack;
  private LocalAudioTrack localAudioTrack;
  private Room room;
  private RemoteVideoTrack remoteVideoTrack;
  private String roomName;
  private String callerName;

  static Intent create(Context context, String roomName, @Nullable String clientIdentity,
      String token, @Nullable String callerName) {
    Intent intent = new Intent(context, PagerVideoCallActivity.class);
    intent.putExtra(EXTRA_ROOM_NAME, roomName);
    intent.putExtra(EXTRA_IDENTITY, clientIdentity);
    intent.putExtra(EXTRA_TOKEN, token);
    intent.putExtra(EXTRA_CALLER_NAME, callerName);
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (isEndCallIntent(getIntent())) {
      // The notification's end action with no call going on here: nothing to hang up.
      finish();
      return;
    }
    setContentView(R.layout.pager_activity_video_call);
    primaryVideoView = findViewById(R.id.primary_video_view);
    thumbnailVideoView = findViewById(R.id.thumbnail_video_view);
    disabledMessageView = findViewById(R.id.primary_video_disabled_message);
    localVideoButton = findViewById(R.id.local_video_action_fab);
    muteButton = findViewById(R.id.mute_action_fab);
    FloatingActionButton switchCameraButton = findViewById(R.id.switch_camera_action_fab);
    FloatingActionButton hangUpButton = findViewById(R.id.connect_action_fab);

    roomName = getIntent().getStringExtra(EXTRA_ROOM_NAME);
    callerName = getIntent().getStringExtra(EXTRA_CALLER_NAME);
    String token = getIntent().getStringExtra(EXTRA_TOKEN);

    Tracker.page(TrackPage.VIDEOCALL).track();

    cameraCapturer = new CameraCapturer(this, CameraCapturer.CameraSource.FRONT_CAMERA);
    localVideoTrack = LocalVideoTrack.create(this, true, cameraCapturer);
    localAudioTrack = LocalAudioTrack.create(this, true);
    localVideoTrack.addRenderer(thumbnailVideoView);
    thumbnailVideoView.setMirror(true);

    switchCameraButton.setOnClickListener(view -> switchCamera());
    localVideoButton.setOnClickListener(view -> toggleLocalVideo());
    muteButton.setOnClickListener(view -> toggleMicrophone());
    hangUpButton.setOnClickListener(view -> {
      Tracker.event(TrackEvent.VIDEOCALL_TAP_HANG_UP).track();
      hangUp();
    });

    ConnectOptions options = new ConnectOptions.Builder(token)
        .roomName(roomName)
        .audioTracks(Collections.singletonList(localAudioTrack))
        .videoTracks(Collections.singletonList(localVideoTrack))
        .build();
    room = Video.connect(this, options, new RoomListener());
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    if (isEndCallIntent(intent)) {
      hangUp();
    }
  }

  @Override
  protected void onDestroy() {
    if (room != null && room.getState() != Room.State.DISCONNECTED) {
      room.disconnect();
    }
    PagerVideoCallService.stopService(this);
    if (localVideoTrack != null) {
      localVideoTrack.release();
    }
    if (localAudioTrack != null) {
      localAudioTrack.release();
    }
    super.onDestroy();
  }

  @Override
  void onRequestInjection() {
    // nothing to inject: everything comes with the intent
  }

  private static boolean isEndCallIntent(Intent intent) {
    return intent != null && VideoCallNotificationBuilderKt.END_VIDEO_CALL_ACTION.equals(intent.getAction());
  }

  private void hangUp() {
    if (room != null && room.getState() != Room.State.DISCONNECTED) {
      room.disconnect();
    } else {
      finish();
    }
  }

  private void switchCamera() {
    cameraCapturer.switchCamera();
    thumbnailVideoView.setMirror(
        cameraCapturer.getCameraSource() == CameraCapturer.CameraSource.FRONT_CAMERA);
  }

  private void toggleLocalVideo() {
    boolean enable = !localVideoTrack.isEnabled();
    localVideoTrack.enable(enable);
    localVideoButton.setSelected(!enable);
    localVideoButton.setContentDescription(getString(enable
        ? R.string.pager_video_call_disable_camera_action
        : R.string.pager_video_call_enable_camera_action));
  }

  private void toggleMicrophone() {
    boolean enable = !localAudioTrack.isEnabled();
    localAudioTrack.enable(enable);
    muteButton.setSelected(!enable);
    muteButton.setContentDescription(getString(enable
        ? R.string.pager_video_call_mute_microphone_action
        : R.string.pager_video_call_unmute_microphone_action));
  }

  private void addRemoteParticipant(RemoteParticipant participant) {
    participant.setListener(new RemoteParticipantListener());
    for (RemoteVideoTrackPublication publication : participant.getRemoteVideoTracks()) {
      if (publication.isTrackSubscribed()) {
        showRemoteVideo(publication.getRemoteVideoTrack());
      }
    }
  }

  private void showRemoteVideo(RemoteVideoTrack track) {
    if (remoteVideoTrack != null) {
      remoteVideoTrack.removeRenderer(primaryVideoView);
    }
    remoteVideoTrack = track;
    track.addRenderer(primaryVideoView);
    disabledMessageView.setVisibility(track.isEnabled() ? View.GONE : View.VISIBLE);
  }

  private void removeRemoteVideo(RemoteVideoTrack track) {
    track.removeRenderer(primaryVideoView);
    if (track == remoteVideoTrack) {
      remoteVideoTrack = null;
    }
  }

  private final class RoomListener extends DefaultRoomListener {

    @Override
    public void onConnected(Room connectedRoom) {
      Tracker.event(TrackEvent.VIDEOCALL_CONNECTION_SUCCESS).track();
      PagerVideoCallService.startService(PagerVideoCallActivity.this, roomName,
          callerName != null ? callerName : getString(R.string.pager_video_call_title));
      LocalParticipant localParticipant = connectedRoom.getLocalParticipant();
      if (localParticipant != null) {
        localParticipant.setListener(new DefaultLocalParticipantListener());
      }
      for (RemoteParticipant participant : connectedRoom.getRemoteParticipants()) {
        addRemoteParticipant(participant);
      }
    }

    @Override
    public void onConnectFailure(Room failedRoom, TwilioException twilioException) {
      Tracker.event(TrackEvent.VIDEOCALL_CONNECTION_ERROR).withThrowable(twilioException).track();
      Toast.makeText(PagerVideoCallActivity.this, R.string.pager_video_call_unable_start_call,
          Toast.LENGTH_LONG).show();
      finish();
    }

    @Override
    public void onParticipantConnected(Room connectedRoom, RemoteParticipant participant) {
      addRemoteParticipant(participant);
    }

    @Override
    public void onParticipantDisconnected(Room connectedRoom, RemoteParticipant participant) {
      Tracker.event(TrackEvent.VIDEOCALL_ENDED).track();
      hangUp();
    }

    @Override
    public void onDisconnected(Room disconnectedRoom, TwilioException twilioException) {
      Tracker.event(TrackEvent.VIDEOCALL_DISCONNECT).track();
      PagerVideoCallService.stopService(PagerVideoCallActivity.this);
      finish();
    }
  }

  private final class RemoteParticipantListener extends DefaultRemoteParticipantListener {

    @Override
    public void onVideoTrackSubscribed(RemoteParticipant participant,
        RemoteVideoTrackPublication publication, RemoteVideoTrack track) {
      showRemoteVideo(track);
    }

    @Override
    public void onVideoTrackUnsubscribed(RemoteParticipant participant,
        RemoteVideoTrackPublication publication, RemoteVideoTrack track) {
      removeRemoteVideo(track);
    }

    @Override
    public void onVideoTrackEnabled(RemoteParticipant participant,
        RemoteVideoTrackPublication publication) {
      disabledMessageView.setVisibility(View.GONE);
    }

    @Override
    public void onVideoTrackDisabled(RemoteParticipant participant,
        RemoteVideoTrackPublication publication) {
      disabledMessageView.setVisibility(View.VISIBLE);
    }
  }
}
