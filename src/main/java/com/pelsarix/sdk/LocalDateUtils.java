/*
 * Static date helpers that compare days and years on Calendar fields and format dates in the
 * locale from SDKProvider.configuration(). The long, Calendar and Date overloads all end in the
 * private isSameDay(Calendar, Calendar), which reads era, year and day of year in the default time
 * zone. Formatting goes either through formatPattern, which adapts a skeleton to the locale, or
 * through DateFormat styles. dateSimplify picks between a relative word, a short date and a medium
 * date, and dateTimeSimplify appends the short time to that text.
 */
package com.pelsarix.sdk;

import android.content.Context;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

final class LocalDateUtils {

    /**
     * These are skeletons passed to getBestDateTimePattern, so the locale may reorder fields or
     * change separators, and the final pattern need not match this literal text.
     */
    private static final String PAGER_APPOINTMENT_PATTERN = "EEEE, MMM d, yyyy";
    private static final String PAGER_DAY_PATTERN = "EEE, MM/dd/yy";
    private static final String PAGER_SHORT_DATE_PATTERN = "E MMM d";
    private static final int ONE_DAY = 1; // For Calendar.DATE

    private LocalDateUtils() {
        // No instances
        throw new AssertionError();
    }

    /**
     * Both instants are read in the default time zone, so two timestamps can fall on the same day
     * in one zone and on different days in another.
     */
    static boolean isSameDay(long timestampLeft, long timestampRight) {
        final Calendar calendarLeft = Calendar.getInstance();
        final Calendar calendarRight = Calendar.getInstance();
        calendarLeft.setTimeInMillis(timestampLeft);
        calendarRight.setTimeInMillis(timestampRight);
        return isSameDay(calendarLeft, calendarRight);
    }

    static boolean isSameYear(Calendar calendar1, Calendar calendar2) {
        return calendar1.get(Calendar.ERA) == calendar2.get(Calendar.ERA) && calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR);
    }

    static boolean isToday(Calendar calendar) {
        final Calendar today = Calendar.getInstance();
        return isSameDay(calendar, today);
    }

    static boolean isTomorrow(Calendar calendar) {
        final Calendar tomorrow = Calendar.getInstance();
        // Calendar.add rolls over month and year, so Dec 31 plus one day gives Jan 1 of the next
        // year, which isSameDay then matches on the new year and day of year.
        tomorrow.add(Calendar.DATE, ONE_DAY);
        return isSameDay(calendar, tomorrow);
    }

    static boolean isYesterday(Calendar calendar) {
        final Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -ONE_DAY);
        return isSameDay(calendar, yesterday);
    }

    /**
     * Era, year and day of year together identify one calendar day; day of year alone would match
     * Mar 1 of two different years.
     */
    private static boolean isSameDay(Calendar leftDate, Calendar rightDate) {
        if (leftDate == null || rightDate == null) {
            throw new IllegalArgumentException("Dates must not be null");
        }
        return (leftDate.get(Calendar.ERA) == rightDate.get(Calendar.ERA) &&
                leftDate.get(Calendar.YEAR) == rightDate.get(Calendar.YEAR) &&
                leftDate.get(Calendar.DAY_OF_YEAR) == rightDate.get(Calendar.DAY_OF_YEAR));
    }

    static boolean isSameYear(Date leftDate, Date rightDate) {
        final Calendar leftCalendar = Calendar.getInstance();
        leftCalendar.setTime(leftDate);
        final Calendar rightCalendar = Calendar.getInstance();
        rightCalendar.setTime(rightDate);
        return isSameYear(leftCalendar, rightCalendar);
    }

    /**
     * A null date throws on getTime(), and the catch turns that into false; isTomorrow and
     * isYesterday below behave the same way.
     */
    static boolean isToday(Date date) {
        final Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTimeInMillis(date.getTime());
            return isToday(calendar);
        } catch (Exception ignored) {
            // Nothing to do
        }
        return false;
    }

    static boolean isTomorrow(Date date) {
        final Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTimeInMillis(date.getTime());
            return isTomorrow(calendar);
        } catch (Exception ignored) {
            // Nothing to do
        }
        return false;
    }

    static boolean isYesterday(Date date) {
        final Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTimeInMillis(date.getTime());
            return isYesterday(calendar);
        } catch (Exception ignored) {
            // Nothing to do
        }
        return false;
    }

    static String dateAppointment(Date date) {
        return formatPattern(date, PAGER_APPOINTMENT_PATTERN);
    }

    static String dateDay(Date date) {
        return formatPattern(date, PAGER_DAY_PATTERN);
    }

    static String dateFull(Date date) {
        return formatStyleDate(date, DateFormat.FULL);
    }

    static String dateLong(Date date) {
        return formatStyleDate(date, DateFormat.LONG);
    }

    static String dateMedium(Date date) {
        return formatStyleDate(date, DateFormat.MEDIUM);
    }

    static String dateMediumMonth(Date date) {
        // Unlike the other formatters, this builds a Locale from the configured language alone and
        // drops any country, so country-specific medium formats are not used.
        return DateFormat.getDateInstance(DateFormat.MEDIUM, new Locale(SDKProvider.configuration().locale().getLanguage())).format(date);
    }

    static String dateShort(Date date) {
        return formatStyleDate(date, DateFormat.SHORT);
    }

    static String dateShortMonth(Date date) {
        return formatPattern(date, PAGER_SHORT_DATE_PATTERN);
    }

    /**
     * The checks run in this order: yesterday, then today, then the same calendar year as now, and
     * otherwise the medium date with its year. Tomorrow has no word of its own. For example, a
     * date one week earlier in the current year gets the E MMM d skeleton, and a date from an
     * earlier year gets the medium style.
     */
    static String dateSimplify(Context context, Date date) {
        final Date today = new Date();

        if (isYesterday(date)) {
            return context.getString(R.string.pager_date_yesterday);
        }

        if (isToday(date)) {
            return context.getString(R.string.pager_date_today);
        }

        if (isSameYear(date, today)) {
            return dateShortMonth(date);
        }

        // Full medium date
        return dateMediumMonth(date);
    }

    /**
     * Joins the dateSimplify text and the SHORT-style time with one space, so a date from today
     * reads as the today string followed by the time.
     */
    static String dateTimeSimplify(Context context, Date date) {
        final String localDate = dateSimplify(context, date);
        final String localHour = timeShort(date);
        return localDate + " " + localHour;
    }

    /**
     * A null date gives an empty string; otherwise the skeleton is localized and then formatted
     * with that same locale, so field order and names follow it.
     */
    private static String formatPattern(Date date, String pattern) {
        if (date == null) {
            return "";
        }

        final Locale locale = SDKProvider.configuration().locale();
        final String bestDateTimePattern = android.text.format.DateFormat.getBestDateTimePattern(locale, pattern);
        return new SimpleDateFormat(bestDateTimePattern, locale).format(date);
    }

    private static String formatStyleDate(Date date, int style) {
        return date == null ? "" : DateFormat.getDateInstance(style, SDKProvider.configuration().locale()).format(date);
    }

    private static String formatStyleTime(Date date, int style) {
        return date == null ? "" : DateFormat.getTimeInstance(style, SDKProvider.configuration().locale()).format(date);
    }

    /**
     * Compares against the current instant, not the calendar day, so a later time today counts as
     * after. A null date yields false through the caught exception.
     */
    static boolean isAfterThanToday(Date date) {
        try {
            final Date now = new Date();
            return date.after(now);
        } catch (Exception ignored) {
            // Nothing to do
        }
        return false;
    }

    /**
     * Uses the same instant-based rule as isAfterThanToday: an earlier time today counts as
     * before, and a null date yields false.
     */
    static boolean isBeforeThanToday(Date date) {
        try {
            final Date now = new Date();
            return date.before(now);
        } catch (Exception ignored) {
            // Nothing to do
        }
        return false;
    }

    static Date now() {
        return new Date();
    }

    static String timeShort(Date date) {
        return formatStyleTime(date, DateFormat.SHORT);
    }
}
