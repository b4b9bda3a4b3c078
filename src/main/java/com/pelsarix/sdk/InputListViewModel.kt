/*
 * Holds the state for the input-list screen and sends the chosen options as an answer to the
 * original chat message. The selection is published once at construction, and submitAnswer drives
 * the loading flag before emitting either the answered message or an error event.
 */
package com.pelsarix.sdk

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

internal class InputListViewModel(
    private val originalChatMessage: InputListChatMessage,
    private val selection: InputListChatMessage.Selection,
    private val sendAnswerTask: SendAnswerTask
) : ScopedViewModel() {

    private val _listSelection = MutableLiveData<InputListChatMessage.Selection>()
    val listSelection: LiveData<InputListChatMessage.Selection> = _listSelection

    private val _isLoading = MutableLiveData<Boolean>().default(false)
    val isLoading: LiveData<Boolean> = _isLoading

    private val _showErrorDialog = MutableLiveData<Event<Unit>>()
    val showErrorDialog: LiveData<Event<Unit>> = _showErrorDialog

    private val _updateMessageWithAnswer = MutableLiveData<Event<ChatMessage>>()
    val updateMessageWithAnswer: LiveData<Event<ChatMessage>> = _updateMessageWithAnswer

    init {
        _listSelection.value = selection
    }

    /**
     * Loading is set before the launch and is cleared only on failure. On success it stays true
     * while the fragment closes.
     */
    fun submitAnswer(answers: ArrayList<InputListChatMessage.OptionItem>) {
        _isLoading.value = true
        viewModelScope.launch {
            try {
                val answer = AnswerMessageBody
                    .optionsPicked(answers, originalChatMessage.id())
                val message = sendAnswerTask.postAnswer(answer, originalChatMessage)
                _updateMessageWithAnswer.value = Event(message)
            } catch (t: Throwable) {
                // If the scope was cancelled, this rethrows the cancellation instead of clearing
                // loading or raising the error event.
                ensureActive()
                _isLoading.value = false

                _showErrorDialog.value = Event(Unit)
            }
        }
    }
}
