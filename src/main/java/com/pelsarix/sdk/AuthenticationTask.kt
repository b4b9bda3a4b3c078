/*
 * Contract for starting authentication, with a PagerSession or an error delivered through a
 * callback.
 */
package com.pelsarix.sdk

internal interface AuthenticationTask {

    fun authenticate(callback: ResultCallback<PagerSession>)
}
