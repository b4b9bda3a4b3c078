/*
 * Immutable data for an answer to a document message, with the same five fields and JSON keys as
 * the document payload but the type tag "document_answer". Instances come either from the full
 * constructor or from emptyAnswer, which fills in only the two display texts.
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

final class ChatMessageDataDocumentAnswer implements ChatMessageData {

  @SerializedName("acceptanceRequestText")
  private final String acceptanceRequestText;
  @SerializedName("actionText")
  private final String actionText;
  @SerializedName("documentId")
  private final String documentId;
  @SerializedName("documentName")
  private final String documentName;
  /**
   * A primitive int, so emptyAnswer can only mark "no version" with 0.
   */
  @SerializedName("versionId")
  private final int versionId;

  ChatMessageDataDocumentAnswer(final String documentId,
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

  /**
   * Builds an answer that names no document: id and name are null and the version is 0, and only
   * the acceptance and action texts are kept. Callers reading documentId() or documentName() on
   * such an answer get null.
   */
  static ChatMessageDataDocumentAnswer emptyAnswer(final String acceptanceRequestText,
                                                   final String actionText) {
    return new ChatMessageDataDocumentAnswer(null, 0, null, acceptanceRequestText, actionText);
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
    return "document_answer";
  }

  int versionId() {
    return versionId;
  }
}
