/*
 * Builds a Google Static Maps URL for one location, using a fixed size and zoom and the SDK key.
 */
package com.pelsarix.sdk;

final class MapUtils {

    private static final String MAP_URL = "https://maps.googleapis.com/maps/api/staticmap?";

    private static final String SIZE = "900x300";

    /**
     * Argument 3 appears twice, so the same location string sets both the marker and the map
     * center.
     */
    private static final String STATIC_MAP_URL_FORMAT = MAP_URL + "size=%1$s&zoom=%2$s&markers=%3$s&center=%3$s&key=%4$s";

    private static final int ZOOM = 18;

    private MapUtils() {
        // No instances
        throw new AssertionError();
    }

    static String staticMapURL(String location) {
        return String.format(STATIC_MAP_URL_FORMAT, SIZE, ZOOM, location, SDKProvider.googleKey());
    }
}
