/*
 * Gson request body with the auth code under the authcode key and optional extra data under data.
 * create is a plain factory equal to the constructor, and the map is stored as passed.
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

final class AuthenticationRequest {

    @SerializedName("authcode")
    private final String authcode;

    @SerializedName("data")
    private Map<String, Object> data;

    AuthenticationRequest(String authCode, Map<String, Object> data) {
        this.authcode = authCode;
        this.data = data;
    }

    static AuthenticationRequest create(String authCode, Map<String, Object> data) {
        return new AuthenticationRequest(authCode, data);
    }

    String authcode() {
        return this.authcode;
    }

    Map<String, Object> data() {
        return this.data;
    }
}
