/*
 * Exposes the configuration and version-check requests of SdkApi as suspend functions, each routed
 * through the inherited call with a dispatcher that defaults to Dispatchers.IO.
 */
package com.pelsarix.sdk

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

internal class CoroutineSdkApi(
    private val sdkApi: SdkApi,
    dispatcher: CoroutineDispatcher = Dispatchers.IO
): CoroutineApi(dispatcher = dispatcher) {

    /**
     * Built once per instance and reused by every configuration request.
     */
    private val configExceptionHandler = SdkConfigurationsExceptionHandler()

    /**
     * Only this request passes the dedicated handler to call; versionCheck calls it without one.
     */
    suspend fun configuration(apiKey: String): ConfigurationResponseBody = call(configExceptionHandler) {
        sdkApi.configuration(apiKey)
    }

    suspend fun versionCheck(): VersionCheckResponseBody = call {
        sdkApi.versionCheck()
    }

}
