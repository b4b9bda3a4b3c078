/*
 * Describes a free-form input prompt with a label, a button title and a placeholder, all fixed at
 * construction. It also holds a mutable message for the entered text. The type tag is "free_form".
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

final class ChatMessageDataFreeForm implements ChatMessageData {

  @SerializedName("buttonTitle")
  private final String buttonTitle;
  @SerializedName("label")
  private final String label;
  @SerializedName("placeholder")
  private final String placeholder;
  /**
   * Neither final nor annotated. It starts as an empty string rather than null and changes only
   * through message(String).
   */
  private String message = "";

  String message() {
    return message;
  }

  void message(final String message) {
    this.message = message;
  }

  ChatMessageDataFreeForm(final String label, final String buttonTitle, final String placeholder) {
    this.label = label;
    this.buttonTitle = buttonTitle;
    this.placeholder = placeholder;
  }

  String buttonTitle() {
    return buttonTitle;
  }

  String label() {
    return label;
  }

  String placeholder() {
    return placeholder;
  }

  @Override public String type() {
    return "free_form";
  }
}
