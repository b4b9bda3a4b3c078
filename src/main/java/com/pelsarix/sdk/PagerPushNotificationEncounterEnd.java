package com.pelsarix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Represents a message that indicates that an encounter has finished.
 */
@SuppressWarnings("WeakerAccess")
public final class PagerPushNotificationEncounterEnd extends PagerNotification {

  public static final Parcelable.Creator<PagerPushNotificationEncounterEnd> CREATOR = new Parcelable.Creator<PagerPushNotificationEncounterEnd>() {
    // The parcel contents are ignored. The written type integer is read and discarded, and the constructor
    // fixes ENCOUNTER_END.
    @Override public PagerPushNotificationEncounterEnd createFromParcel(Parcel source) {
      source.readInt();
      return new PagerPushNotificationEncounterEnd();
    }

    @Override public PagerPushNotificationEncounterEnd[] newArray(int size) {
      return new PagerPushNotificationEncounterEnd[size];
    }
  };

  PagerPushNotificationEncounterEnd() {
    super(PagerNotification.Type.ENCOUNTER_END);
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * type() is never null here, so this always writes the ENCOUNTER_END ordinal.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.type() == null ? -1 : this.type().ordinal());
  }
}
