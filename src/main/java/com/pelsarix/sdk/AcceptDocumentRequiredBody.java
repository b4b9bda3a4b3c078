/*
 * Immutable payload that pairs a triage id with a message id, both fixed by the package-private
 * constructor and exposed through no getters.
 */
package com.pelsarix.sdk;

final class AcceptDocumentRequiredBody {

    private final String triageId;
    private final String messageId;

    AcceptDocumentRequiredBody(String triageId, String messageId) {
        this.triageId = triageId;
        this.messageId = messageId;
    }
}
