/*
 * Wraps any Throwable in PagerException, maps cancellation to OPERATION_CANCELLED, and returns
 * existing PagerExceptions unchanged.
 */
package com.pelsarix.sdk

import java.util.concurrent.CancellationException

internal fun Throwable.toPagerException(): PagerException = when (this) {
    is PagerException -> this
    is CancellationException -> PagerException(PagerError.OPERATION_CANCELLED, this)
    else -> PagerException(PagerError.UNKNOWN, this, message)
}
