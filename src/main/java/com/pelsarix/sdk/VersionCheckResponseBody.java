package com.pelsarix.sdk;

/**
 * Answer of the version check: the lowest SDK version the backend still accepts.
 */
final class VersionCheckResponseBody {
    private final String minVersion;

    VersionCheckResponseBody(String minVersion) {
        this.minVersion = minVersion;
    }

    /**
     * Kept as the backend sent it; nothing is parsed here.
     */
    String minVersion() {
        return minVersion;
    }
}
