/*
 * Formats and parses timestamps as UTC strings in the locale configured for the SDK. formatWith
 * builds a new SimpleDateFormat on every call, so no formatter instance is shared between calls.
 */
package com.pelsarix.sdk;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

final class DateUtils {

    /**
     * The Z is a quoted literal, so the zone comes from setTimeZone(UTC) in formatWith and not
     * from the text itself.
     */
    static final String PAGER_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    static final String PAGER_SHORT_DAY_FORMAT = "MM/dd/yy";

    private DateUtils() {
        throw new AssertionError();
    }

    static DateFormat formatWith(String pattern) {
        TimeZone utc = TimeZone.getTimeZone("UTC");
        Locale locale = SDKProvider.configuration().locale();
        DateFormat sdf = new SimpleDateFormat(pattern, locale);
        sdf.setTimeZone(utc);
        return sdf;
    }

    /**
     * Throws ParseException when the text does not match PAGER_DATE_FORMAT.
     */
    static long fromString(String date) throws ParseException {
        return formatWith(PAGER_DATE_FORMAT).parse(date).getTime();
    }

    static String to(long msSinceEpochUtc) {
        return formatWith(PAGER_DATE_FORMAT).format(msSinceEpochUtc);
    }
}
