package com.pelsarix.sdk

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

/**
 * @param exceptionHandler custom exception handler, defaults to DefaultServicesExceptionHandler
 * @param dispatcher dispatcher for coroutine context
 */
internal abstract class CoroutineApi(
    private val exceptionHandler: ExceptionHandler = DefaultServicesExceptionHandler(),
    internal val errorConsumer: SentryErrorReporter = SentryErrorReporter(HttpErrorFilter.ONLY_SERVER_ERROR),
    private val dispatcher: CoroutineDispatcher,
) {

    suspend fun <T> call(
        exceptionHandler: ExceptionHandler = this.exceptionHandler,
        apiCall: () -> T
    ): T {
        return withContext(dispatcher) {
            try {
                // ensureActive makes a call that finished after cancellation throw instead of
                // returning a stale result.
                apiCall.invoke().also { ensureActive() }
            } catch (e: Exception) {
                if (e is CancellationException) {
                    // The only official way to cancel a coroutine in Kotlin
                    // is to throw a CancellationException.
                    // If the exception caught is an instance of CancellationException exception,
                    // it should be re-thrown without modifications to ensure the proper cancellation
                    // of the coroutine.
                    throw e
                }

                // The mapped exception is built before reporting, and the raw exception is what
                // gets reported, so the report keeps the original cause.
                val pagerException = exceptionHandler.handle(e)
                errorConsumer.report(e)

                // Callers only ever see the handler's mapped exception, never the raw one, except
                // for cancellation.
                throw pagerException
            }
        }
    }
}
