/*
 * Immutable pair of a triage id and a reason for rejecting a call, created only through the static
 * factory since the constructor is private; neither value is checked for null.
 */
package com.pelsarix.sdk;

final class RejectCallRequest {

    private final String triageId;
    private final String reason;

    private RejectCallRequest(String triageId, String reason) {
        this.triageId = triageId;
        this.reason = reason;
    }

    static RejectCallRequest create(String triageId, String reason) {
        return new RejectCallRequest(triageId, reason);
    }

    String reason() {
        return reason;
    }

    String triageId() {
        return triageId;
    }
}
