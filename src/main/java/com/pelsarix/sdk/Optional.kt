/*
 * Non-null holder for a possibly null value; `value` defaults to null.
 */
package com.pelsarix.sdk

internal data class Optional<T>(val value: T? = null)
