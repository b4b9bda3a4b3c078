/*
 * Holds a single text string read from the JSON key "text". It is exposed as textMessage() and
 * tagged "text_message".
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

final class ChatMessageDataText implements ChatMessageData {

  @SerializedName("text")
  private final String text;

  ChatMessageDataText(final String text) {
    this.text = text;
  }

  String textMessage() {
    return text;
  }

  @Override
  public String type() {
    return "text_message";
  }
}
