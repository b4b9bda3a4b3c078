/*
 * Fetches a triage's chat history in pages: the latest batch comes first, then older batches keyed
 * by the cached top message's time, and each batch is returned through the cache.
 */
package com.pelsarix.sdk

internal class ChatHistoryMessagesRepository(
    private val triageId: String,
    private val patientId: String,
    private val pagerApi: CoroutinePagerApi
) {
    private val cache = MessagesCache()
    /**
     * Date of the last page request that succeeded; it is set only after the API call returns.
     */
    private var lastDateFromHistory = ""

    suspend fun lastHistory(): List<ChatMessage> {
        return pagerApi.lastHistoryByTriage(patientId, triageId).messages()
            .let { lastHistory -> cache.add(lastHistory) }
    }

    suspend fun nextPage(): List<ChatMessage> {
        val date = DateUtils.to(cache.topMessage().time())

        // The same top date as the previous request means there is no older history
        if (lastDateFromHistory.contentEquals(date)) {
            return emptyList()
        }

        return pagerApi.historyByTriage(patientId, triageId, date).messages()
            .also { lastDateFromHistory = date }
            .let { nextPage -> cache.add(nextPage) }
    }
}
