/*
 * Gson-mapped coordinate pair, kept as strings under the keys lat and lng.
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

final class LocationResponse {

    @SerializedName("lat")
    private final String lat;

    @SerializedName("lng")
    private final String lng;

    /**
     * Both this constructor and create take longitude first and latitude second.
     */
    LocationResponse(String lng, String lat) {
        this.lat = lat;
        this.lng = lng;
    }

    static LocationResponse create(String lng, String lat) {
        return new LocationResponse(lng, lat);
    }

    String lat() {
        return lat;
    }

    String lng() {
        return lng;
    }
}
