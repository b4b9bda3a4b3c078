/*
 * Adapts RealMessagesRepository to GetMessagesTask, fetching pages and history for the id from
 * pagerUser and turning listener callbacks into a flow of responses. Collecting the flow
 * subscribes a listener, and ending collection unsubscribes it.
 */
package com.pelsarix.sdk

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

internal class MessagesTask(
    private val pagerUser: PagerUser,
    private val messagesRepository: RealMessagesRepository,
) : GetMessagesTask {

    /**
     * Cold flow: each collection runs this block and subscribes again, and awaitClose keeps it
     * open until the collector cancels.
     */
    private val callbackFlow: Flow<GetMessagesTask.GetMessagesResponse> = callbackFlow {
        messagesRepository.subscribe(object : MessagesListener {
            override fun onMessage(messages: List<ChatMessage>) {
                // trySend does not suspend; its result is ignored, so a send that fails is dropped
                // instead of blocking the callback.
                trySend(GetMessagesTask.GetMessagesResponse.MessagesUpdateResponse(messages))
            }

            override fun onAppointmentReceived() {
                trySend(GetMessagesTask.GetMessagesResponse.CurrentAppointmentResponse)
            }

            override fun onVideoCall(incomingCall: Boolean, message: SocketMessage) {
                // An outgoing call gives VideoCallResponse(null), while an incoming one carries
                // the socket message.
                trySend(GetMessagesTask.GetMessagesResponse.VideoCallResponse(message.takeIf { incomingCall }))
            }

            override fun onError(exception: Exception) {
                trySend(GetMessagesTask.GetMessagesResponse.Error(exception = exception))
            }
        })

        awaitClose {
            messagesRepository.unsubscribe()
        }
    }

    override suspend fun lastHistory(): List<ChatMessage> {
        // The id is read on every call, so a change in pagerUser applies to the next request.
        return messagesRepository.lastHistory(pagerUser.id())
    }

    override suspend fun firstPage(): List<ChatMessage> {
        return messagesRepository.firstPage(pagerUser.id())
    }

    override suspend fun nextPage(): List<ChatMessage> {
        return messagesRepository.nextPage(pagerUser.id())
    }

    /**
     * Returns the same cold flow each time, so every collector gets its own subscription.
     */
    override fun incomingMessagesFlow(): Flow<GetMessagesTask.GetMessagesResponse> = callbackFlow
}
