/*
 * Fetches providers for a fixed set of ids on creation and on each retry, and exposes loading,
 * error and result state through LiveData that a fragment observes. Failures are tracked, then
 * passed through DefaultServicesExceptionHandler before being published as the retry error.
 */
package com.pelsarix.sdk

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

internal class SearchProviderViewModel(
    private val providersTask: SearchProvidersTask,
    private val providerIds: Array<String>
) : ScopedViewModel() {

    private val _showLoading = MutableLiveData<Boolean>().default(false)
    val showLoading: LiveData<Boolean> = _showLoading

    private val _showRetry = MutableLiveData<Throwable?>().default(null)
    val showRetry: LiveData<Throwable?> = _showRetry

    private val _showProviders = MutableLiveData<List<Provider>>()
    val showProviders: LiveData<List<Provider>> = _showProviders

    init {
        fetchProviders()
    }

    fun fetchProviders() {
        // Loading is shown and any earlier error is cleared before the launch, so a retry hides
        // the previous error view at once.
        _showLoading.value = true
        _showRetry.value = null
        viewModelScope.launch {
            try {
                val providers = providersTask.fetchProviders(providerIds)
                _showLoading.value = false
                _showProviders.value = providers
            } catch (throwable: Throwable) {
                // Rethrows on cancellation, so a cleared view model neither tracks nor publishes
                // an error.
                ensureActive()
                Tracker.event(TrackEvent.PROVIDER_NOT_FOUND).withThrowable(throwable).track()
                _showLoading.value = false
                val castedThrowable = DefaultServicesExceptionHandler().handle(throwable)
                _showRetry.value = castedThrowable
            }
        }
    }

}
