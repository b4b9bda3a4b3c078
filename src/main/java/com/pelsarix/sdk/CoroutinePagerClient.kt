/*
 * Implements PagerClient by launching each request in one shared scope and calling the suspending
 * CoroutinePagerApi. Each request tracks a start, success or error event, and the result goes to
 * the caller's callback. Every failure is turned into a pager exception with toPagerException
 * before it is tracked and passed on. createEncounter and logout also change session state: the
 * first notifies the given session, the second clears the provider's session.
 */
package com.pelsarix.sdk

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

/**
 * Built once from every Capability value and sent in each new-encounter body.
 */
private val capabilities = listOf(*Capability.values())

/**
 * The session's client on the coroutine API. Calls run on a main-thread scope, so callbacks fire
 * on the main thread; cancelOperations cancels the calls still running (their callbacks get
 * OPERATION_CANCELLED) and leaves the client usable.
 */
internal class CoroutinePagerClient(
    private val pagerApi: CoroutinePagerApi,
    private val mixpanel: Mixpanel
) : PagerClient {

    // SupervisorJob keeps a failure in one launched request from cancelling the others or the
    // scope.
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override fun encounterReasons(callback: EncounterReasonsCallback) {
        // The start event is tracked right away on the calling thread, so it is recorded even if
        // the request is later cancelled.
        Tracker.event(TrackEvent.SDK_FETCH_ENCOUNTER_REASONS).track()
        scope.launch {
            try {
                val reasons = pagerApi.encounterReasons().map { EncounterReason.create(it) }
                Tracker.event(TrackEvent.SDK_FETCH_ENCOUNTER_REASONS_SUCCESS).track()
                callback.onSuccess(reasons)
            } catch (e: Exception) {
                val exception = e.toPagerException()
                Tracker.event(TrackEvent.SDK_FETCH_ENCOUNTER_REASONS_ERROR).withThrowable(exception).track()
                callback.onError(exception)
            }
        }
    }

    override fun currentEncounter(callback: EncounterCallback) {
        Tracker.event(TrackEvent.SDK_FETCH_ENCOUNTER_START).track()
        scope.launch {
            try {
                val response = pagerApi.currentTriage()
                // The caller gave no id, so the encounter id is read from the response's triage.
                val encounter = Encounter.create(response.triage().id(), response)
                Tracker.event(TrackEvent.SDK_FETCH_ENCOUNTER_SUCCESS)
                    .putAllParam(TrackUtils.encounterParams(encounter))
                    .track()
                callback.onSuccess(encounter)
            } catch (e: Exception) {
                val exception = e.toPagerException()
                // A missing encounter is tracked as its own event, apart from real failures. The
                // callback gets the same exception either way.
                val event = if (exception.error() == PagerError.ENCOUNTER_NOT_FOUND) {
                    TrackEvent.SDK_FETCH_ENCOUNTER_NOT_FOUND
                } else {
                    TrackEvent.SDK_FETCH_ENCOUNTER_ERROR
                }
                Tracker.event(event).withThrowable(exception).track()
                callback.onError(exception)
            }
        }
    }

    override fun encounterById(encounterId: String, callback: EncounterCallback) {
        Tracker.event(TrackEvent.SDK_FETCH_ENCOUNTER_BY_ID_START)
            .putParam(Tracker.TRIAGE_ID_PARAM, encounterId)
            .track()
        scope.launch {
            try {
                // This uses the caller's id rather than reading it back from the response.
                val encounter = Encounter.create(encounterId, pagerApi.triageById(encounterId))
                Tracker.event(TrackEvent.SDK_FETCH_ENCOUNTER_BY_ID_SUCCESS)
                    .putAllParam(TrackUtils.encounterParams(encounter))
                    .track()
                callback.onSuccess(encounter)
            } catch (e: Exception) {
                val exception = e.toPagerException()
                val event = if (exception.error() == PagerError.ENCOUNTER_NOT_FOUND) {
                    TrackEvent.SDK_FETCH_ENCOUNTER_BY_ID_NOT_FOUND
                } else {
                    TrackEvent.SDK_FETCH_ENCOUNTER_BY_ID_ERROR
                }
                Tracker.event(event)
                    .putParam(Tracker.TRIAGE_ID_PARAM, encounterId)
                    .withThrowable(exception)
                    .track()
                callback.onError(exception)
            }
        }
    }

    /**
     * On success the session's listeners hear of the new encounter before the callback.
     */
    override fun createEncounter(
        pagerSession: PagerSession,
        encounterData: EncounterConfig,
        address: AddressResponse?,
        callback: EncounterCallback
    ) {
        Tracker.event(TrackEvent.SDK_CREATE_ENCOUNTER_START)
            .putAllParam(TrackUtils.encounterConfigParams(encounterData))
            .putParam(Tracker.HAS_ADDRESS, address != null)
            .track()
        scope.launch {
            try {
                // The body is built inside the try, so a failure while building it also reaches
                // onError.
                val body = TriageConfigBody.create(address, encounterData, capabilities)
                val response = pagerApi.createTriage(body)
                val encounter = Encounter.create(response.triage().id(), response)
                // The counter only goes up after the backend has created the encounter.
                mixpanel.increment(Mixpanel.CREATE_ENCOUNTER_PROPERTY)
                Tracker.event(TrackEvent.SDK_CREATE_ENCOUNTER_SUCCESS)
                    .putAllParam(TrackUtils.encounterParams(encounter))
                    .track()
                pagerSession.notifyEncounterCreated(encounter)
                callback.onSuccess(encounter)
            } catch (e: Exception) {
                val exception = e.toPagerException()
                Tracker.event(TrackEvent.SDK_CREATE_ENCOUNTER_ERROR).withThrowable(exception).track()
                callback.onError(exception)
            }
        }
    }

    override fun updatePushNotificationToken(token: String, callback: Pager.UpdatePushNotificationTokenCallback) {
        Tracker.event(TrackEvent.SDK_UPDATE_PUSH_NOTIFICATION_TOKEN)
            .putAllParam(PushTokenUtil.pushTokenTrackParams(token))
            .track()
        scope.launch {
            try {
                // A new UpdatePushTokenTask is made for each call, so no task state carries over
                // between updates.
                UpdatePushTokenTask(pagerApi).exec(token)
                Tracker.event(TrackEvent.SDK_UPDATE_PUSH_NOTIFICATION_TOKEN_SUCCESS)
                    .putAllParam(PushTokenUtil.pushTokenTrackParams(token))
                    .track()
                callback.onSuccess()
            } catch (e: Exception) {
                val exception = e.toPagerException()
                Tracker.event(TrackEvent.SDK_UPDATE_PUSH_NOTIFICATION_TOKEN_FAILURE)
                    .withThrowable(exception)
                    .track()
                callback.onFailed(exception)
            }
        }
    }

    override fun unreadMessagesCount(callback: UnreadMessagesCountCallback) {
        Tracker.event(TrackEvent.SDK_FETCH_UNREAD_MESSAGES).track()
        scope.launch {
            try {
                // Only the count from the response is passed on. The success event carries no
                // extra params.
                val count = pagerApi.unreadMessagesCount().count()
                Tracker.event(TrackEvent.SDK_FETCH_UNREAD_MESSAGES_SUCCESS).track()
                callback.onSuccess(count)
            } catch (e: Exception) {
                val exception = e.toPagerException()
                Tracker.event(TrackEvent.SDK_FETCH_UNREAD_MESSAGES_ERROR).withThrowable(exception).track()
                callback.onError(exception)
            }
        }
    }

    /**
     * After the backend logs the user out the session ends: it is no longer the current one, the
     * analytics identity is reset, and once the callback has run the session is invalidated.
     */
    override fun logout(callback: LogoutCallback) {
        Tracker.event(TrackEvent.SDK_LOGOUT_START).track()
        scope.launch {
            try {
                pagerApi.logout()
                Tracker.event(TrackEvent.SDK_LOGOUT_SUCCESS).track()
            } catch (e: Exception) {
                val exception = e.toPagerException()
                Tracker.event(TrackEvent.SDK_LOGOUT_ERROR).withThrowable(exception).track()
                callback.onFailed(exception)
                // Returning here skips the teardown, so after a failed logout the session stays
                // current and the mixpanel identity is kept.
                return@launch
            }
            // The session is kept before it is cleared from SDKProvider, so it can still be
            // invalidated at the end.
            val session = SDKProvider.pagerSession()
            SDKProvider.clearPagerSession()
            mixpanel.reset()
            // The callback runs after the provider's session is cleared and the mixpanel reset,
            // but before the kept session is invalidated.
            callback.onSuccess()
            session?.invalidate()
        }
    }

    override fun cancelOperations() {
        // cancelChildren cancels only the running launches, not the scope's own job.
        scope.coroutineContext.cancelChildren()
    }
}
