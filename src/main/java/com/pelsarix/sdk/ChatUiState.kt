/*
 * All fields have defaults, so ChatUiState() gives the initial state. Note that isRetryShown holds
 * a Throwable, not a flag.
 */
package com.pelsarix.sdk

internal data class ChatUiState(
    val isLoadingShown: Boolean = false,
    val isRetryShown: Throwable? = null,
    val isMessageListLoading: Boolean = false,
    val noMoreHistory: Boolean = false,
    val incomingVideoCallMessage: SocketMessage? = null,
    val upcomingAppointment: Appointment? = null
)
