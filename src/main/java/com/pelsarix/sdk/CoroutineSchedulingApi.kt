/*
 * Turns the blocking provider lookup of SchedulingApi into a suspend function by running it
 * through the inherited call, with a dispatcher that defaults to Dispatchers.IO.
 */
package com.pelsarix.sdk

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

internal class CoroutineSchedulingApi(
    private val schedulingApi: SchedulingApi,
    dispatcher: CoroutineDispatcher = Dispatchers.IO
): CoroutineApi(dispatcher = dispatcher) {

    suspend fun fetchProviders(
        ids: Array<out String>?
    ): Array<SchedulingResponse> = call {
        schedulingApi.fetchProviders(ids)
    }
}
