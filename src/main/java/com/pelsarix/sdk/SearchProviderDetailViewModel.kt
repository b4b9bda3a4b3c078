/*
 * Asks the keys repository for keys in a coroutine and publishes whether the address map can be
 * shown: true on success, false on failure.
 */
package com.pelsarix.sdk

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

internal class SearchProviderDetailViewModel(private val keysRepository: KeysRepository) : ScopedViewModel() {

    private val _showAddressMap = MutableLiveData<Boolean>()
    val showAddressMap: LiveData<Boolean> = _showAddressMap

    fun loadMap() {
        viewModelScope.launch {
            try {
                keysRepository.getKeys()
                _showAddressMap.value = true
            } catch (throwable: Throwable) {
                // Rethrows if the scope was cancelled, so cancellation is not reported as a
                // failure.
                ensureActive()
                _showAddressMap.value = false
            }
        }
    }
}
