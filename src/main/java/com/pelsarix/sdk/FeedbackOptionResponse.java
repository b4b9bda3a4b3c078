/*
 * Immutable title and key pair for one feedback option, with plain accessors.
 */
package com.pelsarix.sdk;

final class FeedbackOptionResponse {
    private final String title;
    private final String key;

    FeedbackOptionResponse(String title, String key) {
        this.title = title;
        this.key = key;
    }

    String key() {
        return key;
    }

    String title() {
        return title;
    }
}
