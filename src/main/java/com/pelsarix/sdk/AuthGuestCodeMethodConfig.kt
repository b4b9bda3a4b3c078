/*
 * Holds a guest code and a push token, and builds an AuthWithGuestCodeTask bound to itself and the
 * given scope and API.
 */
package com.pelsarix.sdk

import kotlinx.coroutines.CoroutineScope

internal class AuthGuestCodeMethodConfig(
  val guestCode: String,
  override val pushToken: String?
) : AuthMethodConfig {
  override fun buildAuthTask(
    coroutineScope: CoroutineScope,
    coroutineAuthApi: CoroutineAuthenticationApi
  ): AuthenticationTask = AuthWithGuestCodeTask(
    authMethodConfig = this,
    coroutineAuthApi = coroutineAuthApi,
    coroutineScope = coroutineScope
  )
}
