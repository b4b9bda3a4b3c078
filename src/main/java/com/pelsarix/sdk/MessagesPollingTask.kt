/*
 * Polls the first page of messages through MessagesTask in an endless loop and sends each
 * successful result into a flow, with tracker events at start and stop. Each round retries the
 * fetch via retryWithBackoff, turns a final failure into null so nothing is sent, then waits
 * before the next round. The loop runs until the collector cancels.
 */
package com.pelsarix.sdk

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

/**
 * Pause in milliseconds after each round ends, so 3000 means rounds start at least three seconds
 * apart plus the fetch time.
 */
const val MESSAGE_POLLING_DELAY: Long = 3000

internal class MessagesPollingTask(private val messagesTask: MessagesTask) {

    @OptIn(ExperimentalCoroutinesApi::class)
    fun httpPollingFlow(): Flow<List<ChatMessage>> = callbackFlow {
        while (true) {
            flow<List<ChatMessage>?> { emit(messagesTask.firstPage()) }
                .retryWithBackoff()
                // A failed fetch yields null so this round sends nothing
                .catch {
                    // Rethrows cancellation when the collector has gone away, so a stop is not
                    // treated as a failed fetch and the loop ends.
                    ensureActive()
                    emit(null)
                }
                .first()
                ?.let { trySend(it) }

            delay(MESSAGE_POLLING_DELAY)
        }
    }
        .onCompletion {
            // onCompletion runs on normal end, error or cancellation, so the stop event is tracked
            // when the collector cancels too.
            Tracker.event(TrackEvent.SDK_MESSAGES_POLLING_STOP).track()
        }
        .onStart {
            Tracker.event(TrackEvent.SDK_MESSAGES_POLLING_START).track()
            Tracker.timeEvent(TrackEvent.SDK_MESSAGES_POLLING_STOP)
        }
}
