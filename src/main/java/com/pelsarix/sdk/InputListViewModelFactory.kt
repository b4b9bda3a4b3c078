/*
 * Lets ViewModelProvider build an InputListViewModel that needs constructor arguments, passing in
 * the stored message, selection and send task. A request for any class that InputListViewModel
 * cannot be assigned to throws IllegalArgumentException.
 */
package com.pelsarix.sdk

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class InputListViewModelFactory(
    private val originalMessage: InputListChatMessage,
    private val selection: InputListChatMessage.Selection,
    private val sendAnswerTask: SendAnswerTask
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(InputListViewModel::class.java)) {
            return InputListViewModel(originalMessage, selection, sendAnswerTask) as T
        }
        throw IllegalArgumentException("${InputListViewModel::class.java.name} Not Found")
    }
}
