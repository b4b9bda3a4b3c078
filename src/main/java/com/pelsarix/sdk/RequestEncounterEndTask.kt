/*
 * Asks the backend to end the encounter, tracking a start event and then a success or error event
 * around the call.
 */
package com.pelsarix.sdk

internal class RequestEncounterEndTask(private val coroutinePagerApi: CoroutinePagerApi, private val encounter: Encounter) {

    suspend fun requestEncounterEnd() {
        TrackUtils.trackEncounter(TrackEvent.REQUEST_END_ENCOUNTER_START, encounter)
        try {
            coroutinePagerApi.requestEncounterEnd(encounter.identifier())
        } catch (e: Throwable) {
            TrackUtils.trackEncounter(TrackEvent.REQUEST_END_ENCOUNTER_ERROR, encounter)
            throw e
        }
        try {
            TrackUtils.trackEncounter(TrackEvent.REQUEST_END_ENCOUNTER_SUCCESS, encounter)
        } catch (e: Throwable) {
            TrackUtils.trackEncounter(TrackEvent.REQUEST_END_ENCOUNTER_ERROR, encounter)
            throw e
        }
    }
}
