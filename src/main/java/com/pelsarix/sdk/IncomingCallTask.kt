/*
 * Fetches a Twilio access token through the coroutine pager API.
 */
package com.pelsarix.sdk

internal class IncomingCallTask(private val coroutinePagerApi: CoroutinePagerApi) {
    suspend fun checkToken(): TwilioTokenAccessResponse {
        return coroutinePagerApi.twilioToken()
    }
}
