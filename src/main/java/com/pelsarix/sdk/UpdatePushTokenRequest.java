package com.pelsarix.sdk;

/**
 * Body of the push token update: the token and the device type.
 */
final class UpdatePushTokenRequest {
    private final String token;
    /**
     * The device type sent with the token; this class does not restrict its values.
     */
    private final String type;

    UpdatePushTokenRequest(String token, String type) {
        this.token = token;
        this.type = type;
    }

    String token() {
        return token;
    }

    String type() {
        return type;
    }
}
