/*
 * Immutable holder for one text value, exposed through its accessor.
 */
package com.pelsarix.sdk;

final class DataTextResponse {

    private final String text;

    DataTextResponse(String text) {
        this.text = text;
    }

    String text() {
        return this.text;
    }
}
