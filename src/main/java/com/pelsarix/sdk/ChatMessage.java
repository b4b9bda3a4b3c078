package com.pelsarix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.UUID;

/**
 * Base of every chat row model: the server id, the client id the message was sent with and its
 * time. A local message (no-argument constructor) has no server id yet, a fresh client id and the
 * current time; it equals the server's echo of it through the client id.
 */
abstract class ChatMessage implements Parcelable, Comparable<ChatMessage> {

  private final String id;
  private final String clientMessageId;
  private final long time;

  ChatMessage() {
    // A local message has no server id, a fresh random client id and the current time.
    this(null, UUID.randomUUID().toString(), System.currentTimeMillis());
  }

  ChatMessage(String id, String clientMessageId, long time) {
    this.id = id;
    this.clientMessageId = clientMessageId;
    this.time = time;
  }

  ChatMessage(SocketMessage message) {
    this(message.id(), message.clientMessageId(), message.time());
  }

  ChatMessage(Parcel in) {
    this.id = in.readString();
    this.clientMessageId = in.readString();
    this.time = in.readLong();
  }

  String id() {
    return id;
  }

  String clientMessageId() {
    return clientMessageId;
  }

  long time() {
    return time;
  }

  /**
   * The server id when there is one, else the client id (a message not yet sent).
   */
  String safeIdentifier() {
    // An empty server id counts as missing.
    return (id != null && !id.isEmpty()) ? id : clientMessageId;
  }

  /**
   * The widget class that draws this message.
   */
  abstract Class<? extends ChatWidget<?>> modelClass();

  /**
   * Ordered by time, oldest first.
   */
  @Override public int compareTo(@NonNull ChatMessage other) {
    // Two different messages with the same time compare as 0, so this ordering does not agree with
    // equals.
    return Long.compare(time, other.time);
  }

  /**
   * Same class and the same server id or the same client id, so a message being sent equals the
   * copy the server sends back.
   */
  @Override public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;
    ChatMessage other = (ChatMessage) obj;
    // A matching server id is enough; otherwise a matching non-empty client id is.
    if (id != null && !id.isEmpty() && id.equals(other.id)) return true;
    return clientMessageId != null && !clientMessageId.isEmpty()
        && clientMessageId.equals(other.clientMessageId);
  }

  @Override public int hashCode() {
    // Equality may rest on either id, so the hash can use only the class. Every message of one
    // class shares a bucket.
    return getClass().hashCode();
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    // The write order must match the Parcel constructor: id, client id, time.
    dest.writeString(id);
    dest.writeString(clientMessageId);
    dest.writeLong(time);
  }
}
