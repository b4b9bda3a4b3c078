/*
 * Fetches API keys once and caches them in SDKProvider, so later calls return the cached Keys
 * without calling the API.
 */
package com.pelsarix.sdk

internal class KeysRepository(private val coroutinePagerApi: CoroutinePagerApi) {
    private fun map(keysResponse: KeysResponse): Keys {
        return Keys.create(keysResponse.googleMapKey())
    }

    suspend fun getKeys(): Keys {
        if (SDKProvider.keys() == null) {
            SDKProvider.keys(map(coroutinePagerApi.keys()))
        }
        return SDKProvider.keys()!!
    }
}
