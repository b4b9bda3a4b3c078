package com.pelsarix.sdk

import kotlin.coroutines.cancellation.CancellationException

/**
 * Runs block and hands any failure to errorCallback instead of throwing; a cancellation is
 * rethrown so the coroutine still stops.
 */
internal suspend fun <T> safeLaunch(
    block: suspend () -> T,
    errorCallback: (Throwable) -> Unit
) {
    try {
        block()
    } catch (cancellation: CancellationException) {
        // Rethrown ahead of the Throwable catch, which would otherwise swallow it and let the
        // coroutine carry on.
        throw cancellation
    } catch (throwable: Throwable) {
        errorCallback(throwable)
    }
}
