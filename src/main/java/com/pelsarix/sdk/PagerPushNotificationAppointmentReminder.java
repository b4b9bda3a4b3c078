package com.pelsarix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/** Represents a message for an upcoming appointment between the user and a provider. */
@SuppressWarnings("WeakerAccess")
public final class PagerPushNotificationAppointmentReminder extends PagerNotification {

  public static final Parcelable.Creator<PagerPushNotificationAppointmentReminder> CREATOR = new Parcelable.Creator<PagerPushNotificationAppointmentReminder>() {
    @Override public PagerPushNotificationAppointmentReminder createFromParcel(Parcel source) {
      return new PagerPushNotificationAppointmentReminder(source);
    }

    @Override public PagerPushNotificationAppointmentReminder[] newArray(int size) {
      return new PagerPushNotificationAppointmentReminder[size];
    }
  };

  private final String id;

  /**
   * This reads the id, then reads past the type integer written after it, because the type is
   * fixed here.
   */
  private PagerPushNotificationAppointmentReminder(Parcel source) {
    super(PagerNotification.Type.APPOINTMENT_REMINDER);
    this.id = source.readString();
    source.readInt();
  }

  PagerPushNotificationAppointmentReminder(String id) {
    super(PagerNotification.Type.APPOINTMENT_REMINDER);
    this.id = id;
  }

  @Override public int describeContents() {
    return 0;
  }

  /** Returns this appointment's identifier. */
  public String id() { return id; }

  /**
   * The write order must match the parcel constructor, which reads the id first. type() is never
   * null here, so -1 is never written.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(id);
    dest.writeInt(this.type() == null ? -1 : this.type().ordinal());
  }
}
