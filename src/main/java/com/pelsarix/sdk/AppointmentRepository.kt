/*
 * Loads appointments through the coroutine pager API and turns each returned detail into an
 * Appointment tagged with the user's organization code. Listing fetches at most twenty entries and
 * sorts them. It also remembers the date of the last one, so a later call for more can resume from
 * there. The current-appointment lookup returns null on any failure except coroutine cancellation.
 */
package com.pelsarix.sdk

import java.util.Date
import java.util.concurrent.CancellationException

internal class AppointmentRepository(private val coroutineApi: CoroutinePagerApi,
                                     private val user: PagerUser) {

    var dateForLastAppointment: Date? = null

    fun paginationLimit() = PAGINATION_LIMIT

    suspend fun currentAppointment(): Appointment? {
        val organizationCode = user.organization().code()

        // Cancellation is rethrown so the calling coroutine still stops; any other error is
        // swallowed and gives null.
        val currentAppointmentDetails = try {
            coroutineApi.currentAppointment()
        } catch (jobCancellationException: Throwable) {
            if (jobCancellationException is CancellationException) {
                throw jobCancellationException
            } else {
                null
            }
        }
        return currentAppointmentDetails?.let { Appointment.create(it, organizationCode) }
    }

    suspend fun getAppointmentDetail(id: String): Appointment {
        val organizationCode: String = user.organization().code()
        val appointmentDetails = coroutineApi.appointment(id)
        return Appointment.create(appointmentDetails, organizationCode)
    }

    suspend fun getAppointments(date: String? = null): List<Appointment> {
        val organizationCode: String = user.organization().code()
        val appointmentDetails = coroutineApi.appointments(PAGINATION_LIMIT, date)
        val appointments = appointmentDetails.map { Appointment.create(it, organizationCode) }.sorted()

        if (appointments.isNotEmpty()) {
            // The date is only updated for non-empty pages, so an empty result keeps the previous
            // paging position.
            dateForLastAppointment = appointments.last().date()
        }

        return appointments
    }

    suspend fun getMoreAppointments(): List<Appointment> {
        val startDateForNextAppointment = dateForLastAppointment
        return if (startDateForNextAppointment != null) {
            // Start one millisecond before the last loaded appointment
            val startDateUTC = DateUtils.to(startDateForNextAppointment.time - 1)
            getAppointments(startDateUTC)
        } else {
            // If no page has been loaded yet, this behaves like a first call with no start date.
            getAppointments()
        }
    }

    companion object {
        private const val PAGINATION_LIMIT = 20
    }
}
