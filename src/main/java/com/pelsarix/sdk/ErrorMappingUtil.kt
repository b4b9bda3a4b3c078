/*
 * Maps a throwable to a title and message for display, choosing offline, backend or generic texts
 * from string resources.
 */
package com.pelsarix.sdk

import android.content.Context

private fun Context.backendErrorMessage(exception: Throwable): ViewErrorMessage {
    val title = getString(R.string.pager_generic_error_title)
    // When the exception message is null or blank, the generic message is used instead.
    val message: String = exception.message?.takeIf {
        it.isNotBlank()
    } ?: getString(R.string.pager_generic_error_message)
    return ViewErrorMessage(title, message)
}

private fun Context.connectivityErrorMessage(): ViewErrorMessage {
    return ViewErrorMessage(
        getString(R.string.pager_network_offline_error_title),
        getString(R.string.pager_network_offline_error_message)
    )
}

private fun Context.genericErrorMessage(): ViewErrorMessage {
    return ViewErrorMessage(getString(R.string.pager_generic_error_title), getString(R.string.pager_generic_error_message))
}

internal fun Throwable.mapThrowable(context: Context): ViewErrorMessage = when {
    // The branches are checked in order: a connectivity PagerException or NetworkException matches
    // here before the backend branch, an UNKNOWN PagerException falls through to the generic text,
    // and HttpException gets its own message.
    this is PagerException && error() == PagerError.CONNECTIVITY_ERROR
        || this is NetworkException ->
        context.connectivityErrorMessage()
    this is PagerException && error() != PagerError.UNKNOWN || this is HttpException ->
        context.backendErrorMessage(this)
    else ->
        context.genericErrorMessage()
}
