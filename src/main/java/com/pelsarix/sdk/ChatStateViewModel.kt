/*
 * Runs the chat screen for one encounter. It loads message history and the current appointment,
 * then keeps the message list, typing flag and UI state current by collecting flows from the tasks
 * it is given. User actions become task calls, and their outcomes go out as Event values on
 * uiEvents. connect, run from init and retryConnection, starts both loads and three long-lived
 * collectors. Socket state decides whether HTTP polling runs. Several paths assign _chatMessages,
 * each replacing the whole list, so the last write wins, and disconnect cancels polling, typing
 * and socket jobs.
 */
package com.pelsarix.sdk

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

internal class ChatStateViewModel(
    private val encounter: Encounter,
    private val messagesPollingTask: MessagesPollingTask,
    private val socketConnectivityTask: SocketConnectivityTask,
    private val isTypingTask: IsTypingTask,
    private val messagesTask: GetMessagesTask,
    private val currentAppointmentTask: CurrentAppointmentTask,
    private val requestEncounterEndTask: RequestEncounterEndTask,
    private val rejectCallTask: RejectCallTask,
    private val sendIsTypingTask: SendIsTypingTask,
    private val sendReceiveTask: SendReceiveTask,
    private val sendMessageTask: SendMessageTask,
    private val sendImageTask: SendImageTask,
    private val sendAnswerTask: SendAnswerTask,
    private val incomingCallTask: IncomingCallTask
) : ScopedViewModel() {

    /**
     * Each job field holds the collector for one flow, so the matching start method can cancel the
     * old collector before it launches a new one.
     */
    private var pollingJob: Job? = null
    private var isTypingJob: Job? = null
    private var socketStateJob: Job? = null
    private var incomingMessagesJob: Job? = null

    private val _chatMessages = MutableLiveData<List<ChatMessage>>()
    val chatMessages: LiveData<List<ChatMessage>> = _chatMessages

    /**
     * Written only from isTypingFlow values in listenIsTyping.
     */
    private val _isTyping = MutableLiveData<Boolean>().default(false)
    val isTyping: LiveData<Boolean> = _isTyping

    /**
     * Every update copies the current ChatUiState and changes only the named fields. The ?. means
     * a null value would stay null.
     */
    private val _uiState = MutableLiveData(ChatUiState())
    val uiState: LiveData<ChatUiState> = _uiState

    /**
     * Each action result is pushed as a new Event. LiveData keeps only the latest value, so an
     * event not yet observed is replaced by the next one.
     */
    private val _uiEvents = MutableLiveData<Event<ChatUiEvent>>()
    val uiEvents: LiveData<Event<ChatUiEvent>> = _uiEvents

    /**
     * Loading starts as soon as the ViewModel is built, and LiveData holds what it sets until an
     * observer attaches.
     */
    init {
        connect()
    }

    /**
     * Called when the socket reconnects; reloads the first page of messages.
     */
    private fun checkForNewMessages() {
        viewModelScope.launch {
            runCatching {
                TrackUtils.trackEncounter(TrackEvent.ENCOUNTER_FRAGMENT_EVENT_RECONNECTED, encounter)
                // An empty first page leaves the current list in place. For example, with 20
                // messages shown and [] returned, the 20 stay.
                messagesTask.firstPage().takeIf { it.isNotEmpty() }?.let { messages ->
                    _chatMessages.value = messages
                }
            }.onFailure {
                // ensureActive rethrows if the coroutine was cancelled, so cancellation is not
                // swallowed. Any other failure is dropped without notice.
                ensureActive()
            }
        }
    }

    private fun connect() {
        TrackUtils.trackEncounter(TrackEvent.ENCOUNTER_FRAGMENT_EVENT_LOADING_START,encounter)
        // fetchMessages sets the loading flag synchronously, before any launched work runs.
        fetchMessages()
        fetchAppointment()
        listenForMessages()
        listenIsTyping()
        listenSocketConnectivity()
    }

    private fun disconnect() {
        stopMessagesPolling()
        isTypingJob?.cancel()
        socketStateJob?.cancel()
    }

    /**
     * Reruns the whole connect sequence. Each collector is replaced through its job field rather
     * than duplicated, and the history and appointment loads run again.
     */
    fun retryConnection() {
        connect()
    }


    private fun fetchAppointment() {
        viewModelScope.launch {
            // NoAppointment clears upcomingAppointment and Appointment stores it, so a later
            // lookup can remove a previously shown appointment.
            when(val appointment = currentAppointmentTask.currentAppointment()) {
                is NoAppointment -> {
                    _uiState.value = _uiState.value?.copy(upcomingAppointment = null)
                }
                is Appointment -> {
                    _uiState.value = _uiState.value?.copy(upcomingAppointment = appointment)
                }
            }

        }
    }

    private fun fetchMessages() {
        // Clearing isRetryShown hides an earlier error while the new load runs.
        _uiState.value = _uiState.value?.copy(isLoadingShown = true, isRetryShown = null)
        viewModelScope.launch {
            runCatching {
                val messages = messagesTask.lastHistory()
                _uiState.value = _uiState.value?.copy(isLoadingShown = false)
                _chatMessages.value = messages
            }.onFailure { throwable ->
                val error = DefaultServicesExceptionHandler().handle(throwable)
                _uiState.value = _uiState.value?.copy(isLoadingShown = false, isRetryShown = error)
                // A failed history load cancels the polling, typing and socket jobs.
                // retryConnection starts them again.
                disconnect()
            }
        }
    }

    private fun listenForMessages() {
        incomingMessagesJob?.cancel()
        incomingMessagesJob = viewModelScope.launch {
           // This collector is kept in a Job and the previous one is cancelled first, so each
           // connect call leaves only one collector running.
           messagesTask.incomingMessagesFlow()
               .catch { throwable ->
                   ensureActive()
                   _uiEvents.value = Event(ChatUiEvent.ShowNetworkConnectionError(throwable))
               }
           .collect {  response ->
               when(response) {
                   is GetMessagesTask.GetMessagesResponse.CurrentAppointmentResponse -> {
                       // This response carries no appointment itself. It triggers a fresh lookup
                       // instead.
                       fetchAppointment()
                   }
                   is GetMessagesTask.GetMessagesResponse.Error -> {
                       _uiEvents.value = Event(ChatUiEvent.ShowNetworkConnectionError(response.exception))
                   }
                   is GetMessagesTask.GetMessagesResponse.MessagesUpdateResponse -> {
                       _chatMessages.value = response.messages
                   }
                   is GetMessagesTask.GetMessagesResponse.VideoCallResponse -> {
                       // acceptVideoCall later reads the sender's display name from this stored
                       // message.
                       _uiState.value = _uiState.value?.copy(incomingVideoCallMessage = response.incomingVideoCall)
                   }
               }
           }
        }
    }

    private fun listenIsTyping() {
        isTypingJob?.cancel()
        isTypingJob = viewModelScope.launch {
            // An error here is surfaced as a network event and ends typing updates until the next
            // connect.
            isTypingTask.isTypingFlow()
                .catch { throwable ->
                    _uiEvents.value = Event(ChatUiEvent.ShowNetworkConnectionError(throwable))
                }.collect {
                    _isTyping.value = it
                }
        }
    }

    private fun listenSocketConnectivity() {
        socketStateJob?.cancel()
        socketStateJob = viewModelScope.launch {
            socketConnectivityTask.socketStateFlow()
                .catch {
                    // Errors in the socket state flow are dropped, leaving polling in whatever
                    // state it was in.
                    ensureActive()
                }.collect { state ->
                    when(state) {
                        // CONNECTED stops polling and DISCONNECTED starts it. RECONNECTED only
                        // reloads the first page, so polling stops only on a CONNECTED state.
                        SocketConnectivityTask.Connectivity.CONNECTED -> stopMessagesPolling()
                        SocketConnectivityTask.Connectivity.DISCONNECTED -> startMessagesPolling()
                        SocketConnectivityTask.Connectivity.RECONNECTED -> checkForNewMessages()
                        else -> {}
                    }
                }
        }
    }

    private fun startMessagesPolling() {
        pollingJob?.cancel()
        pollingJob = viewModelScope.launch {
            // Every polled list replaces the whole message list, including any page loaded through
            // fetchMoreMessages.
            messagesPollingTask.httpPollingFlow().collect {
                _chatMessages.value = it
            }
        }
    }

    private fun stopMessagesPolling() {
        pollingJob?.cancel()
    }

    fun acceptVideoCall() {
        viewModelScope.launch {
            runCatching {
                val channelInfo = incomingCallTask.checkToken()
                // This is null when no video call message has been stored, because each ?. step
                // short-circuits.
                val displayName = uiState.value?.incomingVideoCallMessage?.sender()?.displayName()
                _uiEvents.value = Event(ChatUiEvent.StartVideoCall(channelInfo.token(), channelInfo.identity(), displayName))
            }.onFailure { throwable ->
                ensureActive()
                _uiEvents.value = Event(ChatUiEvent.VideoCallError(throwable))
            }
        }
    }

    fun rejectVideoCall(missingPermissions: Boolean) {
        viewModelScope.launch {
            runCatching {
                rejectCallTask.rejectCall(encounter.identifier(), missingPermissions)
                // The settings dialog is shown only after the reject call succeeds and only when
                // missingPermissions is true.
                if (missingPermissions) {
                    _uiEvents.value = Event(ChatUiEvent.ShowSettingsDialog)
                }
            }.onFailure { throwable ->
                ensureActive()
                _uiEvents.value = Event(ChatUiEvent.ShowNetworkConnectionError(throwable))
            }
        }
    }

    fun sendIsTyping(isTyping: Boolean) {
        viewModelScope.launch {
            runCatching {
                // Unlike the other actions, this failure path has no ensureActive before posting
                // the event.
                sendIsTypingTask.sendIsTyping(isTyping)
            }.onFailure { throwable ->
                _uiEvents.value = Event(ChatUiEvent.ShowNetworkConnectionError(throwable))
            }
        }
    }

    fun markMessagesAsReceived() {
        viewModelScope.launch {
            runCatching {
                sendReceiveTask.markMessagesAsRead()
            }.onFailure { throwable ->
                ensureActive()
                _uiEvents.value = Event(ChatUiEvent.ShowNetworkConnectionError(throwable))
            }
        }
    }

    fun sendMessage(message: TextSentChatMessage) {
        viewModelScope.launch {
            runCatching {
                // On success, the response is reported with a null throwable. On failure,
                // message.error() is reported with the throwable, so the pair tells the outcome.
                val response = sendMessageTask.sendMessage(encounter.identifier(), message)
                _uiEvents.value = Event(ChatUiEvent.UpdateTextMessageStatus(response, null))
            }.onFailure { throwable ->
                ensureActive()
                _uiEvents.value = Event(ChatUiEvent.UpdateTextMessageStatus(message.error(), throwable))
            }
        }
    }

    fun sendImage(message: ImageSentChatMessage) {
        viewModelScope.launch {
            runCatching {
                val response = sendImageTask.sendImage(message)
                _uiEvents.value = Event(ChatUiEvent.UpdateImageMessageStatus(response, null))
            }.onFailure { throwable ->
                ensureActive()
                _uiEvents.value = Event(ChatUiEvent.UpdateImageMessageStatus(message.error(), throwable))
            }
        }
    }

    fun sendAnswer(message: AnswerMessageBody) {
        viewModelScope.launch {
            runCatching {
                // The original body is reported either way. Only the throwable, null or not, tells
                // success from failure.
                sendAnswerTask.postAnswer(message)
                _uiEvents.value = Event(ChatUiEvent.UpdateAnswerMessageStatus(message, null))
            }.onFailure { throwable ->
                ensureActive()
                _uiEvents.value = Event(ChatUiEvent.UpdateAnswerMessageStatus(message, throwable))
            }
        }
    }

    fun fetchMoreMessages() {
        // Set before the launch and reset on every path: non-empty page, empty page or failure.
        _uiState.value = _uiState.value?.copy(isMessageListLoading = true)
        viewModelScope.launch {
            runCatching {
                val messages = messagesTask.nextPage()
                // An empty next page is taken as the end of history: the list is kept and
                // noMoreHistory stops further paging.
                if (messages.isNotEmpty()) {
                    // The returned list replaces the current one as a whole rather than being
                    // appended.
                    _chatMessages.value = messages
                    _uiState.value = _uiState.value?.copy(isMessageListLoading = false)
                } else {
                    _uiState.value = _uiState.value?.copy(isMessageListLoading = false, noMoreHistory = true)
                }

            }.onFailure { throwable ->
                ensureActive()
                _uiState.value = _uiState.value?.copy(isMessageListLoading = false)
                _uiEvents.value = Event(ChatUiEvent.ShowNetworkConnectionError(throwable))
            }
        }
    }

    fun requestEncounterEnd() {
        viewModelScope.launch {
            runCatching {
                requestEncounterEndTask.requestEncounterEnd()
                // The toast event is sent only after the end request returns without throwing.
                _uiEvents.value = Event(ChatUiEvent.ShowEncounterEndToast)
            }.onFailure { throwable ->
                ensureActive()
                _uiEvents.value = Event(ChatUiEvent.ShowNetworkConnectionError(throwable))
            }
        }
    }

    fun deleteMessage(message: SentChatMessage) {
        // Works on a copy and does nothing if no list has been set yet. remove drops the first
        // element equal to message. If none matches, the unchanged copy is still posted, so
        // observers fire again.
        _chatMessages.value?.toMutableList()?.run {
            remove(message)
            _chatMessages.value = this
        }
    }

    override fun onCleared() {
        // The polling, typing and socket jobs are cancelled before the superclass cleanup runs.
        disconnect()
        super.onCleared()
    }
}
