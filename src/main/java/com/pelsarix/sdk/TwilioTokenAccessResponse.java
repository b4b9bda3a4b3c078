/*
 * Holds the identity and token read from the JSON keys "identity" and "token", and exposes each
 * through an accessor.
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

final class TwilioTokenAccessResponse {

    @SerializedName("identity")
    private final String identity;

    @SerializedName("token")
    private final String token;

    TwilioTokenAccessResponse(String identity, String token) {
        this.identity = identity;
        this.token = token;
    }

    String identity() {
        return identity;
    }

    String token() {
        return token;
    }
}
