/*
 * Holds a parsed status payload. The companion lists the known sdkState values.
 * StatusBodyDeserializer reads sdkState to choose the concrete type of data, but only for
 * pending_chat, closed and error.
 */
package com.pelsarix.sdk

import com.google.gson.annotations.SerializedName

data class StatusBody(
    @SerializedName("state") val state: String?,
    @SerializedName("sdkState") val sdkState: String,
    @SerializedName("data") val data: SDKStateDataBody?,
    @SerializedName("encounterId") val encounterId: String?
) {
    companion object {
        const val SDK_STATE_ERROR = "error"
        const val SDK_STATE_CLOSED = "closed"
        const val SDK_STATE_PENDING_CHAT = "pending_chat"

        const val SDK_STATE_CHAT = "chat"
        const val SDK_STATE_CHAT_INPUT_DISABLED = "chat_input_disabled"
        const val SDK_STATE_WAITING_ROOM = "waiting_room"

    }
}
