/*
 * Forwards selected errors to Sentry. HTTP errors must pass the filter before anything is sent,
 * and the throwable's direct cause is inspected as well.
 */
package com.pelsarix.sdk

internal class SentryErrorReporter(
  private val httpErrorFilter: HttpErrorFilter
) {
  private val sentryApi: SentryApi = RealSentryApi()

  private fun reportError(exception: Exception) {
    sentryApi.sendEventWithMessage(exception.message, SentryLevel.ERROR)
  }

  private fun reportHttpError(httpException: HttpException) {
    val request: Request = httpException.request()
    val response: Response = httpException.response()
    if (httpErrorFilter.allows(request, response)) {
      sentryApi.sendEventForRequest(request, response)
    }
  }

  fun report(throwable: Throwable) {
    if (throwable is HttpException) {
      reportHttpError(throwable)
    }
    // Only the immediate cause is examined, so a top-level HttpException and another HttpException
    // as its cause each produce a report.
    throwable.cause?.let {
      when {
        it is HttpException -> {
          reportHttpError(it)
        }
        // Causes that are SSL network errors or unauthorized errors are reported by message only,
        // and other cause types are ignored.
        it is NetworkException && it.errorCode() == NetworkException.SSL_ERROR_CODE ||
          it is UnauthorizedException -> {
          reportError(it as Exception)
        }
      }
    }
  }
}
