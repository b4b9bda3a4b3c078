/*
 * Builds InputListWithSearchViewModel for a ViewModelProvider, passing it the message, selection
 * and send task this factory holds.
 */
package com.pelsarix.sdk

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class InputListWithSearchViewModelFactory(
    private val originalMessage: InputListChatMessage,
    private val selection: InputListChatMessage.SearchSelection,
    private val sendAnswerTask: SendAnswerTask
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        with(modelClass) {
            // Any requested class that InputListWithSearchViewModel is not assignable to gets an
            // IllegalArgumentException, so the unchecked cast to T below only runs after this
            // check.
            if (isAssignableFrom(InputListWithSearchViewModel::class.java)) {
                InputListWithSearchViewModel(
                    originalMessage,
                    selection,
                    sendAnswerTask
                )
            } else {
                throw IllegalArgumentException("${InputListWithSearchViewModel::class.java.name} Not Found")
            }
        } as T
}
