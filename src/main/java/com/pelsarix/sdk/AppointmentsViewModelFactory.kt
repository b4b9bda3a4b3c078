/*
 * Supplies AppointmentsViewModel instances with the given repository and encounter task to the
 * lifecycle ViewModelProvider.
 */
package com.pelsarix.sdk

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class AppointmentsViewModelFactory(
  private val repository: AppointmentRepository,
  private val updateEncounterTask: UpdateEncounterTask
) : ViewModelProvider.Factory {

  @Suppress("UNCHECKED_CAST")
  override fun <T : ViewModel?> create(modelClass: Class<T>): T {
    // Any other requested class gets an IllegalArgumentException instead of an instance.
    return if (modelClass.isAssignableFrom(AppointmentsViewModel::class.java)) {
      AppointmentsViewModel(repository, updateEncounterTask) as T
    } else {
      throw IllegalArgumentException(AppointmentsViewModel::class.java.name + " Not Found")
    }
  }
}
