/*
 * Fetches one page of triage history on the IO dispatcher and wraps each response in an
 * EncounterHistoryUIModel for the view model.
 */
package com.pelsarix.sdk

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class EncounterHistoryRepository(private val pagerApi: CoroutinePagerApi) {

  suspend fun getHistoryPage(dateFrom: String, paginationLimit: Int): List<EncounterHistoryUIModel> {
    return withContext(Dispatchers.IO) {
      pagerApi.triageHistory(paginationLimit, dateFrom).map {
        EncounterHistoryUIModel(it)
      }
    }
  }
}
