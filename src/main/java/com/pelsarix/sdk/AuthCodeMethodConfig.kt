/*
 * Holds an auth code, optional extra data and a push token, and builds an AuthWithCodeTask bound
 * to itself and the given scope and API.
 */
package com.pelsarix.sdk

import kotlinx.coroutines.CoroutineScope

internal class AuthCodeMethodConfig(
  val authCode: String,
  val data: Map<String, Any?>?,
  override val pushToken: String?
) : AuthMethodConfig {
  override fun buildAuthTask(
    coroutineScope: CoroutineScope,
    coroutineAuthApi: CoroutineAuthenticationApi
  ): AuthenticationTask = AuthWithCodeTask(
    authConfigMethod = this,
    coroutineAuthApi = coroutineAuthApi,
    coroutineScope = coroutineScope
  )
}
