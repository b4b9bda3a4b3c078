/*
 * Defines one-off events the chat history screen reacts to, such as network errors.
 */
package com.pelsarix.sdk

sealed class ChatHistoryUiEvent {
    class ShowNetworkConnectionError(val throwable: Throwable) : ChatHistoryUiEvent()
}
