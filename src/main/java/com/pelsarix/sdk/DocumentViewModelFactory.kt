/*
 * Supplies DocumentViewModel instances to a ViewModelProvider, passing in the repository, document
 * list and optional chat message this factory was built with.
 */
package com.pelsarix.sdk

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.util.ArrayList

internal class DocumentViewModelFactory(
    private val repository: DocumentRepository,
    private val documentInfoArray: ArrayList<DocumentInfo>,
    private val documentChatMessage: DocumentChatMessage?
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The unchecked cast holds because this check confirms T accepts a DocumentViewModel; any
        // other class gets an IllegalArgumentException.
        if (modelClass.isAssignableFrom(DocumentViewModel::class.java))
            return DocumentViewModel(
                repository,
                documentInfoArray,
                documentChatMessage
            ) as T

        throw IllegalArgumentException("${DocumentViewModel::class.java.name} Not Found")
    }
}
