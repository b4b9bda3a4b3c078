/*
 * Authenticates with an auth code. It passes the config's push token and the scope to its base
 * task, and it supplies the success and error tracking events and the "authcode" mode name.
 */
package com.pelsarix.sdk

import kotlinx.coroutines.CoroutineScope

internal class AuthWithCodeTask(
  private val authConfigMethod: AuthCodeMethodConfig,
  private val coroutineAuthApi: CoroutineAuthenticationApi,
  coroutineScope: CoroutineScope
) : AuthenticationWithPushTokenTask(authConfigMethod.pushToken, coroutineScope) {

  override val successTrack: TrackEvent
    get() = TrackEvent.SDK_CODE_AUTHENTICATION_SUCCESS

  override val errorTrack: TrackEvent
    get() = TrackEvent.SDK_CODE_AUTHENTICATION_ERROR

  override val authMode: String
    get() = "authcode"

  /**
   * Sends the config's auth code and optional data map to the authentication API and returns its
   * result directly.
   */
  override suspend fun execAuthentication(): AuthenticationResult = coroutineAuthApi.authenticateWithAuthCode(
    authCode = authConfigMethod.authCode,
    data = authConfigMethod.data
  )
}
