/*
 * Gson model holding the appointment id read from the JSON key appointmentId; its only constructor
 * is private, so Gson builds it reflectively.
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

final class AppointmentReminderDataPayload {
    @SerializedName("appointmentId")
    private final String appointmentId;

    private AppointmentReminderDataPayload(String appointmentId) {
        this.appointmentId = appointmentId;
    }

    public String appointmentId() {
        return appointmentId;
    }
}
