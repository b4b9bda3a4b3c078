/*
 * Static helpers that render an AddressUtility as a two-line display string: the street on the
 * first line, then city, state and zip on the second. Null parts are turned into empty strings, so
 * the result is never null.
 */
package com.pelsarix.sdk;

import androidx.annotation.NonNull;

final class AddressUtils {

    /**
     * Throws so that the class cannot be instantiated, even through reflection.
     */
    private AddressUtils() {
        throw new AssertionError();
    }

    @NonNull
    private static String formattedCityForAddress(@NonNull AddressUtility address) {
        final StringBuilder sb = new StringBuilder();
        if (!StringUtils.isNullOrEmpty(address.city())) {
            sb.append(address.city());
        }

        // The ", " separator depends only on the state, so an empty city with state "TX" yields ",
        // TX".
        if (!StringUtils.isNullOrEmpty(address.state())) {
            sb.append(", ");
            sb.append(address.state());
        }
        return sb.toString();
    }

    @NonNull
    private static String formattedDetailedStreetForAddress(@NonNull AddressUtility address) {
        final String street = formattedStreetForAddress(address);
        return street;
    }

    @NonNull
    private static String formattedStreetForAddress(@NonNull AddressUtility address) {
        return StringUtils.emptyIfNull(address.street());
    }

    @NonNull
    static String formattedTwoLineAddress(@NonNull AddressUtility address) {
        String detailsLine = formattedDetailedStreetForAddress(address);
        // The space is always inserted: city "Austin", state "TX", zip "78701" gives "Austin, TX
        // 78701"; with every part null the whole result is "\n ".
        String locationLine = formattedCityForAddress(address) + " " + formattedZipCodeForAddress(address);
        return detailsLine + "\n" + locationLine;
    }

    @NonNull
    private static String formattedZipCodeForAddress(@NonNull AddressUtility address) {
        return StringUtils.emptyIfNull(address.zip());
    }
}
