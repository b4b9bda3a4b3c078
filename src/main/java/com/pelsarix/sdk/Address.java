/*
 * Immutable Gson model of a postal address: city, country, extra, state, street and zip code
 * strings plus a Loc position, each mapped to its JSON key by SerializedName. The getters return
 * the stored values unchanged.
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

final class Address {

    @SerializedName(value = "city")
    private final String city;

    @SerializedName(value = "country")
    private final String country;

    @SerializedName(value = "extra")
    private final String extra;

    @SerializedName(value = "loc")
    private final Loc loc;

    @SerializedName(value = "state")
    private final String state;

    @SerializedName(value = "street")
    private final String street;

    @SerializedName(value = "zipCode")
    private final String zipCode;

    /**
     * Parameters come in a different order from the field declarations (loc first, then city,
     * extra, state, street, country sixth, zipCode last), so callers must match positions, not
     * field order.
     */
    Address(Loc loc, String city, String extra, String state, String street,
            String country, String zipCode) {
        this.loc = loc;
        this.city = city;
        this.extra = extra;
        this.state = state;
        this.street = street;
        this.country = country;
        this.zipCode = zipCode;
    }

    String city() {
        return city;
    }

    String country() {
        return country;
    }

    String extra() {
        return extra;
    }

    Loc loc() {
        return loc;
    }

    String state() {
        return state;
    }

    String street() {
        return street;
    }

    String zipCode() {
        return zipCode;
    }
}
