/*
 * Declares the socket connection contract: start, authenticate and end drive the connection, and
 * userTyping reports the local typing state for one triage. Results come back only through the
 * registered listeners, one interface each for the authentication outcome, connection state
 * changes, incoming SocketMessage values and remote typing.
 */
package com.pelsarix.sdk;

import androidx.annotation.NonNull;

interface SocketService {

  void authenticate();

  void end();

  void registerAuthenticationListener(@NonNull AuthenticationListener authenticationListener);

  void registerConnectionListener(@NonNull ConnectionListener connectionListener);

  void registerMessageListener(@NonNull MessageListener messageListener);

  void registerTypingListener(@NonNull TypingListener typingListener);

  void start();

  void userTyping(@NonNull String triageId, boolean typing);

  interface AuthenticationListener {

    void onFailed();

    void onSuccess();
  }

  interface ConnectionListener {

    void onConnected();

    void onConnecting();

    void onConnectionError();

    void onConnectionTimeout();

    void onReconnected();
  }

  interface MessageListener {

    void onNewMessage(@NonNull SocketMessage socketMessage);
  }

  interface TypingListener {

    void onTyping(boolean typing);
  }
}
