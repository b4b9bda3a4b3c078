/*
 * Immutable holder of the address parts needed for display: city, latitude, longitude, state,
 * street and zip, all kept as strings. Instances are assembled through the nested Builder and read
 * by AddressUtils.formattedTwoLineAddress, which treats null or empty parts as absent.
 */
package com.pelsarix.sdk;

final class AddressUtility {

    private final String city;
    private final String latitude;
    private final String longitude;
    private final String state;
    private final String street;
    private final String zip;

    /**
     * Mutable and chainable; each setter returns the same Builder, and any field never set stays
     * null.
     */
    static final class Builder {

        private String city;
        private String latitude;
        private String longitude;
        private String state;
        private String street;
        private String zip;

        /**
         * Performs no validation: null fields pass straight through, and calling build again
         * yields a separate instance with the builder's current values.
         */
        AddressUtility build() {
            return new AddressUtility(city, latitude, longitude, state, street,
                    zip);
        }

        Builder city(String city) {
            this.city = city;
            return this;
        }

        Builder latitude(String latitude) {
            this.latitude = latitude;
            return this;
        }

        Builder longitude(String longitude) {
            this.longitude = longitude;
            return this;
        }

        Builder state(String state) {
            this.state = state;
            return this;
        }

        Builder street(String street) {
            this.street = street;
            return this;
        }

        Builder zip(String zip) {
            this.zip = zip;
            return this;
        }
    }

    /**
     * Argument order is city, latitude, longitude, state, street, zip; positional mixups between
     * the string arguments are not caught by the compiler.
     */
    AddressUtility(String city, String latitude, String longitude, String state,
            String street, String zip) {
        this.city = city;
        this.latitude = latitude;
        this.longitude = longitude;
        this.state = state;
        this.street = street;
        this.zip = zip;
    }

    String city() {
        return city;
    }

    String latitude() {
        return latitude;
    }

    String longitude() {
        return longitude;
    }

    String state() {
        return state;
    }

    String street() {
        return street;
    }

    String zip() {
        return zip;
    }
}
