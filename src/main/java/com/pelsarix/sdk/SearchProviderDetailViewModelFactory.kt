/*
 * Builds SearchProviderDetailViewModel around the given KeysRepository for a ViewModelProvider,
 * and throws IllegalArgumentException for any class the view model isn't assignable to.
 */
package com.pelsarix.sdk

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class SearchProviderDetailViewModelFactory(private val keysRepository: KeysRepository) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The check also passes for supertypes such as ViewModel itself.
        if (modelClass.isAssignableFrom(SearchProviderDetailViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return SearchProviderDetailViewModel(keysRepository) as T
        } else {
            throw IllegalArgumentException(SearchProviderDetailViewModel::class.java.name + " Not Found")
        }
    }

}
