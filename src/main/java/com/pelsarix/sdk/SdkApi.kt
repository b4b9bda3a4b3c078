/*
 * Non-suspending calls that return the version check and the configuration for an API key.
 */
package com.pelsarix.sdk

internal interface SdkApi {

    fun versionCheck(): VersionCheckResponseBody

    fun configuration(apiKey: String): ConfigurationResponseBody
}
