/*
 * Reports a session to Mixpanel by gathering OS, SDK configuration and session user details into
 * one property map, which it attaches to the user it identifies. Each call then increments an
 * authorization counter.
 */
package com.pelsarix.sdk

internal class MixpanelSessionReporter(private val mixpanel: Mixpanel,
                                       private val pushToken: String?) {

    fun report(pagerSession: PagerSession, authMode: String) {
        val osVersion = SDKProvider.osVersion()
        val configuration = SDKProvider.configuration()
        val apiKey: String = configuration.apiKey()
        val appId: String = configuration.appId()
        val appVersion: String = configuration.appVersion()
        val language = configuration.locale().toLanguageTag()
        val userId = pagerSession.user().id()
        val orgName = pagerSession.user().organization().name()
        // The user is identified before the people properties are added and the counter
        // incremented.
        mixpanel.identify(userId)
        val userProperties = object : HashMap<String, String?>() {
            init {
                put("sdk-platform", "android")
                put("sdk-version", "3.23.0")
                put("sdk-platform-version", mixpanel.sdkPlatformVersion())
                put("os-version", osVersion)
                put("sdk-api-key", apiKey)
                put("app-identifier", appId)
                put("app-version", appVersion)
                put("sdk-language", language)
                put("sdk-user", userId)
                put("org name", orgName)
                // The map allows null values, so a missing push token or platform version is still
                // put under its key.
                put("push token", pushToken)
                put("auth mode", authMode)
            }
        }
        mixpanel.addPeopleParams(userProperties)
        // This runs on every report, so the counter counts calls to this method.
        mixpanel.increment("auth count")
    }
}
