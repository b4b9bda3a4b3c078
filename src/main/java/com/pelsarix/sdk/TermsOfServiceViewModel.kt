/*
 * Holds the terms-of-service screen state as three LiveData streams (loading flag, loaded terms,
 * and an error for retry) and fills them from the repository. The first load starts from init, and
 * later loads only come from calling loadTermsOfService again.
 */
package com.pelsarix.sdk

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

internal class TermsOfServiceViewModel(
    private val repository: TermsOfServiceRepository
) : ScopedViewModel() {

    /**
     * Exposed read-only through showLoading; set true when a load starts and false on success or
     * failure.
     */
    private val _showLoading = MutableLiveData<Boolean>().default(false)
    val showLoading: LiveData<Boolean> = _showLoading

    private val _termsOfService = MutableLiveData<TermsOfService>()
    val termsOfService: LiveData<TermsOfService> = _termsOfService

    /**
     * A non-null value means the last load failed and carries its error; null means no error
     * should be shown.
     */
    private val _showRetry = MutableLiveData<Throwable?>().default(null)
    val showRetry: LiveData<Throwable?> = _showRetry

    init {
        loadTermsOfService()
    }

    private suspend fun fetchTermsOfService(): TermsOfService = repository.getTermsOfService()

    /**
     * Clears the loading flag together with setting the error, so the loading view and the error
     * view are not shown at the same time.
     */
    private fun showError(error: Throwable) {
        _showLoading.value = false
        _showRetry.value = error
    }

    fun loadTermsOfService() {
        _showLoading.value = true
        // Clearing the previous error here lets observers hide the error view as soon as a retry
        // begins.
        _showRetry.value = null
        viewModelScope.launch {
            try {
                val actualTos = fetchTermsOfService()
                _termsOfService.value = actualTos
                _showLoading.value = false
            } catch (error: Throwable) {
                // Rethrows if the coroutine was cancelled
                ensureActive()

                // Reached only when the coroutine is still active, so cancelled loads are neither
                // tracked nor reported as errors.
                Tracker.event(TrackEvent.TOS_ERROR_LOADING)
                    .withThrowable(error)
                    .track()
                showError(error)
            }
        }
    }
}
