/*
 * Produces Sentry timestamps: the current instant as a Date, and a formatter that renders any Date
 * as a UTC string.
 */
package com.pelsarix.sdk;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Timestamps for Sentry events: ISO 8601 in UTC with milliseconds, e.g. "2024-05-01T10:15:30.123Z".
 */
final class SentryDateUtils {

    private static final String ISO_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    private SentryDateUtils() {
        throw new AssertionError();
    }

    static Date getCurrentDateTime() {
        return Calendar.getInstance(UTC).getTime();
    }

    static String getTimestamp(Date date) {
        // Built on each call because SimpleDateFormat is not thread-safe; Locale.ROOT keeps the
        // digits ASCII.
        SimpleDateFormat format = new SimpleDateFormat(ISO_FORMAT, Locale.ROOT);
        // Without this the device's zone would be used, while the literal Z would still claim UTC.
        format.setTimeZone(UTC);
        return format.format(date);
    }
}
