/*
 * Holds an optional appointment and an optional section title, which defaults to null.
 */
package com.pelsarix.sdk

internal data class AppointmentDataClass(val appointment: Appointment?, val sectionTitle: String? = null)
