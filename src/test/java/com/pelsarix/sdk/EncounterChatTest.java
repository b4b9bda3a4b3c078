package com.pelsarix.sdk;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 17, 20-22: the encounter screens driven against the stand-in server, the test playing the clinic. */
@RunWith(RobolectricTestRunner.class)
public class EncounterChatTest extends EncounterSupport {

  /** Job 17: with no current encounter and location services off, the encounter is created without an address. */
  @Test
  public void startsAnEncounter() {
    open("AUTH-ADA");
    // No location permission is granted here, so creation goes ahead without an address.
    await(() -> stateFragment() != null);
    String id = triageId();
    // A status request naming the triage shows the SDK got the created encounter's id.
    await(() -> server.clinic("requests", null).contains("\"v2/triages/" + id + "/status\""));
  }

  /** Jobs 20, 21, 22: clinic state changes, a clinic message shown, a typed text sent. */
  @Test
  public void followsStatesAndChats() {
    open("AUTH-ADA");
    awaitPending();
    String id = triageId();
    server.clinic("triages/" + id + "/state", "{\"state\":\"waiting_room\",\"position\":2}");
    // The waiting room is shown before the chat.
    tick(() -> showing(WaitingRoomStateFragment.class));
    server.clinic("triages/" + id + "/state", "{\"state\":\"chat\"}");
    tick(() -> showing(ChatStateFragment.class));

    server.clinic("triages/" + id + "/messages", "{\"type\":\"text\",\"text\":\"Hello from the clinic\"}");
    tick(() -> hasText(stateFragment().getView(), "Hello from the clinic"));

    EditText field = stateFragment().getView().findViewById(R.id.chat_messages_send_message_field);
    field.setText("My head hurts");
    // A plain performClick is enough here: only one click is made, so the double-tap guard never
    // applies.
    stateFragment().getView().findViewById(R.id.chat_messages_send_message_button).performClick();
    tick(() -> clinicMessages(id).contains("My head hurts"));
  }
}
