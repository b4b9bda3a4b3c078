/*
 * Base for messages the user sends, adding a triage id, a delivery state and a flag for whether
 * the message stands alone or sits in a group. isSameGroupAs puts two sent messages together when
 * they share a triage id and were sent on the same day. setGrouped stores the opposite flag in
 * singleMessage, which the sent-message widget reads to choose the row's bottom padding.
 */
package com.pelsarix.sdk;

import android.os.Parcel;

import androidx.annotation.Nullable;

abstract class SentChatMessage extends ChatMessage implements GroupingMessage {

  private final String triageId;
  private final State state;

  private boolean singleMessage;

  enum State {
    SENDING,
    SENT,
    ERROR
  }

  /**
   * Messages built from a socket message are taken as already delivered.
   */
  SentChatMessage(SocketMessage message) {
    super(message);
    this.triageId = message.triageId();
    this.state = State.SENT;
  }

  SentChatMessage(String messageId, String text, long timestamp, String triageId, State state) {
    super(messageId, text, timestamp);
    this.triageId = triageId;
    this.state = state;
  }

  SentChatMessage(String triageId, State state) {
    this.triageId = triageId;
    this.state = state;
  }

  SentChatMessage(Parcel in) {
    super(in);
    triageId = in.readString();
    int stateOrdinal = in.readInt();
    // -1 marks a null state; any other value indexes State.values(), so it depends on the constant
    // order being the same as when it was written.
    state = stateOrdinal == -1 ? null : State.values()[stateOrdinal];
    singleMessage = in.readInt() == 1; // 1 is for boolean true
  }

  int announcementMessageResId() {
    return (state == State.ERROR) ? R.string.pager_accessibility_message_sent_failed : R.string.pager_accessibility_message_sent;
  }

  @Override
  public boolean isSameGroupAs(@Nullable GroupingMessage other) {
    if (other == null) return false;

    if (!(other instanceof SentChatMessage)) {
      return false;
    }

    SentChatMessage chatMessage = (SentChatMessage) other;

    // The triage id of this message must not be null here, or equals throws NullPointerException.
    return triageId.equals(chatMessage.triageId()) &&
        LocalDateUtils.isSameDay(time(), chatMessage.time());
  }

  boolean isSingleMessage() {
    return singleMessage;
  }

  /**
   * Stored inverted: for example, setGrouped(true) makes isSingleMessage() return false.
   */
  @Override
  public void setGrouped(boolean grouped) {
    singleMessage(!grouped);
  }

  void singleMessage(boolean singleMessage) {
    this.singleMessage = singleMessage;
  }

  State state() {
    return state;
  }

  String triageId() {
    return triageId;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeString(triageId);
    dest.writeInt(state == null ? -1 : state.ordinal());
    dest.writeInt(singleMessage ? 1 : 0); // 1 is for boolean true
  }
}
