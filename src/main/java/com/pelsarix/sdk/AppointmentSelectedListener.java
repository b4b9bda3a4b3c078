/*
 * Single callback that receives the selected Appointment.
 */
package com.pelsarix.sdk;

interface AppointmentSelectedListener {
    void onSelect(Appointment appointment);
}
