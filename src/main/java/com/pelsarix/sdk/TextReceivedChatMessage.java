/*
 * Text message from another party, built either from a SocketMessage whose data is text or
 * restored from a Parcel, and rendered by TextReceivedWidget. The parent class handles the shared
 * fields. This class adds only the text, written after them and read back in the same order.
 */
package com.pelsarix.sdk;

import android.os.Parcel;

import androidx.annotation.NonNull;

final class TextReceivedChatMessage extends ReceivedChatMessage {

  public static final Creator<TextReceivedChatMessage> CREATOR =
      new Creator<TextReceivedChatMessage>() {
    @Override public TextReceivedChatMessage createFromParcel(Parcel parcel) {
      return new TextReceivedChatMessage(parcel);
    }

    @Override public TextReceivedChatMessage[] newArray(int i) {
      return new TextReceivedChatMessage[i];
    }
  };

  private final String text;

  protected TextReceivedChatMessage(Parcel parcel) {
    super(parcel);
    this.text = parcel.readString();
  }

  TextReceivedChatMessage(@NonNull SocketMessage socketMessage) {
    super(socketMessage);
    // The data must be a ChatMessageDataText, otherwise this cast throws ClassCastException.
    this.text = ((ChatMessageDataText) socketMessage.data()).textMessage();
  }

  @Override public int describeContents() {
    return 0;
  }

  @NonNull @Override Class<? extends ChatWidget<?>> modelClass() {
    return TextReceivedWidget.class;
  }

  @NonNull String text() {
    return text;
  }

  @Override public void writeToParcel(Parcel parcel, int i) {
    super.writeToParcel(parcel, i);
    parcel.writeString(text);
  }
}
