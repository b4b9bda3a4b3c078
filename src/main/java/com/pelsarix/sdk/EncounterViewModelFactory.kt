/*
 * Builds EncounterViewModel instances for ViewModelProvider from the session, encounter and
 * repository given at construction.
 */
package com.pelsarix.sdk

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class EncounterViewModelFactory(
    private val session: PagerSession,
    private val encounter: Encounter,
    private val repository: EncounterStateRepository
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // Rejects any requested class that cannot hold an EncounterViewModel, so the unchecked
        // cast below always succeeds.
        if (!modelClass.isAssignableFrom(EncounterViewModel::class.java)) {
            throw IllegalArgumentException(
                "${EncounterViewModel::class.java.name} Not Found"
            )
        }
        return EncounterViewModel(session, encounter, repository) as T
    }
}
