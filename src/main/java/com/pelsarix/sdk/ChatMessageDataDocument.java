/*
 * Immutable data for a document chat message: document id, version, name and two display texts,
 * each mapped by Gson to the JSON key in its annotation. The constructor sets all five fields and
 * the getters only read them. type() returns the fixed tag "document".
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

final class ChatMessageDataDocument implements ChatMessageData {

  @SerializedName("acceptanceRequestText")
  private final String acceptanceRequestText;
  @SerializedName("actionText")
  private final String actionText;
  @SerializedName("documentId")
  private final String documentId;
  @SerializedName("documentName")
  private final String documentName;
  /**
   * A primitive int, so unlike the String fields it can never hold null.
   */
  @SerializedName("versionId")
  private final int versionId;

  /**
   * The parameter order is id, version, name and then the two texts, which differs from the field
   * declaration order.
   */
  ChatMessageDataDocument(final String documentId,
                          final int versionId,
                          final String documentName,
                          final String acceptanceRequestText,
                          final String actionText) {
    this.documentId = documentId;
    this.versionId = versionId;
    this.documentName = documentName;
    this.acceptanceRequestText = acceptanceRequestText;
    this.actionText = actionText;
  }

  String acceptanceRequestText() {
    return acceptanceRequestText;
  }

  String actionText() {
    return actionText;
  }

  String documentId() {
    return documentId;
  }

  String documentName() {
    return documentName;
  }

  @Override
  public String type() {
    return "document";
  }

  int versionId() {
    return versionId;
  }
}
