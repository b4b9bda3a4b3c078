/*
 * Drives the chat history screen: it loads the latest history on creation, pulls older pages on
 * request, and publishes messages, screen state and error events as LiveData. Both loads run in
 * viewModelScope through safeLaunch. Each one changes state only by copying the current
 * ChatHistoryUiState.
 */
package com.pelsarix.sdk

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch

internal class ChatHistoryViewModel(private val historyMessageRepository: ChatHistoryMessagesRepository) :
    ScopedViewModel() {

    private val _chatMessages = MutableLiveData<List<ChatMessage>>()
    val chatMessages: LiveData<List<ChatMessage>> = _chatMessages

    /**
     * Starts with a default state, so the copy calls below have a value to copy.
     */
    private val _uiState = MutableLiveData(ChatHistoryUiState())
    val uiState: LiveData<ChatHistoryUiState> = _uiState

    private val _uiEvents = MutableLiveData<Event<ChatHistoryUiEvent>>()
    val uiEvents: LiveData<Event<ChatHistoryUiEvent>> = _uiEvents

    init {
        fetchHistory()
    }

    private fun fetchHistory() {
        // Clearing the retry throwable marks that no error is pending while this attempt runs.
        _uiState.value = _uiState.value?.copy(isLoadingShown = true, isRetryShown = null)

        viewModelScope.launch {
            // On failure, the throwable mapped by DefaultServicesExceptionHandler is stored as
            // isRetryShown, and retryConnection later clears it.
            safeLaunch(
                block = {
                    historyMessageRepository.lastHistory().also {
                        _uiState.value = _uiState.value?.copy(isLoadingShown = false)
                        _chatMessages.value = it
                    }
                },
                errorCallback = { it ->
                    DefaultServicesExceptionHandler().handle(it)
                        .also { throwable ->
                            _uiState.value = _uiState.value?.copy(
                                isLoadingShown = false,
                                isRetryShown = throwable
                            )
                        }
                }
            )
        }
    }

    /**
     * Loads the next older page. An empty page sets noMoreHistory, while a failure only clears
     * isMessageListLoading and emits a network error event.
     */
    fun fetchMoreMessages() {
        _uiState.value =
            _uiState.value?.copy(isMessageListLoading = true)

        viewModelScope.launch {
            safeLaunch(
                block = {
                    historyMessageRepository.nextPage().also { newData ->
                        if (newData.isNotEmpty()) {
                            // Posts the list the repository returns in place of the previous
                            // value.
                            _chatMessages.value = newData
                            _uiState.value =
                                _uiState.value?.copy(
                                    isMessageListLoading = false
                                )
                        } else {
                            _uiState.value =
                                _uiState.value?.copy(
                                    isMessageListLoading = false,
                                    noMoreHistory = true
                                )
                        }
                    }
                },
                errorCallback = { throwable ->
                    _uiState.value =
                        _uiState.value?.copy(isMessageListLoading = false)
                    _uiEvents.value =
                        Event(ChatHistoryUiEvent.ShowNetworkConnectionError(throwable))
                }
            )
        }
    }

    /**
     * Reruns the initial load, which first resets isRetryShown to null.
     */
    fun retryConnection() {
        fetchHistory()
    }
}
