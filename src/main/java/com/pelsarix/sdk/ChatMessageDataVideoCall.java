/*
 * Video call event payload with a description and an action string. endCall and incomingCall
 * classify the action as the end or the start of a call.
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

final class ChatMessageDataVideoCall implements ChatMessageData {

  private static final String END_CALL_ACTION = "end";
  private static final String REJECT_CALL_ACTION = "reject";
  private static final String START_CALL_ACTION = "start";

  @SerializedName("action")
  private final String action;
  @SerializedName("description")
  private final String description;

  ChatMessageDataVideoCall(final String description, final String action) {
    this.description = description;
    this.action = action;
  }

  String action() {
    return action;
  }

  String description() {
    return description;
  }

  /**
   * Both "end" and "reject" count as ending the call. Because equals is called on the constants, a
   * null or unknown action returns false here and in incomingCall.
   */
  boolean endCall() {
    return END_CALL_ACTION.equals(action) || REJECT_CALL_ACTION.equals(action);
  }

  boolean incomingCall() {
    return START_CALL_ACTION.equals(action);
  }

  @Override
  public String type() {
    return "videocall";
  }
}
