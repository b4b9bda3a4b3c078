/*
 * Turns SocketClient connection callbacks into a Flow of Connectivity values. Each collection
 * emits CONNECTING, then the client's current state, then each listener event, skips consecutive
 * repeats, and removes its listener when collection stops.
 */
package com.pelsarix.sdk

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onStart

internal class SocketConnectivityTask(private val socketClient: SocketClient) {

    fun socketStateFlow(): Flow<Connectivity> {
        // onStart emits CONNECTING before this block runs; distinctUntilChanged drops repeats,
        // such as an onConnected call right after CONNECTED was sent.
        return callbackFlow  {
            val collector = ConnectivityListenerCollector { state ->  trySend(state)  }
            socketClient.addConnectionListener(collector)
            // Sent after the listener is registered, so a change after this check still arrives as
            // an event.
            trySend(
                if (socketClient.isConnected()) Connectivity.CONNECTED
                else Connectivity.DISCONNECTED
            )
            // Suspends until the collector cancels, then unregisters this collection's listener.
            awaitClose {
                socketClient.removeConnectionListener(collector)
            }

        }.onStart { emit(Connectivity.CONNECTING) }
            .distinctUntilChanged()


    }


    class ConnectivityListenerCollector(
        private val collector: (Connectivity) -> Unit
    ) : SocketClient.ConnectionListener {
        override fun onConnected() {
            collector(Connectivity.CONNECTED)
        }

        override fun onDisconnected() {
            collector(Connectivity.DISCONNECTED)
        }

        override fun onConnectionError() {
            collector(Connectivity.ERROR)
        }

        override fun onReconnected() {
            collector(Connectivity.RECONNECTED)
        }
    }
    
    enum class Connectivity{
        CONNECTING, CONNECTED, RECONNECTED, DISCONNECTED, ERROR }
}
