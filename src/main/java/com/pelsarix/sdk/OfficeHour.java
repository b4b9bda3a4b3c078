/*
 * Immutable Gson model of one office hour entry, holding day, start and end as raw strings under
 * the same JSON names.
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

final class OfficeHour {

    @SerializedName("day")
    private final String day;

    @SerializedName("end")
    private final String end;

    @SerializedName("start")
    private final String start;

    /**
     * Parameter order is day, end, start, so end comes before start.
     */
    OfficeHour(String day, String end, String start) {
        this.day = day;
        this.end = end;
        this.start = start;
    }

    String day() {
        return day;
    }

    String end() {
        return end;
    }

    String start() {
        return start;
    }
}
