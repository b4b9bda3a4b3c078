/*
 * Keeps one encounter's chat messages in a MessagesCache, which is filled from paged history calls
 * on CoroutinePagerApi and from "message" socket events. The socket handler and the cache both
 * report to the listener stored by subscribe. nextPage pages from the cache's top message and
 * skips a request when its cutoff equals the previous one. Ids passed to sent are remembered, and
 * unread leaves those messages out.
 */
package com.pelsarix.sdk

import io.socket.emitter.Emitter
import org.json.JSONObject
import java.util.SortedSet
import kotlin.collections.sortedSetOf

internal class RealMessagesRepository(
    private val encounter: Encounter,
    private val socket: SocketClient,
    private val parser: MessageParser,
    private val coroutinePagerApi: CoroutinePagerApi): MessagesRepository {

    private val EVENT_MESSAGE = "message"
    private val cache = MessagesCache(encounter.identifier())
    private lateinit var listener: MessagesListener
    /**
     * Socket handler. It casts the first event argument to a JSONObject and parses it. Video calls
     * and appointments get their own callback first. Every parsed message is then cached, and the
     * whole cached list is reported. A null parse result is dropped without a callback.
     */
    private val messageListener = Emitter.Listener {
        try {
            val json = it[0] as JSONObject

            val message = parser.parse(json)
            if (message != null) {
                when {
                    isAVideoCall(message) -> {
                        val call = message.data() as ChatMessageDataVideoCall
                        listener.onVideoCall(call.incomingCall(), message)
                    }
                    isAnAppointment(message) -> {
                        listener.onAppointmentReceived()
                    }
                }
                cache.add(message)
                listener.onMessage(cache.messages())
            }


        } catch (e: Exception) {
            // Any failure here, including a failed cast of the event argument, goes to
            // listener.onError instead of the socket.
            listener.onError(e)
        }
    }
    /**
     * sortedSetOf orders and compares entries by SocketMessage's natural ordering, so contains
     * depends on compareTo rather than equals.
     */
    private val sent: SortedSet<SocketMessage> = sortedSetOf()

    /**
     * Holds the cutoff of the most recent history request, so that nextPage does not fetch the
     * same page twice.
     */
    private var lastDateFromHistory = ""

    override suspend fun firstPage(patientId: String): List<ChatMessage> {
        val chatHistoryResponse = coroutinePagerApi.newMessages(patientId)
        return cache.add(chatHistoryResponse.messages())
    }

    override suspend fun lastHistory(patientId: String): MutableList<ChatMessage> {
        val chatHistoryResponse = coroutinePagerApi.lastHistory(patientId)
        return cache.add(chatHistoryResponse.messages())
    }

    override suspend fun nextPage(patientId: String): List<ChatMessage> {
        // With nothing cached there is no time to page from, so no request is made.
        val top = cache.topMessage() ?: return emptyList()
        val time = top.time()
        val timeTo = DateUtils.to(time)
        // If the formatted time matches the previous cutoff, nothing is fetched. For example, two
        // calls in a row with an unchanged top message make one request and then return an empty
        // list.
        return if (lastDateFromHistory != timeTo) {
            val chatHistoryResponse = coroutinePagerApi.history(patientId, timeTo)
            lastDateFromHistory = timeTo
            addFrom(chatHistoryResponse)
        } else {
            emptyList()
        }
    }

    override suspend fun sendMessage(clientId: String, message: String): SocketMessage {
        val body = MessageBody.create(
            MessageDataBody(message),
            "text_message",
            clientId
        )
        return coroutinePagerApi.postMessage(encounter.identifier(), body)
    }

    override fun sent(ids: List<String>) {
        ids.forEach {
            sent.add(cache.rawMessages()[it])
        }
    }

    override fun subscribe(listener: MessagesListener) {
        this.listener = listener
        cache.setMessagesListener(listener)
        // If subscribing fails, the handler is detached and the error is reported to the listener
        // instead of thrown.
        try {
            socket.subscribe(EVENT_MESSAGE, messageListener)
        } catch (e: Exception) {
            unsubscribe()
            listener.onError(e)
        }
    }

    override fun unsubscribe() {
        socket.unsubscribe(EVENT_MESSAGE, messageListener)
    }

    private fun addFrom(history: ChatHistoryResponse?): List<ChatMessage> {
        return if (history != null) {
            cache.add(history.messages())
        } else {
            emptyList()
        }
    }

    /**
     * A cached message counts as unread unless it was passed to sent earlier or its only receipt
     * is for a patient recipient.
     */
    override fun unread(): List<String> {
        val unreadMessages = ArrayList<String>()
        cache.rawMessages().values.forEach { message ->
            if (!alreadySent(message) && !receivedOnlyByPatient(message)) {
                unreadMessages.add(message.id())
            }
        }
        return unreadMessages
    }

    private fun alreadySent(message: SocketMessage): Boolean = sent.contains(message)

    private fun isAVideoCall(message: SocketMessage): Boolean {
        return message.data() is ChatMessageDataVideoCall
    }

    private fun isAnAppointment(message: SocketMessage): Boolean {
        return message.data() is ChatAppointmentData
    }

    private fun receivedOnlyByPatient(message: SocketMessage): Boolean {
        // This is true only for exactly one receipt whose recipientType is "patient".
        return message.receipts().size == 1
                && "patient" == message.receipts()[0].recipientType();
    }
}
