/*
 * Holds a triage history entry read by Gson: an id, a creation time and the first participant's
 * display name and avatar.
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

final class TriageHistoryResponse {

    @SerializedName("firstParticipant")
    private final FirstParticipant firstParticipant;

    /**
     * Kept as a raw string, not a Date as in TriageDescriptionResponse, so callers must parse it
     * themselves.
     */
    @SerializedName("createdAt")
    private final String createdAt;

    @SerializedName("id")
    private final String id;

    TriageHistoryResponse(String id, String createdAt,
                          FirstParticipant firstParticipant) {
        this.id = id;
        this.createdAt = createdAt;
        this.firstParticipant = firstParticipant;
    }

    String createdAt() {
        return createdAt;
    }

    FirstParticipant firstParticipant() {
        return firstParticipant;
    }

    String id() {
        return id;
    }

    /**
     * Nested JSON object; either field is null if its key is missing.
     */
    static final class FirstParticipant {

        @SerializedName("displayName")
        private final String displayName;

        @SerializedName("avatar")
        private final String avatar;

        FirstParticipant(String displayName, String avatar) {
            this.displayName = displayName;
            this.avatar = avatar;
        }

        String avatar() {
            return avatar;
        }

        String displayName() {
            return displayName;
        }
    }
}
