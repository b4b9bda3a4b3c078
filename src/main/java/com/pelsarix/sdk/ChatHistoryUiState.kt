/*
 * Holds the chat history screen's loading, retry and end-of-history flags.
 */
package com.pelsarix.sdk

data class ChatHistoryUiState(
    val isLoadingShown: Boolean = false,
    val isRetryShown: Throwable? = null,
    val isMessageListLoading: Boolean = false,
    val noMoreHistory: Boolean = false
)
