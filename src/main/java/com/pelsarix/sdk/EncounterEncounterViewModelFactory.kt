/*
 * Lets the view model provider build EncounterCreationViewModel with the bundle, session and
 * repositories held by this factory, since the view model needs constructor arguments.
 */
package com.pelsarix.sdk

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class EncounterEncounterViewModelFactory(
    private val bundle: Bundle?,
    private val pagerSession: PagerSession,
    private val locationRepository: LocationRepository,
    private val addressRepository: AddressRepository
) :
    ViewModelProvider.Factory {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // Any requested class assignable from EncounterCreationViewModel gets a new instance.
        // Every other class throws IllegalArgumentException.
        if (modelClass.isAssignableFrom(EncounterCreationViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return EncounterCreationViewModel(
                bundle,
                pagerSession,
                locationRepository,
                addressRepository
            ) as T
        }
        throw IllegalArgumentException(EncounterCreationViewModel::class.java.name + " Not Found")
    }
}
