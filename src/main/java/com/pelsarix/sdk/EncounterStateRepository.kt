/*
 * Builds a live flow of encounter states. While the socket is connected, it fetches the current
 * status once over HTTP and then follows triageStateChange socket events. While the socket is
 * disconnected, it polls the status over HTTP every 15 seconds. Each connectivity change cancels
 * the active source and starts the other one. The merged output starts with LoadingState and drops
 * consecutive duplicates. It is debounced according to currentState, which records the last state
 * emitted.
 */
package com.pelsarix.sdk

import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import io.socket.emitter.Emitter
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.transformLatest

private const val EVENT_TRIAGE_STATE_CHANGE = "triageStateChange"

internal class EncounterStateRepository(private val pagerApi: CoroutinePagerApi, val socket: SocketClient) {
    private var currentState: EncounterState? = null
    /**
     * Socket payloads are parsed into StatusBody through StatusBodyDeserializer.
     */
    private val gson = GsonBuilder().registerTypeAdapter(StatusBody::class.java, StatusBodyDeserializer()).create()

    /**
     * Emits one mapped status. Errors are rethrown so each caller decides how to recover, and only
     * non-connectivity errors are tracked.
     */
    suspend fun fetchCurrentStateFlow(encounter: Encounter): Flow<EncounterState> =
        flow {
            emit(EncounterStateMapper.map(pagerApi.triageStatus(encounter.identifier())))
        }.catch { error ->
            if (!isConnectivityError(error)) {
                Tracker.event(TrackEvent.SDK_FETCH_STATUS_ERROR).withThrowable(error).track()
            }
            throw error
        }

    fun httpPollingFlow(encounter: Encounter) =
        flow {
            var responseFlow = fetchCurrentStateFlow(encounter)
            while (true) {
                // Each cycle emits the first result. After retryWithBackoff, any error that
                // remains becomes an error state, so a failed poll never ends the loop.
                emit(
                    responseFlow
                        .retryWithBackoff()
                        .catch {
                            emit(errorState(it))
                        }
                        .first()
                )

                // The loop stops only when the collector cancels it, for example when
                // transformLatest switches to the socket source.
                delay(15_000L);
                responseFlow = fetchCurrentStateFlow(encounter)
            }
        }.onStart {
            // These events mark each polling period; onCompletion also runs when the flow is
            // cancelled because the socket has reconnected.
            Tracker.event(TrackEvent.STATE_POLLING_START).track()
        }.onCompletion {
            Tracker.event(TrackEvent.STATE_POLLING_STOP).track()
        }

    /**
     * Connected and reconnected callbacks report true; connection-error and disconnected callbacks
     * report false.
     */
    class ConnectivityListenerCollector(private val collector: (Boolean) -> Unit) : SocketClient.ConnectionListener {
        private fun handleConnection() = collector.invoke(true)
        private fun handleDisconnection() = collector.invoke(false)

        override fun onConnected() = handleConnection()
        override fun onConnectionError() = handleDisconnection()
        override fun onDisconnected() = handleDisconnection()
        override fun onReconnected() = handleConnection()
    }


    private fun isSocketConnectedFlow(): Flow<Boolean> = callbackFlow {
        val collector = ConnectivityListenerCollector { trySend(it) }
        socket.addConnectionListener(collector)
        // While the socket is still connecting, no initial value is sent, so the first value waits
        // for a listener callback.
        if (!socket.isConnecting()) {
            trySend(socket.isConnected())
        }
        // Keeps the flow open until the collector cancels it, then detaches the listener.
        awaitClose {
            socket.removeConnectionListener(collector)
        }
    }

    /**
     * True only for a PagerException whose error is CONNECTIVITY_ERROR; any other throwable gives
     * false.
     */
    fun isConnectivityError(error: Throwable): Boolean = (error as? PagerException)?.error() == PagerError.CONNECTIVITY_ERROR

    private fun errorState(error: Throwable): EncounterState =
        if (isConnectivityError(error)) EncounterState.ConnectivityErrorState else EncounterState.InternalErrorState

    fun socketEventsFlow(encounter: Encounter) =
        callbackFlow<EncounterState> {
            val listener = Emitter.Listener {
                try {
                    // Only the event's first argument is parsed. Malformed JSON closes this flow
                    // with the exception, and no downstream catch handles it.
                    val statusBody = gson.fromJson(it[0].toString(), StatusBody::class.java)
                    // An event with a null or empty encounterId is accepted; otherwise it must
                    // match this encounter's identifier.
                    if (statusBody.encounterId.isNullOrEmpty() || encounter.identifier() == statusBody.encounterId) {
                        trySend(EncounterStateMapper.map(statusBody))
                    }
                } catch (ex: JsonSyntaxException) {
                    close(ex);
                }
            }

            socket.subscribe(EVENT_TRIAGE_STATE_CHANGE, listener)
            awaitClose {
                socket.unsubscribe(EVENT_TRIAGE_STATE_CHANGE, listener)
            }
        }

    /**
     * The first distinctUntilChanged keeps a repeated connected signal from restarting the socket
     * source.
     */
    fun encounterStateFlow(encounter: Encounter): Flow<EncounterState> =
        isSocketConnectedFlow()
            .distinctUntilChanged()
            // transformLatest cancels the previous inner flow every time a newer value arrives
            .transformLatest { socketOn ->
                emitAll(if (socketOn) {
                    // The current status is fetched before socket events so that a state is known
                    // at once. If that fetch fails, an error state is emitted and socket listening
                    // still goes on.
                    socketEventsFlow(encounter).onStart {
                        emitAll(fetchCurrentStateFlow(encounter).catch {
                            emit(errorState(it))
                        })
                    }
                } else {
                    httpPollingFlow(encounter)
                })
            }
            .distinctUntilChanged()
            .debounce {
                // The timeout depends on the last emitted state, not on the incoming one. After a
                // ChatState, the next value passes at once. Otherwise, a value replaced by a newer
                // one within 1500 ms is dropped.
                when(currentState) {
                    is EncounterState.ChatState -> 0L
                    else -> 1500L
                }
            }
            .onStart {
                // Added after debounce, so LoadingState is emitted at once and also becomes
                // currentState.
                emit(EncounterState.LoadingState)
            }
            .onEach { currentState = it }

}
