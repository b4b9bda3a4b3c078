/*
 * IOException raised for failed HTTP calls, carrying the cause's message and the cause itself,
 * plus an integer error code that stays 0 until set.
 */
package com.pelsarix.sdk;

import java.io.IOException;

final class NetworkException extends IOException {

    static final int SSL_ERROR_CODE = -999;
    static final int NETWORK_ERROR_CODE = -1000;

    private int errorCode;

    int errorCode() {
        return errorCode;
    }

    void errorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    NetworkException(Exception cause) {
        super(cause.getMessage());
        initCause(cause);
    }
}
