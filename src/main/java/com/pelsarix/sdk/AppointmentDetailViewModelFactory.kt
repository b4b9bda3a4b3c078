/*
 * Builds AppointmentDetailViewModel for a ViewModelProvider, handing over the launch Bundle, the
 * repositories, the update task and the user it was given.
 */
package com.pelsarix.sdk

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class AppointmentDetailViewModelFactory(
    private val bundle: Bundle?,
    private val appointmentRepository: AppointmentRepository,
    private val keyRepository: KeysRepository,
    private val updateEncounterTask: UpdateEncounterTask,
    private val user: PagerUser
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom passes when the requested class is AppointmentDetailViewModel or one of
        // its supertypes, which makes the unchecked cast to T hold; any other class throws
        // IllegalArgumentException.
        if (modelClass.isAssignableFrom(AppointmentDetailViewModel::class.java)) {
            return AppointmentDetailViewModel(
                bundle,
                appointmentRepository,
                keyRepository,
                updateEncounterTask,
                user
            ) as T
        }
        throw IllegalArgumentException("${AppointmentDetailViewModel::class.java.name} Not Found")
    }
}
