/*
 * Sends the user's acceptance to the repository on viewModelScope and reports progress through
 * three LiveData streams. A call to acceptTermsOfServices sets loading, clears any earlier error
 * and starts the request. Success posts a single Event. Failure is tracked, then loading is set to
 * false and the error is published.
 */
package com.pelsarix.sdk

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

/**
 * [ViewModel] used for [TermsOfServiceAcceptFragment]
 */
internal class TermsOfServiceAcceptViewModel(private val repository: TermsOfServiceRepository) : ScopedViewModel() {

    private val _showLoading = MutableLiveData<Boolean>().default(false)
    val showLoading: LiveData<Boolean>
        get() = _showLoading

    private val _showRetry = MutableLiveData<Throwable?>().default(null)
    val showRetry: LiveData<Throwable?>
        get() = _showRetry

    private val _showTermsAccepted = MutableLiveData<Event<Unit>>()
    val showTermsAccepted: LiveData<Event<Unit>>
        get() = _showTermsAccepted

    private suspend fun agreeTermsAndConditions() {
        repository.acceptTermsAndConditions(true)
    }

    private fun showError(error: Throwable) {
        _showLoading.value = false
        _showRetry.value = error
    }

    fun acceptTermsOfServices() {
        _showLoading.value = true
        // Publishing null first lets the fragment dismiss a dialog left from an earlier failure.
        _showRetry.value = null
        viewModelScope.launch {
            try {
                agreeTermsAndConditions()
                _showTermsAccepted.value = Event(Unit)
                Tracker.event(TrackEvent.TOS_CONSENT_UPDATE_SUCCESS).putParam("hasAcceptedConsent", true).track()
            } catch (error: Throwable) {
                // Rethrows if the scope has been cancelled, so cancellation is not tracked or
                // shown as an error.
                ensureActive()
                Tracker.event(TrackEvent.TOS_CONSENT_UPDATE_ERROR).withThrowable(error).track()
                showError(error)
            }
        }
    }
}
