/*
 * Changes the appointment on the user's current triage. It fetches the triage id, sends the action
 * with the optional appointment id, and wraps the reply in an Encounter. The work runs on the IO
 * dispatcher, and both success and failure are tracked before any error is rethrown.
 */
package com.pelsarix.sdk

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

internal class UpdateEncounterTask(
    private val pagerApi: CoroutinePagerApi
) {

    enum class UpdateAction(val value: String) {
        SCHEDULE("schedule"),
        RESCHEDULE("reschedule"),
        CANCEL("cancel")
    }

    suspend fun exec(appointmentId: String?, action: UpdateAction): Encounter = withContext(Dispatchers.IO) {
        try {
            val currentTriageResponse = pagerApi.currentTriage()

            val triageId = currentTriageResponse.triage().id()
            val body = AppointmentRequestBody(appointmentId, action.value)
            val appointmentRequestResponse =
                pagerApi.sendAppointmentRequest(triageId, body)
            val encounter = Encounter.create(triageId, appointmentRequestResponse)
            Tracker.event(TrackEvent.SDK_ENCOUNTER_UPDATE_SUCCESS)
                .putAllParam(TrackUtils.encounterParams(encounter))
                .track()
            encounter
        } catch (e: Throwable) {
            // If the coroutine was cancelled, this throws instead, so a cancellation is never
            // tracked as an update error.
            ensureActive()
            Tracker.event(TrackEvent.SDK_ENCOUNTER_UPDATE_ERROR).withThrowable(e).track()
            throw e
        }
    }
}
