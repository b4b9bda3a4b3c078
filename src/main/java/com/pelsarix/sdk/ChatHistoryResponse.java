package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of messages; a missing list reads as empty.
 */
final class ChatHistoryResponse {

  @SerializedName("messages")
  private final List<SocketMessage> messages;

  ChatHistoryResponse(List<SocketMessage> messages) {
    this.messages = messages;
  }

  List<SocketMessage> messages() {
    // A fresh list is returned on each call while messages is null, so additions to it are not
    // kept.
    return messages == null ? new ArrayList<SocketMessage>() : messages;
  }
}
