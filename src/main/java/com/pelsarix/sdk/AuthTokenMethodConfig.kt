/*
 * Holds an auth token and a push token, and builds an AuthWithTokenTask bound to itself and the
 * given scope and API.
 */
package com.pelsarix.sdk

import kotlinx.coroutines.CoroutineScope

internal class AuthTokenMethodConfig(
  val authToken: String,
  override val pushToken: String?
) : AuthMethodConfig {
  override fun buildAuthTask(
    coroutineScope: CoroutineScope,
    coroutineAuthApi: CoroutineAuthenticationApi
  ): AuthenticationTask = AuthWithTokenTask(
    authConfigMethod = this,
    coroutineAuthApi = coroutineAuthApi,
    coroutineScope = coroutineScope
  )
}
