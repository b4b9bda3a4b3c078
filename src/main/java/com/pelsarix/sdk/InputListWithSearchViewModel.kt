/*
 * Holds the state for a searchable option-list answer screen. It seeds the list selection once
 * when it is built. submitAnswer then posts the picked options through SendAnswerTask on
 * viewModelScope. On success it publishes the returned ChatMessage as a one-shot Event; on failure
 * it clears the loading flag and fires an error-dialog Event.
 */
package com.pelsarix.sdk

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

internal class InputListWithSearchViewModel(
    private val originalChatMessage: InputListChatMessage,
    private val selection: InputListChatMessage.SearchSelection,
    private val sendAnswerTask: SendAnswerTask
) : ScopedViewModel() {

    private val _listSelection = MutableLiveData<InputListChatMessage.SearchSelection>()
    val listSelection: LiveData<InputListChatMessage.SearchSelection> = _listSelection
    private val _isLoading = MutableLiveData<Boolean>().default(false)
    val isLoading: LiveData<Boolean> = _isLoading
    private val _showErrorDialog = MutableLiveData<Event<Unit>>()
    val showErrorDialog: LiveData<Event<Unit>> = _showErrorDialog
    private val _updateMessageWithAnswer = MutableLiveData<Event<ChatMessage>>()
    val updateMessageWithAnswer: LiveData<Event<ChatMessage>> = _updateMessageWithAnswer

    init {
        _listSelection.value = selection
    }

    fun submitAnswer(answers: ArrayList<InputListChatMessage.OptionItem>) {
        _isLoading.value = true

        viewModelScope.launch {
            try {
                val answerMessageBody = AnswerMessageBody.optionsPicked(answers, originalChatMessage.id())
                _updateMessageWithAnswer.value =
                    Event(sendAnswerTask.postAnswer(answerMessageBody, originalChatMessage))
            } catch (e: Throwable) {
                // ensureActive rethrows when the scope is cancelled, so a caught cancellation
                // neither resets loading nor shows the error dialog.
                ensureActive()
                _isLoading.value = false
                _showErrorDialog.value = Event(Unit)
            }
        }
    }
}
