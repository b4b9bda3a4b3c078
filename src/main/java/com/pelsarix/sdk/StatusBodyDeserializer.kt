/*
 * Builds a StatusBody from JSON for Gson. Missing or JSON-null string fields become the EMPTY
 * constant instead of null. The data field is decoded after sdkState, because sdkState selects
 * which body class data becomes. A null input element yields a StatusBody whose string fields are
 * all EMPTY and whose data is null.
 */
package com.pelsarix.sdk

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject

import java.lang.reflect.Type

class StatusBodyDeserializer : JsonDeserializer<StatusBody> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): StatusBody {

        val jsonObject: JsonObject? = json?.asJsonObject

        val state = jsonObject?.getString("state") ?: EMPTY

        val sdkState = jsonObject?.getString("sdkState") ?: EMPTY

        val data = jsonObject?.getData(context, "data", sdkState)

        val encounterId = jsonObject?.getString("encounterId") ?: EMPTY

        return StatusBody(
            state = state,
            sdkState = sdkState,
            data = data,
            encounterId = encounterId
        )
    }

    private fun JsonObject.getData(
        context: JsonDeserializationContext?,
        key: String,
        state: String
    ): SDKStateDataBody? {
        // Returns null in several cases: data is absent or JSON null, context is null, or sdkState
        // is chat, chat_input_disabled, waiting_room or unrecognised. For example, sdkState closed
        // with a data object yields a ClosedStateDataBody built by the context.
        return if (has(key) && !this[key].isJsonNull) {
            val jsonElement = this[key]
            val type = when (state) {
                StatusBody.SDK_STATE_PENDING_CHAT ->
                    context?.deserialize<PendingChatStateDataBody>(
                        jsonElement,
                        PendingChatStateDataBody::class.java
                    )

                StatusBody.SDK_STATE_CHAT_INPUT_DISABLED -> null
                StatusBody.SDK_STATE_CHAT -> null
                StatusBody.SDK_STATE_WAITING_ROOM -> null
                StatusBody.SDK_STATE_CLOSED ->
                    context?.deserialize<ClosedStateDataBody>(
                        jsonElement,
                        ClosedStateDataBody::class.java
                    )

                StatusBody.SDK_STATE_ERROR ->
                    context?.deserialize<ErrorStateDataBody>(
                        jsonElement,
                        ErrorStateDataBody::class.java
                    )

                else -> null
            }
            return type
        } else {
            null
        }

    }

    /**
     * Missing keys and JSON null both map to EMPTY, so this helper never returns null.
     */
    private fun JsonObject.getString(key: String): String {
        return if (has(key) && !this[key].isJsonNull) {
            this[key].asString
        } else {
            EMPTY
        }
    }

}

private const val EMPTY = ""
