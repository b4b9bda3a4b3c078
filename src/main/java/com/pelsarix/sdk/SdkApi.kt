package com.pelsarix.sdk

/**
 * Plain functions that return response bodies directly. configuration takes the API key.
 */
interface SdkApi {

    fun versionCheck(): VersionCheckResponseBody

    fun configuration(apiKey: String): ConfigurationResponseBody
}
