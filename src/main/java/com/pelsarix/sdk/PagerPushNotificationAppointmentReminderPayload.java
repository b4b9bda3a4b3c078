/*
 * Holds the JSON body of an appointment reminder push, mapped from the "type" and "payload" keys.
 * Its notification() builds a reminder that carries only the appointment id.
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

/** Push payload of an appointment reminder notification. */
final class PagerPushNotificationAppointmentReminderPayload
    implements PagerPushNotificationPayload {

  @SerializedName("type")
  private final String type;
  @SerializedName("payload")
  private final AppointmentReminderDataPayload payload;

  PagerPushNotificationAppointmentReminderPayload(String type, AppointmentReminderDataPayload payload) {
    this.type = type;
    this.payload = payload;
  }

  /**
   * The type string is not used here. A null payload makes this throw NullPointerException.
   */
  @Override public PagerNotification notification() {
    return new PagerPushNotificationAppointmentReminder(payload.appointmentId());
  }

  AppointmentReminderDataPayload payload() {
    return payload;
  }

  String type() {
    return type;
  }
}
