/*
 * Builds TermsOfServiceAcceptViewModel with the repository it was given, for use with
 * ViewModelProvider.
 */
package com.pelsarix.sdk

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Creates [TermsOfServiceAcceptViewModel] injecting its dependencies
 */
internal class TermsOfServiceAcceptViewModelFactory(private val repository: TermsOfServiceRepository) : ViewModelProvider.Factory {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // The check passes for that class or any supertype, such as ViewModel; any other class
        // throws IllegalArgumentException.
        if (modelClass.isAssignableFrom(TermsOfServiceAcceptViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return TermsOfServiceAcceptViewModel(repository) as T
        }

        throw IllegalArgumentException(TermsOfServiceAcceptViewModel::class.java.name + " Not Found")
    }
}
