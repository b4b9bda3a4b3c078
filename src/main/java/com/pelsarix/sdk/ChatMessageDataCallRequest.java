/*
 * Carries one description string for a call request message, read from the JSON key "description",
 * with the fixed type tag "call_request".
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

final class ChatMessageDataCallRequest implements ChatMessageData {

  @SerializedName("description")
  private final String description;

  ChatMessageDataCallRequest(final String description) {
    this.description = description;
  }

  String description() {
    return description;
  }

  @Override
  public String type() {
    return "call_request";
  }
}
