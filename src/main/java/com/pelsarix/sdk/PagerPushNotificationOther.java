package com.pelsarix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/** Catchall message for notifications of any other type. */
@SuppressWarnings("WeakerAccess")
public final class PagerPushNotificationOther extends PagerNotification {

  public static final Parcelable.Creator<PagerPushNotificationOther> CREATOR = new Parcelable.Creator<PagerPushNotificationOther>() {
    // The parcel contents are ignored. The constructor fixes the OTHER type, and the written
    // integer is read and discarded.
    @Override public PagerPushNotificationOther createFromParcel(Parcel source) {
      source.readInt();
      return new PagerPushNotificationOther();
    }

    @Override public PagerPushNotificationOther[] newArray(int size) {
      return new PagerPushNotificationOther[size];
    }
  };

  PagerPushNotificationOther() {
    super(PagerNotification.Type.OTHER);
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.type() == null ? -1 : this.type().ordinal());
  }

}
