/*
 * Declares the message operations MessagesTask delegates to: per-patient paging and history,
 * sending, one listener subscription, and sent and unread id tracking.
 */
package com.pelsarix.sdk

internal interface MessagesRepository {

    suspend fun firstPage(patientId: String): List<ChatMessage>

    suspend fun nextPage(patientId: String): List<ChatMessage>

    suspend fun sendMessage(clientId: String, message: String): SocketMessage

    suspend fun lastHistory(patientId: String): List<ChatMessage>

    fun subscribe(listener: MessagesListener)

    /**
     * Takes no listener, so it ends whatever subscription is current.
     */
    fun unsubscribe()

    fun sent(ids: List<String>)

    fun unread(): List<String>
}
