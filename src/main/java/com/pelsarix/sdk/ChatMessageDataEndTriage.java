/*
 * Immutable payload for an end-of-encounter message: comments, reason, text, title and button
 * title, each read from its annotated JSON key. type() returns "encounter_end".
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

final class ChatMessageDataEndTriage implements ChatMessageData {

  @SerializedName("buttonTitle")
  private final String buttonTitle;
  @SerializedName("comments")
  private final String comments;
  @SerializedName("reason")
  private final String reason;
  @SerializedName("text")
  private final String text;
  @SerializedName("title")
  private final String title;

  /**
   * The arguments run comments, reason, text, title, buttonTitle. This is not the field
   * declaration order, and every argument is a String, so a swapped argument compiles without
   * error.
   */
  ChatMessageDataEndTriage(final String comments,
                           final String reason,
                           final String text,
                           final String title,
                           final String buttonTitle) {
    this.comments = comments;
    this.reason = reason;
    this.text = text;
    this.title = title;
    this.buttonTitle = buttonTitle;
  }

  String buttonTitle() {
    return buttonTitle;
  }

  String comments() {
    return comments;
  }

  String reason() {
    return reason;
  }

  String text() {
    return text;
  }

  String title() {
    return title;
  }

  @Override public String type() {
    return "encounter_end";
  }
}
