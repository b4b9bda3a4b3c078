/*
 * Creates SearchProviderViewModel from the given task and provider ids for a ViewModelProvider,
 * and rejects unrelated view model classes with IllegalArgumentException. Every view model it
 * creates gets the same task and array instance.
 */
package com.pelsarix.sdk

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class SearchProvidersViewModelFactory(private val searchProvidersTask: SearchProvidersTask, private val providerIds: Array<String>) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(SearchProviderViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return SearchProviderViewModel(searchProvidersTask, providerIds) as T
        } else {
            throw IllegalArgumentException(SearchProviderViewModel::class.java.name + " Not Found")
        }
    }

}
