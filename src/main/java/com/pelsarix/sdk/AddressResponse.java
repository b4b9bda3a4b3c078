/*
 * Immutable Gson model of an address as returned by the server: nine text parts (number, street,
 * country, formatted address, sub-locality, city, zip code, state, address) plus a
 * LocationResponse. Package code builds instances only through the two static create factories,
 * which feed the private constructor and turn latitude and longitude strings into a
 * LocationResponse.
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

final class AddressResponse {

    @SerializedName(value = "address")
    private final String address;

    @SerializedName(value = "city")
    private final String city;

    @SerializedName(value = "country")
    private final String country;

    @SerializedName(value = "formattedAddress")
    private final String formattedAddress;

    @SerializedName(value = "loc")
    private final LocationResponse loc;

    @SerializedName(value = "number")
    private final String number;

    @SerializedName(value = "state")
    private final String state;

    @SerializedName(value = "street")
    private final String street;

    @SerializedName(value = "subLocality")
    private final String subLocality;

    @SerializedName(value = "zipCode")
    private final String zipCode;

    /**
     * Coordinates-only factory: all nine text fields are left null and only loc is filled, so
     * callers reading city() or street() on such an instance get null.
     */
    static AddressResponse create(String latitude, String longitude) {
        return new AddressResponse(null, null, null, null, null, null, null,
                null, null,
                LocationResponse.create(latitude, longitude));
    }

    /**
     * The argument order here matches the private constructor's, with latitude and longitude
     * appended; they are not stored as strings but passed to LocationResponse.create.
     */
    static AddressResponse create(String number, String street, String country,
            String formattedAddress, String subLocality, String city,
            String zipCode, String state, String address, String latitude,
            String longitude) {

        return new AddressResponse(number, street, country, formattedAddress,
                subLocality, city, zipCode, state, address,
                LocationResponse.create(latitude, longitude));
    }

    /**
     * Private, so code in the package can only obtain instances through the create factories.
     */
    private AddressResponse(String number, String street, String country,
            String formattedAddress, String subLocality, String city, String zipCode, String state,
            String address, LocationResponse loc) {
        this.number = number;
        this.street = street;
        this.country = country;
        this.formattedAddress = formattedAddress;
        this.subLocality = subLocality;
        this.city = city;
        this.zipCode = zipCode;
        this.state = state;
        this.address = address;
        this.loc = loc;
    }

    String address() {
        return address;
    }

    String city() {
        return city;
    }

    String country() {
        return country;
    }

    String formattedAddress() {
        return formattedAddress;
    }

    /**
     * Returns the field serialized as "loc"; the getter name differs from the JSON key.
     */
    LocationResponse location() {
        return loc;
    }

    String number() {
        return number;
    }

    String state() {
        return state;
    }

    String street() {
        return street;
    }

    String subLocality() {
        return subLocality;
    }

    String zipCode() {
        return zipCode;
    }
}
