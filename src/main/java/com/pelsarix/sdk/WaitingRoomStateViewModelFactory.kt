/*
 * Builds WaitingRoomStateViewModel instances for a ViewModelProvider, passing on the bundle and
 * repository that the factory was constructed with.
 */
package com.pelsarix.sdk

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class WaitingRoomStateViewModelFactory(
    private val bundle: Bundle?,
    private val repository: WaitingRoomRepository
) : ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(WaitingRoomStateViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return WaitingRoomStateViewModel(bundle, repository) as T
        }

        // Any requested class that WaitingRoomStateViewModel cannot be assigned to is rejected
        // here.
        throw IllegalArgumentException("${WaitingRoomStateViewModel::class.java.name} Not Found")
    }
}
