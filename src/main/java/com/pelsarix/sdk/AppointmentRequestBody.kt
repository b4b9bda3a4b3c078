/*
 * Request payload with an optional appointment id and an action, serialized by Gson under these
 * JSON keys.
 */
package com.pelsarix.sdk

import com.google.gson.annotations.SerializedName

internal data class AppointmentRequestBody(@SerializedName("appointmentId") val appointmentId: String?,
                                  @SerializedName("action") val action: String)
