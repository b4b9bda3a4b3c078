/*
 * Gson model of the waiting room reply, where any field may be missing, hence nullable.
 */
package com.pelsarix.sdk

import com.google.gson.annotations.SerializedName

data class WaitingRoomDataResponse(
    @SerializedName("title") val title: String?,
    @SerializedName("message") val message: String?,
    @SerializedName("position") val position: Int?,
)
