/*
 * Runs startup in a coroutine. It first asks the API for the minimum supported version and stops
 * if this SDK is too old, then fetches the endpoint base URLs and the tenant for the API key. The
 * result, or any failure converted to a PagerException, goes to the callback on the scope's
 * dispatcher.
 */
package com.pelsarix.sdk

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class LoadVersionAndConfigTask(
    private val coroutineSdkApi: CoroutineSdkApi,
    private val coroutineScope: CoroutineScope
) {

    fun exec(configuration: Configuration, callback: ResultCallback<EndpointConfiguration>) {

        coroutineScope.launch {
            try {
                checkMinVersion()

                val endpointConfiguration = fetchEndpoints(configuration)
                callback.onSuccess(endpointConfiguration)

            } catch (e: Exception) {
                callback.onError(e.toPagerException())
            }
        }
    }

    private suspend fun checkMinVersion() {
        val versionCheckResponse: VersionCheckResponseBody = coroutineSdkApi.versionCheck()
        val minVersion = versionCheckResponse.minVersion()

        // If isLowerThan reports 3.23.0 as below the server minimum (for example 3.24.0), this
        // throws and the configuration request is never made.
        if (Version("3.23.0").isLowerThan(minVersion)) {
            throw PagerException(PagerError.UPGRADE_REQUIRED, UpgradeRequiredException())
        }
    }

    private suspend fun fetchEndpoints(config: Configuration): EndpointConfiguration {
        val token = config.apiKey()

        val configResponse: ConfigurationResponseBody = coroutineSdkApi.configuration(token)
        val endpointUrls = configResponse.baseUrls()
        val tenant = configResponse.tenant()

        val endpoints = PagerEndpoints(endpointUrls)
        return EndpointConfiguration(endpoints, tenant)
    }
}
