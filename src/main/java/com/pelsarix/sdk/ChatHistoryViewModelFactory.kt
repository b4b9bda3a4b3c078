/*
 * Builds a ChatHistoryViewModel for a user and triage, wiring in a history repository keyed by the
 * user's id.
 */
package com.pelsarix.sdk

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class ChatHistoryViewModelFactory(
    private val user: PagerUser,
    private val triageId: String,
    private val pagerApi: CoroutinePagerApi
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The patient id is read from the user each time a model is created.
        val patientId = user.id()

        val repo = ChatHistoryMessagesRepository(
            triageId,
            patientId,
            pagerApi
        )

        // Any other requested class ends in IllegalArgumentException.
        if (modelClass.isAssignableFrom(ChatHistoryViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return ChatHistoryViewModel(repo) as T
        }
        throw IllegalArgumentException(ChatHistoryViewModel::class.java.name + " Not Found")
    }
}
