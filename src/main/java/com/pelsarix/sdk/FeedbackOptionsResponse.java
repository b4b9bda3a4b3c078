/*
 * Wraps an array of feedback options. options() returns a fixed-size list view backed by that
 * array, so the list cannot grow or shrink.
 */
package com.pelsarix.sdk;

import java.util.Arrays;
import java.util.List;

final class FeedbackOptionsResponse {
    private final FeedbackOptionResponse[] options;

    FeedbackOptionsResponse(FeedbackOptionResponse[] options) {
        this.options = options;
    }

    List<FeedbackOptionResponse> options() {
        return Arrays.asList(options);
    }
}
