/*
 * Chat event callbacks; MessagesCache calls onVideoCall with true for an open call.
 */
package com.pelsarix.sdk;

import java.util.List;

interface MessagesListener {

    void onAppointmentReceived();

    void onError(Exception exception);

    void onMessage(List<ChatMessage> messages);

    void onVideoCall(boolean isIncomingCall, SocketMessage message);
}
