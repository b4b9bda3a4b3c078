package com.pelsarix.sdk;

/**
 * Payload of a socket message; type() is its wire tag.
 */
interface ChatMessageData {

  /**
   * Payload of no known type.
   */
  ChatMessageData EMPTY = new ChatMessageData() {
    @Override public String type() {
      return "none";
    }
  };

  String type();
}
