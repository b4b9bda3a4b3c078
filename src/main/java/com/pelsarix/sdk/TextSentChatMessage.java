/*
 * Text message sent by the local user, carrying a delivery State alongside the text. Instances are
 * never changed: error and sending return copies that keep id, clientMessageId, time and triageId
 * and swap only the state. merge collapses two text messages into a copy of one of them. It
 * parcels like the received variant, with the text written after the parent's fields.
 */
package com.pelsarix.sdk;

import android.os.Parcel;

import androidx.annotation.NonNull;

final class TextSentChatMessage extends SentChatMessage implements MergeableMessage {

  public static final Creator<TextSentChatMessage> CREATOR = new Creator<TextSentChatMessage>() {
    @Override public TextSentChatMessage createFromParcel(Parcel parcel) {
      return new TextSentChatMessage(parcel);
    }

    @Override public TextSentChatMessage[] newArray(int i) {
      return new TextSentChatMessage[i];
    }
  };

  private final String text;

  protected TextSentChatMessage(Parcel parcel) {
    super(parcel);
    this.text = parcel.readString();
  }

  TextSentChatMessage(@NonNull SocketMessage socketMessage) {
    super(socketMessage);
    this.text = ((ChatMessageDataText) socketMessage.data()).textMessage();
  }

  TextSentChatMessage(String triageId, @NonNull State state, String text) {
    super(triageId, state);
    this.text = text;
  }

  /**
   * Full-field constructor used only by error, sending and merge, so each copy keeps the original
   * identity and time.
   */
  private TextSentChatMessage(@NonNull String id, @NonNull String clientMessageId, long time,
      String triageId, @NonNull State state, String text) {
    super(id, clientMessageId, time, triageId, state);
    this.text = text;
  }

  @Override public int describeContents() {
    return 0;
  }

  @NonNull TextSentChatMessage error() {
    return new TextSentChatMessage(id(), clientMessageId(), time(), triageId(), State.ERROR, text);
  }

  /**
   * A message equal to this, or one of another class, leaves this unchanged. Otherwise compareTo
   * picks the survivor: this when the result is 0 or negative, the other message otherwise. A new
   * instance copying every field of the survivor is returned.
   */
  @NonNull @Override public ChatMessage merge(ChatMessage message) {
    if (equals(message)) {
      return this;
    }
    if (message.getClass() != TextSentChatMessage.class) {
      return this;
    }
    TextSentChatMessage textSentChatMessage =
        compareTo(message) <= 0 ? this : (TextSentChatMessage) message;
    return new TextSentChatMessage(textSentChatMessage.id(),
        textSentChatMessage.clientMessageId(), textSentChatMessage.time(),
        textSentChatMessage.triageId(), textSentChatMessage.state(),
        textSentChatMessage.text());
  }

  @NonNull @Override Class<? extends ChatWidget<?>> modelClass() {
    return TextSentWidget.class;
  }

  @NonNull TextSentChatMessage sending() {
    return new TextSentChatMessage(id(), clientMessageId(), time(), triageId(), State.SENDING,
        text);
  }

  @NonNull String text() {
    return text;
  }

  @Override public void writeToParcel(Parcel parcel, int i) {
    super.writeToParcel(parcel, i);
    parcel.writeString(text);
  }
}
