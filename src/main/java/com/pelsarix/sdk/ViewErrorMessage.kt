/*
 * Holds a title and message pair for showing an error in a view.
 */
package com.pelsarix.sdk

internal data class ViewErrorMessage(
    val title: String,
    val message: String
)
