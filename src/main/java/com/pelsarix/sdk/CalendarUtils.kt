/*
 * Adds an appointment to the device calendar. It builds a description from the appointment's
 * details and sends an insert intent asking a calendar app to show a prefilled one-hour event. If
 * no app handles the intent, a toast is shown instead.
 */
@file:JvmName("CalendarUtils")

package com.pelsarix.sdk

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.provider.CalendarContract
import android.widget.Toast

import java.util.Date
import java.util.concurrent.TimeUnit

internal fun Context.addAppointmentInCalendar(appointment: Appointment) {
    // The description starts with the provider name, followed by ", speciality" on the same line
    // when present. The phone and nurse note follow on their own lines, each only when non-empty.
    val eventDescription = buildString {
        // provider
        append(appointment.providerName())
        if (!appointment.providerSpeciality().isNullOrEmpty()) // provider speciality
            append(", ${appointment.providerSpeciality()}")
        appendLine()
        // clinic phone
        if (!appointment.phone().isNullOrEmpty()) {
            append(appointment.phone())
            appendLine()
        }
        // nurse note
        if (!appointment.nurseNote().isNullOrEmpty()) {
            append(appointment.nurseNote())
            appendLine()
        }
    }

    addEventInCalendar(
        title = getString(R.string.pager_appointment_calendar_title, appointment.providerName()),
        description = eventDescription,
        location = appointment.address(),
        startTime = appointment.date()
    )
}

private fun Context.addEventInCalendar(title: String, description: String, location: String?, startTime: Date) {
    val startMillis = startTime.time
    // Each event lasts one hour. For example, a start at 9:00 gives an end at 10:00, which is
    // 3,600,000 ms later.
    val endMillis = startMillis + TimeUnit.HOURS.toMillis(1)
    val intent = Intent(Intent.ACTION_INSERT).apply {
        data = CalendarContract.Events.CONTENT_URI
        putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startMillis)
        putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endMillis)
        putExtra(CalendarContract.Events.TITLE, title)
        putExtra(CalendarContract.Events.DESCRIPTION, description)
        putExtra(CalendarContract.Events.EVENT_LOCATION, location)
        putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY)
    }
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        // Catching this exception keeps the app from crashing on devices that have no calendar
        // app.
        Toast.makeText(this, R.string.pager_msg_no_calendar_app, Toast.LENGTH_LONG).show()
    }
}
