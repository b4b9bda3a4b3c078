/*
 * Builds EncounterHistoryViewModel with the given repository for ViewModelProvider.
 */
package com.pelsarix.sdk

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class EncounterHistoryViewModelFactory(private val repository: EncounterHistoryRepository) :
    ViewModelProvider.Factory {
  @Suppress("UNCHECKED_CAST")
  @Throws(IllegalArgumentException::class)
  override fun <T : ViewModel?> create(modelClass: Class<T>): T {
    // Passes for the view model class or any supertype such as ViewModel; any other class throws
    // IllegalArgumentException.
    if (!modelClass.isAssignableFrom(EncounterHistoryViewModel::class.java)) {
      throw IllegalArgumentException(EncounterHistoryViewModel::class.java.name + " Not Found")
    }
    return EncounterHistoryViewModel(repository) as T
  }
}
