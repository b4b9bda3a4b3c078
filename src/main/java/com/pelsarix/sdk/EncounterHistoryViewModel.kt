/*
 * Runs paged loading of encounter history: init starts the first request, and each page is fetched
 * in viewModelScope, appended to history and reported through LiveData as loading, a retry error,
 * the empty view or the accumulated list. Later pages start one millisecond before the last loaded
 * entry's date, and recoverFromError retries the first page if nothing has loaded, otherwise the
 * next page.
 */
package com.pelsarix.sdk

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import java.text.ParseException
import java.util.ArrayList
import java.util.Calendar
import kotlin.Pair

private const val PAGINATION_LIMIT = 20

internal class EncounterHistoryViewModel(private val encounterHistoryRepository: EncounterHistoryRepository) :
    ScopedViewModel() {
  private val _showLoading = MutableLiveData<Boolean>().default(false)
  val showLoading: LiveData<Boolean> = _showLoading

  private val _showRetry = MutableLiveData<Throwable?>().default(null)
  val showRetry: LiveData<Throwable?> = _showRetry

  /**
   * First is all history loaded so far; second marks that the last page was reached.
   */
  private val _showEncounterHistory = MutableLiveData<Pair<List<EncounterHistoryUIModel>, Boolean>>()
  val showEncounterHistory: LiveData<Pair<List<EncounterHistoryUIModel>, Boolean>> = _showEncounterHistory

  private val _showEmptyView = MutableLiveData<Boolean>().default(false)
  val showEmptyView: LiveData<Boolean> = _showEmptyView

  private val history: ArrayList<EncounterHistoryUIModel> = ArrayList()

  init {
    _showLoading.value = true
    initialHistory()
  }

  private fun dateForInitialRequest(): String {
    return DateUtils.to(Calendar.getInstance().time.time)
  }

  private fun dateRequestMoreHistory(): String {
    return try {
      val fromString = DateUtils.fromString(history.last().date)
      val dateCalendar = Calendar.getInstance().apply {
        timeInMillis = fromString
        // For example, a last entry at 10:00:00.000 requests from 09:59:59.999.
        add(Calendar.MILLISECOND, -1)
      }

      DateUtils.to(dateCalendar.timeInMillis)
    } catch (e: ParseException) {
      dateForInitialRequest()
    }
  }

  private fun initialHistory() {
    loadHistory(dateForInitialRequest())
  }

  private fun loadHistory(dateFrom: String) {
    _showRetry.value = null
    viewModelScope.launch {
      try {
        val historyPage = encounterHistoryRepository.getHistoryPage(dateFrom, PAGINATION_LIMIT)
        _showLoading.value = false
        history.addAll(historyPage)

        // The empty view appears only while no page has returned items; otherwise a page of 20
        // keeps the last-page flag false and a page of 7 sets it true.
        if (history.isEmpty()) {
          _showEmptyView.value = true
        } else {
          // The flag is true when the last page has been reached
          _showEncounterHistory.value = Pair(history, !(historyPage.isNotEmpty() && historyPage.size >= PAGINATION_LIMIT))
        }

      } catch (throwable: Throwable) {
        // Rethrows if the scope was cancelled, so a cleared view model posts no error.
        ensureActive()

        Tracker.event(TrackEvent.CHAT_HISTORY_ERROR)
          .withThrowable(throwable)
          .track()

        _showLoading.value = false
        _showRetry.value = throwable
      }
    }
  }

  fun loadMoreHistory() {
    loadHistory(dateRequestMoreHistory())
  }

  fun recoverFromError() {
    _showLoading.value = true

    if (history.isEmpty()) {
      initialHistory()
    } else {
      loadMoreHistory()
    }
  }
}
