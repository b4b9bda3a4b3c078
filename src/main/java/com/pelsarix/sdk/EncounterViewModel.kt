/*
 * Keeps one encounter's state in step with a repository flow and turns each change into one-shot
 * LiveData events for the screen. Creating the view model connects the repository's socket and
 * starts collecting states. Each emitted state is tracked first and then applied by updateState,
 * which writes it into the encounter, notifies the session and publishes it. A failure in the flow
 * becomes an internal error state. Reaching a terminal state stops collection, and clearing the
 * view model disconnects the socket.
 */
package com.pelsarix.sdk

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onEach

internal class EncounterViewModel(
    private val session: PagerSession,
    private val encounter: Encounter,
    private val repository: EncounterStateRepository
) : ScopedViewModel() {

    private val socket: SocketClient = repository.socket
    /**
     * Holds the running collection so that a restart or a terminal state can cancel it; it is null
     * before the first launch.
     */
    private var pollingJob: Job? = null

    private val _encounterInfo = MutableLiveData<Event<Encounter>>()
    val encounterInfo: LiveData<Event<Encounter>>
        get() = _encounterInfo

    private val _encounterClosed = MutableLiveData<Event<Encounter>>()
    val encounterClosed: LiveData<Event<Encounter>>
        get() = _encounterClosed

    private val _encounterClosedWithError = MutableLiveData<Event<String>>()
    val encounterClosedWithError: LiveData<Event<String>>
        get() = _encounterClosedWithError

    private val _connectivityError = MutableLiveData<Event<Throwable?>>()
    val connectivityError: LiveData<Event<Throwable?>>
        get() = _connectivityError

    private val _inputChatState = MutableLiveData<Event<Boolean>>()
    val inputChatState: LiveData<Event<Boolean>>
        get() = _inputChatState

    init {
        socket.connect()
        listenStateChanges()
    }

    val currentSocket: SocketClient
        get() = socket

    private fun trackState(state: EncounterState) {
        Tracker
            .event(TrackEvent.SDK_ENCOUNTER_STATE_CHANGED)
            .putParam("triage id", encounter.identifier())
            .putAllParam(TrackUtils.encounterStateParams(state))
            .track()
    }

    private fun updateState(newState: EncounterState) {
        // A connectivity error during a chat is reported only through connectivityError, and the
        // encounter state and encounterInfo are left untouched.
        if (newState is EncounterState.ConnectivityErrorState && encounter.state() is EncounterState.ChatState) {
            _connectivityError.value = Event(Exception("ConnectivityErrorStateException"))
            return
        }
        // Any other state clears an earlier connectivity error by publishing a null event, even
        // when the state itself did not change.
        _connectivityError.value = Event(null)
        if (encounter.state() != newState) {
            // The input flag is published only when one chat state follows another; a move into or
            // out of chat does not publish it.
            if (encounter.state() is EncounterState.ChatState && newState is EncounterState.ChatState) {
                _inputChatState.value = Event(newState.isInputEnabled)
            }
            encounter.state(newState)
            session.notifyEncounterUpdated(encounter)
            _encounterInfo.value = Event(encounter)
            // After a terminal state no further states are collected unless listenStateChanges is
            // called again.
            if (newState is TerminalState) {
                pollingJob?.cancel()
            }
        }
    }

    /**
     * Returns true when the back press is consumed because the encounter is closed or in error,
     * and publishes the matching event; for any other state it returns false and publishes
     * nothing.
     */
    fun backPressed(): Boolean {
        return when (val state = encounter.state()) {
            is EncounterState.ClosedState -> {
                _encounterClosed.value = Event(encounter)
                true
            }
            is EncounterState.ErrorState -> {
                // A null error message is published as an empty string.
                _encounterClosedWithError.value = Event(state.message ?: "")
                true
            }
            else -> false
        }
    }

    fun listenStateChanges() {
        // Cancels any earlier collection first, so that only one job feeds updateState.
        pollingJob?.cancel()
        pollingJob = viewModelScope.launch {
                repository.encounterStateFlow(encounter)
                    .onEach {
                        trackState(it)
                    }
                    .catch {
                        // Only failures from the repository flow or from tracking reach this
                        // block; after the internal error state is applied, the flow completes.
                        updateState(EncounterState.InternalErrorState)
                    }
                    .collect {
                        updateState(it)
                    }
        }
    }

    override fun onCleared() {
        socket.disconnect()
        super.onCleared()
    }
}
