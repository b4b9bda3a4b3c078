package com.pelsarix.sdk;

/**
 * Number of messages of the current encounter not read yet.
 */
final class UnreadMessagesCountResponse {
    private final int count;

    UnreadMessagesCountResponse(int count) {
        this.count = count;
    }

    /**
     * Kept exactly as passed to the constructor, with no range check.
     */
    int count() {
        return count;
    }
}
