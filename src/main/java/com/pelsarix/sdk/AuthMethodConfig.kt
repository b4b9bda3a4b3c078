/*
 * Contract for an authentication method: it carries an optional push token and builds its own
 * task.
 */
package com.pelsarix.sdk

import kotlinx.coroutines.CoroutineScope

internal interface AuthMethodConfig {
  fun buildAuthTask(
    coroutineScope: CoroutineScope,
    coroutineAuthApi: CoroutineAuthenticationApi
  ): AuthenticationTask

  val pushToken: String?
}
