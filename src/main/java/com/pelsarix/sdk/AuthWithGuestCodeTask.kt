/*
 * Supplies guest-code authentication to the shared push-token flow, which calls execAuthentication
 * and then reports with this class's mode label and tracking events.
 */
package com.pelsarix.sdk

import kotlinx.coroutines.CoroutineScope

internal class AuthWithGuestCodeTask constructor(
    private val authMethodConfig: AuthGuestCodeMethodConfig,
    private val coroutineAuthApi: CoroutineAuthenticationApi,
    coroutineScope: CoroutineScope
) : AuthenticationWithPushTokenTask(authMethodConfig.pushToken, coroutineScope) {

    override suspend fun execAuthentication(): AuthenticationResult {
        // Only the guest code is sent here. The base class updates the push token after the
        // session is created.
        return coroutineAuthApi.authenticateWithGuestCode(authMethodConfig.guestCode)
    }

    override val authMode: String
        get() = "guest code"

    override val errorTrack: TrackEvent
        get() = TrackEvent.SDK_GUEST_AUTHENTICATION_ERROR

    override val successTrack: TrackEvent
        get() = TrackEvent.SDK_GUEST_AUTHENTICATION_SUCCESS
}
