package com.pelsarix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Represents a message that indicates that a new chat message was received.
 * <p>
 * Note that the actual message that was sent is not provided in the
 * notification.
 * </p>
 */
@SuppressWarnings("WeakerAccess")
class PagerPushNotificationNewMessage extends PagerNotification {

  /**
   * CREATOR is public, but the class itself is package-private.
   */
  public static final Parcelable.Creator<PagerPushNotificationNewMessage> CREATOR = new Parcelable.Creator<PagerPushNotificationNewMessage>() {
    // The parcel contents are ignored. The written type integer is read and discarded, and the
    // constructor fixes NEW_MESSAGE.
    @Override public PagerPushNotificationNewMessage createFromParcel(Parcel source) {
      source.readInt();
      return new PagerPushNotificationNewMessage();
    }

    @Override public PagerPushNotificationNewMessage[] newArray(int size) {
      return new PagerPushNotificationNewMessage[size];
    }
  };

  PagerPushNotificationNewMessage() {
    super(PagerNotification.Type.NEW_MESSAGE);
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.type() == null ? -1 : this.type().ordinal());
  }
}
