package com.pelsarix.sdk;

import androidx.annotation.Nullable;

import java.util.Iterator;
import java.util.Locale;

final class StringUtils {

    private static final String NOT_AVAILABLE = "N/A";

    private StringUtils() {
        throw new AssertionError();
    }

    static boolean isNullOrEmpty(@Nullable CharSequence value) {
        return value == null || value.length() == 0;
    }

    static String emptyIfNull(@Nullable String value) {
        return value == null ? "" : value;
    }

    @Nullable
    static String nullIfEmpty(@Nullable String value) {
        return isNullOrEmpty(value) ? null : value;
    }

    /**
     * "N/A" for a null or empty value.
     */
    static String unavailableString(@Nullable String value) {
        return isNullOrEmpty(value) ? NOT_AVAILABLE : value;
    }

    /**
     * Upper-cases the first character; null and empty values are returned as they are.
     */
    static String capitalizeFirst(@Nullable String value) {
        if (isNullOrEmpty(value)) return value;
        // Uses the device locale, so in Turkish "i" becomes "İ".
        return value.substring(0, 1).toUpperCase(Locale.getDefault()) + value.substring(1);
    }

    /**
     * Joins the items with the separator; a null iterable gives an empty string.
     */
    static String join(String separator, @Nullable Iterable<String> items) {
        if (items == null) return "";
        StringBuilder builder = new StringBuilder();
        Iterator<String> iterator = items.iterator();
        while (iterator.hasNext()) {
            builder.append(iterator.next());
            // The separator goes only between items. ["a", "b"] with ", " gives "a, b", and an
            // empty iterable gives "".
            if (iterator.hasNext()) builder.append(separator);
        }
        return builder.toString();
    }

    /**
     * The value of the check, or "N/A" when it is null, empty or throws.
     */
    static String forceNotAvailable(ArgumentsUtil.Validation<String> validation) {
        return force(validation, NOT_AVAILABLE);
    }

    /**
     * The value of the check, or an empty string when it is null, empty or throws.
     */
    static String forceEmpty(ArgumentsUtil.Validation<String> validation) {
        return force(validation, "");
    }

    private static String force(ArgumentsUtil.Validation<String> validation, String def) {
        String value = ArgumentsUtil.forceNotNull(validation, def);
        // An empty result also falls back to def, not only a null one.
        return isNullOrEmpty(value) ? def : value;
    }
}
