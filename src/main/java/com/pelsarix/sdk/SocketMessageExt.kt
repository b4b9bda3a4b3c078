/*
 * Reports whether a socket message's sender type is the string patient.
 */
package com.pelsarix.sdk

internal fun SocketMessage.isFromPatient(): Boolean = sender().type() == "patient"

private const val PATIENT_SENDER = "patient"
