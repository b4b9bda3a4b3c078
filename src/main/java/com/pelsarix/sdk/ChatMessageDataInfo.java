/*
 * Wraps one informational message string, read from the JSON key "message", and tags itself with
 * the type "info".
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

final class ChatMessageDataInfo implements ChatMessageData {

  @SerializedName("message")
  private final String message;

  ChatMessageDataInfo(final String message) {
    this.message = message;
  }

  String message() {
    return message;
  }

  @Override
  public String type() {
    return "info";
  }
}
