/*
 * Builds TermsOfServiceViewModel with its repository for a ViewModelProvider; any other requested
 * class raises IllegalArgumentException.
 */
package com.pelsarix.sdk

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class TermsOfServiceViewModelFactory(private val repository: TermsOfServiceRepository) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // Passes for TermsOfServiceViewModel itself or any supertype of it, which makes the
        // unchecked cast safe to perform.
        if (modelClass.isAssignableFrom(TermsOfServiceViewModel::class.java)) {
            return TermsOfServiceViewModel(repository) as T
        }
        throw IllegalArgumentException(TermsOfServiceViewModel::class.java.name + " Not Found")
    }

}
