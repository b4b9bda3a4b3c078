/*
 * Option picker payload holding an action string, a label and an array of id/title options. The
 * type tag is "option_picker".
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

final class ChatMessageDataOptionPicker implements ChatMessageData {

  @SerializedName("action")
  private final String action;
  @SerializedName("label")
  private final String label;
  @SerializedName("options")
  private final Option[] options;

  ChatMessageDataOptionPicker(final String action, final String label, final Option[] options) {
    this.action = action;
    this.label = label;
    this.options = options;
  }

  String action() {
    return action;
  }

  String label() {
    return label;
  }

  Option[] options() {
    return options;
  }

  @Override public String type() {
    return "option_picker";
  }

  final static class Option {

    /**
     * When reading, Gson takes the id from "_id" and also accepts "id". When writing, Gson always
     * uses "_id".
     */
    @SerializedName(value = "_id", alternate = "id")
    private final String id;
    @SerializedName("title")
    private final String title;

    Option(final String id, final String title) {
      this.id = id;
      this.title = title;
    }

    String id() {
      return id;
    }

    String title() {
      return title;
    }
  }
}
