/*
 * Runs authentication in a coroutine for subclasses, which supply only the API call, a mode label
 * and tracking events. authenticate calls execAuthentication, builds a session from the armor
 * token and response, reports it, waits for the optional push-token update, tracks success and
 * then calls onSuccess. Any exception along the way is converted, tracked with errorTrack and
 * passed to onError.
 */
package com.pelsarix.sdk

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal abstract class AuthenticationWithPushTokenTask(
    private val pushToken: String?,
    private val coroutineScope: CoroutineScope
) : AuthenticationTask {

    abstract val authMode: String

    abstract val successTrack: TrackEvent
    abstract val errorTrack: TrackEvent

    /**
     * SDKProvider.mixpanel() runs when the task is constructed, not when authenticate is called.
     */
    private val mixpanelReporter: MixpanelSessionReporter =
        MixpanelSessionReporter(
            mixpanel = SDKProvider.mixpanel(),
            pushToken = pushToken
        )

    private fun createPagerSession(authResult: AuthenticationResult): PagerSession {
        // A null or empty armor token stops here with an exception, which the catch in
        // authenticate reports through onError.
        if (StringUtils.isNullOrEmpty(authResult.armorToken)) {
            throw ArmorTokenNotFoundException().also { throw PagerException(PagerError.SERVER_ERROR, it, it.message) }
        }

        // create session
        return PagerSession.createSession(authResult.armorToken, authResult.authResponse.meResponse())
    }

    private suspend fun updatePushToken() {
        // When the push token is null, no update request is made.
        pushToken?.let { token ->
            UpdatePushTokenTask(CoroutinePagerApi(SDKProvider.pagerApi())).exec(token)
        }
    }

    override fun authenticate(callback: ResultCallback<PagerSession>) {
        coroutineScope.launch {
            try {
                val authResult = execAuthentication()
                val pagerSession = createPagerSession(authResult)
                mixpanelReporter.report(pagerSession = pagerSession, authMode = this@AuthenticationWithPushTokenTask.authMode)

                // This call is awaited before onSuccess, so any exception from the update reaches
                // the catch. The caller then gets onError even though the session was created.
                updatePushToken() // wait for push token update

                Tracker.event(successTrack)
                    .putAllParam(PushTokenUtil.pushTokenTrackParams(pushToken))
                    .track()

                callback.onSuccess(pagerSession)
            } catch (ex: Exception) {
                val pagerException = ex.toPagerException()
                Tracker.event(errorTrack).withThrowable(pagerException).track()
                callback.onError(pagerException)
            }
        }
    }

    abstract suspend fun execAuthentication(): AuthenticationResult
}
