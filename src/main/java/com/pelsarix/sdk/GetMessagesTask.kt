package com.pelsarix.sdk

import kotlinx.coroutines.flow.Flow

/**
 * The chat's messages: the pages read on demand and the live updates as a flow.
 */
internal interface GetMessagesTask {

    suspend fun lastHistory(): List<ChatMessage>

    suspend fun firstPage(): List<ChatMessage>

    suspend fun nextPage(): List<ChatMessage>

    fun incomingMessagesFlow(): Flow<GetMessagesResponse>

    sealed class GetMessagesResponse {
        class MessagesUpdateResponse(val messages: List<ChatMessage>) : GetMessagesResponse()

        object CurrentAppointmentResponse : GetMessagesResponse()

        /**
         * The incoming call's message, or null when the call is over.
         */
        class VideoCallResponse(val incomingVideoCall: SocketMessage?) : GetMessagesResponse()

        class Error(val exception: Exception) : GetMessagesResponse()
    }
}
