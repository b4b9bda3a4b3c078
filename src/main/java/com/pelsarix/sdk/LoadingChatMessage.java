/*
 * Placeholder chat message rendered by LoadingWidget. Every instance shares the same fixed id and
 * client id and a zero timestamp. CREATOR rebuilds it from a Parcel through the parent's Parcel
 * constructor, so it carries no fields of its own.
 */
package com.pelsarix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

final class LoadingChatMessage extends ChatMessage {

  private static final String ID = "loading-id";
  private static final String CLIENT_ID = "loading-uuid";

  public static final Parcelable.Creator<LoadingChatMessage> CREATOR
      = new Parcelable.Creator<LoadingChatMessage>() {
    @NonNull @Override public LoadingChatMessage createFromParcel(@NonNull Parcel source) {
      return new LoadingChatMessage(source);
    }

    @NonNull @Override public LoadingChatMessage[] newArray(int size) {
      return new LoadingChatMessage[size];
    }
  };

  LoadingChatMessage() {
    super(ID, CLIENT_ID, 0L);
  }

  private LoadingChatMessage(@NonNull Parcel in) {
    super(in);
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override @NonNull Class<? extends ChatWidget<?>> modelClass() {
    return LoadingWidget.class;
  }
}
