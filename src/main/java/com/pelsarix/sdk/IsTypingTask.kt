/*
 * Turns socket isTyping events into a flow of typing-indicator states: true when another sender is
 * typing, then false two seconds later. The callbackFlow subscribes its listener when collected
 * and unsubscribes it when collection ends. transformLatest cancels the pending false whenever a
 * new true arrives, restarting the window.
 */
package com.pelsarix.sdk

import io.socket.emitter.Emitter

import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.transformLatest

import org.json.JSONException
import org.json.JSONObject

internal class IsTypingTask(private val socketClient: SocketClient) {
    private val EVENT_IS_TYPING = "isTyping"

    private val producer = callbackFlow {
        val listener = Emitter.Listener {
            try {
                val isTyping = (it[0] as JSONObject).getBoolean("isTyping")
                // Only events whose senderId differs from the patient field and whose isTyping is
                // true go through; payloads missing these keys are dropped by the catch.
                if ((it[0] as JSONObject).getString("senderId") != (it[0] as JSONObject).getString("patient") && isTyping) {
                    trySend(true)
                }
            } catch (e: JSONException) {
            }
        }

        socketClient.subscribe(EVENT_IS_TYPING, listener)

        awaitClose { socketClient.unsubscribe(EVENT_IS_TYPING, listener) }
    }

    fun isTypingFlow() = producer.transformLatest {
        emitAll(flow {
            emit(it)
            // The typing indicator is cleared after two seconds unless a new event arrives
            delay(2000L)
            emit(false)
        })
    }
}
