/*
 * Polls the triage waiting room for one encounter every fifteen seconds and streams each response
 * as WaitingRoomData on the IO dispatcher. Failures are tracked, and polling restarts with a fresh
 * request after one interval, with no retry limit.
 */
package com.pelsarix.sdk

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.retryWhen

private const val DELAY = 15_000L

internal class WaitingRoomRepository(
    private val pagerApi: CoroutinePagerApi
) {
    private fun trackWaitingRoomError(encounterId: String) {
        Tracker
            .event(TrackEvent.WAITING_ROOM_FETCH_ERROR)
            .putParam("triage id", encounterId)
            .track()
    }

    fun observeWaitingRoom(encounterId: String): Flow<WaitingRoomData> = flow {
        var response = pagerApi.triageWaitingRoom(encounterId)
        while (true) {
            emit(
                WaitingRoomData(
                    title = response.title,
                    message = response.message,
                    position = response.position,
                )
            )
            delay(DELAY)
            response = pagerApi.triageWaitingRoom(encounterId)
        }
    }.retryWhen { _, _ ->
        trackWaitingRoomError(encounterId)
        // Each failure still emits a WaitingRoomData built from its default values before waiting
        // out the retry delay.
        emit(WaitingRoomData())
        delay(DELAY)
        true
    }.flowOn(Dispatchers.IO)
}
