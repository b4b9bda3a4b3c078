/*
 * Checked exception carrying only a message, so callers must catch or declare it.
 */
package com.pelsarix.sdk;

final class UnauthorizedException extends Exception {

    UnauthorizedException(String message) {
        super(message);
    }
}
