/*
 * Immutable Gson payload holding one acceptance flag, which is written under the JSON key
 * consentOfCare rather than under the field name.
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

final class AcceptTermsAndConditionsRequest {

    @SerializedName(value = "consentOfCare")
    private final boolean accepted;

    AcceptTermsAndConditionsRequest(boolean accepted) {
        this.accepted = accepted;
    }

    boolean isAccepted() {
        return accepted;
    }
}
