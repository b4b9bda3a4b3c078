/*
 * Contract for a socket connection built on socket.io emitter listeners. It can connect,
 * disconnect, report its connection status and emit data under an event name. It lets handlers
 * subscribe to and unsubscribe from events by name, and lets ConnectionListeners register to hear
 * about connects, errors, disconnects and reconnects.
 */
package com.pelsarix.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.socket.emitter.Emitter;

interface SocketClient {

  void addConnectionListener(@NonNull ConnectionListener connectionListener);

  void connect();

  void disconnect();

  void emit(@NonNull String event, Object data);

  boolean isConnected();

  boolean isConnecting();

  void removeConnectionListener(@NonNull ConnectionListener connectionListener);

  void subscribe(@NonNull String event, @NonNull Emitter.Listener listener);

  void unsubscribe(@NonNull String event, @Nullable Emitter.Listener listener);

  interface ConnectionListener {
    void onConnected();

    void onConnectionError();

    void onDisconnected();

    void onReconnected();
  }
}
