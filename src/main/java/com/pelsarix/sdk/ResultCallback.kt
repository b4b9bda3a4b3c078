/*
 * Delivers either a result of type T or a PagerException.
 */
package com.pelsarix.sdk

interface ResultCallback<T> {

    fun onSuccess(result: T)

    fun onError(pagerException: PagerException)
}
