/*
 * Supplies access-token authentication to the shared push-token flow, which calls
 * execAuthentication and then reports with this class's mode label and tracking events.
 */
package com.pelsarix.sdk

import kotlinx.coroutines.CoroutineScope

internal class AuthWithTokenTask constructor(
    private val authConfigMethod: AuthTokenMethodConfig,
    private val coroutineAuthApi: CoroutineAuthenticationApi,
    coroutineScope: CoroutineScope
) : AuthenticationWithPushTokenTask(authConfigMethod.pushToken, coroutineScope) {

    override suspend fun execAuthentication(): AuthenticationResult {
        // Only the auth token is sent here. The base class updates the push token after the
        // session is created.
        return coroutineAuthApi.authenticateWithAuthToken(authConfigMethod.authToken)
    }

    override val authMode: String
        get() = "access token"

    override val errorTrack: TrackEvent
        get() = TrackEvent.SDK_TOKEN_AUTHENTICATION_ERROR

    override val successTrack: TrackEvent
        get() = TrackEvent.SDK_TOKEN_AUTHENTICATION_SUCCESS
}
