/*
 * Holds a token string. toString returns the raw token, so string concatenation, such as building
 * the Authorization header value, embeds the token itself.
 */
package com.pelsarix.sdk;

import androidx.annotation.NonNull;

final class ArmorToken {
    private final String token;

    private ArmorToken(String token) {
        this.token = token;
    }

    static ArmorToken create(String token) {
        return new ArmorToken(token);
    }

    @NonNull
    @Override
    public String toString() {
        return token;
    }

    String value() {
        return this.token;
    }
}
