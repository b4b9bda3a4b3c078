/*
 * Fetches provider responses for the given ids through CoroutineSchedulingApi and wraps each one
 * in a Provider, keeping the response order.
 */
package com.pelsarix.sdk

internal class SearchProvidersTask(private val coroutineSchedulingApi: CoroutineSchedulingApi) {

    suspend fun fetchProviders(providerIds: Array<String>): List<Provider> {
        return coroutineSchedulingApi.fetchProviders(providerIds)
            .map { providerResponse ->
                Provider(providerResponse)
            }
    }

}
