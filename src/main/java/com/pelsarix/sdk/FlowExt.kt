/*
 * Retries a failing flow twice: after attempt 0 it waits 5 seconds, after attempt 1 it waits 25,
 * and the third failure goes downstream.
 */
package com.pelsarix.sdk

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.retryWhen

fun <T> Flow<T>.retryWithBackoff(): Flow<T> {
    return retryWhen { _, attempt ->
        when (attempt) {
            0L -> {
                delay( 5 * 1_000)
                true
            }
            1L -> {
                delay( 25 * 1_000)
                true
            }
            else -> false
        }
    }
}
