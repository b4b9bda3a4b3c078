/*
 * Builds a ChatStateViewModel and all of its dependencies from one user, one encounter, one socket
 * client and one API client. Each call to create builds a fresh set of repositories and tasks, and
 * these are wired so that several tasks share the same instances. The messages repository is
 * shared by the message loading, sending and receipt tasks. The socket is shared by the
 * connectivity, typing and send-typing tasks. Every object is built before the requested class is
 * checked, so a request for any other class throws only after that work.
 */
package com.pelsarix.sdk

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class ChatStateViewModelFactory(
    private val user: PagerUser,
    private val encounter: Encounter,
    private val socket: SocketClient,
    private val coroutinePagerApi: CoroutinePagerApi
) : ViewModelProvider.Factory {

    /**
     * The cast at the return is reached only after the isAssignableFrom check passes.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        val socket = socket
        val listMapper = RealMessageParser()
        // This single repository goes to MessagesTask, SendReceiveTask and SendMessageTask, so all
        // three work against the same message source.
        val messagesRepository =
            RealMessagesRepository(encounter, socket, listMapper, coroutinePagerApi)
        val appointmentRepository = AppointmentRepository(coroutinePagerApi, user)

        val messagesTask = MessagesTask(user, messagesRepository)
        // The polling task wraps the same messagesTask that the view model also receives directly.
        val messagesPollingTask = MessagesPollingTask(messagesTask)
        val socketConnectivityTask = SocketConnectivityTask(socket)
        val isTypingTask = IsTypingTask(socket)
        val currentAppointmentTask = CurrentAppointmentTask(appointmentRepository)
        val requestEncounterEndTask = RequestEncounterEndTask(coroutinePagerApi, encounter)
        val rejectCallTask = RejectCallTask(coroutinePagerApi)
        val sendIsTypingTask = SendIsTypingTask(socket, user, encounter)
        val sendReceiveTask =
            SendReceiveTask(coroutinePagerApi, encounter, messagesRepository)
        val sendMessageTask = SendMessageTask(messagesRepository)
        // Image sending takes its upload API from SDKProvider rather than from this factory's
        // constructor.
        val sendImageTask = SendImageTask(SDKProvider.coroutineStashApi(), coroutinePagerApi)
        val sendAnswerTask = SendAnswerTask(coroutinePagerApi, encounter)
        val incomingCallTask = IncomingCallTask(coroutinePagerApi)
        if (modelClass.isAssignableFrom(ChatStateViewModel::class.java)) {
            return ChatStateViewModel(
                encounter,
                messagesPollingTask,
                socketConnectivityTask,
                isTypingTask,
                messagesTask,
                currentAppointmentTask,
                requestEncounterEndTask,
                rejectCallTask,
                sendIsTypingTask,
                sendReceiveTask,
                sendMessageTask,
                sendImageTask,
                sendAnswerTask,
                incomingCallTask
            ) as T
        }
        // Reached for any model class other than ChatStateViewModel.
        throw IllegalArgumentException(ChatStateViewModel::class.java.name + " Not Found")
    }
}
