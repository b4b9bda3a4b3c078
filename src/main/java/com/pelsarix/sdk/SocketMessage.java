/*
 * Holds one message received over the socket, filled by Gson through the @SerializedName keys and
 * read through plain accessors with no setters. Identity and ordering use different fields: equals
 * and hashCode compare only id, while compareTo orders by time, so two messages with equal times
 * compare as 0 even when their ids differ. A message may carry one nested child message.
 */
package com.pelsarix.sdk;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

final class SocketMessage implements Comparable<SocketMessage> {

  /**
   * Shared placeholder with type "none", time 0, an empty receipts list, ChatMessageData.EMPTY as
   * data and no child.
   */
  static final SocketMessage EMPTY = new SocketMessage(
      "", false, "none", "", "", "", "", "", 0L,
      new Sender("", "", "", ""), new ArrayList<Receipt>(), ChatMessageData.EMPTY, null);

  @SerializedName("channel")
  private final String channel;

  @SerializedName("isInternal")
  private final boolean isInternal;

  @SerializedName("type")
  private final String type;

  @SerializedName("id")
  private final String id;

  @SerializedName("triageId")
  private final String triageId;

  @SerializedName("patientId")
  private final String patientId;

  @SerializedName("parentId")
  private final String parentId;

  @SerializedName("clientMessageId")
  private final String clientMessageId;

  @SerializedName("time")
  private final long time;

  @SerializedName("sender")
  private final Sender sender;

  @SerializedName("receipts")
  private final List<Receipt> receipts;

  @SerializedName("data")
  private final ChatMessageData data;

  @SerializedName("child")
  private final SocketMessage child;

  /**
   * Ascending by time: a message at time 100 sorts before one at 250 (returns -1). Explicit
   * comparisons avoid the overflow that casting a difference of two long values to int would risk.
   */
  @Override public int compareTo(@NonNull SocketMessage socketMessage) {
    return (time < socketMessage.time ? -1 : (time == socketMessage.time ? 0 : 1));
  }

  SocketMessage(String channel, boolean isInternal, String type, String id, String triageId,
                String patientId, String parentId, String clientMessageId, long time,
                Sender sender, List<Receipt> receipts, ChatMessageData data,
                SocketMessage child) {
    this.channel = channel;
    this.isInternal = isInternal;
    this.type = type;
    this.id = id;
    this.triageId = triageId;
    this.patientId = patientId;
    this.parentId = parentId;
    this.clientMessageId = clientMessageId;
    this.time = time;
    this.sender = sender;
    this.receipts = receipts;
    this.data = data;
    this.child = child;
  }

  String channel() {
    return channel;
  }

  SocketMessage child() {
    return child;
  }

  String clientMessageId() {
    return clientMessageId;
  }

  ChatMessageData data() {
    return data;
  }

  /**
   * Equality rests on id alone, so copies that differ in time, data or receipts still count as
   * equal. id must be non-null here, or id.equals throws NullPointerException.
   */
  @Override public boolean equals(Object obj) {
    return this == obj || obj != null && getClass() == obj.getClass()
        && id.equals(((SocketMessage) obj).id);
  }

  /**
   * True only when a child was set, which EMPTY never has.
   */
  boolean hasChild() {
    return child != null;
  }

  /**
   * Hashes only id to stay consistent with equals, so SocketMessage behaves correctly as a HashMap
   * key or HashSet member.
   */
  @Override public int hashCode() {
    return id.hashCode();
  }

  String id() {
    return id;
  }

  boolean isInternal() {
    return isInternal;
  }

  String parentId() {
    return parentId;
  }

  String patientId() {
    return patientId;
  }

  List<Receipt> receipts() {
    return receipts;
  }

  Sender sender() {
    return sender;
  }

  long time() {
    return time;
  }

  String triageId() {
    return triageId;
  }

  String type() {
    return type;
  }
}
