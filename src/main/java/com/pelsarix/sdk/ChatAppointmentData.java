package com.pelsarix.sdk;

/**
 * Payload telling that an appointment was made or changed; the chat refreshes its banner on it.
 */
final class ChatAppointmentData implements ChatMessageData {

  @Override public String type() {
    // This must match the "appointment" case in ChatMessageAdapter.dataClass.
    return "appointment";
  }
}
