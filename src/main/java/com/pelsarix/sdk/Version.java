/*
 * Compares dotted version strings part by part as integers, padding the shorter one with zeros.
 */
package com.pelsarix.sdk;

/**
 * Dotted numeric version such as "3.23.0"; missing parts count as 0, so "3.23" equals "3.23.0".
 */
final class Version {
    private final String version;

    Version(String version) {
        this.version = version;
    }

    boolean isLowerThan(String other) {
        String[] parts = version.split("\\.");
        String[] otherParts = other.split("\\.");
        int length = Math.max(parts.length, otherParts.length);
        for (int i = 0; i < length; i++) {
            // Integer.parseInt throws NumberFormatException on a non-numeric part such as
            // "1-beta"; trim allows spaces around the dots.
            int part = i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
            int otherPart = i < otherParts.length ? Integer.parseInt(otherParts[i].trim()) : 0;
            // The first differing part decides: "3.9" is lower than "3.23" because 9 < 23.
            if (part != otherPart) return part < otherPart;
        }
        return false;
    }

    @Override
    public String toString() {
        return version;
    }
}
