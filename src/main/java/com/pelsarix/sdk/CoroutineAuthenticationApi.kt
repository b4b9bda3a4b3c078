/*
 * Wraps the blocking AuthenticationApi logins in suspend functions. They run on the given
 * dispatcher, IO by default, through CoroutineApi.call. Each one turns the returned pair into an
 * AuthenticationResult.
 */
package com.pelsarix.sdk

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

internal class CoroutineAuthenticationApi @JvmOverloads constructor(
    private val authenticationApi: AuthenticationApi,
    dispatcher: CoroutineDispatcher = Dispatchers.IO
) : CoroutineApi(dispatcher = dispatcher) {

    /**
     * One instance is shared by all three logins. It replaces the base class's default handler, so
     * login failures are mapped here before they are rethrown.
     */
    private val authenticationExceptionHandler = AuthenticationExceptionHandler()

    suspend fun authenticateWithAuthCode(authCode: String, data: Map<String, Any?>?): AuthenticationResult {
        return call(authenticationExceptionHandler) {
            // The blocking call returns a pair: the first item is the response and the second the
            // armor token.
            authenticationApi.authenticateWithAuthCode(authCode, data).run {
                AuthenticationResult(authResponse = first, armorToken = second)
            }
        }
    }

    suspend fun authenticateWithAuthToken(authToken: String): AuthenticationResult {
        return call(authenticationExceptionHandler) {
            // The pair has the same layout as in the auth-code login: the response first, then the
            // armor token.
            authenticationApi.authenticateWithAuthToken(authToken).run {
                AuthenticationResult(authResponse = first, armorToken = second)
            }
        }
    }

    suspend fun authenticateWithGuestCode(guestCode: String): AuthenticationResult {
        return call(authenticationExceptionHandler) {
            authenticationApi.authenticateWithGuestCode(guestCode).run {
                AuthenticationResult(authResponse = first, armorToken = second)
            }
        }
    }

}
