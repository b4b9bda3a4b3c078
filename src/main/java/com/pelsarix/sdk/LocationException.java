/*
 * Checked exception for failed location lookups. Callers pick one of the three messages (no data,
 * no GPS/position, internal) and pass the underlying cause.
 */
package com.pelsarix.sdk;

final class LocationException extends Exception {

    static final String ERROR_MESSAGE_DATA = "Could not find a location, because data is not available";

    static final String ERROR_MESSAGE_GENERAL = "Could not find a location, internal reasons";

    static final String ERROR_MESSAGE_GPS = "Could not find a location, because GPS/Position is not available";

    LocationException(String detailMessage, Exception exception) {
        super(detailMessage, exception);
    }
}
