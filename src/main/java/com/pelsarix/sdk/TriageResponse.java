/*
 * Wraps a triage description together with a channel string. Gson fills it from JSON, and create
 * builds it in code.
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

final class TriageResponse {

    @SerializedName("triage")
    private final TriageDescriptionResponse triage;

    @SerializedName("channel")
    private final String channel;

    private TriageResponse(String channel, TriageDescriptionResponse triage) {
        this.channel = channel;
        this.triage = triage;
    }

    /**
     * Static factory, because the constructor is private.
     */
    static TriageResponse create(String channel, TriageDescriptionResponse triageDescription) {
        return new TriageResponse(channel, triageDescription);
    }

    String channel() { return channel; }

    TriageDescriptionResponse triage() {
        return triage;
    }
}
